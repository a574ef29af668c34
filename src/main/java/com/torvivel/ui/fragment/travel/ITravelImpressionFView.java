package com.torvivel.ui.fragment.travel;

import android.widget.BaseAdapter;

public interface ITravelImpressionFView {

	/**
	 * The int is passed straight through as a View visibility value.
	 */
	void settv_nodata(int visibility);

	void setAdapter(BaseAdapter baseAdapter);

	void setClassification(String string);

	/**
	 * The left and right selectors each get their label and the index of the chosen option.
	 */
	void setLeft(String string, int position_left);

	void setRight(String string, int position_right);

	void showLoadAnim();

	void disLoadAnim();

	void setPullLoadEnable(boolean flag);

	void setPullRefreshEnable(boolean flag);

	void stopLoadMore();

	void stopRefresh();

	void setSortTitle(String title_sort);
}
