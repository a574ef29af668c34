/*
 * Lists house comments, reusing inflated rows through a ViewHolder stored with setTag. Each row
 * shows the commenter's circular avatar, nickname, a rating bar filled from the level, a formatted
 * time and the comment text. setmList swaps in a new list. AddList appends another batch to the
 * list already held. Both then redraw the view.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.UploadHouseComment.Datatt.Comments;
import com.torvivel.utils.DateUtils;
import com.torvivel.util.XUtilsImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 搜索评论
 */
public class SearchCommentAdapter extends BaseAdapter {
	/**
	 * Must not be null, because getCount calls size() on it with no guard.
	 */
	private List<Comments> mList = new ArrayList<Comments>();
	private XUtilsImageLoader x = new XUtilsImageLoader();
	private Context mContext;

	public SearchCommentAdapter(Context context, List<Comments> list) {
		this.mContext = context;
		this.mList = list;
	}

	public List<Comments> getmList() {
		return mList;
	}

	public void setmList(List<Comments> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the list object already held, which is the same instance the caller passed to
	 * the constructor or setmList, so that caller's list grows too.
	 */
	public void AddList(List<Comments> mList) {
		this.mList.addAll(mList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private ImageView img_user;
		private TextView text_user_name, text_time, text_comment;
		private RatingBar rating;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_house_detail_comment, null);
			mHolder = new ViewHolder();
			mHolder.img_user = (ImageView) convertView.findViewById(R.id.img_user);
			mHolder.text_user_name = (TextView) convertView.findViewById(R.id.text_user_name);
			mHolder.rating = (RatingBar) convertView.findViewById(R.id.rating);
			mHolder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			mHolder.text_comment = (TextView) convertView.findViewById(R.id.text_comment);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Assumes each comment has a user object, since its face and nickname are read with no
		// check.
		x.disPlayCircular(mHolder.img_user, mList.get(position).getUser().getFace());
		mHolder.text_user_name.setText(mList.get(position).getUser().getNickname());
		mHolder.rating.setVisibility(View.VISIBLE);
		// The level string must parse as a base-10 integer, or Integer.parseInt throws
		// NumberFormatException. It is set as progress, so how full the bar looks depends on the
		// bar's max in the layout.
		mHolder.rating.setProgress(Integer.parseInt(mList.get(position).getLevel()));
		mHolder.text_time.setText(DateUtils.getStrDateyy_mm_dd(mList.get(position).getCtime()));
		mHolder.text_comment.setText(mList.get(position).getContent());
		return convertView;
	}
}
