package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseModel;

/**
 * View for the living conditions step. Every detail field is passed as a String, including the
 * counts.
 */
public interface IHouseLiveView {
    /**
     * 设置页面的详情
     * @param houseCity
     * @param housePeopleLimit
     * @param houseElevator
     * @param houseLiftNum
     * @param houseNearPlace
     * @param houseTelephone
     * @param houseMobilePhone
     * @param houseEmergencyContact
     */
    void refreshView(String houseCity, String housePeopleLimit, String houseElevator, String houseLiftNum, String houseNearPlace, String houseTelephone, String houseMobilePhone, String houseEmergencyContact);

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
