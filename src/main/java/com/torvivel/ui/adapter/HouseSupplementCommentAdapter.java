/*
 * Shows house comments with avatar, name, formatted time, house title and text, and lets the text
 * of each row be expanded or collapsed. The expanded state is stored per position in openStates:
 * the click handler toggles that entry, and getView reapplies it whenever a row is bound or
 * recycled. A collapsed text shows at most 4 lines and an expanded one at most 100, with the
 * toggle label switching between the open and close strings.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseComment;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.PicassoUtils;

import java.util.List;

/**
 * @Title: HouseSupplementCommentAdapter
 * @Package com.torvivel.ui.adapter
 * @Description: 补充房源评论列表适配器
 */
public class HouseSupplementCommentAdapter extends BaseAdapter {

    private List<HouseComment> list;
    private Context context;
    private View.OnClickListener l;
    /**
     * Expanded state of the comment text last toggled. The state of each row is kept in
     * openStates by position.
     */
    private boolean isOpen = false;
    /**
     * Expanded flag per row position. get returns false for a position never stored, so each row
     * starts collapsed.
     */
    private SparseBooleanArray openStates = new SparseBooleanArray();

    public HouseSupplementCommentAdapter(List<HouseComment> list, View.OnClickListener l, Context context) {
        this.list = list;
        this.l = l;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for any.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_house_supplement_comment, null);
            viewHolder.iv_comment_avatar = (ImageView) convertView.findViewById(R.id.iv_comment_avatar);
            viewHolder.rl_time_order_no = (RelativeLayout) convertView.findViewById(R.id.rl_time_order_no);
            viewHolder.tv_comment_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            viewHolder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            viewHolder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
            viewHolder.tv_house_title = (TextView) convertView.findViewById(R.id.tv_house_title);
            viewHolder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            viewHolder.tv_comment_show_hide = (TextView) convertView.findViewById(R.id.tv_comment_show_hide);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A final copy of the holder for the click handler, which then changes whichever views
        // this recycled row currently owns.
        final ViewHolder holder = viewHolder;
        // The handler is replaced on each bind and captures this position, so a tap toggles the
        // row the view shows now. Example: a row at position 3 that was never toggled reads false,
        // expands to 100 lines, and stores true for 3.
        viewHolder.tv_comment_show_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpen = openStates.get(position);
                if (isOpen) {
                    isOpen = false;
                    LogUtils.e("11is=" + isOpen);
                    holder.tv_comment_content.setMaxLines(4);
                    holder.tv_comment_show_hide.setText(context.getString(R.string.open));
                }else{
                    isOpen = true;
                    LogUtils.e("22is=" + isOpen);
                    holder.tv_comment_content.setMaxLines(100);
                    holder.tv_comment_show_hide.setText(context.getString(R.string.close));
                }
                // Storing the new state lets getView restore it after the row scrolls away and its
                // view is reused for another position.
                openStates.put(position, isOpen);
            }
        });

        HouseComment houseComment = list.get(position);
        // The avatar is loaded as a circular image through PicassoUtils.
        PicassoUtils.getInstance().disPlayCircular(houseComment.getAvatar(), viewHolder.iv_comment_avatar);
        viewHolder.tv_comment_name.setText(houseComment.getNickname());
        // createTime must be a decimal long when present, otherwise parseLong throws. When it is
        // empty, the time text is cleared.
        if (!TextUtils.isEmpty(houseComment.getCreateTime())) {
            viewHolder.tv_comment_time.setText(DateUtils.getSimpleStringFormLong(Long.parseLong(houseComment.getCreateTime())));
        } else {
            viewHolder.tv_comment_time.setText("");
        }
        viewHolder.tv_house_title.setText("房源:" + houseComment.getTitle());
        viewHolder.tv_comment_content.setText(houseComment.getContent());
        // Reapplied on every bind because a recycled view still carries the line limit and label
        // of the row it showed before.
        boolean open = openStates.get(position);
        viewHolder.tv_comment_content.setMaxLines(open ? 100 : 4);
        viewHolder.tv_comment_show_hide.setText(context.getString(open ? R.string.close : R.string.open));

        return convertView;
    }

    class ViewHolder {
        ImageView iv_comment_avatar;
        RelativeLayout rl_time_order_no;
        TextView tv_comment_name;
        TextView tv_comment_time;
        TextView tv_order_no;
        TextView tv_house_title;
        TextView tv_comment_content;
        TextView tv_comment_show_hide;

    }
}
