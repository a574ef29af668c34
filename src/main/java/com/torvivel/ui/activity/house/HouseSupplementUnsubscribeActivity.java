/*
 * Lists four refund rules, marks the one currently stored, and saves a changed choice. The
 * HouseInfo from the intent decides which row first shows the chosen mark. Tapping a row opens
 * HouseSupplementUnsubscribeContentActivity with a code from "1" to "4", and its result returns in
 * onActivityResult, which stores the code in content_tag and moves the mark. The right button
 * saves through HouseSupplementEditPresenter only when the picked code differs from the stored
 * rule. The success callback writes the code into the HouseInfo, returns it as RESULT_OK data and
 * closes.
 */
package com.torvivel.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.house.HouseSupplementEditPresenter;
import com.torvivel.ui.activity.BaseActivity;

/**
 * HouseSupplementUnsubscribeActivity
 * 退订规则
 */
public class HouseSupplementUnsubscribeActivity extends BaseActivity implements View.OnClickListener, IHouseSupplementEditView {

    private TextView tv_unsubscribe_flexible_choose;
    private TextView tv_unsubscribe_medium_choose;
    private TextView tv_unsubscribe_strict_choose;
    private TextView tv_unsubscribe_very_strict_choose;
    /**
     * Extra key used in both directions: it carries the rule code to the detail screen and carries
     * the confirmed code back.
     */
    public static final String UNSUBSCRIBE_CONTENT = "unsubscribe_content";

