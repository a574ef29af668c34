package com.hyphenate.chat;

// Stand-in for the Hyphenate IM SDK's client: a small in-memory chat service for one process.
// Login asks the stand-in server whether the user and password belong together:
//   POST http://api.travelstay.example/im/login, form fields username and password,
//   answer {"code":"0"} when they match (any other code or a failed request refuses the login).
// Everything else (conversations, messages, contacts) stays in memory; no other network.

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EMClient {
    private static final String LOGIN_URL = "http://api.travelstay.example/im/login";
    private static final int ERROR_NETWORK = 2;
    private static final int ERROR_LOGIN_REFUSED = 202;
    private static final int ERROR_NOT_LOGGED_IN = 201;

    private static final EMClient instance = new EMClient();

    private final OkHttpClient http = new OkHttpClient();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager(this);
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Checks the pair on a background thread, then calls back on that thread.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    Request request = new Request.Builder().url(LOGIN_URL)
                            .post(new FormBody.Builder().add("username", username).add("password", password).build())
                            .build();
                    Response response = http.newCall(request).execute();
                    answer = new JSONObject(response.body().string());
                } catch (Exception e) {
                    callback.onError(ERROR_NETWORK, e.toString());
                    return;
                }
                if (!"0".equals(answer.optString("code"))) {
                    callback.onError(ERROR_LOGIN_REFUSED, answer.optString("msg"));
                    return;
                }
                currentUser = username;
                chatManager.loggedIn(username);
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                callback.onSuccess();
            }
        }).start();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(ERROR_NOT_LOGGED_IN);
        }
        callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The logged-in user's name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    /**
     * Also tells the new listener the present state at once.
     */
    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
        if (currentUser != null) {
            listener.onConnected();
        } else {
            listener.onDisconnected(ERROR_NOT_LOGGED_IN);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }
}
