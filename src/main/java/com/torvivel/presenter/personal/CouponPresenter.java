/*
 * Loads a user's coupons for one status and page through TangApis, passing itself as the callback,
 * and hands the result to the coupon view. getmyCoupon must run before any callback, because it
 * stores the status that onSuccess and onLinkedFailed compare against "0". In those two paths the
 * loading animation is shown and hidden only for that status. A successful response yields three
 * counts and a list of TenantCoupon objects, delivered together through setData. onDestroy drops
 * the view and context, so later callbacks that check for null skip the view.
 */
package com.torvivel.presenter.personal;

import android.content.Context;

import com.torvivel.api.TangApis;
import com.torvivel.entity.TenantCoupon;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.fragment.personal.ICouponFView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponPresenter extends BasePresenter implements ICouponPresenter {
    private Context context;
    private ICouponFView iCouponFView;
    private int code = 100;
    private ArrayList<TenantCoupon> list;
    /**
     * Holds the unuse, used and invalid counts from the response data at indexes 0, 1 and 2,
     * overwritten by each response.
     */
    private String[] count = new String[3];
    private String status;

    public CouponPresenter(Context context, ICouponFView iCouponFView) {
        this.context = context;
        this.iCouponFView = iCouponFView;
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        if (iCouponFView == null) return;
        iCouponFView.error(msg,action);
        iCouponFView.disLoadAnim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.iCouponFView=null;
        this.context=null;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);

        if (status.equals("0")&&iCouponFView!=null) {
            iCouponFView.disLoadAnim();
        }
        try {
            JSONObject ja = value.getJSONObject("data");
            count[0] = ja.getString("unuse");
            count[1] = ja.getString("used");
            count[2] = ja.getString("invalid");
            if (value.getJSONObject("pageInfo").getJSONArray("list")!=null) {
                // A fresh list is built per response, so each setData call carries only this
                // response's coupons.
                list=new ArrayList<>();
                JSONArray jsonArray = value.getJSONObject("pageInfo").getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    TenantCoupon coupon=new TenantCoupon();
                    coupon=TenantCoupon.fromJson(jsonArray.getJSONObject(i));
                    list.add(coupon);
                }
            }
            iCouponFView.setData(list,count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        if (iCouponFView == null) return;
        if (status.equals("0")) {
            iCouponFView.disLoadAnim();
        }
        iCouponFView.error("",action);
    }

    @Override
    public void getmyCoupon(String uid, String status, int pageNum, int pageSize) {
        this.status=status;
        if (status.equals("0")) {
            iCouponFView.showLoadAnim();
        }
        TangApis.getmyCoupon(uid,status,pageNum,pageSize,code,this);
    }
}
