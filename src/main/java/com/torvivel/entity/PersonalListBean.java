/*
 * Holds one guest entry with identity, card, contact, birthday, ordering and uid fields, plus a
 * check flag. formJson fills only id, name, card number and card type from JSON. Callers set every
 * other field through its setter.
 */
package com.torvivel.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalListBean implements Serializable {

    private String id;
    private String guestName;
    private String guestCardNum;
    /**
     * Card type and sex are ints here, while TenantDetailsGuests keeps them as strings. For that
     * reason formJson needs a numeric guestCardType value in the JSON.
     */
    private int guestCardType;
    private int guestSex;
    private String guestTel;
    private String guestBirthday;
    private String sortNum;
    private String uid;
    private boolean ischeck;


    /**
     * Uses the strict getString and getInt, so a missing id, guestName, guestCardNum or
     * guestCardType key throws JSONException. Fields it does not read keep their defaults: sex 0,
     * ischeck false, and tel, birthday, sortNum and uid null.
     */
    public static PersonalListBean formJson(JSONObject js) throws JSONException {
        PersonalListBean info = new PersonalListBean();
        info.setId(js.getString("id"));
        info.setGuestName(js.getString("guestName"));
        info.setGuestCardNum(js.getString("guestCardNum"));
        info.setGuestCardType(js.getInt("guestCardType"));
        return info;
    }

    public boolean ischeck() {
        return ischeck;
    }

    /**
     * This is the only way ischeck changes. No JSON key feeds it, and it starts false.
     */
    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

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

    public int getGuestCardType() {
        return guestCardType;
    }

    public void setGuestCardType(int guestCardType) {
        this.guestCardType = guestCardType;
    }

    public int getGuestSex() {
        return guestSex;
    }

    public void setGuestSex(int guestSex) {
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
