/*
 * Parses a JSON string into an instance of the given class, using a new Gson for each call.
 */
package com.torvivel.util;

import com.google.gson.Gson;

/**
 * JSON 转对象
 */
public class JsonTools {

    public static <T> T jsonObj(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
