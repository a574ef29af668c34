/*
 * Declares the three login entry points: password, verification-code quick login and third-party
 * login.
 */
package com.torvivel.presenter.user;

public interface IUserLoginPresenter {
    void loginPsd(String telphone,String pwd);
    void  loginQuick(String telphone,String code,String inviteCode);
    void  loginThrid(String thirdUid,String type);
}
