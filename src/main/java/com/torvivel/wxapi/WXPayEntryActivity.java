/*
 * Routes WeChat's payment answer to payUtils by error code: 0 to the success handler, -2 to the
 * cancel handler, and any other code to the failure handler, after which this screen calls finish.
 * The success and cancel paths also pass the static payUtils.activityFlag and do not call finish
 * here.
 */
package com.torvivel.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torvivel.pay.payUtils;

/**
 * WeChat's payment result: WeChat starts this screen with its answer, which the API hands to onResp.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case 0:// 支付成功
                // activityFlag is read when the answer arrives, so it carries whatever value the
                // static field holds at that moment.
                payUtils.paySuccess(this, getResources(), payUtils.activityFlag);
                break;
            case -2:// 用户取消
                payUtils.payCancel(this, getResources(), payUtils.activityFlag);
                break;
            default:
                payUtils.payFailure(this, getResources());
                finish();
                break;
        }
    }
}
