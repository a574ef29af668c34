/*
 * Shows an order-confirmation screen with a CircleBar countdown. The screen closes in one of three
 * ways: the title back button, the hardware back key, or the CircleBar finish callback. Each calls
 * finish and then applies the same left-in, right-out slide.
 */
package com.torvivel.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.torvivel.R;
import com.torvivel.ui.view.CircleBar;

public class LandlordConfirmOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_confirm_order);
        setTitleStr("订单确认成功");
        showTitleLine();
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Called right after finish so that closing uses these slide animations instead of
                // the default transition.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        CircleBar circleBar = (CircleBar) findViewById(R.id.tv_landlord_confirm_count_down);
        // Closes the screen when CircleBar reports that it has finished, the same way the back
        // button does.
        circleBar.setOnFinishClickListener(new CircleBar.OnFinishClickListener() {
            @Override
            public void onFinish() {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                System.out.println();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        // The key event still goes on to the superclass after finishing.
        return super.onKeyDown(keyCode, event);
    }
}
