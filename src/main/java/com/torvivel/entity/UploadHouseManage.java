/*
 * Models a landlord's house-management list. data holds a Datatt with three independent HouseStyle
 * lists, one per rental kind named in the Datatt comment. Each HouseStyle carries an id, a title,
 * a cover picture, a creation time and a numeric status.
 */
package com.torvivel.entity;

import java.util.List;

/**
 * 旧接口：房东房源管理列表
 */
public class UploadHouseManage {
    private Datatt data;

    public Datatt getData() {
        return data;
    }

    public void setData(Datatt data) {
        this.data = data;
    }

    /**
     * 整租、合租、床位三类房源
     */
    public static class Datatt {
        /**
         * Each of the three lists is separate and may be null on its own, so code that walks all
         * three has to check each one.
         */
        private List<HouseStyle> zhen;
        private List<HouseStyle> he;
        private List<HouseStyle> chuang;

        public List<HouseStyle> getZhen() {
            return zhen;
        }

        public void setZhen(List<HouseStyle> zhen) {
            this.zhen = zhen;
        }

        public List<HouseStyle> getHe() {
            return he;
        }

        public void setHe(List<HouseStyle> he) {
            this.he = he;
        }

        public List<HouseStyle> getChuang() {
            return chuang;
        }

        public void setChuang(List<HouseStyle> chuang) {
            this.chuang = chuang;
        }

        /**
         * 一个房源：status 0 待审核 1 已发布 3 未通过
         */
        public static class HouseStyle {
            private String house_id;
            private String title;
            private String title_pic;
            /**
             * Has a getter but no setter, so it is filled only by a direct field write.
             */
            private String create_time;
            /**
             * Unset reads 0, which the class comment also gives a meaning, so a missing status
             * looks the same as status 0.
             */
            private int status;

            public String getHouse_id() {
                return house_id;
            }

            public void setHouse_id(String house_id) {
                this.house_id = house_id;
            }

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

            public String getCreate_time() {
                return create_time;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
