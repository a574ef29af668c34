/*
 * Receives a list of TenantOrder entries and a delete notification, and shows or hides loading. It
 * inherits IBase.
 */
package com.torvivel.ui.activity.order;

import com.torvivel.entity.TenantOrder;
import com.torvivel.ui.IBase;

import java.util.ArrayList;

public interface ITenantOrderView extends IBase {
    public void tenantList(ArrayList<TenantOrder> tList);

    public void showLoadAnim();

    public void disLoadAnim();

    public void delete();

}
