/*
 * Shows a paged, pull-to-refresh list of a landlord's orders for one house, loaded by an xUtils
 * POST and parsed with Gson. onCreateView binds the views, wires the two header popups, then
 * setData builds the adapter and listeners and sends the first request. UpLoad posts house_id, any
 * status and sort that are set, a page size of 10 and the current page. Its callback replaces the
 * list on page 0, appends on later pages, or on return code 102 may swap in the empty view. Each
 * popup choice sets status or sort, resets the page to 0 and reloads, and results from the detail
 * screen edit the list in place.
 */
package com.torvivel.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.torvivel.entity.LandlordOrder.LandlordOrderData;
import com.torvivel.ui.activity.order.LandlordDetailsActivity;
import com.torvivel.ui.activity.order.LandlordOrderActivity;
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

public class LandlordUntreatedFragment extends Fragment {

	private Context context;
	private String token;
	private String uid;
	private PullToRefreshListView listview;

	private TextView tv_defaultSort;// 将筛选按钮上的文字也变成选项
	private TextView tv_screen;// 将筛选按钮上的文字也变成选项

	private ImageView iv_defaultSort;
	private ImageView iv_screen;
	private RelativeLayout rel_defaultSort;
	private RelativeLayout rel_screen;

	/**
	 * Only one popup exists at a time: each header tap builds a new instance into this field, and
	 * both header listeners check it to toggle open or closed.
	 */
	private PopupWindow popupwindow;
	private LinearLayout ll_popupwindow;

	private LinearLayout myorder_none;

	private View view;

	private int width;
	//页数 从0开始
	private int mCurrentPage = 0;
	private MyOrderLandlordAdapter adapter;
	/**
	 * Backing data for the adapter and for item clicks; onSuccess clears or extends it, and
	 * onActivityResult edits it.
	 */
	private ArrayList<LandlordOrderData> list = new ArrayList<LandlordOrderData>();
	private boolean isLoadding = false;

	private RadioButton radioButton;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;

	private RadioGroup rg;

	/**
	 * An empty status or sort leaves that parameter out of the request; the popups set them and
	 * they persist for every later page and refresh.
	 */
	private String status = "";
	private String sort = "";

	private String house_id;

	/**
	 * When built through this constructor, as the framework re-creates it, setData takes house_id
	 * from the activity's "house_id" extra.
	 */
	public LandlordUntreatedFragment(){

	}
	/**
	 * The argument lives only in this field, so a re-created instance goes through the no-argument
	 * constructor and the intent-extra fallback in setData.
	 */
	@SuppressLint("ValidFragment")
	public LandlordUntreatedFragment(String house_id) {
		super();
		this.house_id = house_id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before setListener and setData, since both use the view fields it
		// fills.
		view = inflater.inflate(R.layout.myorder_activity, container, false);
		context = getActivity();
		initView();
		setListener();
		setData();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page time covers only the visible
		// period.
		MobclickAgent.onPageStart("LandlordUntreatedFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LandlordUntreatedFragment");
	}

	private void initView() {
		// Makes the sort and filter bar and its separator line visible in the inflated layout.
		view.findViewById(R.id.ll_activity_order).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tv_order_line).setVisibility(View.VISIBLE);
		listview = (PullToRefreshListView) view.findViewById(R.id.lv_myOrder);

		tv_defaultSort = (TextView) view.findViewById(R.id.tv_order_default_sort);
		tv_screen = (TextView) view.findViewById(R.id.tv_order_screen);

