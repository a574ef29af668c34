package com.torvivel.ui.mInterface;

import java.util.ArrayList;

/**
 * 日历被点击，处理事件接口
 */
public interface ISetWeekend {
    /**
     * 点击事件回调
     *
     * @param date 点击的日期
     */
    void weekend(ArrayList<Integer> date);
}
