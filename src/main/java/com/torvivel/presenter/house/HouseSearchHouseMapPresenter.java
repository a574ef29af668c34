/*
 * Fetches a short summary of one house for the search map and drives the view's bottom detail
 * panel from it. getSimpleHouseInfo records the house id and sends the request with the stored
 * uid. The response comes back through onSuccess under the SimpleHouseInfoAction code, where Gson
 * parses it into a HouseModel that is handed to the view. setIntent later opens the details screen
 * for the last requested id. onDestroy drops the view and context, after which responses are
 * ignored.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;
import com.torvivel.ui.activity.house.IHouseSearchHouseMapView;
import com.torvivel.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 条件筛选 map界面
 *
 */
public class HouseSearchHouseMapPresenter extends BasePresenter implements IHouseSearchHouseMapPresenter {

    private IHouseSearchHouseMapView iHouseSearchHouseMapView;
    private Context context;

    public HouseSearchHouseMapPresenter(IHouseSearchHouseMapView iHouseSearchHouseMapView, Context context) {
        this.iHouseSearchHouseMapView = iHouseSearchHouseMapView;
        this.context = context;

        // Read once here and sent with every summary request; it is an empty string when no value
        // is stored.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
    }

    /**
     * 接口返回数据
     */
    private final int SimpleHouseInfoAction = 10001;

    private HouseModel houseModel;

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // The view is set to null in onDestroy, so a response that arrives after the screen is
        // gone stops here.
        if (iHouseSearchHouseMapView == null)
            return;

        switch (action) {
            case SimpleHouseInfoAction:
                try {
                    // The detail panel is shown before "data" is checked, so it appears even when
                    // "data" is empty; it is hidden again if "data" cannot be read.
                    iHouseSearchHouseMapView.whetherToShowDetailInfo(true);
                    // getString throws JSONException when "data" is absent, so control falls into
                    // the catch below and the panel is hidden.
                    if (!StringUtils.isEmpty(value.getString("data"))) {
                        Gson gson = new Gson();
                        houseModel = gson.fromJson(value.getString("data"), HouseModel.class);
                        iHouseSearchHouseMapView.setBottomValue(houseModel);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    iHouseSearchHouseMapView.whetherToShowDetailInfo(false);
                }

                break;
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        iHouseSearchHouseMapView = null;
        context = null;
    }

    /**
     * uid
     */
    private String uid;

    /**
     * 房屋id
     */
    private String houseId;

    @Override
    public void getSimpleHouseInfo(String house_Id) {
        // The id is kept when the request is made, not when the response arrives, so setIntent can
        // use it before the summary has loaded.
        houseId = house_Id;
        TangApis.getSimpleHouseInfo(house_Id, uid, SimpleHouseInfoAction, this);
    }

    @Override
    public void setIntent() {
        // Nothing opens until getSimpleHouseInfo has been called with a non-empty id.
        if (!StringUtils.isEmpty(houseId)) {
            Intent intent = new Intent(context, HouseSearchDetailsActivity.class);
            intent.putExtra("houseId", houseId);
            context.startActivity(intent);
        }
    }
}
