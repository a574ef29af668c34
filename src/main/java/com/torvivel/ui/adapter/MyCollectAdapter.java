/*
 * Feeds a list view with saved houses, one row per HouseInfo, reusing inflated rows through a
 * holder stored with setTag. setData swaps the whole list and redraws, and getCount treats a null
 * list as empty. Each bound row shows the house photo, a collected or uncollected marker, the
 * nightly price, the title, a layout summary and the comment count. Tapping a row opens the house
 * details screen for a result through the hosting activity.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseInfo;
import com.torvivel.ui.activity.MyCollectActivity;
import com.torvivel.ui.activity.SearchHouseDetailsActivity;
import com.torvivel.util.XUtilsImageLoader;

import java.util.ArrayList;

public class MyCollectAdapter extends BaseAdapter{
    private ArrayList<HouseInfo> houseInfos = new ArrayList<HouseInfo>();
    private Context context;
    private XUtilsImageLoader xUtilsImageLoader = new XUtilsImageLoader();
    /**
     * The list is kept by reference, so later changes the caller makes to it show up on the next
     * redraw.
     */
    public MyCollectAdapter(Context context,ArrayList<HouseInfo> houseInfos){
        this.context = context;
        this.houseInfos = houseInfos;
    }
    /**
     * Replaces the backing list and asks the view to redraw; passing null shows an empty list.
     */
    public void setData(ArrayList<HouseInfo> houseInfos){
        this.houseInfos = houseInfos;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return houseInfos != null ? houseInfos.size() : 0;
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
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is offered; otherwise the holder saved with
        // setTag is reused, so every field below must be set again for each position or it keeps
        // the previous house's content.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_hot,null);
            viewHolder.house_photo = (ImageView) convertView.findViewById(R.id.house_photo);
            viewHolder.house_collect = (ImageView) convertView.findViewById(R.id.house_collect);
            viewHolder.house_price = (TextView) convertView.findViewById(R.id.house_price);
            viewHolder.house_name = (TextView) convertView.findViewById(R.id.house_name);
            viewHolder.house_condition = (TextView) convertView.findViewById(R.id.house_condition);
            viewHolder.house_evaluate = (TextView) convertView.findViewById(R.id.house_evaluate);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        xUtilsImageLoader.disPlay(viewHolder.house_photo,houseInfos.get(position).getTitle_pic(),true);
        // Any collection flag other than "0" counts as collected and gets the filled marker.
        if(!houseInfos.get(position).getIscollection().equals("0")){
            viewHolder.house_collect.setBackgroundResource(R.mipmap.img_house_collect);
        }else{
            viewHolder.house_collect.setBackgroundResource(R.mipmap.img_house_uncollect);
        }
        viewHolder.house_price.setText("¥"+houseInfos.get(position).getPrice()+"/晚");
        viewHolder.house_name.setText(houseInfos.get(position).getTitle());
        // Joins room and hall counts, the sex value and max guests with slashes; for example 2
        // rooms, 1 hall and 4 guests give "2室1厅/<sex>/4人".
        viewHolder.house_condition.setText(houseInfos.get(position).getApartments_shi()+"室"+houseInfos.get(position).getApartments_ting()+"厅"+"/"+houseInfos.get(position).getSex()+"/"+houseInfos.get(position).getMax_num()+"人");
        viewHolder.house_evaluate.setText(houseInfos.get(position).getCommit_num()+"条评论");
        // A new listener is attached on each bind and captures this position, so a recycled row
        // always opens the house it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next line casts the context, so this adapter must be created with a
                // MyCollectActivity; the result comes back to that activity with request code 0.
                Intent intent = new Intent(context,SearchHouseDetailsActivity.class);
                intent.putExtra("houseId",houseInfos.get(position).getHouse_id());
                ((MyCollectActivity)context).startActivityForResult(intent,0);
            }
        });
        return convertView;
    }
    public class ViewHolder{
        private ImageView house_photo,house_collect;
        private TextView house_price,house_name,house_condition,house_evaluate;
    }
}
