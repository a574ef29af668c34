package com.torvivel.ui.fragment.travel;

import android.widget.BaseAdapter;

public interface ITravelSubjectLineFView {
	void setAdapter(BaseAdapter baseAdapter);

	void setThemeTitle(String string);

	/**
	 * Each selector gets its text colour and the drawable id of its icon.
	 */
	void setleft(String color, int id);

	void setcenter(String color, int id);

	void setright(String color, int id);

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
