/*
 * Declares one call that asks the server whether coupons are enabled.
 */
package com.torvivel.presenter.user;

public interface IUserLoginTotalPresenter {
    /**
     * 检测优惠券是否开启
     */
    void checkcoupon();
}
