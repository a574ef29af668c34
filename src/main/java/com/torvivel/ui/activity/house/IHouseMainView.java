package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseModel;

import java.util.List;

/**
 * View for the landlord's house list screen. Tab counts, list pages and loading state arrive
 * through these callbacks.
 */
public interface IHouseMainView {
    
    /**
     * 刷新房源列表
     */
    void refreshHouseList(List<HouseModel> houseInfos, int isLoad);
    
    /**
     * 刷新房源数量
     * @param wholeCount            整租数量
     * @param roomCount             合租数量
     * @param bedCount              床位数量
     */
    void refreshHouseCount(String wholeCount, String roomCount, String bedCount);
    
    /**
     * 调转意图
     */
    void doIntent(HouseModel houseInfo);
	
	/**
	 * 显示加载等待动画
	 */
	void showLoadAnim();

	/**
	 * 隐藏加载等待动画
	 */
	void hideLoadAnim();

}
