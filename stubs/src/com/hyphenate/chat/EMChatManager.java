package com.hyphenate.chat;

// Stand-in for the Hyphenate IM SDK's chat manager: each user's conversations, kept in memory for the process.
// A sent message goes into the sender's conversation with the receiver and, as a received unread copy, into
// the receiver's conversation with the sender; when the receiver is the logged-in user, the registered
// EMMessageListeners get it. Callbacks run on the main thread.

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final int ERROR_NOT_LOGGED_IN = 201;

    private final EMClient client;
    /** owner -> (peer -> conversation) */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMConversation> conversationsOf(String owner) {
        synchronized (conversations) {
            Map<String, EMConversation> map = conversations.get(owner);
            if (map == null) {
                map = new HashMap<>();
                conversations.put(owner, map);
            }
            return map;
        }
    }

    private EMConversation conversation(String owner, String peer, boolean createIfNotExists) {
        Map<String, EMConversation> map = conversationsOf(owner);
        synchronized (map) {
            EMConversation conversation = map.get(peer);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation();
                map.put(peer, conversation);
            }
            return conversation;
        }
    }

    /** The logged-in user's conversations by peer; the map itself, so callers lock it while iterating. */
    public Map<String, EMConversation> getAllConversations() {
        return conversationsOf(client.getCurrentUser());
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return conversation(client.getCurrentUser(), id, createIfNotExists);
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        Map<String, EMConversation> map = getAllConversations();
        synchronized (map) {
            return map.remove(username) != null;
        }
    }

    /** Everything is in memory already. */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void sendMessage(final EMMessage message) {
        final String from = client.getCurrentUser();
        Handler main = new Handler(Looper.getMainLooper());
        if (from == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    EMCallBack callback = message.statusCallback;
                    if (callback != null) {
                        callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
                    }
                }
            });
            return;
        }
        message.from = from;
        conversation(from, message.to, true).addMessage(message);
        final EMMessage received = message.receivedCopy();
        conversation(message.to, from, true).addMessage(received);
        main.post(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.statusCallback;
                if (callback != null) {
                    callback.onSuccess();
                }
                if (received.to.equals(client.getCurrentUser())) {
                    for (EMMessageListener listener : messageListeners) {
                        listener.onMessageReceived(Collections.singletonList(received));
                    }
                }
            }
        });
    }
}
