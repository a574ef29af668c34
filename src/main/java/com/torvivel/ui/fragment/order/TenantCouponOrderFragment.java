/*
 * Displays a ready-made list of tenant coupons passed in through the constructor, without making
 * any requests. onCreateView inflates the layout, and initView finds the list and the empty
 * notice. setData then either binds a TenantUsedCouponAdapter with the list, couponId and isUse,
 * or shows the no-data text.
 */
package com.torvivel.ui.fragment.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TenantUseCoupon;
import com.torvivel.ui.adapter.TenantUsedCouponAdapter;
import com.torvivel.ui.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * 房客优惠卷
 */
public class TenantCouponOrderFragment extends BaseFragment {
    private View view;
    private Context context;
    private ArrayList<TenantUseCoupon> list;
    private ListView listview;
    private TextView tv_failure;
    private View view_failure;
    /**
     * This default applies when the no-argument constructor is used, and it is passed unchanged to
     * the adapter.
     */
    private String couponId = "-100";
    private boolean isUse = false;

    /**
     * This constructor leaves list null, so setData shows the empty notice.
     */
    public TenantCouponOrderFragment(){

    }
    /**
     * ValidFragment is suppressed because fragments are expected to have only a no-argument
     * constructor; the values given here are kept in fields, not in fragment arguments.
     */
    @SuppressLint("ValidFragment")
    public TenantCouponOrderFragment(ArrayList<TenantUseCoupon> list, String couponId,boolean isUser) {
        this.list=list;
        this.couponId=couponId;
        this.isUse=isUser;
    }

    private TenantUsedCouponAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_usecoupon_listview, container, false);
        context = getActivity();
        initView();
        setData();
        return view;
    }

    private void initView() {
        listview = (ListView) view.findViewById(R.id.listview_fragment_coupon);
        view_failure = view.findViewById(R.id.view_failure);
        view_failure.setVisibility(View.GONE);
        // tv_failure is looked up inside view_failure, the container that holds the notice text.
        tv_failure = (TextView) view_failure.findViewById(R.id.tv_message_note);
    }

    private void setData() {
        if (list != null && list.size() > 0) {
            view_failure.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            adapter = new TenantUsedCouponAdapter(getActivity(), list,couponId,isUse);//入住优惠列表数据
            listview.setAdapter(adapter);
        } else {
            view_failure.setVisibility(View.VISIBLE);
            // The notice text is read through the activity context captured in onCreateView.
            tv_failure.setText(context.getResources().getString(R.string.no_text));
            listview.setVisibility(View.GONE);
        }
    }
}
