package com.torvivel.presenter.order;

import android.widget.RelativeLayout;

import com.torvivel.entity.PersonalListBean;

import java.util.List;

public interface IOrderInfoOkPresenter {

    void initData();

    void addressPeople(String uid);

    /**
     * Shows the coupon picker anchored to the given layout, for the amount to pay.
     */
    void couponPopupWindow(RelativeLayout recommend_root, double payMoney);

    /**
     *
     *
     * @param uid 用户uid
     * @param total 总金额
     */
    void getCoupon(String uid, double total);

    /**
     * The check-in and check-out times are passed as longs, the other order details as strings.
     */
    void setAddOrder(List<PersonalListBean> checkList, String orderUid,
                     String houseId, long inTime, long outTime,
                     String mobile, String reallyName,
                     String couponId, String email);

    // 获取用户信息
    void getUserInfo();
}
