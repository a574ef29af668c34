package com.torvivel.ui.view.WheelView;

/**
 * 滚动监听器
 */

public interface OnWheelScrollListener {

	/**
	 * 滚动开始
	 * Callback method to be invoked when scrolling started.
	 *
	 * @param wheel 滚轮视图滚动后启动
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚动完成
	 *
	 * @param wheel 滚轮 the wheel view 谁的 scrolling is finished
	 */
	void onScrollingFinished(WheelView wheel);
}
