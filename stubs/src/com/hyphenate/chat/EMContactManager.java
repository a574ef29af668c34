package com.hyphenate.chat;

// Stand-in for the Hyphenate IM SDK's contact manager: each user's contacts and blacklist, in memory for the
// process. The app itself adds none (it only reads them); the SDK's addContact and addUserToBlackList add them
// for the logged-in user, at once and with no request to the other user.

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
    private final EMClient client;
    /** user -> contacts, user -> blacklist */
    private final Map<String, List<String>> contacts = new HashMap<>();
    private final Map<String, List<String>> blacklists = new HashMap<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    private synchronized List<String> of(Map<String, List<String>> lists) {
        String user = String.valueOf(client.getCurrentUser());
        if (!lists.containsKey(user)) {
            lists.put(user, new ArrayList<String>());
        }
        return lists.get(user);
    }

    public synchronized void addContact(String username, String reason) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException("not logged in");
        }
        if (!of(contacts).contains(username)) {
            of(contacts).add(username);
        }
    }

    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException("not logged in");
        }
        if (!of(blacklists).contains(username)) {
            of(blacklists).add(username);
        }
    }

    public synchronized List<String> getAllContactsFromServer() throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException("not logged in");
        }
        return new ArrayList<>(of(contacts));
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<>(of(blacklists));
    }
}
