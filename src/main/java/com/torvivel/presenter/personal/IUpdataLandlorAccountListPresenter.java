package com.torvivel.presenter.personal;

/**
 * Landlord accounts: paged fetch, delete, set default, add and edit; paging values are strings.
 */
public interface IUpdataLandlorAccountListPresenter {
    void getAccountList(String userId, String page, String pageSize);

    void deleteAccount(String uid, String acId);

    void setDefaultAccount(String uid, String acId);

    void addAccount(String uid, String name, String bankType, String bankCard, String mobile, String certNo, String bankCardName);

    void editAccount(String uid, String acId, String name, String bankType, String bankCard, String mobile, String bankCardName);
}
