/*
 * Shows whether each of four texts in the house's resource info is filled in (title, introduction,
 * traffic, nearby) and opens HouseSupplementDescDetailActivity to edit one of them. Each row
 * passes a tag and the current HouseInfo under "houseInfo". When the detail page returns data, the
 * activity takes its "houseInfo" as the new model and recomputes the four status labels.
 * `mHouseInfo` is the single state shared across these steps and is replaced wholesale by each
 * result.
 */
package com.torvivel.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseInfo;
import com.torvivel.ui.activity.BaseActivity;

public class HouseSupplementDescActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title_status;
    private TextView tv_desc_status;
    private TextView tv_traffic_status;
    private TextView tv_nearly_status;
    private HouseInfo mHouseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_desc);
        setTitle();
        // initView must come first, because initData calls checkHouseDescStatus, which writes to
        // the status views.
        initView();
        initData();
    }

    private void initData() {
        mHouseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        checkHouseDescStatus();
    }

    private void checkHouseDescStatus() {
        // With no model or no resource info nothing is written, so the labels keep their layout
        // text.
        if (mHouseInfo != null && mHouseInfo.getHouseResourceInfo() != null){
            // Each field is judged only by emptiness. An empty or null text shows house_desc_no in
            // the tip color; any non-empty text shows house_desc_finish in the default color.
            if (TextUtils.isEmpty(mHouseInfo.getHouseResourceInfo().getTitle())){
                tv_title_status.setText(getString(R.string.house_desc_no));
                tv_title_status.setTextColor(getResources().getColor(R.color.color_tip));
            }else{
                tv_title_status.setText(getString(R.string.house_desc_finish));
                tv_title_status.setTextColor(getResources().getColor(R.color.color_default));
            }
            if (TextUtils.isEmpty(mHouseInfo.getHouseResourceInfo().getIntroduce())){
                tv_desc_status.setText(getString(R.string.house_desc_no));
                tv_desc_status.setTextColor(getResources().getColor(R.color.color_tip));
            }else{
                tv_desc_status.setText(getString(R.string.house_desc_finish));
                tv_desc_status.setTextColor(getResources().getColor(R.color.color_default));

            }
            if (TextUtils.isEmpty(mHouseInfo.getHouseResourceInfo().getTrafficIntro())){
                tv_traffic_status.setText(getString(R.string.house_desc_no));
                tv_traffic_status.setTextColor(getResources().getColor(R.color.color_tip));
            }else{
                tv_traffic_status.setText(getString(R.string.house_desc_finish));
                tv_traffic_status.setTextColor(getResources().getColor(R.color.color_default));

            }
            if (TextUtils.isEmpty(mHouseInfo.getHouseResourceInfo().getNearbyIntro())){
                tv_nearly_status.setText(getString(R.string.house_desc_no));
                tv_nearly_status.setTextColor(getResources().getColor(R.color.color_tip));
            }else{
                tv_nearly_status.setText(getString(R.string.house_desc_finish));
                tv_nearly_status.setTextColor(getResources().getColor(R.color.color_default));

            }
        }
    }

    private void initView() {
        findViewById(R.id.rl_house_title).setOnClickListener(this);
        findViewById(R.id.rl_house_desc).setOnClickListener(this);
        findViewById(R.id.rl_house_traffic).setOnClickListener(this);
        findViewById(R.id.rl_house_nearly).setOnClickListener(this);
        tv_title_status = (TextView) findViewById(R.id.tv_house_title_status);
        tv_desc_status = (TextView) findViewById(R.id.tv_house_desc_status);
        tv_traffic_status = (TextView) findViewById(R.id.tv_house_traffic_status);
        tv_nearly_status = (TextView) findViewById(R.id.tv_house_nearly_status);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked, so any returned intent replaces the model; a
        // cancel without data keeps the current one.
        if (data != null){
            mHouseInfo = (HouseInfo) data.getSerializableExtra("houseInfo");
            checkHouseDescStatus();
        }
    }

    /**
     *  101-房源标题
     *  102-房源介绍
     *  103-交通介绍
     *  104-周边配套
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_house_title:
                // Every row starts the same detail screen with request code 1; the "houseDesc" tag
                // alone tells it which text to edit.
                intent = new Intent(this, HouseSupplementDescDetailActivity.class);
                intent.putExtra("houseDesc", HouseSupplementDescDetailActivity.TAG_TITLE);
                intent.putExtra("houseInfo", mHouseInfo);
                startActivityForResult(intent,1);
                break;
            case R.id.rl_house_desc:
                intent = new Intent(this, HouseSupplementDescDetailActivity.class);
                intent.putExtra("houseDesc", HouseSupplementDescDetailActivity.TAG_DESC);
                intent.putExtra("houseInfo", mHouseInfo);
                startActivityForResult(intent ,1);
                break;
            case R.id.rl_house_traffic:
                intent = new Intent(this, HouseSupplementDescDetailActivity.class);
                intent.putExtra("houseDesc", HouseSupplementDescDetailActivity.TAG_TRAFFIC);
                intent.putExtra("houseInfo", mHouseInfo);
                startActivityForResult(intent ,1);
                break;
            case R.id.rl_house_nearly:
                intent = new Intent(this, HouseSupplementDescDetailActivity.class);
                intent.putExtra("houseDesc", HouseSupplementDescDetailActivity.TAG_NEARLY);
                intent.putExtra("houseInfo", mHouseInfo);
                startActivityForResult(intent ,1);
                break;
        }
    }

    private void setTitle() {
        setTitleStr(getString(R.string.house_desc));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes; no result is set for the caller.
                finish();
            }
        });
    }
}
