/*
 * Declares one call that sends a code to a mobile number.
 */
package com.torvivel.presenter.personal;

public interface IPersonalSenCodePresenter {
    void sendCode(String mobile,String codeType);
}
