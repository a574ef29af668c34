/*
 * Shows a web page chosen by the "fromTag" extra. "RegisterFragment" loads the registration
 * agreement, "MyTenantFragment" loads the user guide, and any other value loads nothing. The title
 * depends on the same tag. The extra is read first because both setTitle and the load depend on
 * from, and the WebView is set up before any URL loads.
 */
package com.torvivel.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;

public class UserProtocolActivity extends BaseActivity{
    private WebView mwebview;
    private String from="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_protocol);
        getIntentData();
        setTitle();
        initView();
        if(from.equals("RegisterFragment")){
            loadUrl("http://api.example:9090/api/templates/html/register.html");
        }else if(from.equals("MyTenantFragment")){
            loadUrl("http://api.example:9090/api/templates/html/userGuide.html");
        }
    }

    private void getIntentData() {
        try {
            from=getIntent().getStringExtra("fromTag");
            // Turning null into "" lets the later equals calls run when no tag was sent.
            if( from == null ) {
                from = "";
            }
        } catch (Exception e) {

        }
    }

    private void setTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showTitleLine();
        // Any tag other than "RegisterFragment", even an empty one, gets the guide title. The
        // guide page itself loads only for "MyTenantFragment".
        if(from.equals("RegisterFragment")){
            setTitleStr("用户协议");
        }else{
            setTitleStr("用户指南");
        }
    }

    private void initView() {
        mwebview=(WebView)findViewById(R.id.webView);
        WebSettings webSettings=mwebview.getSettings();
        // A wide viewport with overview mode scales the page to the screen width. SINGLE_COLUMN
        // reflows content into one column.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);	//支持屏幕缩放

        webSettings.setDomStorageEnabled(true);//设置是否开启 DOM storage API 功能。
        // Pinch zoom stays available but the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
    }
    private void loadUrl(String url){
        mwebview.loadUrl(url);
    }
}
