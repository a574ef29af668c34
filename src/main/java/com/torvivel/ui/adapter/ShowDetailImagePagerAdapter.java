package com.torvivel.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvivel.R;
import com.torvivel.utils.PicassoUtils;

import java.util.List;

/**
 * 查看大图：每页一张图片，点击图片关闭页面
 */
public class ShowDetailImagePagerAdapter extends PagerAdapter {
    private Activity activity;
    private List<String> list;

    public ShowDetailImagePagerAdapter(Activity activity, List<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list comes from an intent extra and is null when the extra is missing.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_image_details_one, container, false);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_body_picture);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        PicassoUtils.getInstance().disPlay(list.get(position), iv);
        // The pager covers the background, so a tap on the picture closes the viewer as a tap on
        // the background would.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
