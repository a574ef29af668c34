/*
 * Shows a refreshable list of travel impressions for one city inside TravelThemeScreenActivity.
 * onAttach reads the city code from the host and hands it a Handler before onCreateView runs, so
 * the TravelimpressionPresenter built in initView receives the code. Later handler messages pass a
 * String to the presenter's setAddress. The ITravelImpressionFView methods let the presenter
 * restyle the two filter bars, set the adapter, stop refresh or load-more and toggle the empty
 * layout, while list gestures and filter taps are forwarded back to the presenter. onDestroy
 * releases the presenter.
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
import com.torvivel.presenter.travel.TravelimpressionPresenter;
import com.torvivel.ui.activity.travel.TravelThemeScreenActivity;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.view.XListView;

public class TravelImpressionFragment extends BaseFragment implements View.OnClickListener, ITravelImpressionFView {
	/**
	 * The two filter bars, each a container holding a label and an icon that the setters below
	 * change.
	 */
	private LinearLayout ll_travelnotes_time, ll_travelnotes_form;
	private TextView tv_travelnotes_time, tv_travelnotes_form;
	private ImageView iv_travelnotes_time, iv_travelnotes_form;
	/**
	 * Layout with id layout_failure whose visibility settv_nodata sets.
	 */
	private RelativeLayout tv_nodata;
	/**
	 * View with id line, passed to the presenter on every filter tap.
	 */
	private View mv;

	private TravelimpressionPresenter travelimpressionPresenter;
	/** 上拉下拉刷新控件 */
	private XListView xListView;
	/** 城市代码 */
	private String citycode;

	/**
	 * Handed to the host in onAttach; msg.obj must be a String because it is cast before reaching
	 * setAddress.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			travelimpressionPresenter.setAddress((String) msg.obj);
		}
	};
	private String address;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_travelimpression, null);
		initView();
		initData();
		return view;
	}

	private void initView() {
		ll_travelnotes_time = (LinearLayout) view.findViewById(R.id.ll_travelnotes_time);
		tv_travelnotes_time = (TextView) view.findViewById(R.id.tv_travelnotes_time);
		iv_travelnotes_time = (ImageView) view.findViewById(R.id.iv_travelnotes_time);

		ll_travelnotes_form = (LinearLayout) view.findViewById(R.id.ll_travelnotes_form);
		tv_travelnotes_form = (TextView) view.findViewById(R.id.tv_travelnotes_form);
		iv_travelnotes_form = (ImageView) view.findViewById(R.id.iv_travelnotes_form);
		mv = view.findViewById(R.id.line);
		tv_nodata = (RelativeLayout) view.findViewById(R.id.layout_failure);
		xListView = (XListView) view.findViewById(R.id.xlistview);
		ll_travelnotes_time.setOnClickListener(this);
		ll_travelnotes_form.setOnClickListener(this);
		travelimpressionPresenter = new TravelimpressionPresenter(getContext(), this, getResources(), citycode);
		// Runs after every view is bound and after onAttach has set citycode.
		travelimpressionPresenter.initData();

	}

	private void initData() {
		
		// Pull-down and load-more gestures go straight to the presenter; stopRefresh and
		// stopLoadMore end them.
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				travelimpressionPresenter.onRefresh();
			}
			
			@Override
			public void onLoadMore() {
				travelimpressionPresenter.onLoadMore();	
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one before forwarding, so list position 1 reaches clickItem as index
				// 0.
				travelimpressionPresenter.clickItem(position - 1);
			}
		});
	}

	@Override
	public void setClassification(String title) {
		tv_travelnotes_form.setText(title);
	}

	@Override
	public void setLeft(String color, int id) {
		// color must be a string Color.parseColor accepts, such as #RRGGBB, or it throws
		// IllegalArgumentException; id is a drawable resource for the icon.
		tv_travelnotes_time.setTextColor(Color.parseColor(color));
		iv_travelnotes_time.setImageResource(id);
	}

	@Override
	public void setSortTitle(String title) {

		tv_travelnotes_time.setText(title);
	}

	@Override
	public void setRight(String color, int id) {
		tv_travelnotes_form.setTextColor(Color.parseColor(color));
		iv_travelnotes_form.setImageResource(id);
	}

	@Override
	public void setPullRefreshEnable(boolean b) {
		
		xListView.setPullRefreshEnable(b);
	}

	@Override
	public void setPullLoadEnable(boolean b) {
		
		xListView.setPullLoadEnable(b);
	}

	@Override
	public void setAdapter(BaseAdapter baseAdapter) {
		
		xListView.setAdapter(baseAdapter);
	}

	@Override
	public void stopLoadMore() {
		
		xListView.stopLoadMore();
	}

	@Override
	public void stopRefresh() {
		xListView.stopRefresh();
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
	public void settv_nodata(int isshow) {
		// isshow is a View visibility constant such as View.VISIBLE or View.GONE; the list itself
		// is left as it is.
		tv_nodata.setVisibility(isshow);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The time bar calls classification and the form bar calls sort, each given the same line
		// view.
		case R.id.ll_travelnotes_time:
			travelimpressionPresenter.classification(mv);
			break;

		case R.id.ll_travelnotes_form:
			travelimpressionPresenter.sort(mv);
			break;

		default:
			break;
		}
	}

	public void setAddress(String address) {
		this.address = address;
	}

	// Fragment与Activity之间传值
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast requires the host to be TravelThemeScreenActivity and throws ClassCastException
		// otherwise; onAttach runs before onCreateView, so citycode is ready when initView builds
		// the presenter.
		TravelThemeScreenActivity travelThemeScreenActivity = (TravelThemeScreenActivity) activity;
		this.citycode = travelThemeScreenActivity.getCityCode();// 获取citycode
		travelThemeScreenActivity.setHandler(mHandler);// 传递Handler

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Calls the presenter's onDesttoy, then nulls it so a repeated onDestroy skips that step.
		if (travelimpressionPresenter != null) {
			travelimpressionPresenter.onDesttoy();
			travelimpressionPresenter = null;
		}
		if (view != null) {
			view = null;
		}
	}
}
