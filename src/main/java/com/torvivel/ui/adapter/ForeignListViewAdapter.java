/*
 * Builds a list of countries in which each row shows a country name above a nested GridView of its
 * cities. Each map in mList holds the name under "key" and an ArrayList of City under "list".
 * getView reads both values and gives the grid a new ForeignGridViewAdapter that carries the from
 * value.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.City;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @说明 海外城市列表：每行一个国家（map 的 "key"），下面是该国城市的网格（map 的 "list"）
 * 
 */
public class ForeignListViewAdapter extends BaseAdapter{

	private ArrayList<HashMap<String, Object>> mList;
	private Context mContext;
	/**
	 * Not used here; it is passed unchanged to each ForeignGridViewAdapter.
	 */
	private String from;

	/**
	 * context must be an Activity: the city grid's click handler finishes it.
	 */
	public ForeignListViewAdapter(ArrayList<HashMap<String, Object>> list, Context context, String from){
		mList = list;
		mContext = context;
		this.from = from;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_foreign_country, parent, false);
			holder.tv_country = (TextView) convertView.findViewById(R.id.tv_country);
			holder.gv_city = (GridView) convertView.findViewById(R.id.gv_foreign_city);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = mList.get(position);
		holder.tv_country.setText((String) map.get("key"));
		// The cast is unchecked, so the "list" value must really hold City items. A new adapter is
		// made on each bind, so a recycled row never keeps the previous country's cities.
		holder.gv_city.setAdapter(new ForeignGridViewAdapter(mContext, (ArrayList<City>) map.get("list"), from));
		return convertView;
	}

	private class ViewHolder{
		TextView tv_country;
		GridView gv_city;
	}

}
