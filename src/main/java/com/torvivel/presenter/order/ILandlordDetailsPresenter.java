package com.torvivel.presenter.order;

/**
 * 房东订单详情页面
 */

public interface ILandlordDetailsPresenter {

    // 获取订单详情
    void landlordDetails(String orderUid);

    // 确认订单
    void affireOrder(String orderUid, int type);
}
