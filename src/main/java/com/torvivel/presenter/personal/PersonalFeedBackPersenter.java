/*
 * Submits feedback text through TangApis and passes the server's reply message to the view,
 * bracketing the request with the loading animation. Every callback hides the animation. A server
 * failure reports its own message, and a connection failure reports the net_not string.
 */
package com.torvivel.presenter.personal;

import android.content.Context;

import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.personal.IPersonalFeedBackView;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFeedBackPersenter extends BasePresenter implements IPersonalFeedBackPersenter {

    private Context context;
    private IPersonalFeedBackView iPersonalFeedBackView;

    /**
     * Request code 100 is sent with the call and returned as each callback's action.
     */
    private int code = 100;

    public PersonalFeedBackPersenter(Context context, IPersonalFeedBackView iPersonalFeedBackView) {
        this.context = context;
        this.iPersonalFeedBackView = iPersonalFeedBackView;
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iPersonalFeedBackView.disLoadingAnim();
        iPersonalFeedBackView.error(msg, action);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iPersonalFeedBackView.disLoadingAnim();
        // The animation is hidden before parsing, so a missing msg field, which throws, leaves the
        // screen idle with no feedback call.
        try {
            String msg = value.getString("msg");
            iPersonalFeedBackView.feedback(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // A connection failure hides the animation and tells the view.
        iPersonalFeedBackView.disLoadingAnim();
        // onLinkedFailed receives no server message, so the error text comes from the app's string
        // resources.
        iPersonalFeedBackView.error(context.getResources().getString(R.string.net_not), action);
    }

    @Override
    public void submitFeedBack(String uid, String Content) {
        iPersonalFeedBackView.showLoadingAnim();
        TangApis.insertsysfeedback(uid, Content, code, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.iPersonalFeedBackView=null;
        this.context=null;
    }
}
