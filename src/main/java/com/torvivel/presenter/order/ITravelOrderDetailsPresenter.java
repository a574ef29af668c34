package com.torvivel.presenter.order;

/**
 * 游客订单详情
 */

public interface ITravelOrderDetailsPresenter {

	/**
	 * 获取订单详情
	 */
	void getOrderDetails(String oid, String type);

	/**
	 * 申请退款
	 */
	void applyforrefund(String oid);

	/**
	 * 清除订单
	 */
	void cleareorder(String oid);

}
