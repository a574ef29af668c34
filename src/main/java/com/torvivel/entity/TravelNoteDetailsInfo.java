/*
 * Holds one detail record in typed form: ints for tid, uid, counts, times, type, peopleType and
 * status, a double for price, booleans for two flags, and Strings for text. Chaining setters each
 * assign one field and return this. The class repeats every field of TravelImpressionDetailsInfo
 * and adds startMonth, dayCount, peopleType, price, startTime, endTime and praiseCount. Accessors
 * are listed alphabetically by field name, not in declaration order.
 */
package com.torvivel.entity;

/**
 * 旅拍页旅拍笔记详情页面（详情）
 */
public class TravelNoteDetailsInfo {
    /**
     * All int fields default to 0 when never set, so a record with tid 0 looks the same as one
     * whose tid was never filled in.
     */
    private int tid;
    private int uid;
    /**
     * support and collect default to false.
     */
    private boolean support;
    private boolean collect;
    private String sharePic;
    private String shareName;
    private String shareDes;
    private String cityCode;
    /**
     * startMonth is text while startTime and endTime are ints, and nothing here keeps them in
     * step; setting startTime does not change startMonth.
     */
    private String startMonth;
    private int type;
    /**
     * dayCount is stored as given and is not computed from startTime and endTime.
     */
    private int dayCount;
    private int peopleType;
    /**
     * price is a double, unlike the String price in TravelNotesInfo, so converting between the two
     * needs Double.parseDouble or String.valueOf. An unset price reads as 0.0.
     */
    private double price;
    private int status;
    /**
     * createTime, startTime, endTime and updateTime are ints here but Strings in TravelNotesInfo.
     */
    private int createTime;
    private int startTime;
    private int endTime;
    /**
     * readCount and praiseCount are independent counters; neither setter touches the other.
     */
    private int readCount;
    private int praiseCount;
    private int updateTime;
    private String music;

    public String getCityCode() {
        return cityCode;
    }

    public TravelNoteDetailsInfo setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public boolean isCollect() {
        return collect;
    }

    public TravelNoteDetailsInfo setCollect(boolean collect) {
        this.collect = collect;
        return this;
    }

    public int getCreateTime() {
        return createTime;
    }

    public TravelNoteDetailsInfo setCreateTime(int createTime) {
        this.createTime = createTime;
        return this;
    }

    public int getDayCount() {
        return dayCount;
    }

    public TravelNoteDetailsInfo setDayCount(int dayCount) {
        this.dayCount = dayCount;
        return this;
    }

    public int getEndTime() {
        return endTime;
    }

    public TravelNoteDetailsInfo setEndTime(int endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getMusic() {
        return music;
    }

    public TravelNoteDetailsInfo setMusic(String music) {
        this.music = music;
        return this;
    }

    public int getPeopleType() {
        return peopleType;
    }

    public TravelNoteDetailsInfo setPeopleType(int peopleType) {
        this.peopleType = peopleType;
        return this;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public TravelNoteDetailsInfo setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
        return this;
    }

    public double getPrice() {
        return price;
    }

    public TravelNoteDetailsInfo setPrice(double price) {
        this.price = price;
        return this;
    }

    public int getReadCount() {
        return readCount;
    }

    public TravelNoteDetailsInfo setReadCount(int readCount) {
        this.readCount = readCount;
        return this;
    }

    public String getShareDes() {
        return shareDes;
    }

    public TravelNoteDetailsInfo setShareDes(String shareDes) {
        this.shareDes = shareDes;
        return this;
    }

    public String getShareName() {
        return shareName;
    }

    public TravelNoteDetailsInfo setShareName(String shareName) {
        this.shareName = shareName;
        return this;
    }

    public String getSharePic() {
        return sharePic;
    }

    public TravelNoteDetailsInfo setSharePic(String sharePic) {
        this.sharePic = sharePic;
        return this;
    }

    public String getStartMonth() {
        return startMonth;
    }

    public TravelNoteDetailsInfo setStartMonth(String startMonth) {
        this.startMonth = startMonth;
        return this;
    }

    public int getStartTime() {
        return startTime;
    }

    public TravelNoteDetailsInfo setStartTime(int startTime) {
        this.startTime = startTime;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public TravelNoteDetailsInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public boolean isSupport() {
        return support;
    }

    public TravelNoteDetailsInfo setSupport(boolean support) {
        this.support = support;
        return this;
    }

    public int getTid() {
        return tid;
    }

    public TravelNoteDetailsInfo setTid(int tid) {
        this.tid = tid;
        return this;
    }

    public int getType() {
        return type;
    }

    public TravelNoteDetailsInfo setType(int type) {
        this.type = type;
        return this;
    }

    public int getUid() {
        return uid;
    }

    public TravelNoteDetailsInfo setUid(int uid) {
        this.uid = uid;
        return this;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public TravelNoteDetailsInfo setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
        return this;
    }
}
