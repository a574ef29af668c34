package com.torvivel.ui.view.WheelView;

/**
 * 滚轮项目监听器单击
 */
public interface OnWheelClickedListener {

	/**
	 * 点击滚轮项目
	 *
	 * @param wheel 滚轮这是 item clicked 视图
	 * @param itemIndex 被点击的项目索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
