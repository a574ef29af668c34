/*
 * Supplies travel note rows to a ListView, recycling row views through a holder kept in each row's
 * tag. getView binds the note's picture, praise count, read count and name for a position. setData
 * swaps in a new list, tells the list to redraw and scrolls back to the top. The ListView
 * reference is taken from the parent of the first getView call, so setData only scrolls once at
 * least one row has been built.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TravelreView;
import com.torvivel.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅行-旅志的adapter
 */

public class TravelTravelreNotesXListViewApapter  extends BaseAdapter {

	private Context  context;
	private PicassoUtils imageLoader;
	private List<TravelreView> travelreViewInfoList = new ArrayList<TravelreView>();
	
	/**
	 * Stays null until the first getView call captures the parent list.
	 */
	private  ListView  listView;
	
	public TravelTravelreNotesXListViewApapter( Context context,  List<TravelreView> travelreViewInfoList) {
		this.context=context;
		this.travelreViewInfoList= travelreViewInfoList;
		imageLoader = new PicassoUtils(context);
	}
	
	/**
	 * Replaces the reference rather than copying items, so later changes to the passed list show
	 * on the next redraw.
	 */
	public void setData( List<TravelreView> travelreViewInfoList) {
		this.travelreViewInfoList= travelreViewInfoList;
		this.notifyDataSetChanged();
		// 设置listView的状态
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	@Override
	public int getCount() {
		return travelreViewInfoList.size();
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
		if(listView==null){
			// Assumes the parent is a ListView; any other parent makes this cast throw
			// ClassCastException.
			listView=(ListView)parent;
		}
		ViewHolder viewHolder=null;
		// Only a fresh row is inflated and searched for children; a recycled row reuses the holder
		// saved in its tag.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_travelreview, null);
			viewHolder=new ViewHolder();
			viewHolder.iv_travelreview= (ImageView) convertView.findViewById(R.id.iv_travelreview);
			viewHolder.tv_travelreview_fabulous= (TextView) convertView.findViewById(R.id.tv_travelreview_fabulous);
			viewHolder.tv_travelreview_see= (TextView) convertView.findViewById(R.id.tv_travelreview_see);
			viewHolder.tv_travelreview_title= (TextView) convertView.findViewById(R.id.tv_travelreview_title);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// Every field is rebound on each call, because a recycled row still shows the values of
		// the item it held before.
		TravelreView  travelreViewInfo = travelreViewInfoList.get(position);
		imageLoader.disPlay(travelreViewInfo.getPic(),
				viewHolder.iv_travelreview);
		viewHolder.tv_travelreview_fabulous.setText(travelreViewInfo.getPraiseCount());
		viewHolder.tv_travelreview_see.setText(travelreViewInfo.getReadCount());
		viewHolder.tv_travelreview_title.setText(travelreViewInfo.getName());
		return convertView;
	}
	//item条目
	class ViewHolder {
		ImageView iv_travelreview;
		ImageView tv_themeroute_address;
		TextView tv_travelreview_title;
		TextView tv_travelreview_fabulous;
		TextView tv_travelreview_see;
	}

}
