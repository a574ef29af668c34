/*
 * Grid adapter for foreign city names. Tapping a cell finishes the host activity in one of two
 * ways, chosen by the from tag. It either opens the house search screen for that city, or hands
 * the city back to the caller as an activity result.
 */
package com.torvivel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HomeHotCitys;
import com.torvivel.ui.activity.house.HouseSearchMainActivity;
import com.torvivel.utils.StringUtils;

import java.util.List;

/**
 * 国外城市
 * */
public class HouseForeignGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<HomeHotCitys> mList;
	/**
	 * Tag naming the screen that hosts the grid; it decides what a tap does.
	 */
	private String from;

	public HouseForeignGridViewAdapter(Context mContext,
			List<HomeHotCitys> mList,String from) {
		this.mContext = mContext;
		this.mList = mList;
		this.from=  from;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid rather than an error.
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return (mList == null) ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_search_foreign_gridview, null, false);
			holder.tv_city = (TextView) convertView
					.findViewById(R.id.tv_foregin_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList != null) {
			final HomeHotCitys hotCity = mList.get(position);
			if (holder.tv_city != null) {
				holder.tv_city.setText(hotCity.getCityName());

				// A new listener is attached on every bind and captures this position's city, so a
				// recycled cell never opens the city it showed before.
				holder.tv_city.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Any from value other than "SearchMainActivity", including null or empty,
						// opens the search screen; that exact value sends the city back with
						// result code 30005 instead. Both paths cast mContext to Activity, so the
						// adapter needs an Activity context.
						if (StringUtils.isEmpty(from) 
								|| !from.equals("SearchMainActivity")) {
							// 跳转到房源搜索
							Intent intent = new Intent(mContext,
									HouseSearchMainActivity.class);
							intent.putExtra("city_name", hotCity.getCityName());
							intent.putExtra("city_code", hotCity.getCityCode());
							// isHaiwai is set to true in both paths to mark the chosen city as
							// foreign.
							intent.putExtra("isHaiwai",true);
							mContext.startActivity(intent);
							((Activity) mContext).finish();
						}else{
							Intent intent=new Intent();
							intent.putExtra("city_name", hotCity.getCityName());
							intent.putExtra("city_code", hotCity.getCityCode());
							intent.putExtra("isHaiwai",true);
							((Activity)mContext).setResult(30005, intent);
							((Activity)mContext).finish();
						}
					}
				});
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView tv_city;
	}

}
