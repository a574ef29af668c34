package com.torvivel.ui.activity.house;

import com.torvivel.ui.adapter.HouseAssociationSearchCityAdapter;
import com.torvivel.ui.adapter.HouseSearchListAdapter;
import com.torvivel.ui.adapter.HouseSearchMainRecommendAdapter;

/**
 * View for the main search screen. It owns list, suggestion, recommendation and map layouts, and
 * each one is switched on its own.
 */
public interface IHouseSearchMainView {
    /**
     * 得到Listview
     *
     * @param houseSearchListAdapter
     */
    void searchListAdapter(HouseSearchListAdapter houseSearchListAdapter);

    /**
     * 得到联想搜索
     *
     * @param houseSearchAssociationAdapter
     */
    void associationSearchListAdapter(HouseAssociationSearchCityAdapter houseSearchAssociationAdapter);

    /**
     * 得到houseCityAdapter
     *
     * @param houseCityAdapter
     */
    void homeCityAdapter(HouseSearchMainRecommendAdapter houseCityAdapter);

    /**
     * 设置推荐城市的隐藏
     */
    void setRecommendClear();

    /**
     * 设置地区
     *
     * @param city
     */
    void setTvPositionArea(String city);

    /**
     * 设置排序更多的清除
     */
    void setSortMoreClear();

    /**
     * 设置地区的隐藏
     */
    void setPositionAreaClear();

    /**
     * 控件隐藏
     */
    void setTvRightVisibilty(int visibility);

    /**
     * 设置标题的名称
     *
     * @param title
     */
    void setTitleName(String title);

    /**
     * 隐藏或显示Layout
     *
     * @param visibility
     */
    void svLayoutFailureVisibilty(int visibility);

    /**
     * 隐藏或显示Layout
     *
     * @param visibility
     */
    void svLayoutVisibilty(int visibility);

    /**
     * 设置推荐城市的内容
     *
     * @param recommend
     */
    void setTvRecommend(String recommend);

    /**
     * 返回海外城市adapter
     *
     * @param overSeaCityAdapter
     */
    void overSeaCityAdapter(HouseSearchMainRecommendAdapter overSeaCityAdapter);

    /**
     * 设置日历时间
     *
     * @param startDate
     * @param endDate
     */
    void setTvCalendarTime(String startDate, String endDate);

    /**
     * 下拉加载
     */
    void pullLoad();

    /**
     * 上拉加载
     */
    void pullRefresh();

    /**
     * 结束下拉
     */
    void stopLoad();

    /**
     * 结束上拉
     */
    void stopRefresh();

    /**
     * 显示动画
     */
    void showLoadAnim();

    /**
     * 隐藏动画
     */
    void disLoadAnim();

    /**
     * listview顶部距离
     */
    void setListViewTop();

    /**
     * Map布局
     *
     * @param visibility
     */
    void setYunMapLin(int visibility);
}
