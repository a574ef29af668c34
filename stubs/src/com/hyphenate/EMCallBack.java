package com.hyphenate;

// Stand-in for the Hyphenate IM SDK: the callback of login, logout and of a sent message's status.

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
