package com.torvivel.presenter.order;

public interface ITenantCouponUsePresenter {

    /**
     * The total amount is passed as text, while owner is a double.
     */
    void coupon(String totalAmount, double owner, String orderNumber);
}
