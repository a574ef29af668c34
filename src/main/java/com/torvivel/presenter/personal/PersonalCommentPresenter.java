/*
 * Posts a comment through TangApis and reports the outcome to the comment view, showing the
 * loading animation before the request and hiding it in every callback. Success reports true
 * without reading the response body. A server failure forwards its message, while a connection
 * failure only hides the animation and sends the view no error.
 */
package com.torvivel.presenter.personal;

import android.content.Context;

import com.torvivel.api.TangApis;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.personal.IPersonalCommentView;

import org.json.JSONObject;

public class PersonalCommentPresenter extends BasePresenter implements IPersonalCommentPresenter {
    private Context context;
    private IPersonalCommentView iPersonalCommentView;
    /**
     * Request code sent with the call and returned as each callback's action.
     */
    private int code = 1000;

    public PersonalCommentPresenter(Context context, IPersonalCommentView iPersonalCommentView) {
        this.context = context;
        this.iPersonalCommentView = iPersonalCommentView;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iPersonalCommentView.disLoadingAnim();
        iPersonalCommentView.onSuccess(true);
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iPersonalCommentView.disLoadingAnim();
        iPersonalCommentView.error(msg, action);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iPersonalCommentView.disLoadingAnim();
    }

    @Override
    public void commentadd(String uid, String objId, String content, int levent) {
        iPersonalCommentView.showLoadingAnim();
        TangApis.commentadd(uid, objId, content, levent, code, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both references once the screen is destroyed.
        this.context=null;
        this.iPersonalCommentView=null;
    }
}
