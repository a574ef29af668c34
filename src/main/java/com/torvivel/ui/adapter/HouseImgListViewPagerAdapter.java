/*
 * Pages through a house's images and sends every tap to toImgUpActivity on the view. Each page is
 * inflated fresh in instantiateItem and loads either a local file or a remote image through the
 * PicassoUtils singleton. setData swaps in a new list. Because getItemPosition returns
 * POSITION_NONE, the ViewPager then discards and rebuilds all pages instead of showing old images.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvivel.R;
import com.torvivel.entity.HouseImg;
import com.torvivel.ui.activity.house.IHouseSupplementMainView;
import com.torvivel.utils.PicassoUtils;

import java.io.File;
import java.util.List;

/**
 * 房源图片轮播适配器，点击图片进入图片上传界面
 */
public class HouseImgListViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<HouseImg> list;
    /**
     * Receives every image tap; the adapter keeps it for its whole lifetime.
     */
    private IHouseSupplementMainView iHouseSupplementMainView;

    public HouseImgListViewPagerAdapter(Context context, List<HouseImg> list, IHouseSupplementMainView iHouseSupplementMainView) {
        this.context = context;
        this.list = list;
        this.iHouseSupplementMainView = iHouseSupplementMainView;
    }

    /**
     * 设置数据
     */
    public void setData(List<HouseImg> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the adapter can be created before any images exist.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // setData may bring a different list, so every page is built again.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_details_one, container, false);
        ImageView iv_img = (ImageView) view.findViewById(R.id.iv_body_picture);
        iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A local file is shown before the server URL, as in the image description pager.
        if (!TextUtils.isEmpty(list.get(position).getLocalPath())) {
            PicassoUtils.getInstance().disPlay(new File(list.get(position).getLocalPath()), iv_img);
        } else {
            // The entity's image path is appended to a fixed host prefix.
            PicassoUtils.getInstance().disPlay("http://img.houses.example//" + list.get(position).getImgUrl(), iv_img);
        }
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iHouseSupplementMainView.toImgUpActivity();
            }
        });
        // The inflated page is attached and returned as its own key, which isViewFromObject
        // compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
