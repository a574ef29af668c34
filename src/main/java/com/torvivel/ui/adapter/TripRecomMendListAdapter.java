/*
 * Shows recommended listings in a ListView with recycled rows. Each row gets a cover image built
 * from a fixed host prefix plus the cover image name, and a category label chosen from the type
 * string. It also gets a price with a yuan sign, the title and the city name. The adapter keeps
 * the caller's list and takes its context from TangoApplication, so no Activity is held.
 */
package com.torvivel.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.TripsuggestListInFo;
import com.torvivel.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 推荐列表数据展示
 */
public class TripRecomMendListAdapter extends BaseAdapter {

    private List<TripsuggestListInFo> listBeans = new ArrayList<>();
    private final PicassoUtils imageLoader;

    /**
     * The list is stored by reference and must not be null, since getCount calls size on it.
     */
    public TripRecomMendListAdapter(List<TripsuggestListInFo> listBeans) {
        this.listBeans = listBeans;
        imageLoader = new PicassoUtils(TangoApplication.getContext());
    }

    @Override
    public int getCount() {
        return listBeans.size();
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
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated; a recycled row gets its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(TangoApplication.getContext(), R.layout.item_trip_recommend, null);
            viewHolder.tv_trip_recommend_name = (TextView) convertView.findViewById(R.id.tv_trip_recommend_name);
            viewHolder.tv_trip_recommend_type = (TextView) convertView.findViewById(R.id.tv_trip_recommend_type);
            viewHolder.tv_trip_recommend_startcity = (TextView) convertView.findViewById(R.id.tv_trip_recommend_startcity);
            viewHolder.tv_trip_recommend_price = (TextView) convertView.findViewById(R.id.tv_trip_recommend_price);
            viewHolder.iv_trip_recommend_image = (ImageView) convertView.findViewById(R.id.iv_trip_recommend_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TripsuggestListInFo suggestListBean = listBeans.get(position);
        // The cover image is handed to PicassoUtils with the target view before any text is bound.
        imageLoader.disPlay("http://img.example/" + suggestListBean.getCoverImg(), viewHolder.iv_trip_recommend_image);

        // Types "0", "1" and "2" map to three fixed category labels; getType must be non-null, and
        // any other value leaves the label text as it was.
        if (suggestListBean.getType().equals("0")) {
            viewHolder.tv_trip_recommend_type.setText("民宿");
        } else if (suggestListBean.getType().equals("1")) {
            viewHolder.tv_trip_recommend_type.setText("旅行");
        } else if (suggestListBean.getType().equals("2")) {
            viewHolder.tv_trip_recommend_type.setText("活动");
        }
        // The price is prefixed with a yuan sign and a space; for example, a price of "199" shows
        // as "¥ 199".
        viewHolder.tv_trip_recommend_price.setText("¥ " + suggestListBean.getPrice());
        viewHolder.tv_trip_recommend_name.setText(suggestListBean.getTitle());
        viewHolder.tv_trip_recommend_startcity.setText(suggestListBean.getCityName());
        return convertView;
    }

    /**
     * Caches the row's child views in its tag so recycled rows skip lookups.
     */
    class ViewHolder {
        TextView tv_trip_recommend_name;
        TextView tv_trip_recommend_type;
        TextView tv_trip_recommend_startcity;
        TextView tv_trip_recommend_price;
        ImageView iv_trip_recommend_image;
    }
}
