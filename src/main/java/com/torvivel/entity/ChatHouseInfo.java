package com.torvivel.entity;

import java.io.Serializable;

/**
 * The house a chat is about, passed to the chat screen under "houseInfo".
 */
public class ChatHouseInfo implements Serializable {
    private int flag;
    private String house_id;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }
}
