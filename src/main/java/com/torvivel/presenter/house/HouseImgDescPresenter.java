/*
 * Sends edited house image descriptions to the server and reacts to the reply. updataHouseImgDesc
 * posts the list with action 1000; on success the view's doIntent is called, and on failure for
 * that action the server message is shown as a short toast.
 */
package com.torvivel.presenter.house;

import android.content.Context;

import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseImg;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseImgDescView;
import com.torvivel.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class HouseImgDescPresenter extends BasePresenter implements IHouseImgDescPresenter {

    private Context context;
    private IHouseImgDescView iHouseImgDescView;
    /**
     * Action code that both onSuccess and onFaile match, so replies carrying other actions are
     * ignored here.
     */
    private final int CODE_UPDA_IMG_DESC = 1000;

    @Override
    public void updataHouseImgDesc(List<HouseImg> houseimgs) {
        TangApis.updataImg(houseimgs,CODE_UPDA_IMG_DESC,this);
    }


    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        switch (action){
            case CODE_UPDA_IMG_DESC:
                iHouseImgDescView.doIntent();
                break;
        }

    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        switch (action){
            case CODE_UPDA_IMG_DESC:
                ToastUtils.showShort(context,msg);
                break;
        }

    }

    @Override
    public void onLinkedFailed(int action) {
        // Connection failures get no handling beyond BasePresenter, so the view is not told.
        super.onLinkedFailed(action);
    }

    /**
     * Both arguments are kept for the callbacks: the view for doIntent on success, the context for
     * the failure toast.
     */
    public HouseImgDescPresenter(Context context, IHouseImgDescView iHouseImgDescView) {
        this.iHouseImgDescView = iHouseImgDescView;
        this.context = context;
    }

}
