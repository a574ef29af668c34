/*
 * Serializable holder for one guest tied to an order: id, name, identity card number and type,
 * sex, phone, birthday, sort number and order id. Every field is a String with a matching getter
 * and setter. Card type and sex are strings here, so comparisons must use string equality, not
 * numeric checks, and nothing is parsed or validated inside.
 */
package com.torvivel.entity;

import java.io.Serializable;

public class TenantDetailsGuests implements Serializable {

    private String id;
    private String guestName;
    private String guestCardNum;
    /**
     * Stored as a String, unlike the int card type in PersonalListBean, so converting between the
     * two classes needs parsing.
     */
    private String guestCardType; //证件类型
    private String guestSex; //性别
    private String guestTel;
    private String guestBirthday;
    private String sortNum;
    private String orderId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getGuestCardNum() {
        return guestCardNum;
    }

    public void setGuestCardNum(String guestCardNum) {
        this.guestCardNum = guestCardNum;
    }

    public String getGuestCardType() {
        return guestCardType;
    }

    public void setGuestCardType(String guestCardType) {
        this.guestCardType = guestCardType;
    }

    public String getGuestSex() {
        return guestSex;
    }

    public void setGuestSex(String guestSex) {
        this.guestSex = guestSex;
    }

    public String getGuestTel() {
        return guestTel;
    }

    public void setGuestTel(String guestTel) {
        this.guestTel = guestTel;
    }

    public String getGuestBirthday() {
        return guestBirthday;
    }

    public void setGuestBirthday(String guestBirthday) {
        this.guestBirthday = guestBirthday;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private String uid;
}
