package com.torvivel.presenter.order;

/**
 * 游客订单详情
 */

public interface ITravelOrderDetailsPresenter {

	/**
	 * 获取订单详情
	 */
	void getOrderDetails(String orderUid, String houseUid);

	/**
	 * 申请退款
	 */
	void applyforrefund(String houseUid);

	/**
	 * 清除订单
	 */
	void cleareorder(String houseUid);

}
