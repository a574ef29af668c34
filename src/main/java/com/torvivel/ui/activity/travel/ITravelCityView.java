/*
 * One callback that delivers two HotCityInfo lists, for hot cities and for all cities.
 */
package com.torvivel.ui.activity.travel;

import com.torvivel.entity.HotCityInfo;

import java.util.List;

public interface ITravelCityView {

    /**
     * 设置城市列表的网络数据
     *
     * @param hotcity,city
     */
    public void setData(List<HotCityInfo> hotcity,List<HotCityInfo> city);
}
