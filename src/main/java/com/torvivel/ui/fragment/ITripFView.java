/*
 * Trip screen view: receives trip and recommendation list adapters and toggles loading display.
 */
package com.torvivel.ui.fragment;

import android.widget.BaseAdapter;

public interface ITripFView {
    void setTripAdapter(BaseAdapter tripAdapter);
    void setRecomMendAdapter(BaseAdapter recommentAdapter);
    void disLoading();
    void showLoading();
}
