/*
 * Loads a landlord's order details and confirms or refuses the order through TangApis.
 * landlordDetails shows the loading animation and uses CODE_DETAILS, while affireOrder stores its
 * type in orderOpt and uses CODE. The callbacks treat CODE_DETAILS as the details request and any
 * other action as the confirm request. Details are parsed with Gson from the data object into a
 * LandlordDetail.
 */
package com.torvivel.presenter.order;

import android.content.Context;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.LandlordDetail;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.order.ILandlordDetailsView;
import com.torvivel.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房东订单详情页面
 */

public class LandlordDetailsPresenter extends BasePresenter implements ILandlordDetailsPresenter {
    private ILandlordDetailsView iLandlordDetailsView;
    private Context context;
    /**
     * Public; every action other than this one is treated as the confirm/refuse response.
     */
    public int CODE_DETAILS = 1000;
    private int CODE = 1001;
    /**
     * Last type passed to affireOrder; onLinkedFailed uses it to pick the toast text.
     */
    private int orderOpt;

    public LandlordDetailsPresenter(Context context, ILandlordDetailsView iLandlordDetailsView) {
        this.context = context;
        this.iLandlordDetailsView = iLandlordDetailsView;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);

        if (action == CODE_DETAILS) {
            iLandlordDetailsView.disLoadAinm();
            try {
                JSONObject jsonObject = value.getJSONObject("data");
                Gson gson = new Gson();
                LandlordDetail detailData = gson.fromJson(jsonObject.toString(), LandlordDetail.class);
                iLandlordDetailsView.setData(detailData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Confirm response: success is reported without reading the body.
            iLandlordDetailsView.affireSuccess(true);
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        if (action == CODE_DETAILS) {
            iLandlordDetailsView.disLoadAinm();
            iLandlordDetailsView.errorView();
        }
        // Runs for both requests, so a details failure shows both the error view and the message.
        iLandlordDetailsView.error(msg, action);

    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        if (action == CODE_DETAILS) {
            iLandlordDetailsView.disLoadAinm();
            iLandlordDetailsView.errorView();
        } else {
            // Type 11 gives the affrim_fault toast and 12 gives refuse_fault; any other type shows
            // no toast.
            if (orderOpt == 11) {
                ToastUtil.showToast(context.getResources().getString(R.string.affrim_fault));
            } else if (orderOpt == 12) {
                ToastUtil.showToast(context.getResources().getString(R.string.refuse_fault));
            }

        }
    }

    @Override
    public void affireOrder(String orderUid, int type) {
        // Stored before the request so a connection failure can pick its message.
        this.orderOpt = type;
        TangApis.landlordConfirm(orderUid, type, CODE, this);
    }

    @Override
    public void landlordDetails(String orderUid) {
        iLandlordDetailsView.showLoadAinm();
        TangApis.landlordDetails(orderUid, CODE_DETAILS, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iLandlordDetailsView = null;
        context = null;
    }
}
