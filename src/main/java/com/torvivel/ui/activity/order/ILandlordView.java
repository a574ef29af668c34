/*
 * Callback that hands a screen the landlord's account totals and Alipay binding flag.
 */
package com.torvivel.ui.activity.order;

import com.torvivel.ui.IBase;

public interface ILandlordView extends IBase {
    /**
     * 账目信息
     */
    void accountInfo(String totalMoney, String estimateIncome, String canWithdrawalsMoney, boolean isBindingAlipay);
}
