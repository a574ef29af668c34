/*
 * Shows the member's coupons with status code "0" in a pull-to-refresh, load-more list. It also
 * writes the three counts of the coupon tabs into TextViews owned by the host screen. Each request
 * goes through CouponPresenter with the current pageNum. Replies arrive in setData, which first
 * updates the counts from the string array and then replaces or appends rows. error routes to
 * onFailure, which restores pageNum so the same page can be asked for again. The load animation
 * hooks forward to the base fragment's loading display.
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

/**
 * Needed because the fragment has a constructor with arguments besides the no-argument one.
 */
@SuppressLint("ValidFragment")
public class CouponUnusedFragment extends BaseFragment implements ICouponFView{
	private View view;
	private CouponPresenter couponPresenter;
	private XListView listview;
	private TextView tv_failure;
	private View view_failure;
	private String uid;
	private ArrayList<TenantCoupon> arrayList=new ArrayList<TenantCoupon>();
	private TenantCouponAdapter adapter;
	private Context context;
	private int pageNum=1;
	private int pageSize=10;
	/**
	 * These three views belong to the host screen, not to this fragment's layout; each reply
	 * refreshes them.
	 */
	private TextView tv_unUsedNum;
	private TextView tv_beanUsedNum;
	private TextView tv_expiredNum;
	@Override
	public void disLoadAnim() {
		// Unlike the other two coupon lists, this one forwards the presenter's animation calls to
		// the base fragment's loading display.
		disLoading();
	}
	
	@Override
	public void showLoadAnim() {
		showLoading();
	}

	/**
	 * The count views passed in here are kept, so onCreateView does not look them up again.
	 */
	public CouponUnusedFragment(TextView tv_unUsedNum,
			TextView tv_beanUsedNum, TextView tv_expiredNum) {
		super();
		this.tv_unUsedNum = tv_unUsedNum;
		this.tv_beanUsedNum = tv_beanUsedNum;
		this.tv_expiredNum = tv_expiredNum;
	}

	/**
	 * When the fragment is built this way, onCreateView takes the three count TextViews from the host.
	 */
	public CouponUnusedFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_coupon_listview, container, false);
		context = getActivity();
		// A fragment the framework restores is built without the count views; they are the host's.
		if (tv_unUsedNum == null) {
			tv_unUsedNum = (TextView) getActivity().findViewById(R.id.tv_mycoupon_unused_num);
			tv_beanUsedNum = (TextView) getActivity().findViewById(R.id.tv_mycoupon_beanUsed_num);
			tv_expiredNum = (TextView) getActivity().findViewById(R.id.tv_mycoupon_expired_num);
		}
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
		uid=TangoApplication.preferences.getString("Member_Login_Uid", "");
		listview=(XListView)view.findViewById(R.id.listview_fragment_coupon);
		view_failure = view.findViewById(R.id.view_failure);
		view_failure.setVisibility(View.GONE);
		tv_failure = (TextView) view_failure.findViewById(R.id.tv_message_note);
		// The presenter is created after the list and failure views exist, because initData below
		// sends the first request at once.
		couponPresenter=new CouponPresenter(context, this);
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageNum=1;
				arrayList.clear();
				initData();
			}

			@Override
			public void onLoadMore() {
				// The page number is raised before the request; onFailure lowers it again if that
				// page does not arrive.
				pageNum++;
				initData();
			}
		});
		initData();

	}

	@Override
	public void error(String errorMsg, int errorCode) {
		onFailure(null);
	}

	private void initData() {
		//0.未使用
		couponPresenter.getmyCoupon(uid, "0",pageNum,pageSize);
	}

	@Override
	public void setData(ArrayList<TenantCoupon> arrayList,String[] dataArray) {
		// Entries 0, 1 and 2 of dataArray fill the unused, used and expired counts, each wrapped
		// in parentheses, so "4" is shown as "(4)". The update is skipped when fewer than three
		// entries arrive or any count view was not found.
		if (dataArray.length>=3 && tv_unUsedNum!=null && tv_beanUsedNum!=null && tv_expiredNum!=null) {
			tv_unUsedNum.setText("("+dataArray[0]+")");
			tv_beanUsedNum.setText("("+dataArray[1]+")");
			tv_expiredNum.setText("("+dataArray[2]+")");
		}
		
		view_failure.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		// A first-page reply replaces all rows and ends the refresh spinner; later pages only
		// append.
		if(pageNum==1){
			this.arrayList.clear();
			listview.stopRefresh();
		}
		if (arrayList!=null&&arrayList.size()>0) {
			// A page with fewer than pageSize rows, such as 6 of 10, disables load-more; a full
			// page keeps it enabled.
			if (arrayList.size()<pageSize) {
				listview.setPullLoadEnable(false);
			}else {
				listview.setPullLoadEnable(true);
				listview.stopLoadMore();
			}
			this.arrayList.addAll(arrayList);
			if (adapter==null) {
				adapter = new TenantCouponAdapter(context, this.arrayList);
				listview.setAdapter(adapter);
			}else {
				adapter.setData(this.arrayList);
			}

		}
		// This is judged on all rows kept, so the no_text note appears only when nothing has
		// loaded at all.
		if (this.arrayList.size()==0) {
			view_failure.setVisibility(View.VISIBLE);
			tv_failure.setText(context.getResources().getString(R.string.no_text));
			listview.setVisibility(View.GONE);
		}
		listview.stopLoadMore();
	}

	@Override
	public void onFailure(String[] dataArray) {
		// A failed page 2 sets pageNum back to 1, so the next load-more asks for page 2 again; the
		// rows already shown stay.
		if (pageNum>1) {
			pageNum--;
		}
		listview.stopLoadMore();
		listview.stopRefresh();
	}

}
