/*
 * Backs the withdrawal screen with three requests, each tagged with its own action code:
 * accountInfo loads the saved account and withdrawable amount, submitInfo applies for a
 * withdrawal, and uploadInfo sends payee details. onSuccess branches on the action code to fill
 * the form or report success. Every failure shows the same cash_error string instead of the server
 * message. accountInfo and uploadInfo show the loading animation and submitInfo does not, yet
 * every callback hides it.
 */
package com.torvivel.presenter.order;

import android.content.Context;

import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.order.ILandlordCashView;

import org.json.JSONException;
import org.json.JSONObject;

public class LandlordCashPersenter extends BasePresenter implements ILandlordCashPersenter {
    private ILandlordCashView iLandlordCashView;
    private Context context;
    /**
     * Action codes: CODE for account info, CODE_SUBMIT for applyDeposit, UPLOADINFO for
     * uploadInfo; onSuccess relies on them being distinct.
     */
    private int CODE = 100;
    private int CODE_SUBMIT = 1001;
    private int UPLOADINFO = 101;

    public LandlordCashPersenter(Context context, ILandlordCashView iLandlordCashView) {
        this.context = context;
        this.iLandlordCashView = iLandlordCashView;
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iLandlordCashView.disLoadAnim();
        // The server message msg is replaced by cash_error, while action is still passed through.
        iLandlordCashView.error(context.getResources().getString(R.string.cash_error), action);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iLandlordCashView.disLoadAnim();
        if (action == CODE) {
            try {
                JSONObject js = value.getJSONObject("data");
                String alipay = js.getString("accountNumber");
                String name = js.getString("name");
                String mobile = js.getString("mobile");
                String canWithdrawalsMoney = js.getString("canWithdrawalsMoney");
                iLandlordCashView.checkSuccess(alipay, name, mobile, canWithdrawalsMoney);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action == CODE_SUBMIT) {
            // Deposit success is reported on any successful callback, without reading the body.
            iLandlordCashView.addSuccess(true);
        } else if (action == UPLOADINFO) {
            try {
                // An upload counts as success only when the body's code is 0; any other code gives
                // the view no callback at all.
                int code = value.getInt("code");
                if (code == 0) {
                    iLandlordCashView.addSuccess(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // A connection failure only hides the animation, and no error reaches the view.
        iLandlordCashView.disLoadAnim();
    }

    @Override
    public void submitInfo(String token, String applyMoney, String type, String phone, String code, String pay, String payName) {
        TangApis.applyDeposit(token, applyMoney, type, phone, code, pay, payName, CODE_SUBMIT, this);
    }

    @Override
    public void uploadInfo(String token, String applyMoney, String type, String uploadPhone, String uploadPayName, String uploadNumberAccount, String uploadName, String uploadNation) {
        iLandlordCashView.showLoadAnim();
        TangApis.uploadInfo(token, applyMoney, type, uploadPhone, uploadPayName, uploadNumberAccount, uploadName, uploadNation, UPLOADINFO, this);
    }

    @Override
    public void accountInfo(String uid) {
        iLandlordCashView.showLoadAnim();
        TangApis.accountInfo(uid, CODE, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iLandlordCashView = null;
        context = null;
    }
}
