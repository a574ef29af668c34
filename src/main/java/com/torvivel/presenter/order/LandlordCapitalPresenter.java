/*
 * Fetches one page of a user's capital records through TangApis.record and turns the response into
 * LandlordCapital objects for the view. capitalList shows the loading animation and sends the
 * request, and each callback hides it again. On success it reads pageInfo.list and hands the
 * parsed page to the view only if every item parses. Failures pass the server message and action,
 * and connection failures pass the loadding string with action 0.
 */
package com.torvivel.presenter.order;

import android.content.Context;

import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.LandlordCapital;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.order.ILandlordCapitalView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandlordCapitalPresenter extends BasePresenter implements
        ILandlordCapitalPersonal {
    private ILandlordCapitalView iLandlordCapitalView;
    private Context context;
    /**
     * Action code for the record request; the callbacks ignore action because this is the only
     * request.
     */
    private int RECORD_CODE = 100;
    private int type = 0;

    public LandlordCapitalPresenter(Context context, ILandlordCapitalView iLandlordCapitalView) {
        this.context = context;
        this.iLandlordCapitalView = iLandlordCapitalView;
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iLandlordCapitalView.disLoadAnim();
        iLandlordCapitalView.error(msg, action);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iLandlordCapitalView.disLoadAnim();
        ArrayList<LandlordCapital> capitalList = new ArrayList<>();
        try {
            JSONArray jsonArray = value.getJSONObject("pageInfo").getJSONArray("list");
            // An empty list still reaches the view as an empty ArrayList.
            for (int i = 0; i < jsonArray.length(); i++) {
                LandlordCapital capital = LandlordCapital.fromJson(jsonArray.getJSONObject(i));
                capitalList.add(capital);
            }
            iLandlordCapitalView.onSuccess(capitalList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iLandlordCapitalView.error(context.getResources().getString(R.string.loadding), 0);
        iLandlordCapitalView.disLoadAnim();
    }


    @Override
    public void capitalList(String uid, int pageNum, int pageSize) {
        iLandlordCapitalView.showLoadAnim();
        TangApis.record(uid, pageNum, pageSize, RECORD_CODE, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iLandlordCapitalView = null;
        context = null;
    }
}
