/*
 * Loads data, then handles a tapped GridView item by its position.
 */
package com.torvivel.presenter.travel;

public interface ITravelAbroadCityPresenter {
	public void initData();	//初始化数据
	public void click_HostTagItem(int position);	//选中GridView的item
}
