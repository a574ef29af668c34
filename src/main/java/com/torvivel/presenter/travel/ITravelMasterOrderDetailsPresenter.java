package com.torvivel.presenter.travel;

/**
 * Every call takes the order id oid, with a type or opt code.
 */
public interface ITravelMasterOrderDetailsPresenter {

    void  getTravelMasterOrderDetails(String oid,String type);

    void  torderrefundconfirm(String oid,String opt);
    void  torderconfirm(String oid,String opt);
}
