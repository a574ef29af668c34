/*
 * Feeds a Gallery with one full-size image per HouseImg, loading each picture from a fixed image
 * host joined with the record's image path. A fresh ImageView is created on every getView call,
 * and the view passed in is not reused.
 */
package com.torvivel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.torvivel.entity.HouseImg;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.UIUtils;

import java.util.List;

/**
 * 房屋详情画廊适配器
 */
public class HouseGalleryAdapter extends BaseAdapter {
    private Context context;
    private List<HouseImg> mImageIds;
    private PicassoUtils picassoUtils;
    private int width;


    public HouseGalleryAdapter(Context context, List<HouseImg> ids) {
        this.context = context;
        this.mImageIds = ids;
        picassoUtils = new PicassoUtils(context);
        // The context must be an Activity, since it is cast to read the screen width.
        width = UIUtils.getScreenWidth((Activity) context);
    }

    @Override
    public int getCount() {
        return mImageIds.size();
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
    public View getView(int position, View contentView, ViewGroup parent) {
        ImageView iv = new ImageView(context);
        // The view id is set to its position, so ids run from 0 to the image count minus one.
        iv.setId(position);
        iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        picassoUtils.disPlay("http://img.houses.example/" + mImageIds.get(position).getImgUrl(), iv);
        return iv;
    }

}
