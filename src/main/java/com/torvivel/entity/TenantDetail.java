/*
 * Holds the data of a tenant order detail in two shapes at once. A camelCase set serves the newer
 * response: orderId, long times, orderGuestVos, orderDatePrices and a fee breakdown. A snake_case
 * set serves the older one: order_id, text times, landlord, user, customer and price_detail. The
 * two sets are separate fields and nothing here copies one into the other, so readers must use the
 * set that matches the response that filled the object and treat the other as null or 0. It
 * implements Serializable, as do all its nested classes, so it can be passed whole when
 * TenantDetailsGuests also allows that.
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 房客订单详情（data）。新接口为驼峰字段，旧接口为下划线字段
 */
public class TenantDetail implements Serializable {
    private String orderId;
    private String orderNum;
    /**
     * An int, so an absent value reads as 0 and cannot be told from a real 0. It is independent of
     * the older status field.
     */
    private int orderStauts;
    /**
     * createTime, inTime and outTime are longs that read as 0 when absent rather than null, so
     * check for 0 before formatting them.
     */
    private long createTime;
    private long inTime;
    private long outTime;
    /**
     * Text here, while OrderPay.dayNum is an int; convert when copying between them, for example
     * Integer.parseInt("3") gives 3.
     */
    private String dayNum;
    /**
     * Text; parse it before any arithmetic or comparison.
     */
    private String total;
    private String houseId;
    private String houseTitle;
    private String houseTitlePic;
    /**
     * roomnum and officenum are text and are shown or parsed by the reader.
     */
    private String roomnum;
    private String officenum;
    private String nickname;
    /**
     * Getter only; null unless the field is written directly.
     */
    private String landlordPhone;
    private String provinceName;
    private String cityName;
    /**
     * Getter only, while provinceName and cityName have setters.
     */
    private String countyName;
    private String address;
    private String secretNotice;
    private String reallyName;
    private String mobile;
    /**
     * orderGuestVos and orderDatePrices have getters only and are null when absent.
     */
    private List<TenantDetailsGuests> orderGuestVos;
    private List<OrderDatePrices> orderDatePrices;
    /**
     * houseDeposit, offLineAmount and onLineAmount are getter-only text. Parse them before
     * summing: "100" + "50" as strings gives "10050", while the parsed values give 150.
     */
    private String houseDeposit;
    private String offLineAmount;
    private String onLineAmount;
    /**
     * couponAmount and cleanFee are text amounts that can be replaced through their setters.
     */
    private String couponAmount;
    private String cleanFee;
    /**
     * An int flag that reads as 0 when absent; overManFee beside it is getter-only text.
     */
    private int isOverFee;
    private String overManFee;
    /**
     * refundMoney and payPlatform have getters only and stay null unless the fields are written
     * directly.
     */
    private String refundMoney;
    private String payPlatform;

    /**
     * Defaults to false when setIsRealtime is never called.
     */
    private boolean isRealtime;//是否实时预定

    public boolean isRealtime() {
        return isRealtime;
    }

    public void setIsRealtime(boolean isRealtime) {
        this.isRealtime = isRealtime;
    }

    // 以下为旧接口（/order/order/detail）的字段
    private String order_id;
    private String order_num;
    /**
     * Getter only; null unless the field is written directly.
     */
    private String order_uid;
    private String house_id;
    private String house_title;
    private String house_title_pic;
    /**
     * A single text value; nothing here splits it into parts.
     */
    private String house_apartments;
    /**
     * house_price, house_price_total and house_deposit are getter-only text amounts that must be
     * parsed before use.
     */
    private String house_price;
    private String house_price_total;
    private String house_deposit;
    /**
     * in_time and out_time are text, unlike the long inTime and outTime, so the two shapes cannot
     * be mixed when working out nights.
     */
    private String in_time;
    private String out_time;
    /**
     * Text, independent of dayNum in the newer set.
     */
    private String day;
    /**
     * avg_price, clean_price, excess_price and coupon_price are getter-only text; parse them
     * before arithmetic.
     */
    private String avg_price;
    private String clean_price;
    private String excess_price;
    private String coupon_price;
    /**
     * Getter only; null unless the field is written directly.
     */
    private String describe;
    /**
     * A String flag; compare it by value with equals called on the literal so that null yields
     * false.
     */
    private String is_instant;
    private String province;
    private String city;
    private String area;
    /**
     * An int that reads as 0 when absent and is separate from orderStauts.
     */
    private int status;
    /**
     * payment and is_haiwai are getter-only ints that read as 0 when absent.
     */
    private int payment;
    private int is_haiwai;
    /**
     * max_num and min_day are ints here but text in SearchHouseDetail, so convert before comparing
     * across the two.
     */
    private int max_num;
    private int min_day;
    /**
     * landlord has only a getter, while user can be replaced; both are null when absent.
     */
    private Landlord landlord;
    private User user;
    /**
     * Getter only; null rather than empty when absent.
     */
    private List<CustomerMessage> customer;
    /**
     * Declared as the concrete ArrayList with a getter only, so whatever fills it must supply that
     * type.
     */
    private ArrayList<PriceDetails> price_detail;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderStauts() {
        return orderStauts;
    }

