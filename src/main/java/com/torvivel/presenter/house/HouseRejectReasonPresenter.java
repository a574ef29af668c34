/*
 * Fetches the rejection reason for a house and shows it in the view, with a loading indicator
 * around the request. getData starts the indicator and sends the request with this presenter as
 * its callback. Each of the three callbacks stops the indicator, and only onSuccess passes text to
 * the view.
 */
package com.torvivel.presenter.house;

import android.content.Context;

import com.torvivel.api.TangApis;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseRejectReasonView;
import com.torvivel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseRejectReasonPresenter extends BasePresenter implements IHouseRejectReasonPresenter {
    private IHouseRejectReasonView iHouseRejectReasonView;
    /**
     * Action code sent with the request; onSuccess does not check it, so any successful reply is
     * read as the reason.
     */
    private int SUCCESS = 10;
    private Context context;

    public HouseRejectReasonPresenter(IHouseRejectReasonView iHouseRejectReasonView,
            Context context) {
        this.iHouseRejectReasonView = iHouseRejectReasonView;
        this.context = context;
    }

    @Override
    public void getData(String houseId) {
        iHouseRejectReasonView.loading();
        TangApis.getRejectReason(houseId, SUCCESS, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iHouseRejectReasonView.stopLoading();
        try {
            JSONObject object = value.getJSONObject("data");
            String content;
             // optString gives an empty string when "reson" is absent, so the view then shows ""
             // and no error.
             content = object.optString("reson");
            iHouseRejectReasonView.refreshView(content);
        } catch (JSONException e) {
            // A reply without a "data" object is only printed; the view keeps its earlier content.
            e.printStackTrace();
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iHouseRejectReasonView.stopLoading();
        ToastUtils.showLong(context, msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iHouseRejectReasonView.stopLoading();
    }
}
