/*
 * Loads the reason a house listing was rejected and shows it in the view. getData switches the
 * view to loading and requests the reason for a house id. Every callback path then calls
 * stopLoading; success passes the text to refreshView and failure shows the message as a long
 * toast.
 */
package com.torvivel.presenter.house;

import android.content.Context;

import com.torvivel.api.TangApis;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseRejectReasonView;
import com.torvivel.utils.ToastUtils;

import org.json.JSONObject;

public class HouseHouseRejectReasonPresenter extends BasePresenter implements IHouseRejectReasonPresenter{

    /**
     * Request code sent with getRejectReason; onSuccess does not check it.
     */
    private int SUCCESS = 10 ;
    private IHouseRejectReasonView iHouseRejectReasonView;
    private Context context;
    public HouseHouseRejectReasonPresenter(IHouseRejectReasonView iHouseRejectReasonView, Context context) {
        this.iHouseRejectReasonView = iHouseRejectReasonView;
        this.context = context;
    }

    @Override
    public void getData(String houseId) {
        iHouseRejectReasonView.loading();
        TangApis.getRejectReason(houseId,SUCCESS,this);

    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action,value);
        iHouseRejectReasonView.stopLoading();
        // The reason is read from the key reson inside data; optString does not throw when that
        // key is absent.
        String reason = value.optJSONObject("data").optString("reson");
        iHouseRejectReasonView.refreshView(reason);
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action,msg);
        iHouseRejectReasonView.stopLoading();
        ToastUtils.showLong(context,msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        // Connection failures only end the loading state here, with no message shown by this
        // class.
        iHouseRejectReasonView.stopLoading();
        super.onLinkedFailed(action);
    }
}
