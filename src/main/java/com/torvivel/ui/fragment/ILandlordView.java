package com.torvivel.ui.fragment;

import com.torvivel.ui.IBase;

/**
 * Landlord screen view. refreshInfo also carries photo and address, which accountInfo omits.
 */
public interface ILandlordView extends IBase{

	void refreshInfo(String photoURL, String realName, String content,
					 String address, boolean accountState);

	void accountInfo(String realName, String content, boolean accountState);
}
