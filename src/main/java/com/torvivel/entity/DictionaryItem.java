package com.torvivel.entity;

/**
 * One row of the local dictionary tables (HouseType, HouseFacilities, HouseForbiddingAct): the dictionary id and
 * its name.
 */
public class DictionaryItem {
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
