package com.torvivel.entity;

/**
 * 房屋类型 (dictionary 11300): id and its name. Stored in the local greenDAO table HOUSE_TYPE.
 */
public class HouseType {
    private String id;
    private String typeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
