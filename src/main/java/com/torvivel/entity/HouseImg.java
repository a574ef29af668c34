package com.torvivel.entity;

import java.io.Serializable;

/**
 * 房源图片 (house picture). imgFirst "1" marks the cover. localPath is a picture picked on the
 * phone and not uploaded yet; isLoading is true while it uploads.
 */
public class HouseImg implements Serializable {
    private String id;
    private String imgUrl;
    private String imgFirst;
    private String imgDesc;
    private String localPath;
    private boolean isLoading;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgFirst() {
        return imgFirst;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isLoading() {
        return isLoading;
    }
}
