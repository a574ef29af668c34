/*
 * Tenant order detail view contract. It receives a TenantDetail, refund rule status and reason,
 * refund and cancel status codes, an error view call and loading toggles. It inherits IBase.
 */
package com.torvivel.ui.activity.order;

import com.torvivel.entity.TenantDetail;
import com.torvivel.ui.IBase;

public interface ITenantDetailsView extends IBase {
    void detailsSuccess(TenantDetail tenantDetail);

    void showLoadAnim();

    void disLoadAnim();

    public void refundRule(int status, String tReason);

    void errorView();

    void refund(int status);

    void cancelSuccess(int status);
}
