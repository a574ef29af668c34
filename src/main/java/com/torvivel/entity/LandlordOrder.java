/*
 * Represents one landlord order in two shapes. fromJson fills the flat camel-case fields from a
 * single list entry, while error and data mirror an older response whose list holds
 * LandlordOrderData rows named in snake case. The two shapes use different names for similar
 * values (orderId against order_id, orderStauts against status), and nothing here converts one
 * into the other.
 */
package com.torvivel.entity;

import java.util.List;
import org.json.JSONObject;

/**
 * 房东订单
 */
public class LandlordOrder {
    private String orderId;
    /**
     * The key string in fromJson is spelled the same way, but it is that literal, not this field
     * name, that must match the incoming JSON.
     */
    private int orderStauts;
    private String houseTitlePic;
    private String reallyName;
    private String inTime;
    private String outTime;
    private String mobile;
    private String houseTitle;
    private String total;
    /**
     * fromJson leaves both null; only their setters assign them.
     */
    private Errors error;
    /**
     * The list is stored and returned by reference, so edits made through getData change this
     * order's rows.
     */
    private List<LandlordOrderData> data;

    /**
     * 解析 pageInfo.list 中的一条房东订单
     */
    public static LandlordOrder fromJson(JSONObject js) {
        // Every lookup uses an opt method, so absent keys give defaults instead of exceptions; js
        // must be non-null.
        LandlordOrder landlordOrder = new LandlordOrder();
        landlordOrder.setOrderId(js.optString("orderId"));
        // optInt returns 0 when the key is missing or cannot be read as a number, so a real status
        // of 0 cannot be told apart from a missing one.
        landlordOrder.setOrderStauts(js.optInt("orderStauts"));
        landlordOrder.setHouseTitlePic(js.optString("houseTitlePic"));
        landlordOrder.setReallyName(js.optString("reallyName"));
        // In and out times are copied as text; no parsing happens here, and nothing checks that
        // one comes before the other.
        landlordOrder.setInTime(js.optString("inTime"));
        landlordOrder.setOutTime(js.optString("outTime"));
        landlordOrder.setMobile(js.optString("mobile"));
        landlordOrder.setHouseTitle(js.optString("houseTitle"));
        // Total is a string, so amounts must be parsed before any sum.
        landlordOrder.setTotal(js.optString("total"));
        return landlordOrder;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderStauts() {
        return orderStauts;
    }

    public void setOrderStauts(int orderStauts) {
        this.orderStauts = orderStauts;
    }

    public String getHouseTitlePic() {
        return houseTitlePic;
    }

    public void setHouseTitlePic(String houseTitlePic) {
        this.houseTitlePic = houseTitlePic;
    }

    public String getReallyName() {
        return reallyName;
    }

    public void setReallyName(String reallyName) {
        this.reallyName = reallyName;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public Errors getError() {
        return error;
    }

    public void setError(Errors error) {
        this.error = error;
    }

    public List<LandlordOrderData> getData() {
        return data;
    }

    public void setData(List<LandlordOrderData> data) {
        this.data = data;
    }

    /**
     * 旧接口：一条房东订单
     */
    public static class LandlordOrderData {
        private String order_id;
        /**
         * An int, like the flat form's orderStauts but under another name; both read 0 when unset.
         */
        private int status;
        private String nickname;
        private String face;
        private String account;
        private String in_time;
        private String out_time;
        /**
         * create_time and user_num have getters only, so this class never writes them.
         */
        private String create_time;
        private String user_num;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getIn_time() {
            return in_time;
        }

        public void setIn_time(String in_time) {
            this.in_time = in_time;
        }

        public String getOut_time() {
            return out_time;
        }

        public void setOut_time(String out_time) {
            this.out_time = out_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUser_num() {
            return user_num;
        }
    }

    /**
     * 旧接口的 error 部分
     */
    public static class Errors {
        /**
         * A separate nested type with the same three fields as LandlordCapital.Errors. Java treats
         * the two as unrelated classes, so one cannot be assigned to the other. returnCode reads 0
         * until set.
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
