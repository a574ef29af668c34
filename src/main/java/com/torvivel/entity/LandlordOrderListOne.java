/*
 * Models the landlord home page's order-list result as an envelope with a data part and an error
 * part. The data part sorts order rows into three lists by rental mode (whole, shared, bed) and
 * keeps an order count, a total and a review-permission flag for each mode. Every scalar in the
 * rows and the data part is a String, so numeric use needs parsing by the caller. The nested
 * classes are static, so each can be built and filled on its own before being set into its parent.
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房东首页订单列表
 */
public class LandlordOrderListOne implements Serializable {
    /**
     * Either part may be null; the class fills neither, so readers check both before use.
     */
    private LandlordOrderData data;
    private LandlordOrderError error;

    /**
     * Carries a numeric return code plus a developer message and a user-facing message.
     */
    public static class LandlordOrderError implements Serializable {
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

        /**
         * Prints under the label TenantOrderError and wraps the int returnCode in quotes, so a
         * code of 0 appears as returnCode='0'.
         */
        @Override
        public String toString() {
            return "TenantOrderError{" +
                    "returnCode='" + returnCode + '\'' +
                    ", returnMessage='" + returnMessage + '\'' +
                    ", returnUserMessage='" + returnUserMessage + '\'' +
                    '}';
        }
    }

    /**
     * One order row. Status and the read and handle flags are Strings, so comparisons against the
     * legend values must use text such as "0".
     */
    public static class LandlordHouse implements Serializable {
        private String house_id;
        private String house_title;
        private String house_title_pic;
        private String status;//0:待接 1、已接 2、已拒绝 3、已退订 4、已取消
        private String landlord_read;
        private String order_id;
        private String mode;
        /**
         * This legend has a 2 for other or friend reviews, beyond the 0 and 1 listed for
         * UploadLandlordOrder's HouseStyle.handle.
         */
        private String handle; //2:其它 好友点评 1:房东点评 0:房客点评
        /**
         * landlord_read and no_read are plain Strings here, unlike the int versions in
         * UploadLandlordOrder's HouseStyle; nothing in this class interprets them.
         */
        private String no_read;

        @Override
        public String toString() {
            // Quotes every field, so a null value prints as 'null' inside quotes.
            return "LandlordHouse{" +
                    "house_id='" + house_id + '\'' +
                    ", house_title='" + house_title + '\'' +
                    ", house_title_pic='" + house_title_pic + '\'' +
                    ", status='" + status + '\'' +
                    ", landlord_read='" + landlord_read + '\'' +
                    ", order_id='" + order_id + '\'' +
                    ", mode='" + mode + '\'' +
                    ", handle='" + handle + '\'' +
                    ", no_read='" + no_read + '\'' +
                    '}';
        }

        public String getHouse_id() {
            return house_id;
        }

        public void setHouse_id(String house_id) {
            this.house_id = house_id;
        }

        public String getHouse_title() {
            return house_title;
        }

        public void setHouse_title(String house_title) {
            this.house_title = house_title;
        }

        public String getHouse_title_pic() {
            return house_title_pic;
        }

        public void setHouse_title_pic(String house_title_pic) {
            this.house_title_pic = house_title_pic;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLandlord_read() {
            return landlord_read;
        }

        public void setLandlord_read(String landlord_read) {
            this.landlord_read = landlord_read;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getHandle() {
            return handle;
        }

        public void setHandle(String handle) {
            this.handle = handle;
        }

        public String getNo_read() {
            return no_read;
        }

        public void setNo_read(String no_read) {
            this.no_read = no_read;
        }
    }

    /**
     * Groups rows by rental mode; each mode has a list, an order count, a total and a
     * review-permission flag, matched by the prefix zheng, he or chuang.
     */
    public static class LandlordOrderData implements Serializable {
        /**
         * The lists are null until set, unlike UploadLandlordOrder.Datatt, which starts them
         * empty, so callers iterate only after a null check.
         */
        private ArrayList<LandlordHouse> zheng; //整租
        private ArrayList<LandlordHouse> he; // 合住
        private ArrayList<LandlordHouse> chuang;  //床位
        /**
         * Counts and totals are Strings; Integer.parseInt("12") gives 12, while a null or
         * non-numeric value makes it throw NumberFormatException.
         */
        private String zheng_order_count;// 整租订单量
        private String zheng_total;
        private String zheng_check_bool;//整租评论权限
        private String he_order_count;// 合租订单量
        private String he_total;
        private String he_check_bool;//合租评论权限
        private String chuang_order_count;// 床位订单量
        private String chuang_total;
        private String chuang_check_bool;//床位评论权限

        /**
         * The lists print through ArrayList.toString, which calls LandlordHouse.toString for each
         * row.
         */
        @Override
        public String toString() {
            return "LandlordOrderData{" +
                    "zheng=" + zheng +
                    ", he=" + he +
                    ", chuang=" + chuang +
                    ", zheng_order_count='" + zheng_order_count + '\'' +
                    ", zheng_total='" + zheng_total + '\'' +
                    ", zheng_check_bool='" + zheng_check_bool + '\'' +
                    ", he_order_count='" + he_order_count + '\'' +
                    ", he_total='" + he_total + '\'' +
                    ", he_check_bool='" + he_check_bool + '\'' +
                    ", chuang_order_count='" + chuang_order_count + '\'' +
                    ", chuang_total='" + chuang_total + '\'' +
                    ", chuang_check_bool='" + chuang_check_bool + '\'' +
                    '}';
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public ArrayList<LandlordHouse> getZheng() {
            return zheng;
        }

        public void setZheng(ArrayList<LandlordHouse> zheng) {
            this.zheng = zheng;
        }

        public ArrayList<LandlordHouse> getHe() {
            return he;
        }

        public void setHe(ArrayList<LandlordHouse> he) {
            this.he = he;
        }

        public ArrayList<LandlordHouse> getChuang() {
            return chuang;
        }

        public void setChuang(ArrayList<LandlordHouse> chuang) {
            this.chuang = chuang;
        }

        public String getZheng_order_count() {
            return zheng_order_count;
        }

        public void setZheng_order_count(String zheng_order_count) {
            this.zheng_order_count = zheng_order_count;
        }

        public String getZheng_total() {
            return zheng_total;
        }

        public void setZheng_total(String zheng_total) {
            this.zheng_total = zheng_total;
        }

        public String getZheng_check_bool() {
            return zheng_check_bool;
        }

        public void setZheng_check_bool(String zheng_check_bool) {
            this.zheng_check_bool = zheng_check_bool;
        }

        public String getHe_order_count() {
            return he_order_count;
        }

        public void setHe_order_count(String he_order_count) {
            this.he_order_count = he_order_count;
        }

        public String getHe_total() {
            return he_total;
        }

        public void setHe_total(String he_total) {
            this.he_total = he_total;
        }

        public String getHe_check_bool() {
            return he_check_bool;
        }

        public void setHe_check_bool(String he_check_bool) {
            this.he_check_bool = he_check_bool;
        }

        public String getChuang_order_count() {
            return chuang_order_count;
        }

        public void setChuang_order_count(String chuang_order_count) {
            this.chuang_order_count = chuang_order_count;
        }

        public String getChuang_total() {
            return chuang_total;
        }

        public void setChuang_total(String chuang_total) {
            this.chuang_total = chuang_total;
        }

        public String getChuang_check_bool() {
            return chuang_check_bool;
        }

        public void setChuang_check_bool(String chuang_check_bool) {
            this.chuang_check_bool = chuang_check_bool;
        }
    }
}
