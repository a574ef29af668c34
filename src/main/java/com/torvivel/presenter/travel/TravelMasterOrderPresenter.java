/*
 * Lists a host's orders page by page and sends order-status and refund-confirm operations. Results
 * come back through BasePresenter callbacks, keyed by the action code given to TangApis. Each
 * request shows the loading animation, and every callback hides it. The list result goes to the
 * view as parsed entities, while each operation only shows a success or network-error toast.
 */
package com.torvivel.presenter.travel;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.TravelMasterOrderInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.fragment.travel.ITravelMasterOrderFView;
import com.torvivel.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelMasterOrderPresenter extends BasePresenter implements ITravelMasterOrderPresenter {
    private Context context;//用于加载资源
    /**
     * Distinct action codes passed to TangApis and switched on in onSuccess.
     */
    private final int STAY = 1000;//房东列表信息
    private final int ORDERDETAILSB = 1001;//房东订单设置订单状态
    private final int REFUNDCONFIRM = 1002;//退款申请操作
    private ITravelMasterOrderFView itravelmasterorderfview;//view
    public TravelMasterOrderPresenter(Context context, ITravelMasterOrderFView itravelmasterorderfview){
        this.context = context;
        this.itravelmasterorderfview = itravelmasterorderfview;
    }

    /**
     * 获取房租订单列表信息
     * @param page 页码
     */
    @Override
    public void getorderlist(String uid,String stype,int page,int pageSize){
        itravelmasterorderfview.showLoadAnim();
        // No paging state is kept here; the caller supplies page and pageSize on every call.
        TangApis.getorderlist(uid, stype, page, pageSize, STAY, this);
    }

    /**
     * 房东订单操作
     * @param oid 订单编号
     */
    @Override
    public void orderdetailsb(String oid,String opt){
        itravelmasterorderfview.showLoadAnim();
        TangApis.orderdetailsb(oid, opt, ORDERDETAILSB, this);
    }

    /**
     * 退款申请操作
     * @param oid 订单编号
     */
    @Override
    public void refundconfirm(String oid,String opt){
        itravelmasterorderfview.showLoadAnim();
        TangApis.refundconfirm(oid, opt, REFUNDCONFIRM, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        try {
            itravelmasterorderfview.disLoadAnim();
            switch (action){
                case STAY://房东订单列表
                    List<TravelMasterOrderInfo> travelmasterorderinfo = new ArrayList<TravelMasterOrderInfo>();
                    // Rows come from pageInfo.list, and GsonUtil's result replaces the empty
                    // ArrayList above; the response code is not consulted for the list.
                    travelmasterorderinfo = (List<TravelMasterOrderInfo>) GsonUtil.parseJsonToList(value.getJSONObject("pageInfo").getJSONArray("list").toString(), new TypeToken<List<TravelMasterOrderInfo>>() {}.getType());
                    itravelmasterorderfview.tenantList(travelmasterorderinfo);
                    break;
                case ORDERDETAILSB://房东订单操作
                    // Code 0 means success for both operations; any other code shows the network
                    // error text.
                    if(value.getInt("code") == 0){
                        Toast.makeText(context, R.string.house_add_step2_operation_success, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context, R.string.network_Eception, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REFUNDCONFIRM://退款申请操作
                    if(value.getInt("code") == 0){
                        Toast.makeText(context, R.string.house_add_step2_operation_success, Toast.LENGTH_SHORT).show();
                    }else{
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
        itravelmasterorderfview.disLoadAnim();
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        itravelmasterorderfview.disLoadAnim();

    }
}
