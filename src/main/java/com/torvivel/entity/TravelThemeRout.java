/*
 * Holds one theme route entry as strings: higoId, name, price, start city, tag and title picture.
 * Setters assign their field and return this for chaining. toString prints every field in single
 * quotes, with unset fields shown as 'null'.
 */
package com.torvivel.entity;

public class TravelThemeRout {
    /**
     * No field has a default or a check, so price can hold any text or be null.
     */
    private String higoId;
    private String name;
    private String price;
    private String startCity;
    private String tag;
    private String titlePic;

    public String getHigoId() {
        return higoId;
    }

    public TravelThemeRout setHigoId(String higoId) {
        this.higoId = higoId;
        return this;
    }

    public String getName() {
        return name;
    }

    public TravelThemeRout setName(String name) {
        this.name = name;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public TravelThemeRout setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getStartCity() {
        return startCity;
    }

    public TravelThemeRout setStartCity(String startCity) {
        this.startCity = startCity;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public TravelThemeRout setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public TravelThemeRout setTitlePic(String titlePic) {
        this.titlePic = titlePic;
        return this;
    }

    @Override
    public String toString() {
        // For example, an instance with only name set to Lake prints
        // TravelThemeRout{higoId='null', name='Lake', price='null', startCity='null', tag='null',
        // titlePic='null'}.
        return "TravelThemeRout{" +
                "higoId='" + higoId + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", startCity='" + startCity + '\'' +
                ", tag='" + tag + '\'' +
                ", titlePic='" + titlePic + '\'' +
                '}';
    }
}
