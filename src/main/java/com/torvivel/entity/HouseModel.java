/*
 * Serializable house-listing record that gathers everything about one house in a single mutable
 * bean. It holds identity, title and cover image, location names and coordinates, room and guest
 * counts, beds, facilities, fees and rules, host and comment data, and flags for which parts of
 * the listing are complete. Most values, including prices, counts and coordinates, are strings
 * that nothing here parses or range-checks. Collections start as empty lists except houseInsides.
 * Getters return the stored list itself rather than a copy, so mutating a returned list changes
 * this record.
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 房源详情
 */
public class HouseModel implements Serializable {
    /**
     * id and houseId, declared further down, are independent fields; setting one never updates the
     * other, so a reader must know which one was filled.
     */
    private String id;
    private String title;
    private String coverImg;
    /**
     * Read through two getters, isCollection and getIsCollection, which return this same field;
     * setIsCollection is its only writer.
     */
    private boolean isCollection;

    /**
     * isOverFee is an int kept apart from the String overFee amount; neither is derived from the
     * other, and it reads 0 until set.
     */
    public int getIsOverFee() {
        return isOverFee;
    }

    public void setIsOverFee(int isOverFee) {
        this.isOverFee = isOverFee;

    }

    private int isOverFee;
    private int roommode;

    /**
     * beforeday and minday, declared later, are strings with no numeric check, and nothing here
     * relates the two.
     */
    private String beforeday;

    public String getBeforeday() {
        return beforeday;
    }

    public void setBeforeday(String beforeday) {
        this.beforeday = beforeday;
    }

    /**
     * price and weekendPrice are strings, so comparing or summing them needs parsing first; a
     * value like "12.50" is stored exactly as given.
     */
    private String price;
    private String cityName;
    private String areaName;
    private String streetName;
    /**
     * maxguest and minguest are separate strings with no check that min does not exceed max; for
     * example min "4" with max "2" is accepted as is.
     */
    private String maxguest;
    private String minguest;
    private String uid;
    private String roomtype;
    private String roomtypeName;
    private String biotope;
    private String sex;

    public boolean isRealtime() {
        return isRealtime;
    }

    public void setIsRealtime(boolean isRealtime) {
        this.isRealtime = isRealtime;
    }

    private String vagueAddr;
    /**
     * isRealtime and isWelcome default to false, so a record built without setting them reads
     * false for both.
     */
    private boolean isRealtime;//是否实时订房
    private boolean isWelcome;//男女不限

    public boolean isWelcome() {
        return isWelcome;
    }

    public void setIsWelcome(boolean isWelcome) {
        this.isWelcome = isWelcome;
    }

    public String getRoomnum() {
        return roomnum;
    }

    public void setRoomnum(String roomnum) {
        this.roomnum = roomnum;
    }

    /**
     * Room, office, bath, kitchen and balcony counts and roomsize are strings, so "2" and "02" are
     * distinct values here and none is checked for being a number.
     */
    private String roomnum;
    private String officenum;
    private String bathnum;
    private String kitchenum;
    private String balconynum;
    private String roomsize;
    /**
     * houseBeds holds HouseBed objects, each carrying its own bedCount, while bedcount below is a
     * separate string total that nothing recomputes from the list.
     */
    private List<HouseBed> houseBeds = new ArrayList<>();
    private String bedcount;
    /**
     * houseInsides is the only collection left null by default, so getHouseInsides returns null
     * until setHouseInsides runs. It holds Integer codes, unlike houseInsideList of HouseInside
     * objects, and the two are never synced.
     */
    private ArrayList<Integer> houseInsides;
    private String introduce;//房源介绍
    private String deposit;
    /**
     * isDeposit is a String rather than a boolean, and no link between it and the deposit amount
     * is enforced.
     */
    private String isDeposit;
    private String cleanFee;
    private String overMan;
    /**
     * overMan and overFee are separate strings; nothing here computes an extra charge from them.
     */
    private String overFee;
    /**
     * outtime and intime are plain strings with no format or order check.
     */
    private String outtime;
    private String intime;
    private String notice;
    private String national;
    private String nationalName;
    private String province;
    private String provinceName;
    private String city;
    /**
     * Location codes and names are separate fields (national/nationalName, province/provinceName,
     * city/cityName, area/areaName); setting a code never fills its name.
     */
    private String area;
    private String address;
    private String doornum;
    private String secretNotice;
    /**
     * status is a free string; no set of allowed values is enforced here.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The lists below start empty and non-null, so getters can be iterated at once; a setter given
     * null removes that guarantee.
     */
    private List<HouseImg> houseImgs = new ArrayList<>();
    private List<HouseInside> houseInsideList = new ArrayList<>();
    private List<HouseLimit> houseLimitList = new ArrayList<>();
    /**
     * userCommon stays null until setUserCommon runs. Serializing this record succeeds only if
     * HouseUser and every list element type here are serializable too.
     */
    private HouseUser userCommon;
    private List<HouseComment> commentList = new ArrayList<>();
    private String weekendPrice;

