/*
 * Holds the data of the old house-detail response: house facts, location, host-style profile
 * fields, deposit and notice text, counts, and nested lists of beds, pictures, facilities, limits,
 * comments and recommended houses, plus a date_price block. Nearly every scalar is a String. Flags
 * such as is_instant, isDeposit and isCollection must be compared by value, and numbers such as
 * price or max_num must be parsed. It implements Serializable, as do the nested Commit and
 * RecommendHouse, so the object can be serialized as long as BedId and DatePrice allow it too.
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 旧版房源详情（/house/house/detail 的 data）
 */
public class SearchHouseDetail implements Serializable {
    private String house_id;
    private String uid;
    private String title;
    private String title_pic;
    /**
     * Text, so "268" must be parsed before it is multiplied by a night count.
     */
    private String price;
    /**
     * A String flag that is null when absent. Compare it with equals called on the literal, so
     * that a missing value yields false instead of a NullPointerException.
     */
    private String is_instant;
    private String mode;
    private String type;
    /**
     * room_size, apartments_shi and apartments_ting have no setters and stay null unless the
     * fields are written directly.
     */
    private String room_size;
    private String apartments_shi;
    private String apartments_ting;
    private String max_num;
    /**
     * Text, so checking a requested stay needs a parse: a 2-night stay falls short of min_day "3"
     * only after Integer.parseInt.
     */
    private String min_day;
    private String sex;
    /**
     * is_foreign has only a getter, while is_guowai also has a setter. They are separate fields
     * and nothing links them.
     */
    private String is_foreign;
    private String is_guowai;
    private String city;
    private String area;
    /**
     * full_address and vagueAddr are independent fields, and only vagueAddr can be set.
     */
    private String full_address;
    private String vagueAddr;
    /**
     * The coordinates are text; convert them with Double.parseDouble before any map or distance
     * use.
     */
    private String longitude;
    private String latitude;
    private String introduce;
    /**
     * isDeposit and deposit are separate, and nothing here keeps the amount consistent with the
     * flag.
     */
    private String isDeposit;
    private String deposit;
    private String notice;
    private String commit_num;
    /**
     * face, nickname, user_sex and tel are flat fields on this object, not a nested user; user_sex
     * has no setter.
     */
    private String face;
    private String nickname;
    private String user_sex;
    private String tel;
    private String isCollection;
    /**
     * bed_count is text and independent of bed_id, and nothing checks that it equals
     * bed_id.size().
     */
    private String bed_count;
    /**
     * Getter only; null when the response lacks it.
     */
    private List<BedId> bed_id;
    /**
     * setPicture stores the given list reference; null rather than empty when absent.
     */
    private List<String> picture;
    private List<String> room_facilities;
    private List<String> limits;
    /**
     * Getter only. commit_num is a separate count and need not equal commit.size().
     */
    private List<Commit> commit;
    /**
     * Replaceable with setRecommend; null rather than empty when absent.
     */
    private List<RecommendHouse> recommend;
    /**
     * Getter only, so it stays null unless the field is written directly.
     */
    private DatePrice date_price;

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIs_instant() {
        return is_instant;
    }

    public void setIs_instant(String is_instant) {
        this.is_instant = is_instant;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoom_size() {
        return room_size;
    }

    public String getApartments_shi() {
        return apartments_shi;
    }

    public String getApartments_ting() {
        return apartments_ting;
    }

    public String getMax_num() {
        return max_num;
    }

    public void setMax_num(String max_num) {
        this.max_num = max_num;
    }

    public String getMin_day() {
        return min_day;
    }

    public void setMin_day(String min_day) {
        this.min_day = min_day;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIs_foreign() {
        return is_foreign;
    }

    public String getIs_guowai() {
        return is_guowai;
    }

    public void setIs_guowai(String is_guowai) {
        this.is_guowai = is_guowai;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getFull_address() {
        return full_address;
    }

    public String getVagueAddr() {
        return vagueAddr;
    }

    public void setVagueAddr(String vagueAddr) {
        this.vagueAddr = vagueAddr;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getIsDeposit() {
        return isDeposit;
    }

    public void setIsDeposit(String isDeposit) {
        this.isDeposit = isDeposit;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getCommit_num() {
        return commit_num;
    }

    public void setCommit_num(String commit_num) {
        this.commit_num = commit_num;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getBed_count() {
        return bed_count;
    }

    public List<BedId> getBed_id() {
        return bed_id;
    }

    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public List<String> getRoom_facilities() {
        return room_facilities;
    }

    public List<String> getLimits() {
        return limits;
    }

    public List<Commit> getCommit() {
        return commit;
    }

    public List<RecommendHouse> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendHouse> recommend) {
        this.recommend = recommend;
    }

    public DatePrice getDate_price() {
        return date_price;
    }

    /**
     * 评论
     */
    public static class Commit implements Serializable {
        private String nickname;
        private String face;
        private String content;
        /**
         * ctime has no setter and stays as raw text, so any formatting is done by the reader.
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
