/*
 * Receives two TenantUseCoupon lists, common and user, plus loading toggles and an onFailure
 * callback that takes no arguments. It inherits IBase.
 */
package com.torvivel.ui.activity.order;

import com.torvivel.entity.TenantUseCoupon;
import com.torvivel.ui.IBase;

import java.util.ArrayList;

public interface ITenantCouponUseView extends IBase {
    void setData(ArrayList<TenantUseCoupon> commonList, ArrayList<TenantUseCoupon> userList);

    void showLoadAnim();

    void disLoadAnim();

    void onFailure();
}
