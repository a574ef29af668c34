/*
 * Checks input strings against fixed regular expressions for phone numbers, passwords, Chinese
 * text, ID card, passport-style and military ID numbers, and for disallowed characters. Each
 * method compiles its pattern on every call and returns a boolean; none of them keeps state.
 */
package com.torvivel.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具
 */
public class MoblieUtils {
    /**
     * 验证手机号码格式
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits whose first two are 13, 14, 15, 17 or 18, so "13912345678"
        // passes and "16912345678" fails.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    /**
     * 判断字符串是否为6-16位的字母、数字或汉字
     *
     */
    public static boolean pwd(String str) {
        // matches() requires the whole string to be 6 to 16 characters from the CJK range, ASCII
        // letters or digits, so "abc12" fails and "abc123" passes.
        Pattern pat = Pattern.compile("[\\u4e00-\\u9fa5A-Za-z0-9]{6,16}");
        Matcher m = pat.matcher(str);
        return m.matches();
    }
    /**
     * 判断字符串是否只含小写、大写字母和数字
     *
     */
    public static boolean isPwd(String str) {
        // The * quantifier lets an empty string return true.
        Pattern pat = Pattern.compile("[0-9A-Za-z]*");
        Matcher m = pat.matcher(str);
        return m.matches();
    }


    /*
    判断字符串是否只有汉字
    */
    public static boolean isChinese(String chinese) {
        boolean c = false;
        // Because of the * quantifier, an empty string also returns true.
        Pattern pa = Pattern.compile("^[\u4e00-\u9fa5]*$");
        Matcher matcher = pa.matcher(chinese);
        if (matcher.find()) {
            c = true;
        }
        return c;
    }


    /*
    判断字符串是否是身份证
    */

    public static boolean isIDCard(String str ) {
        boolean c = false;
        // Anchored, so the whole string must be 17 digits followed by a letter or digit,
        // with no extra text around it.
        Pattern pa = Pattern.compile("^(\\d{17}[0-9a-zA-Z])$");
        Matcher matcher = pa.matcher(str);
        if (matcher.find()) {
            c = true;
        }
        return c;
    }

    /**
     * 英文和数字
     */
    public static boolean isHuzhao(String str) {
        boolean c = false;
        // find() with both anchors acts as a whole-string match of 1 to 20 ASCII letters or
        // digits.
        Pattern pa = Pattern.compile("^[A-Za-z0-9]{1,20}+$");
        Matcher matcher = pa.matcher(str);
        if (matcher.find()) {
            c = true;
        }
        return c;
    }

    /**
     * 验证军官证号码
     *
     */

    public static boolean isJunguanCard(String str) {
        boolean c = false;
        // Unanchored and checked with find(), so the string passes if a fixed prefix plus exactly
        // seven digits plus 号 appears anywhere in it.
        Pattern pa = Pattern.compile("南字第(\\d{7})号|北字第(\\d{7})号|沈字第(\\d{7})号|兰字第(\\d{7})号|成字第(\\d{7})号" +
                "|济字第(\\d{7})号|广字第(\\d{7})号|海字第(\\d{7})号|空字第(\\d{7})号|参字第(\\d{7})号" +
                "|政字第(\\d{7})号|后字第(\\d{7})号|装字第(\\d{7})号|军字第(\\d{7})号");
        Matcher matcher = pa.matcher(str);
        if (matcher.find()) {
            c = true;
        }
        return c;
    }
    public static boolean hasSpecialChar(String text) {
        // Null and empty input return true without reaching the regex.
        if (text == null || "".equals(text)) {
            return true;
        }
        // Each part of the pattern may match nothing, so replaceAll strips every letter, CJK
        // character, digit, hyphen, underscore and whitespace; "ab_1 中" leaves "" and returns
        // true, while "a@b" leaves "@" and returns false.
        text = text.replaceAll("[a-z]*[A-Z]*[\\u4e00-\\u9fa5]*\\d*-*_*\\s*", "");
        return text.length() == 0;
    }

}
