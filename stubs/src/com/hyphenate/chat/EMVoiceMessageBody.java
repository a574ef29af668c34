package com.hyphenate.chat;

// Stand-in for the Hyphenate IM SDK: a voice message's content. The app sends no voice, so none is made.

public class EMVoiceMessageBody extends EMMessageBody {
    private int length;

    public int getLength() {
        return length;
    }
}
