package com.torvivel.presenter.travel;

public interface ITravelMasterOrderPresenter {

    /**
     * Paged list for one uid and opt; pageNum and pageSize select the slice.
     */
    void getorderlist(String uid,String opt,int pageNum,int pageSize);

   void  orderdetailsb(String oid,String opt);

    void  refundconfirm(String oid,String opt);

}
