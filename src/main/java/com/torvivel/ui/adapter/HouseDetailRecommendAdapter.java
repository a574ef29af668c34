/*
 * Binds a list of HouseSuggest records to RecyclerView rows that each show a cover image, a
 * nightly price and a title. The list given to the constructor or to setData is held by reference
 * and read by getItemCount and onBindViewHolder, and setData swaps it and redraws every row. A
 * listener registered with setOnItemClickLitener is attached to a row when that row is bound, so
 * it reaches only rows bound after it was set.
 */
package com.torvivel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseSuggest;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋详情推荐
 */
public class HouseDetailRecommendAdapter extends RecyclerView.Adapter<HouseDetailRecommendAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<HouseSuggest> suggests=new ArrayList<>();
    private Context context;
    private PicassoUtils picassoUtils;
    private HouseSuggest suggest;
    private int width;

    /**
     * The context is cast to Activity to read the screen width, so passing any other kind of
     * Context throws ClassCastException.
     */
    public HouseDetailRecommendAdapter(Context context, List<HouseSuggest> suggests) {
        this.mInflater = LayoutInflater.from(context);
        this.context=context;
        this.suggests=suggests;
        picassoUtils=new PicassoUtils(context);
        width=UIUtils.getScreenWidth((Activity) context);
    }

    /**
     * 刷新数据
     * @param suggests 新数据
     */
    public void setData(List<HouseSuggest> suggests) {
        this.suggests = suggests;
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView house_photo;
        TextView house_price;
        TextView house_name;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return suggests != null ? suggests.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it to the parent yet.
        View view = mInflater.inflate(R.layout.item_house_detail_recommend, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.house_photo = (ImageView) view.findViewById(R.id.house_photo);
        viewHolder.house_price = (TextView) view.findViewById(R.id.house_price);
        viewHolder.house_name = (TextView) view.findViewById(R.id.house_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        suggest = suggests.get(position);
        // The cover path is appended to a fixed image host to form the full address.
        picassoUtils.disPlay("http://img.houses.example/"+suggest.getCoverImg(),viewHolder.house_photo);
        // The price is wrapped with a currency sign and a per-night suffix, e.g. a price of 299
        // shows as ¥299/晚.
        viewHolder.house_price.setText("¥"+suggest.getPrice()+"/晚");
        viewHolder.house_name.setText(suggest.getTitle());
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when this row was bound.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

}
