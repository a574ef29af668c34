/*
 * Loads a travel master's order details and sends completion or refund confirmations. Each request
 * shows the loading animation and passes an action code to TangApis. BasePresenter later calls
 * back with that code, and onSuccess, onFaile and onLinkedFailed all hide the animation. After a
 * confirmation succeeds, the class posts a message to a handler supplied from outside. setHandler
 * must therefore be called before any confirm response arrives.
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

public class TravelMasterOrderDetailsPresonal extends BasePresenter implements ITravelMasterOrderDetailsPresonal {
    private Context context;
    private ITravelMasterOrderDetailsView iTravelMasterOrderDetailsView;
    /**
     * Supplied through setHandler; it receives a message with what 11 after a successful
     * confirmation.
     */
    private Handler handler;
    //获取服务师订单详情
    private final int TMOD=1000;
    //取消订单确认
    private final int TORDERREFUNDCONFIRM=1002;
    //完成订单确认
    private final int TORDERCONFIRM=1001;
    public TravelMasterOrderDetailsPresonal(Context context,ITravelMasterOrderDetailsView iTravelMasterOrderDetailsView) {
        this.context = context;
        this.iTravelMasterOrderDetailsView = iTravelMasterOrderDetailsView;
    }

    @Override
    public void getTravelMasterOrderDetails(String oid, String type) {
        iTravelMasterOrderDetailsView.showLoadAnim();
        TangApis.getTravelMasterOrderDetails(oid,type,TMOD,this);
    }

    @Override
    public void torderconfirm(String oid, String opt) {
        iTravelMasterOrderDetailsView.showLoadAnim();
        // Completion confirmation uses the orderdetailsb endpoint under the TORDERCONFIRM code.
        TangApis.orderdetailsb(oid,opt,TORDERCONFIRM,this);
    }

    public void setHandler(Handler handler){
        this.handler=handler;
    }


    @Override
    public void torderrefundconfirm(String oid, String opt) {
        iTravelMasterOrderDetailsView.showLoadAnim();
        TangApis.refundconfirm(oid,opt,TORDERREFUNDCONFIRM,this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        // The animation is hidden before parsing, so it also disappears when parsing fails.
        super.onSuccess(action, value);
        iTravelMasterOrderDetailsView.disLoadAnim();
        try {
            Gson gson=new Gson();
            switch (action){
                //获取服务师订单详情
                case TMOD:
                    // If the "data" object is missing, getJSONObject throws, the catch shows the
                    // network error toast, and setData is not called.
                    TravelMasterOrderDetailsInfo travelMasterOrderDetailsInfo=gson.fromJson(value.getJSONObject("data").toString(), TravelMasterOrderDetailsInfo.class);
                    iTravelMasterOrderDetailsView.setData(travelMasterOrderDetailsInfo);
                    break;
                //取消订单确认
                case TORDERREFUNDCONFIRM:
                //完成订单确认
                case TORDERCONFIRM:
                    // A code of 0 is success; any other value shows the network error toast.
                    // getInt throws when code is missing or not numeric.
                    if (value.getInt("code")==0){
                        Toast.makeText(context, R.string.successful_cancel_order, Toast.LENGTH_SHORT).show();
                        Message message=Message.obtain();
                        message.what=11;
                        handler.sendMessage(message);
                    }else {
                        Toast.makeText(context, R.string.network_Eception, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.network_Eception, Toast.LENGTH_SHORT).show();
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
}
