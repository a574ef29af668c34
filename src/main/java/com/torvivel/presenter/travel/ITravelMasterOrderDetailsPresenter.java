package com.torvivel.presenter.travel;

/**
 * Every call takes td and usid together.
 */
public interface ITravelMasterOrderDetailsPresenter {

    void  getTravelMasterOrderDetails(String td,String usid);

    void  torderrefundconfirm(String td,String usid);
    void  torderconfirm(String td,String usid);
}
