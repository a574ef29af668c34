package com.torvivel.ui.mInterface;

import com.torvivel.entity.HouseParameterSearchCondition;

/**
 * 房屋搜索条件监听  搜索结果页面入口
 *
 */
public interface OnSearchCondition {

    /**
     * 入住日期监听
     * @param in  入住时间
     * @param out 离开时间
     * @param day 间隔天数
     */
    void setCalendarTime(long in, long out, int day);

    /**
     * 标签内容
     * @param area 区域
     * @param houseParameterSearchCondition 返回搜索条件类
     */
    void setPositionArea(String area, HouseParameterSearchCondition houseParameterSearchCondition);

    /**
     * 搜索页面 标签
     * @param area                         入住信息
     * @param houseParameterSearchCondition 返回搜索条件类
     */
    void setRecommend(String area, int label, HouseParameterSearchCondition houseParameterSearchCondition);

    /**
     * 高级搜索返回
     * @param houseParameterSearchCondition 返回搜索条件类
     */
    void setSortMore(HouseParameterSearchCondition houseParameterSearchCondition);
}
