/*
 * Shows a web page named by the launching Intent in a WebView that is built in code and placed in
 * a container layout. The title bar's back button steps back through the WebView's history before
 * it closes the screen. onCreate must read the Intent first, because setTitle uses the title text
 * and the tag, and initView loads the stored url. Links on the start page's host stay in the
 * WebView, while other links and downloads go to outside apps through ACTION_VIEW intents. A share
 * button built from the Intent's share extras appears unless the tag equals H5_TAG_HOST.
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
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.mInterface.JavaScriptObject;
import com.torvivel.utils.SharedUtil;

/**
 * @desc:H5界面
 */
public class H5Activity extends BaseActivity implements View.OnClickListener {
    private WebView mwebview;
    private LinearLayout ll_web;
    private  String url = "";
    private String sharePic,shareDes,shareTitle,shareUrl;
    private SharedUtil sharedUtil;
    private TextView tv_share;
    private String titleString;
    /**
     * Read from the "tag_web" extra, which defaults to 0 when absent. It is only compared with
     * H5_TAG_HOST, to decide whether the share button appears.
     */
    private int tag;
    /**
     * Value a caller puts in "tag_web" to hide the share button.
     */
    public static final int H5_TAG_HOST  = 10001;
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
        // Teardown order: the WebView is first taken out of its container, then stopped, cleared
        // and destroyed. Both fields are then nulled, so a second call does nothing.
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
        showLeftWithBg(R.mipmap.img_back, this);
        showTitleLine();
        setTitleStr(titleString);
        // Any other tag shows the share button, including the default 0 when no "tag_web" extra
        // was sent.
        if (tag != H5_TAG_HOST){
            tv_share = (TextView) findViewById(R.id.tv_right);
            tv_share.setBackgroundResource(R.mipmap.img_share);
            tv_share.setVisibility(View.VISIBLE);
            tv_share.setOnClickListener(this);
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The start address. The link filter below compares every navigation against this
        // address's host.
        url = intent.getStringExtra("h5url");
        sharePic = intent.getStringExtra("sharePic");
        shareDes = intent.getStringExtra("shareDes");
        shareTitle = intent.getStringExtra("shareTitle");
        shareUrl = intent.getStringExtra("shareUrl");
        titleString = intent.getStringExtra("titleString");
        tag = intent.getIntExtra("tag_web",0);
    }
    private void initView() {
        ll_web = (LinearLayout) findViewById(R.id.ll_web);
        // The WebView is built in code with this Activity as its context and added to ll_web,
        // which lets onDestroy remove it from that container before destroying it.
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
        mwebview.loadUrl(url);
        //设置在webview加载
        mwebview.setWebViewClient(new WebViewClient() {
            //拦截跳转链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the page's own host loads here, where the page reaches jsAndroid.
                String trustedHost = Uri.parse(H5Activity.this.url).getHost();
                // Both the scheme and the host must pass. Hosts are compared without regard to
                // case, so a link whose host differs from the start page only in letter case still
                // loads here. A mailto: link fails the scheme test and goes outside.
                if ((url.startsWith("http://") || url.startsWith("https://"))
                        && trustedHost != null && trustedHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    // Loading here and returning true keeps the navigation inside this WebView.
                    view.loadUrl(url);
                    return true;
                }
                // Every other URL goes to whichever app handles ACTION_VIEW. If no app handles it,
                // the exception is logged, and returning true still stops the WebView from loading
                // it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Only calls through to the base class.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        /*
        * 用于浏览器下载方式的
        * */
        mwebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the app. The file's URL is handed to an outside app
                // through ACTION_VIEW.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Page scripts reach this JavaScriptObject, bound to this Activity, under the name
        // jsAndroid, since JavaScript was enabled above.
        mwebview.addJavascriptInterface(new JavaScriptObject(this), "jsAndroid");
    }
    @Override
    public void onClick(View v) {
        // tv_right is the share button set up in setTitle. tv_left steps back through page history
        // first and closes the Activity only when there is no history left.
        switch (v.getId()){
            case R.id.tv_right:
                // A new SharedUtil is built on each tap from the share fields that getIntentData
                // read.
                sharedUtil = new SharedUtil(this,shareTitle,shareDes,shareUrl,sharePic);
                sharedUtil.share(tv_share);
                break;
            case R.id.tv_left:
                if(mwebview.canGoBack()){
                    mwebview.goBack();
                }else{
                    finish();
                }
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the title back button. It pops WebView history while there
        // is some, and otherwise falls through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && mwebview.canGoBack()){
            mwebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
