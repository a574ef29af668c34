package com.torvivel.ui.activity.user;

/**
 * Login result callback for the view: true means the login succeeded.
 */
public interface IUserLoginView {
    /**
     * 是否登录成功，是则登录
     * @param isLogin
     */
    void login(boolean isLogin);
}
