/*
 * Represents a landlord money record in two shapes. The flat fields come from fromJson, which
 * reads one list entry. The error and data fields instead mirror an older response, with a nested
 * CapitalData that holds a total and a list of Data2 records repeating the same four values. Only
 * setters link the two shapes, and fromJson never touches the older pair.
 */
package com.torvivel.entity;

import java.util.ArrayList;
import org.json.JSONObject;

/**
 * 房东资金记录
 */
public class LandlordCapital {
    private String id;
    private String money;
    private String createTime;
    private String status;
    /**
     * Left null by fromJson; these are set only through their setters.
     */
    private Errors error;
    private CapitalData data;

    /**
     * 解析 pageInfo.list 中的一条资金记录
     */
    public static LandlordCapital fromJson(JSONObject js) {
        // optString returns a default string instead of throwing when a key is absent, so a
        // partial entry still yields a record. js itself must not be null, as the first call
        // dereferences it.
        LandlordCapital landlordCapital = new LandlordCapital();
        landlordCapital.setId(js.optString("id"));
        // Money stays as text, so totals or comparisons need parsing by the caller.
        landlordCapital.setMoney(js.optString("money"));
        landlordCapital.setCreateTime(js.optString("createTime"));
        landlordCapital.setStatus(js.optString("status"));
        return landlordCapital;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Errors getError() {
        return error;
    }

    public void setError(Errors error) {
        this.error = error;
    }

    public CapitalData getData() {
        return data;
    }

    public void setData(CapitalData data) {
        this.data = data;
    }

    /**
     * 旧接口 data：总计与记录列表
     */
    public static class CapitalData {
        /**
         * Total is text as well and is kept apart from the list size; nothing here checks that the
         * two agree.
         */
        private String total;
        private ArrayList<Data2> data;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public ArrayList<Data2> getData() {
            return data;
        }

        public void setData(ArrayList<Data2> data) {
            this.data = data;
        }

        /**
         * 旧接口：一条资金记录
         */
        public static class Data2 {
            /**
             * Holds the same four values as the flat record but in a separate type, so copying
             * between them must be done field by field.
             */
            private String id;
            private String money;
            private String createTime;
            private String status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }

    /**
     * 旧接口的 error 部分
     */
    public static class Errors {
        /**
         * returnCode is an int, so it reads 0 until a setter assigns it.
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
