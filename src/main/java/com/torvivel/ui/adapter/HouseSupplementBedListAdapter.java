/*
 * Lists the beds of a house, one row per bed, showing its type, its width and length in metres,
 * and its count. Every row's delete text shares the listener given to the constructor and carries
 * its bed object as tag, so that listener can tell which bed was tapped. Bed type names come from
 * the ls_bed string array resource, read once in the constructor.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseInfo;
import com.torvivel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: HouseSupplementBedListAdapter
 * @Package com.torvivel.ui.adapter
 * @Description: 补充房源床列表适配器
 */
public class HouseSupplementBedListAdapter extends BaseAdapter {

    private Context context;
    private List<HouseInfo.HouseInfoBean.HouseBedsBean> list = new ArrayList<>();
    private View.OnClickListener listener;
    /**
     * Bed type names in resource order; position i holds the name for bed type i + 1.
     */
    private List<String> ls_bed = new ArrayList<>();

    public HouseSupplementBedListAdapter(Context context, List<HouseInfo.HouseInfoBean.HouseBedsBean> list, View.OnClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        ls_bed = StringUtils.asList(context.getResources().getStringArray(R.array.ls_bed));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_house_bed, null);
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.tv_bed_type = (TextView) convertView.findViewById(R.id.tv_bed_type);
            viewHolder.tv_bed_w_h = (TextView) convertView.findViewById(R.id.tv_bed_w_h);
            viewHolder.tv_bed_num = (TextView) convertView.findViewById(R.id.tv_bed_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HouseInfo.HouseInfoBean.HouseBedsBean houseBedsBean = list.get(position);
        // bedType is a 1-based number kept as a string, e.g. "2" shows ls_bed.get(1); a
        // non-numeric value or one outside the array's range throws.
        viewHolder.tv_bed_type.setText(ls_bed.get(Integer.parseInt(houseBedsBean.getBedType()) - 1));
        viewHolder.tv_bed_w_h.setText("宽" + houseBedsBean.getBedWide() + "m 长" + houseBedsBean.getBedLong() + "m");
        viewHolder.tv_bed_num.setText(houseBedsBean.getBedCount() + "张");
        viewHolder.tv_delete.setOnClickListener(listener);
        // The tag is reset on every bind so a recycled row hands the listener the bed it now
        // shows, not one it showed earlier.
        viewHolder.tv_delete.setTag(houseBedsBean);

        return convertView;
    }

    class ViewHolder {
        TextView tv_delete;
        TextView tv_bed_type;
        TextView tv_bed_w_h;
        TextView tv_bed_num;
    }
}
