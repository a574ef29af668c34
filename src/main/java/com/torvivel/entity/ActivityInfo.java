/*
 * Holds one activity as a Serializable bean: its titles, text, link, cover picture, tour id,
 * price, tag, favourite count, rule, status and a list of picture-and-text detail blocks.
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 活动 (activity or ticket shown in an H5 or detail page). price "-1" means no price is shown.
 */
public class ActivityInfo implements Serializable {
    private String activity_id;
    private String title;
    private String share_title;
    private String info;
    private String url;
    private String title_pic;
    private String tour_id;
    /**
     * Kept as a string, so the "-1" no-price marker is compared as text, not as a number.
     */
    private String price;
    private String tag;
    /**
     * The favourite count, held as a string and with no setter.
     */
    private String fav_num;
    private String rule;
    /**
     * Status text, settable like price, tag and rule.
     */
    private String status;
    /**
     * Null until filled, since no setter or constructor in this class sets it.
     */
    private List<DetailBean> detail;

    public String getActivity_id() {
        return activity_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle_pic() {
        return title_pic;
    }

    public void setTitle_pic(String title_pic) {
        this.title_pic = title_pic;
    }

    public String getTour_id() {
        return tour_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFav_num() {
        return fav_num;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    /**
     * One block of the detail: a picture and its text.
     */
    public static class DetailBean implements Serializable {
        private String pic_url;
        /**
         * The text that goes with pic_url in the same block.
         */
        private String content;

        public String getPic_url() {
            return pic_url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
