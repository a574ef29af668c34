/*
 * Carries one record entirely as String fields, including the ones named as counts and times, with
 * chaining setters that store the argument unchanged and return this. Nothing is parsed or
 * validated, so a value such as readCount "12" stays text. Any field never set reads as null
 * rather than as an empty string or zero.
 */
package com.torvivel.entity;

public class TravelImpressionInfo {
    /**
     * id and uid are Strings rather than the ints used in TravelImpressionDetailsInfo, so
     * comparing them across the two types needs Integer.parseInt or String.valueOf first.
     */
    private String id;
    private String name;
    private String pic;
    private String cityCode;
    private String type;
    private String uid;
    private String status;
    private String createTime;
    /**
     * Because readCount is text, sorting or adding counts requires parsing first; compared as
     * Strings, "9" sorts after "10".
     */
    private String readCount;
    private String updateTime;
    /**
     * content has no counterpart in TravelImpressionDetailsInfo, which instead carries sharePic,
     * shareName and shareDes.
     */
    private String content;
    private String music;

    public String getMusic() {
        return music;
    }

    public TravelImpressionInfo setMusic(String music) {
        this.music = music;
        return this;
    }

    public String getId() {
        return id;
    }

    public TravelImpressionInfo setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public TravelImpressionInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getPic() {
        return pic;
    }

    public TravelImpressionInfo setPic(String pic) {
        this.pic = pic;
        return this;
    }

    public String getCityCode() {
        return cityCode;
    }

    public TravelImpressionInfo setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public String getType() {
        return type;
    }

    public TravelImpressionInfo setType(String type) {
        this.type = type;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public TravelImpressionInfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public TravelImpressionInfo setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getCreateTime() {
        return createTime;
    }

    public TravelImpressionInfo setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public String getReadCount() {
        return readCount;
    }

    public TravelImpressionInfo setReadCount(String readCount) {
        this.readCount = readCount;
        return this;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public TravelImpressionInfo setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public String getContent() {
        return content;
    }

    public TravelImpressionInfo setContent(String content) {
        this.content = content;
        return this;
    }
}
