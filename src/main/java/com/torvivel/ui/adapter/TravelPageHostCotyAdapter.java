/*
 * Adapter that always reports zero rows, so the list it backs shows nothing.
 */
package com.torvivel.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 出游首页的热门城市列表。TravelPagePresenter 不给它数据，所以列表是空的。
 */
public class TravelPageHostCotyAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a count of zero the list never asks for a row, so this is not reached.
        return convertView;
    }
}
