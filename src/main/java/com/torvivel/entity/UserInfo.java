/*
 * Persists the logged-in user as one row of the xUtils table user_info. Every field maps to a
 * column of the same name, and uid is the primary key. All fields are Strings, so numeric values
 * such as age or the unread count are stored and returned as text.
 */
package com.torvivel.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 登录用户信息。新接口登录返回的 data 用 Gson 解析（uid, token, mobile, huanxin, couponUrl, ...），
 * 存入 UserInfoDB；旧版页面用 xUtils 数据库存取（account, face, sex, back_img 为旧接口字段）。
 */
@Table(name = "user_info")
public class UserInfo {
    /**
     * isId makes uid the row key, so there is at most one row per uid.
     */
    @Column(name = "uid", isId = true)
    private String uid;
    @Column(name = "token")
    private String token;
    @Column(name = "mobile")
    private String mobile;
    /**
     * huanxin, couponUrl, unreadCommentCount and back_img have getters but no setters, so they are
     * filled only by direct field writes, as Gson and the xUtils database layer do.
     */
    @Column(name = "huanxin")
    private String huanxin;
    @Column(name = "couponUrl")
    private String couponUrl;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "avatar")
    private String avatar;
    @Column(name = "gender")
    private String gender;
    @Column(name = "birthday")
    private String birthday;
    /**
     * Stored apart from birthday, and nothing here keeps the two consistent.
     */
    @Column(name = "age")
    private String age;
    @Column(name = "profession")
    private String profession;
    @Column(name = "aboutMe")
    private String aboutMe;
    /**
     * Text, so it must be parsed before it is used as a number.
     */
    @Column(name = "unreadCommentCount")
    private String unreadCommentCount;
    @Column(name = "name")
    private String name;
    @Column(name = "number")
    private String number;
    @Column(name = "numberpic")
    private String numberpic;
    // 旧接口字段
    @Column(name = "account")
    private String account;
    /**
     * face and sex overlap avatar and gender, and nothing here copies values between the two sets
     * of fields.
     */
    @Column(name = "face")
    private String face;
    @Column(name = "sex")
    private String sex;
    @Column(name = "back_img")
    private String back_img;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHuanxin() {
        return huanxin;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getUnreadCommentCount() {
        return unreadCommentCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumberpic() {
        return numberpic;
    }

    public void setNumberpic(String numberpic) {
        this.numberpic = numberpic;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBack_img() {
        return back_img;
    }
}
