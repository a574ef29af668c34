/*
 * Sends three kinds of request through TangApis (text profile update, avatar update and
 * verification check) and tells the responses apart by the request code each returns as action.
 * Only the two updates show the loading animation, so both failure callbacks skip hiding it for
 * the verification code, which keeps show and hide paired. Every success parses the data object
 * into a UserInfo with Gson before branching on the code.
 */
package com.torvivel.presenter.personal;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torvivel.api.TangApis;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.personal.IPersonalDataView;
import com.torvivel.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataPresenter extends BasePresenter implements IPersonalDataPresenter {
    private Context context;
    private IPersonalDataView iPersonalDataView;

    /**
     * These codes route each response to its branch, so the three values must stay distinct.
     */
    private int CODE_FACE = 1000;
    private int CODE_TEXT = 1001;
    private int CODE_REALSERVICE = 1002;

    public PersonalDataPresenter(Context context, IPersonalDataView iPersonalDataView) {
        this.context = context;
        this.iPersonalDataView = iPersonalDataView;
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        if (action != CODE_REALSERVICE) {
            iPersonalDataView.disLoadingAnim();
            iPersonalDataView.error(msg, action);
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        if (action != CODE_REALSERVICE) {
            iPersonalDataView.disLoadingAnim();
        }
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        LogUtils.e("===data" + value.toString());
        try {
            // A missing data object throws here, before any branch, so no view callback runs for
            // that response.
            JSONObject userJsonObject = value.getJSONObject("data");
            Gson gson = new Gson();
            UserInfo personalupdate = gson.fromJson(userJsonObject.toString(), UserInfo.class);
            if (action == CODE_TEXT) {
                iPersonalDataView.disLoadingAnim();
                iPersonalDataView.updateSuccess(personalupdate);
            } else if (action == CODE_FACE) {
                iPersonalDataView.disLoadingAnim();
                iPersonalDataView.updatePictureSuccess(personalupdate.getAvatar());
            } else if (action == CODE_REALSERVICE) {
                String data = userJsonObject.getString("number");
                if (!TextUtils.isEmpty(data)) {
                    iPersonalDataView.isRealService(true);
                } else {
                    iPersonalDataView.isRealService(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updatePersonal(UserInfo userInfo) {
        iPersonalDataView.showLoadingAnim();
        TangApis.updatePersonal(userInfo, CODE_TEXT, this);
    }

    @Override
    public void updatePicture(String uid,String avatar) {
        iPersonalDataView.showLoadingAnim();
        TangApis.updatePicture(uid,avatar, CODE_FACE, this);
    }

    @Override
    public void isRealService(String uid) {
        // No loading animation is shown here, which is why the failure callbacks skip hiding it
        // for this code.
        TangApis.realNameAuth(uid, CODE_REALSERVICE, this);
    }
}
