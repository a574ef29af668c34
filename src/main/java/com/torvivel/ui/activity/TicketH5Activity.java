/*
 * Hosts a ticket web page for the ActivityInfo passed in the extras. LoadUrl builds the start URL
 * and sets isFlag to true. Navigation inside the allowed hosts loads in the WebView and clears
 * isFlag, so back first returns to the start page and only a second back finishes. onResume
 * reloads the start page while isFlag is set. A page whose URL holds the ticket detail path shows
 * a pay button. Pressing it posts the token and, on success, opens OrderInfoPayActivity with the
 * order data.
 */
package com.torvivel.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.ActivityInfo;
import com.torvivel.entity.JavaScriptObject;
import com.torvivel.ui.activity.order.OrderInfoPayActivity;
import com.torvivel.utils.SharedUtil;
import com.torvivel.utils.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TicketH5Activity extends BaseActivity implements View.OnClickListener {
    private WebView mwebview;
    private Button btn_pay;
    private String uid;
    private String token;
    /**
     * True while the WebView shows the start page from LoadUrl; false after any in-app navigation.
     */
    private boolean isFlag = false;
    private ActivityInfo activityInfo;
    private SharedUtil sharedUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_h5);
        getIntentData();
        setTitle();
        initView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume makes LoadUrl read the login values again, so a login made elsewhere
        // is reflected in the URL.
        if (isFlag == true) {
            LoadUrl();
        }
    }

    private void getIntentData() {
        // setTitle dereferences activityInfo right after this, so the extra must be present.
        activityInfo = (ActivityInfo) getIntent().getExtras().get("ActivityInfo");

    }

    private void setTitle() {
        showLeftButtonWithBackGround(R.mipmap.img_back, this);
        showTitleLine();
        TextView tv_tiltle = (TextView) findViewById(R.id.tv_title);
        // Titles over 14 characters are cut, e.g. a 20-character title becomes its first 14
        // characters plus "...", 17 in all.
        if (activityInfo.getTitle().length() <= 14) {
            tv_tiltle.setText(activityInfo.getTitle());
        } else {
            tv_tiltle.setText(activityInfo.getTitle().substring(0, 14) + "...");
        }

        showRightButtonWithBackGround(R.mipmap.img_share, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The shared link carries only spot_id, not the uid and token used in LoadUrl.
                String url = activityInfo.getUrl() + "?spot_id=" + activityInfo.getTour_id();
                sharedUtil = new SharedUtil(TicketH5Activity.this, activityInfo.getShare_title(), activityInfo.getInfo(), url, activityInfo.getTitle_pic());
                Button bt_share = (Button) findViewById(R.id.bt_right);
                sharedUtil.share(bt_share);
            }
        });
    }

    private void initView() {
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        // The token read here is the one posted by RequestXutilsH5Order; LoadUrl reads both values
        // again.
        token = TangoApplication.preferences.getString("Member_Login_Token", "");
        mwebview = (WebView) findViewById(R.id.webView);
        btn_pay = (Button) findViewById(R.id.btn_pay);

        // 设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = mwebview.getSettings();
        // Wide viewport with overview mode makes pages scale to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setDomStorageEnabled(true);
        LoadUrl();

        mwebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Opaque URLs such as tel: or mailto: have no host and so go to an external app.
                String host = Uri.parse(url).getHost();
                String ownHost = Uri.parse(activityInfo.getUrl()).getHost();
                // Only the start page's host and the API host stay inside the WebView.
                if (host == null || !(host.equalsIgnoreCase(ownHost) || host.equalsIgnoreCase("api.travel-app.example"))) {
                    try {
                        // If no app can handle the URL the error is only logged; returning true
                        // still stops the WebView loading it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Loading in place and clearing isFlag makes the next back reload the start page.
                view.loadUrl(url);
                isFlag = false;
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished page, so the pay button shows only while the ticket
                // detail page is displayed.
                if (url.contains("http://api.travel-app.example/ticket/ticket/detail?order_id=")) {
                    btn_pay.setVisibility(View.VISIBLE);
                } else {
                    btn_pay.setVisibility(View.GONE);
                }

            }
        });
        // Exposes a JavaScriptObject to page scripts under the name jsAndroid.
        mwebview.addJavascriptInterface(new JavaScriptObject(this), "jsAndroid");
        btn_pay.setOnClickListener(this);

    }

    //加载url
    private void LoadUrl() {
        // Read again here so a reload uses the current login values.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        token = TangoApplication.preferences.getString("Member_Login_Token", "");
        // With no activityInfo nothing loads and isFlag keeps its value.
        if (activityInfo != null) {

            if (TangoApplication.hasLoginAuth()) {
                // Logged-in users get uid and token in the query; others get type=app. Both carry
                // spot_id.
                mwebview.loadUrl(activityInfo.getUrl() + "?uid=" + uid + "&token=" + token + "&spot_id=" + activityInfo.getTour_id());
            } else {
                mwebview.loadUrl(activityInfo.getUrl() + "?type=app&spot_id=" + activityInfo.getTour_id());
            }
            isFlag = true;
        }
    }

    //所有按钮的执行
    @Override
    public void onClick(View v) {
        // Serves both the pay button and the title's left button, which setTitle registers with
        // this activity as its listener.
        switch (v.getId()) {
            case R.id.btn_pay:
                //显示等待訂單
                RequestXutilsH5Order();
                break;
            case R.id.bt_left:
                // Same back rule as the back key: leave a sub-page by reloading the start page,
                // finish only from the start page.
                if (!isFlag) {
                    LoadUrl();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFlag) {
                LoadUrl();
            } else {
                finish();
            }
            // The back key is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    //去H5支付订单
    private void RequestXutilsH5Order() {
        // 网络请求开始加载
        UIUtils.dialogLoad(this, "数据加载中...");
        // Only the token is posted. The dialog is closed in onSuccess or onError and again in
        // onFinished.
        RequestParams params = new RequestParams("http://api.travel-app.example/ticket/ticket/getorder");
        params.addBodyParameter("token", token);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // 网络请求关闭
                UIUtils.closeDialog();
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // A returnCode of 0 marks success; missing keys throw JSONException, which the
                    // catch below turns into a toast.
                    int resCode = jsonObject.getJSONObject("error").getInt("returnCode");
                    String resMsg = jsonObject.getJSONObject("error").getString("returnUserMessage");
                    if (resCode == 0) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        //获取到相关的数据
                        String order_house_name = dataJson.getString("title");
                        String order_num = dataJson.getString("order_no");
                        String order_price = dataJson.getString("total");
                        Intent intent = new Intent(TicketH5Activity.this, OrderInfoPayActivity.class);
                        intent.putExtra("order_house_name", order_house_name);
                        intent.putExtra("order_num", order_num);
                        intent.putExtra("order_price", order_price);
                        intent.putExtra("isneed", 1);
                        intent.putExtra("isflag", 2);
                        startActivity(intent);
                        // Finishing removes this page, so leaving the payment screen does not
                        // return here.
                        finish();

                    } else {
                        //返回失败的信息 
                        Toast.makeText(TicketH5Activity.this, resMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TicketH5Activity.this, "服务器请求异常!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                UIUtils.closeDialog();
                Toast.makeText(TicketH5Activity.this, "服务器请求异常!", Toast.LENGTH_SHORT).show();
            }

            // Nothing is done on cancel; the dialog is closed in onFinished.
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // 网络请求关闭
                UIUtils.closeDialog();
            }
        });
    }

}
