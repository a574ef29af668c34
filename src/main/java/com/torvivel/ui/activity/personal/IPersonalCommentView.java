/*
 * Callbacks for the tenant comment screen: a success flag after submitting, and loading animation
 * on and off.
 */
package com.torvivel.ui.activity.personal;

import com.torvivel.ui.IBase;

public interface IPersonalCommentView extends IBase{
    void onSuccess(boolean issuccess);
    void showLoadingAnim();
    void disLoadingAnim();
}
