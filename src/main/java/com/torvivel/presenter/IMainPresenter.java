/*
 * Presenter contract for version check, popup image request and app download.
 */
package com.torvivel.presenter;

public interface IMainPresenter {
    void initData();

    void getPopupImg();

    void checkVersion();

    void downloadApp(String url);
}
