package com.hyphenate.exceptions;

// Stand-in for the Hyphenate IM SDK: the checked exception of its calls (here: a missing message attribute).

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
