/*
 * Shows recommended houses as RecyclerView rows, one row per element of the list given to the
 * constructor. The list is held by reference, not copied. onCreateViewHolder inflates the row
 * layout once and caches its child views in a ViewHolder. onBindViewHolder fills those views from
 * the element at the position. A row click reaches the callback set through setOnItemClickLitener,
 * but only on rows bound after that callback was set.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.RecommendHouse;
import com.torvivel.util.XUtilsImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：为您推荐列表适配器
 */
public class SearchHouseRecommendAdapter extends RecyclerView.Adapter<SearchHouseRecommendAdapter.ViewHolder>
{

    /**
     * Element of the row bound most recently; each call to onBindViewHolder overwrites it.
     */
    private RecommendHouse       suggest;
    private LayoutInflater       mInflater;
    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * reports a null list as zero rows.
     */
    private List<RecommendHouse> suggests      = new ArrayList<>();
    private XUtilsImageLoader    xUtilsImageLoader = new XUtilsImageLoader();

    public SearchHouseRecommendAdapter(Context context, List<RecommendHouse> objects)
    {
        this.mInflater = LayoutInflater.from(context);
        this.suggests = objects;
    }

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount()
    {
        return suggests !=null ? suggests.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row layout params suited to that parent.
        View v = mInflater.inflate(R.layout.item_recommendhouse, parent, false);
        ViewHolder vh = new ViewHolder(v);
        vh.house_photo = (ImageView) v.findViewById(R.id.house_photo);
        vh.house_collect = (ImageView) v.findViewById(R.id.house_collect);
        vh.house_price = (TextView) v.findViewById(R.id.house_price);
        vh.house_name = (TextView) v.findViewById(R.id.house_name);
        vh.house_condition = (TextView) v.findViewById(R.id.house_condition);
        vh.house_ratingBar = (RatingBar) v.findViewById(R.id.house_ratingBar);
        vh.house_evaluate = (TextView) v.findViewById(R.id.house_evaluate);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        suggest = suggests.get(position);
        xUtilsImageLoader.disPlay(holder.house_photo, suggest.getTitle_pic());
        // Collection flag "0" shows the uncollected icon; every other value shows the collected
        // icon.
        if(suggest.getIsCollection().equals("0"))
        {
            holder.house_collect.setBackgroundResource(R.mipmap.img_house_uncollect);
        }
        else
        {
            holder.house_collect.setBackgroundResource(R.mipmap.img_house_collect);
        }
        // Builds the nightly price label, e.g. price 128 becomes "¥128/晚".
        holder.house_price.setText("¥" + suggest.getPrice() + "/晚");
        holder.house_name.setText(suggest.getTitle());
        // Sex code "0" means no restriction, "1" men only and "2" women only; any other code
        // leaves this empty, so the label shows an empty segment between slashes.
        String sex = "";
        if (suggest.getSex().equals("0"))
        {
            sex = "男女不限";
        }
        else if (suggest.getSex().equals("1"))
        {
            sex = "限男";
        }
        else if (suggest.getSex().equals("2"))
        {
            sex = "限女";
        }
        // Worked example: 2 rooms, 1 hall, sex code "1" and max 3 guests gives "2室1厅/限男/3人".
        holder.house_condition.setText(suggest.getApartments_shi() + "室" + suggest.getApartments_ting() + "厅/" + sex + "/" + suggest.getMax_num() + "人");
        holder.house_evaluate.setText(suggest.getCommit_num() + "条评论");
        // The click handler is attached only if a listener exists at bind time. Rows bound earlier
        // get no handler until they are bound again.
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reports the position captured when this row was bound, together with the
                    // row's root view.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * Holds the cached row views; onCreateViewHolder assigns the fields right after construction,
     * so a holder is complete only once that method returns.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        ImageView  house_photo;
        ImageView  house_collect;
        TextView   house_price;
        TextView   house_name;
        TextView   house_condition;
        RatingBar  house_ratingBar;
        TextView   house_evaluate;

        public ViewHolder(View itemView)
        {
            super(itemView);
        }
    }

}
