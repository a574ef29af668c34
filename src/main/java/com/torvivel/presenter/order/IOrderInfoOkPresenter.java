package com.torvivel.presenter.order;

import android.widget.RelativeLayout;

import com.torvivel.entity.PersonalListBean;

import java.util.List;

public interface IOrderInfoOkPresenter {

    void initData();

    void addressPeople(String houseUid);

    /**
     * Shows the coupon picker anchored to the given layout, for the amount to pay.
     */
    void couponPopupWindow(RelativeLayout recommend_root, double payMoney);

    /**
     *
     *
     * @param couponCode 优惠码
     * @param totalAmount 总金额
     */
    void getCoupon(String couponCode, double totalAmount);

    /**
     * The house amount and count are passed as longs, while the price and goods count are passed
     * as strings.
     */
    void setAddOrder(List<PersonalListBean> dataList, String houseUid,
                     String contactPhone, long houseAmount, long houseCount,
                     String orderHousePrice, String orderGoodsCount,
                     String orderAddTime, String orderMeetTime);

    // 获取用户信息
    void getUserInfo();
}
