/*
 * Shows one chat image full screen. onCreate loads the URL from the BIGURL extra into the image
 * view through PicassoUtils, and a tap on the root layout closes the activity.
 */
package com.torvivel.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.PicassoUtils;

/**
 * 聊天图片大图: extra BIGURL 为图片地址, 点击任意处关闭。
 */
public class MessageBigImageActivity extends BaseActivity {

    public static final String BIGURL = "BIGURL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        ImageView img_big = (ImageView) findViewById(R.id.img_big);
        RelativeLayout parent = (RelativeLayout) findViewById(R.id.parent);
        // The listener is on the parent layout, so any tap that the image view does not consume
        // closes the screen.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A new PicassoUtils is created for each screen, with this activity as its context.
        new PicassoUtils(this).disPlay(getIntent().getStringExtra(BIGURL), img_big);
    }
}
