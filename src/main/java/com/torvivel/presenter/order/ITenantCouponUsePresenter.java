package com.torvivel.presenter.order;

public interface ITenantCouponUsePresenter {

    /**
     * Loads the user's coupons for an order of the given total and type.
     */
    void coupon(String uid, double total, String type);
}
