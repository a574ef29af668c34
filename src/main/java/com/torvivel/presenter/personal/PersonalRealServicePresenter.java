/*
 * Runs real-name authentication and the real-name lookup for a user through TangApis, showing a
 * loading animation while each call is out. Each call passes an action code, CODE (1000) or
 * CODE_REALSERVICE (1002), together with this presenter as callback. The BasePresenter callbacks
 * receive that code back, and onSuccess chooses its branch by it.
 */
package com.torvivel.presenter.personal;

import android.text.TextUtils;

import com.torvivel.api.TangApis;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.personal.IPersonalRealServiceView;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalRealServicePresenter extends BasePresenter implements IPersonalRealServicePresenter {

    private IPersonalRealServiceView iPersonalRealServiceView;

    private int CODE = 1000;

    private int CODE_REALSERVICE = 1002;

    public PersonalRealServicePresenter(IPersonalRealServiceView iPersonalRealServiceView){
        this.iPersonalRealServiceView = iPersonalRealServiceView;
    }

    /**
     * A connection failure only hides the loading animation; the view gets no error call.
     */
    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iPersonalRealServiceView.disLoadingAnim();
    }

    /**
     * Both branches pass number to the view, so an empty number is delivered too. A reply without
     * data or number throws JSONException, which is only printed, and the view then gets no
     * result.
     */
    @Override
    public void onSuccess(int action,JSONObject value) {
        super.onSuccess(action,value);
        iPersonalRealServiceView.disLoadingAnim();
        if(action == CODE){
          iPersonalRealServiceView.authentication(true);
        }else if(action == CODE_REALSERVICE){
            try {
                String number = value.getJSONObject("data").getString("number");
                if(!TextUtils.isEmpty(number)){
                    iPersonalRealServiceView.realService(number);
                }else{
                    iPersonalRealServiceView.realService(number);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the server message and the action code, so the view can tell which of the two calls
     * failed.
     */
    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iPersonalRealServiceView.disLoadingAnim();
        iPersonalRealServiceView.error(msg,action);
    }

    @Override
    public void authentication(String name, String number, String numberPic, String type, String uid) {
        iPersonalRealServiceView.showLoadingAnim();
        TangApis.authentication(name,number,numberPic,type,uid,CODE,this);
    }

    /**
     * Drops the view reference so the presenter no longer holds the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        iPersonalRealServiceView = null;
    }

    @Override
    public void isRealService(String uid) {
        iPersonalRealServiceView.showLoadingAnim();
        TangApis.realNameAuth(uid,CODE_REALSERVICE,this);
    }

}
