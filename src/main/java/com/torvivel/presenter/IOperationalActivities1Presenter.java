package com.torvivel.presenter;

public interface IOperationalActivities1Presenter {

    void initData(int page);

    void OnItemClick(int position, int page);

    void getOperationalActivities1Listdata(int page);
}
