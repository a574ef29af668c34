/*
 * Declares a presenter that resets a password from a phone number and verification code.
 */
package com.torvivel.presenter.user;

import com.torvivel.presenter.IBasePresenter;

public interface IUserRetrieverPresenter extends IBasePresenter{
    void retriever(String telphone,String code,String pwd);
}
