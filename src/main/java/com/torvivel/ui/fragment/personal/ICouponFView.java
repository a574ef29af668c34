/*
 * Callbacks through which CouponPresenter delivers a coupon page with its string array, reports
 * failure, and toggles loading animation.
 */
package com.torvivel.ui.fragment.personal;

import com.torvivel.entity.TenantCoupon;
import com.torvivel.ui.IBase;

import java.util.ArrayList;

public interface ICouponFView extends IBase{

	public void setData(ArrayList<TenantCoupon> arrayList, String[] dataArray);

	public void onFailure(String[] dataArray);

	public void showLoadAnim();

	public void disLoadAnim();
}
