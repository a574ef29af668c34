package com.torvivel.ui.fragment.travel;

import android.widget.BaseAdapter;

public interface ITravelNotesFView {

	/**
	 * The int is passed through as a View visibility value.
	 */
	void setTv_data(int visibility);

	void setAdapter(BaseAdapter baseAdapter);

	void setFigureTitle(String string);

	void setNumberOfDays(String string);

	void setFormTitle(String string);

	/**
	 * Each By* call carries the text colour and the drawable id of that filter's icon.
	 */
	void ByForm(String color, int id);

	void setTimeTitle(String string);

	void ByTime(String color, int id);

	void ByDay(String color, int id);

	void ByCharacter(String color, int id);

	void showLoadAnim();

	void disLoadAnim();

	void setPullLoadEnable(boolean flag);

	void setPullRefreshEnable(boolean flag);

	void stopLoadMore();

	void stopRefresh();
}
