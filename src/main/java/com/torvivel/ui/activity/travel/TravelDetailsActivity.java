/*
 * Shows a travel package detail page: a WebView from the layout, a price, a remaining-count line
 * and a purchase area, plus a back button and two more buttons whose clicks go to
 * TravelDetailsPresenter's eventCollection and eventShart. The presenter is built in onCreate from
 * this activity and the intent, and drives the screen through the ITravelDetailsView setters for
 * text, visibility, colors, the URL to load and the online/offline layouts. The WebViewClient is
 * installed in onStart, showing a LoadingAnim from each page start to page finish. onDestroy
 * dismisses the dialog and destroys the WebView.
 */
package com.torvivel.ui.activity.travel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.presenter.travel.TravelDetailsPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.LoadingAnim;

public class TravelDetailsActivity extends BaseActivity implements View.OnClickListener,ITravelDetailsView{

    private RelativeLayout rl_tp_appointment;
    private Button iv_details_back,iv_details_sc,iv_details_fx;
    private TextView tv_tp_price,tv_tp_surplus,tv_tp_text;
    private WebView wv_web;
    private WebSettings webSettings;
    private TravelDetailsPresenter travelDetailsPresenter;

    private LinearLayout  ll_pay;
    private RelativeLayout nonetwork;
    private RelativeLayout rl;
    //加载动画对象
    private LoadingAnim loadingAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveldetails);
        Log.e("TravelDetails","初始化");
        initView();
    }

    private void initView() {

        rl= (RelativeLayout) this.findViewById(R.id.rl);
        iv_details_back= (Button) this.findViewById(R.id.iv_details_back);
        iv_details_sc= (Button) this.findViewById(R.id.iv_details_sc);
        iv_details_fx= (Button) this.findViewById(R.id.iv_details_fx);
        tv_tp_price= (TextView) this.findViewById(R.id.tv_tp_price);
        tv_tp_surplus= (TextView) this.findViewById(R.id.tv_tp_surplus);
        rl_tp_appointment= (RelativeLayout) this.findViewById(R.id.rl_tp_appointment);
        tv_tp_text= (TextView) this.findViewById(R.id.tv_tp_text);
        wv_web= (WebView) this.findViewById(R.id.wv_web);
        ll_pay= (LinearLayout) this.findViewById(R.id.ll_pay);
        nonetwork= (RelativeLayout) this.findViewById(R.id.nonetwork);





        //点击事件
        iv_details_back.setOnClickListener(this);
        iv_details_sc.setOnClickListener(this);
        iv_details_fx.setOnClickListener(this);
        rl_tp_appointment.setOnClickListener(this);

        //webView隐藏滚动条
        wv_web.setHorizontalScrollBarEnabled(false);
        wv_web.setVerticalScrollBarEnabled(false);

        webSettings=wv_web.getSettings();
        //JavaScript使用
        webSettings.setJavaScriptEnabled(true);
        //将图片大小控制在一屏显示
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //是否显示缩放按钮
        webSettings.setBuiltInZoomControls(false);
        //缩放关闭
        webSettings.setSupportZoom(false);
        //开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);

        Log.e("TravelDetails","初始化数据");

        // The presenter is built and started during onCreate, before onStart attaches the
        // WebViewClient in initData.
        travelDetailsPresenter =new TravelDetailsPresenter(this,this,getIntent());
        travelDetailsPresenter.initData();
    }

    //初始化web
    private void initData() {

        // Because initData runs from onStart, every return to the started state replaces the
        // WebViewClient with a new one; all of them share the single loadingAnim field.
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
                // Any earlier LoadingAnim is dismissed before the field is overwritten, so only
                // the newest one is left for onPageFinished to dismiss.
                if (loadingAnim != null) {
                    loadingAnim.dismiss();
                }
                loadingAnim = new LoadingAnim(TravelDetailsActivity.this,
                        TravelDetailsActivity.this.getResources().getString(R.string.msg_onloading),
                        R.anim.loading_animation);
                loadingAnim.show();
                super.onPageStarted(webView, s, bitmap);
            }
        });


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //旅行套餐详情关闭
            case R.id.iv_details_back:
                finish();
                break;
            case R.id.iv_details_fx:
                // The share handler receives the button view itself, while the other presenter
                // calls take no arguments.
                travelDetailsPresenter.eventShart(iv_details_fx);
                break;
            case R.id.iv_details_sc:
                travelDetailsPresenter.eventCollection();
                break;
            case R.id.rl_tp_appointment:
                travelDetailsPresenter.eventPurchase();
                break;
        }
    }

    @Override
    public void setCollectionDrawable(int ID) {
        iv_details_sc.setBackgroundResource(ID);
    }

    @Override
    public void setPrice(String price) {

        tv_tp_price.setText(price);
    }

    @Override
    public void setResidueNumber(String number) {
        tv_tp_surplus.setText(number);
    }

    /**
     * isshow goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE;
     * setRemainingShow does the same to the same TextView.
     */
    @Override
    public void setPriceIsShow(int isshow) {
        tv_tp_surplus.setVisibility(isshow);
    }

    /**
     * The argument is passed to setBackgroundColor, so it is used as a color value, not as a
     * resource id.
     */
    @Override
    public void setPurchasebgm(int select_button_light) {
        rl_tp_appointment.setBackgroundColor(select_button_light);
    }

    @Override
    public void setloadUrl(String url) {
        wv_web.loadUrl(url);
    }

    /**
     * Marks the package as full: the purchase area turns other_color, is disabled so its click can
     * no longer reach eventPurchase, and shows the isfull text.
     */
    @Override
    public void setbackground() {
        rl_tp_appointment.setBackgroundColor(getResources().getColor(R.color.other_color));
        rl_tp_appointment.setEnabled(false);
        tv_tp_text.setText(getResources().getString(R.string.isfull));
    }

    /**
     * 网络连接正常，其他页面隐藏
     */
    @Override
    public void setisshow() {
        // rl and nonetwork toggle as a pair with nonetwork() below, so one is always shown and the
        // other hidden.
        rl.setVisibility(View.VISIBLE);
        nonetwork.setVisibility(View.GONE);
    }

    /**
     * 设置剩余数量是否显示
     * @param isshow
     */
    @Override
    public void setRemainingShow(int isshow) {
        tv_tp_surplus.setVisibility(isshow);
    }

    @Override
    public void nonetwork() {
        nonetwork.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
    }

    /**
     * Acitivty销毁时回调
     */
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, since a page load may still be in
        // progress when the activity closes.
        if (loadingAnim != null) {
            loadingAnim.dismiss();
        }
        super.onDestroy();
        // The WebView's parent layout rl is cleared of its children, then the WebView is stopped,
        // cleared and destroyed, and wv_web and rl are nulled.
        if(wv_web != null){
            rl.removeAllViews();
            wv_web.removeAllViews();
            wv_web.setVisibility(View.GONE);

            //停止加载网页
            wv_web.stopLoading();
            //清除历史记录
            wv_web.clearHistory();
            wv_web.clearView();
            wv_web.destroy();
            wv_web = null;
            rl=null;

        }
    }

    @Override
    protected void onStart() {
        // initData runs on every onStart, not only the first, which is what re-installs the
        // WebViewClient after the activity comes back.
        super.onStart();
        this.initData();
    }
}
