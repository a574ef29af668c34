/*
 * Requests one page of a user's coupons, filtered by status.
 */
package com.torvivel.presenter.personal;

public interface ICouponPresenter {
    void getmyCoupon(String uid, String status, int pageNum, int pageSize);
}
