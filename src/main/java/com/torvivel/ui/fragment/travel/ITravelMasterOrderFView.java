/*
 * View callbacks that receive an order list, toggle a loading animation and act on an order or
 * refund at a given list position.
 */
package com.torvivel.ui.fragment.travel;

import com.torvivel.entity.TravelMasterOrderInfo;

import java.util.List;

public interface ITravelMasterOrderFView {
	void tenantList(List<TravelMasterOrderInfo> innTenantList);

	void showLoadAnim();

	void disLoadAnim();

	void ok_order(int position);

	void ok_refund(int position);

}
