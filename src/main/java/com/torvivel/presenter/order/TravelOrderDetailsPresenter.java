/*
 * Loads a travel order's details and sends its cancel and refund requests. getOrderDetails shows
 * the loading animation and requests under CODE. cleareorder and applyforrefund send CLEAR and
 * REFUND without showing it. onSuccess branches on the event: details are parsed from "data" into
 * TravelOrderDetailsInfo for the view, and cancel and refund show a toast before notifying the
 * view. Failures show a message only for refunds.
 */
package com.torvivel.presenter.order;

import android.content.Context;

import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.TravelOrderDetailsInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.order.ITravelOrderDetailsView;
import com.torvivel.utils.GsonUtil;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：旅行订单详情
 */

public class TravelOrderDetailsPresenter extends BasePresenter implements ITravelOrderDetailsPresenter{
    private Context context;
    private ITravelOrderDetailsView iTravelOrderDetailsView;
    /**
     * Event codes that the callbacks compare with == to tell the replies apart.
     */
    private int CODE=1000;
    private int CLEAR=1001;
    private int REFUND=1002;
    private int OBSOLETE=1003;


    public TravelOrderDetailsPresenter(Context context, ITravelOrderDetailsView iTravelOrderDetailsView) {
        this.context=context;
        this.iTravelOrderDetailsView=iTravelOrderDetailsView;
    }


    @Override
    public void getOrderDetails(String oid, String type) {
        iTravelOrderDetailsView.showLoadAnim();
        TangApis.getOrderDetails(oid,type,CODE,this);
    }

    @Override
    public void cleareorder(String oid) {
        TangApis.cleareorder(oid,CLEAR,this);
    }

    @Override
    public void applyforrefund(String oid) {
        TangApis.applyforrefund(oid,REFUND,this);
    }


    @Override
    public void onSuccess(int event, JSONObject json) {
        super.onSuccess(event, json);
        // This log runs for every event, not only refund replies.
        LogUtils.e("WXF","申请退款返回数据"+json.toString());
        iTravelOrderDetailsView.disLoadAnim();
        if (event==CODE){
            LogUtils.e("wxf","旅行订单详情的数据"+json.toString());
            try {
                // The "data" value is read as a string and parsed with GsonUtil. A JSONException
                // leaves the view without data.
                TravelOrderDetailsInfo travelOrderDetailsInfos = GsonUtil.parseJsonToBean(json.getString("data").toString(), TravelOrderDetailsInfo.class);
                iTravelOrderDetailsView.setData(travelOrderDetailsInfos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(event==CLEAR){
            LogUtils.e("wxf","取消订单返回结果"+json.toString());
            // The toast text comes from resources through context, so this needs the presenter not
            // yet destroyed.
            ToastUtil.showToast(context.getResources().getString(R.string.cancelsuccess));
            iTravelOrderDetailsView.Cancelsuccess();
        }else if(event==REFUND){
            ToastUtil.showToast(context.getResources().getString(R.string.successfulapplication));
            iTravelOrderDetailsView.Cancellationoforder();
        }
    }

    @Override
    public void onFaile(int event, String msg) {
        super.onFaile(event, msg);
        iTravelOrderDetailsView.disLoadAnim();
        if (event==REFUND){
            ToastUtil.showToast(msg);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        iTravelOrderDetailsView=null;
        context=null;
    }

    @Override
    public void onLinkedFailed(int event) {
        super.onLinkedFailed(event);
        // Connection loss shows no message for any event.
        iTravelOrderDetailsView.disLoadAnim();
    }
}
