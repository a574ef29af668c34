/*
 * Weekend surcharge callbacks pass weekends as ArrayList<Integer>. updateSuccess receives the
 * updated list and refreshWeekendSet the list to show, and there are also loading and error
 * signals.
 */
package com.torvivel.ui.activity.house;

import java.util.ArrayList;

public interface IHouseWeekendPriceView {

    /**
     * 开始加载
     */
    void startLoading();

    /**
     * 结束加载
     */
    void stopLoading();

    /**
     * 显示错误
     */
    void showError();

    /**
     * 更新周末加价
     *
     * @param updateWeekends
     */
    void updateSuccess(ArrayList<Integer> updateWeekends);

    /**
     * 刷新周末的设置
     *
     * @param weekends
     */
    void refreshWeekendSet(ArrayList<Integer> weekends);

}
