/*
 * Personal screen view that receives the user's profile as one UserInfo.
 */
package com.torvivel.ui.fragment;

import com.torvivel.entity.UserInfo;

public interface IPersonalFView {

	void setData(UserInfo bean);

}
