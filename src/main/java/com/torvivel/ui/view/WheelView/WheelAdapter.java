package com.torvivel.ui.view.WheelView;

/**
 * 轮辐适配器替补位置
 */

public interface WheelAdapter {

    /**
     * 获取项目的数量
     * @return 该项目的数量
     */
    public int getItemsCount();
    
    /**
     * 用给定的位置获取项目
     * @param index 项目位置
     * @return 条目字符串或为空
     */
    public String getItem(int index);

    /**
     * 获取项目最大的长度
     * @return 最大项目长度或 < 0
     */
    public int getMaximumLength();
}
