package com.torvivel.presenter.order;

/**
 * 游客订单获取种子接口
 */

public interface ITravelOrderPresenter {

	// 页面加载获取数据
	void travellist(String uid, String opt,int pageNum, int pageSize);
}
