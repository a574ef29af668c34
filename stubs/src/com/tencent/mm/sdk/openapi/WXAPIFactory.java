package com.tencent.mm.sdk.openapi;

// Stand-in for the WeChat SDK: no WeChat app is asked. A payment request is not taken (sendReq answers false)
// and no payment result ever comes back, unless a test has set paid, then sendReq answers true.

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    /** Set only by tests; nothing in the app sets it. */
    public static volatile boolean paid = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return paid;
            }
        };
    }
}
