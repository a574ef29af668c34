/*
 * Mutable holder for one collected or liked item. Its fields span several kinds of content: note
 * and impression ids, a name, description, read and praise counts, pictures, tag, a higoId with
 * price and start city, content text, an activity id and a collect type. Each setter returns this,
 * so callers can chain only the fields that apply and leave the rest null. Counts and price are
 * strings and are never parsed here.
 */
package com.torvivel.entity;

/**
 * 我的游记收藏/点赞
 */
public class TravelCollectionInfo {

    /** 游记id */
    private String noteId;
    /** 印象id */
    private String impId;
    /**
     * Nothing in this class ties name, or any other field, to collectType. Each field is
     * independent and stays null until its setter runs.
     */
    private String name;

    /** 描述 */
    private String des;

    /** 阅读计数 */
    private String readCount;

    /** 主图片 */
    private String titlePic;
    /** 标签 */
    private String tag;

    /** 高go id */
    private String higoId;
    /** 参考价 */
    private String price;
    /** 开始城市 */
    private String startCity;

    /**
     * 点赞计数
     */
    private String praiseCount;
    /**
     * 图片
     */
    private String pic;
    /**
     * 内容
     */
    private String content;

    /** 活动id */
    private String actId;

    /** 收藏类型 */
    private String collectType;

    public String getDes() {
        return des;
    }

    public TravelCollectionInfo setDes(String des) {
        this.des = des;
        return this;
    }

    public String getHigoId() {
        return higoId;
    }

    public TravelCollectionInfo setHigoId(String higoId) {
        this.higoId = higoId;
        return this;
    }

    public String getImpId() {
        return impId;
    }

    public TravelCollectionInfo setImpId(String impId) {
        this.impId = impId;
        return this;
    }

    public String getNoteId() {
        return noteId;
    }

    public TravelCollectionInfo setNoteId(String noteId) {
        this.noteId = noteId;
        return this;
    }

    public String getName() {
        return name;
    }

    public TravelCollectionInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public TravelCollectionInfo setTitlePic(String titlePic) {
        this.titlePic = titlePic;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public TravelCollectionInfo setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Returned as the raw string with no currency or number format applied, so display code must
     * format it.
     */
    public String getPrice() {
        return price;
    }

    public TravelCollectionInfo setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getStartCity() {
        return startCity;
    }

    public TravelCollectionInfo setStartCity(String startCity) {
        this.startCity = startCity;
        return this;
    }

    public String getActId() {
        return actId;
    }

    public TravelCollectionInfo setActId(String actId) {
        this.actId = actId;
        return this;
    }

    public String getPic() {
        return pic;
    }

    public TravelCollectionInfo setPic(String pic) {
        this.pic = pic;
        return this;
    }

    /**
     * Counts are strings, so sorting by them compares text: "9" sorts after "10" unless both are
     * parsed first.
     */
    public String getReadCount() {
        return readCount;
    }

    public TravelCollectionInfo setReadCount(String readCount) {
        this.readCount = readCount;
        return this;
    }

    public String getContent() {
        return content;
    }

    public TravelCollectionInfo setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Same as readCount: a string that needs parsing before any numeric comparison or increment.
     */
    public String getPraiseCount() {
        return praiseCount;
    }

    public TravelCollectionInfo setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
        return this;
    }

    /**
     * Returns the stored type string unchanged. The class defines no constants and runs no checks
     * for allowed values.
     */
    public String getCollectType() {
        return collectType;
    }

    public TravelCollectionInfo setCollectType(String collectType) {
        this.collectType = collectType;
        return this;
    }
}
