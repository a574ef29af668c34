/*
 * Callbacks from the order presenter: a loaded page of landlord orders, and loading indicator
 * toggles.
 */
package com.torvivel.ui.fragment.order;

import com.torvivel.entity.LandlordOrder;
import com.torvivel.ui.IBase;

import java.util.ArrayList;

/**
 * IView接口
 */
public interface ILandlordOrderView extends IBase {
	void orderSuccess(ArrayList<LandlordOrder> landlordList);
	void showLoadAinm();
	void disLoadAinm();
}
