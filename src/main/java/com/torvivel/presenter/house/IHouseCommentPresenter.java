/*
 * Contract for fetching one page of house comments.
 */
package com.torvivel.presenter.house;

public interface IHouseCommentPresenter {
    void getCommentList(String houseId, String commentType, String pageNum, String pageSize);
}