    public void setOrderStauts(int orderStauts) {
        this.orderStauts = orderStauts;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    public String getDayNum() {
        return dayNum;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getHouseTitlePic() {
        return houseTitlePic;
    }

    public void setHouseTitlePic(String houseTitlePic) {
        this.houseTitlePic = houseTitlePic;
    }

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLandlordPhone() {
        return landlordPhone;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSecretNotice() {
        return secretNotice;
    }

    public void setSecretNotice(String secretNotice) {
        this.secretNotice = secretNotice;
    }

    public String getReallyName() {
        return reallyName;
    }

    public void setReallyName(String reallyName) {
        this.reallyName = reallyName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<TenantDetailsGuests> getOrderGuestVos() {
        return orderGuestVos;
    }

    public List<OrderDatePrices> getOrderDatePrices() {
        return orderDatePrices;
    }

    public String getHouseDeposit() {
        return houseDeposit;
    }

    public String getOffLineAmount() {
        return offLineAmount;
    }

    public String getOnLineAmount() {
        return onLineAmount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCleanFee() {
        return cleanFee;
    }

    public void setCleanFee(String cleanFee) {
        this.cleanFee = cleanFee;
    }

    public int getIsOverFee() {
        return isOverFee;
    }

    public void setIsOverFee(int isOverFee) {
        this.isOverFee = isOverFee;
    }

    public String getOverManFee() {
        return overManFee;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getOrder_uid() {
        return order_uid;
    }

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public String getHouse_title() {
        return house_title;
    }

    public void setHouse_title(String house_title) {
        this.house_title = house_title;
    }

    public String getHouse_title_pic() {
        return house_title_pic;
    }

    public void setHouse_title_pic(String house_title_pic) {
        this.house_title_pic = house_title_pic;
    }

    public String getHouse_apartments() {
        return house_apartments;
    }

    public void setHouse_apartments(String house_apartments) {
        this.house_apartments = house_apartments;
    }

    public String getHouse_price() {
        return house_price;
    }

    public String getHouse_price_total() {
        return house_price_total;
    }

    public String getHouse_deposit() {
        return house_deposit;
    }

    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getAvg_price() {
        return avg_price;
    }

    public String getClean_price() {
        return clean_price;
    }

    public String getExcess_price() {
        return excess_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getDescribe() {
        return describe;
    }

    public String getIs_instant() {
        return is_instant;
    }

    public void setIs_instant(String is_instant) {
        this.is_instant = is_instant;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPayment() {
        return payment;
    }

    public int getIs_haiwai() {
        return is_haiwai;
    }

    public int getMax_num() {
        return max_num;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public int getMin_day() {
        return min_day;
    }

    public void setMin_day(int min_day) {
        this.min_day = min_day;
    }

    public Landlord getLandlord() {
        return landlord;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<CustomerMessage> getCustomer() {
        return customer;
    }

    public ArrayList<PriceDetails> getPrice_detail() {
        return price_detail;
    }

    /**
     * 每晚价格：hotelDate 为毫秒时间
     */
    public static class OrderDatePrices implements Serializable {
        /**
         * hotelDate is a String even though it holds milliseconds, so use Long.parseLong before
         * building a date; money is text as well.
         */
        private String hotelDate;
        private String money;

        public String getHotelDate() {
            return hotelDate;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }

    /**
     * 旧接口：房东
     */
    public static class Landlord implements Serializable {
        private String nickname;
        /**
         * account is text, and nothing here checks its format.
         */
        private String account;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }

    /**
     * 旧接口：预订人
     */
    public static class User implements Serializable {
        private String name;
        private String account;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }

    /**
     * 旧接口：入住人
     */
    public static class CustomerMessage implements Serializable {
        private String id;
        private String number;
        /**
         * An int that reads as 0 when absent, so a missing type looks the same as an explicit 0.
         */
        private int type;
        private String uname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }

    /**
     * 旧接口：每晚价格
     */
    public static class PriceDetails implements Serializable {
        /**
         * date_time is text with no setter and a format not fixed here, so it cannot be compared
         * with OrderDatePrices.hotelDate without converting.
         */
        private String date_time;
        private String price;

        public String getDate_time() {
            return date_time;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
