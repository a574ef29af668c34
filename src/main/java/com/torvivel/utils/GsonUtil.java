/*
 * Parses JSON with one shared Gson instance, either into a class or into a generic Type such as a
 * list of beans.
 */
package com.torvivel.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 解析
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * type 一般为 new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()
     */
    public static <T> T parseJsonToList(String json, Type type) {
        // A Type is needed for generic targets because a Class object cannot carry the element
        // type of List<X>.
        return gson.fromJson(json, type);
    }
}
