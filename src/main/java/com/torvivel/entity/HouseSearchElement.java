/*
 * Models one node of the place-search tree. A node links to its parent only through the parendId
 * string, not by object reference, so the tree is rebuilt by matching ids. Apart from the expanded
 * flag, every value is fixed by the constructor, since no other field has a setter.
 */
package com.torvivel.entity;

/**
 * 地点搜索树的一个节点（一级分类、二级地点、三级地铁站）
 */
public class HouseSearchElement {
    private String id;//节点id，子节点以它作为parendId
    private String contentText;//显示文字
    private int level;//层级 0,1,2
    private String parendId;//父节点id，一级为"-1"
    private boolean hasChildren;
    /**
     * Not taken by the constructor, so each new node starts collapsed as false; setExpanded is the
     * only way to change it.
     */
    private boolean isExpanded;
    private int icon;
    private int icon_selected;
    private String longitude;
    private String latitude;
    private String area;//行政区域编码

    /**
     * Ten positional arguments, several of the same type. Swapping longitude and latitude, or icon
     * and icon_selected, still compiles, so keep the order.
     */
    public HouseSearchElement(String id, String contentText, int level, String parendId, boolean hasChildren,
                              int icon, int icon_selected, String longitude, String latitude, String area) {
        this.id = id;
        this.contentText = contentText;
        this.level = level;
        this.parendId = parendId;
        this.hasChildren = hasChildren;
        this.icon = icon;
        this.icon_selected = icon_selected;
        this.longitude = longitude;
        this.latitude = latitude;
        this.area = area;
    }

    public String getId() {
        return id;
    }

    /**
     * 与getId相同：节点id的文字
     */
    public String getIdText() {
        return id;
    }

    public String getContentText() {
        return contentText;
    }

    public int getLevel() {
        return level;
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

    public int getIcon() {
        return icon;
    }

    public int getIcon_selected() {
        return icon_selected;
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
