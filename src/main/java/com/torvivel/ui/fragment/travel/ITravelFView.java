/*
 * View callbacks that push four lists of views at once and toggle the loading and refresh-complete
 * states.
 */
package com.torvivel.ui.fragment.travel;

import android.view.View;

import java.util.ArrayList;

public interface ITravelFView {

	void refreshData(ArrayList<View> headerList, ArrayList<View> scenicSpotList, ArrayList<View> homeList, ArrayList<View> foreignList);

	void showLoading();

	void disLoading();

	void onRefreshComplete();
}
