/*
 * Fetches the coupons a tenant can apply to an order and hands them to the view as two lists.
 * coupon shows the loading animation and sends the request, and the BasePresenter callbacks bring
 * the reply back here. onSuccess fills the expired and unused lists from the "data" array. The
 * failure and connection-loss callbacks hide the animation and report onFailure. onDestroy drops
 * the view and context references.
 */
package com.torvivel.presenter.order;

import android.content.Context;

import com.torvivel.api.TangApis;
import com.torvivel.entity.TenantUseCoupon;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.order.ITenantCouponUseView;
import com.torvivel.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 可用优惠卷
 */
public class TenantCouponUsePresenter extends BasePresenter implements ITenantCouponUsePresenter {
    private Context context;
    private ITenantCouponUseView iTenantCouponUseView;
    /**
     * Event code sent with each request. No callback here checks the event, so every reply is read
     * as a coupon list.
     */
    private int code = 100;

    /**
     * Both lists live as long as the presenter, and each successful response refills them.
     */
    private ArrayList<TenantUseCoupon> listUnUsed = new ArrayList<>();
    private ArrayList<TenantUseCoupon> listExpired = new ArrayList<>();

    public TenantCouponUsePresenter(Context context, ITenantCouponUseView iTenantCouponUseView) {
        this.context = context;
        this.iTenantCouponUseView = iTenantCouponUseView;
    }

    @Override
    public void onFaile(int event, String msg) {
        super.onFaile(event, msg);
        iTenantCouponUseView.onFailure();
        iTenantCouponUseView.disLoadAnim();
    }

    @Override
    public void onSuccess(int event, JSONObject json) {
        iTenantCouponUseView.disLoadAnim();
        super.onSuccess(event, json);
        try {
            // If "data" is empty, the view gets onFailure.
            if (!StringUtils.isEmpty(json.getString("data"))){
                JSONArray array = json.getJSONArray("data");
                if (array != null && array.length() > 0){
                    // "data" must hold two inner arrays: index 0 has expired coupons and index 1
                    // has unused ones. With only one inner array, getJSONArray(1) throws, and the
                    // catch reports onFailure.
                    JSONArray array_expired = array.getJSONArray(0);
                    JSONArray array_unused = array.getJSONArray(1);
                    // Both inner arrays are read before anything is cleared, so a reply missing
                    // either one leaves the previous list contents untouched.
                    listExpired.clear();
                    listUnUsed.clear();
                    for (int i = 0;i < array_expired.length();i++){
                        TenantUseCoupon tenantUseCoupon = TenantUseCoupon.fromJson(array_expired.getJSONObject(i));
                        listExpired.add(tenantUseCoupon);
                    }

                    for (int i = 0; i < array_unused.length();i++){
                        TenantUseCoupon tenantUseCoupon = TenantUseCoupon.fromJson(array_unused.getJSONObject(i));
                        listUnUsed.add(tenantUseCoupon);
                    }

                    // The view receives the presenter's own list objects, and the next successful
                    // response clears and refills them.
                    iTenantCouponUseView.setData(listUnUsed,listExpired);
                }else {
                    iTenantCouponUseView.onFailure();
                }
            }else {
                iTenantCouponUseView.onFailure();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            iTenantCouponUseView.onFailure();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iTenantCouponUseView = null;
        context = null;
    }

    @Override
    public void onLinkedFailed(int event) {
        super.onLinkedFailed(event);
        iTenantCouponUseView.disLoadAnim();
        iTenantCouponUseView.onFailure();
    }

    @Override
    public void coupon(String uid, double total, String type) {
        // The matching disLoadAnim runs in whichever callback answers this request: success,
        // failure or connection loss.
        iTenantCouponUseView.showLoadAnim();
        TangApis.couponGetlist(uid,total,type,code,this);
    }
}
