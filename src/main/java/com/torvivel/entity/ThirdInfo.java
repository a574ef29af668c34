/*
 * Plain holder for a third-party login profile: a nickname, an avatar URL, a third-party type and
 * a third-party user id, each a String that is set and read through its accessor with no checks.
 */
package com.torvivel.entity;

/**
 * 第三方登录用户信息（旧版）：thirdtype 1 微信 2 QQ 3 微博
 */
public class ThirdInfo {
    private String nickname;
    private String faceurl;
    /**
     * Held as text, so the type codes in the class comment arrive as strings such as "1", not as
     * ints.
     */
    private String thirdtype;
    private String thirduid;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getThirdtype() {
        return thirdtype;
    }

    public void setThirdtype(String thirdtype) {
        this.thirdtype = thirdtype;
    }

    public String getThirduid() {
        return thirduid;
    }

    public void setThirduid(String thirduid) {
        this.thirduid = thirduid;
    }
}
