/*
 * Presenter for a house's list of extra beds. It asks TangApis for one page of beds, or to delete
 * a bed, and passes itself as the callback. Replies are routed back to the view by request code.
 * Each request starts the view's loading indicator and each callback path stops it. A request and
 * its reply are paired only through CODE_GET_BED_LIST or CODE_DELETE_BED.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSupplementBedTypeView;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseSupplementBedListPresenter extends BasePresenter implements IHouseSupplementBedTypePresenter {
    /**
     * Request codes handed to TangApis and returned as action in the callbacks, so onSuccess can
     * tell a list reply from a delete reply.
     */
    private static final int CODE_GET_BED_LIST = 1000;
    private static final int CODE_DELETE_BED = 1001;

    private Context context;
    private IHouseSupplementBedTypeView iHouseSupplementBedTypeView;

    public HouseSupplementBedListPresenter(IHouseSupplementBedTypeView
                                                   iHouseSupplementBedTypeView) {
        this.iHouseSupplementBedTypeView = iHouseSupplementBedTypeView;
        context = TangoApplication.getContext();
    }

    @Override
    public void getBedList(String houseId, String pageNum) {
        iHouseSupplementBedTypeView.startLoading();
        // The page size is fixed at ten and is sent as a string, like the page number.
        TangApis.getBedList(houseId,  pageNum, "10", CODE_GET_BED_LIST, this);
    }

    @Override
    public void delete(HouseInfo.HouseInfoBean.HouseBedsBean bed) {
        iHouseSupplementBedTypeView.startLoading();
        LogUtils.e("delete==" + bed.toString());
        TangApis.deleteBed(bed.getId(), bed.getHouseId(), CODE_DELETE_BED, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        LogUtils.e("ret==" + value.toString());
        iHouseSupplementBedTypeView.stopLoading();
        switch (action) {
            case CODE_GET_BED_LIST:
                // Only a reply code of "0" reaches the view. Any other code just stops the loader
                // and shows nothing.
                if (TextUtils.equals("0", value.optString("code"))) {
                    JSONObject beds = value.optJSONObject("pageInfo");
                    JSONArray bedArray = beds.optJSONArray("list");
                    // bedList stays null when the list array is missing or empty, so refreshData
                    // receives null, not an empty list, for a page with no beds.
                    List<HouseInfo.HouseInfoBean.HouseBedsBean> bedList = null;
                    if(bedArray!=null && bedArray.length()>0){
                        bedList = new Gson().fromJson(bedArray.toString(), new TypeToken<List<HouseInfo.HouseInfoBean.HouseBedsBean>>() {
                        }.getType());
                    }
                    iHouseSupplementBedTypeView.refreshData(bedList);
                }
                break;
            case CODE_DELETE_BED:
                // A successful delete only notifies the view. The presenter does not reload the
                // list itself.
                if (TextUtils.equals("0", value.optString("code"))) {
                    iHouseSupplementBedTypeView.onSuccess();
                }
                break;

        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iHouseSupplementBedTypeView.stopLoading();
        // Connection failures show a fixed string resource, while onFaile below shows the message
        // the failure came with.
        ToastUtil.showToast(context.getString(R.string.net_not));
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iHouseSupplementBedTypeView.stopLoading();
        ToastUtil.showToast(msg);

    }
}
