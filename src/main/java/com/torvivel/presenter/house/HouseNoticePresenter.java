/*
 * Checks an edited guest notice for a house, then either hands the house straight back to the view
 * or sends the changed notice to the server first. initData builds a grid adapter from two
 * string-array resources and the caller's list. updaterHouseInfo stores the house and notice in
 * fields that onSuccess reads later, so a server reply can only be applied after that call has
 * run. Houses with status "0", "1" or "2" are updated locally with no request. Each network
 * callback hides the loading animation shown before sending.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseNoticeView;
import com.torvivel.ui.adapter.HouseFurnitureAdapter;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HouseNoticePresenter extends BasePresenter implements IHouseNoticePresenter {
    private HouseFurnitureAdapter houseFurnitureAdapter;
    private IHouseNoticeView iHouseSupplementnotice;
    private HouseModel houseModel;
    private Context context;
    /**
     * Action code sent with the change request; onSuccess matches it to recognise the reply.
     */
    private final int CODE_UPDATA = 1000;
    private Resources resources;
    /**
     * Last notice passed to updaterHouseInfo, kept so onSuccess can apply it to houseModel once
     * the server accepts it.
     */
    private String notice;
    //家具 禁止行为
    private List<String> ls_prohibit = new ArrayList<>();
    /**
     * Filled from a second resource array alongside ls_prohibit and passed with it to the adapter.
     */
    private List<String> ls_prohibit_code = new ArrayList<>();

    public HouseNoticePresenter(Context context, IHouseNoticeView ihouseSupplementnotice, Resources resources){
        this.context = context;
        this.iHouseSupplementnotice = ihouseSupplementnotice;
        this.resources = resources;
    }


    @Override
    public void initData(List<Integer> list, String houseStatus) {
        // Both lists are replaced on every call, so calling initData again rebuilds the adapter
        // from fresh resource data.
        ls_prohibit = StringUtils.asList(resources.getStringArray(R.array.house_price_behavior));
        ls_prohibit_code = StringUtils.asList(resources.getStringArray(R.array.house_price_behavior_code));

        houseFurnitureAdapter = new HouseFurnitureAdapter(context, ls_prohibit,ls_prohibit_code,list);
        iHouseSupplementnotice.refreshGridView(houseFurnitureAdapter);
    }

    @Override
    public void updaterHouseInfo(HouseModel houseInfo, String notice) {
        this.houseModel = houseInfo;
        this.notice = notice;
        try {
            LogUtils.e("obj:=:"+houseInfo);
            // 房客须知
            if (TextUtils.isEmpty(notice)) {
                ToastUtil.showToast("房客须知不能为空");
            }else{
                Map<String, Object> map = new HashMap<>();
                // Only a notice that differs from the stored one goes into the map; an unchanged
                // notice leaves the map empty, and further down that means moving on without a
                // request.
                if (!TextUtils.equals(houseInfo.getNotice(),notice)) {
                    map.put("notice", notice);
                    LogUtils.e("notice" + notice);
                }
                if (!StringUtils.isEmpty(notice)) {
                        LogUtils.e("" + map.size());
                        LogUtils.e(houseInfo.getStatus());
                        //0 1 2不提交
                        if ("0".equals(houseInfo.getStatus()) || "1".equals(houseInfo.getStatus()) || "2".equals(houseInfo.getStatus())) {
                            // For these statuses the new notice is set only on the local model and
                            // the view moves on at once, with no request and no loading animation.
                            houseModel.setNotice(notice);
                            iHouseSupplementnotice.doIntent(houseInfo);
                        } else {
                            // Example: stored notice "A", new notice "B", status "3" gives a map
                            // with notice and houseId, so the request is sent and loading is
                            // shown; new notice "A" leaves the map empty and goes straight to
                            // doIntent.
                            if (map.size() > 0) {
                                map.put("houseId", houseInfo.getHouseId());
                                HouseChangeRequest.send(map, CODE_UPDATA, this);
                                iHouseSupplementnotice.showLoadAnim();
                            }else{
                                iHouseSupplementnotice.doIntent(houseInfo);
                            }
                        }
                } else {
                    ToastUtils.showLong(context, "请填写房客须知");
                }
            }
        } catch (Exception  e) {
            // Any exception in the block, such as one from a null houseInfo, is shown as a toast
            // of its message and is not rethrown.
            ToastUtils.showLong(TangoApplication.getContext(), e.getMessage());
        }
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iHouseSupplementnotice.hideLoadAnim();
        // Only CODE_UPDATA replies change the model; for any other action the animation is hidden
        // and nothing else happens.
        switch (action) {
            case CODE_UPDATA:
                houseModel.setNotice(notice);
                // The status in "data" replaces the model's status; optString gives an empty
                // string when the key is absent.
                String state = value.optString("data");
                    houseModel.setStatus(state);
                iHouseSupplementnotice.doIntent(houseModel);
                ToastUtils.showLong(TangoApplication.getContext(), context.getString(R.string.house_update_success));
                break;
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        // On failure the model keeps its old notice and status, so the user can submit again.
        iHouseSupplementnotice.hideLoadAnim();
        ToastUtils.showLong(TangoApplication.getContext(), msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // A connection failure only clears the animation; this method shows no message.
        iHouseSupplementnotice.hideLoadAnim();
    }
}
