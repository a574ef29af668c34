package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseModel;

/**
 * View for the living conditions step. Every detail field is passed as a String, including the
 * counts.
 */
public interface IHouseLiveView {
    /**
     * 设置页面的详情
     * @param typeName
     * @param count
     * @param fitPeople
     * @param maxPeople
     * @param minDay
     * @param isImm
     * @param sex
     * @param isForeigner
     */
    void refreshView(String typeName, String count, String fitPeople, String maxPeople, String minDay, String isImm, String sex, String isForeigner);

    /**
     * 页面跳转到填写房屋条件
     * @param houseModel
     */
    void doIntent(HouseModel houseModel);

    /**
     * 显示对话框
     */
    void showDialog();

    /**
     * 加载
     */
    void loading();

    /**
     * 停止加载
     */
    void stopLoading();
}
