/*
 * Serves two landlord screens that share the same requests: a fragment view and a capital hub
 * view, and which one is set depends on the constructor used. accountInfo fetches account totals
 * under CODE and getLandlorInfo fetches profile info under REQUEST_INFO, and onSuccess branches on
 * that action code. Account totals go to whichever view is present, with the hub view also
 * receiving the withdrawable amount, while profile info goes to the fragment view. Errors go to
 * the hub view when it is set, and otherwise to the fragment view.
 */
package com.torvivel.presenter.order;

import android.content.Context;

import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.fragment.ILandlordView;
import com.torvivel.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LandlordPersenter extends BasePresenter implements ILandlordPresenter {

    private ILandlordView iLandlordView;
    private com.torvivel.ui.activity.order.ILandlordView hubView;//资金主页（带可提现金额）
    private Context context;
    /**
     * Action codes that tell account totals from profile info in onSuccess.
     */
    private int CODE = 1000;
    private int REQUEST_INFO = 1001;

    /**
     * Fragment constructor: hubView stays null, so every callback goes to iLandlordView.
     */
    public LandlordPersenter(Context context, ILandlordView iLandlordView) {
        this.context = context;
        this.iLandlordView = iLandlordView;
    }

    /**
     * Hub constructor: iLandlordView stays null, and account totals and errors then go to hubView.
     */
    public LandlordPersenter(Context context, com.torvivel.ui.activity.order.ILandlordView hubView) {
        this.context = context;
        this.hubView = hubView;
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        (hubView != null ? hubView : iLandlordView).error(msg, action);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action,value);
        if (action == CODE) {
            try {
                JSONObject jsonObject = value.getJSONObject("data");
                // The data field outMoney is passed on as the total money; a missing key in this
                // block skips the view update.
                String totalMoney = jsonObject.getString("outMoney");
                String estimateIncome = jsonObject.getString("estimateIncome");
                boolean isBindingAlipay = jsonObject.getBoolean("bindingAlipay");
                if (hubView != null) {
                    // canWithdrawalsMoney is read only for the hub view, so a missing key fails
                    // only there.
                    hubView.accountInfo(totalMoney, estimateIncome, jsonObject.getString("canWithdrawalsMoney"), isBindingAlipay);
                } else {
                    iLandlordView.accountInfo(totalMoney, estimateIncome, isBindingAlipay);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action == REQUEST_INFO) {
            JSONObject jsonObject;
            try {
                jsonObject = value.getJSONObject("data");
                LogUtils.e(jsonObject.toString());
                String nickname = jsonObject.getString("nickname");
                String avatar = jsonObject.getString("avatar");
                String defaultPayAccount = jsonObject.getString("defaultPayAccount");
                String defaultPayAccountType = jsonObject.getString("defaultPayAccountType");
                boolean hasHousePublished = jsonObject.getBoolean("hasHousePublished");
                iLandlordView.refreshInfo(nickname, avatar, defaultPayAccount, defaultPayAccountType, hasHousePublished);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iLandlordView = null;
        context = null;
    }

    @Override
    public void onLinkedFailed(int action) {
        // A connection failure shows the loadding string with action 0 on whichever view is
        // present.
        super.onLinkedFailed(action);
        (hubView != null ? hubView : iLandlordView).error(context.getResources().getString(R.string.loadding), 0);
    }

    @Override
    public void accountInfo(String uid) {
        TangApis.accountenchamentGet(uid, CODE, this);
    }

    @Override
    public void getLandlorInfo(String uid) {
        TangApis.getLandlorInfo(uid, REQUEST_INFO, this);
    }
}
