package com.torvivel.entity;

/**
 * 位置筛选树的一行 (one row of the old position filter tree). idText is the group's key (e.g. the
 * nearby entry's id), id is the row's own number as text and parendId the id of its parent row
 * ("-1" at the top). isSubwayTwo marks a subway line row.
 */
public class Element {
    private String idText;
    private String contentText;
    private int level;
    private String id;
    private String parendId;
    private boolean hasChildren;
    private boolean isExpanded;
    private boolean isSubwayTwo;
    private int unSelectImg;
    private int selectImg;
    private String longitude;
    private String latitude;
    private String area;

    public Element(String idText, String contentText, int level, String id, String parendId, boolean hasChildren,
                   boolean isExpanded, boolean isSubwayTwo, int unSelectImg, int selectImg, String longitude,
                   String latitude, String area) {
        this.idText = idText;
        this.contentText = contentText;
        this.level = level;
        this.id = id;
        this.parendId = parendId;
        this.hasChildren = hasChildren;
        this.isExpanded = isExpanded;
        this.isSubwayTwo = isSubwayTwo;
        this.unSelectImg = unSelectImg;
        this.selectImg = selectImg;
        this.longitude = longitude;
        this.latitude = latitude;
        this.area = area;
    }

    public String getIdText() {
        return idText;
    }

    public String getContentText() {
        return contentText;
    }

    public int getLevel() {
        return level;
    }

    public String getId() {
        return id;
    }

    public String getParendId() {
        return parendId;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public boolean isSubwayTwo() {
        return isSubwayTwo;
    }

    public int getUnSelectImg() {
        return unSelectImg;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getArea() {
        return area;
    }
}
