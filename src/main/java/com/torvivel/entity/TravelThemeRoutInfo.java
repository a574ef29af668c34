/*
 * Holds one theme route that carries an end city where TravelThemeRout has a start city: higoId,
 * name, endCity, tag, price and title picture, all strings set through setters that return this.
 * It has no toString override, so printing an instance shows Object's default text rather than its
 * fields.
 */
package com.torvivel.entity;

public class TravelThemeRoutInfo {

    /**
     * All six fields begin null, and price is text, so any numeric use requires parsing by the
     * caller.
     */
    private String higoId ;
    private String name ;
    private String endCity ;
    private String tag ;
    private String price ;
    private String titlePic ;

    public String getEndCity() {
        return endCity;
    }

    public TravelThemeRoutInfo setEndCity(String endCity) {
        this.endCity = endCity;
        return this;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public TravelThemeRoutInfo setTitlePic(String titlePic) {
        this.titlePic = titlePic;
        return this;
    }

    public String getName() {
        return name;
    }

    public TravelThemeRoutInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public TravelThemeRoutInfo setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public TravelThemeRoutInfo setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getHigoId() {
        return higoId;
    }

    public TravelThemeRoutInfo setHigoId(String higoId) {
        this.higoId = higoId;
        return this;
    }
}
