/*
 * Renders a city search list in which each HouseAssociation row is a section header, a placeholder
 * message or a plain city title, chosen by its isTitle marker string. The flag passed in decides
 * whether the search-history header shows a clear button. Pressing it rewrites the list to just
 * the history header plus an empty-history placeholder, deletes the stored history from the
 * houseAssociation SharedPreferences file, resets flag to 0 and redraws, so the button disappears
 * after use.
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
import com.torvivel.entity.HouseAssociation;

import java.util.ArrayList;
import java.util.List;

public class HouseAssociationSearchCityAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's list object itself, so the clear action below also empties the caller's
     * list.
     */
    private List<HouseAssociation> areas = new ArrayList<HouseAssociation>();
    /**
     * A value of 1 shows the clear button on the history header and 0 hides it. Any other value
     * leaves the button hidden by the default set in getView.
     */
    private int flag = 0 ;

    public HouseAssociationSearchCityAdapter(Context context,
                                             List<HouseAssociation> areas, int flag) {
        this.context = context;
        this.areas = areas;
        this.flag = flag ;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_city_search_list, null);
            viewHolder = new ViewHolder() ;
            viewHolder.city_name = (TextView) convertView.findViewById(R.id.city_name);
            viewHolder.city_clear = (TextView) convertView.findViewById(R.id.city_clear);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Bold and the clear button are reset before branching, because a recycled row may come
        // from a bold header that showed the button.
        TextPaint tp = viewHolder.city_name.getPaint();
        tp.setFakeBoldText(false);
        viewHolder.city_clear.setVisibility(View.GONE);
        // getIsTitle must be non-null for every item, ordinary city rows included, since equals is
        // called on it before the else branch is reached.
        if (areas.get(position).getIsTitle().equals("gn")) {
            viewHolder.city_name.setText(
                    context.getResources().getString(R.string.house_home_city)
            ) ;
            viewHolder.city_name.setTextColor(context.getResources().getColor(R.color.black));
            tp.setFakeBoldText(true);
        } else if (areas.get(position).getIsTitle().equals("gw")) {
            viewHolder.city_name.setText(
                    context.getResources().getString(R.string.house_oversea_city)
            ) ;
            viewHolder.city_name.setTextColor(context.getResources().getColor(R.color.black));
            tp.setFakeBoldText(true);
        } else if (areas.get(position).getIsTitle().equals("ls")) {
            viewHolder.city_name.setText(
                    context.getResources().getString(R.string.house_search_history)
            ) ;
            viewHolder.city_name.setTextColor(context.getResources().getColor(R.color.black));
            tp.setFakeBoldText(true);
            if (flag == 1) {
                viewHolder.city_clear.setVisibility(View.VISIBLE);
            } else if (flag == 0) {
                viewHolder.city_clear.setVisibility(View.GONE);
            }
        } else if (areas.get(position).getIsTitle().equals("nols")) {
            viewHolder.city_name.setText(
                    context.getResources().getString(R.string.house_no_history)
            ) ;
            viewHolder.city_name.setTextColor(context.getResources().getColor(R.color.dark_grey));
        } else if (areas.get(position).getIsTitle().equals("gnResult")) {
            viewHolder.city_name.setText(
                    context.getResources().getString(R.string.house_no_result)
            ) ;
            viewHolder.city_name.setTextColor(context.getResources().getColor(R.color.dark_grey));
        } else if (areas.get(position).getIsTitle().equals("gwResult")) {
            viewHolder.city_name.setText(
                    context.getResources().getString(R.string.house_no_result)
            ) ;
            viewHolder.city_name.setTextColor(context.getResources().getColor(R.color.dark_grey));
        } else {
            viewHolder.city_name.setText(areas.get(position).getTitle());
            viewHolder.city_name.setTextColor(context.getResources().getColor(R.color.dark_grey));
        }

        // The listener is set on every row, but it can only be pressed where city_clear is
        // visible, which is the history header when flag is 1.
        viewHolder.city_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the list and re-adding the two marker rows means the next draw shows
                // the history header followed by the no-history placeholder.
                areas.clear() ;
                HouseAssociation ls = new HouseAssociation() ;
                ls.setIsTitle("ls");
                areas.add(ls) ;
                HouseAssociation nols = new HouseAssociation() ;
                nols.setIsTitle("nols");
                areas.add(nols);
                clearVagueArray() ;
                flag = 0 ;
                notifyDataSetChanged() ;
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView city_name ;
        TextView city_clear ;
    }
    
      private void clearVagueArray() {
          SharedPreferences sp = context.getSharedPreferences("houseAssociation", Context.MODE_PRIVATE);
              SharedPreferences.Editor mEdit1 = sp.edit();
              // The stored count tells how many indexed houseId_ and title_ pairs exist. With num
              // 3, the keys for indices 0, 1 and 2 are removed along with the count itself.
              int num = sp.getInt("association_size", 0);
              mEdit1.remove("association_size");
              for (int i = 0 ; i< num ; i++) {
                  mEdit1.remove("houseId_" + i);
                  mEdit1.remove("title_" + i);
              }
              // commit writes synchronously, so the stored history is already removed when
              // notifyDataSetChanged redraws.
              mEdit1.commit();
      }
}
