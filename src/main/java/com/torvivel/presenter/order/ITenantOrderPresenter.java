/*
 * Contract for paging a tenant's orders by opt, and deleting an order given a View.
 */
package com.torvivel.presenter.order;

import android.view.View;

/**
 * 房客订单获取种子接口
 */

public interface ITenantOrderPresenter {

	// 页面加载获取数据
	void tenantlist(String uid, String opt, int pageNum, int pageSize);

	void deleteOrder(View view, String uid);
}
