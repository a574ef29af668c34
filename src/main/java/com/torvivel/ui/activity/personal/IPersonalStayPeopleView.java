/*
 * Callbacks for the stay-people list: receiving its adapter, receiving the PersonalListBean
 * entries to check, and showing or hiding the loading animation.
 */
package com.torvivel.ui.activity.personal;

import com.torvivel.entity.PersonalListBean;
import com.torvivel.ui.adapter.PersonalStayPeopleAdapter;

import java.util.List;

public interface IPersonalStayPeopleView   {
    void setPersonalStayPeopleAdapter(PersonalStayPeopleAdapter adapter);

    void showLoadAnim();

    void disLoadAnim();

    void setPersonalStayCheck(List<PersonalListBean> personalList);
}
