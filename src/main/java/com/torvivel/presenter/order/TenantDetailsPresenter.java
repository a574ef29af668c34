/*
 * Drives a tenant's order detail screen: loading details, asking whether a refund is allowed,
 * requesting a refund, cancelling and paying. Each request method shows the loading animation and
 * calls TangApis with its own event code. onSuccess, onFaile and onLinkedFailed switch on that
 * code to choose the view callback. Payment starts in payPopupWindow, which stores the order in
 * detailData and records the chosen provider in pay_type. On confirmation it either pays at once
 * for real-time orders or first sends the code_ispay request, whose success calls payOrder.
 * payOrder relies on detailData and the popup that payPopupWindow creates.
 */
package com.torvivel.presenter.order;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.TenantDetail;
import com.torvivel.pay.alipay.payAlipay;
import com.torvivel.pay.payUtils;
import com.torvivel.pay.wxpay.payWx;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.order.ITenantDetailsView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description： 订单详情
 */

public class TenantDetailsPresenter extends BasePresenter implements ITenantDetailsPresenter {

    private Context context;
    private ITenantDetailsView iTenantDetailsView;
    //退款
    private final int code_refund = 1000;
    //取消
    private final int code_cancel = 1001;
    //获取获得订单详情
    private final int code_details = 1002;
    //支付之前判断是否有订单未支付
    private final int code_ispay = 1003;
    //判断是否可以退款
    private final int code_refundRule = 1004;
    //支付方式 默认支付宝
    private int pay_type = 1;

    /**
     * Created in payPopupWindow and dismissed at the end of payOrder, so payOrder only works after
     * the popup has been shown.
     */
    private PopupWindow popupWindow;
    private TextView tv_alipy;
    private TextView tv_weixin;
    private TextView tv_stup;

    /**
     * Set both by a successful details load and by payPopupWindow. payOrder reads the amount,
     * order number, title, stay times and order id from it.
     */
    private TenantDetail detailData;

    public TenantDetailsPresenter(Context context, ITenantDetailsView iTenantDetailsView) {
        this.context = context;
        this.iTenantDetailsView = iTenantDetailsView;

    }


