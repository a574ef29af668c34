/*
 * Shows a refreshable list of destination activities for one city inside
 * TravelThemeScreenActivity, with three filter bars for departure time, theme and sort order.
 * onAttach takes the city code and registers a Handler with the host before onCreateView, so the
 * TravelLocalActivityPresenter created in initView receives the code; later messages update its
 * city code through setcity_code. The presenter drives the view through the
 * ITravelSubjectLineFView methods (bar text, colours and icons, adapter, refresh state, empty
 * layout), and taps and list gestures go back to it. onDestroy releases the presenter and the
 * list.
 */
package com.torvivel.ui.fragment.travel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.presenter.travel.TravelLocalActivityPresenter;
import com.torvivel.ui.activity.travel.TravelThemeScreenActivity;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.ui.view.XListView;

/**目的地活动 */
public class TravelLocalActivityFragment extends BaseFragment implements View.OnClickListener, ITravelSubjectLineFView {

	/** 出发时间，活动主题，活动排序 */
	private LinearLayout ll_localactivity_left, ll_localactivity_center, ll_localactivity_right;
	/** 出发时间，活动主题，活动排序 */
	private TextView tv_localactivity_time, tv_localactivity_activity, tv_localactivity_sort;
	/** 出发时间，活动主题，活动排序 */
	private ImageView iv_localactivity_time, iv_localactivity_activity, iv_localactivity_sort;
	/**
	 * Layout with id layout_failure; settv_nodata shows it in place of the list.
	 */
	private RelativeLayout tv_nodata;
	private XListView xlistview;
	private LoadingAnim loadingAnim;
	/**
	 * View with id line, passed to the presenter on every filter tap.
	 */
	private View mv;

	private TravelLocalActivityPresenter localActivityPresenter;

	/** 城市代码 */
	private String citycode;

	/**
	 * Registered with the host in onAttach; msg.obj must be a String because it is cast before
	 * setcity_code.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			localActivityPresenter.setcity_code((String) msg.obj);
		}
	};
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_travellocalactivity, null);
		initView();
		initData();
		return view;
	}

	/**
	 * Binds the three filter bars, list, line view and empty layout, then creates the presenter
	 * with the citycode that onAttach stored.
	 */
	private void initView() {
		/** 出发时间 */
		ll_localactivity_left = (LinearLayout) view.findViewById(R.id.ll_localactivity_left);
		tv_localactivity_time = (TextView) view.findViewById(R.id.tv_localactivity_time);
		iv_localactivity_time = (ImageView) view.findViewById(R.id.iv_localactivity_time);
		/** 活动主题 */
		ll_localactivity_center = (LinearLayout) view.findViewById(R.id.ll_localactivity_center);
		tv_localactivity_activity = (TextView) view.findViewById(R.id.tv_localactivity_activity);
		iv_localactivity_activity = (ImageView) view.findViewById(R.id.iv_localactivity_activity);
		/** 活动排序 */
		ll_localactivity_right = (LinearLayout) view.findViewById(R.id.ll_localactivity_right);
		tv_localactivity_sort = (TextView) view.findViewById(R.id.tv_localactivity_sort);
		iv_localactivity_sort = (ImageView) view.findViewById(R.id.iv_localactivity_sort);
		xlistview = (XListView) view.findViewById(R.id.xlistview);
		mv = view.findViewById(R.id.line);
		tv_nodata = (RelativeLayout) view.findViewById(R.id.layout_failure);

		ll_localactivity_left.setOnClickListener(this);
		ll_localactivity_center.setOnClickListener(this);
		ll_localactivity_right.setOnClickListener(this);
		localActivityPresenter = new TravelLocalActivityPresenter(getContext(), this, getResources(), citycode);
		localActivityPresenter.initData();
	}

	private void initData() {

		// Pull-down and load-more gestures are forwarded to the presenter; it ends them through
		// stopRefresh and stopLoadMore.
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				localActivityPresenter.onRefresh();
			}

