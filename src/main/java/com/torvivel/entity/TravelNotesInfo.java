/*
 * Holds one list entry as seventeen public String fields with chaining setters that return this.
 * Counts, times and price stay as text here, where TravelNoteDetailsInfo holds ints and a double
 * for the same-named values. Any arithmetic or comparison therefore requires parsing first, and
 * every field reads as null until set.
 */
package com.torvivel.entity;

/**
 * 旅拍页旅拍笔记
 */
public class TravelNotesInfo {
    /**
     * The fields are public, so code may read or write them without the accessors; the setters add
     * nothing beyond assignment.
     */
    public String id;
    public String uid;
    public String name;
    public String cityCode;
    /**
     * startTime and endTime are text and are not checked for order, so an endTime earlier than
     * startTime is stored unchanged.
     */
    public String startTime;
    public String endTime;
    public String type;
    public String peopleType;
    public String price;
    /**
     * dayCount, readCount and praiseCount are Strings, so comparing them as text misorders values:
     * "9".compareTo("10") is positive, which places 9 after 10.
     */
    public String dayCount;
    public String readCount;
    public String praiseCount;
    public String createTime;
    public String updateTime;
    /**
     * isDel is a String rather than a boolean, so its values are whatever the caller stores;
     * nothing here interprets it.
     */
    public String isDel;
    /**
     * pic and content are kept as given; this class has no sharePic or shareName fields like those
     * in TravelNoteDetailsInfo.
     */
    public String pic;
    public String content;
    public String getUid() {
        return uid;
    }

    public TravelNotesInfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getName() {
        return name;
    }

    public TravelNotesInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getCityCode() {
        return cityCode;
    }

    public TravelNotesInfo setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public String getStartTime() {
        return startTime;
    }

    public TravelNotesInfo setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getEndTime() {
        return endTime;
    }

    public TravelNotesInfo setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getType() {
        return type;
    }

    public TravelNotesInfo setType(String type) {
        this.type = type;
        return this;
    }

    public String getPeopleType() {
        return peopleType;
    }

    public TravelNotesInfo setPeopleType(String peopleType) {
        this.peopleType = peopleType;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public TravelNotesInfo setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getDayCount() {
        return dayCount;
    }

    public TravelNotesInfo setDayCount(String dayCount) {
        this.dayCount = dayCount;
        return this;
    }

    public String getReadCount() {
        return readCount;
    }

    public TravelNotesInfo setReadCount(String readCount) {
        this.readCount = readCount;
        return this;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public TravelNotesInfo setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
        return this;
    }

    public String getCreateTime() {
        return createTime;
    }

    public TravelNotesInfo setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public TravelNotesInfo setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public String getIsDel() {
        return isDel;
    }

    public TravelNotesInfo setIsDel(String isDel) {
        this.isDel = isDel;
        return this;
    }

    public String getPic() {
        return pic;
    }

    public TravelNotesInfo setPic(String pic) {
        this.pic = pic;
        return this;
    }

    public String getContent() {
        return content;
    }

    public TravelNotesInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public String getId() {
        return id;
    }

    public TravelNotesInfo setId(String id) {
        this.id = id;
        return this;
    }
}
