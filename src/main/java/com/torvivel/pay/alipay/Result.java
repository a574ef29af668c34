/*
 * Pulls the text inside result={...} out of a raw payment result string and exposes it through
 * getResult.
 */
package com.torvivel.pay.alipay;

/**
 * 支付宝返回的结果串：resultStatus={...};memo={...};result={...}
 */
public class Result {

    private static final String RESULT_TAG = ";result={";

    private String result;

    public Result(String rawResult) {
        int start = rawResult.indexOf(RESULT_TAG);
        if (start >= 0) {
            // The substring runs from just after the 9-character tag to the last "}" in the
            // string; for example "resultStatus={x};result={a=1}" yields "a=1".
            result = rawResult.substring(start + RESULT_TAG.length(), rawResult.lastIndexOf("}"));
        }
    }

    /**
     * result={} 中的内容；结果串里没有 result 时为 null
     */
    public String getResult() {
        return result;
    }
}
