/*
 * Serializable record of a saved guest: id, name, sex code, birthday, document type and document
 * number. It also carries a local ischeck flag for selection state. All values are set and read
 * through plain accessors.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * 常用入住人（旧版）：type 1 身份证 2 军官证 3 护照
 */
public class UserStayPeople implements Serializable {
    private String id;
    private String uname;
    /**
     * An int code whose values are not defined in this class.
     */
    private int sex;
    private String birthday;
    /**
     * Reads 0 when unset, which lies outside the 1 to 3 range listed in the class comment.
     */
    private int type;
    private String number;

    /**
     * Not transient, so the selection state is serialized along with the record.
     */
    private boolean ischeck;//是否选中（本地使用）

    public boolean getIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
