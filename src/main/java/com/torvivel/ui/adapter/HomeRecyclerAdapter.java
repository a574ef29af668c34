/*
 * Shows an array of strings as tappable RecyclerView rows. It also keeps a static map from view
 * type to a row's name TextView, shared by every instance.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvivel.R;

import java.util.HashMap;
import java.util.Map;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<HomeRecyclerAdapter.ViewHolder> {
	// 点击事件
	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	/**
	 * getItemViewType is not overridden, so viewType is always 0 and the map holds one entry: the
	 * name view of the most recently created holder. Because it is static, it outlives the
	 * adapter.
	 */
	public static Map<Integer, TextView> map = new HashMap<Integer, TextView>();
	private LayoutInflater mInflater;
	private OnItemClickLitener mOnItemClickLitener;
	private String[] Datas;

	public HomeRecyclerAdapter(Context context, String[] Datas) {
		mInflater = LayoutInflater.from(context);
		this.Datas = Datas;
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public int getItemCount() {
		// A null array shows as empty.
		return Datas != null ? Datas.length : 0;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(R.layout.item_recyclerview_home, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.name = (TextView) view.findViewById(R.id.name);
		map.put(viewType, (TextView) view.findViewById(R.id.name));
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

		viewHolder.name.setText(Datas[position]);
		// A click handler is attached only if a listener was set before this bind; it receives the
		// item view and the bound position.
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
				}
			});
		}

	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		TextView name;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
