package com.hyphenate.chat;

// Stand-in for the Hyphenate IM SDK: a location message's content. The app sends no locations, so none is made.

public class EMLocationMessageBody extends EMMessageBody {
    private String address;

    public String getAddress() {
        return address;
    }
}
