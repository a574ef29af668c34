package com.torvivel.presenter.travel;

/**
 * The status and income calls take usid; the nickname and avatar call takes a national number and
 * mobile.
 */
public interface IMyMasterPresenter {
    void  usermaster(String usid);
    void  getincome(String usid);
    void  getnicknameandavatar(String nationalNumber, String mobile);
}
