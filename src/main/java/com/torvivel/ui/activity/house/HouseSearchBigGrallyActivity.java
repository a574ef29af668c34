/*
 * Full-screen pager over a house's images. Each page is an ImageView built on demand and loaded
 * through PicassoUtils, and each page change updates the title counter and the description line.
 * The starting page comes from the index extra. onPageSelected is called directly after
 * setCurrentItem so that the title and description are right from the start.
 */
package com.torvivel.ui.activity.house;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseImg;
import com.torvivel.entity.HouseModel;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.PicassoUtils;

import java.util.List;

/**
 * 房源图片大图浏览: extras "houseModel" (HouseModel, 取其 houseImgs) 与 "index" (打开时显示第几张)。
 * 标题显示 "第几张/共几张", 下方显示图片描述。
 */
public class HouseSearchBigGrallyActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Read once from the extra and never changed; it supplies both the adapter's count and the
     * title.
     */
    private List<HouseImg> houseImgs;
    private TextView tv_img_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_search_big_grally);
        HouseModel houseModel = (HouseModel) getIntent().getSerializableExtra("houseModel");
        // Defaults to the first image; the value must be a valid position in houseImgs, because
        // onPageSelected indexes the list directly.
        int index = getIntent().getIntExtra("index", 0);
        houseImgs = houseModel.getHouseImgs();

        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Replaces the default exit animation with a fade, but only when leaving through
                // the back icon.
                overridePendingTransition(R.anim.from_alpha, R.anim.to_alpha);
            }
        });

        tv_img_desc = (TextView) findViewById(R.id.tv_img_desc);
        ViewPager vp_big_img = (ViewPager) findViewById(R.id.vp_big_img);
        vp_big_img.setAdapter(new BigImgAdapter());
        vp_big_img.addOnPageChangeListener(this);
        vp_big_img.setCurrentItem(index);
        // setCurrentItem may not notify listeners for the starting position (for example index 0
        // when already on page 0), so the title and description are set here explicitly.
        onPageSelected(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The counter is 1-based: position 2 of 5 images reads 3/5.
        setTitleStr((position + 1) + "/" + houseImgs.size());
        tv_img_desc.setText(houseImgs.get(position).getImgDesc());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class BigImgAdapter extends PagerAdapter {
        /**
         * One loader serves all pages, created with the activity as its context.
         */
        private PicassoUtils picassoUtils = new PicassoUtils(HouseSearchBigGrallyActivity.this);

        @Override
        public int getCount() {
            return houseImgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(HouseSearchBigGrallyActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            picassoUtils.disPlay(houseImgs.get(position).getImgUrl(), imageView);
            // Each page fills the pager; destroyItem removes that same view when the pager drops
            // the page.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
