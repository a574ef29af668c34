package com.hyphenate.chat;

// Stand-in for the Hyphenate IM SDK's contact manager: no contacts are kept, so both lists are empty.

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    public List<String> getAllContactsFromServer() throws HyphenateException {
        return new ArrayList<>();
    }

    public List<String> getBlackListUsernames() {
        return new ArrayList<>();
    }
}
