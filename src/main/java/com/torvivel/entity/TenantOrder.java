package com.torvivel.entity;

import java.io.Serializable;

/**
 * Every value, amounts and counts included, is text except orderStauts and refundStauts (int) and
 * isRealtime (boolean). Parse total and payAmount before any arithmetic, e.g. with BigDecimal so
 * cents stay exact.
 */
public class TenantOrder implements Serializable {
    /**
     * 房间号 房间未定为空
     */
    private String roomnum;

    /**
     * 民宿id
     */
    private String houseId;

    /**
     * 房客id
     */
    private String orderUid;

    /**
     * 订单id
     */
    private String orderId;

    /**
     * 订单号
     */
    private String orderNum;

    /**
     * 入住时间
     */
    private String inTime;

    /**
     * 离店时间
     */
    private String outTime;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 订单状态
     */
    private int orderStauts;

    /**
     * 使用状态
     */
    private String useStauts;

    /**
     * 退款状态
     */
    private int refundStauts;

    /**
     * 民宿标题
     */
    private String houseTitle;

    /**
     * 民宿标题图片
     */
    private String houseTitlePic;

    /**
     * 支付金额
     */
    private String payAmount;

    /**
     * 支付状态
     */
    private String payStauts;
    /**
     * 房客数量
     */
    private String orderGuestsNum;


    /**
     * 是否即时预定
     */
    private boolean isRealtime;
    /**
     * 总钱数
     */
    private String total;
    /**
     * 房东id
     */
    private String houseUid;
    /**
     * 天数
     */
    private String dayNum;
    /**
     * 房屋数目
     */
    private String officenum;

    /**
     * The getter is isRealtime() but the setter is setIsRealtime(). JavaBeans introspection
     * therefore sees a read-only "realtime" and a write-only "isRealtime" rather than one
     * property.
     */
    public boolean isRealtime() {
        return isRealtime;
    }

    public void setIsRealtime(boolean isRealtime) {
        this.isRealtime = isRealtime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderUid() {
        return orderUid;
    }

    public void setOrderUid(String orderUid) {
        this.orderUid = orderUid;
    }

    public String getHouseUid() {
        return houseUid;
    }

    public void setHouseUid(String houseUid) {
        this.houseUid = houseUid;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * orderStauts and refundStauts are ints while payStauts and useStauts are strings. A check
     * written for one kind does not carry over to the other.
     */
    public int getOrderStauts() {
        return orderStauts;
    }

    public void setOrderStauts(int orderStauts) {
        this.orderStauts = orderStauts;
    }

    public String getPayStauts() {
        return payStauts;
    }

    public void setPayStauts(String payStauts) {
        this.payStauts = payStauts;
    }

    public String getUseStauts() {
        return useStauts;
    }

    public void setUseStauts(String useStauts) {
        this.useStauts = useStauts;
    }

    public int getRefundStauts() {
        return refundStauts;
    }

    public void setRefundStauts(int refundStauts) {
        this.refundStauts = refundStauts;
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

    public String getHouseTitlePic() {
        return houseTitlePic;
    }

    public void setHouseTitlePic(String houseTitlePic) {
        this.houseTitlePic = houseTitlePic;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getRoomnum() {
        return roomnum;
    }

    public void setRoomnum(String roomnum) {
        this.roomnum = roomnum;
    }

    public String getOfficenum() {
        return officenum;
    }

    public void setOfficenum(String officenum) {
        this.officenum = officenum;
    }

    /**
     * dayNum, officenum and orderGuestsNum are counts held as strings. Integer.parseInt throws
     * NumberFormatException on null or non-digit text.
     */
    public String getDayNum() {
        return dayNum;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOrderGuestsNum() {
        return orderGuestsNum;
    }

    public void setOrderGuestsNum(String orderGuestsNum) {
        this.orderGuestsNum = orderGuestsNum;
    }
}
