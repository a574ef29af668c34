/*
 * Shows the tenant's orders in two categories, house and travel photo, each with a row of four
 * status tabs. All eight order fragments live in one ViewPager: house pages at indices 0-3 and
 * travel pages at 4-7. The two category headers swap which tab row is visible and jump to that
 * category's first page, while each status tab jumps to its page and recolors its row. The
 * activity listens on the EventBus from onCreate to onDestroy and forwards a payment-success
 * message to the unpaid house fragment at page 0.
 */
package com.torvivel.ui.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.eventBus.CommonEventBus;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.fragment.order.TenantOrderFragment;
import com.torvivel.ui.fragment.order.TravelOrderFragment;
import com.torvivel.ui.view.CanotSlidingViewpager;
import com.torvivel.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理
 */
public class TenantOrderActivity extends BaseActivity implements View.OnClickListener {

    // 默认1
    private int mCurrType = 1;
    /**
     * Bound to the rl_tenant_complete view; clicking it switches to the travel category.
     */
    private RelativeLayout rl_travel;
    /**
     * Bound to the rl_tenant_underway view; clicking it switches to the house category.
     */
    private RelativeLayout rl_house;
    private TextView tv_complete;
    /**
     * Category title texts; the selected one is drawn in color_default and the other in black.
     */
    private TextView tv_underway;
    /**
     * Underlines shown under the selected category only.
     */
    private TextView tv_underwayLine;
    private TextView tv_completeLine;
    /**
     * Holds the four house status tabs; only this row or the travel row is visible at a time.
     */
    private LinearLayout ll_house;
    private LinearLayout ll_travel;
    //--------------房源------------//
    private TextView tv_no_pay; // 未付款
    private TextView tv_pay; // 已付款
    private TextView tv_cancel; // 已取消
    private TextView tv_total; // 全部订单
    //--------------------------//
    //---------------旅拍--------------------//
    private TextView tv_no_pay2; // 未付款
    private TextView tv_pay2; // 待接单
    private TextView tv_cancel2; // 已取消
    private TextView tv_total2; // 全部订单
    //---------------------------//
    private CanotSlidingViewpager mViewPager; // 滚动布局
    /**
     * Order of insertion fixes each fragment's page index, which onClick relies on.
     */
    private List<BaseFragment> fragmentList; // 页卡视图集合
    // 请求码
    public static final int REQUEST_ORDER = 1000;
    // 设置返回码 取消订单
    public static final int RESULT_CANCEL = 1001;
    // 已确认 申请退款
    public static final int RESULT_REFUND = 1002;
    private String status = "0";
    /**
     * 房源 Fragment
     */
    private BaseFragment fragment; // 未付款
    /**
     * Each house fragment is created once in setTabSelection with a status string from "1" to "4".
     */
    private BaseFragment fragment2; // 已付款
    private BaseFragment fragment3; // 已取消
    private BaseFragment fragment4; // 全部
    /**
     * 旅拍 Fragment
     */
    private BaseFragment fragment_travel; // 未付款
    /**
     * Each travel fragment is created once in setTabSelection with a status string; the "all" page
     * gets an empty string instead of "4".
     */
    private BaseFragment fragment_travel2; // 待接单
    private BaseFragment fragment_travel3; // 已取消
    private BaseFragment fragment_travel4; // 全部

