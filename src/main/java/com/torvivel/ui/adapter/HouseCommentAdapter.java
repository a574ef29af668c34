/*
 * Shows house reviews, each with a circular avatar, a nickname, a formatted time and a body in an
 * ExpandableTextView that a label toggles open or closed. Each bind resets the body to collapsed
 * and the label to the expand text, so a recycled row never carries the open state of an earlier
 * comment. The label's click listener captures the row's own holder, so it toggles the views of
 * the row it belongs to.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.torvivel.R;
import com.torvivel.entity.HouseComment;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.PicassoUtils;

import java.util.List;

public class HouseCommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount then reports zero rows.
     */
    private List<HouseComment> commentList;

    public HouseCommentAdapter(Context context, List<HouseComment> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    public void setData(List<HouseComment> commentList) {
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentList != null ? commentList.size() : 0;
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

        if (convertView == null) {
            viewHolder = new ViewHolder() ;
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_house_comment, null);
            viewHolder.iv_comment_face = (ImageView) convertView.findViewById(R.id.iv_comment_face) ;
            viewHolder.tv_comment_name = (TextView) convertView.findViewById(R.id.tv_comment_name) ;
            viewHolder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time) ;
            viewHolder.tv_comment_content = (ExpandableTextView) convertView.findViewById(R.id.tv_comment_content) ;
            viewHolder.tv_comment_show = (TextView) convertView.findViewById(R.id.tv_comment_show) ;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag() ;
        }

        // The avatar path is appended to a fixed image host prefix and drawn circular.
        PicassoUtils.getInstance().disPlayCircular("http://img.example//" + commentList.get(position).getAvatar(), viewHolder.iv_comment_face);
        viewHolder.tv_comment_name.setText(commentList.get(position).getNickname());
        // createTime must be a string of decimal digits that fits in a long; otherwise parseLong
        // throws NumberFormatException and the bind fails.
        viewHolder.tv_comment_time.setText(DateUtils.getSimpleStringFormLong(Long.parseLong(commentList.get(position).getCreateTime())));
        viewHolder.tv_comment_content.setText(commentList.get(position).getContent());

        // Animation settings are reapplied on every bind: a 200 ms duration and overshoot curves
        // for both directions.
        viewHolder.tv_comment_content.setAnimationDuration(200L);
        viewHolder.tv_comment_content.setInterpolator(new OvershootInterpolator());
        viewHolder.tv_comment_content.setExpandInterpolator(new OvershootInterpolator());
        viewHolder.tv_comment_content.setCollapseInterpolator(new OvershootInterpolator());
        // A recycled row may still be expanded from the comment it showed before.
        if (viewHolder.tv_comment_content.isExpanded()) {
            viewHolder.tv_comment_content.collapse();
        }
        viewHolder.tv_comment_show.setText("展开");
        // The anonymous listener can reference only a final local, so the holder is copied into
        // one.
        final ViewHolder finalViewHolder = viewHolder;
        // Replacing the listener on each bind ties the label to this row view's current content.
        viewHolder.tv_comment_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalViewHolder.tv_comment_content.toggle() ;
                // the expanded state still reflects the state before the toggle animation ends
                finalViewHolder.tv_comment_show.setText(finalViewHolder.tv_comment_content.isExpanded()?"展开":"收起");
            }
        });


        return convertView;
    }

    class ViewHolder {
        ImageView iv_comment_face ;
        TextView tv_comment_name ;
        TextView tv_comment_time ;
        ExpandableTextView tv_comment_content ;
        TextView tv_comment_show ;
    }
}
