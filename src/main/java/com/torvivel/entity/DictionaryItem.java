package com.torvivel.entity;

/**
 * One row of the local dictionary tables (HouseType, HouseFacilities, HouseForbiddingAct): the dictionary id and
 * its name. isCheck is a checklist screen's tick and is not stored.
 */
public class DictionaryItem {
    private String id;
    private String typeName;
    private boolean isCheck;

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

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
