package com.torvivel.presenter.house;

/**
 * Loads comments filtered by an integer type.
 */
public interface IHouseSupplementCommentPresenter {
    /**
     * @param type 评论类型
     */
    void getData(int type);
}
