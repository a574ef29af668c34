/*
 * Loads one page of a landlord's orders through TangApis.landlordlist and turns pageInfo.list into
 * LandlordOrder objects for the view. landlordlist shows the loading animation, and the success,
 * failure and connection-failure callbacks each hide it. Failures pass the server message and
 * action to the view, while connection failures pass nothing beyond hiding the animation. Each
 * response builds a new list of its own.
 */
package com.torvivel.presenter.order;

import android.content.Context;

import com.torvivel.api.TangApis;
import com.torvivel.entity.LandlordOrder;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.fragment.order.ILandlordOrderView;
import com.torvivel.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房东订单种子获取实现逻辑
 */

public class LandlordOrderPresenter extends BasePresenter implements
        ILandlordOrderPresenter {
    private ILandlordOrderView iLandlordOrderView;
    private Context context;
    /**
     * Only action code used; the callbacks don't check action.
     */
    private int CODE_OREDER = 1000;

    public LandlordOrderPresenter(Context context,
            ILandlordOrderView iLandlordOrderView) {
        this.context = context;
        this.iLandlordOrderView = iLandlordOrderView;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // Hidden first so it clears even when parsing fails.
        iLandlordOrderView.disLoadAinm();
        LogUtils.e("===房东订单" + value.toString());
        JSONArray jsonArray = null;
        try {
            // A missing pageInfo or list throws JSONException, which the empty catch swallows, so
            // the view gets no orderSuccess call.
            if (value.getJSONObject("pageInfo").getJSONArray("list") != null) {
                ArrayList<LandlordOrder> landlordList = new ArrayList<>();
                jsonArray = value.getJSONObject("pageInfo").getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    LandlordOrder landlordOrder = LandlordOrder.fromJson((JSONObject) (jsonArray.get(i)));
                    landlordList.add(landlordOrder);
                }
                iLandlordOrderView.orderSuccess(landlordList);
            }

        } catch (JSONException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iLandlordOrderView = null;
        context = null;

    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iLandlordOrderView.disLoadAinm();
        iLandlordOrderView.error(msg, action);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iLandlordOrderView.disLoadAinm();
    }

    @Override
    public void landlordlist(String uid, int pageNum, int pageSize) {
        // The animation shown here is hidden by whichever callback arrives.
        iLandlordOrderView.showLoadAinm();
        TangApis.landlordlist(uid, pageNum, pageSize, CODE_OREDER, this);
    }
}
