/*
 * Describes one subject line's booking details: share texts and picture, adult and child prices, a
 * date, stock, a month count, a default price, and two flags for coupon use and collect state. The
 * class implements Serializable, so instances can pass through Java object serialization; its
 * fields are only Strings and booleans, which serialize as they are. Setters return this for
 * chaining, and toString lists every field.
 */
package com.torvivel.entity;

import java.io.Serializable;

public class TravelSubjectLineDetailsInfo implements Serializable {


    /**
     * The price, stock and count fields are strings with no default, so they read as null until
     * set, and no parsing happens here.
     */
    private String tid;
    private String shareName;
    private String sharePic;
    private String shareDes;
    private String adultPrice;
    private String childPrice;
    private String date;
    private String stock;
    /**
     * useCoupon and collect are primitive booleans, so they start false rather than null and
     * cannot express an unknown state.
     */
    private boolean useCoupon;
    private String monthCount;
    private String defaultPrice;
    private boolean collect;

    public String getTid() {
        return tid;
    }

    public TravelSubjectLineDetailsInfo setTid(String tid) {
        this.tid = tid;
        return this;
    }

    public String getShareName() {
        return shareName;
    }

    public TravelSubjectLineDetailsInfo setShareName(String shareName) {
        this.shareName = shareName;
        return this;
    }

    public String getSharePic() {
        return sharePic;
    }

    public TravelSubjectLineDetailsInfo setSharePic(String sharePic) {
        this.sharePic = sharePic;
        return this;
    }

    public String getShareDes() {
        return shareDes;
    }

    public TravelSubjectLineDetailsInfo setShareDes(String shareDes) {
        this.shareDes = shareDes;
        return this;
    }

    public String getAdultPrice() {
        return adultPrice;
    }

    public TravelSubjectLineDetailsInfo setAdultPrice(String adultPrice) {
        this.adultPrice = adultPrice;
        return this;
    }

    public String getChildPrice() {
        return childPrice;
    }

    public TravelSubjectLineDetailsInfo setChildPrice(String childPrice) {
        this.childPrice = childPrice;
        return this;
    }

    public String getDate() {
        return date;
    }

    public TravelSubjectLineDetailsInfo setDate(String date) {
        this.date = date;
        return this;
    }

    public String getStock() {
        return stock;
    }

    public TravelSubjectLineDetailsInfo setStock(String stock) {
        this.stock = stock;
        return this;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }

    /**
     * Like the other setters, this returns this; for example, setUseCoupon(true).setCollect(false)
     * sets both flags on the same instance.
     */
    public TravelSubjectLineDetailsInfo setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
        return this;
    }

    public String getMonthCount() {
        return monthCount;
    }

    public TravelSubjectLineDetailsInfo setMonthCount(String monthCount) {
        this.monthCount = monthCount;
        return this;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public TravelSubjectLineDetailsInfo setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
        return this;
    }

    public boolean isCollect() {
        return collect;
    }

    public TravelSubjectLineDetailsInfo setCollect(boolean collect) {
        this.collect = collect;
        return this;
    }

    @Override
    public String toString() {
        // Booleans are appended bare, as useCoupon=true, while String fields are wrapped in single
        // quotes, and a null String prints as 'null'.
        return "TravelSubjectLineDetailsInfo{" +
                "tid='" + tid + '\'' +
                ", shareName='" + shareName + '\'' +
                ", sharePic='" + sharePic + '\'' +
                ", shareDes='" + shareDes + '\'' +
                ", adultPrice='" + adultPrice + '\'' +
                ", childPrice='" + childPrice + '\'' +
                ", date='" + date + '\'' +
                ", stock='" + stock + '\'' +
                ", useCoupon=" + useCoupon +
                ", monthCount='" + monthCount + '\'' +
                ", defaultPrice='" + defaultPrice + '\'' +
                ", collect=" + collect +
                '}';
    }
}
