/*
 * Hands over a list of strings to refresh the weekend-price view, and signals success and loading
 * start and stop without arguments.
 */
package com.torvivel.ui.activity.house;

import java.util.List;

public interface IHouseSupplementWeekendPriceView {

    /**
     * 刷新界面
     *
     * @param list
     */
    void refreshView(List<String> list);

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
