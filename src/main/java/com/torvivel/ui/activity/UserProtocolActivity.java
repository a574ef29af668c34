/*
 * Shows a web page chosen by the "fromTag" extra: the registration agreement for
 * "RegisterFragment" or the user guide for "MyTenantFragment", while any other tag leaves the
 * WebView empty. The title is set only in the registration case.
 */
package com.torvivel.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torvivel.R;

public class UserProtocolActivity extends BaseActivity {

    private WebView mwebview;

    private String from = "";

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_user_protocol );
        getIntentData();
        setTitle();
        initView();
        // getIntentData must run first so that from is set, and initView must run before loadUrl
        // so that mwebview is bound.
        if( from.equals( "RegisterFragment" ) ) {
            loadUrl( "http://api.travel.example/hfive/hfive/register" );
        } else if( from.equals( "MyTenantFragment" ) ) {
            loadUrl( "http://api.travel.example/hfive/hfive/userGuide" );
        }
    }

    /**
     * description:获取传递的数据
     */
    private void getIntentData() {
        try {
            from = getIntent().getStringExtra("fromTag");
            // A missing extra becomes "", so the equals calls never run on null.
            if( from == null ) {
                from = "";
            }
        } catch( Exception e ) {
        }
    }

    /**
     * description:顶部导航条设置
     */
    private void setTitle() {
        showLeftButtonWithBackGround( R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );
        showTitleLine();
        if( from.equals( "RegisterFragment" ) ) {
            setTitleStr( "用户协议" );
        }

    }

    private void initView() {
        mwebview = (WebView) findViewById( R.id.webView );
        WebSettings webSettings = mwebview.getSettings();
        // A wide viewport with overview mode fits the page to the screen width; JavaScript and
        // zoom are turned on for the loaded pages.
        webSettings.setUseWideViewPort( true );
        webSettings.setLoadWithOverviewMode( true );
        webSettings.setJavaScriptEnabled( true );
        webSettings.setBuiltInZoomControls( true );
        webSettings.setSupportZoom( true );
    }

    // 加载url
    private void loadUrl( String url ) {
        mwebview.loadUrl( url );
    }

}
