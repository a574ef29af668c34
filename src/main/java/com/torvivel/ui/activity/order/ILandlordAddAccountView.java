/*
 * Callbacks for LandlordAddAccountActivity: the add result, the stored account details, and
 * loading indicator on and off.
 */
package com.torvivel.ui.activity.order;

import com.torvivel.ui.IBase;

public interface ILandlordAddAccountView extends IBase {
    public void onSuccess(boolean status);

    public void accountInfo(String zfb, String receiveName, String receiveNumber);

    public void showLoadAnim();

    public void disLoadAnim();
}
