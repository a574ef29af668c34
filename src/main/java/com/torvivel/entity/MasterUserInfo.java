/*
 * Mutable holder for a national number, mobile, avatar and nickname. Each setter returns this, so
 * values can be chained, as in new MasterUserInfo().setMobile(m).setNickname(n).
 */
package com.torvivel.entity;

/**
 * This class does not implement Serializable, so its instances cannot go through Java
 * serialization as they are.
 */
public class MasterUserInfo {

    /** 国籍号码 */
    private String nationalNumber;
    /** 手机号码 */
    private String mobile;
    /** 头像 */
    private String avatar;
    /** 呢称 */
    private String nickname;

    public String getNationalNumber() {
        return nationalNumber;
    }

    public MasterUserInfo setNationalNumber(String nationalNumber) {
        this.nationalNumber = nationalNumber;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public MasterUserInfo setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public MasterUserInfo setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public MasterUserInfo setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

}
