/*
 * Feeds a ListView with local activities, using the item_themeroute row layout. getView reuses
 * rows through a ViewHolder tag, hides the address line, and fills the name, tag, price and
 * picture. setData swaps the list, redraws and returns to the first row. It does this through the
 * ListView captured on the first getView call.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TravelLocalActivity;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地活动列表适配器
 */

public class TravelLocalActivityXListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list itself, not a copy. getCount and getView read it directly, so it
     * must not be null.
     */
    private List<TravelLocalActivity> travelLocalAvtivityInfos = new ArrayList<TravelLocalActivity>();
    private PicassoUtils imageLoader;

    /**
     * Filled from getView's parent and null until the list has asked for its first row.
     */
    private ListView listView;

    public TravelLocalActivityXListViewAdapter(Context context, List<TravelLocalActivity> travelLocalAvtivityInfos) {
        this.context = context;
        this.travelLocalAvtivityInfos = travelLocalAvtivityInfos;
        imageLoader = new PicassoUtils(context);
    }

    /**
     * notifyDataSetChanged runs before setSelection(0), so the scroll reset applies to the new
     * items. After the list is replaced, for example, row 0 shows rather than the old offset.
     */
    public void setData(List<TravelLocalActivity> travelLocalAvtivityInfos) {
        this.travelLocalAvtivityInfos = travelLocalAvtivityInfos;
        notifyDataSetChanged();
        // listView is only known once getView has run
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public int getCount() {
        return travelLocalAvtivityInfos.size();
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
        if (listView == null) {
            // Only the first parent is kept, and the cast needs that parent to be a ListView.
            listView = (ListView) parent;
        }
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // A null convertView means no row is free for reuse, so the layout is inflated and its
            // child views are looked up once and kept in the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_themeroute, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_themeroute = (ImageView) convertView.findViewById(R.id.iv_themeroute);
            viewHolder.tv_themeroute_address = (TextView) convertView.findViewById(R.id.tv_themeroute_address);
            viewHolder.tv_themeroute_title = (TextView) convertView.findViewById(R.id.tv_themeroute_title);
            viewHolder.tv_themeroute_type = (TextView) convertView.findViewById(R.id.tv_themeroute_type);
            viewHolder.tv_themeroute_price = (TextView) convertView.findViewById(R.id.tv_themeroute_price);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TravelLocalActivity travelLocalAvtivityInfo = travelLocalAvtivityInfos.get(position);
        // The address line is hidden on every bind, because this adapter never fills it, even on a
        // recycled row.
        viewHolder.tv_themeroute_address.setVisibility(View.GONE);
        viewHolder.tv_themeroute_title.setText(travelLocalAvtivityInfo.getName());
        viewHolder.tv_themeroute_type.setText(travelLocalAvtivityInfo.getTag());
        // This row puts a literal "¥" before the price, whereas the standalone activity views take
        // the prefix from R.string.char_rnb.
        viewHolder.tv_themeroute_price.setText("¥" + travelLocalAvtivityInfo.getPrice());
        // A null or empty title picture cancels any pending load and shows the placeholder.
        if (!StringUtils.isEmpty(travelLocalAvtivityInfo.getTitlePic())) {
            imageLoader.disPlay(travelLocalAvtivityInfo.getTitlePic(), viewHolder.iv_themeroute);
        } else {
            imageLoader.disPlay("", viewHolder.iv_themeroute);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_themeroute;
        TextView tv_themeroute_address;
        TextView tv_themeroute_title;
        TextView tv_themeroute_type;
        TextView tv_themeroute_price;

    }
}