    @Override
    public void onSuccess(int event, final JSONObject json) {
        super.onSuccess(event, json);
        // The spinner is hidden before dispatch, so every successful event clears it, including
        // ones no case matches.
        iTenantDetailsView.disLoadAnim();
        switch (event) {
            case code_details: //详情数据
                try {
                    // The "data" object is turned back into text and parsed with Gson. On
                    // JSONException the stack trace is printed, detailData keeps its old value and
                    // the view gets no callback.
                    JSONObject detailObject = json.getJSONObject("data");
                    Gson gson = new Gson();
                    detailData = gson.fromJson(detailObject.toString(), TenantDetail.class);
                    iTenantDetailsView.detailsSuccess(detailData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case code_ispay:  //支付
                // The server accepted a non-real-time order for payment. payOrder uses the
                // pay_type chosen in the popup, so the popup must still be open.
                payOrder();
                break;
            case code_cancel: //取消订单
                iTenantDetailsView.cancelSuccess(0);
                break;
            case code_refund: // 申请退款
                iTenantDetailsView.refund(0);
                break;
            case code_refundRule: //查询是否可以退款
                try {
                    JSONObject data = json.getJSONObject("data");
                    // The reply's data object has an int refundRule and a string refundMoney, and
                    // both go to the view unchanged. A missing key throws, and only the stack
                    // trace is printed.
                    int refundRule = data.getInt("refundRule");
                    String refundMoney = data.getString("refundMoney");
                    iTenantDetailsView.refundRule(refundRule, refundMoney);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void payOrder() {
        // pay_type 1 launches Alipay with the online amount, order number and house title.
        // pay_type 2 launches WeChat Pay with only the order number and title. Any other value
        // launches nothing, but the order is still recorded below.
        switch (pay_type) {
            case 1:
                payAlipay payAlipay = new payAlipay(context, context.getResources());
                payAlipay.payAlipay(detailData.getOnLineAmount(), detailData.getOrderNum(), detailData.getHouseTitle(), "1");
                break;
            case 2:
                payWx payWx = new payWx(context);
                payWx.payWx(detailData.getOrderNum(), detailData.getHouseTitle(), "1");
                break;
        }
        // After a payment is launched, the order number, title, check-in and check-out times and
        // order id are written to the private "paySucced" preferences. commit writes them
        // synchronously before the popup closes.
        payUtils.setFlagSp(context,1000);
        SharedPreferences sp = context.getSharedPreferences("paySucced",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("order_num", detailData.getOrderNum());
        editor.putString("order_name",detailData.getHouseTitle());
        editor.putLong("in_time", detailData.getInTime());
        editor.putLong("out_time", detailData.getOutTime());
        editor.putString("order_id", detailData.getOrderId());
        editor.commit();
        // Resets the choice to Alipay so the next popup starts from the default.
        pay_type = 1;
        // Dismissing triggers the listener set in payPopupWindow, which restores the window alpha
        // to 1.
        popupWindow.dismiss();
    }

    @Override
    public void onFaile(int event, String msg, int code) {
        super.onFaile(event, msg);
        iTenantDetailsView.disLoadAnim();
        switch (event) {
            case code_details:
                // A details failure swaps the screen for the error view. The other events only
                // pass a message and the event code to error.
                iTenantDetailsView.errorView();
                break;
            case code_refund:
                iTenantDetailsView.error(msg, event);

                break;
            case code_cancel:
                iTenantDetailsView.error(msg, event);
                break;
            case code_ispay:
                if (code == 60040) {
                    iTenantDetailsView.error(context.getResources().getString(R.string.tenant_nopay), event);
                } else {
                    iTenantDetailsView.error(context.getResources().getString(R.string.network_busy), event);
                }
                break;
            case code_refundRule:
                iTenantDetailsView.error(context.getResources().getString(R.string.network_busy), event);
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iTenantDetailsView = null;
        context = null;
    }

    @Override
    public void onLinkedFailed(int event) {
        super.onLinkedFailed(event);
        iTenantDetailsView.disLoadAnim();
        // On connection loss, only details and refundRule give the user feedback. Refund, cancel
        // and ispay only hide the spinner.
        if (event == code_details) {
            iTenantDetailsView.errorView();
        }
        switch (event){
            case code_refundRule:
                iTenantDetailsView.error(context.getResources().getString(R.string.network_busy), event);
                break;
        }
    }

    @Override
    public void refund(String oid) {
        iTenantDetailsView.showLoadAnim();
        TangApis.refund(oid, code_refund, this);

    }

    @Override
    public void refundRule(String oid) {
        iTenantDetailsView.showLoadAnim();
        TangApis.refundrule(oid, code_refundRule, this);
    }

    @Override
    public void cancel(String oid) {
        iTenantDetailsView.showLoadAnim();
        TangApis.cancel(oid, code_cancel, this);
    }

    @Override
    public void details(String oid, String uid) {
        iTenantDetailsView.showLoadAnim();
        TangApis.details(oid, uid, code_details, this);
    }

    /**
     * Shows the payment sheet at the bottom of the window that holds button and dims the activity
     * to 0.75 until the sheet is dismissed. The text views are stored in fields so the row
     * listeners can swap their check images.
     */
    public void payPopupWindow(Button button, TenantDetail data) {
        detailData = data;
        View view = View.inflate(context, R.layout.popupwindow_pay, null);
        RelativeLayout re_alipy = (RelativeLayout) view.findViewById(R.id.re_alipy);
        RelativeLayout re_weixin = (RelativeLayout) view.findViewById(R.id.re_weixin);
        TextView tv_total = (TextView) view.findViewById(R.id.tv_pay_total);
        tv_stup = (TextView) view.findViewById(R.id.tv_stup);
        tv_alipy = (TextView) view.findViewById(R.id.tv_alipy_check);
        tv_weixin = (TextView) view.findViewById(R.id.tv_weixin_check);
        tv_total.setText("¥" + detailData.getOnLineAmount());
        // Full width, height fitting the content, and focusable so it takes input while shown.
        popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.main_menu_animstyle);
        popupWindow.showAtLocation(button, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.75f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
        re_alipy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a row sets pay_type (1 Alipay, 2 WeChat Pay) and moves the checked image
                // to that row's indicator.
                pay_type = 1;
                tv_alipy.setBackgroundResource(R.mipmap.img_check);
                tv_weixin.setBackgroundResource(R.mipmap.img_check_no);
            }
        });
        re_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_type = 2;
                tv_alipy.setBackgroundResource(R.mipmap.img_check_no);
                tv_weixin.setBackgroundResource(R.mipmap.img_check);
            }
        });
        tv_stup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the order is not real-time, payOrder runs only after the ispay reply
                // succeeds. An ispay failure shows an error and leaves the popup open.
                if (detailData.isRealtime()) {   //实时订单直接支付
                    payOrder();
                } else {  //否则先向服务端确认能否支付
                    iTenantDetailsView.showLoadAnim();
                    TangApis.ispay(detailData.getOrderId(), code_ispay, TenantDetailsPresenter.this);
                }
            }
        });
    }


    /**
     * Casts context to Activity, so the presenter must be built with an Activity context. The
     * alpha applies to the whole window behind the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

}
