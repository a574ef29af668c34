/*
 * Builds one standalone view per local activity by inflating item_themeroute for each entry in
 * list order. Each view gets the picture, name, tag and price. A click on a view opens
 * TravelDetailsActivity for that activity. The caller adds the returned views to its own layout.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TravelLocalActivity;
import com.torvivel.ui.activity.travel.TravelDetailsActivity;
import com.torvivel.utils.PicassoUtils;

import java.util.ArrayList;

/**
 * 本地活动视图适配器
 */

public class TravelLocalActivityApapter {
    private Context context;
    private PicassoUtils imageLoader;
    private ArrayList<TravelLocalActivity> travelLocalActivities = new ArrayList<TravelLocalActivity>();
    /**
     * getViews appends each built view to this one list and returns it.
     */
    private ArrayList<View> views = new ArrayList<View>();
    public TravelLocalActivityApapter(ArrayList<TravelLocalActivity> travelLocalActivities, Context context) {
        this.travelLocalActivities = travelLocalActivities;
        this.context = context;
        imageLoader = new PicassoUtils(context);
    }

    public ArrayList<View> getViews(){
        for (int i = 0; i < travelLocalActivities.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_themeroute, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.iv_themeroute = (ImageView) view.findViewById(R.id.iv_themeroute);
            viewHolder.tv_themeroute_address = (TextView) view.findViewById(R.id.tv_themeroute_address);
            viewHolder.tv_themeroute_title = (TextView) view.findViewById(R.id.tv_themeroute_title);
            viewHolder.tv_themeroute_type = (TextView) view.findViewById(R.id.tv_themeroute_type);
            viewHolder.tv_themeroute_price = (TextView) view.findViewById(R.id.tv_themeroute_price);

            // The shared layout's address line is hidden, because this adapter fills no address
            // for local activities.
            viewHolder.tv_themeroute_address.setVisibility(View.GONE);
            viewHolder.tv_themeroute_title.setText(travelLocalActivities.get(i).getName());
            viewHolder.tv_themeroute_type.setText(travelLocalActivities.get(i).getTag());
            // The price prefix comes from the R.string.char_rnb resource rather than a literal
            // symbol, so it follows the resources in use.
            viewHolder.tv_themeroute_price.setText(context.getResources().getString(R.string.char_rnb) + travelLocalActivities.get(i).getPrice());
            imageLoader.disPlay(travelLocalActivities.get(i).getTitlePic(), viewHolder.iv_themeroute);
            // The listener captures a final copy of the loop index and reads the activity from the
            // list only when clicked.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TravelDetailsActivity.class);
                    // The details screen receives "from" as 2, an empty "date" and the activity id
                    // under "Id".
                    intent.putExtra("from",2);
                    intent.putExtra("date","");
                    intent.putExtra("Id",travelLocalActivities.get(finalI).getActId());
                    context.startActivity(intent);
                }
            });
            views.add(view);
        }


        return views;
    }

    class ViewHolder {
        ImageView iv_themeroute;
        TextView tv_themeroute_address;
        TextView tv_themeroute_title;
        TextView tv_themeroute_type;
        TextView tv_themeroute_price;

    }
}
