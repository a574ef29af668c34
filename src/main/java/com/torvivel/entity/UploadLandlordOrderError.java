/*
 * Models the same data/error envelope as UploadLandlordOrder with a smaller data part: an order
 * count and a total per rental mode, with no review flags and no row lists. Both nested classes
 * are inner (non-static), so each needs an enclosing UploadLandlordOrderError, as in result.new
 * Datatt(). All counts are ints and read 0 when never set.
 */
package com.torvivel.entity;

import java.io.Serializable;

public class UploadLandlordOrderError {
    /**
     * data and error stay null until their setters are called.
     */
    private Datatt data;

    public Datatt getData() {
        return data;
    }

    public void setData(Datatt data) {
        this.data = data;
    }

    public Errors getError() {
        return error;
    }

    public void setError(Errors error) {
        this.error = error;
    }

    private Errors error;

    /**
     * Fields pair up by prefix, zheng_order_count with zheng_total, and likewise for he and
     * chuang.
     */
    public class Datatt implements Serializable {

        private  int zheng_order_count;// 整租订单量
        private int zheng_total;
        private int he_order_count;// 合租订单量
        private int he_total;
        private int chuang_order_count;// 床位订单量
        private int chuang_total;
        public int getZheng_order_count() {
            return zheng_order_count;
        }
        public void setZheng_order_count(int zheng_order_count) {
            this.zheng_order_count = zheng_order_count;
        }
        public int getZheng_total() {
            return zheng_total;
        }
        public void setZheng_total(int zheng_total) {
            this.zheng_total = zheng_total;
        }
        public int getHe_order_count() {
            return he_order_count;
        }
        public void setHe_order_count(int he_order_count) {
            this.he_order_count = he_order_count;
        }
        public int getHe_total() {
            return he_total;
        }
        public void setHe_total(int he_total) {
            this.he_total = he_total;
        }
        public int getChuang_order_count() {
            return chuang_order_count;
        }
        public void setChuang_order_count(int chuang_order_count) {
            this.chuang_order_count = chuang_order_count;
        }
        public int getChuang_total() {
            return chuang_total;
        }
        public void setChuang_total(int chuang_total) {
            this.chuang_total = chuang_total;
        }
    }
    /**
     * Matches UploadLandlordOrder.Errors field for field, yet the two are distinct types, so a
     * value of one cannot be assigned to the other.
     */
    public class Errors implements  Serializable{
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
