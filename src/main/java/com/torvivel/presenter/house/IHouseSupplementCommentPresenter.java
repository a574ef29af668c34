package com.torvivel.presenter.house;

/**
 * Loads one page of comments.
 */
public interface IHouseSupplementCommentPresenter {
    /**
     * @param currentPage 页码
     */
    void getData(int currentPage);
}
