/*
 * Contract for paging orders and confirming or refunding them.
 */
package com.torvivel.presenter.travel;

public interface ITravelMasterOrderPresonal {
    void getorderlist(String uid, String opt, int pageNum, int pageSize);
    void orderdetailsb(String oid,String opt);
    void refundconfirm(String oid,String opt);
}
