package com.tencent.mm.sdk.openapi;

// Stand-in for the WeChat SDK: the app's handle to WeChat (see WXAPIFactory).

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
