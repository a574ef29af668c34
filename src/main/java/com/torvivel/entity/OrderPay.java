/*
 * Carries one placed order to the payment step: order ids, house title and image, stay dates as
 * text, night count, guest names, contact name, tel, mailboy, total as text and the isRealtime
 * flag. It implements Serializable, and every field is a String, an int, a boolean or a List of
 * String. The whole object can therefore go through Java serialization if the list passed in is
 * itself serializable. Each value is set by its own setter, and nothing checks that dayNum agrees
 * with intime and outtime.
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 下单后传给支付页的订单信息
 */
public class OrderPay implements Serializable {
    private String orderId;
    private String orderNum;
    private String houseTitle;
    private String imgUrl;
    /**
     * intime and outtime are plain text in whatever format the caller supplies; nothing here
     * parses or orders them.
     */
    private String intime;
    private String outtime;
    /**
     * Defaults to 0 when never set, and it is stored apart from intime and outtime, so the caller
     * must keep it consistent by hand.
     */
    private int dayNum;
    /**
     * Holds plain strings, not guest objects, and stays null until setPersonalListBeanList is
     * called.
     */
    private List<String> personalListBeanList;
    private String name;
    private String tel;
    private String mailboy;
    /**
     * Kept as text exactly as given, for example "199.00", so parse it before adding or comparing.
     */
    private String totalMoney;

    /**
     * Defaults to false, so an order built without calling setIsRealtime reads as not realtime.
     */
    private boolean isRealtime;//是否实时预定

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

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public List<String> getPersonalListBeanList() {
        return personalListBeanList;
    }

    public void setPersonalListBeanList(List<String> personalListBeanList) {
        this.personalListBeanList = personalListBeanList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMailboy() {
        return mailboy;
    }

    public void setMailboy(String mailboy) {
        this.mailboy = mailboy;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
