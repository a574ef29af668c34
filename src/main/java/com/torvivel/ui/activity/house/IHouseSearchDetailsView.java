package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseModel;
import com.torvivel.ui.adapter.HouseCalendarAdapter;
import com.torvivel.ui.adapter.HouseDetailCommentAdapter;

/**
 * View for house details. Unlike the other views here, it also supplies values back through
 * getHouseId and getUid.
 */
public interface IHouseSearchDetailsView {
    /**
     * 设置背景透明、标题透明
     */
    void setTitleTrans();

    /**
     * Fills the page from a single HouseModel.
     */
    void setValue(HouseModel houseModel);

    /**
     * The date arrives already formatted as a String.
     */
    void setTvDate(String date);

    /**
     * 刷新日历
     * @param houseCalendarAdapter
     */
    void setCalendarAdapter(HouseCalendarAdapter houseCalendarAdapter);

    /**
     * 刷新评论
     * @param commentAdapter
     */
    void setCommentAdapter(HouseDetailCommentAdapter commentAdapter);

    /**
     * 获取HouseId
     * @return
     */
    String getHouseId();

    /**
     * 获取用户的UId
     * @return
     */
    String getUid();

    /**
     * 下拉加载
     */
    void pullLoad();

    /**
     * 设置Layout
     *
     * @param visibility
     */
    void setLayoutFailure(int visibility);

    /**
     * 显示评论的无
     *
     * @param visibility
     */
    void setNoCommentVisibilty(int visibility);

    /**
     * 设置Layout
     *
     * @param colorWhite
     */
    void setLayoutWhite(int colorWhite);

    /**
     * 结束下拉
     */
    void stopLoad();

    /**
     * 显示动画
     */
    void showLoadAnim();

    /**
     * 隐藏动画
     */
    void disLoadAnim();

    /**
     * 设置是否收藏
     * @param isSave
     */
    void setCollection(boolean isSave);

    /**
     * 分享房源
     * @param houseModel
     */
    void share(HouseModel houseModel);
}
