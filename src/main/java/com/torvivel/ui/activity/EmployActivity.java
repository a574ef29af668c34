/*
 * Shows the screen for recruiting housekeepers, whose single button leads either to the
 * verification screen or to login, depending on whether the user is logged in.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torvivel.R;
import com.torvivel.TangoApplication;

/**
 * 招募管家页面
 */
public class EmployActivity extends BaseActivity {
    private Button bt_employ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_employ);
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showTitleLine();
        setTitleStr("招募管家精英");
        bt_employ=(Button)findViewById(R.id.bt_home_employ);
        bt_employ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs on every tap, so a user who has logged in since opening
                // this screen goes straight on without leaving it.
                if(TangoApplication.hasLoginAuth()){
                    Intent intent=new Intent(EmployActivity.this, HouseKeepingRealActivity.class);
                    startActivity(intent);
                }else{//没登陆
                    Intent intent=new Intent(EmployActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
