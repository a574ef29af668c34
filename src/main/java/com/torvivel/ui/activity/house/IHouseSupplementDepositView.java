/*
 * Reports a deposit state as an int, a data-free success, loading start and stop, and a request to
 * show a dialog.
 */
package com.torvivel.ui.activity.house;

public interface IHouseSupplementDepositView {

    /**
     * 刷新保证金状态
     *
     * @param status
     */
    void refreshView(int status);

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

    /**
     * 显示对话框
     */
    void showDialog();
}