			@Override
			public void onLoadMore() {
				localActivityPresenter.onLoadMore();
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one before forwarding, so list position 1 reaches clickItem as index
				// 0.
				localActivityPresenter.clickItem(position - 1);
			}
		});
	}

	@Override
	public void setleft(String colors, int id) {
		// colors must be a string Color.parseColor accepts, such as #RRGGBB, or it throws
		// IllegalArgumentException; id is the icon's drawable resource. setcenter and setright
		// follow the same rule.
		tv_localactivity_time.setTextColor(Color.parseColor(colors));
		iv_localactivity_time.setImageResource(id);
	}

	@Override
	public void setcenter(String colors, int id) {
		tv_localactivity_activity.setTextColor(Color.parseColor(colors));
		iv_localactivity_activity.setImageResource(id);
	}

	@Override
	public void setright(String colors, int id) {
		tv_localactivity_sort.setTextColor(Color.parseColor(colors));
		iv_localactivity_sort.setImageResource(id);
	}

	@Override
	public void setPullRefreshEnable(boolean b) {

		xlistview.setPullRefreshEnable(b);
	}

	@Override
	public void setPullLoadEnable(boolean b) {

		xlistview.setPullLoadEnable(b);
	}

	@Override
	public void setAdapter(BaseAdapter baseAdapter) {
		xlistview.setAdapter(baseAdapter);
	}

	@Override
	public void stopLoadMore() {

		xlistview.stopLoadMore();
	}

	@Override
	public void stopRefresh() {

		xlistview.stopRefresh();
	}

	@Override
	public void onClick(View v) {
		// Left, center and right bars map to departureTime, lineTheme and sorts; each receives the
		// same line view.
		switch (v.getId()) {
		case R.id.ll_localactivity_left:
			localActivityPresenter.departureTime(mv);
			break;

		case R.id.ll_localactivity_center:
			localActivityPresenter.lineTheme(mv);
			break;

		case R.id.ll_localactivity_right:
			localActivityPresenter.sorts(mv);
			break;

		default:
			break;
		}
	}

	@Override
	public void setThemeTitle(String title) {
		tv_localactivity_activity.setText(title);
	}

	@Override
	public void setSortTitle(String title) {
		tv_localactivity_sort.setText(title);
	}

	@Override
	public void showLoadAnim() {
		showLoading();
	}

	@Override
	public void disLoadAnim() {
		disLoading();
	}

	@Override
	public void setDepartureTime(String title) {
		tv_localactivity_time.setText(title);
	}

	@Override
	public void settv_nodata(int isshow) {
		// The list always takes the opposite state: View.VISIBLE hides the list with GONE, and any
		// other value, INVISIBLE or GONE, shows the list.
		tv_nodata.setVisibility(isshow);
		if (isshow == View.VISIBLE) {
			xlistview.setVisibility(View.GONE);
		} else {
			xlistview.setVisibility(View.VISIBLE);
		}
	}

	// Fragment与Activity之间传值
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be TravelThemeScreenActivity or the cast throws ClassCastException;
		// because onAttach precedes onCreateView, citycode is set before initView builds the
		// presenter.
		TravelThemeScreenActivity travelThemeScreenActivity = (TravelThemeScreenActivity) activity;
		this.citycode = travelThemeScreenActivity.getCityCode();// 获取citycode
		travelThemeScreenActivity.setHandler(mHandler);// 传递Handler
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Calls the presenter's onDesttoy once and nulls it so a repeated call skips it.
		if (localActivityPresenter != null) {
			localActivityPresenter.onDesttoy();
			localActivityPresenter = null;
		}
		// Hides the list before dropping the field; the null check keeps a second onDestroy from
		// failing.
		if (xlistview != null) {
			xlistview.setVisibility(View.GONE);
			xlistview = null;
		}
		if (view != null) {
			view = null;
		}
	}
}
