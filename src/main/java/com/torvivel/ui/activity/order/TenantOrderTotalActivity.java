/*
 * Hosts the "my orders" screen. It uses a pager that is not swiped by hand and holds eight
 * order-list fragments: TenantOrderFragment with "1" to "4" at pages 0 to 3, and
 * TravelOrderFragment with "1", "2", "3" and "" at pages 4 to 7. Two top tabs switch which row of
 * four status filters is visible and set mCurrType. A filter tap records the page index in
 * mCurrentHouse (0 to 3) or mCurrentTravel (4 to 7) and recolours that row. After every click,
 * onClick moves the pager to the stored index of the active type. The activity is registered with
 * EventBus between onCreate and onDestroy, and a "pay_success" message is passed to the first
 * house fragment.
 */
package com.torvivel.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.eventBus.CommonEventBus;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.fragment.order.TenantOrderFragment;
import com.torvivel.ui.fragment.order.TravelOrderFragment;
import com.torvivel.ui.view.CanotSlidingViewpager;
import com.torvivel.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class TenantOrderTotalActivity extends BaseActivity implements View.OnClickListener {
	public static final String static_u = "0";
	/**
	 * This class only sets it to true, when the login button is tapped just before
	 * UserLoginActivity is started.
	 */
	public static boolean isLogin = false;

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * fragment is cast back to TenantOrderFragment in onEventMainThread; that cast holds because
	 * setTabSelection creates it as one.
	 */
	public BaseFragment fragment, fragment2, fragment3, fragment4;
	private BaseFragment fragment_travel, fragment_travel2, fragment_travel3, fragment_travel4;
	/**
	 * Fragment列表
	 */
	private List<BaseFragment> fragmentList;

	/**
	 * 滑动ViewPager
	 */
	private CanotSlidingViewpager mViewPager;

	/**
	 * 当前位置
	 */
	private int mCurrType = 1;
	/**
	 * 当前位置house
	 */
	private int mCurrentHouse = 0;
	/**
	 * Travel pages start at index 4 because the four house fragments fill 0 to 3; mCurrType (1 for
	 * house, 2 for travel, starting at 1) chooses which of mCurrentHouse or mCurrentTravel onClick
	 * shows.
	 */
	private int mCurrentTravel = 4;

	/**
	 * rl_travel is bound to R.id.rl_tenant_complete and rl_house to R.id.rl_tenant_underway;
	 * onClick switches on those ids.
	 */
	private RelativeLayout rl_travel, rl_house;
	private LinearLayout ll_travel, ll_house;
	private TextView tv_underway, tv_complete, tv_underwayLine, tv_completeLine;

	/**
	 * House status filters, in the order of setColor's four parameters and of pages 0 to 3.
	 */
	private TextView tv_no_pay, tv_pay, tv_cancel, tv_total;
	/**
	 * Travel status filters, in the order of setColorTravel's parameters and of pages 4 to 7.
	 */
	private TextView tv_no_pay2, tv_pay2, tv_cancel2, tv_total2;

	/**
	 * 程序Create方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tenant_order);
		context = this;
		// Registration must be paired with the unregister call in onDestroy so the bus does not
		// keep delivering to a destroyed activity.
		EventBus.getDefault().register(this);
		setTitle();

		initView();
		// Must run after initView, since it toggles rl_islogin; it is checked only here, so the
		// overlay does not update if login state changes while the activity stays open.
		isLogin();
		initListener();
		setTabSelection();
	}

	private void setTitle() {
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		setTitleStr(getResources().getString(R.string.my_order));
		showTitleLine();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 设置View
	 */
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

		tv_no_pay = (TextView) findViewById(R.id.tv_no_pay);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_total = (TextView) findViewById(R.id.tv_total);

		tv_no_pay2 = (TextView) findViewById(R.id.tv_no_pay2);
		tv_pay2 = (TextView) findViewById(R.id.tv_pay2);
		tv_cancel2 = (TextView) findViewById(R.id.tv_cancel2);
		tv_total2 = (TextView) findViewById(R.id.tv_total2);

		rl_islogin = (RelativeLayout) findViewById(R.id.rl_islogin);
		btn_login = (Button) findViewById(R.id.btn_login);
	}

	/**
	 * Declared after initView but assigned inside it, so both are non-null once onCreate reaches
	 * isLogin and initListener.
	 */
	private RelativeLayout rl_islogin;
	private Button btn_login;

	private void isLogin() {
		if (!TangoApplication.hasLoginAuth()) {
			rl_islogin.setVisibility(View.VISIBLE);
		} else {
			rl_islogin.setVisibility(View.GONE);
		}
	}

	/**
	 * 事件处理
	 */
	private void initListener() {
		rl_travel.setOnClickListener(this);
		rl_house.setOnClickListener(this);

		tv_no_pay.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_total.setOnClickListener(this);

		tv_no_pay2.setOnClickListener(this);
		tv_pay2.setOnClickListener(this);
		tv_cancel2.setOnClickListener(this);
		tv_total2.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Tab cases change only mCurrType and which filter row is visible; filter cases change
		// only the stored index and colours. The final jump below therefore restores each type's
		// last filter when its tab is chosen again.
		switch (v.getId()) {
			case R.id.tv_pay:
				mCurrentHouse = 1;
				setColor(R.color.color_text, R.color.color_default, R.color.color_text, R.color.color_text);
				break;
			case R.id.tv_cancel:
				mCurrentHouse = 2;
				setColor(R.color.color_text, R.color.color_text, R.color.color_default, R.color.color_text);
				break;
			case R.id.btn_login:
				// The flag is set before the login screen opens; this activity is not finished and
				// stays underneath it.
				isLogin = true;
				Intent intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
				break;

			// House tab: highlights its label and underline, shows the house filter row and hides
			// the travel row.
			case R.id.rl_tenant_underway:
				tv_underway.setTextColor(getResources().getColor(R.color.color_default));
				tv_complete.setTextColor(getResources().getColor(R.color.color_title));
				tv_underwayLine.setVisibility(View.VISIBLE);
				tv_completeLine.setVisibility(View.GONE);
				ll_house.setVisibility(View.VISIBLE);
				ll_travel.setVisibility(View.GONE);
				mCurrType = 1;
				break;
			// Travel tab: the mirror of the house case, leaving the house filter row hidden.
			case R.id.rl_tenant_complete:
				tv_underway.setTextColor(getResources().getColor(R.color.color_title));
				tv_complete.setTextColor(getResources().getColor(R.color.color_default));
				tv_underwayLine.setVisibility(View.GONE);
				tv_completeLine.setVisibility(View.VISIBLE);
				ll_house.setVisibility(View.GONE);
				ll_travel.setVisibility(View.VISIBLE);
				mCurrType = 2;

				break;
			case R.id.tv_no_pay:
				mCurrentHouse = 0;
				setColor(R.color.color_default, R.color.color_text, R.color.color_text, R.color.color_text);
				break;

			case R.id.tv_total:
				mCurrentHouse = 3;
				setColor(R.color.color_text, R.color.color_text, R.color.color_text, R.color.color_default);
				break;
			case R.id.tv_no_pay2:
				mCurrentTravel = 4;
				setColorTravel(R.color.color_default, R.color.color_text, R.color.color_text, R.color.color_text);
				break;
			case R.id.tv_pay2:
				mCurrentTravel = 5;
				setColorTravel(R.color.color_text, R.color.color_default, R.color.color_text, R.color.color_text);
				break;
			case R.id.tv_cancel2:
				mCurrentTravel = 6;
				setColorTravel(R.color.color_text, R.color.color_text, R.color.color_default, R.color.color_text);
				break;
			case R.id.tv_total2:
				mCurrentTravel = 7;
				setColorTravel(R.color.color_text, R.color.color_text, R.color.color_text, R.color.color_default);
				break;
		}
		// Example: on the travel tab, tapping tv_pay2 stores 5, and the pager shows page 5, which
		// is TravelOrderFragment("2"). Switching back to the house tab jumps to whatever
		// mCurrentHouse last held.
		if (mCurrType == 1) {
			mViewPager.setCurrentItem(mCurrentHouse);
		} else {
			mViewPager.setCurrentItem(mCurrentTravel);
		}
	}

	/**
	 * 添加Fragment列表
	 *
	 */
	private void setTabSelection() {
		// Every field is null on the first call, so all eight fragments are added in this order,
		// and that order fixes the page indices onClick uses.
		fragmentList = new ArrayList<BaseFragment>();
		if (fragment == null) {
			fragment = new TenantOrderFragment("1");
			fragmentList.add(fragment);
		}
		if (fragment2 == null) {
			fragment2 = new TenantOrderFragment("2");
			fragmentList.add(fragment2);
		}
		if (fragment3 == null) {
			fragment3 = new TenantOrderFragment("3");
			fragmentList.add(fragment3);
		}
		if (fragment4 == null) {
			fragment4 = new TenantOrderFragment("4");
			fragmentList.add(fragment4);
		}

		if (fragment_travel == null) {
			fragment_travel = new TravelOrderFragment("1");
			fragmentList.add(fragment_travel);
		}

		if (fragment_travel2 == null) {
			fragment_travel2 = new TravelOrderFragment("2");
			fragmentList.add(fragment_travel2);
		}
		if (fragment_travel3 == null) {
			fragment_travel3 = new TravelOrderFragment("3");
			fragmentList.add(fragment_travel3);
		}
		if (fragment_travel4 == null) {
			fragment_travel4 = new TravelOrderFragment("");
			fragmentList.add(fragment_travel4);
		}

		// Keeps up to three pages on each side of the current one in memory instead of destroying
		// them.
		mViewPager.setOffscreenPageLimit(3);
		FragmentPagerAdapter fragmentAdapter = new MyAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(fragmentAdapter);
	}


	/**
	 * Gives each house filter label the colour in the matching parameter position; the selected
	 * one gets color_default.
	 */
	private void setColor(int color1, int color2, int color3, int color4) {
		tv_no_pay.setTextColor(getResources().getColor(color1));
		tv_pay.setTextColor(getResources().getColor(color2));
		tv_cancel.setTextColor(getResources().getColor(color3));
		tv_total.setTextColor(getResources().getColor(color4));
	}

	private void setColorTravel(int color1, int color2, int color3, int color4) {
		tv_no_pay2.setTextColor(getResources().getColor(color1));
		tv_pay2.setTextColor(getResources().getColor(color2));
		tv_cancel2.setTextColor(getResources().getColor(color3));
		tv_total2.setTextColor(getResources().getColor(color4));
	}

	/**
	 * FragmentViewPager适配器
	 */
	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Always 8 after setTabSelection, since each page index in onClick maps into this
			// list.
			return fragmentList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}
	}

	/**
	 * EventBus calls this method on the main thread by naming convention, once for each posted
	 * CommonEventBus.
	 */
	public void onEventMainThread(CommonEventBus commonEventBus) {
		String isPaySuccess = commonEventBus.getMessage();
		LogUtils.e("===isPaySuccess:" + isPaySuccess);
		// Only the exact message "pay_success" has an effect; null, empty or any other message is
		// ignored.
		if (!TextUtils.isEmpty(isPaySuccess)) {
			if (isPaySuccess.equals("pay_success")) {
				TenantOrderFragment tenantOrderFragment = (TenantOrderFragment) fragment;
				tenantOrderFragment.setIsPaySuccess(true);

			}
		}
	}
}
