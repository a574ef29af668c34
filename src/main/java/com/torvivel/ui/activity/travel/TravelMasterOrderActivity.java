/*
 * Shows travel-guide order management as two tabs over a ViewPager. Each page is a
 * TravelMasterOrderFragment, set up with opt "1" for pending orders or opt "2" for processed ones.
 * The tab labels and their underline views are recoloured by pendingtreatment and alreadydeal.
 * Those two methods are called both when a label is tapped and when a swipe selects a page, so the
 * highlight follows either kind of navigation. The back arrow simply finishes the activity.
 */
package com.torvivel.ui.activity.travel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.TravelCityActivityAdapter;
import com.torvivel.ui.fragment.travel.TravelMasterOrderFragment;

import java.util.ArrayList;

public class TravelMasterOrderActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * 旅游攻略管理订单
	 */
	//待处理的标签和线
	private TextView tv_pendingtreatment_lable;
	private View v_pendingtreatment_line;
	//已处理的标签和线
	private TextView tv_alreadydeal_lable;
	private View v_alreadydeal_line;
	
	//viewpager
	private ViewPager vp_masterorder;
	//旅游攻略的adapter
	private TravelCityActivityAdapter travelcityactivityadapter;
	//待处理
	private TravelMasterOrderFragment travelmasterorderfragment1;
	//已处理
	private TravelMasterOrderFragment travelmasterorderfragment2;
	//存放Fragment的集合
	private ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travelmasterorder);
		// initView must run first, because initData sets the adapter on vp_masterorder and its
		// page listener recolours the label and line views found there.
		initView();
		initData();
		
	}

	private void initView() {
		/**
		 * 控件找对应
		 */
		//标签
		tv_pendingtreatment_lable = (TextView)findViewById(R.id.tv_pendingtreatment_lable);
		tv_alreadydeal_lable = (TextView)findViewById(R.id.tv_alreadydeal_lable);
		//线条
		v_pendingtreatment_line = (View)findViewById(R.id.v_pendingtreatment_line);
		v_alreadydeal_line = (View)findViewById(R.id.v_alreadydeal_line);
		//viewpager
		vp_masterorder = (ViewPager)findViewById(R.id.vp_masterorder);
		//监听
		tv_pendingtreatment_lable.setOnClickListener(this);
		tv_alreadydeal_lable.setOnClickListener(this);
		
	}

	private void initData() {
		//显示标题栏于标题下的线条
		this.showTitleLine();
		//设置标题title名称
		this.setTitleStr(this.getResources().getString(R.string.ordermanagement));
		//显示左边图标及其响应事件
		this.showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				TravelMasterOrderActivity.this.finish();				
			}
		});
		
		/**
		 * 数据关联
		 */
		travelmasterorderfragment1 = new TravelMasterOrderFragment();
		travelmasterorderfragment2 = new TravelMasterOrderFragment();
		// The add order below fixes the page positions: index 0 is the opt "1" pending list and
		// index 1 is the opt "2" processed list, matching the position checks in onPageSelected
		// and onClick.
		travelmasterorderfragment1.setOpt("1");
		travelmasterorderfragment2.setOpt("2");
		
		//添加fragment
		fragmentsList.add(travelmasterorderfragment1);
		fragmentsList.add(travelmasterorderfragment2);
		//定义适配器，并添加fragment的集合
		travelcityactivityadapter = new TravelCityActivityAdapter(getSupportFragmentManager(), fragmentsList);
		//設置适配器
		vp_masterorder.setAdapter(travelcityactivityadapter);
		//设置viewpager预加载页面数量
		vp_masterorder.setOffscreenPageLimit(1);
		
		//设置ViewPager页面改变的监听
		vp_masterorder.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				// Any position other than 0 is treated as the processed tab, which with two pages
				// means position 1.
				if(position==0){
					pendingtreatment();
				}else{
					alreadydeal();
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// Page 0, the pending list, is the page shown on entry.
		vp_masterorder.setCurrentItem(0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//待处理
		case R.id.tv_pendingtreatment_lable:
			// The highlight is applied at once on tap, and setCurrentItem then moves the pager; if
			// the page actually changes, onPageSelected applies the same colours again.
			pendingtreatment();
			vp_masterorder.setCurrentItem(0);
			
			break;
		//已处理
		case R.id.tv_alreadydeal_lable:
			alreadydeal();
			vp_masterorder.setCurrentItem(1);
			break;
		}
	}

	/**
	 * 待处理的标签和线操作
	 */
	public void pendingtreatment(){
		// The selected tab gets a green label and green line; the other tab gets a dark-grey label
		// and a white line.
		tv_pendingtreatment_lable.setTextColor(getResources().getColor(R.color.green));
		v_pendingtreatment_line.setBackgroundColor(getResources().getColor(R.color.green));
		tv_alreadydeal_lable.setTextColor(getResources().getColor(R.color.dark_grey));
		v_alreadydeal_line.setBackgroundColor(getResources().getColor(R.color.white));
		
	}
	/**
	 * 已处理的标签和线操作
	 */
	public void alreadydeal(){
		tv_pendingtreatment_lable.setTextColor(getResources().getColor(R.color.dark_grey));
		v_pendingtreatment_line.setBackgroundColor(getResources().getColor(R.color.white));
		tv_alreadydeal_lable.setTextColor(getResources().getColor(R.color.green));
		v_alreadydeal_line.setBackgroundColor(getResources().getColor(R.color.green));
	}
}
