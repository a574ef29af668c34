/*
 * Holds one detail record as a mutable bean. Each setter assigns a single field and returns the
 * same instance, so a caller can build the object in one chained expression such as new
 * TravelImpressionDetailsInfo().setTid(5).setUid(9). No field is checked or derived, and each
 * getter hands back exactly what the last setter stored. Fields left unset keep Java defaults: 0
 * for the int fields, false for the two flags and null for the strings.
 */
package com.torvivel.entity;

public class TravelImpressionDetailsInfo {
    /**
     * tid and uid are plain ints, so an unset value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int tid;
    private int uid;
    /**
     * Both flags default to false, so a record built without setSupport or setCollect reports them
     * as false rather than unknown.
     */
    private boolean support;
    private boolean collect;
    private String sharePic;
    private String shareName;
    private String shareDes;
    private String cityCode;
    private int type;
    private int status;
    /**
     * createTime, readCount and updateTime are ints here, while TravelImpressionInfo keeps the
     * same-named values as Strings, so moving data between the two types needs an explicit
     * conversion such as String.valueOf or Integer.parseInt.
     */
    private int createTime;
    private int readCount;
    private int updateTime;
    private String music;

    public int getTid() {
        return tid;
    }

    public TravelImpressionDetailsInfo setTid(int tid) {
        this.tid = tid;
        return this;
    }

    public boolean isSupport() {
        return support;
    }

    public TravelImpressionDetailsInfo setSupport(boolean support) {
        this.support = support;
        return this;
    }

    public boolean isCollect() {
        return collect;
    }

    public TravelImpressionDetailsInfo setCollect(boolean collect) {
        this.collect = collect;
        return this;
    }

    public String getSharePic() {
        return sharePic;
    }

    public TravelImpressionDetailsInfo setSharePic(String sharePic) {
        this.sharePic = sharePic;
        return this;
    }

    public String getShareName() {
        return shareName;
    }

    public TravelImpressionDetailsInfo setShareName(String shareName) {
        this.shareName = shareName;
        return this;
    }

    public String getShareDes() {
        return shareDes;
    }

    public TravelImpressionDetailsInfo setShareDes(String shareDes) {
        this.shareDes = shareDes;
        return this;
    }

    public String getCityCode() {
        return cityCode;
    }

    public TravelImpressionDetailsInfo setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public int getType() {
        return type;
    }

    public TravelImpressionDetailsInfo setType(int type) {
        this.type = type;
        return this;
    }

    public int getUid() {
        return uid;
    }

    public TravelImpressionDetailsInfo setUid(int uid) {
        this.uid = uid;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public TravelImpressionDetailsInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getCreateTime() {
        return createTime;
    }

    public TravelImpressionDetailsInfo setCreateTime(int createTime) {
        this.createTime = createTime;
        return this;
    }

    public int getReadCount() {
        return readCount;
    }

    public TravelImpressionDetailsInfo setReadCount(int readCount) {
        this.readCount = readCount;
        return this;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public TravelImpressionDetailsInfo setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public String getMusic() {
        return music;
    }

    public TravelImpressionDetailsInfo setMusic(String music) {
        this.music = music;
        return this;
    }
}
