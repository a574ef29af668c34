/*
 * Builds request signatures as the lowercase hex MD5 of the UTF-8 bytes of a mobile number,
 * optionally followed by a type string.
 */
package com.torvivel.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 发送验证码时的签名
 */
public class MD5Util {

    /**
     * 32 位小写 MD5
     */
    private static String md5(String text) {
        try {
            // Both checked exceptions are rethrown as RuntimeException, since every Java platform
            // must provide MD5 and UTF-8.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte non-negative and %02x pads it to two digits, so
                // the result is always 32 characters; e.g. byte -1 gives ff and byte 10 gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 旧接口：sign = MD5(手机号)
     */
    public static String encodeMobile(String mobile) {
        return md5(mobile);
    }

    /**
     * sign = MD5(手机号 + 类型)，类型为 "sms" 或 "voice"
     */
    public static String encodeMobile(String mobile, String type) {
        // The parts are joined with no separator; e.g. mobile "123" and type "voice" hash the
        // string "123voice".
        return md5(mobile + type);
    }
}
