package com.alipay.sdk.app;

// Stand-in for the Alipay SDK's payment: no Alipay app is asked. pay answers, in Alipay's result-string
// form, that the user cancelled (resultStatus 6001), unless a test has set paid, then it answers paid (9000).

import android.app.Activity;

public class PayTask {
    /** Set only by tests; nothing in the app sets it. */
    public static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
