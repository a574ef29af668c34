/*
 * Contract for loading one page of a user's capital records by uid.
 */
package com.torvivel.presenter.order;

/**
 * 房东资金明细种子获取接口
 */

public interface ILandlordCapitalPersonal {

    void capitalList(String uid, int pageNum, int pageSize);

}
