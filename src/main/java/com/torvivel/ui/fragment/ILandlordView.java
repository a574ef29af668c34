package com.torvivel.ui.fragment;

import com.torvivel.ui.IBase;

/**
 * Landlord screen view. refreshInfo carries the profile and default pay account; accountInfo
 * carries the amounts and whether Alipay is bound.
 */
public interface ILandlordView extends IBase{

	void refreshInfo(String nickname, String avatar, String defaultPayAccount,
					 String defaultPayAccountType, boolean hasHousePublished);

	void accountInfo(String totalMoney, String estimateIncome, boolean isBindingAlipay);
}
