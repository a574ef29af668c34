/*
 * Drives the add/change collection-account screen: accountInfo loads the saved account to prefill
 * the form, and addAccount submits a new one, both through TangApis with this presenter as the
 * callback. Both requests use the same action code, so the accountInfo flag, set by whichever
 * request was started last, decides how each callback treats the response. Loading fails silently,
 * while adding shows and hides a loading animation and reports errors to the view.
 */
package com.torvivel.presenter.order;

import android.content.Context;

import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.order.ILandlordAddAccountView;
import com.torvivel.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LandlordAddAccountPresenter extends BasePresenter implements
        ILandlordAddAccountPresenter {
    private ILandlordAddAccountView iLandlordAddAccountView;
    private Context context;
    /**
     * Shared action code for both requests; the callbacks tell them apart by the accountInfo flag,
     * not by action.
     */
    private int code = 100;
    private int type = 0;
    /**
     * True after accountInfo, false after addAccount; a late response is handled in the mode of
     * the most recent request.
     */
    private boolean accountInfo = false;

    public LandlordAddAccountPresenter(Context context, ILandlordAddAccountView iLandlordAddAccountView) {
        this.context = context;
        this.iLandlordAddAccountView = iLandlordAddAccountView;
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        if (!accountInfo){
            iLandlordAddAccountView.disLoadAnim();
            iLandlordAddAccountView.error(msg, action);
        }

    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action,value);
        LogUtils.e("===accountInfo" + value.toString());
        // Loading mode: a missing data.accountNumber, name or mobile throws JSONException, and the
        // form is left unfilled.
        if (accountInfo){
            try {
                JSONObject jsonObject = value.getJSONObject("data");
                String alipay = jsonObject.getString("accountNumber");
                String name = jsonObject.getString("name");
                String mobile = jsonObject.getString("mobile");
                iLandlordAddAccountView.accountInfo(alipay, name, mobile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            iLandlordAddAccountView.disLoadAnim();
            iLandlordAddAccountView.onSuccess(true);
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        if (!accountInfo){
            iLandlordAddAccountView.error(context.getResources().getString(R.string.loadding), 0);
            iLandlordAddAccountView.disLoadAnim();
        }

    }

    @Override
    public void accountInfo(String uid) {
        // Set before the request so the callback runs in loading mode.
        accountInfo = true;
        TangApis.accountInfo(uid, code, this);
    }

    @Override
    public void addAccount(String uid, String accountNumber, String type,
            String name, String mobile, String verify) {
        accountInfo = false;
        iLandlordAddAccountView.showLoadAnim();
        TangApis.addAccount(uid, accountNumber, type, name, mobile, verify, code, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
        iLandlordAddAccountView = null;

    }
}
