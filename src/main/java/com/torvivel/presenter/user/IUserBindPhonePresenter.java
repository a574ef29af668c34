/*
 * Declares the single call that binds a phone number to a third-party account.
 */
package com.torvivel.presenter.user;

public interface IUserBindPhonePresenter {
    void bindPhone(String telphone, String thirdUsid, String thirdType,String verifyCode,String inviteCode);
}
