package com.tencent.mm.sdk.openapi;

// Stand-in for the WeChat SDK: what the app's result screen is handed WeChat's answer through (IWXAPI.handleIntent).

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
