/*
 * Declares paged listing of a user's accounts, plus deleting, defaulting, adding and editing one;
 * add and edit carry a verification code and a mobile with area code.
 */
package com.torvivel.presenter.personal;

public interface IUpdataLandlorAccountListPresenter {
    void getAccountList(String userId, String page, String pageSize);

    void deleteAccount(String uid, String acId);

    void setDefaultAccount(String uid, String acId);

    void addAccount(String uid, String type, String verifyCode, String payAccount, String username, String areaCode, String mobile);

    void editAccount(String uid, String id, String payAccount, String username, String verifyCode, String areaCode, String mobile);
}
