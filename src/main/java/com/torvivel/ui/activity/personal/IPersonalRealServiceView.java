/*
 * Callbacks for real-name service: the authentication check state, a title string, and loading
 * animation control.
 */
package com.torvivel.ui.activity.personal;

import com.torvivel.ui.IBase;

public interface IPersonalRealServiceView extends IBase{
    void authentication(boolean ischecked);
    void realService(String realtitle);

    void showLoadingAnim();
    void disLoadingAnim();
}
