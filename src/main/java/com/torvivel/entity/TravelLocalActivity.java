/*
 * Holds one activity entry as six String fields with chaining setters that return this. Values are
 * stored as given, with no parsing, so every unset field reads as null.
 */
package com.torvivel.entity;

/**
 * 旅拍首页本地活动信息
 */
public class TravelLocalActivity {
  private String actId;
  /**
   * date and price are plain text, so their format is whatever the caller supplies; nothing here
   * checks or converts it.
   */
  private String date;
  private String name;
  private String price;
  private String tag;
  private String titlePic;

  public String getActId() {
    return actId;
  }

  public TravelLocalActivity setActId(String actId) {
    this.actId = actId;
    return this;
  }

  public String getDate() {
    return date;
  }

  public TravelLocalActivity setDate(String date) {
    this.date = date;
    return this;
  }

  public String getName() {
    return name;
  }

  public TravelLocalActivity setName(String name) {
    this.name = name;
    return this;
  }

  public String getPrice() {
    return price;
  }

  public TravelLocalActivity setPrice(String price) {
    this.price = price;
    return this;
  }

  public String getTag() {
    return tag;
  }

  public TravelLocalActivity setTag(String tag) {
    this.tag = tag;
    return this;
  }

  public String getTitlePic() {
    return titlePic;
  }

  public TravelLocalActivity setTitlePic(String titlePic) {
    this.titlePic = titlePic;
    return this;
  }
}
