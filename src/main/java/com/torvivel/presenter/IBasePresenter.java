/*
 * Callbacks a presenter receives for a request tagged with an int action: raw response, parsed
 * success or failure, connection error, plus teardown.
 */
package com.torvivel.presenter;

import okhttp3.Response;

import org.json.JSONObject;

public interface IBasePresenter {
    void onException(int action, Exception value);

    void onSuccess(int action, JSONObject value);

    void onFaile(int action, String msg);

    void onFaile(int action, String msg, int code);

    void onLinkedFailed(int action);

    void onFinish(int action, Response value);

    void onDestroy();
}
