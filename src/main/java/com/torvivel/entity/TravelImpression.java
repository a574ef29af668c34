/*
 * Mutable holder for one impression's id, name, picture, description, read count and music flag.
 * Its setters return this for chaining, and toString prints all six fields.
 */
package com.torvivel.entity;

/**
 * 印象
 */
public class TravelImpression {
    /**
     * 印象id
     */
    private String impId;
    /**
     * 名称
     */
    private String name;
    /**
     * 图片
     */
    private String pic;
    /**
     * 描述
     */
    private String des;
    /**
     * 阅读
     */
    private String readCount;


    /**
     * Defaults to false, so an instance built without setUseMusic(true) reads false. It is the
     * only non-String field here.
     */
    private  boolean useMusic ;

    public boolean isUseMusic() {
        return useMusic;
    }

    public TravelImpression setUseMusic(boolean useMusic) {
        this.useMusic = useMusic;
        return this;
    }

    public String getName() {
        return name;
    }

    public TravelImpression setName(String name) {
        this.name = name;
        return this;
    }

    public String getPic() {
        return pic;
    }

    public TravelImpression setPic(String pic) {
        this.pic = pic;
        return this;
    }

    public String getDes() {
        return des;
    }

    public TravelImpression setDes(String des) {
        this.des = des;
        return this;
    }

    public String getReadCount() {
        return readCount;
    }

    public TravelImpression setReadCount(String readCount) {
        this.readCount = readCount;
        return this;
    }

    public String getImpId() {
        return impId;
    }

    public TravelImpression setImpId(String impId) {
        this.impId = impId;
        return this;
    }

    @Override
    public String toString() {
        // String fields are quoted but useMusic is printed bare, as in readCount='12',
        // useMusic=false. A null string shows as 'null', while the flag always prints true or
        // false.
        return "TravelImpression{" +
                "impId='" + impId + '\'' +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", des='" + des + '\'' +
                ", readCount='" + readCount + '\'' +
                ", useMusic=" + useMusic +
                '}';
    }
}
