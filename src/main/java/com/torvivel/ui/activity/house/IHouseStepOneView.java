package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseModel;

/**
 * First step of the house address flow. errorPrompt takes an int, not message text.
 */
public interface IHouseStepOneView {
    /**
     * 刷新界面
     *
     * @param houseType
     * @param rentType
     */
    void refreshView(String houseType, String rentType);

    /**
     * 页面跳转到详细地址
     *
     * @param houseModel
     */
    void doIntent(HouseModel houseModel);

    /**
     * 显示对话框
     */
    void showDialog();

    /**
     * 错误提示
     *
     * @param errorContent
     */
    void errorPrompt(int errorContent);
}
