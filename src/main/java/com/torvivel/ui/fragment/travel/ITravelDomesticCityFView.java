/*
 * A view contract a presenter uses to fill a city list and a tag grid, and to feed the alphabet
 * index bar and per-row section labels.
 */
package com.torvivel.ui.fragment.travel;

import android.widget.BaseAdapter;

import java.util.List;

public interface ITravelDomesticCityFView {
	void setCityAdapter(BaseAdapter baseAdapter);

	void setHostTagAdapter(BaseAdapter baseAdapter);

	void getFirstLetterList(List<String> indexArrayList);

	void setCityIndex(List<String> cityindex);
}
