/*
 * Declares one call that submits a user's feedback text.
 */
package com.torvivel.presenter.personal;

public interface IPersonalFeedBackPersenter {
    void submitFeedBack(String uid, String content);
}
