/*
 * Declares the call that registers an account with phone, verification code, password and invite
 * code.
 */
package com.torvivel.presenter.user;

public interface IUserRegisterPresenter {
    void register(String telephone,String verfyCode,String pwd,String inviteCode);
}
