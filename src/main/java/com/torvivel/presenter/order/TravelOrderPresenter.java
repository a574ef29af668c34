/*
 * Loads one page of a user's travel orders and gives it to the view. travellist shows the loading
 * animation and requests the page. onSuccess hides the animation and parses pageInfo.list into
 * TravelOrderInfo objects with GsonUtil. Failures and connection loss only hide the animation.
 */
package com.torvivel.presenter.order;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvivel.api.TangApis;
import com.torvivel.entity.TravelOrderInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.order.ITravelOrderView;
import com.torvivel.utils.GsonUtil;
import com.torvivel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：旅行订单列表
 */

public class TravelOrderPresenter extends BasePresenter implements ITravelOrderPresenter {
    private Context context;
    private ITravelOrderView iTravelOrderView;
    /**
     * The only request this presenter sends, so onSuccess does not check the event.
     */
    private int CODE = 1000;

    public TravelOrderPresenter(Context context, ITravelOrderView iTravelOrderView) {
        this.context = context;
        this.iTravelOrderView = iTravelOrderView;

    }

    @Override
    public void travellist(String uid, String opt, int pageNum, int pageSize) {
        iTravelOrderView.showLoadAnim();
        TangApis.gettravellist(uid, opt, pageNum, pageSize, CODE, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
        iTravelOrderView = null;
    }

    @Override
    public void onSuccess(int event, JSONObject json) {
        super.onSuccess(event, json);
        LogUtils.e("wxf", "旅游订单" + json.toString());
        iTravelOrderView.disLoadAnim();
        try {
            ArrayList<TravelOrderInfo> travelOrderInfos = new ArrayList<TravelOrderInfo>();
            // The TypeToken keeps the element type List<TravelOrderInfo> at runtime, so Gson
            // builds TravelOrderInfo objects. The empty list made on the line above is replaced
            // here. If pageInfo or list is missing, the view gets nothing.
            travelOrderInfos = (ArrayList<TravelOrderInfo>) GsonUtil.parseJsonToList(json.getJSONObject("pageInfo").getJSONArray("list").toString(),new TypeToken<List<TravelOrderInfo>>(){}.getType());
            LogUtils.e("wxf","数据长度"+ travelOrderInfos.size());
            iTravelOrderView.tenantList(travelOrderInfos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFaile(int event, String msg) {
        // No message reaches the view, so a failed load looks the same as a load that is still
        // pending.
        super.onFaile(event, msg);
        iTravelOrderView.disLoadAnim();
    }

    @Override
    public void onLinkedFailed(int event) {
        super.onLinkedFailed(event);
        iTravelOrderView.disLoadAnim();
    }
}
