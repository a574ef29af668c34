/*
 * Stores, before a payment starts, which kind of order is being paid, in the "Tg_payFlag"
 * preferences through setFlagSp. After a successful payment, paySuccess reads that flag back to
 * choose the next screen, and then resets it. The caller's own flag argument decides whether the
 * current Activity is finished or, for one branch, which screen opens. Failure and cancel only
 * show a toast, except that cancel with activityFlag also finishes the Activity. Any context
 * passed with activityFlag must be an Activity.
 */
package com.torvivel.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.torvivel.R;
import com.torvivel.eventBus.CommonEventBus;
import com.torvivel.ui.activity.TravelH5PaySuccessActivity;
import com.torvivel.ui.activity.order.TenantDetailsActivity;
import com.torvivel.ui.activity.order.TenantOrderPaySucceedActivity;
import com.torvivel.ui.activity.travel.TravelPaySuccessfulActivity;
import com.torvivel.utils.SharedPreferencesUtil;
import com.torvivel.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class payUtils {
    /**
     * The stored flag is one of these values; 0 means no payment kind is recorded, and paySuccess
     * then navigates nowhere.
     */
    public static final int houseFlag = 1000;
    public static final int activityFlag = 1001;//活动支付标志
    public static final int haigoFlag = 1002;
    public static final int houseOrderFlag = 1003;//房屋订单支付标志
    public static final int h5Flag = 1004;//H5 线路、门票订单支付标志，其 isflag 存于 orderId
    public static final String paySuccess = "paySucced";
    private final static String payFlag = "Tg_payFlag";
    private final static String Flag = "flag";
    /**
     * Preference key under which the order code string from setFlagSp is stored.
     */
    private final static String FlagTab = "orderId";

    public static void paySuccess(Context context, Resources resources,int FlagTab1) {
        SharedPreferences sp = context.getSharedPreferences(payFlag, 0);
        int flag = sp.getInt(Flag, 0);
        // The order code defaults to "" when setFlagSp was only ever called without one.
        String orderId = sp.getString(FlagTab, "");
        switch (flag) {
            case houseFlag:
                // Subscribers receive the "pay_success" event before the success screen starts.
                EventBus.getDefault().post(new CommonEventBus("pay_success", ""));
                Intent intent = new Intent(context, TenantOrderPaySucceedActivity.class);
                context.startActivity(intent);
                // FlagTab1 is the caller's flag, not the stored one; only activityFlag finishes
                // the calling Activity.
                if(FlagTab1==activityFlag){
                    ((Activity) context).finish();
                }
                break;
            case activityFlag://活动支付标志
            case haigoFlag:
                // Activity and haigo payments share this branch. A caller flag of houseFlag, as
                // payAlipay passes, opens the travel success screen. activityFlag instead saves
                // "PNG"="1001" and finishes. Any other caller flag does nothing.
                if(FlagTab1==houseFlag){
                    Intent intent2 = new Intent(context, TravelPaySuccessfulActivity.class);
                    context.startActivity(intent2);
                    ((Activity) context).finish();
                }
                if(FlagTab1==activityFlag){
                    SharedPreferencesUtil.saveString(context,"PNG","1001");
                    ((Activity) context).finish();
                }

                break;
            case houseOrderFlag://房屋订单支付标志
                Intent intent1 = new Intent(context, TenantDetailsActivity.class);
                intent1.putExtra("tenant_orderId", orderId);
                context.startActivity(intent1);
                if(FlagTab1==activityFlag){
                    ((Activity) context).finish();
                }
                break;
            case h5Flag:
                Intent intent3 = new Intent(context, TravelH5PaySuccessActivity.class);
                // The stored order code must be an integer string, so "2" gives extra
                // FlagSuccess=2; an unset or non-numeric code makes parseInt throw before clearSp
                // runs.
                intent3.putExtra("FlagSuccess", Integer.parseInt(orderId));
                context.startActivity(intent3);
                if(FlagTab1==activityFlag){
                    ((Activity) context).finish();
                }
                break;
            default:
                break;
        }
        // Only the flag is reset to 0, so a later success without a new setFlagSp shows no screen;
        // the stored order code is left in place.
        clearSp(context);
    }

    public static void payFailure(Context context, Resources resources) {
        ToastUtils.showShort(context.getApplicationContext(), resources.getString(R.string.pay_failure));
    }

    public static void payCancel(Context context, Resources resources,int FlagTab2) {
        ToastUtils.showShort(context.getApplicationContext(), resources.getString(R.string.pay_cancel));
        // The calling Activity is finished only when the caller flag is activityFlag.
        if(FlagTab2==activityFlag) {
            ((Activity) context).finish();
        }
    }

    /**
     * This overload writes only the flag, so any previously stored order code is kept and reused
     * by the house-order and H5 branches.
     */
    public static void setFlagSp(Context context, int value) {
        SharedPreferences sp = context.getSharedPreferences(payFlag, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(Flag, value);
        // commit writes synchronously, so the flag is saved before the payment flow starts.
        editor.commit();
    }

    public static void setFlagSp(Context context, int value, String orderPayCode) {
        SharedPreferences sp = context.getSharedPreferences(payFlag, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(Flag, value);
        editor.putString(FlagTab, orderPayCode);
        editor.commit();
    }

    /**
     * Resets the stored flag to 0 after a successful payment has been routed.
     */
    private static void clearSp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(payFlag, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(Flag, 0);
        editor.commit();
    }
}
