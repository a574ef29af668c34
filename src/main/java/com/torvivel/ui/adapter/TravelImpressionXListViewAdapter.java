/*
 * Feeds a ListView with travel impressions, using the same row layout as the standalone impression
 * views. getView reuses rows through a ViewHolder tag and fills the picture, name, description,
 * read count and a music icon. setData swaps the list, redraws and scrolls back to the first row.
 * It does this through the ListView captured on the first getView call.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TravelImpression;
import com.torvivel.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

public class TravelImpressionXListViewAdapter extends BaseAdapter {

    private Context context;
    private List<TravelImpression> travelImpressionInfoList = new ArrayList<TravelImpression>();
    private PicassoUtils imageLoader;

    /**
     * Taken from the parent of the first getView call; setData uses it to jump back to the top.
     */
    private ListView listView;

    /**
     * Stores the caller's list reference, not a copy. It must not be null, because getCount reads
     * its size directly.
     */
    public TravelImpressionXListViewAdapter(Context context, List<TravelImpression> travelImpressionInfoList) {
        this.context = context;
        this.travelImpressionInfoList = travelImpressionInfoList;
        imageLoader = new PicassoUtils(context);
    }

    /**
     * notifyDataSetChanged runs before setSelection(0), so the jump to the top applies to the new
     * data. After a reload, for example, the user sees item 0 rather than an old scroll offset.
     */
    public void setData(List<TravelImpression> travelImpressionInfoList) {
        this.travelImpressionInfoList = travelImpressionInfoList;
        notifyDataSetChanged();
        // listView is only known once getView has run
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public int getCount() {
        return travelImpressionInfoList.size();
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
        // A null convertView means no row is free for reuse, so the layout is inflated and its
        // child views are looked up once and kept in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_travelimpression, null);
            viewHolder.iv_themeroute = (ImageView) convertView.findViewById(R.id.iv_themeroute); //背景图片
            viewHolder.tv_travelimpression_title = (TextView) convertView.findViewById(R.id.tv_travelimpression_title);//标题
            viewHolder.tv_travelimpression_body = (TextView) convertView.findViewById(R.id.tv_travelimpression_body);//副标题
            viewHolder.tv_themeroute_address = (ImageView) convertView.findViewById(R.id.tv_themeroute_address);
            viewHolder.tv_travelreview_see = (TextView) convertView.findViewById(R.id.tv_travelreview_see);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon is reset to GONE on every bind, because a recycled row may still show it from
        // an earlier item that used music.
        viewHolder.tv_themeroute_address.setVisibility(View.GONE);
        TravelImpression travelImpression = travelImpressionInfoList.get(position);
        if (travelImpression.isUseMusic()){
            viewHolder.tv_themeroute_address.setVisibility(View.VISIBLE);
        }
        // The picture path goes to the loader unchecked, unlike the collection adapter, which
        // skips empty paths.
        imageLoader.disPlay(travelImpression.getPic(), viewHolder.iv_themeroute);
        viewHolder.tv_travelimpression_title.setText(travelImpression.getName());
        viewHolder.tv_travelimpression_body.setText(travelImpression.getDes());
        viewHolder.tv_travelreview_see.setText(travelImpression.getReadCount());

        return convertView;
    }

    class ViewHolder {
        ImageView iv_themeroute;
        ImageView tv_themeroute_address;
        TextView tv_travelimpression_title;
        TextView tv_travelimpression_body;
        TextView tv_travelreview_see;
    }
}
