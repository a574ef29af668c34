package com.torvivel.ui.view.WheelView.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView适配器
 */

public interface WheelViewAdapter {

    /**
     * 获取项目的数量
     * @return 该项目的数量
     */
    public int getItemsCount();

    /**
     * Get a View that displays the  data at the specified position in the data set
     * @param index 项目位置
     * @return 视图显示项目的数量
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays an empty wheel view item placed before the first or after
     * the last wheel view item.
     * @return an empty view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
