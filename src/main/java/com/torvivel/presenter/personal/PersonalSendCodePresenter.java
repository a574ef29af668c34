/*
 * Requests an SMS verification code for a mobile number through TangApis and reports the outcome.
 * A success calls sendCode(true) on the view, and a failure shows a toast chosen by the reply
 * code.
 */
package com.torvivel.presenter.personal;

import android.content.Context;

import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.personal.IPersonalSendCodeView;
import com.torvivel.utils.MD5Util;
import com.torvivel.utils.ToastUtils;

import org.json.JSONObject;

public class PersonalSendCodePresenter extends BasePresenter implements IPersonalSenCodePresenter {

    private IPersonalSendCodeView iSendCodeFView;
    private Context context;

    public PersonalSendCodePresenter(IPersonalSendCodeView iSendCodeFView ,Context context){
        this.iSendCodeFView = iSendCodeFView;
        this.context = context;

    }

    /**
     * Every success action is treated as a sent code; this presenter only issues one request, with
     * action 0.
     */
    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iSendCodeFView.sendCode(true);
    }

    /**
     * Code 90005 selects the get_code_more text; every other code shows get_code_error.
     */
    @Override
    public void onFaile(int action, String msg, int code) {

        super.onFaile(action, msg);
      if(code == 90005){
          ToastUtils.showShort(context,  context.getResources().getString(R.string.get_code_more));
      }else{
          ToastUtils.showShort(context,  context.getResources().getString(R.string.get_code_error));
      }
    }

    /**
     * Only delegates, so a connection failure gives no toast and no view call.
     */
    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        }

    /**
     * The sign sent with the request is derived by MD5Util.encodeMobile from the same mobile and
     * type values.
     */
    @Override
    public void sendCode(String mobile, String type) {
        String sign = MD5Util.encodeMobile(mobile,type);
        TangApis.sendverify(mobile,type,sign,0,this);
    }

    /**
     * Clears both the view and the context references held by the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        iSendCodeFView = null;
        context = null;
    }
}
