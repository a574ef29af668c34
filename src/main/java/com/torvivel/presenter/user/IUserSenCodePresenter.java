/*
 * Declares one call that requests a verification code of a given type for a phone number.
 */
package com.torvivel.presenter.user;

public interface IUserSenCodePresenter {
    void sendCode(String telephone,String type);
}
