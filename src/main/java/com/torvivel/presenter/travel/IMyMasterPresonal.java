/*
 * Contract for loading master status, income and nickname/avatar data.
 */
package com.torvivel.presenter.travel;

public interface IMyMasterPresonal {

    void usermaster(String uid);

    void getincome(String uid);

    void getnicknameandavatar(String nationalNumber, String mobile);
}
