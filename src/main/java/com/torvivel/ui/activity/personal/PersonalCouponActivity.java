/*
 * Shows the user's coupons as three swipeable pages (unused, used, expired) under a row of tab
 * headers with a sliding underline. onCreate inflates the layout, sets up the title bar, looks up
 * the views, and then builds the three fragments and the pager adapter. That order matters because
 * the pager setup needs the views that initView finds. Tab taps and swipes both end in unUsed,
 * beanUsed or expried, which recolor the labels and counts, while onPageScrolled moves the
 * underline and the tab strip along with the swipe. The unused-coupons fragment is handed the
 * three count text views.
 */
package com.torvivel.ui.activity.personal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.fragment.personal.CouponBeenusedFragment;
import com.torvivel.ui.fragment.personal.CouponExpirdFragment;
import com.torvivel.ui.fragment.personal.CouponUnusedFragment;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠卷
 *
 */
public class PersonalCouponActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Pages in pager order: index 0 unused, 1 used, 2 expired, matching the indexes used in
     * onClick and onPageSelected; MyAdapter reads this list directly.
     */
    private List<Fragment> fragmentList;
    private HorizontalScrollView scrollView;
    private ImageView imgLine;
    private ViewPager mViewPager;
    private LinearLayout ll_unUsed, ll_beanUsed, ll_expried;
    private TextView tv_unUsed, tv_beanUsed, tv_expried;
    /**
     * Width of one tab in pixels, a third of the screen width; it is set in setTabSelection and
     * scaled by the scroll position in onPageScrolled.
     */
    private int table_width;
    private Fragment unUsedFragment, beanUsedFragment, expiredFragment;
    private TextView tv_unUsedNum, tv_beanUsedNum, tv_expriedNum;
    public static final String static_u = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_mycoupon);
        initTitle();
        // initView must run before setTabSelection, which passes the count views to a fragment and
        // configures mViewPager and imgLine; these are null until initView has found them.
        initView();
        setTabSelection();
    }

    /**
     * 设置头部
     */
    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCouponActivity.this.finish();
            }
        });
        setTitleStr(getResources().getString(R.string.my_coupon));
        // The right-hand title text opens an explanation dialog whose only button dismisses it.
        showRightWithText(getResources().getString(R.string.coupon_explain), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(R.string.coupon_explain2, R.string.coupon_message, R.string.i_see, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void setTabSelection() {
        fragmentList = new ArrayList<Fragment>();

        // The fields start null, so on the call from onCreate all three fragments are created and
        // appended in tab order.
        if (unUsedFragment == null) {
            unUsedFragment = new CouponUnusedFragment(tv_unUsedNum, tv_beanUsedNum, tv_expriedNum);
            fragmentList.add(unUsedFragment);
        }
        if (beanUsedFragment == null) {
            beanUsedFragment = new CouponBeenusedFragment();
            fragmentList.add(beanUsedFragment);
        }
        if (expiredFragment == null) {
            expiredFragment = new CouponExpirdFragment();
            fragmentList.add(expiredFragment);
        }

        MyAdapter fragmentAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setOnPageChangeListener(this);
        // A limit of 3 keeps all three pages alive while switching, so a fragment is not rebuilt
        // when its tab is shown again.
        mViewPager.setOffscreenPageLimit(3);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine.getLayoutParams();
        // Each tab gets a third of the screen, for example 1080 px gives 360 px, and the underline
        // is sized to exactly one tab.
        table_width = UIUtils.getScreenWidth(PersonalCouponActivity.this)
                / 3;
        lp.width = table_width;
        imgLine.setLayoutParams(lp);
    }

    /**
     * 控件初始化
     */
    private void initView() {

        mViewPager = (ViewPager) findViewById(R.id.viewpager_tenant_coupon);

        tv_unUsed = (TextView) findViewById(R.id.tv_mycoupon_unused);
        tv_beanUsed = (TextView) findViewById(R.id.tv_mycoupon_beanUsed);
        tv_expried = (TextView) findViewById(R.id.tv_mycoupon_expired);

        tv_unUsedNum = (TextView) findViewById(R.id.tv_mycoupon_unused_num);
        tv_beanUsedNum = (TextView) findViewById(R.id.tv_mycoupon_beanUsed_num);
        tv_expriedNum = (TextView) findViewById(R.id.tv_mycoupon_expired_num);

        ll_unUsed = (LinearLayout) findViewById(R.id.linear_mycoupon_unused);
        ll_unUsed.setOnClickListener(this);
        ll_beanUsed = (LinearLayout) findViewById(R.id.linear_mycoupon_beanUsed);
        ll_beanUsed.setOnClickListener(this);
        ll_expried = (LinearLayout) findViewById(R.id.linear_mycoupon_expired);
        ll_expried.setOnClickListener(this);

        imgLine = (ImageView) findViewById(R.id.img_line);
        scrollView = (HorizontalScrollView) findViewById(R.id.hscroll_tab_scroll);
    }

    @Override
    public void onClick(View v) {
        // A tap moves the pager and also recolors the tabs directly, so the labels change without
        // relying on the page-change callback.
        switch (v.getId()) {
            case R.id.linear_mycoupon_unused:
                mViewPager.setCurrentItem(0);
                unUsed();
                break;
            case R.id.linear_mycoupon_beanUsed:
                mViewPager.setCurrentItem(1);
                beanUsed();

                break;
            case R.id.linear_mycoupon_expired:
                mViewPager.setCurrentItem(2);
                expried();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Progress is position plus fraction, so the underline slides smoothly: with 360 px tabs,
        // halfway from page 0 to page 1 (0 + 0.5) gives a 180 px margin, and resting on page 2
        // gives 720 px. The tab strip scrolls by the same amount.
        scrollView.setScrollX((int) ((position + positionOffset) * table_width));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine.getLayoutParams();
        lp.leftMargin = (int) ((position + positionOffset) * table_width);
        imgLine.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        // Runs once a swipe settles on a page; with three pages the index is 0, 1 or 2.
        if (position == 0) {
            unUsed();
        } else if (position == 1) {
            beanUsed();
        } else if (position == 2) {
            expried();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each of the three color methods sets all six label and count views, with the chosen tab
     * green and the rest dark grey, so the result never depends on the previous selection.
     */
    private void unUsed() {
        tv_unUsed.setTextColor(getResources().getColor(R.color.green));
        tv_beanUsed.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_expried.setTextColor(getResources().getColor(R.color.dark_grey));

        tv_unUsedNum.setTextColor(getResources().getColor(R.color.green));
        tv_beanUsedNum.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_expriedNum.setTextColor(getResources().getColor(R.color.dark_grey));
    }

    private void beanUsed() {
        tv_unUsed.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_beanUsed.setTextColor(getResources().getColor(R.color.green));
        tv_expried.setTextColor(getResources().getColor(R.color.dark_grey));

        tv_unUsedNum.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_beanUsedNum.setTextColor(getResources().getColor(R.color.green));
        tv_expriedNum.setTextColor(getResources().getColor(R.color.dark_grey));
    }

    private void expried() {
        tv_unUsed.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_beanUsed.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_expried.setTextColor(getResources().getColor(R.color.green));

        tv_unUsedNum.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_beanUsedNum.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_expriedNum.setTextColor(getResources().getColor(R.color.green));
    }

    /**
     * Serves fragments straight from fragmentList, so the page count is the list size, three here.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
