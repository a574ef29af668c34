/*
 * Shows a fixed list of sort options with the caller's current choice highlighted. A tap returns
 * the option's label and index with result code 30003, and the screen closes.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;

/**
 * 精选 搜索 排序方式
 * 
 */
public class SearchSortActivity extends BaseActivity {

	/**
	 * Each option's index is the pos_sort value sent back to the caller.
	 */
	private String[] sortArr = { "发布时间", "好评优先", "价格低到高", "价格高到低", "销量优先" };
	private ListView lv_sort;
	private int pos_sort = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_sort);
		setTitle();
		getBaseData();
		initView();
	}

	private void setTitle() {
		showLeftButtonWithBackGround(R.mipmap.img_cancel, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getBaseData() {
		// Defaults to 0, so the first option is highlighted when the caller passes no choice.
		pos_sort = getIntent().getIntExtra("pos_sort", 0);
	}

	private void initView() {
		lv_sort = (ListView) findViewById(R.id.lv_sort);
		lv_sort.setAdapter(new SortAdapter());
		lv_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Only the visible rows exist as children, so child i is matched to adapter
				// position getFirstVisiblePosition() + i; with first visible 2 and i 1, that is
				// position 3.
				for (int i = 0; i < parent.getChildCount(); i++) {
					LinearLayout linearLayout = (LinearLayout) parent.getChildAt(i);// 获得子item的layout
					TextView t = (TextView) linearLayout.getChildAt(0);// 取layout中的第一个控件
					if (position == parent.getFirstVisiblePosition() + i) {
						t.setTextColor(0xff018b3d);
					} else {
						t.setTextColor(0xff505050);
					}
				}
				// Returns both the label and the index, so the caller can show the label and pass
				// the index back in next time.
				Intent intent = new Intent();
				intent.putExtra("sortStr", sortArr[position]);
				intent.putExtra("pos_sort", position);
				setResult(30003, intent);
				finish();

			}
		});
	}

	class SortAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sortArr.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and its colour is set from pos_sort.
			View view = LayoutInflater.from(SearchSortActivity.this).inflate(R.layout.item_search_sort, null);
			TextView textView = (TextView) view.findViewById(R.id.text);
			textView.setText(sortArr[position]);
			if(pos_sort == position){
				textView.setTextColor(0xff018b3d);
			}else{
				textView.setTextColor(0xff505050);
			}
			return view;
		}

	}

}
