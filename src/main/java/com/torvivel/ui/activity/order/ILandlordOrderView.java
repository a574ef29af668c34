/*
 * Callbacks a presenter uses to deliver a page of landlord orders and to show or hide loading.
 */
package com.torvivel.ui.activity.order;

import com.torvivel.entity.LandlordOrder;
import com.torvivel.ui.IBase;

import java.util.ArrayList;

public interface ILandlordOrderView extends IBase {

    void orderSuccess(ArrayList<LandlordOrder> list);

    void showLoadAinm();

    void disLoadAinm();
}
