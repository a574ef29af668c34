/*
 * Callbacks for a themed-activity screen: header data, item list, loading, success and error
 * states, and ending pull-to-refresh.
 */
package com.torvivel.ui.activity;

import com.torvivel.entity.OperationalActivities1Info;
import com.torvivel.entity.OperationalActivities1ListInfo;

public interface IOperationalActivitiesView {


    void setData(OperationalActivities1Info operationalActivities1Info);

    void setListdata(OperationalActivities1ListInfo operationalActivities1ListInfo);

    void showLoadingView();

    void showSuccessView();

    void showErrorView();

    void onRefreshComplete();

}
