package com.torvivel.presenter.house;

/**
 * Comments load page by page for a single house id.
 */
public interface IHouseSearchCommentPresenter {
    /**
     * 获取房源点评列表
     * @param pageIndex 页码
     * @param houseid 房源id
     * */
    void getCommentList(int pageIndex, String houseid);
}
