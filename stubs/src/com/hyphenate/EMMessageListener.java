package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

// Stand-in for the Hyphenate IM SDK: told on the main thread of the messages sent to the logged-in user.

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
