package com.torvivel.presenter.order;

/**
 * 房客订单详情-修改订单
 */

public interface ITenantDetailsPresenter {

	/**
	 * 房客订单详情
	 */
	public void details(String oid, String uid);

	/**
	 * 是否退款即退款 类型资金账户/微信
	 */
	public void refundRule(String oid);

	/**
	 * 取消订单
	 */
	public void cancel(String oid);

	/**
	 * 获取退款
	 */
	public void refund(String oid);

}
