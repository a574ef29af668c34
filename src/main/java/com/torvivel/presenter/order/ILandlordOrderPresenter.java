package com.torvivel.presenter.order;

/**
 * 房东订单获取种子接口
 */

public interface ILandlordOrderPresenter {

	// 页面加载获取数据
	void landlordlist(String uid, int pageNum, int pageSize);
}
