/*
 * Copies a string array into a new ArrayList, so the result can grow or shrink, unlike the
 * fixed-size view from Arrays.asList.
 */
package com.torvivel.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数组转列表
 */
public class ArrayListUtils {

    /**
     * 转为可修改的列表
     */
    public static List<String> asList(String[] array) {
        return new ArrayList<String>(Arrays.asList(array));
    }
}
