/*
 * Fetches one page of a user's income details through TangApis.incomedetails and parses
 * pageInfo.list into LandlordIncomeDetails objects for the view. incomedetails shows the loading
 * animation, and every callback hides it. Failures forward the server message and action.
 */
package com.torvivel.presenter.order;

import android.content.Context;

import com.torvivel.api.TangApis;
import com.torvivel.entity.LandlordIncomeDetails;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.order.ILandlordIncomeDetailsView;
import com.torvivel.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandlordIncomeDetailsPersonal extends BasePresenter implements
        IlandlordIncomeDetailsPresenter {
    private ILandlordIncomeDetailsView iLandlordIncomeDetailsView;
    private Context context;
    /**
     * Single action code; the callbacks don't check action.
     */
    private int code = 100;
    private int type = 0;

    public LandlordIncomeDetailsPersonal(Context context, ILandlordIncomeDetailsView iLandlordIncomeDetailsView) {
        this.context = context;
        this.iLandlordIncomeDetailsView = iLandlordIncomeDetailsView;
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iLandlordIncomeDetailsView.disLoadAnim();
        iLandlordIncomeDetailsView.error(msg, action);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iLandlordIncomeDetailsView.disLoadAnim();
        ArrayList<LandlordIncomeDetails> incomeList = new ArrayList<>();
        try {
            JSONArray jsonArray = value.getJSONObject("pageInfo").getJSONArray("list");
            // An empty list yields an empty result passed to the view.
            for (int i = 0; i < jsonArray.length(); i++) {
                LandlordIncomeDetails incomeDetailses = LandlordIncomeDetails.fromJson(jsonArray.getJSONObject(i));
                incomeList.add(incomeDetailses);
            }
            LogUtils.e("==11" + incomeList.toString());
            iLandlordIncomeDetailsView.onSuccess(incomeList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // No message reaches the view on a connection failure.
        iLandlordIncomeDetailsView.disLoadAnim();
    }

    @Override
    public void incomedetails(String uid, int pageSize, int pageNum) {
        iLandlordIncomeDetailsView.showLoadAnim();
        TangApis.incomedetails(uid, pageSize, pageNum, code, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iLandlordIncomeDetailsView = null;
        context = null;
    }
}
