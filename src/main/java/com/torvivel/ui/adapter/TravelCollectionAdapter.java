/*
 * Shows a user's collected items in a list, with one reused row layout for every item. getView
 * finds the row's child views once and keeps them in a ViewHoder stored as the view's tag. It then
 * hides every text view and the ll container, and turns back on only the ones the item's collect
 * type fills. Types "3" and "2" show name, tag and price, and "3" adds a start city. Types "8" and
 * "7" show the impression title, and "7" adds a trimmed description. setData replaces the list the
 * adapter reads and redraws; getData hands back that same list.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TravelCollectionInfo;
import com.torvivel.utils.AnimationUtil;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏适配器
 */

public class TravelCollectionAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor and setData store the caller's list reference itself. Edits made to the list
     * returned by getData therefore show on the next redraw.
     */
    private List<TravelCollectionInfo> travelCollectionInfoList = new ArrayList<TravelCollectionInfo>();
    private final PicassoUtils imageLoader;


    /**
     * The list must not be null, because getCount and getView read it with no check. One image
     * loader is built per adapter and serves every row.
     */
    public TravelCollectionAdapter(Context context, List<TravelCollectionInfo> travelCollectionInfoList) {
        this.context = context;
        this.travelCollectionInfoList = travelCollectionInfoList;
        imageLoader = new PicassoUtils(context);
    }
    /**
     * Swapping the list and calling notifyDataSetChanged makes the list view ask getCount and
     * getView again, so new items appear without a new adapter.
     */
    public void setData(List<TravelCollectionInfo> travelCollectionInfoList) {
        this.travelCollectionInfoList = travelCollectionInfoList;
        notifyDataSetChanged();
    }

    public List<TravelCollectionInfo> getData() {
        return travelCollectionInfoList;
    }
    @Override
    public int getCount() {
        return travelCollectionInfoList.size();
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
        // A null convertView means no row is free for reuse, so one is inflated and its child
        // views are looked up once. Otherwise the holder saved in the tag gives the same views
        // back.
        ViewHoder viewHoder = null;
        if (convertView == null) {
            viewHoder = new ViewHoder();
            convertView = View.inflate(context, R.layout.item_travel_collection, null);

            viewHoder.tv_themeroute_address = (TextView) convertView.findViewById(R.id.tv_themeroute_address); //跟团出发
            viewHoder.tv_themeroute_title = (TextView) convertView.findViewById(R.id.tv_themeroute_title);//标题
            viewHoder.tv_themeroute_type = (TextView) convertView.findViewById(R.id.tv_themeroute_type);//标签
            viewHoder.tv_themeroute_price = (TextView) convertView.findViewById(R.id.tv_themeroute_price); //价格
            viewHoder.tv_travelimpression_title = (TextView) convertView.findViewById(R.id.tv_travelimpression_title);//摘要标题
            viewHoder.tv_travelimpression_body = (TextView) convertView.findViewById(R.id.tv_travelimpression_body);//摘要正文
            viewHoder.iv_themeroute = (ImageView) convertView.findViewById(R.id.iv_themeroute);//图片
            viewHoder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        TravelCollectionInfo travelCollectionInfo = travelCollectionInfoList.get(position);
        // A recycled row still carries the visibility set for its previous item, so everything is
        // hidden first. Each branch below shows only its own fields. A collect type matching none
        // of the four branches leaves them all hidden.
        viewHoder.tv_themeroute_address.setVisibility(View.GONE); //跟团出发
        viewHoder.tv_themeroute_title.setVisibility(View.GONE); //标题
        viewHoder.tv_themeroute_type.setVisibility(View.GONE);//标签
        viewHoder.tv_themeroute_price.setVisibility(View.GONE); //价格
        viewHoder.tv_travelimpression_title.setVisibility(View.GONE);//摘要标题
        viewHoder.tv_travelimpression_body.setVisibility(View.GONE);//摘要正文
        viewHoder.ll.setVisibility(View.GONE);
        // The image view first gets an empty path. The branches below call the loader again only
        // when the item's picture string is non-empty.
        imageLoader.disPlay("", viewHoder.iv_themeroute);//图片
        // Types "3" and "2" take the image from getTitlePic, while "8" and "7" take it from
        // getPic.
        if (travelCollectionInfo.getCollectType().equals("3")){
            if (!StringUtils.isEmpty(travelCollectionInfo.getTitlePic())) {
                imageLoader.disPlay(travelCollectionInfo.getTitlePic(),viewHoder.iv_themeroute);
            }
            viewHoder.tv_themeroute_address.setVisibility(View.VISIBLE);//跟团出发
            viewHoder.ll.setVisibility(View.VISIBLE);
            viewHoder.tv_themeroute_title.setVisibility(View.VISIBLE);//标题
            viewHoder.tv_themeroute_type.setVisibility(View.VISIBLE);//标签
            viewHoder.tv_themeroute_price.setVisibility(View.VISIBLE); //价格
            // The start city is joined straight to the R.string.start text, with no separator
            // added here.
            viewHoder.tv_themeroute_address.setText(travelCollectionInfo.getStartCity()+context.getResources().getString(R.string.start));
            viewHoder.tv_themeroute_title.setText(travelCollectionInfo.getName());
            viewHoder.tv_themeroute_type.setText(travelCollectionInfo.getTag());
            viewHoder.tv_themeroute_price.setText("¥"+ travelCollectionInfo.getPrice());
        }else if (travelCollectionInfo.getCollectType().equals("2")){
            if (!StringUtils.isEmpty(travelCollectionInfo.getTitlePic())) {
                imageLoader.disPlay(travelCollectionInfo.getTitlePic(),viewHoder.iv_themeroute);
            }
            viewHoder.ll.setVisibility(View.VISIBLE);
            viewHoder.tv_themeroute_address.setVisibility(View.GONE);//跟团出发
            viewHoder.tv_themeroute_title.setVisibility(View.VISIBLE);//标题
            viewHoder.tv_themeroute_type.setVisibility(View.VISIBLE);//标签
            viewHoder.tv_themeroute_price.setVisibility(View.VISIBLE); //价格
            viewHoder.tv_themeroute_title.setText(travelCollectionInfo.getName());
            viewHoder.tv_themeroute_type.setText(travelCollectionInfo.getTag());
            viewHoder.tv_themeroute_price.setText("¥"+ travelCollectionInfo.getPrice());
        }else if (travelCollectionInfo.getCollectType().equals("8")){
            if (!StringUtils.isEmpty(travelCollectionInfo.getPic())) {
                imageLoader.disPlay(travelCollectionInfo.getPic(),viewHoder.iv_themeroute);
            }
            viewHoder.tv_travelimpression_title.setVisibility(View.VISIBLE);//摘要标题
            viewHoder.tv_travelimpression_title.setText(travelCollectionInfo.getName());
        }else if (travelCollectionInfo.getCollectType().equals("7")){
            if (!StringUtils.isEmpty(travelCollectionInfo.getPic())) {
                imageLoader.disPlay(travelCollectionInfo.getPic(),viewHoder.iv_themeroute);
            }
            viewHoder.tv_travelimpression_title.setVisibility(View.VISIBLE);
            viewHoder.tv_travelimpression_title.setText(travelCollectionInfo.getName());
            viewHoder.tv_travelimpression_body.setVisibility(View.VISIBLE);
            String body = travelCollectionInfo.getDes();
            // Descriptions longer than 100 chars are cut to their first 100, with no ellipsis; for
            // example, a 250-char text shows chars 0 to 99. A text of exactly 100 takes the else
            // branch and is shown whole. Length counts UTF-16 units, as String.length does.
            if (body.length()>100){
                viewHoder.tv_travelimpression_body.setText(body.substring(0,100));
            }else {
                viewHoder.tv_travelimpression_body.setText(travelCollectionInfo.getDes());//摘要正文
            }
            LogUtils.e("xyz","数据长度"+body.length());
        }
        // The animation starts on every bind, so rows animate again whenever they are rebound
        // while scrolling, not only on first display.
        convertView.startAnimation(AnimationUtil.createZoomInNearAnim());
        return convertView;
    }

    class ViewHoder {
        TextView tv_themeroute_address;
        TextView tv_themeroute_title;
        TextView tv_themeroute_type;
        TextView tv_themeroute_price;
        TextView tv_travelimpression_title;
        TextView tv_travelimpression_body;
        ImageView iv_themeroute;
        LinearLayout ll;
    }
}
