/*
 * Starts a WeChat in-app payment. payWx checks that WeChat is installed, shows a loading dialog
 * and asks the backend to sign the order. It then fills a PayReq from the returned fields and
 * passes it to the IWXAPI registered in the constructor. Every callback outcome reaches the dialog
 * only through the Handler.
 */
package com.torvivel.pay.wxpay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class payWx {

    private Context context;
    private LoadingAnim loadingAnim;
    private IWXAPI api;

    public payWx(Context context) {
        this.context = context;
        // The same app id creates and registers the API object once per instance, and is set again
        // on each PayReq.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Message codes posted by the network callback; each of the three only dismisses the loading
     * dialog.
     */
    private final int successWx = 10001;
    private final int errorWx = 10002;
    private final int failureWx = 10003;

    /**
     * Created without a Looper argument, so handleMessage runs on the thread that constructed this
     * object rather than in the OkHttp callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case successWx:
                    disLoading();
                    break;
                case errorWx:
                    disLoading();
                    break;
                case failureWx:
                    disLoading();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The dialog is built on first use and reused by later payments.
     */
    public void showLoading() {
        if (loadingAnim == null) {
            loadingAnim = new LoadingAnim(context, context.getResources().getString(R.string.loadding), R.anim.loading_animation);
        }
        loadingAnim.show();
    }

    public void disLoading() {
        if (loadingAnim != null) {
            loadingAnim.dismiss();
        }
    }

    public void payWx(String out_trade_no,String body,String attach) {
        // A null launch intent means the WeChat package is absent, so only a toast is shown and no
        // request is sent.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if(intent == null ){
            ToastUtils.showShort(context, "您还没有微信客户端，请先安装!");
        }else {
            showLoading();
            TangApis.wxpaysign(out_trade_no,body,attach, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    Message message = handler.obtainMessage(failureWx);
                    handler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // The body can be read only once. A body that is not JSON, lacks code, or has
                    // code 0 but a data object missing any of the six fields throws and ends in
                    // errorWx.
                    String res = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        if (jsonObject.getInt("code") == 0) {
                            JSONObject wxJs = jsonObject.getJSONObject("data");
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WX_APP_ID";
                            req.partnerId = wxJs.getString("partnerid");
                            req.prepayId = wxJs.getString("prepayid");
                            req.nonceStr = wxJs.getString("noncestr");
                            req.timeStamp = wxJs.getString("timestamp");
                            req.packageValue = wxJs.getString("package");
                            req.sign = wxJs.getString("sign");
                            api.sendReq(req);

                            // Posted right after the request is handed to WeChat, so the dialog
                            // closes when WeChat takes over, not when the payment result arrives.
                            Message message = handler.obtainMessage(successWx);
                            handler.sendMessage(message);
                        } else {
                            Message message = handler.obtainMessage(errorWx);
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        Message message = handler.obtainMessage(errorWx);
                        handler.sendMessage(message);
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
