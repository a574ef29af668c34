/*
 * Builds the destination list for a fuzzy city search, where each item is either a city name or a
 * marker row chosen by its isTitle value. Marker rows for the domestic, overseas and history
 * headers are bold and black; the no-history and no-result markers and plain city names are dark
 * grey. When flag is 1 the history header shows a clear button. Tapping it replaces the list with
 * an empty-history pair, removes the stored search history from SharedPreferences and redraws. The
 * list passed in is modified in place, so the caller sees the change.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseAreaLikeCitys;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: HouseVagueSearchCityAdapter
 * @Package com.torvivel.ui.adapter
 * @Description: 模糊匹配目的地列表适配器
 */
public class HouseVagueSearchCityAdapter extends BaseAdapter {
    /**
     * Items to show. Each must have a non-null isTitle, since getView calls equals on it.
     */
    private List<HouseAreaLikeCitys> areas = new ArrayList<>();
    private Context context;
    /**
     * 1 shows the clear button on the history header and 0 hides it; clearing sets it back to 0.
     */
    private int flag=0;
    public HouseVagueSearchCityAdapter(Context context, List<HouseAreaLikeCitys> areas,int flag) {
        this.context = context;
        this.areas = areas;
        this.flag=flag;
    }
    @Override
    public int getCount() {
        return areas != null ? areas.size() : 0;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_search_list, null);
            viewHolder = new ViewHolder();
            viewHolder.city_name = (TextView) convertView.findViewById(R.id.city_name);
            viewHolder.city_clear = (TextView) convertView.findViewById(R.id.city_clear);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The paint and the clear button are reset first because a recycled view may still be bold
        // or show the button from a header row it held before.
        TextPaint tp = viewHolder.city_name.getPaint();
        tp.setFakeBoldText(false);
        viewHolder.city_clear.setVisibility(View.GONE);
        if (areas.get(position).getIsTitle().equals("gn")) {
            viewHolder.city_name.setText(context.getResources().getString(R.string.house_home_city));
            viewHolder.city_name.setTextColor(context.getResources().getColor(R.color.black));
            tp.setFakeBoldText(true);
        } else if (areas.get(position).getIsTitle().equals("gw")) {// 国外目的地
            viewHolder.city_name.setText(context.getResources().getString(R.string.house_oversea_city));
            viewHolder.city_name.setTextColor(context.getResources().getColor(R.color.black));
            tp.setFakeBoldText(true);
        } else if (areas.get(position).getIsTitle().equals("ls")) {
            viewHolder.city_name.setText(context.getResources().getString(R.string.house_search_history));
            viewHolder.city_name.setTextColor(context.getResources().getColor(R.color.black));
            tp.setFakeBoldText(true);
            // The clear button is only shown on the history header row.
            if(flag==1){
                viewHolder.city_clear.setVisibility(View.VISIBLE);
            }else if (flag==0){
                viewHolder.city_clear.setVisibility(View.GONE);
            }
        } else if (areas.get(position).getIsTitle().equals("nols")) {
            viewHolder.city_name.setText(context.getResources().getString(R.string.house_no_history));
            viewHolder.city_name.setTextColor(context.getResources().getColor(R.color.dark_grey));
        } else if (areas.get(position).getIsTitle().equals("gnResult")) {// 国内目的地- 无结果
            viewHolder.city_name.setText(context.getResources().getString(R.string.house_no_result));
            viewHolder.city_name.setTextColor(context.getResources().getColor(R.color.dark_grey));
        } else if (areas.get(position).getIsTitle().equals("gwResult")) {// 国外目的地- 无结果
            viewHolder.city_name.setText(context.getResources().getString(R.string.house_no_result));
            viewHolder.city_name.setTextColor(context.getResources().getColor(R.color.dark_grey));
        } else {
            // Any isTitle value not matched above marks a city row, which shows the item's name.
            viewHolder.city_name.setText(areas.get(position).getName());
            viewHolder.city_name.setTextColor(context.getResources().getColor(R.color.dark_grey));
        }
        // The listener is set on every row, but only a visible button can be tapped, which means
        // the history header with flag 1.
        viewHolder.city_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the list holds exactly a history header and a no-history row, so
                // the user sees an empty history.
                areas.clear();
                HouseAreaLikeCitys houseAreaLikeCityh1 = new HouseAreaLikeCitys();
                houseAreaLikeCityh1.setIsTitle("ls");
                areas.add(houseAreaLikeCityh1);

                HouseAreaLikeCitys houseAreaLikeCityh2 = new HouseAreaLikeCitys();
                houseAreaLikeCityh2.setIsTitle("nols");
                areas.add(houseAreaLikeCityh2);
                clearVagueArray();
                flag=0;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * History is stored as vague_size plus three keys per entry, indexed from 0. For example,
     * vague_size 3 removes vague_0 to vague_2, vagueCode_0 to vagueCode_2 and vagueHaiwai_0 to
     * vagueHaiwai_2. A missing size reads as 0 and removes only the size key.
     */
    private void clearVagueArray() {
        SharedPreferences sp = context.getSharedPreferences("vaguelately", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit1 = sp.edit();
        int num = sp.getInt("vague_size", 0);
        mEdit1.remove("vague_size");
        for (int i = 0; i < num; i++) {
            mEdit1.remove("vague_" + i);
            mEdit1.remove("vagueCode_" + i);
            mEdit1.remove("vagueHaiwai_" + i);
        }
        // commit writes synchronously, so the removals are saved before the redraw is requested.
        mEdit1.commit();
    }


    class ViewHolder {
        TextView city_name,city_clear;
    }
}
