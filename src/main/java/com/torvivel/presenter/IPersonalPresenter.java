/*
 * Presenter contract with a single initial data load.
 */
package com.torvivel.presenter;

public interface IPersonalPresenter {
    void initData();
}
