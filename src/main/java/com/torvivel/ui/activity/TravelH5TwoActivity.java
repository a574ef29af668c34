/*
 * Hosts a travel H5 page in a WebView and links it to native payment. onCreate reads an
 * ActivityInfo from the intent, builds the title and share button from it, configures the WebView
 * and loads the page URL with login parameters. A WebViewClient keeps links on the API host or on
 * the page's own host inside the WebView, hands other links to the system, and shows the native
 * pay button only on the order-detail page. Pressing pay posts the stored token to the order
 * endpoint and opens OrderInfoPayActivity with the returned order. isFlag is set by LoadUrl and
 * cleared by in-page navigation, and it decides whether onResume reloads the entry page.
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TravelH5TwoActivity extends BaseActivity implements View.OnClickListener {

    private WebView mwebview;
    private Button btn_pay;
    private ActivityInfo activityInfo;
    /**
     * True after LoadUrl has loaded the entry URL; false once the user has followed an in-page
     * link.
     */
    private boolean isFlag = false;
    private SharedUtil sharedUtil;
    private String uid;
    /**
     * uid and token are refreshed from preferences on every LoadUrl, and token is the value the
     * order request later sends.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveltwo_h5);

        // getIntentData must run first, because setTitle and initView both read activityInfo.
        getIntentData();
        setTitle();
        initView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading rebuilds the URL from the current preferences, so uid and token reflect any
        // login change made while this screen was in the background; after in-page navigation the
        // page is left as it is.
        if (isFlag) {
            LoadUrl();
        }
    }

    private void getIntentData() {
        // The launching intent must carry an ActivityInfo under this key, because setTitle
        // dereferences it without a null check.
        activityInfo = (ActivityInfo) getIntent().getExtras().get("ActivityInfo");
    }

    private void setTitle() {
        showLeftButtonWithBackGround(R.mipmap.img_back, this);
        showTitleLine();
        TextView tv_tiltle = (TextView) findViewById(R.id.tv_title);
        // Titles of up to 14 characters show in full; a 20-character title shows its first 14
        // characters followed by "...".
        if (activityInfo.getTitle().length() <= 14) {
            tv_tiltle.setText(activityInfo.getTitle());
        } else {
            tv_tiltle.setText(activityInfo.getTitle().substring(0, 14) + "...");

        }

        showRightButtonWithBackGround(R.mipmap.img_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new SharedUtil is built on each tap from the share title, info, URL and title
                // picture, and the share is anchored to the title's right button.
                sharedUtil = new SharedUtil(TravelH5TwoActivity.this, activityInfo.getShare_title(),
                        activityInfo.getInfo(), activityInfo.getUrl(), activityInfo.getTitle_pic());
                Button bt_share = (Button) findViewById(R.id.bt_right);
                sharedUtil.share(bt_share);
            }
        });
    }

    private void initView() {
        mwebview = (WebView) findViewById(R.id.webView);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        WebSettings webSettings = mwebview.getSettings();
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        //设置支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);

        LoadUrl();

        //设置WebView 事件处理，当我们希望H5处理事件时，而不是通过手机浏览器
        mwebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never follows a link on its own:
                // matching hosts are loaded here explicitly, and anything else goes to an external
                // app.
                if (isTrustedUrl(url)) {
                    view.loadUrl(url);
                    // Clearing isFlag stops onResume from reloading the entry URL over the page
                    // the user navigated to.
                    isFlag = false;
                } else {
                    try {
                        // If no installed app handles the URI, ActivityNotFoundException is caught
                        // and the tap only prints a stack trace.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The substring match shows the pay button for any order_id value on the detail
                // page; every other page hides it.
                if (url.contains("http://api.host.example/travel/travel/detail?order_id=")) {
                    btn_pay.setVisibility(View.VISIBLE);
                } else {
                    btn_pay.setVisibility(View.GONE);
                }

            }
        });
        /**
         *   供H5页面调用的js接口
         */
        mwebview.addJavascriptInterface(new JavaScriptObject(this), "jsAndroid");

        btn_pay.setOnClickListener(this);
    }

    /**
     * Accepts a URL only when its host equals, ignoring case, either the API host or the host of
     * activityInfo's URL. For example, "tel:123" parses with a null host, so it returns false and
     * goes to the external branch.
     */
    private boolean isTrustedUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        return host.equalsIgnoreCase("api.host.example")
                || (activityInfo != null && host.equalsIgnoreCase(Uri.parse(activityInfo.getUrl()).getHost()));
    }

    /*
    加载url，并将状态和uid，token传入H5页面
     */
    private void LoadUrl() {
        // Each value defaults to an empty string when nothing is stored.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        token = TangoApplication.preferences.getString("Member_Login_Token", "");

        if (activityInfo != null) {
            // Logged-in users get uid and token appended as query parameters, and everyone else
            // gets type=app. For a page URL u, the result is u?uid=...&token=... or u?type=app.
            if (TangoApplication.hasLoginAuth()) {
                mwebview.loadUrl(activityInfo.getUrl() + "?uid=" + uid + "&token=" + token);
            } else {
                mwebview.loadUrl(activityInfo.getUrl() + "?type=app");
            }
            // isFlag becomes true only when a URL was actually loaded.
            isFlag = true;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                RequestXutilsH5Order();
                break;
            case R.id.bt_left:
                finish();
                break;
            default:
        }
    }

    /*
    返回键直接关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as handled, so the WebView's own history is not stepped back;
        // every other key goes to BaseActivity.
        boolean isQuit = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            isQuit = true;
        } else {
            isQuit = super.onKeyDown(keyCode, event);
        }
        return isQuit;
    }

    /*
    根据token请求得到的订单信息
     */
    private void RequestXutilsH5Order() {
        // The loading dialog is closed in onSuccess, onError and onFinished, so it is dismissed
        // whether the request succeeds or fails.
        UIUtils.dialogLoad(this, "数据加载中...");
        RequestParams params = new RequestParams("http://api.host.example/travel/travel/getorder");
        // token is the value read by the most recent LoadUrl.
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UIUtils.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The response must contain error.returnCode and error.returnUserMessage; a
                    // missing key throws JSONException and shows the generic failure toast.
                    int resCode = jsonObject.getJSONObject("error").getInt("returnCode");
                    String resMsg = jsonObject.getJSONObject("error").getString("returnUserMessage");
                    if (resCode == 0) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        String order_house_name = dataJson.getString("title");
                        String order_num = dataJson.getString("order_no");
                        String order_price = dataJson.getString("total");
                        // On returnCode 0 the title, order number and total are passed as strings,
                        // with isneed and isflag both set to 1, and this screen finishes so that
                        // back does not return to the H5 page.
                        Intent intent = new Intent(TravelH5TwoActivity.this, OrderInfoPayActivity.class);
                        intent.putExtra("order_house_name", order_house_name);
                        intent.putExtra("order_num", order_num);
                        intent.putExtra("order_price", order_price);
                        intent.putExtra("isneed", 1);
                        intent.putExtra("isflag", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(TravelH5TwoActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TravelH5TwoActivity.this, "服务器请求异常!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                UIUtils.closeDialog();
                Toast.makeText(TravelH5TwoActivity.this, "服务器请求异常!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                UIUtils.closeDialog();
            }
        });

    }


}
