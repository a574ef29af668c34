/*
 * Requests a token through TangApis and delivers it to the view, wrapping the request in the
 * view's loading animation. Every callback hides the animation first. A non-empty data string goes
 * to gainToken. An empty string, a server failure or a connection failure all surface the same
 * my_fault string instead of any server message.
 */
package com.torvivel.presenter.personal;

import android.content.Context;
import android.text.TextUtils;

import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.personal.IPersonalAginTokenView;
import com.torvivel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalAginTokenPresenter extends BasePresenter implements IPersonalAginTokenPresenter {
    private Context context;
    private IPersonalAginTokenView iPersonalAginTokenView;

    /**
     * Request code 1000 is passed to TangApis and comes back as the action argument of each
     * callback.
     */
    private int CODE = 1000;

    public PersonalAginTokenPresenter(Context context, IPersonalAginTokenView iPersonalAginTokenView) {
        this.context = context;
        this.iPersonalAginTokenView = iPersonalAginTokenView;
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iPersonalAginTokenView.disLoadingAnim();
        iPersonalAginTokenView.error(context.getResources().getString(R.string.my_fault), action);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iPersonalAginTokenView.disLoadingAnim();
        // The animation is already hidden here, so a missing data field, which throws, ends
        // silently with neither a token nor a message.
        try {
            String qiniuToken = value.getString("data");
            if (!TextUtils.isEmpty(qiniuToken)) {
                iPersonalAginTokenView.gainToken(qiniuToken);
            } else {
                ToastUtils.showShort(context, context.getResources().getString(R.string.my_fault));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iPersonalAginTokenView.disLoadingAnim();
        iPersonalAginTokenView.error(context.getResources().getString(R.string.my_fault), action);
    }

    @Override
    public void gettoken() {
        iPersonalAginTokenView.showLoadingAnim();
        TangApis.gettoken(CODE, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the context and view so the presenter no longer holds the screen.
        this.context = null;
        this.iPersonalAginTokenView = null;
    }
}
