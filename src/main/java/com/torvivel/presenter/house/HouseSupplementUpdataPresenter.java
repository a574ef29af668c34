/*
 * Sends edited house supplement info to the server and reports the outcome to the main supplement
 * view. A loading animation is shown before the request and hidden on every reply path. On success
 * the view gets a new HouseInfo holding only the state returned in the reply's data.
 */
package com.torvivel.presenter.house;

import android.content.Context;

import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSupplementMainView;
import com.torvivel.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Description：房源补充信息修改逻辑类
 */
public class HouseSupplementUpdataPresenter extends BasePresenter implements IHouseSupplementUpdataPresenter {

    private final int CODE_UPDATA_SUPPLEMENT = 1000;

    private IHouseSupplementMainView iHouseSupplementMainView;
    private Context mContext;

    public HouseSupplementUpdataPresenter(Context context ,IHouseSupplementMainView iHouseSupplementMainView){
        this.iHouseSupplementMainView = iHouseSupplementMainView;
        mContext = TangoApplication.getContext();
    }

    @Override
    public void updataHouseSupplement(HouseInfo houseInfo) {
        iHouseSupplementMainView.showLoadAnim();
        // The single request code means every onSuccess here belongs to this update, so onSuccess
        // does not check actionId.
        TangApis.updataHouseSupplement(houseInfo, CODE_UPDATA_SUPPLEMENT, this);
    }

    @Override
    public void onSuccess(int actionId, JSONObject value) {
        super.onSuccess(actionId, value);
        ToastUtils.showShort(mContext,"房源信息修改成功");
        iHouseSupplementMainView.hideLoadAnim();
        // Only the state field is filled, from the data string of the reply; the view receives
        // this partial object, not the one that was sent.
        HouseInfo houseInfo = new HouseInfo();
        houseInfo.setState(value.optString("data"));
        iHouseSupplementMainView.setHouseInfoDetail(houseInfo);
    }

    @Override
    public void onFaile(int actionId, String msg) {
        super.onFaile(actionId, msg);
        ToastUtils.showShort(mContext,msg);
        iHouseSupplementMainView.hideLoadAnim();
    }

    @Override
    public void onLinkedFailed(int actionId) {
        // A connection failure hides the animation but shows no toast, unlike onFaile.
        super.onLinkedFailed(actionId);
        iHouseSupplementMainView.hideLoadAnim();
    }

}
