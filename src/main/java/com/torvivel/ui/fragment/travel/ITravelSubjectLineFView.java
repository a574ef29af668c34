package com.torvivel.ui.fragment.travel;

import android.widget.BaseAdapter;

public interface ITravelSubjectLineFView {
	void setAdapter(BaseAdapter baseAdapter);

	void setThemeTitle(String string);

	/**
	 * Each selector gets its label and the index of the chosen option.
	 */
	void setleft(String string, int tv_left);

	void setcenter(String string, int tv_center);

	void setright(String string, int tv_right);

	void setDepartureTime(String string);

	/**
	 * The int is passed through as a View visibility value.
	 */
	void settv_nodata(int visibility);

	void showLoadAnim();

	void disLoadAnim();

	void setPullLoadEnable(boolean flag);

	void setPullRefreshEnable(boolean flag);

	void stopLoadMore();

	void stopRefresh();

	void setSortTitle(String title_sort);
}
