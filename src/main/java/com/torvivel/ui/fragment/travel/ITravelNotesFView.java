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
	 * Each By* call carries the label to show and the index of the option picked for that filter.
	 */
	void ByForm(String string, int position_form);

	void setTimeTitle(String string);

	void ByTime(String string, int position_time);

	void ByDay(String string, int position_day);

	void ByCharacter(String string, int position_character);

	void showLoadAnim();

	void disLoadAnim();

	void setPullLoadEnable(boolean flag);

	void setPullRefreshEnable(boolean flag);

	void stopLoadMore();

	void stopRefresh();
}
