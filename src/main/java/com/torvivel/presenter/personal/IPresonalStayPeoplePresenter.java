/*
 * Declares loading with a checked-user count, fetching by user id, syncing checked and full lists,
 * and navigating with a key.
 */
package com.torvivel.presenter.personal;

import com.torvivel.entity.PersonalListBean;

import java.util.List;

public interface IPresonalStayPeoplePresenter {
    void initData(int checkUserStayNum);

    void pereson(String uid);

    void setPersonalStayCheck(List<PersonalListBean> personalCheckList, List<PersonalListBean> personalList);

    void doIntent(String checkListKey);
}
