/*
 * Lists activity tag names, showing the tag at the stored position in color_default and every
 * other tag in dark_grey. setid moves the highlight and triggers a redraw.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.OperationalActivities1Info;

import java.util.List;

/**
 * 运营活动页的标签：选中的标签以主题色显示
 */
public class OperationalActivitiesTagAdapter extends BaseAdapter {
    private Context context;
    private List<OperationalActivities1Info.DataBean.TagsBean> list;
    /**
     * Position of the selected tag.
     */
    private int id;

    public OperationalActivitiesTagAdapter(Context context, List<OperationalActivities1Info.DataBean.TagsBean> list, int id) {
        this.context = context;
        this.list = list;
        this.id = id;
    }

    public void setid(int id) {
        this.id = id;
        // Without this call, the visible rows keep their old colors until they are next bound.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_textview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_tag = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_tag.setText(list.get(position).getName());
        // Both colors are set on every bind because rows are recycled. With id 2, only position 2
        // gets color_default; an id outside 0 to size-1 highlights no tag.
        viewHolder.tv_tag.setTextColor(context.getResources().getColor(position == id ? R.color.color_default : R.color.dark_grey));
        return convertView;
    }

    class ViewHolder {
        TextView tv_tag;
    }
}
