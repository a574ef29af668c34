/*
 * Shows the house photo rules as swipeable pages with a back button that closes the screen; the
 * title is set before the pager is built.
 */
package com.torvivel.ui.activity.house;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseImgRuleAdapter;

public class HouseImgRuleActivity extends BaseActivity {
    private ViewPager vp_house_img_rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_img_rule);
        initTitle();
        initView();

    }

    private void initView() {
        vp_house_img_rule = (ViewPager) findViewById(R.id.vp_house_img_rule);
        // The adapter takes only the context, so the pages come from the adapter itself rather
        // than from intent data.
        HouseImgRuleAdapter mAdapter = new HouseImgRuleAdapter(HouseImgRuleActivity.this);
        vp_house_img_rule.setAdapter(mAdapter);
    }

    private void initTitle() {
        setTitleStr(getString(R.string.house_up_load_pic));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
