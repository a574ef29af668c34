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
	 * The left and right selectors each get their text colour and the drawable id of their icon.
	 */
	void setLeft(String color, int id);

	void setRight(String color, int id);

	void showLoadAnim();

	void disLoadAnim();

	void setPullLoadEnable(boolean flag);

	void setPullRefreshEnable(boolean flag);

	void stopLoadMore();

	void stopRefresh();

	void setSortTitle(String title_sort);
}
