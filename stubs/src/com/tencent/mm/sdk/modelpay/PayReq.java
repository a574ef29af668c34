package com.tencent.mm.sdk.modelpay;

// Stand-in for the WeChat SDK: the fields of a payment request, only carried.

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
