/*
 * Adapts a list of SearchHouses to home page ListView rows. getView reuses recycled rows through a
 * ViewHolder kept in the view tag. It rewrites every view of the row on each call: cover photo,
 * collect icon, price, title, instant-booking badge, condition summary and comment count. It also
 * rebinds a click listener that opens SearchHouseDetailsActivity for a result, passing the house
 * id. That launch casts the context to SearchMainActivity, so the adapter must be built with that
 * activity. setData swaps the list and redraws.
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
import com.torvivel.TangoApplication;
import com.torvivel.entity.SearchHouses;
import com.torvivel.ui.activity.SearchHouseDetailsActivity;
import com.torvivel.ui.activity.SearchMainActivity;
import com.torvivel.util.XUtilsImageLoader;

import java.util.ArrayList;

/**
 * 描述：首页房源列表信息适配器
 */
public class SearchListAdapter extends BaseAdapter
{

    private Context              context;
    private ArrayList<SearchHouses> houseInfos       = new ArrayList<SearchHouses>();
    private XUtilsImageLoader    xUtilsImageLoader = new XUtilsImageLoader();
    /**
     * Read once when the adapter is created from the application preferences; it is the empty
     * string if no login uid is stored, and later logins are not picked up.
     */
    private String uid = TangoApplication.preferences.getString("Member_Login_Uid","");
    public SearchListAdapter(Context context, ArrayList<SearchHouses> houseInfos)
    {
        this.context = context;
        this.houseInfos = houseInfos;
    }

    /**
     * Replaces the list by reference and redraws; a null list shows zero rows.
     */
    public void setData(ArrayList<SearchHouses> houseInfos)
    {
        this.houseInfos = houseInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return houseInfos != null ? houseInfos.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Rows carry no item object or id; the data for a row is read directly from houseInfos
        // inside getView.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A new row inflates the layout and looks up its views once; a recycled row takes the
        // holder stored in its tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_hot, null);
            holder.house_photo = (ImageView) convertView.findViewById(R.id.house_photo);
            holder.house_collect = (ImageView) convertView.findViewById(R.id.house_collect);
            holder.house_price = (TextView) convertView.findViewById(R.id.house_price);
            holder.house_name = (TextView) convertView.findViewById(R.id.house_name);
            holder.house_condition = (TextView) convertView.findViewById(R.id.house_condition);
            holder.house_evaluate = (TextView) convertView.findViewById(R.id.house_evaluate);
            holder.img_instant = (ImageView) convertView.findViewById(R.id.img_instant);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // The full image URL is the fixed image server prefix followed by the house's cover image
        // path; the loader is called with an extra true flag.
        String url = "http://img.travelhouse.example/" + houseInfos.get(position).getCoverImg();
        xUtilsImageLoader.disPlay(holder.house_photo, url, true);

        // Collection flag "0" means not collected; any other value shows the collected icon.
        if(houseInfos.get(position).getIsCollection().equals("0"))
        {
            holder.house_collect.setBackgroundResource(R.mipmap.img_house_uncollect);
        }
        else
        {
            holder.house_collect.setBackgroundResource(R.mipmap.img_house_collect);
        }

        // Example: price 99 gives "¥99/晚".
        holder.house_price.setText("¥" + houseInfos.get(position).getPrice() + "/晚");           //价格
        holder.house_name.setText(houseInfos.get(position).getTitle());                          //名称
        // Only "1" shows the instant badge; null and other values hide it. Each branch sets
        // visibility, so a recycled row never keeps the previous house's badge.
        if(houseInfos.get(position).getIs_instant() != null) {
            if (houseInfos.get(position).getIs_instant().equals("1")) {
                holder.img_instant.setVisibility(View.VISIBLE);
            } else {
                holder.img_instant.setVisibility(View.GONE);
            }
        }else{
            holder.img_instant.setVisibility(View.GONE);
        }


        // Sex codes "0", "1" and "2" map to no restriction, men only and women only; other codes
        // leave an empty segment in the summary.
        String sex = "";
        if(houseInfos.get(position).getSex().equals("0"))
        {
            sex = "男女不限";
        }
        else if(houseInfos.get(position).getSex().equals("1"))
        {
            sex = "限男";
        }
        else if(houseInfos.get(position).getSex().equals("2"))
        {
            sex = "限女";
        }

        // Example: 1 room, 1 hall, code "2" and 2 guests gives "1室1厅/限女/2人".
        holder.house_condition.setText(houseInfos.get(position).getApartments_shi()
                + "室" + houseInfos.get(position).getApartments_ting()
                + "厅/" + sex + "/"
                + houseInfos.get(position).getMax_num()
                + "人");  //房屋设施


        holder.house_evaluate.setText(houseInfos.get(position).getCommit_num() + "条评论");
        // The listener is replaced on every bind, so a recycled row opens the house now at this
        // position.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The house id is the only extra; the result comes back to SearchMainActivity with
                // request code 0, and the context cast throws if the adapter was built with any
                // other context.
                Intent searchHouseDetails = new Intent(context, SearchHouseDetailsActivity.class);
                searchHouseDetails.putExtra("houseId",houseInfos.get(position).getHouseId());
                ((SearchMainActivity)context).startActivityForResult(searchHouseDetails,0);
                ((SearchMainActivity)context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        return convertView;
    }

    /**
     * Cached row views, created once per inflated row and stored as its tag.
     */
    public class ViewHolder
    {

        private ImageView house_photo;
        private ImageView house_collect;
        private TextView  house_price;
        private TextView  house_name;
        private TextView  house_condition;
        private TextView  house_evaluate;
        private ImageView img_instant;
    }
}
