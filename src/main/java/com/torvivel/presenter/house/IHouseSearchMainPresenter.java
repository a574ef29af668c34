/*
 * Presenter contract for the house search screen: refresh and paging, search editing, keyword
 * association, collection flags, the date range, item clicks to details, and the condition popups.
 * Popup handling comes in groups. A getter builds a PopupWindow from a
 * HouseSearchConditionPopupView and the condition bar layout. A setRequest method takes the same
 * view type. A setter writes the chosen value into a HouseParameterSearchCondition.
 */
package com.torvivel.presenter.house;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torvivel.entity.HouseParameterSearchCondition;
import com.torvivel.ui.view.HouseSearchConditionPopupView;

public interface IHouseSearchMainPresenter {

    /**处理返回结果*/
    void setOnActivityResult(Intent data);

    /**
     * 初始化数据
     * */
    void initData();

    /**
     * 房源刷新
     * */
    void setRefresh();

    /**
     * 编辑搜索
     * */
    void editSearch();

    /**
     * 上拉加载更多
     * */
    void pullLoadMore();

    /**
     * 下拉刷新
     * */
    void pullRefreshMore();


    /**收藏selector*/
    void setCollectionFlagList(String houseId);

    /** 启动calendar时间选择*/
    void setCalendarTime(long start, long end, int days);

    /**清除搜索条件*/
    void clearCondition(String keyword);

    /**
     * 首页item点击跳转详情
     * @param position item position
     * */
    void doSearchDetailIntent(int position);

    /**海外item点击跳转详情*/
    void setOverSeaItemClick(int position);

    /**国内item点击跳转详情*/
    void setHomeItemClick(int position);

    /**获取popup窗口*/
    PopupWindow getPositionPopup(HouseSearchConditionPopupView view, LinearLayout layout);

    /**
     * Counterpart of getPositionPopup; it takes the same popup view type.
     */
    void setRequestSearchPosition(HouseSearchConditionPopupView popupwindow);

    /**更多的sort*/
    void setSortMore(HouseParameterSearchCondition vModel);

    /**设置位置*/
    void setPositionArea(String area, HouseParameterSearchCondition vModel);

    /**获取recommend、schedule、price Popup*/
    PopupWindow getRecommendPopup(HouseSearchConditionPopupView view, LinearLayout allHouseSearchCondition);

    /**
     * Counterpart of getRecommendPopup, which serves the recommend, schedule and price popups.
     */
    void setRequestRecommend(HouseSearchConditionPopupView popupwindow);

    /**
     * 房源地理位置条件
     * @param name 显示字符
     * @param position 选中项位置
     * @param vModel 房源条件model
     * */
    void setRecommend(String name, int position, HouseParameterSearchCondition vModel);

    /**
     * 关联搜索
     * @param keyword 搜索内容
     * */
    void associationSearch(String keyword);

}
