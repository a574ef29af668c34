/*
 * Callback through which a phone-binding request reports its coupons and coupon URL.
 */
package com.torvivel.ui.fragment.user;

import com.torvivel.entity.UserCoupon;

import java.util.ArrayList;

public interface IUserBindPhoneFView {
    void onSuccess(ArrayList<UserCoupon> coupons, String couponUrl);
}
