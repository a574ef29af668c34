/*
 * Lists subject articles as rows of cover picture, title, description and a publish-date line,
 * from a list fixed at construction.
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
import com.torvivel.entity.SubjectBaseInfo;
import com.torvivel.utils.DateUtils;
import com.torvivel.util.XUtilsImageLoader;

import java.util.ArrayList;

public class DiscoverSubjectListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SubjectBaseInfo> subjectInfos;
	private XUtilsImageLoader xUtilsImageLoader = new XUtilsImageLoader();

	public DiscoverSubjectListAdapter(Context context, ArrayList<SubjectBaseInfo> subjectInfos) {
		this.context = context;
		this.subjectInfos = subjectInfos;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return subjectInfos != null ? subjectInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId give null and 0 for every row.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_discover_subject_list, null);
			viewHolder.subject_img = (ImageView) convertView.findViewById(R.id.subject_img);
			viewHolder.subject_title = (TextView) convertView.findViewById(R.id.subject_title);
			viewHolder.subject_des = (TextView) convertView.findViewById(R.id.subject_des);
			viewHolder.subject_time = (TextView) convertView.findViewById(R.id.subject_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		xUtilsImageLoader.disPlay(viewHolder.subject_img, subjectInfos.get(position).getTitle_pic(), true);
		viewHolder.subject_title.setText(subjectInfos.get(position).getTitle());
		viewHolder.subject_des.setText(subjectInfos.get(position).getDescription());
		viewHolder.subject_time.setText(subjectInfos.get(position).getCtime());
		// getCtime must be a numeric string, since it is parsed to a long for DateUtils; a
		// non-numeric value throws NumberFormatException while the row is bound. The formatted
		// date gets a published suffix.
		viewHolder.subject_time.setText(DateUtils.getDateString(Long.parseLong(subjectInfos.get(position).getCtime())) + "发布");

		return convertView;
	}

	/**
	 * Row views cached as the tag on first inflation.
	 */
	class ViewHolder {
		public ImageView subject_img;
		public TextView subject_title;
		public TextView subject_des;
		public TextView subject_time;
	}

}
