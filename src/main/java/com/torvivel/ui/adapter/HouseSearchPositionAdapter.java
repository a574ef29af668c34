/*
 * Serves each of the three columns of the position picker, with type fixed at construction and
 * choicePosition marking the chosen row. setData and setChoicePosition both call
 * notifyDataSetChanged, so every visible row rebinds. getView sets the text and hides the arrow.
 * It shows the icon only for type 0 and picks the icon and text color by whether the row is the
 * chosen one. The chosen row is kept by index, so after setData the same index stays chosen unless
 * the caller resets it.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseSearchElement;

import java.util.List;

/**
 * 房源搜索-位置弹窗的三列列表适配器。type 0 是第一列（分类，带图标），type 1 是第二、三列。
 */
public class HouseSearchPositionAdapter extends BaseAdapter {
    private Context context;
    private List<HouseSearchElement> elements;
    /**
     * Any value other than 0 hides the icon, not only 1.
     */
    private int type;
    /**
     * The chosen row, -1 for none.
     */
    private int choicePosition = -1;

    public HouseSearchPositionAdapter(Context context, List<HouseSearchElement> elements, int type) {
        this.context = context;
        this.elements = elements;
        this.type = type;
    }

    public void setData(List<HouseSearchElement> elements) {
        this.elements = elements;
        notifyDataSetChanged();
    }

    public void setChoicePosition(int choicePosition) {
        this.choicePosition = choicePosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public Object getItem(int position) {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_searchposition, parent, false);
            holder = new ViewHolder();
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HouseSearchElement element = elements.get(position);
        holder.tv_title.setText(element.getContentText());
        // The arrow is hidden on every row in every column.
        holder.img_arrow.setVisibility(View.GONE);
        // With choicePosition at -1 no row matches, so every row gets the unselected look. After
        // setChoicePosition(2), row 2 gets the selected icon and color_default text, and the
        // others get getIcon and dark_grey.
        boolean chosen = position == choicePosition;
        // Only the first column shows the category icon, in its selected form when chosen.
        if (type == 0) {
            holder.img_icon.setVisibility(View.VISIBLE);
            holder.img_icon.setImageResource(chosen ? element.getIcon_selected() : element.getIcon());
        } else {
            // Set explicitly, so a recycled row never keeps an icon it showed before.
            holder.img_icon.setVisibility(View.GONE);
        }
        // Set on every bind, so a recycled row never keeps the chosen color of the row it showed
        // before.
        holder.tv_title.setTextColor(context.getResources().getColor(chosen ? R.color.color_default : R.color.dark_grey));
        return convertView;
    }

    class ViewHolder {
        ImageView img_icon;
        TextView tv_title;
        ImageView img_arrow;
    }
}
