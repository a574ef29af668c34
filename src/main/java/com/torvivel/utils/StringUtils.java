/*
 * String helpers that treat null, blank text and the word null in any case as empty, and build on
 * that test to reshape codes, split lists and join parts.
 */
package com.torvivel.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空白串或 "null" 都算空
     */
    public static boolean isEmpty(String str) {
        // The check runs on trimmed text, so "  NULL  " is empty too.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 数组转为可修改的列表
     */
    public static List<String> asList(String[] array) {
        // Arrays.asList returns a fixed-size list, so copying it into an ArrayList allows add and
        // remove.
        return new ArrayList<String>(Arrays.asList(array));
    }

    /**
     * 由区域编码得到城市编码：保留前 4 位，后面补 "00"
     */
    public static String replaceString(String areaCode) {
        // Expects at least 4 characters; e.g. 110105 becomes 110100, and empty input gives an
        // empty string.
        return !isEmpty(areaCode) ? areaCode.substring(0, 4) + "00" : "";
    }

    /**
     * 把 ["a","b"] 或 a,b 形式的字符串拆成列表
     */
    public static ArrayList<String> dealString(String str) {
        ArrayList<String> list = new ArrayList<String>();
        if (isEmpty(str)) {
            return list;
        }
        // Brackets and double quotes are removed everywhere, not only at the ends, and blank items
        // are dropped; e.g. ["a", "b"] gives a and b.
        String content = str.replace("[", "").replace("]", "").replace("\"", "");
        for (String item : content.split(",")) {
            if (!isEmpty(item)) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * 四位随机数字
     */
    public static String getFourRandom() {
        Random random = new Random();
        // nextInt(10000) gives 0 to 9999, and left-padding makes every result four digits; e.g. 42
        // becomes 0042.
        String result = String.valueOf(random.nextInt(10000));
        while (result.length() < 4) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * 把非空的几段文字用 "、" 连起来
     */
    public static String StringFormatnull(String... strings) {
        // E.g. ("A", null, "B") gives A、B, and all-empty input gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (String s : strings) {
            if (!isEmpty(s)) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
