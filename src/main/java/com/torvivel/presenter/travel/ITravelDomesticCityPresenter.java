/*
 * City picker contract: load data, handle list and GridView taps, and map an index letter to its
 * adapter position.
 */
package com.torvivel.presenter.travel;

public interface ITravelDomesticCityPresenter {
	public void initData();	//初始化数据
	public void click_CityListItem(int position);	//选中listview的item
	public void click_HostTagItem(int position);	//选中GridView的item
	public int returnFirstLetterPosition(String letter);	//返回选中Letter在adapter集合中的位置
}