    /**
     * The same request code is used for all four rows, so the returned extra, not the request
     * code, tells which rule was picked.
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * Stays null until a detail screen returns a code. While it is null, the right button closes
     * without saving.
     */
    private String content_tag;
    /**
     * Replaced in initIntent by the HouseInfo from the intent. That object is what initView reads
     * and what the success callback returns.
     */
    private HouseInfo houseInfoNew = new HouseInfo();
    private HouseInfo houseInfoOld = new HouseInfo();
    private HouseSupplementEditPresenter mEditPresenter;//房源二编保存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_unsubscribe);
        // initIntent has to run before initView, which reads the refund rule from houseInfoNew to
        // place the chosen mark.
        initIntent();
        initTitle();
        initView();
    }


    private void initIntent() {
        houseInfoNew = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
    }

    private void initView() {
        mEditPresenter = new HouseSupplementEditPresenter(this);

        RelativeLayout rl_house_unsubscribe_flexible = (RelativeLayout) findViewById(R.id.rl_house_unsubscribe_flexible);
        rl_house_unsubscribe_flexible.setOnClickListener(this);
        tv_unsubscribe_flexible_choose = (TextView) findViewById(R.id.tv_unsubscribe_flexible_choose);

        RelativeLayout rl_house_unsubscribe_medium = (RelativeLayout) findViewById(R.id.rl_house_unsubscribe_medium);
        rl_house_unsubscribe_medium.setOnClickListener(this);
        tv_unsubscribe_medium_choose = (TextView) findViewById(R.id.tv_unsubscribe_medium_choose);

        RelativeLayout rl_house_unsubscribe_strict = (RelativeLayout) findViewById(R.id.rl_house_unsubscribe_strict);
        rl_house_unsubscribe_strict.setOnClickListener(this);
        tv_unsubscribe_strict_choose = (TextView) findViewById(R.id.tv_unsubscribe_strict_choose);

        RelativeLayout rl_house_unsubscribe_very_strict = (RelativeLayout) findViewById(R.id.rl_house_unsubscribe_very_strict);
        rl_house_unsubscribe_very_strict.setOnClickListener(this);
        tv_unsubscribe_very_strict_choose = (TextView) findViewById(R.id.tv_unsubscribe_very_strict_choose);

        // Rules "4", "3" and "2" mark their own rows. Any other value, including an empty or null
        // rule, marks the flexible row. Example: a stored rule of "3" shows the strict row as
        // chosen and clears the other three.
        if(TextUtils.equals(houseInfoNew.getDealRule().getRefundRule(),"4")) {
            tv_unsubscribe_very_strict_choose.setText(getString(R.string.house_have_choose));
            tv_unsubscribe_flexible_choose.setText("");
            tv_unsubscribe_medium_choose.setText("");
            tv_unsubscribe_strict_choose.setText("");
        }else if(TextUtils.equals(houseInfoNew.getDealRule().getRefundRule(),"3")){
            tv_unsubscribe_strict_choose.setText(getString(R.string.house_have_choose));
            tv_unsubscribe_flexible_choose.setText("");
            tv_unsubscribe_medium_choose.setText("");
            tv_unsubscribe_very_strict_choose.setText("");
        }else if(TextUtils.equals(houseInfoNew.getDealRule().getRefundRule(),"2")){
            tv_unsubscribe_medium_choose.setText(getString(R.string.house_have_choose));
            tv_unsubscribe_flexible_choose.setText("");
            tv_unsubscribe_strict_choose.setText("");
            tv_unsubscribe_very_strict_choose.setText("");
        }else {
            tv_unsubscribe_flexible_choose.setText(getString(R.string.house_have_choose));
            tv_unsubscribe_medium_choose.setText("");
            tv_unsubscribe_strict_choose.setText("");
            tv_unsubscribe_very_strict_choose.setText("");
        }
    }


    //界面标题
    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(getString(R.string.house_unsubscribe_rule));
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getString(R.string.house_img_finish));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_house_unsubscribe_flexible://灵活
                // Each row passes its own code, "1" for flexible up to "4" for very strict, which
                // the detail screen uses to pick its title, image and text.
                Intent flexible = new Intent(HouseSupplementUnsubscribeActivity.this, HouseSupplementUnsubscribeContentActivity.class);
                flexible.putExtra(UNSUBSCRIBE_CONTENT, "1");
                startActivityForResult(flexible, REQUEST_CODE);
                break;
            case R.id.rl_house_unsubscribe_medium://中等
                Intent medium = new Intent(HouseSupplementUnsubscribeActivity.this, HouseSupplementUnsubscribeContentActivity.class);
                medium.putExtra(UNSUBSCRIBE_CONTENT, "2");
                startActivityForResult(medium, REQUEST_CODE);
                break;
            case R.id.rl_house_unsubscribe_strict://严格
                Intent strict = new Intent(HouseSupplementUnsubscribeActivity.this, HouseSupplementUnsubscribeContentActivity.class);
                strict.putExtra(UNSUBSCRIBE_CONTENT, "3");
                startActivityForResult(strict, REQUEST_CODE);
                break;
            case R.id.rl_house_unsubscribe_very_strict://非常严格
                Intent very_strict = new Intent(HouseSupplementUnsubscribeActivity.this, HouseSupplementUnsubscribeContentActivity.class);
                very_strict.putExtra(UNSUBSCRIBE_CONTENT, "4");
                startActivityForResult(very_strict, REQUEST_CODE);
                break;
            case R.id.tv_right: //完成
                // Saving is skipped when nothing was picked or when the pick equals the stored
                // rule. Example: stored "2" and picked "4" sends an update with "4", while picking
                // "2" again simply closes.
                if(TextUtils.isEmpty(content_tag)){
                    finish();
                }else if(TextUtils.equals(content_tag, houseInfoNew.getDealRule().getRefundRule())){
                    finish();
                }else {
                    // The update carries only the house id and the new refund rule.
                    HouseInfo houseInfo = new HouseInfo();
                    houseInfo.setHouseId(houseInfoNew.getHouseId());
                    houseInfo.getDealRule().setRefundRule(content_tag);
                    mEditPresenter.updataHouseSupplement(houseInfo, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        // The picked code is written into the HouseInfo received at start, not into the callback's
        // parameter, and that object is returned. setResult only hands the intent back to the
        // caller; the class named in it is not started here.
        houseInfoNew.getDealRule().setRefundRule(content_tag);
        Log.e("dev", content_tag);
        Intent supplement_one = new Intent(HouseSupplementUnsubscribeActivity.this, HouseSupplementPriceRuleActivity.class);
        supplement_one.putExtra("houseInfo", houseInfoNew);
        setResult(RESULT_OK,supplement_one);
        finish();
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is null when the detail screen is left with its back button, which finishes without
        // setting a result. In that case the previous pick and marks stay as they were.
        if (requestCode == REQUEST_CODE) {
            if (data == null) {
                return;
            }

            content_tag = data.getStringExtra(UNSUBSCRIBE_CONTENT);
            // A returned code outside "1" to "4" is still stored in content_tag but leaves the
            // marks unchanged.
            if(TextUtils.equals("1", content_tag)) {
                tv_unsubscribe_flexible_choose.setText(getString(R.string.house_have_choose));
                tv_unsubscribe_medium_choose.setText("");
                tv_unsubscribe_strict_choose.setText("");
                tv_unsubscribe_very_strict_choose.setText("");
            } else if(TextUtils.equals("2", content_tag)) {
                tv_unsubscribe_medium_choose.setText(getString(R.string.house_have_choose));
                tv_unsubscribe_flexible_choose.setText("");
                tv_unsubscribe_strict_choose.setText("");
                tv_unsubscribe_very_strict_choose.setText("");
            } else if(TextUtils.equals("3", content_tag)) {
                tv_unsubscribe_strict_choose.setText(getString(R.string.house_have_choose));
                tv_unsubscribe_flexible_choose.setText("");
                tv_unsubscribe_medium_choose.setText("");
                tv_unsubscribe_very_strict_choose.setText("");
            } else if(TextUtils.equals("4", content_tag)) {
                tv_unsubscribe_very_strict_choose.setText(getString(R.string.house_have_choose));
                tv_unsubscribe_flexible_choose.setText("");
                tv_unsubscribe_medium_choose.setText("");
                tv_unsubscribe_strict_choose.setText("");
            }
        }
    }

}
