/*
 * Callbacks a chat screen implements so its adapter, progress bar visibility, title and list top
 * can be set.
 */
package com.torvivel.ui.activity.message;

import com.torvivel.ui.adapter.MessageChatAdapter;

public interface IMessageChatView {
    void refreshList(MessageChatAdapter messageChatAdapter);

    void setProgressBar(int vis);

    void setTitleVlaue(String username);

    void setListViewTop(int count);
}
