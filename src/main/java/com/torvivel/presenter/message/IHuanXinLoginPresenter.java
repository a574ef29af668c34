package com.torvivel.presenter.message;

/**
 * 环信登录
 */
public interface IHuanXinLoginPresenter {
    /**
     * Begins the chat login with the given user name and password.
     */
    void huanxinLogin(String user ,String pwd);
    /**
     * The three callbacks below report how huanxinLogin went.
     */
    void OnMessageSuccess();
    void OnMessageError(int code, String message);
    void OnMessageProgress(int progress, String message);
}
