/*
 * Order confirmation view contract. It takes tenant name and number, the order result as a
 * JSONObject, coupon state and count, the phone from a UserInfo, a countPrice request, and loading
 * toggles.
 */
package com.torvivel.ui.activity.order;

import com.torvivel.entity.UserInfo;

import org.json.JSONObject;

public interface IOrderInfoOkView {
    void personal(String tenantName, String tenantNum);

    void setOrderSuccess(JSONObject orderSuccess);

    void coupon(String couponId, String couponName);

    void setCouponNoUsed();

    void setCouponUsed(int couponCount);

    void showLoadAnim();

    void disLoadAnim();

    void countPrice();

    void setTvPhone(UserInfo detail);
}
