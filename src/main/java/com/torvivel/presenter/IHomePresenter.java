/*
 * Presenter contract for an initial load and a resume refresh.
 */
package com.torvivel.presenter;

public interface IHomePresenter {
    void initData();

    void initResume();
}
