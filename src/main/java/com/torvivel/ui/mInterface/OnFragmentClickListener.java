package com.torvivel.ui.mInterface;

/**
 * 充满Fragment的点击接口
 *
 */

public interface OnFragmentClickListener {

	// 用于切换页面
	public void sendMessage(int position);

}
