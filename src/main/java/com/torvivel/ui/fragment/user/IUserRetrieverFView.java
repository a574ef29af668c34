/*
 * Callbacks for password retrieval: result, loading animation and user value.
 */
package com.torvivel.ui.fragment.user;

public interface IUserRetrieverFView {
    void onSuccess(boolean isChangePwd);

    void showLoadAnim();

    void disLoadAnim();

    void setUser(String user);
}
