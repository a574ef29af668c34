/*
 * Shows a city list whose header row is a tag grid, with an alphabet index bar and a floating
 * label naming the top city's section. onCreateView inflates the layout, initView wires the
 * widgets and creates TravelAbroadCityPresenter with this fragment as its view, and initData
 * attaches the scroll listener. The presenter supplies adapters, letters and labels through the
 * view methods, and clicks and letter touches go back to it.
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
import com.torvivel.presenter.travel.TravelAbroadCityPresenter;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.view.HostTagGridView;
import com.torvivel.ui.view.NavigationBar;
import com.torvivel.ui.view.NavigationBar.OnAlphabetTouchClickListener;

import java.util.ArrayList;
import java.util.List;

public class TravelAbroadCityFragment extends BaseFragment implements OnItemClickListener, ITravelDomesticCityFView,
		OnAlphabetTouchClickListener {

	private NavigationBar navigation_index_bar;
	private TextView tv_dialog;
	private View view;
	private ListView city_list;
	private HostTagGridView gv_hosttag;
	private TextView city_name;
	private TravelAbroadCityPresenter travelabroadcitypresenter;
	// 延时提示
	private final int DIALOG_DISMISS = 10001;

	/**
	 * One section label per city row, read while scrolling; empty until setCityIndex replaces it.
	 */
	private List<String> cityindex = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_traveldomesticcity, null);
		initView();
		initData();
		return view;
	}

	private void initView() {
		city_list = (ListView) view.findViewById(R.id.city_list);

		navigation_index_bar = (NavigationBar) view.findViewById(R.id.navigation_index_bar);
		navigation_index_bar.setColor("#0BAA65");
		tv_dialog = (TextView) view.findViewById(R.id.tv_dialog);
		city_name = (TextView) view.findViewById(R.id.city_name);
		// The grid is added as the list's header, so it is row 0 and each city sits one row later.
		View v = View.inflate(getActivity(), R.layout.hosttaggridview, null);
		gv_hosttag = (HostTagGridView) v.findViewById(R.id.gv_hosttag);
		city_list.addHeaderView(v);
		navigation_index_bar.SetOnAlphabetTouchClickListener(this);
		city_list.setOnItemClickListener(this);
		gv_hosttag.setOnItemClickListener(this);
		// Built after every widget and listener is in place, so view callbacks during initData
		// find their widgets.
		travelabroadcitypresenter = new TravelAbroadCityPresenter(getActivity(), getActivity(), this);
		travelabroadcitypresenter.initData();
	}

	private void initData() {
		city_list.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.e("WXF", firstVisibleItem + "");
				// Row 0 is the header, so the label hides there; top row 5 shows cityindex[4].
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
		// Both widgets share this listener and are told apart by id; list positions still count
		// the header.
		switch (parent.getId()) {
		case R.id.city_list:
			travelabroadcitypresenter.click_CityListItem(position);
			break;
		case R.id.gv_hosttag:
			travelabroadcitypresenter.click_HostTagItem(position);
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
		// The 热门 entry jumps to row 0, the tag grid, and schedules no hide.
		if (s.equals("热门")) {
			city_list.setSelection(0); // 跳到第一行

		} else {
			// -1 means no city has that letter, so nothing scrolls; data index 10 becomes list row
			// 11.
			int position = travelabroadcitypresenter.returnFirstLetterPosition(s);
			if (position != -1) {
				city_list.setSelection(position + 1); // 加1是因为头一个条目是指定条目
				NoTouch();
			}
		}

	}

	@Override
	public void NoTouch() {
		// Queues the popup hide 500 ms later; each call queues another message.
		handler.sendEmptyMessageDelayed(DIALOG_DISMISS, 500);
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment.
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
