/*
 * Saves a landlord's new name and avatar. updataInfo stores both values, reads the logged-in uid
 * from the application preferences and sends the update only when a uid is present, with this
 * object as the callback. On success it shows a toast and passes the stored values back to the
 * view. On failure it shows the server message.
 */
package com.torvivel.presenter.personal;

import android.text.TextUtils;

import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.personal.IUpdataLandlorView;
import com.torvivel.utils.ToastUtil;

import org.json.JSONObject;

public class UpdataLandlorInfoPresenter extends BasePresenter implements IUpdataLandlorInfoPresenter{

    private String name;
    private String avatar;
    private String account;
    private IUpdataLandlorView mView;

    private final int INFO = 1001;

    public UpdataLandlorInfoPresenter(IUpdataLandlorView mView) {
        this.mView = mView;
    }

    @Override
    public void updataInfo(String name, String avatar) {
        this.name = name;
        this.avatar = avatar;
        String uid = TangoApplication.preferences.getString("Member_Login_Uid", null);
        // With no stored uid nothing is sent, and the view gets no call, not even an error.
        if(!TextUtils.isEmpty(uid)){
            TangApis.updataLandlorInfo(uid, name, avatar, INFO, this);
        }
    }

    @Override
    public void onSuccess(int what, JSONObject json) {
        super.onSuccess(what, json);
        switch (what){
            case INFO:
                ToastUtil.showToast("房东信息修改成功");
                // name and avatar come from the fields set by the last updataInfo call, not from
                // the response.
                mView.updataLandlorInfo(name, avatar, account);
                break;
        }
    }

    @Override
    public void onFaile(int what, String message) {
        super.onFaile(what, message);
        ToastUtil.showToast(message);
    }

    @Override
    public void onLinkedFailed(int what) {
        super.onLinkedFailed(what);
    }
}
