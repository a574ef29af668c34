/*
 * Contract for loading a landlord's account totals and profile info by uid.
 */
package com.torvivel.presenter.order;

public interface ILandlordPresenter {

	void accountInfo(String uid);

	void getLandlorInfo(String uid);
}
