/*
 * Drives a password-reset screen. retriever shows a loading animation and sends the phone, code
 * and new password through TangApis.updatepwd, with this presenter as the callback. onSuccess
 * reports success to the view and onFaile shows the message as a toast; both then hide the
 * animation. setUser fills the phone field from the first locally stored user, and onDestroy drops
 * the view and context.
 */
package com.torvivel.presenter.user;

import android.content.Context;

import com.torvivel.api.TangApis;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.fragment.user.IUserRetrieverFView;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserRetrieverPresenter extends BasePresenter implements IUserRetrieverPresenter {

    private IUserRetrieverFView iUserRetrieverFView;
    private Context context;
    /**
     * Action code handed to updatepwd; neither callback checks the action it gets back.
     */
    private int MODIFY_PWD = 100;

    public UserRetrieverPresenter(IUserRetrieverFView iUserRetrieverFView, Context context) {
        this.iUserRetrieverFView = iUserRetrieverFView;
        this.context = context;
    }

    public void setUser() {
        UserInfoDB userInfoDB = new UserInfoDB(context);

        // The raw cast assumes getUserList returns an ArrayList at runtime, or a
        // ClassCastException follows.
        ArrayList<UserInfo> userInfo = (ArrayList) userInfoDB.getUserList();

        // Needs at least one stored user: an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        iUserRetrieverFView.setUser(userInfo.get(0).getMobile());
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        LogUtils.e("==修改密码" + msg);
        ToastUtils.showShort(context,msg);
        iUserRetrieverFView.disLoadAnim();
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // Success is reported before the animation is hidden.
        iUserRetrieverFView.onSuccess(true);
        iUserRetrieverFView.disLoadAnim();
    }

    @Override
    public void retriever(String phone, String code, String password) {
        iUserRetrieverFView.showLoadAnim();
        TangApis.updatepwd(phone, code, password, MODIFY_PWD, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iUserRetrieverFView = null;
        context = null;
    }
}
