/*
 * Argument-free callbacks for request success and for loading start and stop.
 */
package com.torvivel.ui.activity.house;

public interface IHouseSupplementUnsubscribeView {

    /**
     * 请求成功
     */
    void onSuccess();

    /**
     * 开始加载
     */
    void startLoading();

    /**
     * 停止加载
     */
    void stopLoading();
}
