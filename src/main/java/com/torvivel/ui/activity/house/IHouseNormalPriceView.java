/*
 * Four argument-free callbacks report a price update's loading start, loading stop, error and
 * success.
 */
package com.torvivel.ui.activity.house;

public interface IHouseNormalPriceView {
    /**
     * 开始加载网络
     */
    void startLoading();

    /**
     * 停止加载网络
     */
    void stopLoading();

    /**
     * 出现网络错误
     */
    void showError();

    /**
     * 更新成功
     */
    void updateSuccess();
}
