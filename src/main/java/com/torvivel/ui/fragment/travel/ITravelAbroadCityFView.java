/*
 * A single-method view contract through which a presenter supplies the screen's list adapter.
 */
package com.torvivel.ui.fragment.travel;

import android.widget.BaseAdapter;

public interface ITravelAbroadCityFView {
	void setAdapter(BaseAdapter baseAdapter);

}
