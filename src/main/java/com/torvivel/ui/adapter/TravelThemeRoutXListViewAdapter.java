/*
 * Feeds theme route records into item_themeroute rows, each showing a cover image, the start city
 * with a suffix string, the name, a tag and the price. The list comes from the constructor or from
 * setData, which redraws. getView reuses rows through a ViewHolder held as the view tag and
 * remembers the parent ListView on its first call.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TravelThemeRout;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题路线XListView的数据适配器
 */
public class TravelThemeRoutXListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Both the constructor and setData replace this reference without copying. A null list makes
     * getCount throw.
     */
    private List<TravelThemeRout> travelThemeRoutInfos=new ArrayList<>();
    private  PicassoUtils picassoUtils;
    /**
     * Set from the parent on the first getView and kept afterwards. The cast there requires the
     * adapter to be attached to a ListView.
     */
    private ListView listView;
    public TravelThemeRoutXListViewAdapter(Context context, List<TravelThemeRout> travelThemeRoutInfos) {
        this.context=context;
        this.travelThemeRoutInfos=travelThemeRoutInfos;
        picassoUtils=new PicassoUtils(context);
    }
    public void setData( List<TravelThemeRout> travelThemeRoutInfos){
        this.travelThemeRoutInfos=travelThemeRoutInfos;
        notifyDataSetChanged();
    }
    /**
     * 获取数据数量
     */
    @Override
    public int getCount() {

        return travelThemeRoutInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return  null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 加载item界面
     */    @Override
     public View getView(int position, View convertView, ViewGroup parent) {
        // Because this is captured only once, attaching the adapter to another ListView later
        // still leaves the first one stored here.
        if (listView==null){
            listView= (ListView) parent;
        }
        ViewHolder  viewHolder;
        if (convertView==null){
            // Inflating with a null root gives the row no parent layout params. The holder is
            // built once and stored as the tag for recycled rows.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_themeroute,null);
            viewHolder=new ViewHolder();
            viewHolder.iv_themeroute= (ImageView) convertView.findViewById(R.id.iv_themeroute);
            viewHolder.tv_themeroute_address= (TextView) convertView.findViewById(R.id.tv_themeroute_address);
            viewHolder.tv_themeroute_title= (TextView) convertView.findViewById(R.id.tv_themeroute_title);
            viewHolder.tv_themeroute_type= (TextView) convertView.findViewById(R.id.tv_themeroute_type);
            viewHolder.tv_themeroute_price= (TextView) convertView.findViewById(R.id.tv_themeroute_price);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
         Log.e("ThemeRoutAdapter","加载数据"+position);
        TravelThemeRout travelThemeRoutInfo=travelThemeRoutInfos.get(position);
         // Both branches call disPlay, using an empty string when no picture is set, so the image
         // view gets a new request on every bind.
         if (!StringUtils.isEmpty(travelThemeRoutInfo.getTitlePic())) {
             picassoUtils.disPlay(travelThemeRoutInfo.getTitlePic(), viewHolder.iv_themeroute);
         } else {
             picassoUtils.disPlay("", viewHolder.iv_themeroute);
         }
         // Appends the string resource R.string.start to the start city. Below, the price gets a
         // yuan sign, so a price of 88 shows ¥88.
         viewHolder.tv_themeroute_address.setText(travelThemeRoutInfo.getStartCity()+context.getResources().getString(R.string.start));
         viewHolder.tv_themeroute_title.setText(travelThemeRoutInfo.getName());
         viewHolder.tv_themeroute_type.setText(travelThemeRoutInfo.getTag());
         viewHolder.tv_themeroute_price.setText("¥"+travelThemeRoutInfo.getPrice());
         return  convertView;
     }

    class ViewHolder{
        ImageView  iv_themeroute;//图片
        TextView  tv_themeroute_address;//地址
        TextView  tv_themeroute_title;//标题
        TextView  tv_themeroute_type;//类型
        TextView  tv_themeroute_price;//价格


    }


}
