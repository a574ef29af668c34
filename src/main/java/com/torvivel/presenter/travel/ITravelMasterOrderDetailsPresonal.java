/*
 * Contract for loading order details and confirming or refunding an order.
 */
package com.torvivel.presenter.travel;

public interface ITravelMasterOrderDetailsPresonal {
    void getTravelMasterOrderDetails(String oid, String type);
    void torderconfirm (String oid, String opt);
    void torderrefundconfirm(String oid, String opt);
}
