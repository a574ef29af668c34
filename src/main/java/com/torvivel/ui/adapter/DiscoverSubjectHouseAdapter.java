/*
 * Feeds a RecyclerView with house cards showing picture, name, room type and price, and reports
 * taps through an optional OnItemClickLitener. Views are looked up once per holder in
 * onCreateViewHolder and filled in for each position in onBindViewHolder.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseBaseInfo;
import com.torvivel.util.XUtilsImageLoader;

import java.util.ArrayList;

public class DiscoverSubjectHouseAdapter extends RecyclerView.Adapter<DiscoverSubjectHouseAdapter.ViewHolder> {
    /**
     * The constructor overwrites this with its argument, which may be null; getItemCount treats
     * null as empty.
     */
    private ArrayList<HouseBaseInfo> house = new ArrayList<HouseBaseInfo>();
    private XUtilsImageLoader xUtilsImageLoader = new XUtilsImageLoader();

    //点击监听器：
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;
    private LayoutInflater mInflater;

    public DiscoverSubjectHouseAdapter(Context context, ArrayList<HouseBaseInfo> house) {
        mInflater = LayoutInflater.from(context);
        this.house = house;
    }

    //为Item设置监听器的方法：
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        // Set this before rows are bound, because onBindViewHolder attaches a click handler only
        // when a listener exists at bind time.
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return house != null ? house.size() : 0;
    }

    //创建ViewHolder，返回每一项的布局
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_recyclerview_house, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.house_img = (ImageView) view.findViewById(R.id.house_img);
        viewHolder.house_name = (TextView) view.findViewById(R.id.house_name);
        viewHolder.house_bed = (TextView) view.findViewById(R.id.house_bed);
        viewHolder.house_price = (TextView) view.findViewById(R.id.house_price);
        return viewHolder;
    }

    //viewHolder绑定数据
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        xUtilsImageLoader.disPlay(viewHolder.house_img, house.get(position).getTitle_pic(), true);
        viewHolder.house_name.setText(house.get(position).getTitle());
        viewHolder.house_bed.setText(house.get(position).getType());
        // The price is shown with a yuan sign in front, so 300 becomes ¥300.
        viewHolder.house_price.setText("¥" + house.get(position).getPrice());

        // The listener receives the whole item view and the position captured when this row was
        // bound.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }

    }

    //自定义ViewHolder，持有每个Item的所有界面控件
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView house_bed;
        ImageView house_img;
        TextView house_name;
        TextView house_price;

        /**
         * The child view fields are filled by onCreateViewHolder, not by this constructor.
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
