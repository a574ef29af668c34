/*
 * Holds a boolean flag and three money figures, each set through a chaining setter that returns
 * this.
 */
package com.torvivel.entity;

/**
 * 旅拍师信息
 */
public class TravelMasterInfo {
    /**
     * bindingAlipay defaults to false when never set.
     */
    private boolean bindingAlipay;
    /**
     * The three amounts are Strings, so no arithmetic or rounding happens here. Totals or
     * comparisons need the caller to parse them, and an unset amount is null, not zero.
     */
    private String estimateIncome;
    private String canWithdrawalsMoney;
    private String totalMoney;

    public boolean isBindingAlipay() {
        return bindingAlipay;
    }

    public TravelMasterInfo setBindingAlipay(boolean bindingAlipay) {
        this.bindingAlipay = bindingAlipay;
        return this;
    }

    public String getEstimateIncome() {
        return estimateIncome;
    }

    public TravelMasterInfo setEstimateIncome(String estimateIncome) {
        this.estimateIncome = estimateIncome;
        return this;
    }

    public String getCanWithdrawalsMoney() {
        return canWithdrawalsMoney;
    }

    public TravelMasterInfo setCanWithdrawalsMoney(String canWithdrawalsMoney) {
        this.canWithdrawalsMoney = canWithdrawalsMoney;
        return this;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public TravelMasterInfo setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
        return this;
    }
}
