/*
 * Shows tag entries in a grid. Each cell is labelled with the tag's name, or its title when the
 * name is empty, and styled as selected or unselected from getSelected(). The position passed in
 * as id is forced into the selected style until a cell for it is first attached to a window; after
 * that, selection depends only on the data. setData swaps in a new list and redraws.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TravelTagsInfo;
import com.torvivel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PopuWindowGridViewAdapter extends BaseAdapter {
    private List<TravelTagsInfo> travwlTagsList = new ArrayList<TravelTagsInfo>();
    private Context context;
    /**
     * Position to highlight once. It is set to -1 once that row's cell is attached to the window.
     */
    private int id;

    public PopuWindowGridViewAdapter(Context context, List<TravelTagsInfo> travwlTagsList, int id) {
        this.context = context;
        this.travwlTagsList = travwlTagsList;
        this.id = id;
    }

    /**
     * The list is replaced by reference and id is left unchanged, so a pending one-shot highlight
     * still applies to the new data.
     */
    public void setData(List<TravelTagsInfo> travwlTagsList) {
        this.travwlTagsList = travwlTagsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return travwlTagsList.size();
    }

    @Override
    public Object getItem(int position) {
        // This always returns null, and getItemId always returns 0; cells read travwlTagsList by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new cell is inflated on every call and convertView is not reused, so each attach
        // listener belongs to a cell built for this position alone.
        View view = LayoutInflater.from(context).inflate(R.layout.item_house_furniture, null);

        TextView tv_houseFurniture = (TextView) view.findViewById(R.id.tv_houseFurniture);

        // For example, a tag with an empty name and the title "Pool" shows "Pool"; a tag with a
        // non-empty name shows the name and ignores the title.
        if (StringUtils.isEmpty(travwlTagsList.get(position).getName())) {
            tv_houseFurniture.setText(travwlTagsList.get(position).getTitle());
        } else {
            tv_houseFurniture.setText(travwlTagsList.get(position).getName());
        }

        // Selected tags pair bg_btn_unselect with the first text colour, and others pair
        // bg_btn_select with the second; the resource names are used as they stand.
        if (travwlTagsList.get(position).getSelected()) {

            tv_houseFurniture.setBackgroundResource(R.drawable.bg_btn_unselect); //点击后背景色
            tv_houseFurniture.setTextColor(Color.parseColor("#018B3D"));

        } else {

            tv_houseFurniture.setBackgroundResource(R.drawable.bg_btn_select); //未点击背景色
            tv_houseFurniture.setTextColor(Color.parseColor("#99000000"));
        }

        // One-shot highlight. Position id gets the selected style until its cell is attached, which clears id.
        // Later redraws then follow getSelected() alone. For example, id 3 highlights cell 3 until
        // the first cell 3 that is shown.
        if (id == position) {

            selectBtn(tv_houseFurniture);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    id = -1;
                    // The listener removes itself, so it resets id only once even if the cell is
                    // detached and attached again.
                    v.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        return view;
    }

    /**
     * This applies the same background and text colour as the selected branch of getView.
     */
    private static void selectBtn(TextView btn) {

        btn.setBackgroundResource(R.drawable.bg_btn_unselect);
        btn.setTextColor(Color.parseColor("#018B3D"));
    }

    private static void unSelectBtn(TextView btn) {

        btn.setBackgroundResource(R.drawable.bg_btn_select);
        btn.setTextColor(Color.parseColor("#99000000"));
    }
}
