/*
 * Builds one inflated card view per theme route up front and hands the whole list back to the
 * caller, instead of recycling rows. getViews walks the route list in order. It fills each card
 * with the start city, name, tag, price and title picture, and attaches a click handler that opens
 * the travel details screen for that route. The context given to the constructor serves for
 * inflation, string resources, image loading and starting the activity, so it must be able to
 * start activities.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TravelThemeRout;
import com.torvivel.ui.activity.travel.TravelDetailsActivity;
import com.torvivel.utils.PicassoUtils;

import java.util.ArrayList;

/**
 * 旅行-主题路线
 */

public class TravelThemeRouteApapter {

	private Context context;
	private PicassoUtils imageLoader;
	private ArrayList<TravelThemeRout> themeRouts = new ArrayList<>();

	/**
	 * The list is kept by reference, so changes the caller makes to it before getViews runs show
	 * up in the cards.
	 */
	public TravelThemeRouteApapter(ArrayList<TravelThemeRout> themeRouts, Context context) {
		this.themeRouts = themeRouts;
		this.context = context;
		imageLoader = new PicassoUtils(context);
	}

	/**
	 * Collects the cards built by getViews; this same list object is what getViews returns.
	 */
	private ArrayList<View> views = new ArrayList<>();

	public ArrayList<View> getViews(){
		for (int i=0;i<themeRouts.size();i++){
			final View view = LayoutInflater.from(context).inflate(R.layout.item_themeroute, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.iv_themeroute = (ImageView) view.findViewById(R.id.iv_themeroute);
			viewHolder.tv_themeroute_address = (TextView) view.findViewById(R.id.tv_themeroute_address);
			viewHolder.tv_themeroute_title = (TextView) view.findViewById(R.id.tv_themeroute_title);
			viewHolder.tv_themeroute_type = (TextView) view.findViewById(R.id.tv_themeroute_type);
			viewHolder.tv_themeroute_price = (TextView) view.findViewById(R.id.tv_themeroute_price);
			// A missing start city hides the address line; its text is still set on the next line
			// but stays hidden.
			if (themeRouts.get(i).getStartCity() == null) {
				viewHolder.tv_themeroute_address.setVisibility(View.GONE);
			}
			viewHolder.tv_themeroute_address.setText(themeRouts.get(i).getStartCity()+context.getResources().getString(R.string.start));
			viewHolder.tv_themeroute_title.setText(themeRouts.get(i).getName());
			viewHolder.tv_themeroute_type.setText(themeRouts.get(i).getTag());
			// The price is shown as the currency string resource followed directly by the raw
			// price value, with no number formatting.
			viewHolder.tv_themeroute_price.setText(context.getResources().getString(R.string.char_rnb)+themeRouts.get(i).getPrice());
			imageLoader.disPlay(themeRouts.get(i).getTitlePic(),viewHolder
					.iv_themeroute);
			Log.e("wxf","h"+viewHolder.iv_themeroute.getHeight()+"   "+viewHolder.iv_themeroute.getWidth());
			// Copies the loop index into a final local so the anonymous listener can read it when
			// the card is tapped.
			final  int finalI = i;
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Log.e("cdsfd","跳转到详情页");
					Intent intent = new Intent(context,TravelDetailsActivity.class);
					// The intent carries the route's id under "Id", the value 1 under "from" and
					// an empty string under "date".
					intent.putExtra("Id",themeRouts.get(finalI).getHigoId());
					intent.putExtra("from", 1);
					intent.putExtra("date", "");
					context.startActivity(intent);
				}
			});
			views.add(view);
		}
		return views;
	}
	/**
	 * Holds the looked-up child views of one card; here it lives only for one loop pass and is not
	 * stored as the view's tag.
	 */
	class ViewHolder {
		ImageView iv_themeroute;
		TextView tv_themeroute_address;
		TextView tv_themeroute_title;
		TextView tv_themeroute_type;
		TextView tv_themeroute_price;
	}
}
