/*
 * Shows the member's unused coupons behind a loading dialog. setData opens the dialog, then posts
 * the stored login uid with status "0" to the coupon endpoint. On a returnCode of 0, Gson parses
 * the reply, the three count labels from the constructor are updated, and the coupon list goes to
 * a TenantCouponAdapter. Other outcomes except cancellation show the empty panel. onFinished
 * closes the dialog once the request ends, whether it succeeded, failed or was cancelled.
 */
package com.torvivel.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.TenantCoupon;
import com.torvivel.ui.adapter.TenantCouponAdapter;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 优惠券---未使用页面
 */
public class CouponUnusedFragment extends Fragment {
    private View view;
    private ListView listview;
    private Context context;
    private ArrayList<TenantCoupon.DataTenantCoupon.CouponDataBean> list;
    private TenantCouponAdapter adapter;
    /**
     * Empty-state panel shown in place of the list when there is nothing to show or the request
     * fails.
     */
    private LinearLayout linear_noCoupon;
    //  修改未使用优惠卷的个数
    private TextView tv_unUsedNum;
    // 修改已使用的优惠卷的个数
    private TextView tv_beanUsedNum;
    //    修改已过期的优惠卷的个数
    private TextView tv_expiredNum;

    /**
     * Takes the host screen's three count labels so the counts from this tab's response fill all
     * of them.
     */
    @SuppressLint("ValidFragment")
    public CouponUnusedFragment(TextView tv_unUsedNum, TextView tv_beanUsedNum, TextView tv_expiredNum) {
        this.tv_unUsedNum = tv_unUsedNum;
        this.tv_beanUsedNum = tv_beanUsedNum;
        this.tv_expiredNum = tv_expiredNum;
    }

    /**
     * With this constructor the labels stay null and the count update is skipped.
     */
    public CouponUnusedFragment() {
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
        // The dialog opened here is closed only in onFinished, which the callback reaches after
        // success, error or cancellation.
        UIUtils.dialogLoad(context, "正在加载...");
        // An empty uid is sent when no login uid is stored.
        String uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        RequestParams params = new RequestParams("http://api.travel.example/coupon/coupon/myCoupon1");
        params.addBodyParameter("uid", uid);
        // Status "0" asks for unused coupons.
        params.addBodyParameter("status", "0");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Logs the raw response body before parsing.
                Log.e("niu", s);
                try {
                    JSONObject object = new JSONObject(s);
                    // A missing "error" object throws JSONException, which shows the empty panel.
                    JSONObject errorObj = object.getJSONObject("error");
                    if (errorObj.getInt("returnCode") == 0) {
                        Gson gson = new Gson();
                        // Gson re-reads the whole reply into TenantCoupon after org.json has
                        // checked the return code.
                        TenantCoupon tenantCoupon = gson.fromJson(s.toString(), TenantCoupon.class);

                        // 0未使用 1已使用 2加过期
                        if (tv_unUsedNum != null && tv_beanUsedNum != null && tv_expiredNum != null) {
                            tv_unUsedNum.setText("(" + tenantCoupon.getData().getNo_use_count() + ")");
                            tv_beanUsedNum.setText("(" + tenantCoupon.getData().getUsed_count() + ")");
                            tv_expiredNum.setText("(" + tenantCoupon.getData().getOver() + ")");
                        }
                        list = (ArrayList<TenantCoupon.DataTenantCoupon.CouponDataBean>) tenantCoupon.getData().getCoupon_data();
                        // A null or empty coupon list is shown the same as a failure.
                        if (list != null && list.size() > 0) {
                            linear_noCoupon.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                            // A new adapter is built for each response.
                            adapter = new TenantCouponAdapter(context, list);
                            listview.setAdapter(adapter);
                        } else {
                            linear_noCoupon.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        }
                    } else {
                        linear_noCoupon.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    linear_noCoupon.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                linear_noCoupon.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                LogUtil.logE("=====onFinished");
                UIUtils.closeDialog();
            }
        });

    }
}
