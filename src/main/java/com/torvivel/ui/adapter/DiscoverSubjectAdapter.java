/*
 * Shows subject columns as rows of picture, title and description, from a list that setData can
 * replace at any time.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.SubjectCityInfo;
import com.torvivel.util.XUtilsImageLoader;

import java.util.ArrayList;

public class DiscoverSubjectAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<SubjectCityInfo> subjectInfos;
	private XUtilsImageLoader xUtilsImageLoader = new XUtilsImageLoader();
	public DiscoverSubjectAdapter(Context context,ArrayList<SubjectCityInfo> subjectInfos) {
		this.context = context;
		this.subjectInfos = subjectInfos;
	}
	/**
	 * Replaces the list and redraws; null is allowed and shows nothing.
	 */
	public void setData(ArrayList<SubjectCityInfo> subjectInfos) {
		this.subjectInfos = subjectInfos;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return subjectInfos!=null?subjectInfos.size():0;
	}

	/**
	 * getItem returns null and getItemId returns 0 for every row, so callers cannot read rows back
	 * through the adapter.
	 */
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

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the item root's layout params are not taken from the
			// list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_discover_subject, null);
			viewHolder.subject_img = (ImageView) convertView.findViewById(R.id.subject_img);
			viewHolder.subject_title = (TextView) convertView.findViewById(R.id.subject_title);
			viewHolder.subject_des = (TextView) convertView.findViewById(R.id.subject_des);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		xUtilsImageLoader.disPlay(viewHolder.subject_img, subjectInfos.get(position).getColumn_pic(), true);
		viewHolder.subject_title.setText(subjectInfos.get(position).getColumn_title());
		viewHolder.subject_des.setText(subjectInfos.get(position).getColumn_des());
		
		return convertView;
	}
	
	/**
	 * Row views cached as the tag on first inflation.
	 */
	class ViewHolder{
		public ImageView subject_img;
		public TextView subject_title;
		public TextView subject_des;
	}

}
