package com.torvivel.ui.view.WheelView;

/**
 * 更改监听器
 */

public interface OnWheelChangedListener {

	/**
	 * 当选中的项目滚动改变
	 *
	 * @param wheel 滚轮视图whose滚动被改变
	 * @param oldValue 旧值
	 * @param newValue 新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
