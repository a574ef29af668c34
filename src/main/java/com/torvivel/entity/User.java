package com.torvivel.entity;

/**
 * 环信联系人: the IM user name (mobile), its nickname and avatar. Stored by db.UserDao.
 */
public class User {
    private String username;
    private String nick;
    private String avatar;
    private String initialLetter;

    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Without a nickname the user name stands in.
     */
    public String getNick() {
        return nick == null ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
