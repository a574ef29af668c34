package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseBed;
import com.torvivel.entity.HouseModel;
import com.torvivel.ui.adapter.HouseFurnitureAdapter;

import java.util.List;

/**
 * View for the house basic info step. Values reach it as display strings, not numbers.
 */
public interface IHouseInfoView {
    /**
     * 更新房屋信息显示
     * @param room
     * @param hall
     * @param toilet
     * @param kitchen
     * @param balcony
     */
    void refreshHouseInfo(String room, String hall, String toilet, String kitchen, String balcony);

    /**
     * 设置床矩阵
     * @param list
     */
    void refreshGridView(HouseFurnitureAdapter list);

    /**
     * 保存成功返回结果
     * @param houseModel
     */
    void saveResult(HouseModel houseModel);

    /**
     * 加载
     */
    void loading();

    /**
     * 加载完成
     */
    void stopLoading();

    /**
     * 更新床的类型
     * @param typeList
     */
    void refreshBedInfo(List<HouseBed> typeList);
}
