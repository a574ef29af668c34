/*
 * Lists a house's orders of type "3" in pages of ten in a pull-to-refresh list, and filters or
 * sorts them through two drop-down popups. Every request goes through UpLoad, which posts
 * house_id, the optional status and sort codes, and the page index mCurrentPage. Refresh, sort and
 * filter choices reset the page to 0, so the response replaces list; load-more increments the
 * page, so the response is appended. A failed request rolls the page back. The two popups share
 * the popupwindow field, and isLoadding decides whether "no more orders" shows the empty
 * placeholder or only ends paging.
 */
package com.torvivel.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.entity.LandlordOrder;
import com.torvivel.ui.activity.order.LandlordDetailsActivity;
import com.torvivel.ui.adapter.MyOrderLandlordAdapter;
import com.torvivel.user_defined.widget.PullToRefreshListView;
import com.torvivel.utils.CommonUtils;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 代表类型为3的订单Fragment
 */
public class LandlordCompletedFragment extends Fragment {
	private Context context;

	/** 排序列表的LinearLayout */
	private LinearLayout ll_popupwindow;
	private RadioButton radioButton, radioButton2, radioButton3, radioButton4;
	// 当前页
	private int mCurrentPage = 0;
	private TextView tv_defaultSort;
	private ImageView iv_defaultSort;
	private ImageView iv_screen;
	private PullToRefreshListView listview;
	private MyOrderLandlordAdapter adapter;
	private RelativeLayout rel_defaultSort, rel_screen;
	private TextView tv_screen;
	private String uid;
	private String token;
	private LinearLayout myorder_none;
	private View view;
	/**
	 * Holds the accumulated orders for every loaded page; the adapter and click handler both read
	 * it.
	 */
	private ArrayList<LandlordOrder.LandlordOrderData> list = new ArrayList<LandlordOrder.LandlordOrderData>();
	/**
	 * isLoadding becomes true after a successful page and is reset by any new sort or filter
	 * choice.
	 */
	private boolean boo = false;
	// 是否已加载过数据
	private boolean isLoadding = false;
	// 订单状态(3:已完成 5:已取消 7:已退款 8:已结算)
	private String status = "";
	// 排序("1":默认排序, "2":金额由高到低, "3":入住时间近到远, "4":时间由远到近)
	private String sort = "";
	// 房源的id
	private String house_id;
	/**
	 * Only one popup exists at a time; each header click rebuilds it from scratch.
	 */
	private PopupWindow popupwindow;
	/**
	 * Screen width, used to start the filter popup half a screen to the right.
	 */
	private int width;
	private RadioGroup rg;

	public LandlordCompletedFragment() {

	}

