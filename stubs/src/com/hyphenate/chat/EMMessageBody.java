package com.hyphenate.chat;

// Stand-in for the Hyphenate IM SDK: the common type of a message's content.

public abstract class EMMessageBody {
}
