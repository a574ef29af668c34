/*
 * Callbacks for a token request: a result message, plus showing and hiding a loading animation.
 */
package com.torvivel.ui.activity.personal;

import com.torvivel.ui.IBase;

public interface IPersonalAginTokenView extends IBase{
    void gainToken(String message);
    void showLoadingAnim();
    void disLoadingAnim();

}
