package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseModel;

/**
 * View for sell settings. onSuccess reports the result of the request through its boolean.
 */
public interface IHouseSellSettingView {
    /**
     * 加载网络
     */
    void loading();

    /**
     * 停止加载
     */
    void stopLoading();

    /**
     * 更新界面
     * @param houseModel
     */
    void refreshView(HouseModel houseModel);

    /**
     * 刷新成功
     * @param state
     */
    void onSuccess(boolean state);
}
