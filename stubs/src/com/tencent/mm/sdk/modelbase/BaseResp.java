package com.tencent.mm.sdk.modelbase;

// Stand-in for the WeChat SDK: WeChat's answer to a request; errCode 0 done, -1 failed, -2 cancelled by the user.

public class BaseResp {
    public int errCode;
}
