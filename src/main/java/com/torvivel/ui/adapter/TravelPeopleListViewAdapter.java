/*
 * Backs a list of travel companions held as PersonalListBean records. It inflates
 * item_travelpeople rows and caches their image and two text views in a ViewHolder stored as the
 * row's tag. The list is supplied in the constructor, can be swapped by setData, which redraws,
 * and is returned by getData.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.PersonalListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 出游人列表数据适配器
 */
public class TravelPeopleListViewAdapter extends BaseAdapter {
    private List<PersonalListBean> checkList=new ArrayList<>();
    private Context context;

    /**
     * Keeps the caller's list by reference, so getData returns that same object, and changes made
     * through it are shared with the caller.
     */
    public TravelPeopleListViewAdapter(Context context,List<PersonalListBean> checkList) {
        this.context=context;
        this.checkList=checkList;
    }
    public void setData( List<PersonalListBean> checkList){
        this.checkList=checkList;
        notifyDataSetChanged();
    }
    public List<PersonalListBean> getData(){
        return checkList;
    }

    @Override
    public int getCount() {
        return 10;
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
        ViewHolder viewHolder=null;
        // A row is inflated only when no recycled one is offered. Otherwise its holder is
        // recovered from the tag set below.
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_travelpeople, null);
            viewHolder.im_item = (ImageView)convertView.findViewById(R.id.im_item);
            viewHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            viewHolder.tv_item_id = (TextView) convertView.findViewById(R.id.tv_item_id);
             convertView.setTag(viewHolder);
        }else{
          viewHolder= (ViewHolder) convertView.getTag();
        }
        return convertView;
    }
    class ViewHolder{
       ImageView im_item;
       TextView tv_item_name;
       TextView tv_item_id;
    }

}
