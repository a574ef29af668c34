/*
 * Presenter for the travel page: initData gives the view a newly built TravelPageHostCotyAdapter,
 * and the class keeps no state apart from the view reference.
 */
package com.torvivel.presenter.travel;

import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.travel.ItravelPageView;
import com.torvivel.ui.adapter.TravelPageHostCotyAdapter;

public class TravelPagePresenter extends BasePresenter implements ITravelPagePresenter {

    private ItravelPageView itravelPageView;

    public TravelPagePresenter(ItravelPageView itravelPageView) {
        this.itravelPageView = itravelPageView;
    }


    @Override
    public void initData() {
        itravelPageView.setAdapter(new TravelPageHostCotyAdapter());
    }
}
