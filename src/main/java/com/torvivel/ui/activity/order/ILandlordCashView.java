/*
 * Receives four string values from a check step, a boolean add result, and calls to show or hide
 * loading. It inherits IBase.
 */
package com.torvivel.ui.activity.order;

import com.torvivel.ui.IBase;

public interface ILandlordCashView extends IBase {
    public void checkSuccess(String account, String receiver, String dealPrice, String available);

    public void addSuccess(boolean status);

    public void showLoadAnim();

    public void disLoadAnim();
}
