/*
 * Routes taps on the house basic-info screen to one of three editing activities, each opened for a
 * result with the current HouseModel attached. The request codes TYPE, LOCATION and DESC are
 * public so the calling activity can tell results apart in its onActivityResult. Network callbacks
 * only defer to BasePresenter.
 */
package com.torvivel.presenter.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvivel.R;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.HouseDescActivity;
import com.torvivel.ui.activity.house.HouseStepOneActivity;
import com.torvivel.ui.activity.house.HouseStepTwoActivity;

import org.json.JSONObject;

public class HouseBasisInfPresenter extends BasePresenter implements IHouseBasisInfPresenter {
    /**
     * Must be an Activity, since doIntent casts it to start activities for a result; any other
     * Context throws ClassCastException.
     */
    private Context context;
    public static final int TYPE = 10;
    public static final int LOCATION = 11;
    public static final int DESC = 12;
    public HouseBasisInfPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void doIntent(View v,HouseModel houseInfo) {
        Intent intent = new Intent();
        // A view id outside the three cases leaves the intent unused and starts nothing.
        switch (v.getId()){
            /**
             * 房屋类型
             */
            case R.id.rl_basis_house_type:
                intent.setClass(context,HouseStepOneActivity.class);
                // The model goes under the extra key houseInfo, the same key in all three cases.
                intent.putExtra("houseInfo",houseInfo);
                ((Activity)context).startActivityForResult(intent,TYPE);
                break;
            /**
             * 位置
             */
            case R.id.rl_basis_house_location:
                intent.setClass(context,HouseStepTwoActivity.class);
                intent.putExtra("houseInfo",houseInfo);
                ((Activity)context).startActivityForResult(intent,LOCATION);
                break;
            /**
             * 房屋标题与描述
             */
            case R.id.rl_basis_house_desc:
                intent.setClass(context,HouseDescActivity.class);
                intent.putExtra("houseInfo",houseInfo);
                ((Activity)context).startActivityForResult(intent,DESC);
                break;
        }


    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action,value);
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action,msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
    }
}
