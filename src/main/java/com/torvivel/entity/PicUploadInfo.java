/*
 * Describes one house picture by a local path, a remote imgUrl or both, plus the imgFirst marker.
 */
package com.torvivel.entity;

/**
 * 待上传/已上传的房源图片：本地路径或网络地址，imgFirst==1 为封面
 */
public class PicUploadInfo {
    private String localPath;
    private String imgUrl;
    /**
     * Has no setter, so it stays 0 unless the field is written directly; an instance built with
     * only setters is never marked as the cover.
     */
    private int imgFirst;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgFirst() {
        return imgFirst;
    }
}
