package com.hyphenate.chat;

// Stand-in for the Hyphenate IM SDK's group manager: the app has no groups, so loading them does nothing.

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
