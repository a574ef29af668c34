package com.torvivel.entity;

/**
 * A chat peer's profile kept locally (db.utils.MessageUserDB): mobile (the IM name), nickname and
 * avatar.
 */
public class MessageUser {
    private String user_mobile;
    private String user_nick;
    private String user_avatar;

    public MessageUser(String user_mobile, String user_nick, String user_avatar) {
        this.user_mobile = user_mobile;
        this.user_nick = user_nick;
        this.user_avatar = user_avatar;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getUser_avatar() {
        return user_avatar;
    }
}
