package com.torvivel.ui.activity.house;

/**
 * Type selection view. onClickSelect gets the display text, the code and an int flag saying which
 * type was picked.
 */
public interface IHouseSupplementTypeView {

    /**
     * 开始加载
     */
    void startLoading();

    /**
     * 停止加载
     */
    void stopLoading();


    /**
     * 点击状态触发变化，设置值
     *
     * @param text
     * @param code
     * @param typeFlagId
     */
    void onClickSelect(String text, String code, int typeFlagId);
}
