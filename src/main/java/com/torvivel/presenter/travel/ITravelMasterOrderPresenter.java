package com.torvivel.presenter.travel;

public interface ITravelMasterOrderPresenter {

    /**
     * Paged list for one status; pageIndex and pageSize select the slice.
     */
    void getorderlist(String status,String usid,int pageIndex,int pageSize);

   void  orderdetailsb(String td,String usid);

    void  refundconfirm(String td,String usid);

}
