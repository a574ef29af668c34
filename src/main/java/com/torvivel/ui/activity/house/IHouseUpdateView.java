package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseModel;

/**
 * Update view. The error message reaches it as ready text.
 */
public interface IHouseUpdateView {
	/**
	 * 显示对话框
	 */
	void showLoadingDialog();

	/**
	 * 隐藏对话框
	 */
	void hideLoading();

	/**
	 * 更新默认房源
	 * 
	 * @param houseModel
	 */
	void refreshView(HouseModel houseModel);

	/**
	 * 提示
	 * 
	 * @param string
	 */
	void error(String string);
}
