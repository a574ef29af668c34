/*
 * Serializable holder for the landlord shown on a house detail page: name, avatar, gender, age,
 * self description, city and area names, and mobile number. Each is a private string with a getter
 * and setter and no checks.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * 房东 (landlord shown on the house detail page)
 */
public class HouseUser implements Serializable {
    private String nickname;
    private String avatar;
    /**
     * Gender and age are strings, so no range or allowed set is enforced here; a display needs to
     * handle empty or unexpected text.
     */
    private String gender;
    private String age;
    private String aboutMe;
    private String cityName;
    private String areaName;
    /**
     * Stored as given, with no formatting or masking in this class.
     */
    private String userMobile;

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}
