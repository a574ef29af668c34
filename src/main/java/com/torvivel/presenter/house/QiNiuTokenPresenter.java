/*
 * Requests an upload token from the server with TangoApi.getQiNiuKey and delivers it to the
 * picture-upload view through getQiNiuKeyAfter. The constructor stores the context, which is used
 * only for toasts, and the view that receives the token. Results arrive only through onSuccess,
 * which parses the JSON reply. Every other callback is empty.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.widget.Toast;

import com.torvivel.api.TangoApi;
import com.torvivel.ui.activity.house.IHouseSupplementUploadPicView;
import com.torvivel.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class QiNiuTokenPresenter implements IQiNiuTokenPresenter {

    private Context context;
    private IHouseSupplementUploadPicView iUploadPicView;

    public QiNiuTokenPresenter(Context context, IHouseSupplementUploadPicView iUploadPicView) {
        this.context = context;
        this.iUploadPicView = iUploadPicView;
    }

    @Override
    public void getQiNiuToken() {
        TangoApi.getQiNiuKey(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.logD(result);
                    JSONObject jsonObject = new JSONObject(result);
                    // The message is read before the code is checked. If "returnUserMessage" is
                    // missing, it is empty and the code still decides the branch.
                    String errorMsg = jsonObject.getJSONObject("error").optString("returnUserMessage");
                    // optInt gives 0 when returnCode is absent or not a number, so a reply whose
                    // error object lacks the code takes the success branch.
                    if (jsonObject.getJSONObject("error").optInt("returnCode") == 0) {
                        iUploadPicView.getQiNiuKeyAfter(jsonObject.getJSONObject("data").optString("token"));
                    } else {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Reached when the result is not valid JSON, when "error" is missing or not an
                    // object, or when a success reply lacks a "data" object. The exception text is
                    // shown as the toast.
                    e.printStackTrace();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // Network errors and cancellation do nothing here, so in those cases the view is never
            // called and no toast appears.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
