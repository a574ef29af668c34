package com.hyphenate.chat;

// Stand-in for the Hyphenate IM SDK's conversation: one user's messages with one peer, oldest first. All are
// kept (the "database"); as in the SDK, only the newest part is loaded in memory: after a login just the last
// message, plus what is sent or received since and what loadMoreMsgFromDB brings back.

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {
        Chat
    }

    private final List<EMMessage> messages = new ArrayList<>();
    /** Index of the first message loaded in memory. */
    private int firstLoaded;

    synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }

    /** What a new login has in memory: the last message only. */
    synchronized void unloadOlderMessages() {
        firstLoaded = Math.max(0, messages.size() - 1);
    }

    /** The messages loaded in memory. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages.subList(firstLoaded, messages.size()));
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
    }

    /** All messages, loaded or not. */
    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /**
     * Loads up to pageSize messages older than startMsgId (the newest ones when it is null) into memory and
     * returns them, oldest first.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        for (int i = 0; startMsgId != null && i < messages.size(); i++) {
            if (messages.get(i).msgId.equals(startMsgId)) {
                end = i;
                break;
            }
        }
        int start = Math.max(0, end - pageSize);
        firstLoaded = Math.min(firstLoaded, start);
        return new ArrayList<>(messages.subList(start, end));
    }
}
