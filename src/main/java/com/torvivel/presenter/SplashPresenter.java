/*
 * Presenter for the launch screen that hands the city list request to an AllCityListPresenter
 * created at construction. onDestroy destroys that child presenter before dropping it, along with
 * the view and context. Because the child is dropped, getAllCityList must not be called after
 * onDestroy.
 */
package com.torvivel.presenter;

import android.content.Context;

import com.torvivel.presenter.house.AllCityListPresenter;
import com.torvivel.ui.activity.ISplashView;

/**
 * 启动页p层
 */
public class SplashPresenter extends BasePresenter implements ISplashPresenter {
    private ISplashView iSplashView;
    private Context context;
    private AllCityListPresenter allCityListPresenter;

    public SplashPresenter(ISplashView iSplashView, Context context) {
        this.iSplashView = iSplashView;
        this.context = context;
        allCityListPresenter = new AllCityListPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iSplashView = null;
        context = null;
        if (allCityListPresenter != null) {
            allCityListPresenter.onDestroy();
            allCityListPresenter = null;
        }
    }

    @Override
    public void getAllCityList() {
        allCityListPresenter.getAllCityList();
    }
}
