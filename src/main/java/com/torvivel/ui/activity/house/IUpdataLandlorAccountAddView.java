/*
 * Two argument-free callbacks, one for a successful add and one for a successful edit.
 */
package com.torvivel.ui.activity.house;

public interface IUpdataLandlorAccountAddView {

    /**
     * 添加成功回调
     */
    void addSuccess();

    /**
     * 编辑成功回调
     */
    void editSuccess();
}
