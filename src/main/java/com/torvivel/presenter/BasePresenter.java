/*
 * Base for presenters that receive HTTP results. onFinish parses the response body as JSON, and
 * onException reports a connection error. Both forward the outcome through a Handler, so the hooks
 * onSuccess, onFaile and onLinkedFailed run on the handler's thread. Each message carries the
 * caller's action code, so a subclass can tell its requests apart.
 */
package com.torvivel.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torvivel.TangoApplication;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;

import okhttp3.Response;

import org.json.JSONObject;

public class BasePresenter implements IBasePresenter {
    private final int ERROR_LINK_CODE = 1000;
    private final int ERROR_REQUEST_CODE = 1001;
    private final int SUCCESS_REQUEST_CODE = 1002;

    /**
     * Bound to the Looper of the thread that constructs the presenter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ERROR_LINK_CODE:
                    if (!UIUtils.isNetWorkConnected(TangoApplication.getContext())) {
                        ToastUtils.showShort(TangoApplication.getContext(), "无法连接网络，请检查网络设置后重试");
                    } else {
                        ToastUtils.showShort(TangoApplication.getContext(), "我在开小差，请重试或退出");
                    }
                    // Here the action travels boxed in obj, not in arg1 as in the other two cases.
                    onLinkedFailed((Integer) msg.obj);
                    break;
                case ERROR_REQUEST_CODE:
                    // Both overloads are called in turn, so a subclass may override either. When
                    // the body could not be parsed, arg2 stays 0.
                    onFaile(msg.arg1, (String) msg.obj);
                    onFaile(msg.arg1, (String) msg.obj, msg.arg2);
                    break;
                case SUCCESS_REQUEST_CODE:
                    onSuccess(msg.arg1, (JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 网络连接异常
     *
     * @param value
     */
    @Override
    public void onException(int action, Exception value) {
        Message message = Message.obtain(handler, ERROR_LINK_CODE);
        message.obj = action;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {

    }

    @Override
    public void onFaile(int action, String msg) {

    }

    @Override
    public void onFaile(int action, String msg, int code) {

    }

    @Override
    public void onLinkedFailed(int action) {

    }

    @Override
    public void onFinish(int action, Response value) {

        try {
            JSONObject jsonObject = new JSONObject(value.body().string());

            LogUtils.e("===-" + jsonObject.toString());
            // optString makes both numeric 0 and string "0" into "0", so either counts as success.
            // A missing code gives "" and takes the failure branch with arg2 0. Example:
            // {"code":3,"msg":"x"} leads to onFaile(action, "x") and then onFaile(action, "x", 3).
            if (TextUtils.equals(jsonObject.optString("code"), "0")) {
                Message message = handler.obtainMessage(SUCCESS_REQUEST_CODE);
                message.obj = jsonObject;
                message.arg1 = action;
                handler.sendMessage(message);
            } else {
                Message message = handler.obtainMessage(ERROR_REQUEST_CODE);
                message.obj = jsonObject.optString("msg");
                message.arg1 = action;
                message.arg2 = jsonObject.optInt("code");
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message message = handler.obtainMessage(ERROR_REQUEST_CODE);
            // obj is null when the exception has no message; the String cast in handleMessage
            // accepts that.
            message.obj = e.getMessage();
            message.arg1 = action;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onDestroy() {
        // Removes every message still queued on this handler, so results already posted are not
        // delivered to a view being torn down.
        handler.removeCallbacksAndMessages(null);
    }
}
