/*
 * Shows the page passed as "h5url" in a WebView under a transparent title bar with white back and
 * share icons, and the share button is always shown. The h5url field is updated with each address
 * being loaded or finished. The title back button reads it: when the current address contains
 * "success", back closes the screen instead of stepping through history. Navigations to a host
 * other than that of the original "h5url" extra go to outside apps, and so do downloads. The
 * WebView's lifecycle, settings and JavaScript bridge follow the same pattern as the plain web
 * screen.
 */
package com.torvivel.ui.activity.h5;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.mInterface.JavaScriptObject;
import com.torvivel.utils.SharedUtil;

/**
 * @desc:    卡券使用说明界面
 */
public class KaH5Activity extends BaseActivity implements View.OnClickListener{
    private WebView mwebview;
    private LinearLayout ll_web;
    private String sharePic,shareDes,shareTitle,shareUrl;
    private SharedUtil sharedUtil;
    private TextView tv_share;
    /**
     * Title bar container, whose background is set to transparent in setTitle.
     */
    private RelativeLayout Title;
    private String titleString;
    /**
     * Starts as the Intent's "h5url" and is then overwritten with the latest address, so onClick
     * can read it as the current page.
     */
    private String h5url = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        getIntentData();
        setTitle();
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the WebView from its container before stopping and destroying it, then nulls
        // both fields so a second call does nothing.
        if (ll_web != null && mwebview != null ){
            ll_web.removeAllViews();
            mwebview.removeAllViews();
            mwebview.setVisibility(View.GONE);
            mwebview.stopLoading();
            mwebview.clearHistory();
            mwebview.clearView();
            mwebview.destroy();
            mwebview = null;
            ll_web = null;
        }
    }

    private void setTitle() {
        Title = (RelativeLayout)findViewById(R.id.Title);
        // The transparent bar is paired with the white variants of the back and share icons set
        // just below.
        Title.setBackgroundResource(R.color.transparent);

        showLeftWithBg(R.mipmap.img_back_white,this);
        tv_share = (TextView)findViewById(R.id.tv_right);
        tv_share.setBackgroundResource(R.mipmap.img_share_white);
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setOnClickListener(this);

    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The start address is kept both here and in the Intent. This field changes as pages load,
        // while the extra does not.
        h5url = intent.getStringExtra("h5url");
        sharePic = intent.getStringExtra("sharePic");
        shareDes = intent.getStringExtra("shareDes");
        shareTitle = intent.getStringExtra("shareTitle");
        shareUrl = intent.getStringExtra("shareUrl");
        titleString = intent.getStringExtra("titleString");
    }
    private void initView() {
        ll_web = (LinearLayout) findViewById(R.id.ll_web);
        mwebview = new WebView(this);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mwebview.setLayoutParams(params);
        ll_web.addView(mwebview);
        //WebView加载web资源
        WebSettings webSettings = mwebview.getSettings();
        webSettings.setUseWideViewPort(true);
        /*
         * 用于设置加载进来的页面自适应手机屏幕
         * */
        webSettings.setLoadWithOverviewMode(true);
        /**
         * 解析JS
         */
        webSettings.setJavaScriptEnabled(true);
        //隐藏放大缩小的操作.
        webSettings.setBuiltInZoomControls(false);
        //禁止缩放
        webSettings.setSupportZoom(false);

        //开启本地DOM存储
        webSettings.setDomStorageEnabled(true);
        mwebview.loadUrl(h5url);
        //设置在webview加载
        mwebview.setWebViewClient(new WebViewClient() {
            //拦截跳转链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                // The host is checked against the original "h5url" extra rather than the h5url
                // field, because the field is overwritten on each navigation. Hosts are compared
                // without regard to case.
                if (host != null && !host.equalsIgnoreCase(Uri.parse(getIntent().getStringExtra("h5url")).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Recorded before loading, so the back button sees the new address even before the
                // page finishes.
                h5url = url;
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Also updated when a page finishes, which covers loads that do not pass through
                // shouldOverrideUrlLoading, such as the first loadUrl or goBack.
                h5url = url;
            }
        });

        /*
        * 用于浏览器下载方式的
        * */
        mwebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Page scripts reach a JavaScriptObject bound to this Activity under the name jsAndroid.
        mwebview.addJavascriptInterface(new JavaScriptObject(this), "jsAndroid");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right:
                sharedUtil = new SharedUtil(this,shareTitle,shareDes,shareUrl,sharePic);
                sharedUtil.share(tv_share);
                break;
            case R.id.tv_left:
                if(mwebview.canGoBack()){
                    // Example: when the current address ends in "/pay/success?id=1", the history
                    // is skipped and the screen closes. Any other address steps back one page.
                    if (h5url.contains("success")){
                        finish();
                    }else {

                        mwebview.goBack();
                    }
                }else{
                    finish();
                }
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the title button, the hardware back key does not check for "success". It steps
        // back whenever there is history.
        if(keyCode == KeyEvent.KEYCODE_BACK && mwebview.canGoBack()){
            mwebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
