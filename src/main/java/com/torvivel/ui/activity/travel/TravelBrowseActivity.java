/*
 * Shows a travel web page in a WebView built in code and placed inside ll_web, with a back button
 * and three more buttons whose clicks go to TravelBrowsePresenter's eventFabulous, eventCollection
 * and eventshard. The presenter gets this activity as both context and ITravelBrowseView, the
 * launching intent and the WebView, and calls back through setloadUrl, setFabulous, setCollection,
 * setisshow and nonetwork to drive the screen. A WebViewClient shows a LoadingAnim from each page
 * start until page finish. onDestroy tears down the dialog, then the WebView, then the presenter.
 */
package com.torvivel.ui.activity.travel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvivel.R;
import com.torvivel.presenter.travel.TravelBrowsePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.LoadingAnim;

public class TravelBrowseActivity extends BaseActivity implements View.OnClickListener,ITravelBrowseView{

    private Button iv_details_back,iv_details_dz,iv_details_sc,iv_details_fx;
    private RelativeLayout nonetwork;
    private RelativeLayout rl_details;
    private LinearLayout ll_web;
    private WebView wv_web;
    private WebSettings webSettings;
    private TravelBrowsePresenter travelBrowsePresenter;

    //加载动画对象
    private LoadingAnim loadingAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travelbrowse);
        initView();
        initData();
    }

    private void initView() {
        iv_details_back= (Button) this.findViewById(R.id.iv_details_back);
        iv_details_dz= (Button) this.findViewById(R.id.iv_details_dz);
        iv_details_sc= (Button) this.findViewById(R.id.iv_details_sc);
        iv_details_fx= (Button) this.findViewById(R.id.iv_details_fx);
        rl_details= (RelativeLayout) findViewById(R.id.rl_details);
        nonetwork= (RelativeLayout) findViewById(R.id.nonetwork);
        ll_web= (LinearLayout) findViewById(R.id.ll_web);

        // The WebView is created with the activity as context and added as ll_web's only child,
        // filling it, which is why onDestroy later clears ll_web's children before destroying it.
        wv_web = new WebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        wv_web.setLayoutParams(params);
        ll_web.addView(wv_web);
        //点击事件
        iv_details_back.setOnClickListener(this);
        iv_details_dz.setOnClickListener(this);
        iv_details_sc.setOnClickListener(this);
        iv_details_fx.setOnClickListener(this);

        // All settings are applied before the presenter is created just below, so any URL it loads
        // already runs with JavaScript and DOM storage enabled.
        webSettings=wv_web.getSettings();
        //将图片大小控制在一屏显示
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //JavaScript使用
        webSettings.setJavaScriptEnabled(true);
        //是否显示缩放按钮
        webSettings.setBuiltInZoomControls(false);
        //缩放关闭
        webSettings.setSupportZoom(false);
        //开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);

        // The same WebView instance is shared with the presenter, and the presenter's initData
        // runs here during onCreate, before initData below attaches the WebViewClient.
        travelBrowsePresenter =new TravelBrowsePresenter(this,this,getIntent(),wv_web);
        travelBrowsePresenter.initData();

    }
    private void initData() {
        wv_web.setWebViewClient(new WebViewClient() {
            //网页加载完成时回调
            @Override
            public void onPageFinished(WebView webView, String s) {
                loadingAnim.dismiss();
                super.onPageFinished(webView, s);
            }

            //网页开始加载的时候回调
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Each page start dismisses any earlier LoadingAnim before making a new one and
                // overwriting the field; the latest one is dismissed on finish.
                if (loadingAnim != null) {
                    loadingAnim.dismiss();
                }
                loadingAnim = new LoadingAnim(TravelBrowseActivity.this,
                        TravelBrowseActivity.this.getResources().getString(R.string.msg_onloading),
                        R.anim.loading_animation);
                loadingAnim.show();
                super.onPageStarted(webView, s, bitmap);
            }
        });
    }



    /**
     * All four buttons share this listener and are told apart by view id; back only finishes the
     * activity, while the other three hand the action to the presenter without touching any view
     * here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_details_back :
                finish();
                break;
            case R.id.iv_details_fx :
                travelBrowsePresenter.eventshard();

                break;
            case R.id.iv_details_sc :
                travelBrowsePresenter.eventCollection();
                break;
            case R.id.iv_details_dz :
                travelBrowsePresenter.eventFabulous();
                break;
        }
    }

    /**
     * ID is applied as a background resource id on the button, so it must name a drawable or color
     * resource; setCollection does the same for its button.
     */
    @Override
    public void setFabulous(int ID) {
        iv_details_dz.setBackgroundResource(ID);
    }

    @Override
    public void setCollection(int ID) {
        iv_details_sc.setBackgroundResource(ID);
    }

    @Override
    public void setloadUrl(String url) {
        wv_web.loadUrl(url);
    }

    /**
     * setisshow and nonetwork are mirror images: after either call, exactly one of the web
     * container and the no-network layout is visible.
     */
    @Override
    public void setisshow() {
        ll_web.setVisibility(View.VISIBLE);
        nonetwork.setVisibility(View.GONE);
    }

    @Override
    public void nonetwork() {
        nonetwork.setVisibility(View.VISIBLE);
        ll_web.setVisibility(View.GONE);
    }

    /**
     * Acitivty销毁时回调
     */
    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed first, while the window still exists, since a page load
        // may still be in progress when the activity closes.
        if (loadingAnim != null) {
            loadingAnim.dismiss();
        }
        super.onDestroy();
        // The WebView is removed from ll_web, stopped, cleared and destroyed, and both references
        // are nulled so setloadUrl or the visibility methods can't reach it afterwards.
        if(wv_web != null){
            ll_web.removeAllViews();
            wv_web.removeAllViews();
            wv_web.setVisibility(View.GONE);

            //停止加载网页
            wv_web.stopLoading();
            //清除历史记录
            wv_web.clearHistory();
            wv_web.clearView();
            wv_web.destroy();
            wv_web = null;
            ll_web=null;
        }
        // The presenter gets its own onDestory call before the reference is dropped.
        if (travelBrowsePresenter!=null){
            travelBrowsePresenter.onDestory();
            travelBrowsePresenter=null;
        }
    }
}
