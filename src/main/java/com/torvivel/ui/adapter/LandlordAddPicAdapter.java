/*
 * Backs a list of picture items where each entry is a map whose TYPE value picks how its URL value
 * is shown: type 0 treats it as an address loaded through the image loader, type 1 as a byte array
 * decoded into a bitmap. Each row has a delete control that removes its entry, refreshes the list
 * and raises a modified flag that callers read through getIsModify. keyList sits beside mList and
 * loses an element only when a type 0 entry is deleted.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvivel.R;
import com.torvivel.utils.ImageUtils;
import com.torvivel.util.XUtilsImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LandlordAddPicAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> mList = new ArrayList<>();// 图片总路径结合
	private ArrayList<String> keyList = new ArrayList<>();// 图片总名称集合
	private XUtilsImageLoader x = new XUtilsImageLoader();
	/**
	 * Holds the bitmap most recently decoded in getView; it is reassigned on every type 1 bind.
	 */
	private Bitmap bitmap = null;
	public static final String URL = "url";
	public static final String TYPE = "type";
	public static final int URLPIC = 0;
	public static final int BYTEPIC = 1;
	/**
	 * Set by any delete click and not cleared anywhere inside this adapter.
	 */
	private boolean isModify = false;

	public void setList(List<Map<String, Object>> mList) {
		this.mList = mList;
		this.notifyDataSetChanged();
	}

	/**
	 * Unlike setList, this does not refresh the view.
	 */
	public void setKeyList(ArrayList<String> keyList) {
		this.keyList = keyList;
	}

	public List<Map<String, Object>> getList() {
		return mList;
	}

	public ArrayList<String> getKeyList() {
		return keyList;
	}

	public boolean getIsModify() {
		return isModify;
	}

	public LandlordAddPicAdapter(Context mContext,
			List<Map<String, Object>> mList, ArrayList<String> keyList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.keyList = keyList;
	}

	public int getItemViewType(int index) {
		// The TYPE value is read through toString, so an Integer or a numeric String both work; a
		// non-numeric value throws NumberFormatException.
		return Integer.parseInt(mList.get(index).get(TYPE).toString());
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int index) {
		return mList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final int itemType = getItemViewType(position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_add_pic, null);

			holder.img_add = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.rl_del = (RelativeLayout) convertView
					.findViewById(R.id.rl_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		switch (itemType) {
		case URLPIC:
			x.disPlay(holder.img_add, mList.get(position).get(URL).toString(),
					true);
			break;
		case BYTEPIC:
			bitmap = ImageUtils
					.byteToBitmap((byte[]) mList.get(position).get(URL));
			holder.img_add.setImageBitmap(bitmap);
			break;
		}

		// The listener is reattached on every bind so the captured position and type match the row
		// now shown.
		holder.rl_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isModify = true;

				switch (itemType) {
				case URLPIC:
					mList.remove(position);
					// Removing at the same index assumes keyList lines up with mList position for
					// position.
					keyList.remove(position);
					notifyDataSetChanged();
					break;
				case BYTEPIC:
					mList.remove(position);
					notifyDataSetChanged();
					break;
				}
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		ImageView img_add;
		RelativeLayout rl_del;
	}
}
