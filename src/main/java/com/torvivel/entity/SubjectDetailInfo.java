/*
 * Holds a themed detail response: a list of HouseBaseInfo houses and a list of Comment entries.
 * Neither list has a setter, so both stay null when absent. house is declared as ArrayList rather
 * than List, so whatever fills it must supply that concrete type. Unlike SearchHouseDetail.Commit,
 * Comment does not implement Serializable.
 */
package com.torvivel.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-专题详情（/special/special/detail 的 data）
 */
public class SubjectDetailInfo {
    private ArrayList<HouseBaseInfo> house;
    private List<Comment> comment;

    public ArrayList<HouseBaseInfo> getHouse() {
        return house;
    }

    public List<Comment> getComment() {
        return comment;
    }

    /**
     * 专题评论
     */
    public static class Comment {
        private String nickname;
        private String face;
        private String content;
        /**
         * ctime has no setter and is raw text.
         */
        private String ctime;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
