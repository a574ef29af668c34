package com.torvivel.user_defined.widget.WheelView.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface
 */
public interface WheelViewAdapter {

    /**
     * 获得项目数目
     * 
     * @return 项目数目
     */
    public int getItemsCount();

    /**
     * 获得滚轮小部件中的View项目
     * 
     * @param index
     *            项目逐步性
     * @param cachedView
     *            用于显示物品的以前创建的View或null
     * @param parent
     *            要附加View的父项
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 获取项目空值
     * 
     * @param cachedView
     *         用于显示物品的以前创建的View或null
     * @param parent
     *         要附加View的父项
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 注册DataSetObserver以观察数据集更改
     * @param observer
     *            The object that gets notified when the data set changes
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册之前注册的DataSetObserver
     * @param observer 
     *          之前使用registerDataSetObserver（DataSetObserver）注册的观察者对象
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
