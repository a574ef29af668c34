/*
 * Contract for the conversation-list screen: load, refresh, delete and open conversations, and log
 * in.
 */
package com.torvivel.presenter.message;

/**
 * 消息
 */
public interface IMessagePresenter {
    void initData();
    void getUserinfo();
    void refresh();
    void del(int position);
    void doIntent(int position);
    void huanXinLogin();
}
