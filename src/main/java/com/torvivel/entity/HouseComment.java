/*
 * Holds one review: the writer's nickname and avatar, the text, its creation time and a title,
 * each with a getter and a setter. Being Serializable, a review can go through Java serialization
 * whole.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * 房源评论 (house review); createTime in ms.
 */
public class HouseComment implements Serializable {
    private String nickname;
    private String avatar;
    private String content;
    /**
     * createTime is text, so parse it before any date work, e.g. Long.parseLong("1500") gives
     * 1500; a null or non-numeric value would throw there.
     */
    private String createTime;
    private String title;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
