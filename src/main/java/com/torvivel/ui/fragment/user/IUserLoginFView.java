/*
 * Callbacks a login screen receives for password login, third-party login and coupon results.
 */
package com.torvivel.ui.fragment.user;

import com.torvivel.entity.UserCoupon;

import java.util.ArrayList;

public interface IUserLoginFView {

    void onPwdSuccess();

    void onSuccessThird(boolean cellPhone);

    void onSuccess(ArrayList<UserCoupon> coupons, String couponUrl);


}
