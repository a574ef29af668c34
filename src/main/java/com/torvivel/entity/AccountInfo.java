/*
 * Holds one payout account as a Serializable bean: id, account number, name and whether it is the
 * default.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * 提现账户 (payout account)
 */
public class AccountInfo implements Serializable {
    private String id;
    private String accountNumber;
    private String name;
    /**
     * The default flag, read through isIsDefault and written through setIsDefault.
     */
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
