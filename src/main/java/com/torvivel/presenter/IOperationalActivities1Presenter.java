/*
 * Presenter contract for paged loading, item clicks and per-position list data.
 */
package com.torvivel.presenter;

public interface IOperationalActivities1Presenter {

    void initData(int page);

    void OnItemClick(int type, int position);

    void getOperationalActivities1Listdata(int position);
}
