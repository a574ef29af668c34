package com.torvivel.entity;

/**
 * 房屋设施 (dictionary 10900): id and its name. Stored in the local greenDAO table HOUSE_FACILITIES; isCheck is
 * the screen's tick and is not stored.
 */
public class HouseFacilities extends DictionaryItem {
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
