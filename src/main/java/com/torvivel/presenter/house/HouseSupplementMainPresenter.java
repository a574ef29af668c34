/*
 * Presenter for a screen that edits, submits, deletes and inspects one house listing. Each public
 * method sends one request through TangApis with its own action code and passes itself as the
 * callback, and onSuccess uses that code to route the JSON reply to the view. The detail,
 * supplement, submit and delete requests show the loading animation first; their success branches
 * hide it, and both failure callbacks hide it for every action. The context is used for toasts
 * and, after a delete, is cast to Activity, so it must be an Activity.
 */
package com.torvivel.presenter.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseImg;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSupplementMainView;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseSupplementMainPresenter extends BasePresenter implements IHouseSupplementMainPresenter {


    private Context context;
    private IHouseSupplementMainView iHouseSupplementMainView;
    /**
     * Action codes tag each request so onSuccess and the failure callbacks know which reply
     * arrived. They must stay distinct or two replies would share a branch.
     */
    private static final int CODE_GET_HOUSE_DETAIL = 1001;
    private static final int CODE_HOUSE_SUPPLEMENT = 1002;
    private static final int CODE_HOUSE_SUBMIT = 1003;
    private static final int CODE_HOUSE_IMG_LIST = 1004;
    private static final int CODE_HOUSE_DELETE = 1005;
    private static final int CODE_HOUSE_NO_PASS = 1006;

    public HouseSupplementMainPresenter(Context context, IHouseSupplementMainView iHouseSupplementMainView) {
        this.context = context;
        this.iHouseSupplementMainView = iHouseSupplementMainView;
    }


    @Override
    public void getHouseImageList(String houseId) {
        // No loading animation is shown here, and the image-list success branch does not hide one.
        TangApis.getHouseImg(houseId, CODE_HOUSE_IMG_LIST, HouseSupplementMainPresenter.this);
    }

    /**
     * Checks fields in order and stops at the first empty one with a toast, sending nothing. For
     * example, an empty room type gives only the room-type prompt even if the address is also
     * empty. TextUtils.isEmpty treats null and "" alike. The resource type and address objects
     * must be non-null or the getters throw.
     */
    @Override
    public void supplementHouseInfo(HouseInfo houseInfo) {
        //检查信息
        if (TextUtils.isEmpty(houseInfo.getHouseResourceType().getRoomtype())) {
            ToastUtils.showShort(context, "请输入房屋类型");
        } else if (TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getLatitude())) {
            ToastUtils.showShort(context, "请检查房源地址");
        } else if (TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getLongitude())) {
            ToastUtils.showShort(context, "请检查房源地址");
        } else if (TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getVagueAddr())) {
            ToastUtils.showShort(context, "请检查房源地址");
        } else if (TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getDoornum())) {
            ToastUtils.showShort(context, "请检查房源地址");
        } else if (TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getCity())) {
            ToastUtils.showShort(context, "请检查房源地址");
        } else if (TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getArea())) {
            ToastUtils.showShort(context, "请检查房源地址");
        } else if (TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getBiotope())) {
            ToastUtils.showShort(context, "请检查房源地址");
        } else {
            // The animation is hidden by the supplement success branch, by onFaile or by
            // onLinkedFailed.
            iHouseSupplementMainView.showLoadAnim();
            TangApis.supplementHouseInfo(houseInfo, CODE_HOUSE_SUPPLEMENT, HouseSupplementMainPresenter.this);
        }
    }

    @Override
    public void submitHouseInfo(String houseId) {
        iHouseSupplementMainView.showLoadAnim();
        TangApis.sumbitHouseInfo(houseId, CODE_HOUSE_SUBMIT, HouseSupplementMainPresenter.this);
    }

    @Override
    public void getHouseDetail(String houseId, String uid, String appSource) {
        iHouseSupplementMainView.showLoadAnim();
        TangApis.getHouseInfo(uid, houseId, appSource, CODE_GET_HOUSE_DETAIL, HouseSupplementMainPresenter.this);

    }

    @Override
    public void deleteHouse(String houseId) {
        iHouseSupplementMainView.showLoadAnim();
        TangApis.houseDelete(houseId, CODE_HOUSE_DELETE, this);
    }

    @Override
    public void getNoPassReson(String houseRid) {
        TangApis.getRejectReason(houseRid, CODE_HOUSE_NO_PASS, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        // The base handler runs before this switch for every action.
        super.onSuccess(action, value);
        switch (action) {
            case CODE_GET_HOUSE_DETAIL:
                iHouseSupplementMainView.hideLoadAnim();
                try {
                    Gson gson = new Gson();
                    // Maps the "data" object onto HouseInfo. Any exception, such as a missing key,
                    // is printed and the view keeps its old detail; the animation is already
                    // hidden above.
                    HouseInfo houseInfo = gson.fromJson(value.getJSONObject("data").toString(), HouseInfo.class);
                    iHouseSupplementMainView.setHouseInfoDetail(houseInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CODE_HOUSE_SUPPLEMENT:
                iHouseSupplementMainView.hideLoadAnim();
                // optString yields "" when the reply has no "msg" key, so an empty toast can
                // appear.
                ToastUtils.showShort(context, value.optString("msg"));
                iHouseSupplementMainView.finishActivity();
                break;
            case CODE_HOUSE_SUBMIT:
                iHouseSupplementMainView.hideLoadAnim();
                ToastUtils.showShort(context, value.optString("msg"));
                iHouseSupplementMainView.finishActivity();
                break;
            case CODE_HOUSE_IMG_LIST:
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = value.getJSONObject("pageInfo");
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds HouseImg items rather than untyped maps. A missing "pageInfo" or
                    // "list" skips the view update.
                    List<HouseImg> list = gson.fromJson(jsonObject.getJSONArray("list").toString(), new TypeToken<List<HouseImg>>() {
                    }.getType());
                    iHouseSupplementMainView.setHouseImgList(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CODE_HOUSE_DELETE:
                iHouseSupplementMainView.hideLoadAnim();
                ToastUtils.showLong(context, "房源删除成功");
                // Returns result code 0 (the value of Activity.RESULT_CANCELED) with an empty
                // intent, then closes the screen. A non-Activity context would throw
                // ClassCastException here.
                Intent intent = new Intent();
                ((Activity) context).setResult(0, intent);
                ((Activity) context).finish();
                break;
            case CODE_HOUSE_NO_PASS:
                try {
                    // optString gives "" when "reson" is absent. A missing "data" object throws,
                    // and setNoPass is then not called.
                    String reson = value.getJSONObject("data").optString("reson");
                    iHouseSupplementMainView.setNoPass(reson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        // Hides the animation for any action, including the image-list and rejection-reason
        // requests, which never showed it.
        LogUtils.e("detail:" + msg);
        iHouseSupplementMainView.hideLoadAnim();
        ToastUtils.showShort(context, msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // Link failures only stop the animation; unlike onFaile, no toast is shown.
        iHouseSupplementMainView.hideLoadAnim();
    }
}
