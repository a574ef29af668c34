/*
 * Requests a user's master status, income and nickname/avatar through TangApis and hands each
 * result to an IMyMasterView. Each request first shows the loading animation and passes this
 * presenter as the callback, tagged with its own action code. onSuccess uses that code to choose
 * how the data field is parsed, and every callback path hides the animation again. Only a lost
 * connection also tells the view through nonetwork.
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

public class TravelMyMasterPresenter extends BasePresenter implements IMyMasterPresenter {

    private Context context;
    private IMyMasterView iMyMasterView;

    /**
     * Action codes come back unchanged in the callbacks and must stay distinct, or onSuccess would
     * send one reply to the wrong parser.
     */
    private int CODE=1000;
    private int USER=1001;
    private int INCOME=1002;

    public TravelMyMasterPresenter(Context context, IMyMasterView iMyMasterView) {

        this.context=context;
        this.iMyMasterView=iMyMasterView;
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
        // The superclass handler runs before the view is updated.
        super.onSuccess(action, value);
        iMyMasterView.disLoadAnim();
        Gson gson = new Gson();
        if (action == CODE) {
            try {
                // For CODE the data field is a plain int, passed straight to setismaster.
                int data = value.getInt("data");
                iMyMasterView.setismaster(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action==USER){
            try {

                // For USER and INCOME the data object is turned back into a string and parsed by
                // Gson into the entity class.
                MasterUserInfo masterUserInfo = gson.fromJson(value.getJSONObject("data").toString(), MasterUserInfo.class);
                iMyMasterView.setmasteruser(masterUserInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action==INCOME){

            try {

                TravelMasterInfo travelaccountInfo = gson.fromJson(value.getJSONObject("data").toString(), TravelMasterInfo.class);
                iMyMasterView.setData(travelaccountInfo);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iMyMasterView.disLoadAnim();
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iMyMasterView.disLoadAnim();
        iMyMasterView.nonetwork();
    }
}
