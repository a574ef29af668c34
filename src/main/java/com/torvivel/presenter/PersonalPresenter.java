/*
 * Reads the stored user records from the local UserInfoDB each time initData runs and shows the
 * first one in the personal view. A null or empty result leaves the view unchanged.
 */
package com.torvivel.presenter;

import android.content.Context;

import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.UserInfo;
import com.torvivel.ui.fragment.IPersonalFView;

import java.util.List;

public class PersonalPresenter implements IPersonalPresenter {
	private Context context;
	private IPersonalFView iPersonalFView;

	public PersonalPresenter(Context context, IPersonalFView iPersonalFView) {
		this.context = context;
		this.iPersonalFView = iPersonalFView;
	}

	@Override
	public void initData() {
		UserInfoDB userInfoDB = new UserInfoDB(context);
		List<UserInfo> list = userInfoDB.getUserList();
		if (list != null && list.size() > 0) {
			iPersonalFView.setData((list.get(0)));
		}

	}
}
