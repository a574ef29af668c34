/*
 * Declares one call that posts a comment on an object for a user.
 */
package com.torvivel.presenter.personal;

public interface IPersonalCommentPresenter {
    void commentadd(String uid,String objId,String content,int levent);
}
