/*
 * Shows a single page: a new ImageView holding the given drawable resource, center-cropped to the
 * pager size.
 */
package com.torvivel.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 出游首页顶部图片：一页，显示传入的图片资源
 */
public class TravelPageAdapter extends PagerAdapter {
    private int drawable;

    public TravelPageAdapter(int drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the match test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(drawable);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, so the pager does not keep it.
        container.removeView((View) object);
    }
}
