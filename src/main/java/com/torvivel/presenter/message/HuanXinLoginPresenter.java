/*
 * Starts a chat-service login by handing the user name, password and this presenter to
 * TangApis.huanxinLogin. On success it loads all groups and conversations into EMClient and logs
 * whether a login is recorded. The error and progress hooks do nothing here; the chat presenters
 * below override them.
 */
package com.torvivel.presenter.message;

import com.hyphenate.chat.EMClient;
import com.torvivel.api.TangApis;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.utils.LogUtils;

/**
 * 环信登录
 */
public class HuanXinLoginPresenter extends BasePresenter implements IHuanXinLoginPresenter {


    @Override
    public void huanxinLogin(String user, String pwd) {
        TangApis.huanxinLogin(user, pwd, this);
    }


    @Override
    public void OnMessageSuccess() {

        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
        LogUtils.i("jz", EMClient.getInstance().isLoggedInBefore() + " login");

    }

    @Override
    public void OnMessageError(int code, String message) {

    }

    @Override
    public void OnMessageProgress(int progress, String message) {

    }


}
