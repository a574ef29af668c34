/*
 * Lists a tenant's coupons in a two-page pager, unused and expired, with a tab header whose
 * indicator line follows the swipe. onCreate sets the title, looks up views, then initData reads
 * the price, type and chosen coupon id from the intent and the member uid from preferences and
 * asks TenantCouponUsePresenter for coupons. The pager is built only in setData or onFailure, both
 * of which call setTabSelection; setData first swaps in the fetched lists and updates the counts.
 * Header clicks and page changes share the same recolouring methods, so the green highlight
 * matches the current page either way.
 */
package com.torvivel.ui.activity.order;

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
import com.torvivel.TangoApplication;
import com.torvivel.entity.TenantUseCoupon;
import com.torvivel.presenter.order.TenantCouponUsePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.fragment.order.TenantCouponOrderFragment;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TenantCouponUseActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener,ITenantCouponUseView {
    private TextView tv_unUsed, tv_expired, tv_unUsedNum, tv_expiredNum;
    private LinearLayout ll_unUsed, ll_expired;
    // 每个tab跳转的实际距离
    private int table_width;
    private ViewPager mViewPager;
    private HorizontalScrollView scrollView;
    private ImageView imgLine;

    /**
     * Filled by setTabSelection and read live by MyAdapter, so it must be built before the adapter
     * is set.
     */
    private List<Fragment> fragmentList;

    /**
     * Each fragment is created only while its field is null, receiving the list held at that
     * moment.
     */
    private Fragment unUsedFragment;
    private Fragment beanUsedFragment;

    private TenantCouponUsePresenter tenantCouponUsePresenter;

    /**
     * Start empty so onFailure can still show both tabs with no coupons.
     */
    private ArrayList<TenantUseCoupon> listUnUsed = new ArrayList<TenantUseCoupon>();
    private ArrayList<TenantUseCoupon> listExpired = new ArrayList<TenantUseCoupon>();

    /**
     * Overwritten in initData by the "couponId" extra, which may make it null if the extra is
     * absent.
     */
    private String couponId = "-100";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_usecoupon);

        // 设置标题
        initTitle();
        // 初始化控件
        initView();
        // 数据初始化
        initData();
    }

    private void initData() {
        // 获得费用和类型
        try {
            // A missing extra gives a price of 0.
            double totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
            String type = getIntent().getStringExtra("type");
            LogUtils.e("===" + totalPrice);
            // 获得选定好的优惠券
            couponId = getIntent().getStringExtra("couponId");
            // An absent login uid yields "", which is still sent to the presenter.
            String  uid = TangoApplication.preferences.getString("Member_Login_Uid","");
            LogUtils.e("wxf","优惠券信息"+totalPrice);
                // 获得优惠券
            tenantCouponUsePresenter = new TenantCouponUsePresenter(this,this);
            // 请求网络获得优惠券的数据
            tenantCouponUsePresenter.coupon(uid,totalPrice,type);
        }catch (Exception e){
        }
    }

    /**
     * Releases the presenter once; the null check covers an initData that failed before creating
     * it.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (tenantCouponUsePresenter != null) {
            tenantCouponUsePresenter.onDestroy();
            tenantCouponUsePresenter = null;
        }
    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(getResources().getString(R.string.my_coupon));
        // The right-hand text opens an explanation dialog whose only button dismisses it.
        showRightWithText(getResources().getString(R.string.coupon_explain), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示优惠券说明
                showDialog(R.string.coupon_explain2, R.string.coupon_message,R.string.i_see, new DialogInterface.OnClickListener() {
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
        if (unUsedFragment == null) {
            // The unused tab gets the selected couponId and true; the expired tab below gets "-1"
            // and false.
            unUsedFragment = new TenantCouponOrderFragment(listUnUsed, couponId, true);
            fragmentList.add(unUsedFragment);
        }
        if (beanUsedFragment == null) {
            beanUsedFragment = new TenantCouponOrderFragment(listExpired, "-1", false);
            fragmentList.add(beanUsedFragment);
        }
        MyAdapter fragmentAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);
        // Registering this activity links swipes to the indicator and colours through
        // onPageScrolled and onPageSelected.
        mViewPager.setOnPageChangeListener(this);
        // 计算每个tab跳转的距离
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine.getLayoutParams();
        // 计算得出跳转的距离
        table_width = UIUtils.getScreenWidth(this) / 2;
        // 设置lin的大小
        lp.width = table_width;
        // Indicator width is half the screen, one tab; a 1080-pixel-wide screen gives table_width
        // 540.
        imgLine.setLayoutParams(lp);
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager_tenant_coupon);
        tv_unUsed = (TextView) findViewById(R.id.tv_usecoupon_unused);
        tv_expired = (TextView) findViewById(R.id.tv_usecoupon_expired);
        tv_unUsedNum = (TextView) findViewById(R.id.tv_usecoupon_unused_num);
        tv_expiredNum = (TextView) findViewById(R.id.tv_usecoupon_expired_num);
        ll_unUsed = (LinearLayout) findViewById(R.id.linear_usecoupon_unused);
        ll_unUsed.setOnClickListener(this);
        ll_expired = (LinearLayout) findViewById(R.id.linear_usecoupon_expired);
        ll_expired.setOnClickListener(this);

        // 灰色线
        imgLine = (ImageView) findViewById(R.id.img_line);
        scrollView = (HorizontalScrollView) findViewById(R.id.hscroll_tab_scroll);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 未使用
            case R.id.linear_usecoupon_unused:
                mViewPager.setCurrentItem(0);
                unUsed();
                break;

            // 已过期
            case R.id.linear_usecoupon_expired:
                mViewPager.setCurrentItem(1);
                beanUsed();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Indicator and header move by (position + positionOffset) * table_width; halfway from
        // page 0 to 1 with width 540 gives 0.5 * 540 = 270 pixels.
        scrollView.setScrollX((int) (((position + positionOffset) * table_width)));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine.getLayoutParams();
        lp.leftMargin = (int) ((position + positionOffset) * table_width);
        imgLine.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 exist, matching the two fragments.
        if (position == 0) {
            unUsed();
        } else if (position == 1) {
            beanUsed();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Reads fragmentList at call time, so the page count is whatever setTabSelection last built.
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

    /**
     * Highlights the unused tab label and count in green and greys the expired ones; beanUsed is
     * the mirror image.
     */
    private void unUsed() {
        tv_unUsed.setTextColor(getResources().getColor(R.color.green));
        tv_expired.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_unUsedNum.setTextColor(getResources().getColor(R.color.green));
        tv_expiredNum.setTextColor(getResources().getColor(R.color.dark_grey));
    }

    private void beanUsed() {
        tv_unUsed.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_expired.setTextColor(getResources().getColor(R.color.green));
        tv_unUsedNum.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_expiredNum.setTextColor(getResources().getColor(R.color.green));
    }

    public static final String static_u ="0";

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();
    }

    @Override
    public void error(String errorMsg, int errorCode) {
    }

    @Override
    public void setData(ArrayList<TenantUseCoupon> listUnUsed, ArrayList<TenantUseCoupon> listExpired) {
        // 设置数量
        tv_unUsedNum.setText("(" + listUnUsed.size() + ")");
        // Counts are shown in parentheses, e.g. three expired coupons display "(3)".
        tv_expiredNum.setText("(" + listExpired.size() + ")");

        // 获得两个数据
        this.listUnUsed = listUnUsed;
        this.listExpired = listExpired;
        // Runs after the fields are replaced so the fragments are created with the fetched lists.
        setTabSelection();
    }

    @Override
    public void onFailure() {
        // Builds the pager from the initial empty lists, so both tabs appear without coupons.
        setTabSelection();
    }
}
