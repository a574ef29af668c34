/*
 * Sends a partial house update and turns the reply into presenter callbacks. send serializes the
 * given map to JSON with Gson and posts it under the map's houseId. A returnCode of 0 goes to
 * onSuccess, any other code or an unreadable reply goes to onFaile, and a transport error goes to
 * onLinkedFailed, each tagged with the caller's action.
 */
package com.torvivel.presenter.house;

import com.google.gson.Gson;
import com.torvivel.api.TangoApi;
import com.torvivel.presenter.IBasePresenter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 修改已发布的房源：只提交有变化的字段（含 houseId），走旧接口 TangoApi.updataHouseSupplement；
 * 结果交给 presenter 的 onSuccess（data 为房源的新状态）或 onFaile
 */
public class HouseChangeRequest {

    public static void send(Map<String, Object> params, final int action, final IBasePresenter presenter) {
        JSONObject data;
        try {
            // The Gson output is reparsed into a JSONObject; a parse failure is rethrown unchecked
            // before any request is made.
            data = new JSONObject(new Gson().toJson(params));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        TangoApi.updataHouseSupplement(String.valueOf(params.get("houseId")), data, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without an error object, or without returnCode or returnUserMessage,
                    // lands in the catch below and reports the JSON message as the failure.
                    JSONObject error = jsonObject.getJSONObject("error");
                    if (error.getInt("returnCode") == 0) {
                        presenter.onSuccess(action, jsonObject);
                    } else {
                        presenter.onFaile(action, error.getString("returnUserMessage"));
                    }
                } catch (JSONException e) {
                    presenter.onFaile(action, e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                presenter.onLinkedFailed(action);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
