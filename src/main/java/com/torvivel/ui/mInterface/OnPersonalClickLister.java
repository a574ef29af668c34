package com.torvivel.ui.mInterface;

/**
 * 用户个人资料Fragment 的监听
 */
public interface OnPersonalClickLister {
	/**
	 * 跳转到首页
	 * @param position 传入页面位置
	 */
	void home(int position);
}
