package com.hyphenate.chat;

// Stand-in for the Hyphenate IM SDK's chat manager: each user's conversations, kept in memory for the process.
// A sent message goes into the sender's conversation with the receiver and, as a received unread copy, into
// the receiver's conversation with the sender. A message listener belongs to the user logged in when it was
// added (as if each user had a device of their own in this process; one added while nobody is logged in
// follows whoever logs in): the listeners of the receiver get the message. Callbacks run on the main thread.

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMChatManager {
    private static final int ERROR_NOT_LOGGED_IN = 201;

    private final EMClient client;
    /** owner -> (peer -> conversation) */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    /** listener -> the user it belongs to */
    private final Map<EMMessageListener, String> messageListeners = new ConcurrentHashMap<>();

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

    /** Everything is kept already. */
    public void loadAllConversations() {
    }

    /** At login only the last message of each of the user's conversations is in memory, as in the SDK. */
    void loggedIn(String user) {
        Map<String, EMConversation> map = conversationsOf(user);
        synchronized (map) {
            for (EMConversation conversation : map.values()) {
                conversation.unloadOlderMessages();
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        String owner = client.getCurrentUser();
        messageListeners.put(listener, owner == null ? "" : owner);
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
                for (Map.Entry<EMMessageListener, String> listener : messageListeners.entrySet()) {
                    String owner = listener.getValue().isEmpty() ? client.getCurrentUser() : listener.getValue();
                    if (received.to.equals(owner)) {
                        listener.getKey().onMessageReceived(Collections.singletonList(received));
                    }
                }
            }
        });
    }
}
