/*
 * Builds a fixed list of travel note cards, one per note, instead of feeding a recycling adapter.
 * getViews inflates the same row layout the note list adapter uses and binds picture, praise
 * count, read count and name. It then wires each card to open the browse screen for its note.
 * Cards collect in a field list, and getViews returns that list.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TravelreView;
import com.torvivel.ui.activity.travel.TravelBrowseActivity;
import com.torvivel.utils.PicassoUtils;

import java.util.ArrayList;

/**
 * 旅行-旅志
 */
public class TravelreViewApapter {

	private Context context;
	private ArrayList<TravelreView> travelreView = new ArrayList<>();
	private PicassoUtils imageLoader;

	public TravelreViewApapter(ArrayList<TravelreView> travelreView, Context context) {
		this.travelreView  = travelreView;
		this.context = context;
		imageLoader = new PicassoUtils(context);
	}

	/**
	 * Each getViews call appends to this same list, which is returned as is.
	 */
	private ArrayList<View> views = new ArrayList<>();

	public ArrayList<View> getViews(){
		for (int i=0;i<travelreView.size();i++){
			final View view = LayoutInflater.from(context).inflate(R.layout.item_travelreview, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.iv_travelreview = (ImageView) view.findViewById(R.id.iv_travelreview);
			viewHolder.tv_travelreview_fabulous = (TextView) view.findViewById(R.id.tv_travelreview_fabulous);
			viewHolder.tv_travelreview_see = (TextView) view.findViewById(R.id.tv_travelreview_see);
			viewHolder.tv_travelreview_title = (TextView) view.findViewById(R.id.tv_travelreview_title);
			imageLoader.disPlay(travelreView.get(i).getPic(),
					viewHolder.iv_travelreview);
			viewHolder.tv_travelreview_fabulous.setText(travelreView.get(i).getPraiseCount());
			viewHolder.tv_travelreview_see.setText(travelreView.get(i).getReadCount());
			viewHolder.tv_travelreview_title.setText(travelreView.get(i).getName());
			// Final copy of the loop index so the click listener can find its note later.
			final  int finalI = i;
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context,TravelBrowseActivity.class);
					// The browse screen is started with 3 under "from" and the note's id under
					// "Id".
					intent.putExtra("from", 3);
					intent.putExtra("Id",travelreView.get(finalI).getNoteId());
					context.startActivity(intent);
				}
			});
			views.add(view);
		}
		return views;
	}
	class ViewHolder {
		ImageView iv_travelreview;
		ImageView tv_themeroute_address;
		TextView tv_travelreview_title;
		TextView tv_travelreview_fabulous;
		TextView tv_travelreview_see;
	}

}
