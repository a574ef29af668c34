/*
 * Callback through which registration reports its coupons and coupon URL.
 */
package com.torvivel.ui.fragment.user;

import com.torvivel.entity.UserCoupon;

import java.util.ArrayList;

public interface IUserRegisterFView {
    void onSuccess(ArrayList<UserCoupon> coupons, String couponUrl);
}
