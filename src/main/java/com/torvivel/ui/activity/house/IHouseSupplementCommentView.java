/*
 * Delivers a list of HouseComment entries in one call, with loading start and stop callbacks.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseComment;

import java.util.List;

public interface IHouseSupplementCommentView {

    /**
     * 刷新数据
     *
     * @param comments
     */
    void refreshData(List<HouseComment> comments);

    /**
     * 开始加载
     */
    void startLoading();

    /**
     * 停止加载
     */
    void stopLoading();
}
