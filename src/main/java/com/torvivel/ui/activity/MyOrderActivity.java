/*
 * Shows the signed-in member's orders in a pull-to-refresh list that loads five at a time from a
 * POST endpoint. A drop-down popup filters the list by status. The page number, the filter flag
 * and status string, and the isLoadding flag are shared between the refresh callbacks, the filter
 * listener and the response handler. Each request reads them when it is sent, and the handler uses
 * the page number to decide whether to replace or extend the list. Page 0 replaces the list; a
 * higher page appends to it.
 */
package com.torvivel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.TenantOrder.TenanatOrderArr;
import com.torvivel.ui.activity.order.TenantDetailsActivity;
import com.torvivel.ui.adapter.MyOrderAdapter;
import com.torvivel.user_defined.widget.PullToRefreshListView;
import com.torvivel.utils.CommonUtils;
import com.torvivel.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyOrderActivity extends BaseActivity {
	private Context context;
	private PullToRefreshListView listview;
	private RadioGroup rg;
	private int width;
	private PopupWindow popupwindow;
	private Button back;
	private TextView spinnerBtn;
	private String uid;
	private String status;
	private RadioButton stayIn,total,stayAway;
	private MyOrderAdapter adapter;
	private ArrayList<TenanatOrderArr> tenantOrders;
	private ArrayList<TenanatOrderArr> list;
	private int mCurrentPage=0;
	private String token;
	private boolean boo = false;
	private int totalPge;
	private boolean isLoadding = false;
	private boolean flag;
	private LinearLayout myorder_none;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_activity);
		context = this;
		WindowManager wm = this.getWindowManager();
		// Screen width in pixels; the filter popup is sized to a third of it.
		width = wm.getDefaultDisplay().getWidth();
		// Views must be found before listeners are attached, and setData triggers the first
		// request only after the adapter is in place.
		initView();
		setListener();
		setData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		listview = (PullToRefreshListView) findViewById(R.id.lv_myOrder);
		back= (Button) findViewById(R.id.bt_left);
		spinnerBtn = (TextView) findViewById(R.id.bt_right);
		myorder_none = (LinearLayout)findViewById(R.id.ll_myorder_none);
	}
	
	/**
	 * 设置监听
	 */
	private void setListener() {
       back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intents = new Intent(MyOrderActivity.this,MainActivity.class);
			// CLEAR_TOP returns to an existing MainActivity instance by removing the activities
			// above it, and finish drops this screen too.
			intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intents);
			finish();
		}
	});
       spinnerBtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Tapping while the popup is open closes it; otherwise a fresh popup is built each
			// time before it is shown.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(arg0, 0, 5);
			}
		}
	});
	}

	/**
	 * 填充数据
	 */
	private void setData() {
		// Missing preferences fall back to empty strings, which are still sent with each request.
		uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
		token=TangoApplication.preferences.getString("Member_Login_Token", "");
		 adapter = new MyOrderAdapter(MyOrderActivity.this,uid);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are offset by one from list indexes, so position 0 is ignored; for
				// example, position 3 opens list.get(2).
				if(position<=0||list.size()<=0||position>list.size()){
					return;
				}
				Intent intent = new Intent(MyOrderActivity.this,TenantDetailsActivity.class);
				intent.putExtra("tenant_orderId", list.get(position-1).getOrder_id());
				startActivity(intent);
				
			}
		});
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				if (CommonUtils.isNetWorkConnected(context)) {
					// Resetting to page 0 makes the response handler clear the list instead of
					// appending.
					mCurrentPage=0;
					flag=true;
					UpLoad();
				} else {
					listview.onRefreshComplete();
				}
			}
			
			@Override
			public void onLoadMore() {
				LogUtil.logE("===page="+mCurrentPage);
				if (CommonUtils.isNetWorkConnected(context)) {
					// The page is advanced before the request; resetLoading steps it back if the
					// request fails.
					mCurrentPage=mCurrentPage+1;
					LogUtil.logE("===page22="+mCurrentPage);
					UpLoad();
				} else {
					listview.onLoadComplete();
				}
				
			}
		});
		UpLoad();
	}
	
	/**
	 * 选择全部/已完结/未完结===请求数据
	 */
	private void UpLoad() {
	    RequestParams params = new RequestParams("https://api.travel-app.example/order/index/index");
		params.addBodyParameter("token",token);
		// Page size of 5, which is the same value passed to setResultSize below.
		params.addBodyParameter("num","5");
		params.addBodyParameter("current",mCurrentPage+"");
		params.addBodyParameter("uid",uid);
		// The status filter is sent only after the all-orders option has been replaced by another
		// choice.
		if (boo) {
			params.addBodyParameter("status",status);
		}
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				LogUtil.logE("====onCancelled==");
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			 LogUtil.logE("====onError==");
			 // On a network error, stops both indicators and rolls back a load-more page
			 // increment.
			 resetLoading();
			}

			@Override
			public void onFinished() {
				 LogUtil.logE("====onFinished==");
			}

			@Override
			public void onSuccess(String arg0) {
				LogUtil.logE("====suu=="+arg0.toString());
				JSONObject js;
				try {
					js = new JSONObject(arg0);
					JSONObject ob = js.getJSONObject("error");
					int code = ob.getInt("returnCode");
					tenantOrders= new ArrayList<TenanatOrderArr>();
					JSONArray dataArr= new JSONArray();
					Gson gson = new Gson();
					JSONObject dajs ;
					// Return code 0 carries data and 102 means no data; any other code updates
					// nothing except the final adapter notification.
					if(code==0){
						dataArr=js.getJSONArray("data");
						for (int i = 0; i < dataArr.length(); i++) {
							dajs = dataArr.getJSONObject(i);
							TenanatOrderArr tenantOrder = new TenanatOrderArr();
							tenantOrder = gson.fromJson(dajs.toString(), TenanatOrderArr.class);
							tenantOrders.add(tenantOrder);
						}
						LogUtil.logE("====tt=="+tenantOrders.toString());
						// Remembers that data was shown, so a later 102 only stops the loaders
						// instead of swapping in the empty layout.
						isLoadding = true;
						myorder_none.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						// For example, page 0 returning 5 orders followed by page 1 returning 3
						// leaves 8 in the list.
						if(mCurrentPage==0){
							listview.onRefreshComplete();
							if(null==list){
								list= new ArrayList<TenanatOrderArr>();
							}else{
								list.clear();
							}
							
						}
						list.addAll(tenantOrders);
						listview.onLoadComplete();
						adapter.setData(list);
						// Passes the fetched count together with the page size to the list widget.
						listview.setResultSize(tenantOrders.size(),5);
						adapter.notifyDataSetChanged();
						
					}else if(code==102){
						//暂无数据
						if(isLoadding){
							listview.setResultSize(0);
							listview.onRefreshComplete();
						}else{
							// Nothing was loaded for this query, so the empty-state layout
							// replaces the list.
							myorder_none.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed response is handled like a network error.
					resetLoading();
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
	private void resetLoading() {
		// Both indicators are stopped because the failing call may have been a refresh or a
		// load-more.
		listview.onRefreshComplete();
		listview.onLoadComplete();
		// Only pages above 0 are rolled back, so a failed first load retries page 0.
		if (mCurrentPage > 0) {
			mCurrentPage = mCurrentPage - 1;
		}
	}
	/**
	 * 筛选时候===条目分类点击事件
	 */
	public void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(R.layout.myoredr_landlord, null, false);
		rg=(RadioGroup) customView.findViewById(R.id.rg);
		total = (RadioButton) customView.findViewById(R.id.rb1);
		stayIn =(RadioButton) customView.findViewById(R.id.rb2);
		stayAway =(RadioButton) customView.findViewById(R.id.rb3);
		// The fourth option and its divider are hidden, leaving three filter choices.
		customView.findViewById(R.id.rb4).setVisibility(View.GONE);
		customView.findViewById(R.id.tv_line).setVisibility(View.GONE);
		total.setText("全部订单");
		stayIn.setText("未完结");
		stayAway.setText("已完结");
		
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clearing isLoadding makes an empty result for the new filter show the
				// empty-state layout.
				isLoadding = false;
				flag=false;
				if(checkedId==R.id.rb1){
					//全部订单
					spinnerBtn.setText("全部订单");
					boo = false;
				}else if(checkedId==R.id.rb2){
					//未完结
					spinnerBtn.setText("未完结");
					boo = true;
					// The status codes are sent as a comma-separated list exactly as written.
					status="0,1,2,4";
				}else if(checkedId==R.id.rb3){
					//已完结
					spinnerBtn.setText("已完结");
					boo = true;
					status="3,5";
				}
				// Every filter change restarts from page 0, so its response replaces the previous
				// rows.
				mCurrentPage=0;
				UpLoad();
				adapter.notifyDataSetChanged();
		         if (popupwindow != null && popupwindow.isShowing()) {
		        	 popupwindow.dismiss();
		       }
			}
		});
		popupwindow = new PopupWindow(customView, width/3, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupwindow.setTouchable(true);
		// Setting a background drawable lets outside touches dismiss the popup.
		popupwindow.setBackgroundDrawable(new PaintDrawable());
		popupwindow.setOutsideTouchable(true);
		

		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (popupwindow != null && popupwindow.isShowing()) {
				}
				// Returning false leaves the touch unconsumed, so the radio buttons still receive
				// it.
				return false;
			}
		});

	}
	
	
}
