/*
 * Shows the user's coupons in three swipeable pages (unused, used, expired), with a tab header
 * above them. Tapping a tab label or count turns it green and the others dark grey, and an
 * indicator line slides under the tabs. onCreate must call initView before setTabSelection.
 * setTabSelection passes the count TextViews to each fragment constructor and reads mViewPager and
 * imgLine, so those views must already be set. Tab taps (onClick) and page swipes (onPageSelected)
 * both go through the same three colour helpers, so the header follows the pager whichever way the
 * page changes. The title bar's right button opens a dialog showing the usage rules.
 */
package com.torvivel.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.fragment.personal.CouponBeenusedFragment;
import com.torvivel.ui.fragment.personal.CouponExpirdFragment;
import com.torvivel.ui.fragment.personal.CouponUnusedFragment;
import com.torvivel.ui.view.CustomTitleDialog;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TenantCouponActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private TextView tv_unUsed, tv_beanUsed, tv_expried;
	private TextView tv_unUsedNum, tv_beanUsedNum, tv_expriedNum; 
	private LinearLayout ll_unUsed, ll_beanUsed, ll_expried;
	/**
	 * Usage rules shown as the dialog message, with each rule separated by a newline so it shows
	 * on its own line.
	 */
	private String instructions = "1.住宿优惠券仅限于预订云栖客房使用，旅游类住宿券仅限于购买云栖旅游类产品使用，门票不可使用。\n"
			+ "2.一张券限使用一次，一个订单可使用一张优惠券，不可以累积和叠加使用。\n"
			+ "3.已付款并使用优惠券的订单取消后，按照实际缴费金额退款，优惠券可返回再次使用。";
	//该页面状态。"0"-未使用，"1"-已使用，"2"-已过期
	public static final String static_u = "0";
	/**
	 * Holds the selected tab's code and starts at the unused code. It is written by onClick and
	 * onPageSelected, following the "0"/"1"/"2" mapping above.
	 */
	private String status = static_u;
	/**
	 * Each page fragment is created at most once, because setTabSelection only builds a fragment
	 * whose field is still null.
	 */
	private Fragment unUsedFragment;
	private Fragment beanUsedFragment;
	private Fragment expiredFragment;
	/**
	 * Backing list for MyAdapter; its insertion order fixes the page indices (0 unused, 1 used, 2
	 * expired) that onClick and onPageSelected rely on.
	 */
	private List<Fragment> fragmentList;
	private ViewPager mViewPager;
	/**
	 * Width in pixels of one tab and of the indicator line, set to a third of the screen width;
	 * used to turn a pager position into scroll and margin offsets.
	 */
	private int table_width;
	private ImageView imgLine;
	private HorizontalScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tenant_mycoupon);
		initTitle();
		initView();
		// Must follow initView, since the fragment constructors receive the count views and the
		// pager and indicator fields are read here.
		setTabSelection();
		initData();
	}
	
	private void initTitle() {
		TextView txt = (TextView) findViewById(R.id.tv_title);
		txt.setText("我的优惠券");
		Button bt_back = (Button) findViewById(R.id.bt_left);
		bt_back.setVisibility(View.VISIBLE);
		// Looking up bt_left inside bt_back returns bt_back itself, because a view's findViewById
		// matches its own id first.
		bt_back.findViewById(R.id.bt_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button rightButton = (Button) findViewById(R.id.bt_right);
		rightButton.setText("使用说明");
		rightButton.setVisibility(View.VISIBLE);
		// Clearing the background leaves the right button showing as plain text.
		rightButton.setBackgroundDrawable(null);
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomTitleDialog.Builder builder = new CustomTitleDialog.Builder(
						TenantCouponActivity.this);
				builder.setTitle("优惠券使用说明");
				builder.setMessage(instructions);
				builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// A new dialog is built on every tap; the positive button only dismisses it.
				builder.create().show();
			}
		});
	}
	
	/**
	 * 初始化各TAB的Fragment及指示线宽度
	 */
	private void setTabSelection() {
		fragmentList = new ArrayList<Fragment>();
		if (unUsedFragment == null) {
			// Every fragment receives all three header count views, not just its own.
			unUsedFragment = new CouponUnusedFragment(tv_unUsedNum,tv_beanUsedNum,tv_expriedNum);
			fragmentList.add(unUsedFragment);
		}
		if (beanUsedFragment == null) {
			beanUsedFragment = new CouponBeenusedFragment(tv_unUsedNum,tv_beanUsedNum,tv_expriedNum);
			fragmentList.add(beanUsedFragment);
		}
		if (expiredFragment == null) {
			expiredFragment = new CouponExpirdFragment(tv_unUsedNum,tv_beanUsedNum,tv_expriedNum);
			fragmentList.add(expiredFragment);
		}
		// A limit of 3 exceeds the two neighbouring pages a three-page pager can have, so no page
		// fragment is destroyed while swiping.
		mViewPager.setOffscreenPageLimit(3);
		MyAdapter fragmentAdapter = new MyAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(fragmentAdapter);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setOffscreenPageLimit(3);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine.getLayoutParams();
		// For example, a 1080 px wide screen gives tabs and an indicator 360 px wide.
		table_width = UIUtils.getScreenWidth(this)/3;
		lp.width = table_width;
		imgLine.setLayoutParams(lp);
	}
	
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
	
	private void initData() {
	}
	
	@Override
	public void onClick(View v) {
		// Each case moves the pager and recolours the header directly. This matters because
		// tapping the tab that is already shown changes no page and so never reaches
		// onPageSelected.
		switch (v.getId()) {
		case R.id.linear_mycoupon_unused:
			status = static_u;
			mViewPager.setCurrentItem(0);
			unUsed();
			break;
	    case R.id.linear_mycoupon_beanUsed:
	    	status = "1";
	    	mViewPager.setCurrentItem(1);
	    	beanUsed();
	    	break;
	    case R.id.linear_mycoupon_expired:
	    	status = "2";
	    	mViewPager.setCurrentItem(2);
	    	expried();
	    	break;			
		default:
			break;
		}
	}
	
	/**
	 * Serves pages straight from fragmentList, so the list must be filled before setAdapter is
	 * called.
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

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Scroll and indicator offset track the fractional page position. Position 1 with offset
		// 0.5 and a 360 px tab gives 540 px for both; the int cast truncates.
		scrollView.setScrollX((int) (table_width*(position + positionOffset)));
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine.getLayoutParams();
		lp.leftMargin = (int) (table_width*(position + positionOffset));
		imgLine.setLayoutParams(lp);
	}

	@Override
	public void onPageSelected(int position) {
		// Runs for both swipes and setCurrentItem calls, keeping status and the header colours in
		// step with the shown page.
		if(position == 0){
			status = "0";
			unUsed();
		}else if(position == 1){
			status = "1";
			beanUsed();
		}else if(position == 2){
			status = "2";
			expried();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	/**
	 * Highlights the first tab's label and count in green and greys the others; beanUsed and
	 * expried do the same for the second and third tab.
	 */
	private void unUsed(){
		tv_unUsed.setTextColor(getResources().getColor(R.color.green));
		tv_beanUsed.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_expried.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_unUsedNum.setTextColor(getResources().getColor(R.color.green));
		tv_beanUsedNum.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_expriedNum.setTextColor(getResources().getColor(R.color.dark_grey));
	}
	
	private void beanUsed(){
		tv_unUsed.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_beanUsed.setTextColor(getResources().getColor(R.color.green));
		tv_expried.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_unUsedNum.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_beanUsedNum.setTextColor(getResources().getColor(R.color.green));
		tv_expriedNum.setTextColor(getResources().getColor(R.color.dark_grey));
		
	}
	
	private void expried(){
		tv_unUsed.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_beanUsed.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_expried.setTextColor(getResources().getColor(R.color.green));
		tv_unUsedNum.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_beanUsedNum.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_expriedNum.setTextColor(getResources().getColor(R.color.green));
	}
	
}
