/*
 * Fills a grid of overseas city names. Tapping a name passes the city's name, code and area number
 * on to the search screen, with isHaiwai set to true. When the from tag is SearchMainActivity, the
 * city goes back as an activity result; otherwise SearchMainActivity is started with it. In both
 * cases the current screen closes, so the context must be an Activity.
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
import com.torvivel.entity.City;
import com.torvivel.ui.activity.SearchMainActivity;
import com.torvivel.utils.StringUtils;

import java.util.ArrayList;

/**
 * @说明 gridview 海外代码
 * 
 */
public class ForeignGridViewAdapter extends BaseAdapter{
	
	private Context mContext;
	private ArrayList<City> mList;
	/**
	 * Caller tag; only the exact value SearchMainActivity selects the result path.
	 */
	private String from;
	
	public ForeignGridViewAdapter(Context context,ArrayList<City> cityList,String from){
		mContext = context;
		mList =  cityList;
		this.from = from;
	}
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list there is no item, so null is returned.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_foreign_gridview, null, false);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_foregin_city);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
        if (mList != null) {
        	final City city = mList.get(position);
        	// A new listener is set on every bind, so a recycled cell always reports the city it
        	// currently shows.
        	if(holder.tv_city != null){
        		holder.tv_city.setText(city.getName());
        		holder.tv_city.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(!StringUtils.isEmpty(from) && from.equals("SearchMainActivity")){
							Intent intent = new Intent();
							intent.putExtra("city_name", city.getName());
							intent.putExtra("city_code", city.getCode());
							intent.putExtra("city_area_code", city.getCity_no());
							intent.putExtra("isHaiwai", true);
							((Activity)mContext).setResult(30005, intent);
							((Activity)mContext).finish();
						}else{
							Intent intent = new Intent(mContext, SearchMainActivity.class);
							intent.putExtra("city_name", city.getName());
							intent.putExtra("city_code", city.getCode());
							intent.putExtra("city_area_code", city.getCity_no());
							intent.putExtra("isHaiwai", true);
							mContext.startActivity(intent);
							((Activity)mContext).finish();
						}
					}
				});
        	}
        }
        return convertView;
	}
	private class ViewHolder{
		TextView tv_city;
	}

}
