/*
 * Shows the member's coupons with status code "2" as a list that grows by pages. The list view's
 * refresh and load-more callbacks change pageNum and then ask CouponPresenter for that page. The
 * presenter's reply goes to setData, which replaces or extends arrayList, or to error and
 * onFailure, which undo the page step. Unlike the status "0" list, this one leaves the load
 * animation hooks empty and ignores the extra string array.
 */
package com.torvivel.ui.fragment.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.TenantCoupon;
import com.torvivel.presenter.personal.CouponPresenter;
import com.torvivel.ui.adapter.TenantCouponAdapter;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.view.XListView;

import java.util.ArrayList;

public class CouponExpirdFragment extends BaseFragment implements ICouponFView{
	private View view;
	private CouponPresenter couponPresenter;
	private XListView listview;
	private TextView tv_failure;
	private View view_failure;
	private String uid;
	private ArrayList<TenantCoupon> arrayList=new ArrayList<TenantCoupon>();
	private TenantCouponAdapter adapter;
	private Context context;
	/**
	 * Page currently requested. It is 1 after a refresh, goes up by one on load-more, and goes
	 * back down by one when a later page fails.
	 */
	private int pageNum=1;
	private int pageSize=10;
	@Override
	public void disLoadAnim() {

	}
	
	@Override
	public void showLoadAnim() {
		
	}

	/**
	 * TenantCouponActivity's constructor; the three counts are set by CouponUnusedFragment, so the
	 * TextViews are not kept.
	 */
	@SuppressLint("ValidFragment")
	public CouponExpirdFragment(TextView tv_unUsedNum,
			TextView tv_beanUsedNum, TextView tv_expiredNum) {
		super();
	}

	public CouponExpirdFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_coupon_listview, container, false);
		context = getActivity();
		initView();
		
		return view;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (couponPresenter!=null) {
			couponPresenter.onDestroy();
			couponPresenter=null;
		}
	}

	private void initView() {
		// The uid is read once per view creation and reused by every page request.
		uid=TangoApplication.preferences.getString("Member_Login_Uid", "");
		listview=(XListView)view.findViewById(R.id.listview_fragment_coupon);
		view_failure = view.findViewById(R.id.view_failure);
		view_failure.setVisibility(View.GONE);
		tv_failure = (TextView) view_failure.findViewById(R.id.tv_message_note);
		// The presenter is created with this fragment as its view and released in onDestroy.
		couponPresenter=new CouponPresenter(context, this);
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Clearing here, as well as in setData for page 1, empties the rows while the new
				// first page is being fetched.
				pageNum=1;
				arrayList.clear();
				setData();
			}

			@Override
			public void onLoadMore() {
				pageNum++;
				setData();
			}
		});
		setData();
	}

	/**
	 * The message is ignored here; onFailure steps pageNum back and stops the spinners.
	 */
	@Override
	public void error(String errorMsg, int errorCode) {
		onFailure(null);
	}

	private void setData() {
		//2.已过期
		couponPresenter.getmyCoupon(uid, "2",pageNum,pageSize);
	}

	@Override
	public void setData(ArrayList<TenantCoupon> arrayList,String[] dataArray) {
		view_failure.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		// A reply arriving while pageNum is 1 replaces all rows and ends the refresh spinner.
		if(pageNum==1){
			this.arrayList.clear();
			listview.stopRefresh();
		}
		if (arrayList!=null&&arrayList.size()>0) {
			// Fewer rows than pageSize, for example 3 of 10, means no later page exists, so
			// load-more is disabled.
			if (arrayList.size()<pageSize) {
				listview.setPullLoadEnable(false);
			}else {
				listview.setPullLoadEnable(true);
				listview.stopLoadMore();
			}
			this.arrayList.addAll(arrayList);
			// The adapter is made once, with this.arrayList; later pages pass the grown list to
			// the same adapter.
			if (adapter==null) {
				adapter = new TenantCouponAdapter(context, this.arrayList);
				listview.setAdapter(adapter);
			}else {
				adapter.setData(this.arrayList);
			}

		}
		if (this.arrayList.size()==0) {
			view_failure.setVisibility(View.VISIBLE);
			tv_failure.setText(context.getResources().getString(R.string.no_text));
			listview.setVisibility(View.GONE);
		}
		listview.stopLoadMore();
	}

	@Override
	public void onFailure(String[] dataArray) {
		// If page 3 fails, pageNum returns to 2, so the next load-more asks for page 3 again; page
		// 1 never goes below 1.
		if (pageNum>1) {
			pageNum--;
		}
		listview.stopRefresh();
		listview.stopLoadMore();
	}

}
