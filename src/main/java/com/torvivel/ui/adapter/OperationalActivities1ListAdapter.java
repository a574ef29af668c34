/*
 * Fills one list row per activity entry. The entry's image is loaded through PicassoUtils, and its
 * name and its price with a "¥" prefix are shown. A second, struck-through price appears only when
 * oprice is non-empty and not exactly "0". Rows are recycled through a ViewHolder kept as the
 * view's tag, so getView sets every field that varies by row on each call.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.OperationalActivities1ListInfo;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.StringUtils;

import java.util.List;

public class OperationalActivities1ListAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference. It must not be null, since getCount calls size() on
     * it. Changes the caller makes show up after notifyDataSetChanged.
     */
    private List<OperationalActivities1ListInfo.PageInfoBean.ListBean> list;
    private Context context;
    private final PicassoUtils imageLoader;

    public OperationalActivities1ListAdapter(Context context, List<OperationalActivities1ListInfo.PageInfoBean.ListBean> list) {
        this.context = context;
        this.list = list;
        this.imageLoader = new PicassoUtils(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // This always returns null, and getItemId always returns 0; rows are bound straight from
        // list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            // Inflation and the four lookups run only for a new view; reused views get their
            // holder back from the tag instead of calling findViewById again.
            convertView = View.inflate(context, R.layout.item_operationalactivities1_list, null);
            viewHolder = new ViewHolder();

            viewHolder.iv_title = (ImageView) convertView.findViewById(R.id.iv_title);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_activityprice = (TextView) convertView.findViewById(R.id.tv_activityprice);
            viewHolder.tv_dontactivityprice = (TextView) convertView.findViewById(R.id.tv_dontactivityprice);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        imageLoader.disPlay(list.get(position).getImg(), viewHolder.iv_title);

        viewHolder.tv_title.setText(list.get(position).getName());
        viewHolder.tv_activityprice.setText("¥" + list.get(position).getPrice());

        // For example, an oprice of "120" shows "¥120" struck through, while "0" or an empty value
        // hides the view. The check compares text, so "0.00" would still be shown.
        if (!StringUtils.isEmpty(list.get(position).getOprice())) {

            if (!list.get(position).getOprice().equals("0")) {

                viewHolder.tv_dontactivityprice.setVisibility(View.VISIBLE);
                viewHolder.tv_dontactivityprice.setText("¥" + list.get(position).getOprice());
                // The strike-through bit is OR-ed into the existing paint flags, so other flags
                // are kept. It is never cleared; rows without an original price hide the view
                // instead.
                viewHolder.tv_dontactivityprice.getPaint().setFlags(viewHolder.tv_dontactivityprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            } else {

                viewHolder.tv_dontactivityprice.setVisibility(View.GONE);
            }

        } else {

            viewHolder.tv_dontactivityprice.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {

        ImageView iv_title;
        TextView tv_title;
        TextView tv_activityprice;
        TextView tv_dontactivityprice;
    }
}
