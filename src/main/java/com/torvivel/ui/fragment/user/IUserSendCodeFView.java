/*
 * Callback through which a verification-code request reports a message.
 */
package com.torvivel.ui.fragment.user;

public interface IUserSendCodeFView {
    void sendCode(String msg);
}
