/*
 * Loads one host order's details and sends the host's confirm and refund-confirm operations.
 * Results arrive through BasePresenter's onSuccess, onFaile and onLinkedFailed, keyed by the
 * action code passed to TangApis. Each request shows the loading animation and each of these
 * callbacks hides it. A successful operation posts message 11 to the Handler given through
 * setHandler, so that handler must be set before an operation can succeed.
 */
package com.torvivel.presenter.travel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.TravelMasterOrderDetailsInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.travel.ITravelMasterOrderDetailsView;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelMasterOrderDetailsPresenter extends BasePresenter implements ITravelMasterOrderDetailsPresenter {
    private ITravelMasterOrderDetailsView iTravelMasterOrderDetailsView;//view
    private Context context;//用于加载资源
    /**
     * Action codes echoed back into the callbacks to tell the three requests apart; only their
     * distinctness matters.
     */
    private final int TMOD = 1000;//房东订单详情
    private final int TORDERCONFIRM = 1001;//房东订单执行
    private final int TORDERREFUNDCONFIRM = 1002;//退款房东确认
    //消息处理
    private Handler handler;
    public TravelMasterOrderDetailsPresenter(Context context,ITravelMasterOrderDetailsView iTravelMasterOrderDetailsView){
        this.context = context;
        this.iTravelMasterOrderDetailsView = iTravelMasterOrderDetailsView;
    }

    /**
     * 获取房东订单详情
     * @param oid 订单编号
     */
    @Override
    public void getTravelMasterOrderDetails(String oid,String type){
        iTravelMasterOrderDetailsView.showLoadAnim();
        TangApis.getTravelMasterOrderDetails(oid, type, TMOD, this);
    }

    /**
     * 房东订单操作
     * @param oid 订单编号
     */
    @Override
    public void torderconfirm(String oid,String opt){
        iTravelMasterOrderDetailsView.showLoadAnim();
        TangApis.orderdetailsb(oid, opt, TORDERCONFIRM, this);

    }

    /**
     * 设置消息处理对象
     * @param handler
     */
    public void setHandler(Handler handler){
        // What message 11 does is decided by the receiver of this handler; this presenter only
        // sends it.
        this.handler = handler;
    }

    /**
     * 房东退款操作
     * @param oid 订单编号
     */
    @Override
    public void torderrefundconfirm(String oid,String opt){
        iTravelMasterOrderDetailsView.showLoadAnim();
        TangApis.refundconfirm(oid, opt, TORDERREFUNDCONFIRM, this);

    }
    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iTravelMasterOrderDetailsView.disLoadAnim();
        try {
            Gson gson = new Gson();
            switch (action){
                case TMOD://房东订单详情
                    // Only the data object is mapped into the details entity; its code field is
                    // not examined on this path.
                    TravelMasterOrderDetailsInfo travelMasterOrderDetailsInfo = gson.fromJson(value.getJSONObject("data").toString(),TravelMasterOrderDetailsInfo.class);
                    iTravelMasterOrderDetailsView.setData(travelMasterOrderDetailsInfo);
                    break;
                case TORDERCONFIRM://房东订单执行
                // Both operations share one branch: code 0 shows the same success text and posts
                // message 11, and any other code shows the network error text.
                case TORDERREFUNDCONFIRM://退款房东确认
                    if (value.getInt("code") == 0) {
                        Toast.makeText(context, R.string.successful_cancel_order, Toast.LENGTH_SHORT).show();
                        Message message = Message.obtain();
                        message.what = 11;
                        handler.sendMessage(message);
                    } else {
                        Toast.makeText(context, R.string.network_Eception, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iTravelMasterOrderDetailsView.disLoadAnim();
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iTravelMasterOrderDetailsView.disLoadAnim();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the context and view so that this presenter no longer holds the destroyed
        // screen.
        if(context != null){
            context = null;
        }
        if(iTravelMasterOrderDetailsView != null){
            iTravelMasterOrderDetailsView = null;
        }
    }
}