    private String order_num;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tenant_order);
        context = this;
        // Registration here pairs with unregister in onDestroy; without it, the bus would keep
        // delivering to and referencing a finished activity.
        EventBus.getDefault().register(this);
        setTitle();
        initView();
        initListener();
        // Runs after initView because it needs mViewPager to attach the adapter.
        setTabSelection();
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.my_order));

        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops payment events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mViewPager = (CanotSlidingViewpager) findViewById(R.id.viewpager_tenant_order);
        ll_house = (LinearLayout) findViewById(R.id.ll_house);
        ll_travel = (LinearLayout) findViewById(R.id.ll_travel);
        rl_travel = (RelativeLayout) findViewById(R.id.rl_tenant_complete);
        rl_house = (RelativeLayout) findViewById(R.id.rl_tenant_underway);
        tv_underway = (TextView) findViewById(R.id.tv_tenant_underway);
        tv_complete = (TextView) findViewById(R.id.tv_tenant_complete);
        tv_underwayLine = (TextView) findViewById(R.id.tv_tanant_underway_line);
        tv_completeLine = (TextView) findViewById(R.id.tv_tanant_complete_line);

        //------------房源-----------//
        tv_no_pay = (TextView) findViewById(R.id.tv_no_pay);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_total = (TextView) findViewById(R.id.tv_total);
        //-----------旅拍-----------//

        tv_no_pay2 = (TextView) findViewById(R.id.tv_no_pay2);
        tv_pay2 = (TextView) findViewById(R.id.tv_pay2);
        tv_cancel2 = (TextView) findViewById(R.id.tv_cancel2);
        tv_total2 = (TextView) findViewById(R.id.tv_total2);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initListener() {
        // Every header and tab routes to the single onClick below, which dispatches by view id.
        rl_travel.setOnClickListener(this);
        rl_house.setOnClickListener(this);

        //房源
        tv_no_pay.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_total.setOnClickListener(this);
        //旅拍
        tv_no_pay2.setOnClickListener(this);
        tv_pay2.setOnClickListener(this);
        tv_cancel2.setOnClickListener(this);
        tv_total2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //房源
            case R.id.tv_no_pay:// 查询未支付
                // Each house tab selects pages 0 to 3 in order. setColor's four arguments color
                // the tabs in the same order, and only the selected one gets color_default.
                mViewPager.setCurrentItem(0);
                setColor(R.color.color_default, R.color.color_6a6a6a, R.color.color_6a6a6a, R.color.color_6a6a6a);
                break;
            case R.id.tv_pay:// 查询已支付
                mViewPager.setCurrentItem(1);
                setColor(R.color.color_6a6a6a, R.color.color_default, R.color.color_6a6a6a, R.color.color_6a6a6a);
                break;
            case R.id.tv_cancel:// 查询已取消
                mViewPager.setCurrentItem(2);
                setColor(R.color.color_6a6a6a, R.color.color_6a6a6a, R.color.color_default, R.color.color_6a6a6a);
                break;
            case R.id.tv_total:// 全部
                mViewPager.setCurrentItem(3);
                setColor(R.color.color_6a6a6a, R.color.color_6a6a6a, R.color.color_6a6a6a, R.color.color_default);
                break;
            //旅拍订单
            case R.id.tv_no_pay2:// 查询未支付
                // Travel tabs select pages 4 to 7, offset by the four house pages, and recolor
                // only the travel row.
                mViewPager.setCurrentItem(4);
                setColorTravel(R.color.color_default, R.color.color_6a6a6a, R.color.color_6a6a6a, R.color.color_6a6a6a);
                break;
            case R.id.tv_pay2:// 查询待接单
                mViewPager.setCurrentItem(5);
                setColorTravel(R.color.color_6a6a6a, R.color.color_default, R.color.color_6a6a6a, R.color.color_6a6a6a);
                break;
            case R.id.tv_cancel2:// 查询已取消
                mViewPager.setCurrentItem(6);
                setColorTravel(R.color.color_6a6a6a, R.color.color_6a6a6a, R.color.color_default, R.color.color_6a6a6a);
                break;
            case R.id.tv_total2:// 全部
                mViewPager.setCurrentItem(7);
                setColorTravel(R.color.color_6a6a6a, R.color.color_6a6a6a, R.color.color_6a6a6a, R.color.color_default);
                break;
            case R.id.rl_tenant_underway://房源
                // Switching category only changes the headers, the visible tab row and the page.
                // The status-tab colors keep whatever they were, even though the page is reset to
                // the first one.
                tv_underway.setTextColor(getResources().getColor(R.color.color_default));
                tv_complete.setTextColor(getResources().getColor(R.color.black));
                tv_underwayLine.setVisibility(View.VISIBLE);
                tv_completeLine.setVisibility(View.GONE);
                ll_house.setVisibility(View.VISIBLE);
                ll_travel.setVisibility(View.GONE);
                // Records the selected category: 1 for house, 2 for travel.
                mCurrType = 1;
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_tenant_complete://旅拍
                tv_underway.setTextColor(getResources().getColor(R.color.black));
                tv_complete.setTextColor(getResources().getColor(R.color.color_default));
                tv_underwayLine.setVisibility(View.GONE);
                tv_completeLine.setVisibility(View.VISIBLE);
                ll_house.setVisibility(View.GONE);
                ll_travel.setVisibility(View.VISIBLE);
                mCurrType = 2;
                // Page 4 is the first travel fragment, the travel unpaid tab.
                mViewPager.setCurrentItem(4);
                break;
            default:
                break;
        }
    }

    /**
     * 设置初始化数据
     */
    private void setTabSelection() {
        // The list is rebuilt here, and each null-checked block both creates and appends its
        // fragment. This runs once from onCreate, so every check passes and the list holds all
        // eight fragments in page order.
        fragmentList = new ArrayList<BaseFragment>();
        //------------房源-----------//
        if (fragment == null) {//未付款
            fragment = new TenantOrderFragment("1");
            fragmentList.add(fragment);
        }
        if (fragment2 == null) {//已付款
            fragment2 = new TenantOrderFragment("2");
            fragmentList.add(fragment2);
        }
        if (fragment3 == null) {//已取消
            fragment3 = new TenantOrderFragment("3");
            fragmentList.add(fragment3);
        }
        if (fragment4 == null) {//全部订单
            fragment4 = new TenantOrderFragment("4");
            fragmentList.add(fragment4);
        }
        //-----------旅拍-----------//
        if (fragment_travel == null) {//未付款
            fragment_travel = new TravelOrderFragment("1");
            fragmentList.add(fragment_travel);
        }
        if (fragment_travel2 == null) {//待接单
            fragment_travel2 = new TravelOrderFragment("2");
            fragmentList.add(fragment_travel2);
        }
        if (fragment_travel3 == null) {//已取消
            fragment_travel3 = new TravelOrderFragment("3");
            fragmentList.add(fragment_travel3);
        }
        if (fragment_travel4 == null) {//全部订单
            fragment_travel4 = new TravelOrderFragment("");
            fragmentList.add(fragment_travel4);
        }
        // 加载viewPager的滑动页卡
        mViewPager.setOffscreenPageLimit(1);
        // Uses the support fragment manager, matching the support Fragment types the adapter
        // returns.
        MyAdapter fragmentAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);
    }

    /**
     * 修改tab色颜
     */
    private void setColor(int tab, int tab1, int tab2, int tab3) {
        // The four arguments are color resource ids applied to the house tabs from left to right.
        tv_no_pay.setTextColor(getResources().getColor(tab));
        tv_pay.setTextColor(getResources().getColor(tab1));
        tv_cancel.setTextColor(getResources().getColor(tab2));
        tv_total.setTextColor(getResources().getColor(tab3));
    }

    /**
     * 修改tab色颜
     */
    private void setColorTravel(int tab, int tab1, int tab2, int tab3) {
        // Same as setColor, but for the four travel tabs.
        tv_no_pay2.setTextColor(getResources().getColor(tab));
        tv_pay2.setTextColor(getResources().getColor(tab1));
        tv_cancel2.setTextColor(getResources().getColor(tab2));
        tv_total2.setTextColor(getResources().getColor(tab3));
    }

    /**
     * 接收支付后的返回状态，并传递给房源未付款的Fragment
     */
    public void onEventMainThread(CommonEventBus commonEventBus) {
        // By EventBus naming convention, this method receives CommonEventBus posts on the main
        // thread.
        String isPaySuccess = commonEventBus.getMessage();
        LogUtils.e("===isPaySuccess:" + isPaySuccess);
        // isEmpty rules out null before equals. Only the exact message "pay_success" flags the
        // house unpaid fragment, and the cast holds because page 0 is always created as a
        // TenantOrderFragment.
        if (!TextUtils.isEmpty(isPaySuccess) && isPaySuccess.equals("pay_success")) { //判断是否支付成功
            ((TenantOrderFragment) fragment).setIsPaySuccess(true);
        }
    }

    /**
     * Pages come straight from fragmentList, so getCount is 8 after setTabSelection.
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

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager may return a previously attached instance instead of the one in
            // fragmentList. Storing the page-0 result keeps fragment pointing at the instance on
            // screen, so the payment flag reaches it.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                fragment = (BaseFragment) item;
            }
            return item;
        }
    }
}
