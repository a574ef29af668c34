/*
 * Adapter for the list of recommended hot cities, one name per row. The first position always gets
 * the selected background and text colour. Every view keeps its inflated defaults in its holder,
 * so a recycled view that once showed position 0 can be restored.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HomeHotCitys;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐热点城市
 * 
 */
public class HomeRecommendAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The constructor replaces this empty list with the caller's list, so a null argument makes
	 * getCount throw.
	 */
	private List<HomeHotCitys> homeHotCitysList = new ArrayList<HomeHotCitys>();

	public HomeRecommendAdapter(Context mContext,
			List<HomeHotCitys> homeHotCitysList) {
		super();
		this.mContext = mContext;
		this.homeHotCitysList = homeHotCitysList;
	}

	@Override
	public int getCount() {
		return homeHotCitysList.size();
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not exposed, so callers must index the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_home_city_recommend, null);
			viewHolder = new ViewHolder();
			viewHolder.hot_textView = (TextView) convertView
					.findViewById(R.id.tv_hotcity);
			// Captured once at inflation, before any styling, because the holder travels with the
			// view when it is recycled.
			viewHolder.defaultBackground = convertView.getBackground();
			viewHolder.defaultTextColors = viewHolder.hot_textView.getTextColors();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.hot_textView.setText(homeHotCitysList.get(position).getCityName()
				.toString());
		// Only the first city gets the selected look. Other positions get back the background and
		// text colour the item had when it was inflated.
		if(position==0){
			convertView.setBackgroundResource(R.drawable.bg_hotcity_item_selected);
			viewHolder.hot_textView.setTextColor(mContext.getResources().getColor(R.color.color_default));
		} else {
			convertView.setBackgroundDrawable(viewHolder.defaultBackground);
			viewHolder.hot_textView.setTextColor(viewHolder.defaultTextColors);
		}
		return convertView;
	}

	class ViewHolder {
		TextView hot_textView;
		Drawable defaultBackground;
		ColorStateList defaultTextColors;
	}
}
