/*
 * Lets the user choose a coupon for an order. It posts the logged-in uid and the order total from
 * the intent, then splits the returned coupons by their use flag into two lists and shows each
 * list's size in the tab header. Only after that does it build a two-page ViewPager, each page an
 * OrderCouponUnusedFragment. Because setTabSelection runs inside the success callback, the pager
 * stays empty until a response with returnCode 0 arrives. A network error shows a toast, and a
 * JSON error only prints its stack trace. Tab taps and swipes share the colour helpers, and the
 * title bar matches the coupon list screen.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.TenantUseCoupon;
import com.torvivel.entity.TenantUseCoupon.TenantUseDataBean;
import com.torvivel.ui.fragment.OrderCouponUnusedFragment;
import com.torvivel.ui.view.CustomTitleDialog;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TenantCouponUseActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private TextView tv_unUsed, tv_expired;
	private TextView tv_unUsedNum, tv_expiredNum;
	private LinearLayout ll_unUsed, ll_expired;
	private String instructions = "1.住宿优惠券仅限于预订云栖客房使用，旅游类住宿券仅限于购买云栖旅游类产品使用，门票不可使用。\n"
			+ "2.一张券限使用一次，一个订单可使用一张优惠券，不可以累积和叠加使用。\n"
			+ "3.已付款并使用优惠券的订单取消后，按照实际缴费金额退款，优惠券可返回再次使用。";

	public static final String static_u = "0";
	private Fragment unUsedFragment;
	private Fragment beanUsedFragment;
	private List<Fragment> fragmentList;
	private ViewPager mViewPager;
	private int table_width;
	private ImageView imgLine;
	private HorizontalScrollView scrollView;
	/**
	 * Filled by setData: coupons whose use flag is 1 go to listUnUsed, all others to listExpired.
	 * Each list is passed to its page fragment.
	 */
	private ArrayList<TenantUseDataBean> listUnUsed = new ArrayList<TenantUseDataBean>();
	private ArrayList<TenantUseDataBean> listExpired = new ArrayList<TenantUseDataBean>();
	/**
	 * Starts as "-100" and is overwritten from the "couponId" intent extra in setData and again in
	 * setTabSelection.
	 */
	private String couponId = "-100";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tenant_usecoupon);
		initTitle();
		initView();
		// Runs after initView, because the response handler writes the count views and
		// setTabSelection reads mViewPager and imgLine.
		setData();
	}

	private void initTitle() {
		TextView txt = (TextView) findViewById(R.id.tv_title);
		txt.setText("使用优惠券");
		Button bt_back = (Button) findViewById(R.id.bt_left);
		bt_back.setVisibility(View.VISIBLE);
		bt_back.findViewById(R.id.bt_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		Button rightButton = (Button) findViewById(R.id.bt_right);
		rightButton.setText("使用说明");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundDrawable(null);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomTitleDialog.Builder builder = new CustomTitleDialog.Builder(
						TenantCouponUseActivity.this);
				builder.setTitle("优惠券使用说明");
				builder.setMessage(instructions);
				builder.setPositiveButton("我知道了",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
	}

	private void setData() {
		String sTotalPrice = getIntent().getStringExtra("totalPrice");
		couponId = getIntent().getStringExtra("couponId");
		// The uid comes from the application's stored preferences, defaulting to an empty string
		// when no login value is stored.
		String uid = TangoApplication.preferences.getString(
				"Member_Login_Uid", "");
		LogUtil.logE("=====stotalPrice:" + sTotalPrice);
		RequestParams params = new RequestParams("https://api.stay-service.example/coupon/coupon/getCouponList1");
		params.addBodyParameter("uid", uid);
		// The total is forwarded as the raw "totalPrice" string extra, with no parsing or checks.
		params.addBodyParameter("total", sTotalPrice);
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String s) {
				LogUtil.logE("=====s" + s.toString());
				try {
					// Reads returnCode from the nested "error" object. A missing object or key
					// throws JSONException, which skips the whole success path.
					int returnCode = new JSONObject(s)
							.getJSONObject("error").getInt(
									"returnCode");
					if (returnCode == 0) {
						Gson gson = new Gson();
						TenantUseCoupon tenantCoupon = gson.fromJson(s
								.toString(), TenantUseCoupon.class);

						// For example, a response whose coupons have use values 1, 0, 1 puts two
						// in listUnUsed and one in listExpired, so the headers read "(2)" and
						// "(1)".
						for (TenantUseDataBean t : tenantCoupon.getData()) {
							if (t.getUse() == 1) {
								listUnUsed.add(t);
							} else {
								listExpired.add(t);
							}
						}
						tv_unUsedNum.setText("(" + listUnUsed.size() + ")");
						tv_expiredNum.setText("(" + listExpired.size() + ")");
						// This is the only call site, so the pages and indicator width exist only
						// after a successful load.
						setTabSelection();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				// On failure, the lists, counts and pager are left as they were.
				Toast.makeText(TenantCouponUseActivity.this, "优惠券加载失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(CancelledException e) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void setTabSelection() {
		couponId = getIntent().getStringExtra("couponId");
		fragmentList = new ArrayList<Fragment>();
		if (unUsedFragment == null) {
			// The first page gets the couponId extra, while the second is always given "-100"
			// instead.
			unUsedFragment = new OrderCouponUnusedFragment(listUnUsed, couponId);
			fragmentList.add(unUsedFragment);
		}
		if (beanUsedFragment == null) {
			beanUsedFragment = new OrderCouponUnusedFragment(listExpired,
					"-100");
			fragmentList.add(beanUsedFragment);
		}
		MyAdapter fragmentAdapter = new MyAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(fragmentAdapter);
		mViewPager.setOnPageChangeListener(this);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine
				.getLayoutParams();
		// Two tabs share the screen, so a 1080 px screen gives a 540 px indicator.
		table_width = UIUtils.getScreenWidth(this) / 2;
		lp.width = table_width;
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
		imgLine = (ImageView) findViewById(R.id.img_line);
		scrollView = (HorizontalScrollView) findViewById(R.id.hscroll_tab_scroll);
	}

	@Override
	public void onClick(View v) {
		// Recolours directly as well as paging, since tapping the tab already shown does not
		// trigger onPageSelected.
		switch (v.getId()) {
		case R.id.linear_usecoupon_unused:
			mViewPager.setCurrentItem(0);
			unUsed();
			break;
		case R.id.linear_usecoupon_expired:
			mViewPager.setCurrentItem(1);
			beanUsed();
			break;
		default:
			break;
		}
	}

	/**
	 * Pages come straight from fragmentList, which setTabSelection fills before creating this
	 * adapter.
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
		// With a 540 px tab, position 0 and offset 0.25 give 135 px of scroll and left margin.
		scrollView.setScrollX((int) (table_width * (position + positionOffset)));
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine
				.getLayoutParams();
		lp.leftMargin = (int) (table_width * (position + positionOffset));
		imgLine.setLayoutParams(lp);
	}

	@Override
	public void onPageSelected(int position) {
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
	 * Marks the first tab (the use == 1 list) green and the second dark grey.
	 */
	private void unUsed() {
		tv_unUsed.setTextColor(getResources().getColor(R.color.green));
		tv_expired.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_unUsedNum.setTextColor(getResources().getColor(R.color.green));
		tv_expiredNum.setTextColor(getResources().getColor(R.color.dark_grey));
	}

	/**
	 * Marks the second tab (the listExpired page) green and the first dark grey.
	 */
	private void beanUsed() {
		tv_unUsed.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_expired.setTextColor(getResources().getColor(R.color.green));
		tv_unUsedNum.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_expiredNum.setTextColor(getResources().getColor(R.color.green));

	}

	/**
	 * Sets all four header views to dark grey, leaving no tab highlighted.
	 */
	private void expried() {
		tv_unUsed.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_expired.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_unUsedNum.setTextColor(getResources().getColor(R.color.dark_grey));
		tv_expiredNum.setTextColor(getResources().getColor(R.color.dark_grey));
	}
}