	@SuppressLint("ValidFragment")
	public LandlordCompletedFragment(String house_id) {
		// setData later overwrites this with the hosting activity's "house_id" intent extra.
		this.house_id = house_id;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myorder_activity, container, false);
		context = getActivity();
		initView();
		setListener();
		// Runs after initView and setListener because it uses the list view they prepared and
		// starts the first load.
		setData();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LandlordCompletedFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LandlordCompletedFragment");
	}

	private void initView() {
		view.findViewById(R.id.ll_activity_order).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tv_order_line).setVisibility(View.VISIBLE);
		listview = (PullToRefreshListView) view
				.findViewById(R.id.lv_myOrder);
		tv_defaultSort = (TextView) view
				.findViewById(R.id.tv_order_default_sort);
		tv_screen = (TextView) view.findViewById(R.id.tv_order_screen);
		iv_defaultSort = (ImageView) view
				.findViewById(R.id.iv_order_default_sort);
		iv_screen = (ImageView) view.findViewById(R.id.iv_order_screen);
		rel_defaultSort = (RelativeLayout) view
				.findViewById(R.id.rel_order_default_sort);
		rel_screen = (RelativeLayout) view.findViewById(R.id.rel_order_screen);
		myorder_none = (LinearLayout) view.findViewById(R.id.ll_myorder_none);
	}

	private void setData() {
		// Any exception here is swallowed, leaving house_id as it was.
		try {
			house_id = getActivity().getIntent().getStringExtra("house_id");
		} catch (Exception e) {

		}
		width = UIUtils.getScreenWidth(context);
		adapter = new MyOrderLandlordAdapter(context, house_id);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are shifted by one against list, so position 0 and positions past
				// the loaded data are ignored; for example, position 3 opens the details for
				// list.get(2).
				if (position > 0 && list.size() > 0 && position <= list.size()) {
					Intent intent = new Intent(context,
							LandlordDetailsActivity.class);
					intent.putExtra("order_id",
							list.get(position - 1).getOrder_id());
					startActivity(intent);
				}

			}
		});
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// When offline, no request is sent and the refresh indicator is simply stopped.
				if (CommonUtils.isNetWorkConnected(context)) {
					mCurrentPage = 0;
					UpLoad();
				} else {
					listview.onRefreshComplete();
				}

			}

			@Override
			public void onLoadMore() {
				if (CommonUtils.isNetWorkConnected(context)) {
					// Advances to the next page before requesting it; onError undoes this if the
					// request fails.
					mCurrentPage = mCurrentPage + 1;
					UpLoad();
				} else {
					listview.onLoadComplete();
				}
			}
		});
		UpLoad();
	}

	/**
	 * 加载网络数据
	 */
	private void UpLoad() {
		// Posts one page of orders; callbacks update list, the adapter and the list view's
		// refresh/load indicators.
		RequestParams params = new RequestParams(
				"http://api.lodging.example/order/order/landlordList2");
		params.addBodyParameter("house_id", house_id);
		params.addBodyParameter("type", "3");
		// status and sort are sent only after the user has picked one, so the first load omits
		// both.
		if (!TextUtils.isEmpty(status)) {
			params.addBodyParameter("status", status);
		}
		if (!TextUtils.isEmpty(sort)) {
			params.addBodyParameter("sort", sort);
		}
		// The page size of 10 must agree with the value passed to setResultSize in onSuccess.
		params.addBodyParameter("num", "10");
		params.addBodyParameter("current", String.valueOf(mCurrentPage));

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				LogUtil.logE("====onCancelled==");
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				LogUtil.logE("====onError==");
				// Rolling back a load-more increment means the next attempt asks for the same page
				// again; page 0 stays at 0.
				if (mCurrentPage > 0) {
					mCurrentPage = mCurrentPage - 1;
				}
				// Both indicators are stopped because either a refresh or a load-more may have
				// started this request.
				listview.onRefreshComplete();
				listview.onLoadComplete();
			}

			@Override
			public void onFinished() {
				LogUtil.logE("====onFinished==");
			}

			@Override
			public void onSuccess(String arg0) {
				LogUtil.logE("====suu==" + arg0.toString());
				Gson gson = new Gson();
				LandlordOrder t = gson.fromJson(arg0, LandlordOrder.class);
				// Return code 0 with data counts as success; any other result goes to the branches
				// below.
				if (t.getData() != null && t.getError().getReturnCode() == 0) {
					isLoadding = true;
					myorder_none.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					List<LandlordOrder.LandlordOrderData> productList = t
							.getData();
					// A page-0 response replaces the list instead of extending it; for example,
					// after a sort change the ten returned orders become the whole list.
					if (mCurrentPage == 0) {
						listview.onRefreshComplete();
						if (list != null) {
							list.clear();
						} else {
							list = new ArrayList<LandlordOrder.LandlordOrderData>();
						}
					}
					list.addAll(productList);
					listview.onLoadComplete();
					adapter.setData(list);
					// Reports how many rows came back against the page size of 10 to the list
					// view.
					listview.setResultSize(productList.size(), 10);
				} else {
					// Code 102 means no more orders: with nothing loaded since the last filter
					// change the empty placeholder replaces the list, otherwise paging is just
					// ended with a result size of 0.
					if (t.getError().getReturnCode() == 102) {
						// 无更多订单
						if (!isLoadding) {
							myorder_none.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
						} else {
							listview.setResultSize(0);
							listview.onRefreshComplete();
						}
					} else {
						listview.onRefreshComplete();
						listview.onLoadComplete();
					}
				}
				// Runs for every response so the adapter redraws whatever list now holds.
				adapter.notifyDataSetChanged();
			}

		});
	}

	private void setListener() {
		rel_screen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each header toggles: a tap while any popup is showing only closes it, even if it
				// belongs to the other header.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else {
					initmPopupWindowView2();
					// The arrow is flipped while its popup is open; poponDismissListener turns it
					// back.
					iv_screen.setRotation(180);
					popupwindow.showAsDropDown(rel_screen, width / 2, 0);
				}

			}
		});

		rel_defaultSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else {
					initmPopupWindowView();
					iv_defaultSort.setRotation(180);
					popupwindow.showAsDropDown(rel_defaultSort, 0, 0);
				}

			}
		});

	}

	/*
	 * 展示下拉列表(默认排序)
	 */
	public void initmPopupWindowView() {
		// 获取自定义布局文件的视图
		View groupView = getActivity().getLayoutInflater().inflate(
				R.layout.myoredr_landlord, null, false);
		ll_popupwindow = (LinearLayout) groupView
				.findViewById(R.id.ll_landlord_popupwindow);
		RadioGroup rg = (RadioGroup) groupView.findViewById(R.id.rg);
		radioButton = (RadioButton) groupView.findViewById(R.id.rb1);
		radioButton2 = (RadioButton) groupView.findViewById(R.id.rb2);
		radioButton3 = (RadioButton) groupView.findViewById(R.id.rb3);
		radioButton4 = (RadioButton) groupView.findViewById(R.id.rb4);
		radioButton.setText("默认排序");
		radioButton2.setText("金额由高到低");
		radioButton3.setText("入住时间近到远");
		radioButton4.setText("时间由远到近");
		// Each choice maps to a sort code: rb1 to "1", rb2 to "2", rb3 to "3" and rb4 to "4".
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clearing isLoadding lets a "no more orders" reply to this new query show the
				// empty placeholder.
				isLoadding = false;
				if (checkedId == R.id.rb1) {
					tv_defaultSort.setText("默认排序");
					sort = "1";
				} else if (checkedId == R.id.rb2) {
					tv_defaultSort.setText("金额由高到低");
					sort = "2";
				} else if (checkedId == R.id.rb3) {
					tv_defaultSort.setText("入住时间近到远");
					sort = "3";
				} else if (checkedId == R.id.rb4) {
					tv_defaultSort.setText("时间由远到近");
					sort = "4";
				}
				// Restarts at page 0 so the sorted result replaces the current list.
				mCurrentPage = 0;
				UpLoad();
				adapter.notifyDataSetChanged();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					iv_defaultSort.setRotation(0);
				}
			}
		});
		// 创建一个PopuWidow对象
		popupwindow = new PopupWindow(groupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A half-transparent black background dims the screen behind the menu; with a background
		// set, setOutsideTouchable lets outside touches close the popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupwindow.setBackgroundDrawable(dw);
		// Tapping the dimmed area of the popup's own layout also closes it.
		ll_popupwindow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					iv_defaultSort.setRotation(0);
				}
			}
		});
		popupwindow.setOutsideTouchable(true);
		popupwindow.setOnDismissListener(new poponDismissListener());
	}

	/*
	 * 展示下拉列表(筛选)
	 */
	public void initmPopupWindowView2() {
		// 获取自定义布局文件的视图
		View groupView = getActivity().getLayoutInflater().inflate(
				R.layout.myoredr_landlord, null, false);
		ll_popupwindow = (LinearLayout) groupView
				.findViewById(R.id.ll_landlord_popupwindow);
		RadioGroup rg = (RadioGroup) groupView.findViewById(R.id.rg);
		radioButton = (RadioButton) groupView.findViewById(R.id.rb1);
		radioButton2 = (RadioButton) groupView.findViewById(R.id.rb2);
		radioButton3 = (RadioButton) groupView.findViewById(R.id.rb3);
		radioButton4 = (RadioButton) groupView.findViewById(R.id.rb4);
		radioButton.setText("已完成");
		radioButton2.setText("已结算");
		radioButton3.setText("已退款");
		radioButton4.setText("已取消");
		// Each choice maps to an order status code out of numeric order: rb1 to "3", rb2 to "8",
		// rb3 to "7" and rb4 to "5".
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// As with sorting, a new filter resets isLoadding and restarts at page 0.
				isLoadding = false;
				if (checkedId == R.id.rb1) {
					tv_screen.setText("已完成");
					status = "3";
				} else if (checkedId == R.id.rb2) {
					tv_screen.setText("已结算");
					status = "8";
				} else if (checkedId == R.id.rb3) {
					tv_screen.setText("已退款");
					status = "7";
				} else if (checkedId == R.id.rb4) {
					tv_screen.setText("已取消");
					status = "5";
				}
				mCurrentPage = 0;
				UpLoad();
				adapter.notifyDataSetChanged();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					iv_screen.setRotation(0);
				}
			}
		});
		// 创建一个PopuWidow对象
		popupwindow = new PopupWindow(groupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupwindow.setBackgroundDrawable(dw);
		ll_popupwindow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					iv_screen.setRotation(0);
				}
			}
		});
		popupwindow.setOutsideTouchable(true);
		popupwindow.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Used by both popups, so it resets both arrows regardless of which menu closed.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			iv_defaultSort.setRotation(0);
			iv_screen.setRotation(0);
		}

	}

}
