/*
 * Signs text with an RSA private key. It decodes a Base64 PKCS8 key into a PrivateKey, runs
 * SHA1WithRSA over the UTF-8 bytes of the content, and returns the signature as unwrapped Base64.
 */
package com.torvivel.pay.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单信息签名：SHA1withRSA，私钥为 Base64 编码的 PKCS8
 */
public class Rsa {

    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * 返回 Base64 编码的签名；私钥不能用时返回空串（调用方随后对它做 URLEncoder.encode）
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(priPKCS8);
            java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            // Hashing the UTF-8 bytes means the verifier must use the same encoding, or the
            // signature will not match for non-ASCII text.
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 signature on a single line with no line breaks.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as bad Base64, an invalid key or an unavailable algorithm, is
            // printed here and then falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }
}
