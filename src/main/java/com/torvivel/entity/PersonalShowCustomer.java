/*
 * Wraps one page of frequent-guest entries as a list of PersonalListBean; the list is null until
 * set, and setList keeps the given reference.
 */
package com.torvivel.entity;

import java.util.List;

/**
 * 常用入住人列表（pageInfo）
 */
public class PersonalShowCustomer {
    private List<PersonalListBean> list;

    public List<PersonalListBean> getList() {
        return list;
    }

    public void setList(List<PersonalListBean> list) {
        this.list = list;
    }
}
