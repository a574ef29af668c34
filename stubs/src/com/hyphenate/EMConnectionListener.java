package com.hyphenate;

// Stand-in for the Hyphenate IM SDK: told when the chat login comes up (onConnected) or goes away.

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
