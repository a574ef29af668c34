/*
 * Lists the unused coupons passed in by its creator, or shows a no-coupon placeholder when there
 * are none. The data arrives through the two-argument constructor, which also stores it in the
 * arguments bundle. After the system recreates the fragment, the data comes from that bundle in
 * onCreate instead. onCreateView then looks up the views and fills them.
 */
package com.torvivel.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torvivel.R;
import com.torvivel.entity.TenantUseCoupon;
import com.torvivel.ui.adapter.TenantUsedCouponAdapter;

import java.util.ArrayList;

/**
 * A recreated instance goes through the no-arg constructor. In that case list and couponId come
 * back from the arguments in onCreate.
 */
@SuppressLint("ValidFragment")
public class OrderCouponUnusedFragment extends Fragment {
	private View view;
	private ListView listview;
	private ArrayList<TenantUseCoupon.TenantUseDataBean> list;
	private TenantUsedCouponAdapter adapter;
	private Context context;
	/**
	 * Stays -100 when the fragment is built with the no-arg constructor and has no arguments to
	 * restore from.
	 */
	private String couponId = "-100";
	private LinearLayout linear_noCoupon;

	public OrderCouponUnusedFragment() {

	}

	public OrderCouponUnusedFragment(ArrayList<TenantUseCoupon.TenantUseDataBean> list, String couponId) {
		this.list = list;
		this.couponId = couponId;
		// Copies both values into the arguments bundle so they survive recreation, which goes
		// through the no-arg constructor.
		Bundle args = new Bundle();
		args.putSerializable("list", list);
		args.putString("couponId", couponId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The null check on list skips the bundle when the two-argument constructor has already
		// set the fields.
		if (list == null && getArguments() != null) {
			list = (ArrayList<TenantUseCoupon.TenantUseDataBean>) getArguments().getSerializable("list");
			couponId = getArguments().getString("couponId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_coupon_listview, container, false);
		context = getActivity();
		initView();
		setData();
		return view;
	}

	private void initView() {
		listview = (ListView) view.findViewById(R.id.listview_fragment_coupon);
		linear_noCoupon = (LinearLayout) view.findViewById(R.id.ll_no_coupon);
	}

	private void setData() {
		// A null or empty list hides the ListView and shows linear_noCoupon instead; otherwise the
		// adapter receives couponId along with the list.
		if (list != null && list.size() > 0) {
			linear_noCoupon.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			adapter = new TenantUsedCouponAdapter(getActivity(), list, couponId);
			listview.setAdapter(adapter);
		} else {
			linear_noCoupon.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}

	}

}
