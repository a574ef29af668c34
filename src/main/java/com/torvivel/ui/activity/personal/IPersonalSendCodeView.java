/*
 * A single callback that reports whether sending a code succeeded.
 */
package com.torvivel.ui.activity.personal;

public interface IPersonalSendCodeView {
    void sendCode(boolean isSuccess);
}
