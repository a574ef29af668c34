/*
 * Declares profile updates by user object or avatar, plus a verification check.
 */
package com.torvivel.presenter.personal;

import com.torvivel.entity.UserInfo;

public interface IPersonalDataPresenter {
    void updatePersonal(UserInfo userInfo);

    void updatePicture(String uid,String avatar);

    void isRealService(String uid);
}
