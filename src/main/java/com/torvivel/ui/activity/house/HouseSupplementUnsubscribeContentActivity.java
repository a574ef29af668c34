/*
 * Shows the detail of one refund rule, chosen by code, and returns that code when the user
 * confirms. The code arrives under UNSUBSCRIBE_CONTENT. initTitle picks the title, image and
 * refund-day text for codes "1" to "4", and the right button sends the same code back as RESULT_OK
 * so HouseSupplementUnsubscribeActivity can mark that row. Back closes without any result.
 */
package com.torvivel.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.UIUtils;

/**
 * HouseSupplementUnsubscribeContentActivity
 */
public class HouseSupplementUnsubscribeContentActivity extends BaseActivity {

    private ImageView img_content;
    private TextView tv_refund_day;
    private TextView tv_right;
    private String content_tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_unsubscribe_content);
        initIntent();
        // initView has to run before initTitle, because initTitle sets an image on img_content,
        // which initView looks up and sizes.
        initView();
        initTitle();
    }

    private void initIntent() {
        content_tag = getIntent().getStringExtra(HouseSupplementUnsubscribeActivity.UNSUBSCRIBE_CONTENT);
    }

    private void initView() {
        img_content = (ImageView) findViewById(R.id.img_unsubscribe_content);
        tv_refund_day = (TextView) findViewById(R.id.tv_refund_day);

        int width = UIUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_content.getLayoutParams();
        // The image height is 80% of the screen width minus 30dp. Example: with a 1080 px wide
        // screen where dip2px(30) gives 90, the height is (1080 - 90) * 0.8 = 792 px.
        params.height = (int) ((width - UIUtils.dip2px(30))*0.8);
        img_content.setLayoutParams(params);

    }

    //界面标题
    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any code other than "1" to "4" leaves the title, image and text at their layout
        // defaults.
        if(TextUtils.equals("1", content_tag)) {
            setTitleStr(getString(R.string.house_unsubscribe_flexible));
            img_content.setImageResource(R.mipmap.refund_1);
            tv_refund_day.setText(getResources().getString(R.string.house_return_1));
        } else if(TextUtils.equals("2", content_tag)) {
            setTitleStr(getString(R.string.house_unsubscribe_medium));
            img_content.setImageResource(R.mipmap.refund_5);
            tv_refund_day.setText(getResources().getString(R.string.house_return_2));
        } else if(TextUtils.equals("3", content_tag)) {
            setTitleStr(getString(R.string.house_unsubscribe_strict));
            img_content.setImageResource(R.mipmap.refund_7);
            tv_refund_day.setText(getResources().getString(R.string.house_return_3));
        } else if(TextUtils.equals("4", content_tag)) {
            setTitleStr(getString(R.string.house_unsubscribe_very_strict));
            img_content.setImageResource(R.mipmap.refund_0);
            tv_refund_day.setText(getResources().getString(R.string.house_return_4));
        }
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getString(R.string.house_choose));
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned code is the one this screen received, unchanged, so the caller sees
                // exactly the row that was opened.
                Intent intent = new Intent();
                intent.putExtra(HouseSupplementUnsubscribeActivity.UNSUBSCRIBE_CONTENT,content_tag);
                // 设置结果，并进行传送
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