		iv_defaultSort = (ImageView) view.findViewById(R.id.iv_order_default_sort);
		iv_screen = (ImageView) view.findViewById(R.id.iv_order_screen);
		rel_defaultSort = (RelativeLayout) view.findViewById(R.id.rel_order_default_sort);
		rel_screen = (RelativeLayout) view.findViewById(R.id.rel_order_screen);
		myorder_none = (LinearLayout) view.findViewById(R.id.ll_myorder_none);
	}

	private void setData() {
		// Falls back to the activity's "house_id" extra when no argument was given.
		if (house_id == null) house_id = getActivity().getIntent().getStringExtra("house_id");
		width = UIUtils.getScreenWidth(context);
		adapter = new MyOrderLandlordAdapter(context,house_id);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions are offset by one from list indices: position 1 opens list item
				// 0, and position 0 or positions past the list are ignored.
				if (position > 0 && list.size() > 0 && position <= list.size()) {
					Intent intent = new Intent(context, LandlordDetailsActivity.class);
					intent.putExtra("order_id", list.get(position-1).getOrder_id());
					// onActivityResult ignores this request code and acts on the result code
					// alone.
					startActivityForResult(intent, 3);
				}
			}
		});
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (CommonUtils.isNetWorkConnected(context)) {
					// Resetting to page 0 makes onSuccess clear the list instead of appending;
					// offline, only the refresh indicator is stopped.
					mCurrentPage =0;
					UpLoad();
				} else {
					listview.onRefreshComplete();
				}
			}

			@Override
			public void onLoadMore() {
				if (CommonUtils.isNetWorkConnected(context)) {
					// The page is raised before the request; onError lowers it again if the
					// request fails.
					mCurrentPage += 1;
					UpLoad();
				} else {
					listview.onLoadComplete();
				}
			}
		});
		// First load: page 0, with no status or sort unless a popup has already set them.
		UpLoad();
	}

	private void UpLoad() {
		RequestParams params = new RequestParams("http://api.app.example/order/order/landlordList2");
		params.addBodyParameter("house_id",house_id);
		// The type parameter is always "1" here; only status and sort vary.
		params.addBodyParameter("type", "1");

		if (!TextUtils.isEmpty(status)){
			params.addBodyParameter("status", status);
		}
		if (!TextUtils.isEmpty(sort)){
			params.addBodyParameter("sort", sort);
		}
		params.addBodyParameter("num", "10");
		// Pages are zero-based and 10 long, so current "2" asks for the third page; setResultSize
		// in onSuccess uses the same 10.
		params.addBodyParameter("current", String.valueOf(mCurrentPage));
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {
				LogUtil.logE("====onCancelled==");
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				LogUtil.logE("====onError==");
				// Stepping back keeps the page in step with what is shown: if page 3 fails, the
				// field returns to 2 and the next load-more asks for 3 again. Both indicators are
				// stopped because either a refresh or a load-more may have started the request.
				if (mCurrentPage > 0) {
					mCurrentPage -= 1;
				}
				listview.onRefreshComplete();
				listview.onLoadComplete();
			}

			@Override
			public void onFinished() {
				LogUtil.logE("====onFinished==");
			}

			@Override
			public void onSuccess(String arg0) {
				LogUtil.logE("====suu=="+house_id+"==="+arg0.toString());
				Gson gson = new Gson();
				// getError() is read in both branches, so the parsed response is expected to carry
				// an error object.
				LandlordOrder t = gson.fromJson(arg0, LandlordOrder.class);
				if (t.getData() != null && t.getError().getReturnCode() == 0) {
					// Marks that some page has loaded under the current filter, so a later 102
					// on load-more keeps the list visible.
					isLoadding =true;
					myorder_none.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);

					List<LandlordOrderData> productList = t.getData();

					// 根据当前的mCurrentPage判断列表时候为空，以及更新界面
					if (mCurrentPage == 0) {
						listview.onRefreshComplete();
						if (list != null) {
							list.clear();
						} else {
							list = new ArrayList<LandlordOrderData>();
						}
					}
					// 把获取到的订单添加到集合中
					list.addAll(productList);

					listview.onLoadComplete();

					adapter.setData(list);

					// Gives the list view the count just received and the page size, so it can
					// compare a short page with a full one.
					listview.setResultSize(productList.size(), 10);
					adapter.notifyDataSetChanged();
				} else {
					if (t.getError().getReturnCode() == 102) {
						// With nothing loaded since the last filter change, or on a refresh, a 102
						// clears the list and shows the empty view instead of it.
						if (!isLoadding || mCurrentPage == 0) {
							list.clear();
							adapter.notifyDataSetChanged();
							myorder_none.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							listview.onRefreshComplete();
						} else {
							myorder_none.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							listview.onRefreshComplete();
						}
						// Runs for every 102, whether or not the list was hidden.
						listview.setResultSize(0);
					}
				}
			}
		});
	}

	private void setListener() {
		// Opening rotates the header arrow by 180 degrees; the dismiss listener turns it back.
		rel_screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((popupwindow != null) && (popupwindow.isShowing())) {
					popupwindow.dismiss();
				} else {
					iv_screen.setRotation(180);
					// The popup is rebuilt on each opening, so its radio group starts with fresh
					// state every time.
					initmPopupWindowView2();
					popupwindow.showAsDropDown(rel_screen, 0, 0);
				}
			}
		});
		rel_defaultSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((popupwindow != null) && (popupwindow.isShowing())) {
					popupwindow.dismiss();
				} else {
					iv_defaultSort.setRotation(180);
					initmPopupWindowView();
					popupwindow.showAsDropDown(rel_defaultSort, 0, 0);
				}
			}
		});
	}

	/**
	 * Builds the sort popup from the same layout as the filter popup, using all four radio
	 * buttons.
	 */
	public void initmPopupWindowView() {
		// # 获取自定义布局文件的视图
		View groupView = getActivity().getLayoutInflater().inflate(R.layout.myoredr_landlord, null, false);
		ll_popupwindow = (LinearLayout) groupView.findViewById(R.id.ll_landlord_popupwindow);

		RadioGroup rg = (RadioGroup) groupView.findViewById(R.id.rg);
		radioButton = (RadioButton) groupView.findViewById(R.id.rb1);
		radioButton2 = (RadioButton) groupView.findViewById(R.id.rb2);
		radioButton3 = (RadioButton) groupView.findViewById(R.id.rb3);
		radioButton4 = (RadioButton) groupView.findViewById(R.id.rb4);

		radioButton.setText("默认排序");
		radioButton2.setText("金额由高到低");
		radioButton3.setText("入住时间近到远");
		radioButton4.setText("时间由远到近");

		// 设置监听器
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// 点击更新状态
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clearing the flag means that a 102 for the new sort clears the list and shows
				// the empty view, even if earlier pages had loaded under the old sort.
				isLoadding = false;
				if (checkedId == R.id.rb1) {
					tv_defaultSort.setText("默认排序");
					// Sort codes follow the button order: 1 default order, 2 amount high to low, 3
					// check-in time near to far, 4 time far to near.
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
				// Reloads from the first page under the new sort; later refreshes and load-mores
				// keep it.
				mCurrentPage = 0;
				UpLoad();
				adapter.notifyDataSetChanged();
				if ((popupwindow != null) && (popupwindow.isShowing())) {
					popupwindow.dismiss();
				}
			}
		});
		// # 创建PopupWindow实例,宽高均为MATCH_PARENT
		popupwindow = new PopupWindow(groupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// [ColorDrawable -color类] 作用是提供一种绘制颜色的可绘制对象
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// # 设置弹出窗体的背景
		popupwindow.setBackgroundDrawable(dw);
		// A tap on the popup's root layout closes it and turns the sort arrow back.
		ll_popupwindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((popupwindow != null) && (popupwindow.isShowing())) {
					popupwindow.dismiss();
					iv_defaultSort.setRotation(0);
				}
			}
		});
		// # 点击其他地方消失
		popupwindow.setOutsideTouchable(true);
		/** 监听popwindow取消 */
		popupwindow.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Builds the status filter popup: the third and fourth buttons and their separator lines are
	 * hidden, leaving two choices.
	 */
	public void initmPopupWindowView2() {
		// # 获取自定义布局文件的视图
		View groupView = getActivity().getLayoutInflater().inflate(R.layout.myoredr_landlord, null, false);
		ll_popupwindow = (LinearLayout) groupView.findViewById(R.id.ll_landlord_popupwindow);

		RadioGroup rg = (RadioGroup) groupView.findViewById(R.id.rg);
		radioButton = (RadioButton) groupView.findViewById(R.id.rb1);
		radioButton2 = (RadioButton) groupView.findViewById(R.id.rb2);
		radioButton3 = (RadioButton) groupView.findViewById(R.id.rb3);
		radioButton4 = (RadioButton) groupView.findViewById(R.id.rb4);

		TextView tv_line3 = (TextView) groupView.findViewById(R.id.tv_line3);
		TextView tv_line4 = (TextView) groupView.findViewById(R.id.tv_line4);

		tv_line3.setVisibility(View.GONE);
		tv_line4.setVisibility(View.GONE);

		radioButton3.setVisibility(View.GONE);
		radioButton4.setVisibility(View.GONE);


		radioButton.setText("待确认");
		radioButton2.setText("待付款");

		// 设置监听器
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// 点击更新状态
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				isLoadding = false;
				if (checkedId == R.id.rb1) {
					tv_screen.setText("待确认");
					// Status "-1" goes with the pending-confirmation label and "0" with the
					// pending-payment label; the chosen value stays in every later request until
					// the other option is picked.
					status="-1";
				} else if (checkedId == R.id.rb2) {
					tv_screen.setText("待付款");
					status="0";
				}
				// As in the sort popup, the reload restarts at page 0 so the list matches the new
				// filter.
				mCurrentPage= 0;
				UpLoad();
				adapter.notifyDataSetChanged();
				if ((popupwindow != null) && (popupwindow.isShowing())) {
					popupwindow.dismiss();
				}
			}
		});
		// # 创建PopupWindow实例,宽高均为MATCH_PARENT
		popupwindow = new PopupWindow(groupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// [ColorDrawable -color类] 作用是提供一种绘制颜色的可绘制对象
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// # 设置弹出窗体的背景
		popupwindow.setBackgroundDrawable(dw);
		ll_popupwindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((popupwindow != null) && (popupwindow.isShowing())) {
					popupwindow.dismiss();
					iv_screen.setRotation(0);
				}
			}
		});
		// # 点击其他地方消失
		popupwindow.setOutsideTouchable(true);
		/** 监听popwindow取消 */
		popupwindow.setOnDismissListener(new poponDismissListener());
	}

	// 添加pop窗口关闭事件
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			iv_defaultSort.setRotation(0);
			iv_screen.setRotation(0);
		}
	}

	// 设置屏幕背景透明效果
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;// [0.0-1.0]
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.logE("===========11");
		// The detail answers AFFIRM_ORDER (accepted) or CANCEL_ORDER (refused) with order_id.
		// AFFIRM_ORDER sets the matching order's status to 0; CANCEL_ORDER removes it from the list.
		if (resultCode == LandlordOrderActivity.AFFIRM_ORDER) {
			String orderId = data.getStringExtra("order_id");

			// Matches orders by id over the whole list; status 0 is the same value the filter
			// popup sends for pending payment.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getOrder_id().equals(orderId)) {
					list.get(i).setStatus(0);
					adapter.notifyDataSetChanged();
				}
			}
		} else if (resultCode == LandlordOrderActivity.CANCEL_ORDER) {
			String orderId = data.getStringExtra("order_id");

			// Removes the matching entry and refreshes the adapter, so the cancelled order drops
			// out of this list.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getOrder_id().equals(orderId)) {
					list.remove(i);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
