/*
 * Pages through a list of image URLs in a ViewPager, one inflated page per URL. Tapping an image
 * opens one of two viewer activities, chosen by the constructor flag. After setList,
 * notifyDataSetChanged stores the page count in mChildCount. getItemPosition then answers
 * POSITION_NONE that many times, so the pager destroys and rebuilds its existing pages with the
 * new images. instantiateItem adds each page to the container and returns the page view as the key
 * object; destroyItem removes that view again, and isViewFromObject relies on it.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvivel.R;
import com.torvivel.ui.activity.SearchSeeImageActivity;
import com.torvivel.ui.activity.ShowDetailImageActivity;
import com.torvivel.util.XUtilsImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：利用PagerAdapter拼接房间详情图片
 * 实现左右滑动并可点击图片进入查看页面
 */

public class SearchImageDetailsAdapter extends PagerAdapter
{
    private Context         mContext;
    private List<String>    mList;
    private XUtilsImageLoader x = new XUtilsImageLoader();
    private LayoutInflater  inflater;
    /**
     * True starts SearchSeeImageActivity with the picture count and index; false starts
     * ShowDetailImageActivity with the whole URL list and index.
     */
    private boolean         mFlag = false;
    /**
     * Countdown of existing pages that getItemPosition still has to report as POSITION_NONE after
     * the last data change.
     */
    private int             mChildCount = 0;

    public SearchImageDetailsAdapter(Context context, List<String> list, boolean flag)
    {
        // A null list becomes an empty one, so a new adapter starts with zero pages instead of
        // failing in instantiateItem.
        if (list == null)
        {
            mList = new ArrayList<String>();
        }
        else
        {
            this.mList = list;
        }
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        mFlag = flag;
    }

    /**
     * Swaps the list by reference and runs the overridden notifyDataSetChanged, which arms the
     * page-rebuild countdown; a null list yields zero pages through getCount.
     */
    public void setList(List<String> list)
    {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        if (mList == null)
        {
            return 0;
        }
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        // instantiateItem returns the page view itself as the key object, so a page matches only
        // its own view.
        return arg0.equals(arg1);
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Must come before the super call, because the super call makes the pager query
        // getItemPosition for its current pages.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object)
    {
        // 数据变化后让已有页面重新创建，以便刷新
        if ( mChildCount > 0) {
            // Example: with 3 pages the counter starts at 3, the first three queries return
            // POSITION_NONE, and later queries fall back to the default answer.
            mChildCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        View imageLayout = inflater.inflate(R.layout.item_image_details_one, container, false);
        ImageView iv = (ImageView) imageLayout.findViewById(R.id.iv_body_picture);
        // Loads the URL at this page's position into the picture view.
        x.defaultHorizontalRectangle(iv,mList.get(position));

        if (mFlag)
        {
            iv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intents = new Intent(mContext, SearchSeeImageActivity.class);
                    // This branch passes only the count and the tapped index, not the URLs
                    // themselves.
                    intents.putExtra("tangguo.PICTURE_COUNT", mList.size());
                    intents.putExtra("tangguo.PICTURE_INDEX", position);
                    mContext.startActivity(intents);
                }
            });
        }
        else
        {
            iv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intents = new Intent(mContext, ShowDetailImageActivity.class);
                    // The cast lets the whole URL list travel as a Serializable extra, so the
                    // viewer can start on the tapped index.
                    intents.putExtra("speedjumps.PICTURE_URL", (Serializable) mList);
                    intents.putExtra("speedjumps.PICTURE_INDEX", position);
                    mContext.startActivity(intents);
                }
            });
        }

        // The inflated page is added to the container here and returned, so destroyItem can later
        // remove the same view.
        container.addView(imageLayout, 0);
        return imageLayout;
    }
}
