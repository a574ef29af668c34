package com.torvivel.entity;

/**
 * 入住禁止事项 (dictionary 11000): id and its name. Stored in the local greenDAO table HOUSE_FORBIDDING_ACT; isCheck is
 * the screen's tick and is not stored.
 */
public class HouseForbiddingAct extends DictionaryItem {
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
