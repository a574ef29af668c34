/*
 * Models a landlord's house-comment response. data holds a Datatt, which groups the list of
 * Comments, the HouseData of the reviewed house and an overall house_level. Each Comments entry
 * carries its author as a nested User. All nested classes are static, so each can be created
 * without an instance of its enclosing class. Several fields have getters only, so those fields
 * get their values only from direct field writes.
 */
package com.torvivel.entity;

import java.util.List;

/**
 * 旧接口：房东查看房源评论
 */
public class UploadHouseComment {
    private Datatt data;

    public Datatt getData() {
        return data;
    }

    public void setData(Datatt data) {
        this.data = data;
    }

    /**
     * Datatt has no setters, so its three fields are filled only by writing the fields directly,
     * and otherwise they stay null or 0.
     */
    public static class Datatt {
        /**
         * May be null when no comment list was written, so check it before iterating.
         */
        private List<Comments> comment;
        private HouseData house_data;
        /**
         * An int that reads 0 when never set, while each comment's level is a String, so the two
         * must be converted before they are compared.
         */
        private int house_level;

        public List<Comments> getComment() {
            return comment;
        }

        public HouseData getHouse_data() {
            return house_data;
        }

        public int getHouse_level() {
            return house_level;
        }

        /**
         * 一条评论：level 为星级
         */
        public static class Comments {
            private User user;
            /**
             * Star rating kept as text, so parse it before doing any arithmetic or comparison.
             */
            private String level;
            /**
             * Read-only here, since there is no setter, and its format is whatever was written
             * into the field.
             */
            private String ctime;
            private String content;

            public User getUser() {
                return user;
            }

            public void setUser(User user) {
                this.user = user;
            }

            public String getLevel() {
                return level;
            }

            public String getCtime() {
                return ctime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * 评论人
             */
            public static class User {
                private String nickname;
                private String face;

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
            }
        }

        /**
         * 被评论的房源
         */
        public static class HouseData {
            private String title;
            private String title_pic;
            private String city;
            private String price;
            /**
             * These three fields have getters but no setters, so they hold whatever was written
             * into the fields directly, or null.
             */
            private String apartments_shi;
            private String apartments_ting;
            private String apartments_wei;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle_pic() {
                return title_pic;
            }

            public void setTitle_pic(String title_pic) {
                this.title_pic = title_pic;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getApartments_shi() {
                return apartments_shi;
            }

            public String getApartments_ting() {
                return apartments_ting;
            }

            public String getApartments_wei() {
                return apartments_wei;
            }
        }
    }
}
