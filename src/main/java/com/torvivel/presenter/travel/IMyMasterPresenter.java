package com.torvivel.presenter.travel;

/**
 * Every call takes usid; the nickname and avatar call also takes authorization.
 */
public interface IMyMasterPresenter {
    void  usermaster(String usid);
    void  getincome(String usid);
    void  getnicknameandavatar(String usid, String authorization);
}
