/*
 * Carries a house in two shapes inside one class. On the publishing side it holds houseId, state,
 * matingFacility, the nested parts and the finish flags. On the list side it holds the flat fields
 * that fromJson reads from a JSONObject. The two sides never copy into each other: a house built
 * by fromJson has house_id set while houseId stays null, and a house built for publishing has null
 * list fields. HouseInfoBean's own constructor adds a room type and an empty bed list, so even the
 * deepest parts exist on a fresh object. Getters hand out the stored objects themselves, so
 * changing a returned part or array changes this house.
 */
package com.torvivel.entity;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 房源 (a landlord's house as the publishing screens edit it). The no-argument constructor creates
 * every nested part, so new HouseInfo().getPriceRule().setCleanFee(..) works; a changed part is sent
 * alone in a new HouseInfo together with houseId. Numbers are text. The is*Finish flags are "1"
 * when that part of the house is complete and "0" when not. The snake_case members are the old
 * search and collection lists' house.
 */
public class HouseInfo implements Serializable {
    /**
     * houseId is separate from house_id below. setHouseId never touches house_id and fromJson
     * never touches houseId, so code must read the one its source fills.
     */
    private String houseId;
    /**
     * state is kept as given; nothing here checks or maps its value.
     */
    private String state;
    /**
     * matingFacility is not created by the constructor, so it is null until setMatingFacility
     * runs. The setter stores the caller's array, not a copy, so later writes to that array show
     * up here.
     */
    private int[] matingFacility;
    /**
     * Each nested part starts as a new empty bean from the constructor. A setter can replace it
     * with another instance or with null, and after null, chained calls such as
     * getHouseResourceAddr().getCity() throw NullPointerException.
     */
    private HouseResourceAddrBean houseResourceAddr;
    private HouseResourceTypeBean houseResourceType;
    private HouseResourceInfoBean houseResourceInfo;
    private HouseInfoBean houseInfo;
    private PriceRuleBean priceRule;
    private DealRuleBean dealRule;
    private InhomeRuleBean inhomeRule;
    /**
     * The finish flags start as null. Because they are Strings, test them with "1".equals(flag),
     * which gives false for null; flag.equals("1") would throw on an unset flag.
     */
    private String isHouseImgFinish;
    private String isHouseInfoFinish;
    private String isHouseDescFinish;
    private String isHousePriceFinish;
    private String isHouseFalictFinish;

    // Keys of the old search and collection lists.
    private String house_id;
    /**
     * Like house_id, these fields are read by fromJson with optString, so after that call each
     * holds text, "" when the key was absent, never null.
     */
    private String uid;
    private String title;
    private String title_pic;
    private String price;
    private String city;
    private String area;
    /**
     * apartments_shi and apartments_ting have getters but no setters, so fromJson is the only
     * place in this class that fills them.
     */
    private String apartments_shi;
    private String apartments_ting;
    private String sex;
    private String max_num;
    private String commit_num;
    private String iscollection;

    /**
     * Creates the seven nested parts; matingFacility, the five flags and every text field stay
     * null. The order of the calls does not matter, since no part reads another.
     */
    public HouseInfo() {
        houseResourceAddr = new HouseResourceAddrBean();
        houseResourceType = new HouseResourceTypeBean();
        houseResourceInfo = new HouseResourceInfoBean();
        houseInfo = new HouseInfoBean();
        priceRule = new PriceRuleBean();
        dealRule = new DealRuleBean();
        inhomeRule = new InhomeRuleBean();
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the stored array itself, so writing into it, e.g. getMatingFacility()[0] = 5,
     * changes this house without a setter call; on a fresh object it returns null.
     */
    public int[] getMatingFacility() {
        return matingFacility;
    }

    public void setMatingFacility(int[] matingFacility) {
        this.matingFacility = matingFacility;
    }

    public HouseResourceAddrBean getHouseResourceAddr() {
        return houseResourceAddr;
    }

    public void setHouseResourceAddr(HouseResourceAddrBean houseResourceAddr) {
        this.houseResourceAddr = houseResourceAddr;
    }

    public HouseResourceTypeBean getHouseResourceType() {
        return houseResourceType;
    }

    public void setHouseResourceType(HouseResourceTypeBean houseResourceType) {
        this.houseResourceType = houseResourceType;
    }

    /**
     * houseResourceInfo has no setter, so in this class it can only be filled through the bean
     * this getter returns.
     */
    public HouseResourceInfoBean getHouseResourceInfo() {
        return houseResourceInfo;
    }

    /**
     * Returns the nested HouseInfoBean, not a HouseInfo; room size, guest counts, room type and
     * beds live in it.
     */
    public HouseInfoBean getHouseInfo() {
        return houseInfo;
    }

    /**
     * Setting null makes getHouseInfo().getHouseBeds() throw. To reset the part, pass a new
     * HouseInfoBean instead, which comes with its own empty bed list.
     */
    public void setHouseInfo(HouseInfoBean houseInfo) {
        this.houseInfo = houseInfo;
    }

    public PriceRuleBean getPriceRule() {
        return priceRule;
    }

    public void setPriceRule(PriceRuleBean priceRule) {
        this.priceRule = priceRule;
    }

    public DealRuleBean getDealRule() {
        return dealRule;
    }

    public void setDealRule(DealRuleBean dealRule) {
        this.dealRule = dealRule;
    }

    public InhomeRuleBean getInhomeRule() {
        return inhomeRule;
    }

    public void setInhomeRule(InhomeRuleBean inhomeRule) {
        this.inhomeRule = inhomeRule;
    }

    /**
     * Returns the flag as text, not a boolean, despite the is prefix, so it cannot stand alone as
     * an if condition.
     */
    public String isHouseImgFinish() {
        return isHouseImgFinish;
    }

    public void setHouseImgFinish(String isHouseImgFinish) {
        this.isHouseImgFinish = isHouseImgFinish;
    }

    public String isHouseInfoFinish() {
        return isHouseInfoFinish;
    }

    public void setHouseInfoFinish(String isHouseInfoFinish) {
        this.isHouseInfoFinish = isHouseInfoFinish;
    }

    public String isHouseDescFinish() {
        return isHouseDescFinish;
    }

    public void setHouseDescFinish(String isHouseDescFinish) {
        this.isHouseDescFinish = isHouseDescFinish;
    }

    public String isHousePriceFinish() {
        return isHousePriceFinish;
    }

    public void setHousePriceFinish(String isHousePriceFinish) {
        this.isHousePriceFinish = isHousePriceFinish;
    }

    public String isHouseFalictFinish() {
        return isHouseFalictFinish;
    }

    public void setHouseFalictFinish(String isHouseFalictFinish) {
        this.isHouseFalictFinish = isHouseFalictFinish;
    }

    /**
     * Reads a house of the old search and collection lists (snake_case keys); a missing key gives "".
     */
    public static HouseInfo fromJson(JSONObject json) {
        // Starts from the no-argument constructor, so the nested parts exist but stay empty; only
        // the thirteen snake_case fields are read from the JSON.
        HouseInfo houseInfo = new HouseInfo();
        // optString turns a non-string value into text, e.g. a numeric house_id of 1024 becomes
        // "1024", and yields "" for a missing key. A null json throws NullPointerException on this
        // first call.
        houseInfo.house_id = json.optString("house_id");
        houseInfo.uid = json.optString("uid");
        houseInfo.title = json.optString("title");
        houseInfo.title_pic = json.optString("title_pic");
        // price is read as text, so 99.5 in the JSON becomes "99.5"; nothing parses or checks it.
        houseInfo.price = json.optString("price");
        houseInfo.city = json.optString("city");
        houseInfo.area = json.optString("area");
        houseInfo.apartments_shi = json.optString("apartments_shi");
        houseInfo.apartments_ting = json.optString("apartments_ting");
        houseInfo.sex = json.optString("sex");
        houseInfo.max_num = json.optString("max_num");
        houseInfo.commit_num = json.optString("commit_num");
        houseInfo.iscollection = json.optString("iscollection");
        // houseId, state, matingFacility and the flags come back null, so users of this result
        // should read getHouse_id, not getHouseId.
        return houseInfo;
    }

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

    public String getApartments_shi() {
        return apartments_shi;
    }

    public String getApartments_ting() {
        return apartments_ting;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMax_num() {
        return max_num;
    }

    public void setMax_num(String max_num) {
        this.max_num = max_num;
    }

    public String getCommit_num() {
        return commit_num;
    }

    public void setCommit_num(String commit_num) {
        this.commit_num = commit_num;
    }

    /**
     * Returns the text as read, "" when the key was missing, so Integer.parseInt on it can throw;
     * compare it with equals instead.
     */
    public String getIscollection() {
        return iscollection;
    }

    public void setIscollection(String iscollection) {
        this.iscollection = iscollection;
    }

    /**
     * 地址 (address): region codes with their names, coordinates and the street address.
     */
    public static class HouseResourceAddrBean implements Serializable {
        /**
         * This address id is its own value; nothing here links it to the outer houseId.
         */
        private String id;
        private String national;
        private String nationalName;
        private String province;
        private String provinceName;
        private String city;
        private String cityName;
        private String area;
        private String areaName;
        /**
         * Coordinates are text in latitude, longitude order; parse both before map or distance
         * work.
         */
        private String latitude;
        private String longitude;
        /**
         * biotope, doornum, vagueAddr and address are separate text fields, and none is built from
         * the others or from the region names.
         */
        private String biotope;
        private String doornum;
        private String vagueAddr;
        private String address;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNational() {
            return national;
        }

        public void setNational(String national) {
            this.national = national;
        }

        public String getNationalName() {
            return nationalName;
        }

        public void setNationalName(String nationalName) {
            this.nationalName = nationalName;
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

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getBiotope() {
            return biotope;
        }

        public void setBiotope(String biotope) {
            this.biotope = biotope;
        }

        public String getDoornum() {
            return doornum;
        }

        public void setDoornum(String doornum) {
            this.doornum = doornum;
        }

        public String getVagueAddr() {
            return vagueAddr;
        }

        public void setVagueAddr(String vagueAddr) {
            this.vagueAddr = vagueAddr;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * 房源类型 (house type code) and 出租方式 (rent mode: "1", "2" or "3").
     */
    public static class HouseResourceTypeBean implements Serializable {
        /**
         * Both values are text and null until set, so a rent mode is held as a string such as "2",
         * never as a number.
         */
        private String roomtype;
        private String roommode;

        public String getRoomtype() {
            return roomtype;
        }

        public void setRoomtype(String roomtype) {
            this.roomtype = roomtype;
        }

        public String getRoommode() {
            return roommode;
        }

        public void setRoommode(String roommode) {
            this.roommode = roommode;
        }
    }

    /**
     * 描述 (description): title, introduction, traffic and surroundings.
     */
    public static class HouseResourceInfoBean implements Serializable {
        /**
         * All four texts start as null; no length limit or trimming is applied here.
         */
        private String title;
        private String introduce;
        private String trafficIntro;
        private String nearbyIntro;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getTrafficIntro() {
            return trafficIntro;
        }

        public void setTrafficIntro(String trafficIntro) {
            this.trafficIntro = trafficIntro;
        }

        public String getNearbyIntro() {
            return nearbyIntro;
        }

        public void setNearbyIntro(String nearbyIntro) {
            this.nearbyIntro = nearbyIntro;
        }
    }

    /**
     * 房间信息 (room info): size, same-type count, guests, rooms and beds.
     */
    public static class HouseInfoBean implements Serializable {
        /**
         * The counts are text. Nothing here checks that guestNum is at most maxguestNum, or that
         * sameTypeNum is positive.
         */
        private String roomsize;
        private String sameTypeNum;
        private String guestNum;
        private String maxguestNum;
        private RoomTypeBean roomType;
        private List<HouseBedsBean> houseBeds;

        /**
         * Because roomType and an empty ArrayList are created here, a fresh bean never returns
         * null from getRoomType or getHouseBeds, and beds can be added at once with
         * getHouseBeds().add(bed).
         */
        public HouseInfoBean() {
            roomType = new RoomTypeBean();
            houseBeds = new ArrayList<HouseBedsBean>();
        }

        public String getRoomsize() {
            return roomsize;
        }

        public void setRoomsize(String roomsize) {
            this.roomsize = roomsize;
        }

        public String getSameTypeNum() {
            return sameTypeNum;
        }

        public void setSameTypeNum(String sameTypeNum) {
            this.sameTypeNum = sameTypeNum;
        }

        public String getGuestNum() {
            return guestNum;
        }

        public void setGuestNum(String guestNum) {
            this.guestNum = guestNum;
        }

        public String getMaxguestNum() {
            return maxguestNum;
        }

        public void setMaxguestNum(String maxguestNum) {
            this.maxguestNum = maxguestNum;
        }

        public RoomTypeBean getRoomType() {
            return roomType;
        }

        public void setRoomType(RoomTypeBean roomType) {
            this.roomType = roomType;
        }

        /**
         * Returns the live list, so adding or removing a bed through it changes this bean
         * directly.
         */
        public List<HouseBedsBean> getHouseBeds() {
            return houseBeds;
        }

        /**
         * Stores the caller's list, not a copy; passing null makes a later getHouseBeds().add(..)
         * throw.
         */
        public void setHouseBeds(List<HouseBedsBean> houseBeds) {
            this.houseBeds = houseBeds;
        }

        /**
         * 户型 (rooms, offices, kitchens, bathrooms, balconies).
         */
        public static class RoomTypeBean implements Serializable {
            /**
             * Five counts as text, each null until set; none is checked against the others.
             */
            private String roomnum;
            private String officenum;
            private String kitchenum;
            private String bathnum;
            private String balconynum;

            public String getRoomnum() {
                return roomnum;
            }

            public void setRoomnum(String roomnum) {
                this.roomnum = roomnum;
            }

            public String getOfficenum() {
                return officenum;
            }

            public void setOfficenum(String officenum) {
                this.officenum = officenum;
            }

            public String getKitchenum() {
                return kitchenum;
            }

            public void setKitchenum(String kitchenum) {
                this.kitchenum = kitchenum;
            }

            public String getBathnum() {
                return bathnum;
            }

            public void setBathnum(String bathnum) {
                this.bathnum = bathnum;
            }

            public String getBalconynum() {
                return balconynum;
            }

            public void setBalconynum(String balconynum) {
                this.balconynum = balconynum;
            }
        }

        /**
         * 床铺 (one bed).
         */
        public static class HouseBedsBean implements Serializable {
            /**
             * A bed carries its own houseId, which nothing here ties to the outer house's houseId.
             * bedLong, bedWide and bedCount are text, null until set.
             */
            private String id;
            private String houseId;
            private String bedName;
            private String bedType;
            private String bedLong;
            private String bedWide;
            private String bedCount;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getHouseId() {
                return houseId;
            }

            public void setHouseId(String houseId) {
                this.houseId = houseId;
            }

            public String getBedName() {
                return bedName;
            }

            public void setBedName(String bedName) {
                this.bedName = bedName;
            }

            public String getBedType() {
                return bedType;
            }

            public void setBedType(String bedType) {
                this.bedType = bedType;
            }

            public String getBedLong() {
                return bedLong;
            }

            public void setBedLong(String bedLong) {
                this.bedLong = bedLong;
            }

            public String getBedWide() {
                return bedWide;
            }

            public void setBedWide(String bedWide) {
                this.bedWide = bedWide;
            }

            public String getBedCount() {
                return bedCount;
            }

            public void setBedCount(String bedCount) {
                this.bedCount = bedCount;
            }
        }
    }

    /**
     * 价格 (prices): day price, deposit and cleaning fee.
     */
    public static class PriceRuleBean implements Serializable {
        /**
         * All three amounts are text, null until set. Any sum needs parsing first, e.g. new
         * BigDecimal("188.00"), and a non-numeric value would throw there, not here.
         */
        private String dayPrice;
        private String deposit;
        private String cleanFee;

        public String getDayPrice() {
            return dayPrice;
        }

        public void setDayPrice(String dayPrice) {
            this.dayPrice = dayPrice;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getCleanFee() {
            return cleanFee;
        }

        public void setCleanFee(String cleanFee) {
            this.cleanFee = cleanFee;
        }
    }

    /**
     * 交易规则 (refund rule).
     */
    public static class DealRuleBean implements Serializable {
        /**
         * refundRule is a single text value; nothing here lists or checks the allowed rules.
         */
        private String refundRule;

        public String getRefundRule() {
            return refundRule;
        }

        public void setRefundRule(String refundRule) {
            this.refundRule = refundRule;
        }
    }

    /**
     * 入住规则 (stay rules): longest and shortest stay, sex, whether all are welcome, and the
     * forbidden acts (houseLimitList, ids).
     */
    public static class InhomeRuleBean implements Serializable {
        /**
         * maxday has a getter but no setter, so in this class it can be read but not filled, while
         * minday has both. Nothing checks minday against maxday.
         */
        private String maxday;
        private String minday;
        private String sex;
        /**
         * isWelcome is text, and isIsWelcome returns that text, not a boolean.
         */
        private String isWelcome;
        /**
         * houseLimitList is null until set. The setter keeps the caller's array and the getter
         * returns that same array, so edits on either side are shared.
         */
        private int[] houseLimitList;

        public String getMaxday() {
            return maxday;
        }

        public String getMinday() {
            return minday;
        }

        public void setMinday(String minday) {
            this.minday = minday;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String isIsWelcome() {
            return isWelcome;
        }

        public void setIsWelcome(String isWelcome) {
            this.isWelcome = isWelcome;
        }

        public int[] getHouseLimitList() {
            return houseLimitList;
        }

        public void setHouseLimitList(int[] houseLimitList) {
            this.houseLimitList = houseLimitList;
        }
    }
}
