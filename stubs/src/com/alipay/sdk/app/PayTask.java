package com.alipay.sdk.app;

// Stand-in for the Alipay SDK's payment: no Alipay app is asked. pay answers, in Alipay's result-string
// form, that the user cancelled (resultStatus 6001), unless a test has set paid, then it answers paid (9000)
// after reporting the payment to the order's notify_url (out_trade_no, total_fee, trade_status,
// passback_params), as Alipay's own server does.

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayTask {
    /** Set only by tests; nothing in the app sets it. */
    public static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        if (paid) {
            notifyPaid(orderInfo);
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** orderInfo: key="value" pairs joined by &amp; (notify_url URL-encoded). */
    private static void notifyPaid(String orderInfo) {
        Map<String, String> info = new LinkedHashMap<>();
        for (String pair : orderInfo.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                info.put(pair.substring(0, equals), pair.substring(equals + 1).replaceAll("^\"|\"$", ""));
            }
        }
        try {
            String body = "out_trade_no=" + URLEncoder.encode(info.get("out_trade_no"), "UTF-8")
                    + "&total_fee=" + URLEncoder.encode(info.get("total_fee"), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS&passback_params=" + URLEncoder.encode(info.get("passback_params"), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(URLDecoder.decode(info.get("notify_url"), "UTF-8")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
