/*
 * Lists house comments in item_subject_comment rows showing the nickname, date, text and a
 * circular avatar. Unlike HouseAdapter and HouseCommentAdapter, it builds its own PicassoUtils
 * from the context and passes the avatar value as is, with no host prefix. The list can be swapped
 * through setData, which triggers a redraw.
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
import com.torvivel.entity.HouseComment;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.PicassoUtils;

import java.util.List;

public class HouseDetailCommentAdapter extends BaseAdapter {

    private List<HouseComment> comments ;
    private Context context ;
    private PicassoUtils picassoUtils ;

    /**
     * The list comes first and the context second, the reverse of the other adapters'
     * constructors.
     */
    public HouseDetailCommentAdapter(List<HouseComment> comments, Context context) {
        this.comments = comments;
        this.context = context;
        // One PicassoUtils is created per adapter and reused for every row's avatar.
        picassoUtils = new PicassoUtils(context);
    }

    public void setData(List<HouseComment> comments) {
        this.comments = comments;
        notifyDataSetChanged() ;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return comments != null ? comments.size() : 0;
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
        commentViewHolder holder;

        if (convertView == null) {
            holder = new commentViewHolder() ;
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subject_comment, null) ;
            holder.comment_user = (TextView) convertView.findViewById(R.id.comment_user) ;
            holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time) ;
            holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content) ;
            holder.comment_icon = (ImageView) convertView.findViewById(R.id.comment_icon) ;
            convertView.setTag(holder) ;
        } else {
            holder = (commentViewHolder) convertView.getTag() ;
        }

        holder.comment_user.setText(comments.get(position).getNickname());
        // createTime must parse as a long. It is formatted by DateUtils.getDateString, not by the
        // getSimpleStringFormLong call used in HouseCommentAdapter.
        holder.comment_time.setText(DateUtils.getDateString(Long.parseLong(comments.get(position).getCreateTime())));
        holder.comment_content.setText(comments.get(position).getContent());
        picassoUtils.disPlayCircular(comments.get(position).getAvatar(), holder.comment_icon);

        return convertView;
    }

    class commentViewHolder {
        TextView comment_user ;
        TextView comment_time ;
        TextView comment_content ;
        ImageView comment_icon ;
    }
}
