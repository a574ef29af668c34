/*
 * Binds the same OperationalActivities1ListInfo entries as OperationalActivities1ListAdapter, with
 * identical display rules, but inflates item_operationalactivities2_list for each new row. Image,
 * name and "¥" price are set on every bind. The struck-through original price shows only for a
 * non-empty oprice other than "0".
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

public class OperationalActivities2ListAdapter extends BaseAdapter {

    /**
     * This list is not copied, and getCount reads its size, so a null list fails as soon as the
     * view asks for a count.
     */
    private List<OperationalActivities1ListInfo.PageInfoBean.ListBean> list;
    private Context context;
    private final PicassoUtils imageLoader;

    public OperationalActivities2ListAdapter(Context context, List<OperationalActivities1ListInfo.PageInfoBean.ListBean> list) {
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
        // This returns no item, and getItemId returns 0 for every row, so callers work with list
        // by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // The holder is built and stored as the tag only when a new row is inflated; a recycled
        // row reuses the stored references.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_operationalactivities2_list, null);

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

        // Both an empty oprice and the exact text "0" lead to GONE. Any other text, for example
        // "99", is shown as "¥99" with a line through it.
        if (!StringUtils.isEmpty(list.get(position).getOprice())) {

            if (!list.get(position).getOprice().equals("0")) {

                viewHolder.tv_dontactivityprice.setVisibility(View.VISIBLE);
                viewHolder.tv_dontactivityprice.setText("¥" + list.get(position).getOprice());
                // The flag is added with a bitwise OR so existing paint flags survive. It is left
                // set on reused rows, which is harmless because rows without an original price
                // hide this view.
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
