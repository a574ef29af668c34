package com.torvivel.presenter.order;

/**
 * 房东模块收入明细
 */

public interface IlandlordIncomeDetailsPresenter {

    // 页面获取数据
    void incomedetails(String uid,int pageSize,int pageNum);

}
