/*
 * Receives a house's HouseInfo details and its HouseImg list, and can be told to open image upload
 * or to finish itself. It gets strings for its bottom button text and for marking an item as not
 * passing, and it has calls that toggle the load animation.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseImg;
import com.torvivel.entity.HouseInfo;

import java.util.List;

public interface IHouseSupplementMainView {

    /**
     * 传值房源的详细信息
     *
     * @param houseInfo
     */
    void setHouseInfoDetail(HouseInfo houseInfo);

    /**
     * 设置img列表到Adapter
     */
    void setHouseImgList(List<HouseImg> houseImgList);

    /**
     * 跳转到图片上传的界面
     */
    void toImgUpActivity();

    /**
     * 退出当前的Activity
     */
    void finishActivity();

    /**
     * 改变底部按钮的文字
     */
    void changeBtText(String str);

    /**
     * 设置某一项显示不合格
     */
    void setNoPass(String str);

    /**
     * 改变底部按钮的背景
     */
    void changeBtStatus();

    /**
     * 显示加载动画
     */
    void showLoadAnim();

    /**
     * 隐藏加载动画
     */
    void hideLoadAnim();
}
