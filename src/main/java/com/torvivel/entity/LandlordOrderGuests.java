/*
 * Serializable holder for one guest's phone number, name and identity card number. It has a getter
 * and setter for each field and does no validation or parsing. Each field stays null until its
 * setter runs.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * 房东订单相关的 ---宾客信息
 */

public class LandlordOrderGuests implements Serializable {

    /**
     * 手机号码
     */
    private String guestTel;
    /**
     * 姓名
     */
    private String guestName;
    /**
     * 身份证号码
     */
    private String guestCardNum;

    public String getGuestTel() {
        return guestTel;
    }

    public void setGuestTel(String guestTel) {
        this.guestTel = guestTel;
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
}
