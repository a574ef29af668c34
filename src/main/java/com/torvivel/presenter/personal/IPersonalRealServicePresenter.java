/*
 * Declares a verification check and a submission of identity details.
 */
package com.torvivel.presenter.personal;

public interface IPersonalRealServicePresenter {
    void isRealService(String uid);

    void authentication(String name, String number, String numberPic, String type, String uid);
}
