/*
 * Binds a list of HouseModel entries to item_house rows. getView inflates a row once, caches its
 * views in a ViewHolder stored as the row's tag, and on each bind picks a layout from the item's
 * status string. Statuses -1 and 0 show only the supplement panel with the cover image. Other
 * statuses show the main panel with title, cover and a price line whose text, colour and overlay
 * depend on the status. setData swaps the backing list and triggers a redraw.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseModel;
import com.torvivel.utils.PicassoUtils;

import java.util.List;

public class HouseAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list. It may be null, in which case getCount reports zero rows and getView is never
	 * asked for a position.
	 */
	private List<HouseModel> houseInfos;

	public HouseAdapter(Context context, List<HouseModel> houseInfos) {
		this.context = context;
		this.houseInfos = houseInfos;

	}

	/**
	 * Replaces the list reference and calls notifyDataSetChanged, so the attached view re-queries
	 * getCount and rebinds the visible rows.
	 */
	public void setData(List<HouseModel> houseInfos) {
		this.houseInfos = houseInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return houseInfos != null ? houseInfos.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		// Inflation and findViewById run only for a fresh row; recycled rows reuse the holder
		// saved in the tag. Every visibility below must therefore be set on both branches, or a
		// recycled row keeps the previous item's state.
		if (convertView == null) {
			viewHolder = new ViewHolder() ;
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_house, null);
			
			viewHolder.rl_house = (RelativeLayout) convertView.findViewById(R.id.rl_house);
			viewHolder.rl_house_supplement = (RelativeLayout) convertView.findViewById(R.id.rl_house_supplement);
			
			viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			viewHolder.iv_house_list_no_sumbit = (ImageView) convertView.findViewById(R.id.iv_house_list_no_sumbit);
			viewHolder.house_main_zhezhao = (ImageView) convertView.findViewById(R.id.house_main_zhezhao) ;
			viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			viewHolder.tv_house_order_type = (TextView) convertView.findViewById(R.id.tv_house_order_type);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag() ;
		}

		// The order-type label is shown only for items flagged realtime.
		if (houseInfos.get(position).isRealtime()) {
			viewHolder.tv_house_order_type.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_house_order_type.setVisibility(View.GONE);
		}

		// TextUtils.equals tolerates a null status, which falls through to the main panel.
		if (TextUtils.equals(houseInfos.get(position).getStatus(), "-1") || TextUtils.equals(houseInfos.get(position).getStatus(), "0")) {
			// The cover image path is appended to a fixed image host prefix and loaded into the
			// supplement image.
			String url = "http://img.example//" + houseInfos.get(position).getCoverImg();
			PicassoUtils.getInstance().disPlay(url, viewHolder.iv_house_list_no_sumbit);
			viewHolder.rl_house.setVisibility(View.GONE);
			viewHolder.rl_house_supplement.setVisibility(View.VISIBLE);
			viewHolder.house_main_zhezhao.setVisibility(View.GONE);
			viewHolder.tv_comment.setVisibility(View.GONE);

			
		} else {
			String url = "http://img.example//" + houseInfos.get(position).getCoverImg();
			PicassoUtils.getInstance().disPlay(url, viewHolder.iv_img);
			viewHolder.rl_house.setVisibility(View.VISIBLE);
			viewHolder.rl_house_supplement.setVisibility(View.GONE);
			viewHolder.tv_title.setText(houseInfos.get(position).getTitle());

			// For a status outside "1" to "4", none of these branches runs, so the price text, its
			// colour, the overlay and the comment visibility stay as last set on this row view.
			if (TextUtils.equals(houseInfos.get(position).getStatus(), "4")) { // 已上架的房源
				viewHolder.tv_price.setText("¥" + houseInfos.get(position).getPrice());
				viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.color_D92019));
				viewHolder.house_main_zhezhao.setVisibility(View.GONE);
				viewHolder.tv_comment.setVisibility(View.VISIBLE);
			} else if (TextUtils.equals(houseInfos.get(position).getStatus(), "3")) { // 取消上架的房源
				viewHolder.tv_price.setText(context.getResources().getString(R.string.house_main_cancle_add));
				viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.green));
				viewHolder.house_main_zhezhao.setVisibility(View.VISIBLE);
				viewHolder.tv_comment.setVisibility(View.VISIBLE);
			} else if (TextUtils.equals(houseInfos.get(position).getStatus(), "2")) { // 审核未通过的房源
				viewHolder.tv_price.setText(context.getResources().getString(R.string.house_main_no_pass));
				viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.color_D92019));
				viewHolder.house_main_zhezhao.setVisibility(View.GONE);
				viewHolder.tv_comment.setVisibility(View.GONE);
			} else if (TextUtils.equals(houseInfos.get(position).getStatus(), "1")) { //待审核的房源
				viewHolder.tv_price.setText(context.getResources().getString(R.string.house_main_waite_pass));
				viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.green));
				viewHolder.house_main_zhezhao.setVisibility(View.VISIBLE);
				viewHolder.tv_comment.setVisibility(View.GONE);
			} 

			// A new listener is attached on each bind, replacing the one from the row's previous
			// item.
			viewHolder.tv_comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		RelativeLayout rl_house ;
		RelativeLayout rl_house_supplement ;
		ImageView iv_img ;
		ImageView iv_house_list_no_sumbit ;
		ImageView house_main_zhezhao ;
		TextView tv_comment ;
		TextView tv_house_order_type;
		TextView tv_title ;
		TextView tv_price ;
		
	}
}
