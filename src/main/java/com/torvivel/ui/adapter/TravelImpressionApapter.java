/*
 * Builds one standalone view per travel impression instead of subclassing an Adapter. getViews
 * inflates item_travelimpression for each entry in list order. It fills the picture, name,
 * description and read count, then attaches a click handler that opens TravelBrowseActivity for
 * that impression. The caller places the returned views itself.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TravelImpression;
import com.torvivel.ui.activity.travel.TravelBrowseActivity;
import com.torvivel.utils.PicassoUtils;

import java.util.ArrayList;

/**
 * 局部摘要视图适配器
 */

public class TravelImpressionApapter {
    private Context context;
    private PicassoUtils imageLoader;
    private ArrayList<TravelImpression> travelImpressions = new ArrayList<TravelImpression>();
    /**
     * getViews appends each built view to this one list and returns the same instance.
     */
    private ArrayList<View> views = new ArrayList<View>();
    public TravelImpressionApapter(ArrayList<TravelImpression> travelImpressions, Context context) {
        this.travelImpressions = travelImpressions;
        this.context = context;
        imageLoader = new PicassoUtils(context);
    }

    public ArrayList<View> getViews(){
        for (int i = 0; i < travelImpressions.size(); i++) {
            // Each entry gets a freshly inflated view with no parent, so no view is reused and the
            // music icon needs no reset.
            View view = LayoutInflater.from(context).inflate(R.layout.item_travelimpression, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.iv_themeroute = (ImageView) view.findViewById(R.id.iv_themeroute); //背景图片
            viewHolder.tv_travelimpression_title = (TextView) view.findViewById(R.id.tv_travelimpression_title);//标题
            viewHolder.tv_travelimpression_body = (TextView) view.findViewById(R.id.tv_travelimpression_body);//副标题
            viewHolder.tv_themeroute_address = (ImageView) view.findViewById(R.id.tv_themeroute_address);
            viewHolder.tv_travelreview_see = (TextView) view.findViewById(R.id.tv_travelreview_see);
            // The icon field, named tv_themeroute_address but bound as an ImageView, is only ever
            // made visible here. Otherwise it keeps the visibility the layout gives it.
            if (travelImpressions.get(i).isUseMusic()){
                viewHolder.tv_themeroute_address.setVisibility(View.VISIBLE);
            }
            imageLoader.disPlay(travelImpressions.get(i).getPic(), viewHolder.iv_themeroute);
            viewHolder.tv_travelimpression_title.setText(travelImpressions.get(i).getName());
            viewHolder.tv_travelimpression_body.setText(travelImpressions.get(i).getDes());
            viewHolder.tv_travelreview_see.setText(travelImpressions.get(i).getReadCount());
            // The anonymous listener can only capture a final copy of the loop index. It looks the
            // impression up by that index when clicked, so it reads the list as it stands at click
            // time.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, TravelBrowseActivity.class);
                    // The browse screen receives "from" as 4 and the impression's id under "Id".
                    intent.putExtra("from",4);
                    intent.putExtra("Id",travelImpressions.get(finalI).getImpId());
                    context.startActivity(intent);
                }
            });
            views.add(view);
        }


        return views;
    }

    class ViewHolder {
        ImageView iv_themeroute;
        ImageView tv_themeroute_address;
        TextView tv_travelimpression_title;
        TextView tv_travelimpression_body;
        TextView tv_travelreview_see;
    }
}
