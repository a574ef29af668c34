/*
 * Callbacks for a feedback screen: the result message, and loading animation on and off.
 */
package com.torvivel.ui.activity.personal;

import com.torvivel.ui.IBase;

public interface IPersonalFeedBackView extends IBase {
    void feedback(String message);
    void showLoadingAnim();
    void disLoadingAnim();
}
