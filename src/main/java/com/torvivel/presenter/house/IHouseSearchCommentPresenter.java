package com.torvivel.presenter.house;

/**
 * Comments load page by page for a single house id.
 */
public interface IHouseSearchCommentPresenter {
    /**
     * 获取房源点评列表
     * @param flag 0 清空后重新加载，其他值追加下一页
     * @param houseId 房源id
     * */
    void getCommentList(int flag, String houseId);
}