    //房源具有的周末
    private ArrayList<Integer> weekend = new ArrayList<>();


    public String getBiotope() {
        return biotope;
    }

    public void setBiotope(String biotope) {
        this.biotope = biotope;
    }

    //判断房源各项目是否完善
    private boolean houseInfoFinish, houseDescFinish, housePriceFinish, houseImgFinish, houseFalictFinish;

    public boolean isHouseInfoFinish() {
        return houseInfoFinish;
    }

    public void setHouseInfoFinish(boolean houseInfoFinish) {
        this.houseInfoFinish = houseInfoFinish;
    }

    public boolean isHouseDescFinish() {
        return houseDescFinish;
    }

    public void setHouseDescFinish(boolean houseDescFinish) {
        this.houseDescFinish = houseDescFinish;
    }

    public boolean isHousePriceFinish() {
        return housePriceFinish;
    }

    public void setHousePriceFinish(boolean housePriceFinish) {
        this.housePriceFinish = housePriceFinish;
    }

    public boolean isHouseImgFinish() {
        return houseImgFinish;
    }

    public void setHouseImgFinish(boolean houseImgFinish) {
        this.houseImgFinish = houseImgFinish;
    }

    public boolean isHouseFalictFinish() {
        return houseFalictFinish;
    }

    public void setHouseFalictFinish(boolean houseFalictFinish) {
        this.houseFalictFinish = houseFalictFinish;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    private String createDate;

    /**
     * avgLevel is the only float here and defaults to 0.0, while commentCount is a string; neither
     * is kept consistent with commentList.
     */
    private float avgLevel;
    private String commentCount;
    private String avatar;

    public String getNationalName() {
        return nationalName;
    }

    public void setNationalName(String nationalName) {
        this.nationalName = nationalName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    /**
     * Independent of id above; setting either leaves the other unchanged.
     */
    private String houseId;

    public List<HouseSuggest> getSuggestList() {
        return suggestList;
    }

    public void setSuggestList(List<HouseSuggest> suggestList) {
        this.suggestList = suggestList;
    }

    /**
     * suggestList and otherList both hold HouseSuggest items but are separate lists; filling one
     * leaves the other empty.
     */
    private List<HouseSuggest> suggestList = new ArrayList<>();

    /**
     * Coordinates are strings, so they must be parsed before any distance math and are not
     * range-checked.
     */
    private String longitude;
    private String latitude;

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

    /**
     * Returns the same field as getIsCollection below.
     */
    public boolean isCollection() {
        return isCollection;
    }

    public String getVagueAddr() {
        return vagueAddr;
    }

    public void setVagueAddr(String vagueAddr) {
        this.vagueAddr = vagueAddr;
    }

    /**
     * totalStock is a string, so an unset stock (null) and a stock of "0" are distinct.
     */
    private String totalStock;

    public String getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(String totalStock) {
        this.totalStock = totalStock;
    }

    public String getMinday() {
        return minday;
    }

    public void setMinday(String minday) {
        this.minday = minday;
    }

    private String minday;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public String getWeekendPrice() {
        return weekendPrice;
    }

    public void setWeekendPrice(String weekendPrice) {
        this.weekendPrice = weekendPrice;
    }


    public String getRoomsize() {
        return roomsize;
    }

    public void setRoomsize(String roomsize) {
        this.roomsize = roomsize;
    }

    /**
     * Returns the stored list itself; adding to it changes this record without calling setWeekend.
     */
    public ArrayList<Integer> getWeekend() {
        return weekend;
    }

    public void setWeekend(ArrayList<Integer> weekend) {
        this.weekend = weekend;
    }

    public String getOfficenum() {
        return officenum;
    }

    public void setOfficenum(String officenum) {
        this.officenum = officenum;
    }

    public String getBathnum() {
        return bathnum;
    }

    public void setBathnum(String bathnum) {
        this.bathnum = bathnum;
    }

    public String getKitchenum() {
        return kitchenum;
    }

    public void setKitchenum(String kitchenum) {
        this.kitchenum = kitchenum;
    }

    public String getBalconynum() {
        return balconynum;
    }

    public void setBalconynum(String balconynum) {
        this.balconynum = balconynum;
    }

    public List<HouseBed> getHouseBeds() {
        return houseBeds;
    }

    public void setHouseBeds(List<HouseBed> houseBeds) {
        this.houseBeds = houseBeds;
    }

    public String getBedcount() {
        return bedcount;
    }

    public void setBedcount(String bedcount) {
        this.bedcount = bedcount;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getIsDeposit() {
        return isDeposit;
    }

    public void setIsDeposit(String isDeposit) {
        this.isDeposit = isDeposit;
    }

    /**
     * May return null, since houseInsides has no initial value.
     */
    public ArrayList<Integer> getHouseInsides() {
        return houseInsides;
    }

    public void setHouseInsides(ArrayList<Integer> houseInsides) {
        this.houseInsides = houseInsides;
    }

    public String getCleanFee() {
        return cleanFee;
    }

    public void setCleanFee(String cleanFee) {
        this.cleanFee = cleanFee;
    }

    public String getOverMan() {
        return overMan;
    }

    public void setOverMan(String overMan) {
        this.overMan = overMan;
    }

    public String getOverFee() {
        return overFee;
    }

    public void setOverFee(String overFee) {
        this.overFee = overFee;
    }


    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNational() {
        return national;
    }

    public void setNational(String national) {
        this.national = national;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDoornum() {
        return doornum;
    }

    public void setDoornum(String doornum) {
        this.doornum = doornum;
    }

    public String getSecretNotice() {
        return secretNotice;
    }

    public void setSecretNotice(String secretNotice) {
        this.secretNotice = secretNotice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<HouseImg> getHouseImgs() {
        return houseImgs;
    }

    public void setHouseImgs(List<HouseImg> houseImgs) {
        this.houseImgs = houseImgs;
    }

    public List<HouseInside> getHouseInsideList() {
        return houseInsideList;
    }

    public void setHouseInsideList(List<HouseInside> houseInsideList) {
        this.houseInsideList = houseInsideList;
    }

    public List<HouseLimit> getHouseLimitList() {
        return houseLimitList;
    }

    public void setHouseLimitList(List<HouseLimit> houseLimitList) {
        this.houseLimitList = houseLimitList;
    }

    public HouseUser getUserCommon() {
        return userCommon;
    }

    public void setUserCommon(HouseUser userCommon) {
        this.userCommon = userCommon;
    }

    public List<HouseComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<HouseComment> commentList) {
        this.commentList = commentList;
    }

    public int getRoommode() {
        return roommode;
    }

    public void setRoommode(int roommode) {
        this.roommode = roommode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getMaxguest() {
        return maxguest;
    }

    public void setMaxguest(String maxguest) {
        this.maxguest = maxguest;
    }

    public String getMinguest() {
        return minguest;
    }

    public void setMinguest(String minguest) {
        this.minguest = minguest;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public String getRoomtypeName() {
        return roomtypeName;
    }

    public void setRoomtypeName(String roomtypeName) {
        this.roomtypeName = roomtypeName;
    }

    public float getAvgLevel() {
        return avgLevel;
    }

    public void setAvgLevel(float avgLevel) {
        this.avgLevel = avgLevel;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public List<HouseSuggest> getOtherList() {
        return otherList;
    }

    public void setOtherList(List<HouseSuggest> otherList) {
        this.otherList = otherList;
    }

    /**
     * Starts empty like suggestList and changes only through setOtherList or by mutating the list
     * getOtherList returns.
     */
    private List<HouseSuggest> otherList = new ArrayList<>();
    /**
     * refundRule is a free string that nothing here parses.
     */
    private String refundRule;

    public String getRefundRule() {
        return refundRule;
    }

    public void setRefundRule(String refundRule) {
        this.refundRule = refundRule;
    }
}
