/*
 * Shows a travel landing screen made of an image pager, four tab labels, a scroll view with
 * pull-to-refresh turned off, and a host-city list. onCreate runs initView and then initData.
 * initView finds every view first and only then creates TravelPagePresenter with this activity as
 * its view and calls the presenter's initData. setAdapter is the view method through which the
 * list receives its adapter. initData then sets the title, the back button and the list's click
 * listener.
 */
package com.torvivel.ui.activity.travel;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvivel.R;
import com.torvivel.presenter.travel.TravelPagePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.TravelPageAdapter;
import com.torvivel.ui.view.HostTagListView;

public class TravelPageActivity extends BaseActivity implements View.OnClickListener,ItravelPageView {
    private ViewPager mViewPager;
    private TextView tv_travel_page_line;
    private TextView tv_travel_page_activity;
    private TextView tv_travel_page_travels;
    private TextView tv_travel_page_impression;
    private TravelPagePresenter travelPagePresenter;
    private HostTagListView lv_travelpage_hostcity;
    private PullToRefreshScrollView scrollview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travelpage);
        initView();
        initData();


    }

    private void initView() {
        mViewPager= (ViewPager) findViewById(R.id.viewPager);
        // The pager adapter is built from a single drawable resource.
        mViewPager.setAdapter(new TravelPageAdapter(R.mipmap.day5_hengdian));
        tv_travel_page_line= (TextView) findViewById(R.id.tv_travel_page_line);
        tv_travel_page_activity= (TextView) findViewById(R.id.tv_travel_page_activity);
        tv_travel_page_travels= (TextView) findViewById(R.id.tv_travel_page_travels);
        tv_travel_page_impression= (TextView) findViewById(R.id.tv_travel_page_impression);
        lv_travelpage_hostcity= (HostTagListView) findViewById(R.id.lv_travelpage_hostcity);
        scrollview= (PullToRefreshScrollView)this. findViewById(R.id.scrollview);
        tv_travel_page_line.setOnClickListener(this);
        tv_travel_page_activity.setOnClickListener(this);
        tv_travel_page_travels.setOnClickListener(this);
        tv_travel_page_impression.setOnClickListener(this);
        // The presenter is created after every findViewById, because it receives this activity as
        // its view. If its initData calls setAdapter straight away, the host-city list field must
        // already be assigned.
        travelPagePresenter=new TravelPagePresenter(this);
        travelPagePresenter.initData();
    }
    private void initData() {
        showTitleLine();
        setTitleStr("山海出游");
        // Mode.DISABLED turns off the pull gestures, so the view behaves as a plain scroller.
        // setScrollY(0) then places it at the top.
        scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
        scrollview.setScrollY(0);
        lv_travelpage_hostcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    @Override
    public void setAdapter(BaseAdapter baseAdapter) {
        lv_travelpage_hostcity.setAdapter(baseAdapter);
    }
}
