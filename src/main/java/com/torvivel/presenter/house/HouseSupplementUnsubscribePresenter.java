/*
 * Opens the cancellation-policy detail screen for whichever of four policy rows was tapped. The
 * flexible, medium, strict and very strict rows send an unsubscribe_content extra of "1" to "4" in
 * that order. Every launch uses REQUEST_CODE, so the launching activity receives the chosen result
 * in onActivityResult under one code.
 */
package com.torvivel.presenter.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torvivel.R;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.HouseSupplementUnsubscribeContentActivity;
import com.torvivel.ui.activity.house.IHouseSupplementUnsubscribeView;

/**
 * Description：房源补充信息退订逻辑类
 */
public class HouseSupplementUnsubscribePresenter extends BasePresenter implements IHouseSupplementUnsubscribePresenter {

    private IHouseSupplementUnsubscribeView iHouseSupplementUnsubscribeView;
    private Activity activity;

    /**
     * Public so the launching activity can match this value against the request code it gets back
     * in onActivityResult.
     */
    public static final int REQUEST_CODE = 1000;

    public HouseSupplementUnsubscribePresenter(IHouseSupplementUnsubscribeView iHouseSupplementUnsubscribeView, Activity activity){
        this.iHouseSupplementUnsubscribeView = iHouseSupplementUnsubscribeView;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ids other than the four rows match no case and start nothing.
        switch (view.getId()) {
            // 灵活
            case R.id.rl_house_unsubscribe_flexible:
                Intent intent1 = new Intent(activity, HouseSupplementUnsubscribeContentActivity.class);
                intent1.putExtra("unsubscribe_content", "1");
                activity.startActivityForResult(intent1,REQUEST_CODE);
                break;
            case R.id.rl_house_unsubscribe_medium:
                Intent intent2 = new Intent(activity, HouseSupplementUnsubscribeContentActivity.class);
                intent2.putExtra("unsubscribe_content", "2");
                activity.startActivityForResult(intent2,REQUEST_CODE);

                break;
            case R.id.rl_house_unsubscribe_strict:
                Intent intent3 = new Intent(activity, HouseSupplementUnsubscribeContentActivity.class);
                intent3.putExtra("unsubscribe_content", "3");
                activity.startActivityForResult(intent3,REQUEST_CODE);

                break;
            case R.id.rl_house_unsubscribe_very_strict:
                Intent intent4 = new Intent(activity, HouseSupplementUnsubscribeContentActivity.class);
                intent4.putExtra("unsubscribe_content", "4");
                activity.startActivityForResult(intent4,REQUEST_CODE);
                break;
        }
    }
}
