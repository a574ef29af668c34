/*
 * Sends the edited house supplement data to the server. On success it gives the view a new
 * HouseInfo that holds the server's "data" string as its state and the room size from the object
 * that was sent. updataHouseSupplement must run before the reply arrives, because onSuccess reads
 * the houseInfo and isUpdate values it stores. The failure callbacks stop loading and show the
 * message.
 */
package com.torvivel.presenter.house;

import android.content.Context;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSupplementEditView;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;

import org.json.JSONObject;

public class HouseSupplementEditPresenter extends BasePresenter implements IHouseSupplementEditPresenter {

    private Context mContext;
    /**
     * Action code for the one request this presenter sends; onSuccess does not check the action.
     */
    private final int CODE_UPDATA_SUPPLEMENT = 1000;
    private IHouseSupplementEditView iHouseSupplementMainView;
    /**
     * When this is true, the success toast is skipped; loading still stops and the view is still
     * updated.
     */
    private boolean isUpdate = false;
    private HouseInfo houseInfo = null;

    public HouseSupplementEditPresenter(IHouseSupplementEditView iHouseSupplementMainView) {
        this.iHouseSupplementMainView = iHouseSupplementMainView;
        mContext = TangoApplication.getContext();
    }

    @Override
    public void updataHouseSupplement(HouseInfo houseInfo ,boolean isUpdate) {
        this.isUpdate = isUpdate;
        // Kept so that onSuccess can copy the room size from the data that was submitted.
        this.houseInfo = houseInfo;
        TangApis.updataHouseSupplement(houseInfo,CODE_UPDATA_SUPPLEMENT,this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        LogUtils.e("=================" + value.toString());
        if (!isUpdate){
            ToastUtils.showShort(mContext,"房源信息修改成功");
        }

        iHouseSupplementMainView.stopLoading();

        HouseInfo houseModel = new HouseInfo();

        // optString returns "" when "data" is missing, so the state is never null.
        houseModel.setState(value.optString("data"));

        // The room size is copied only when the submitted object has an inner HouseInfo, so the
        // view does not lose the size it showed.
        if(houseInfo.getHouseInfo() != null){
            houseModel.getHouseInfo().setRoomsize(houseInfo.getHouseInfo().getRoomsize());
        }

        iHouseSupplementMainView.setHouseInfoDetail(houseModel);
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        LogUtils.e("error==" + msg);
        ToastUtils.showShort(mContext,msg);
        // Loading stops after the toast on every failure that carries a server message.
        iHouseSupplementMainView.stopLoading();

    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iHouseSupplementMainView.stopLoading();
        ToastUtil.showToast(TangoApplication.getContext().getString(R.string.net_not));
    }
}
