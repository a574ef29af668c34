/*
 * Holds one list entry with five String fields and chaining setters that return this. It carries
 * the same fields as TravelLocalActivity except date, and uses id where that class uses actId.
 */
package com.torvivel.entity;

/**
 * 旅拍页列表
 */
public class TravelLocalAvtivityInfo {
    /**
     * The fields are public, so code can assign them directly and bypass the setters, which do
     * nothing beyond assignment anyway.
     */
    public String id;
    public String name;
    public String titlePic;
    public String tag;
    public String price;
    public String getId() {
        return id;
    }

    public TravelLocalAvtivityInfo setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public TravelLocalAvtivityInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public TravelLocalAvtivityInfo setTitlePic(String titlePic) {
        this.titlePic = titlePic;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public TravelLocalAvtivityInfo setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public TravelLocalAvtivityInfo setPrice(String price) {
        this.price = price;
        return this;
    }
}
