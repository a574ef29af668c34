/*
 * Shows a rejection reason as a plain string, with separate loading start and stop callbacks.
 */
package com.torvivel.ui.activity.house;

public interface IHouseRejectReasonView {
    /**
     * 显示主播拒绝房屋的原因
     *
     * @param reason
     */
    void refreshView(String reason);

    /**
     * 开始加载网络
     */
    void loading();

    /**
     * 加载完成
     */
    void stopLoading();
}
