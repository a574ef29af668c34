/*
 * Drives the travel master's order list: it fetches one page of orders and sends order and refund
 * confirmations. Each request shows the loading animation and tags the TangApis call with an
 * action code. The BasePresenter callbacks come back with that code, and onSuccess switches on it.
 * Every callback hides the animation. A parsed page is handed to the view through tenantList,
 * while confirmations only produce a toast.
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

public class TravelMasterOrderPresonal extends BasePresenter implements ITravelMasterOrderPresonal {
    /**
     * Action codes; STAY tags the order list request, and the other two tag the confirmation
     * calls.
     */
    private final int STAY=1000;
    private final int ORDERDETAILSB=1001;
    private final int REFUNDCONFIRM=1002;
    private Context context;
    private ITravelMasterOrderFView itravelmasterorderfview;

    public TravelMasterOrderPresonal(Context context, ITravelMasterOrderFView itravelmasterorderfview) {
        this.context = context;
        this.itravelmasterorderfview = itravelmasterorderfview;
    }

    @Override
    public void getorderlist(String uid, String opt, int pageNum, int pageSize) {
        itravelmasterorderfview.showLoadAnim();
        // pageNum and pageSize are forwarded unchanged, so paging is controlled entirely by the
        // caller.
        TangApis.getorderlist(uid,opt,pageNum,pageSize,STAY,this);
    }

    @Override
    public void orderdetailsb(String oid, String opt) {
        itravelmasterorderfview.showLoadAnim();
        TangApis.orderdetailsb(oid,opt,ORDERDETAILSB,this);

    }

    @Override
    public void refundconfirm(String oid, String opt) {
        itravelmasterorderfview.showLoadAnim();
        TangApis.refundconfirm(oid,opt,REFUNDCONFIRM,this);
    }
    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        try {
            // The animation is hidden inside the try, before any parsing, so a JSONException
            // cannot leave it showing.
            itravelmasterorderfview.disLoadAnim();
            switch (action) {
                case STAY:
                    List<TravelMasterOrderInfo> travelmasterorderinfo = new ArrayList<>();
                    // The list comes from pageInfo.list. The empty ArrayList above is always
                    // replaced here, and a missing pageInfo or list throws before tenantList is
                    // called.
                    travelmasterorderinfo = (List<TravelMasterOrderInfo>) GsonUtil.parseJsonToList(value.getJSONObject("pageInfo").getJSONArray("list").toString(), new TypeToken<List<TravelMasterOrderInfo>>() {}.getType());
                    itravelmasterorderfview.tenantList(travelmasterorderinfo);
                    break;
                case ORDERDETAILSB:
                    // A code of 0 shows the success toast and anything else shows the network
                    // error toast. A missing code throws, and the catch below only logs it, with
                    // no toast.
                    if (value.getInt("code")==0){
                        Toast.makeText(context, R.string.house_add_step2_operation_success, Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(context, R.string.network_Eception, Toast.LENGTH_SHORT).show();
                    break;
                // Handled exactly like ORDERDETAILSB.
                case REFUNDCONFIRM:
                    if (value.getInt("code")==0){
                        Toast.makeText(context, R.string.house_add_step2_operation_success, Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(context, R.string.network_Eception, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        // Only the animation is hidden; any reporting of msg is left to the base class.
        super.onFaile(action, msg);
        itravelmasterorderfview.disLoadAnim();
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        itravelmasterorderfview.disLoadAnim();
    }
}
