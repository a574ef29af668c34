/*
 * Shows a city list headed by a tag grid, an alphabet index bar and a floating section label for
 * the topmost visible city. Widgets are wired in initView, which then creates
 * TravelDomesticCityPresenter with this fragment as its view and starts it; initData adds the
 * scroll listener that drives the label. The presenter fills the list, grid, letters and labels
 * through the view methods and receives list and grid clicks and letter touches.
 */
package com.torvivel.ui.fragment.travel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.presenter.travel.TravelDomesticCityPresenter;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.view.HostTagGridView;
import com.torvivel.ui.view.NavigationBar;
import com.torvivel.ui.view.NavigationBar.OnAlphabetTouchClickListener;

import java.util.List;

public class TravelDomesticCityFragment extends BaseFragment implements OnItemClickListener, ITravelDomesticCityFView,
		OnAlphabetTouchClickListener {
	private NavigationBar navigation_index_bar;
	private TextView tv_dialog;
	private View view;
	private ListView city_list;
	private HostTagGridView gv_hosttag;
	private TravelDomesticCityPresenter travelDomesticCityPresenter;
	// 延时提示
	private final int DIALOG_DISMISS = 10001;

	private TextView city_name;

	/**
	 * Null until setCityIndex runs; holds one section label per city row, not counting the header.
	 */
	private List<String> cityindex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_traveldomesticcity, null);
		Log.e("wxf", "国内城市");
		initView();
		initData();
		return view;
	}

	private void initView() {
		Log.e("wxf", "国内城市初始化控件");
		city_list = (ListView) view.findViewById(R.id.city_list);

		navigation_index_bar = (NavigationBar) view.findViewById(R.id.navigation_index_bar);
		navigation_index_bar.setColor("#0BAA65");
		tv_dialog = (TextView) view.findViewById(R.id.tv_dialog);
		// The tag grid becomes the list header, shifting every city row down by one.
		View v = View.inflate(getActivity(), R.layout.hosttaggridview, null);
		gv_hosttag = (HostTagGridView) v.findViewById(R.id.gv_hosttag);
		city_name = (TextView) view.findViewById(R.id.city_name);
		city_list.addHeaderView(v);
		navigation_index_bar.SetOnAlphabetTouchClickListener(this);
		city_list.setOnItemClickListener(this);
		gv_hosttag.setOnItemClickListener(this);
		// Created last, so the widgets its view callbacks use already exist.
		travelDomesticCityPresenter = new TravelDomesticCityPresenter(getActivity(), getActivity(), this);
		travelDomesticCityPresenter.initData();
	}

	private void initData() {
		city_list.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.e("WXF", firstVisibleItem + "");
				// Top row 0 is the grid, so the label hides; top row 3 shows cityindex[2].
				if (firstVisibleItem >= 1) {
					city_name.setVisibility(View.VISIBLE);
					city_name.setText(cityindex.get(firstVisibleItem - 1));

				} else {
					city_name.setVisibility(View.GONE);

				}
			}
		});
	}

	/**
	 * listview 和 gridview的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid and list clicks arrive here, split by view id; the list position includes the
		// header row.
		switch (parent.getId()) {
		case R.id.city_list:
			travelDomesticCityPresenter.click_CityListItem(position);
			break;
		case R.id.gv_hosttag:
			travelDomesticCityPresenter.click_HostTagItem(position);
			break;

		}
	}

	public void setCityAdapter(BaseAdapter baseAdapter) {
		city_list.setAdapter(baseAdapter);
	}

	public void setHostTagAdapter(BaseAdapter baseAdapter) {
		gv_hosttag.setAdapter(baseAdapter);
	}

	/**
	 * 获取右側分类
	 */
	@Override
	public void getFirstLetterList(List<String> indexArrayList) {
		// The bar becomes visible only once letters arrive.
		navigation_index_bar.setVisibility(View.VISIBLE);
		navigation_index_bar.setValues(indexArrayList);
	}

	public void setCityIndex(List<String> cityindex) {
		this.cityindex = cityindex;
	}

	@Override
	public void OnAlphabetTouch(String s) {
		tv_dialog.setVisibility(View.VISIBLE);
		tv_dialog.setText(s);
		// This entry scrolls to the grid at row 0 and queues no popup hide.
		if (s.equals("热门")) {
			city_list.setSelection(0); // 跳到第一行

		} else {
			// On -1 nothing moves and no hide is queued; otherwise the header offset is added, so
			// index 4 scrolls to row 5.
			int position = travelDomesticCityPresenter.returnFirstLetterPosition(s);
			if (position != -1) {
				city_list.setSelection(position + 1); // 加1是因为头一个条目是指定条目
				NoTouch();
			}
		}
	}

	@Override
	public void NoTouch() {
		// The popup disappears half a second later; repeated calls queue one hide each.
		handler.sendEmptyMessageDelayed(DIALOG_DISMISS, 500);
	}

	/**
	 * Acts only on DIALOG_DISMISS and ignores any other code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DIALOG_DISMISS:
				tv_dialog.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};

}
