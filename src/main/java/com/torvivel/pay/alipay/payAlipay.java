/*
 * Runs an Alipay payment. It first checks that the Alipay app is installed, then fetches the
 * signing configuration from the server. It builds the order string, signs it with the
 * server-supplied private key, and calls PayTask on a worker thread. Every outcome is sent as a
 * message to the handler, which parses the result status and hands off to payUtils for the success
 * or failure screens. The context must be an Activity, because PayTask and the success path cast
 * it.
 */
package com.torvivel.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.torvivel.api.TangApis;
import com.torvivel.pay.payUtils;
import com.torvivel.utils.ToastUtils;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class payAlipay {
    private Context context;
    private Resources resources;

    /**
     * These three message codes tell the outcomes apart: a PayTask result returned, a
     * configuration or signing error, and a network failure of the configuration request.
     */
    private final int success_rqf_pay = 10001;
    private final int error_rqf_pay = 10002;
    private final int failure_rqf_pay = 10003;

    public payAlipay(Context context, Resources resources) {
        this.context = context;
        this.resources = resources;
    }

    /**
     * 调用支付宝
     */
    public void payAlipay(final String orderPrice, final String order_num,
                          final String order_name, final String type) {
        try {
            Intent alipayIntent = context.getPackageManager()
                    .getLaunchIntentForPackage("com.eg.android.AlipayGphone");
            // A null launch intent means the Alipay package is not installed; only a toast is
            // shown and payUtils is not called.
            if (alipayIntent == null) {
                ToastUtils.showShort(context.getApplicationContext(), "您还没有支付宝客户端，请先安装!");
            } else {
                //获取支付配置
                TangApis.aliconfig(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handler.obtainMessage(failure_rqf_pay);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            // Any code other than 0 is treated as an error; with code 0, data must
                            // carry all four keys, or getString throws a JSONException and the
                            // catch below reports an error.
                            if (jsonObject.getInt("code") == 0) {
                                JSONObject js = jsonObject.getJSONObject("data");
                                String rsa_private = js.getString("pkcs8_private_key");
                                String notify_url = js.getString("notify_url");
                                String partner = js.getString("partner");
                                String seller = js.getString("seller");
                                String info = getNewOrderInfo(orderPrice, notify_url, partner, seller, order_num, order_name, type);
                                // The signature covers the exact info string, so info must not
                                // change before the sign fields are appended.
                                String sign = Rsa.sign(info, rsa_private);
                                sign = URLEncoder.encode(sign);
                                // The final string has the form
                                // partner="..."&...&it_b_pay="8h"&sign="<url-encoded
                                // signature>"&sign_type="RSA".
                                info += "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
                                final String orderInfo = info;
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // PayTask.pay blocks until the Alipay flow ends, which is
                                        // why it runs on its own thread rather than the callback
                                        // or UI thread.
                                        PayTask alipay = new PayTask((Activity) context);
                                        String result = alipay.pay(orderInfo);
                                        Message msg = new Message();
                                        // Every returned result is sent as success_rqf_pay;
                                        // whether the payment actually succeeded is decided in
                                        // handleMessage from resultStatus.
                                        msg.what = success_rqf_pay;
                                        msg.obj = result;
                                        handler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                Message message = handler.obtainMessage(error_rqf_pay);
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message message = handler.obtainMessage(error_rqf_pay);
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions thrown before the request is dispatched, such as from the package manager
            // lookup, end up here as an error message.
            e.printStackTrace();
            Message message = handler.obtainMessage(error_rqf_pay);
            handler.sendMessage(message);
        }
    }

    /** create the order info. 创建订单信息 */
    private String getNewOrderInfo(String totalNum, String notify_url,
                                   String partner, String seller, String order_num,
                                   String order_name, String type) {
        // The order is built as key="value" pairs joined by &. With totalNum "10", subject becomes
        // "支付金额:10元" and total_fee becomes "10".
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"");
        sb.append(partner);
        sb.append("\"&out_trade_no=\"");
        sb.append(order_num);
        sb.append("\"&subject=\"");
        sb.append("支付金额:" +totalNum+"元");
        sb.append("\"&body=\"");
        sb.append(order_name);
        sb.append("\"&total_fee=\"");
        sb.append("" + totalNum);
        sb.append("\"&passback_params=\"");
        sb.append(type);
        sb.append("\"&notify_url=\"");
        // Only notify_url and return_url are URL-encoded; the other values are inserted as given,
        // inside double quotes.
        sb.append(URLEncoder.encode(notify_url));
        // 接口名称， 固定值
        sb.append("\"&service=\"mobile.securitypay.pay");
        // 参数编码， 固定值
        sb.append("\"&_input_charset=\"UTF-8");
        sb.append("\"&return_url=\"");
        sb.append(URLEncoder.encode("http://m.alipay.com"));
        // 支付类型， 固定值
        sb.append("\"&payment_type=\"1");
        sb.append("\"&seller_id=\"");
        sb.append(seller);
        // 未付款交易的超时时间
        sb.append("\"&it_b_pay=\"8h");
        sb.append("\"");
        return new String(sb);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs payAlipay, so
     * construct it on the main thread for handleMessage to run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case success_rqf_pay:
                    Result resultObj = new Result(
                            (String) msg.obj);
                    resultObj.getResult();
                    String strRet = (String) msg.obj;
                    // Given "resultStatus={9000};memo={};result={...}", indexOf gives 0, plus the
                    // 14 characters of "resultStatus={" gives 14, and "};memo=" is found at 18, so
                    // substring(14,18) yields "9000". The string must contain both markers, or
                    // substring throws.
                    String tradeStatus = "resultStatus={";
                    int imemoStart = strRet.indexOf("resultStatus=");
                    imemoStart += tradeStatus.length();
                    int imemoEnd = strRet.indexOf("};memo=");
                    tradeStatus = strRet.substring(imemoStart, imemoEnd);
                    if (tradeStatus.equals("9000")) {
                        // "支付成功";
                        payUtils.paySuccess(context, resources,payUtils.houseFlag);
                    } else {
                        //支付失败
                        payUtils.payFailure(context, resources);
                    }
                    break;
                // Both a configuration error and a network failure end in the same failure toast.
                case error_rqf_pay:
                    payUtils.payFailure(context, resources);
                    break;
                case failure_rqf_pay:
                    payUtils.payFailure(context, resources);
                    break;
            }
        }
    };
}
