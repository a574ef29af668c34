/*
 * Confirmation page shown after the landlord accepts an order. The back arrow, the back key and
 * the end of the CircleBar countdown each close it with the same slide animation.
 */
package com.torvivel.ui.activity.order;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.CircleBar;

/**
 * 房东-订单确认页面
 */
public class LandlordConfirmOrderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_confirm_order);
        setTitleStr(getResources().getString(R.string.landlord_affirm_ok));
        showTitleLine();
        //用于左边的返回
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the closing transition uses in_from_left and
                // out_to_right instead of the default.
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
            }
        });
        //倒计时结束后关闭页面
        CircleBar circleBar = (CircleBar) findViewById(R.id.tv_landlord_confirm_count_down);
        circleBar.setOnFinishClickListener(new CircleBar.OnFinishClickListener() {
            @Override
            public void onFinish() {
                finish();
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                System.out.println();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes here with the animation and is still passed on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
