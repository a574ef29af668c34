/*
 * One callback that hands the view a BaseAdapter for its list.
 */
package com.torvivel.ui.activity.travel;

import android.widget.BaseAdapter;

public interface ItravelPageView {

    /**
     *  设置列表适配器
     */
    void setAdapter(BaseAdapter adapter);

}
