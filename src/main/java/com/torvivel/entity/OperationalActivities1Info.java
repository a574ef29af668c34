/*
 * Maps a topic page's info response. The root wraps one DataBean holding a picture, a description,
 * an introduction and a list of tags, and each TagsBean carries a code, a type and a display name.
 */
package com.torvivel.entity;

import java.util.List;

/**
 * 专题活动页简介（getpage 的返回）
 */
public class OperationalActivities1Info {
    /**
     * Null until set, so a caller must check it before reading the page data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 专题简介
     */
    public static class DataBean {
        private String pic;
        private String des;
        private String introduce;
        /**
         * Has a getter but no setter, and the getter returns the stored list itself; allow for
         * null before iterating.
         */
        private List<TagsBean> tags;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        /**
         * 专题标签：code、type 用于请求列表
         */
        public static class TagsBean {
            /**
             * Code and type are strings kept exactly as given; this class does not check that they
             * are set together.
             */
            private String code;
            private String type;
            private String name;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
