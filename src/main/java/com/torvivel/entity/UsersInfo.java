/*
 * Holds one person on an order: name, idcard, type and sex, all strings set through setters that
 * return this for chaining.
 */
package com.torvivel.entity;

/**
 * 乘客信息
 */
public class UsersInfo {

    private String name;
    /**
     * idcard is stored as given, with no format or length check, so any validation has to happen
     * before it is set.
     */
    private String idcard;
    /**
     * type and sex are free text, and no allowed values are enforced here.
     */
    private String type;
    private String sex;

    public String getSex() {
        return sex;
    }

    public UsersInfo setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public String getName() {
        return name;
    }

    public UsersInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getIdcard() {
        return idcard;
    }

    public UsersInfo setIdcard(String idcard) {
        this.idcard = idcard;
        return this;
    }

    public String getType() {
        return type;
    }

    public UsersInfo setType(String type) {
        this.type = type;
        return this;
    }
}
