/*
 * Holds the response of an upload-token request as two separate parts: an Errors object with a
 * numeric code and two messages, and a Datatt object wrapping the token string. Either part may be
 * null on its own, so reading the token through getData().getToken() needs a null check on data
 * first.
 */
package com.torvivel.entity;

/**
 * 旧接口 /deploy/qiniu/GetToken 的返回
 */
public class UploadPhoneToken {
    private Errors error;
    private Datatt data;

    public Errors getError() {
        return error;
    }

    public void setError(Errors error) {
        this.error = error;
    }

    public Datatt getData() {
        return data;
    }

    public void setData(Datatt data) {
        this.data = data;
    }

    /**
     * 七牛上传 token
     */
    public static class Datatt {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * 旧接口的 error 部分
     */
    public static class Errors {
        /**
         * Reads 0 when the response carried no code, so 0 cannot be told apart from an absent
         * code.
         */
        private int returnCode;
        private String returnMessage;
        private String returnUserMessage;

        public int getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(int returnCode) {
            this.returnCode = returnCode;
        }

        public String getReturnMessage() {
            return returnMessage;
        }

        public void setReturnMessage(String returnMessage) {
            this.returnMessage = returnMessage;
        }

        public String getReturnUserMessage() {
            return returnUserMessage;
        }

        public void setReturnUserMessage(String returnUserMessage) {
            this.returnUserMessage = returnUserMessage;
        }
    }
}
