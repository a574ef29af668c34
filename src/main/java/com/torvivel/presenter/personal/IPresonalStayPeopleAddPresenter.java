/*
 * Declares adding a person from a bean and deleting one by string.
 */
package com.torvivel.presenter.personal;

import com.torvivel.entity.PersonalListBean;

public interface IPresonalStayPeopleAddPresenter {
    void addPereson(PersonalListBean addBean);

    void detelePereson(String pereson);
}
