/*
 * Loads the current user's master status, income data and nickname/avatar, and passes each result
 * to IMyMasterView. Each request shows the loading animation and passes its action code to
 * TangApis. onSuccess hides the animation and then picks the parser by comparing the action with
 * those codes. A parse failure is only logged, so the view simply gets no data for that request. A
 * connection failure also tells the view there is no network.
 */
package com.torvivel.presenter.travel;

import android.content.Context;

import com.google.gson.Gson;
import com.torvivel.api.TangApis;
import com.torvivel.entity.MasterUserInfo;
import com.torvivel.entity.TravelMasterInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.travel.IMyMasterView;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelMyMasterPresonal extends BasePresenter implements IMyMasterPresonal {
    private Context context;
    private IMyMasterView iMyMasterView;
    /**
     * These codes are non-final instance fields, so they cannot be switch case labels. That is why
     * onSuccess compares them with an if/else chain.
     */
    private int CODE = 1000,USER = 1001,INCOME = 1002;

    public TravelMyMasterPresonal(Context context, IMyMasterView iMyMasterView) {
        this.context = context;
        this.iMyMasterView = iMyMasterView;
    }

    @Override
    public void usermaster(String uid) {
        iMyMasterView.showLoadAnim();
        TangApis.usermaster(uid,CODE,this);
    }

    @Override
    public void getincome(String uid) {
        iMyMasterView.showLoadAnim();
        TangApis.getincome(uid,INCOME,this);
    }

    @Override
    public void getnicknameandavatar(String nationalNumber, String mobile) {
        iMyMasterView.showLoadAnim();
        TangApis.getnicknameandavatar(nationalNumber,mobile,USER,this);

    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        int data;
        iMyMasterView.disLoadAnim();
        Gson gson=new Gson();
        if (action == CODE) {
            try {
                // "data" is read as a plain int flag. If it is missing or not an int, getInt
                // throws and setismaster is not called.
                data = value.getInt("data");
                iMyMasterView.setismaster(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action == USER) {
            try {
                // The nickname/avatar response carries an object under "data", which Gson maps to
                // MasterUserInfo.
                MasterUserInfo masterUserInfo=gson.fromJson(value.getJSONObject("data").toString(),MasterUserInfo.class);
                    iMyMasterView.setmasteruser(masterUserInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (action == INCOME) {
            try {
                // The income response is mapped to TravelMasterInfo and delivered through setData.
                TravelMasterInfo travelaccountInfo=gson.fromJson(value.getJSONObject("data").toString(), TravelMasterInfo.class);
                iMyMasterView.setData(travelaccountInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

        @Override
        public void onFaile ( int action, String msg){
            super.onFaile(action, msg);
            iMyMasterView.disLoadAnim();
        }

        @Override
        public void onLinkedFailed ( int action){
            super.onLinkedFailed(action);
            iMyMasterView.disLoadAnim();
            iMyMasterView.nonetwork();
        }
}
