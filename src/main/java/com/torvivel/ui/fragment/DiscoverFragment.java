/*
 * Shows a discover page in a WebView under a title bar, loading it only when the network is up and
 * otherwise showing a failure panel whose note retries the same url. The city picker launched from
 * the right title button returns a city code and name; the name is shown and the code is appended
 * to the page address, which is then reloaded. The page calls back through h5Interface, and
 * onReturnValue turns the returned list into a TravelBrowseActivity launch. Link clicks stay in
 * the WebView only for the current page's host; others go to an external handler.
 */
package com.torvivel.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.api.H5Interface;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.message.MessageActivity;
import com.torvivel.ui.activity.travel.TravelBrowseActivity;
import com.torvivel.ui.activity.travel.TravelCityActivity;
import com.torvivel.ui.mInterface.OnReturnH5ValueListener;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener, OnReturnH5ValueListener {
	
	private View view;
	private RelativeLayout re_message, re_title;
	private TextView tv_title, tv_right;
	private ImageView iv_right,iv_message;
	private View view_title, view_line;
	private String citynameLocation;
	private String citycodeLocation;
	private H5Interface h5Interface;
	private  WebView mwebview;
	private RelativeLayout re_failure;
	private View view_failure;
	private ImageView iv_failure;
	private TextView tv_message_note,tv_red_point;
    /**
     * Current page address; replaced when a city is picked and reused by the retry note.
     */
    public String url;
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_discover, null);
		// view is assigned before these, since both search it for their child views.
		setTitle();
		initView();
		return view;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Red dot tracks a shared counter each time the fragment is shown again: any count
			// above zero shows it, zero or less hides it.
			if(MainActivity.count > 0){
				tv_red_point.setVisibility(View.VISIBLE);
			}else{
				tv_red_point.setVisibility(View.GONE);
			}
		}
		
	}
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void initView(){
		// Failure views are looked up before loadUrl runs below, since loadUrl touches them when
		// offline.
		view_failure = view.findViewById(R.id.view_failure);
		view_failure.setVisibility(View.GONE);
		iv_failure = (ImageView) view.findViewById(R.id.iv_failure);
		tv_message_note = (TextView) view.findViewById(R.id.tv_message_note);
		re_failure = (RelativeLayout) view.findViewById(R.id.re_failure);
		h5Interface = new H5Interface();
		mwebview = (WebView) view.findViewById(R.id.webView);
		// Pages loaded here can call the object's exposed methods under the JavaScript name
		// h5Interface.
		mwebview.addJavascriptInterface(h5Interface, "h5Interface");
        //对webiew直接滑动左右滑动进行处理
        mwebview.setHorizontalScrollBarEnabled(false);
        mwebview.setVerticalScrollBarEnabled(true);
        mwebview.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        //webView与js交互代码
        WebSettings webSettings = mwebview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);//启用内置缩放
        webSettings.setSupportZoom(true);
        //开启本地DOM存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
		WebSettings settings = mwebview.getSettings();
		// Single-column layout reflows content to the width of the view.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		url="http://javaapi.travel.example:9090/api/templates/travel/find/pages/list.html";
		loadUrl(url);
		mwebview.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// Only the discover page's own host loads here, where the page reaches h5Interface.
				String trustedHost = Uri.parse(DiscoverFragment.this.url).getHost();
				// A link to the same host written in another letter case still counts as a match;
				// any other scheme or host, such as tel: or mailto: links, falls through to an
				// external intent.
				if ((url.startsWith("http://") || url.startsWith("https://"))
						&& trustedHost != null && trustedHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
					view.loadUrl(url);
					return true;
				}
				try {
					// If no app handles the intent, the exception is logged and the click is still
					// consumed, so nothing opens.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;   
			}
		});
		h5Interface.setOnReturnH5ValueListener(this);
	}

	
	/**
	 * Offline, the page is not loaded at all; the failure panel shows and its note becomes a retry
	 * button that calls back here with url.
	 */
	public void loadUrl(String url){
		LogUtils.e("==="+ url);
		if (UIUtils.isNetWorkConnected(getActivity())) {
			view_failure.setVisibility(View.GONE);
			mwebview.loadUrl(url);
		}else{
			view_failure.setVisibility(View.VISIBLE);
			iv_failure.setBackgroundResource(R.mipmap.img_network_no);
			view_failure.setBackgroundColor(getResources().getColor(R.color.color_CF5F5F5));
			tv_message_note.setText(getResources().getString(R.string.network_no));	
			tv_message_note.setOnClickListener(this);
		}
	}
	/**
	 * 设置头部
	 */
	private void setTitle() {
		view_title = view.findViewById(R.id.Title);
		re_message = (RelativeLayout) view_title.findViewById(R.id.re_message);
		re_message.setOnClickListener(this);
		re_title = (RelativeLayout) view_title.findViewById(R.id.re_title);
		iv_message = (ImageView) view_title.findViewById(R.id.iv_message);
		tv_red_point = (TextView) view_title.findViewById(R.id.tv_red_point);
		tv_title = (TextView) view_title.findViewById(R.id.tv_title);
		tv_right = (TextView) view_title.findViewById(R.id.tv_right);
		iv_right  =  (ImageView) view_title.findViewById(R.id.iv_right);
		view_line = view_title.findViewById(R.id.line);
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(),TravelCityActivity.class);
				// Request code 0; onActivityResult checks neither it nor the result code, only
				// whether data came back.
				startActivityForResult(intent, 0);
			}
		});
		tv_right.setText(getResources().getString(R.string.fiscover_title));
		iv_right.setImageResource(R.mipmap.img_down);
		tv_title.setText(getResources().getString(R.string.tab_discover));
		view_line.setVisibility(View.VISIBLE);
		iv_message.setImageResource(R.mipmap.my_message_black);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){
			citycodeLocation = data.getStringExtra("city_code");
			citynameLocation = data.getStringExtra("city_name");
			// Names over five characters are cut to their first five, so a seven-character name
			// shows only its first five characters.
			if(citynameLocation.length()>5){
				citynameLocation = citynameLocation.substring(0,5);
			}
			tv_right.setText(citynameLocation);
			// The city code replaces any earlier query, since the address is rebuilt from the base
			// each time.
			url = "http://javaapi.travel.example:9090/api/templates/travel/find/pages/list.html?cityId=" + citycodeLocation;
			loadUrl(url);

		}	
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_message:
			Intent intent = new Intent(getActivity(), MessageActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_message_note:
			loadUrl(url);
			break;

		default:
			break;
		}
	}
	@Override
	public void onReturnValue(ArrayList<String> list) {
			LogUtils.e("===2");
			if(list != null){
				int from ;
				// First element picks the from extra: a value of 7 gives 4, anything else gives 3;
				// the second element is passed as the Id.
				if(Integer.parseInt(list.get(0))==7){
					from= 4;
				}else{
					from=3;
				}
				String id = list.get(1);
				Intent intent =new Intent(getActivity(),TravelBrowseActivity.class);
				intent.putExtra("Id", id);
				intent.putExtra("from", from);
				getActivity().startActivity(intent);
			}
	}

}
