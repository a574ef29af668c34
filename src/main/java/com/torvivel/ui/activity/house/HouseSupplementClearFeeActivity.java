/*
 * Edits a house's cleaning fee in one of two states: index 1 means no fee, index 2 means a fee
 * typed into et_clear_fee. initView works out the starting state from the stored fee and records
 * it in both mIndex and oldIndex. The clear-fee presenter handles taps on the state row and
 * reports the choice through refreshView, which updates only mIndex. Saving, from the title-bar
 * button or the back dialog, sends a new HouseInfo with the house id and fee to the edit
 * presenter. setHouseInfoDetail then returns mHouseInfo as the activity result and finishes.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.house.HouseSupplementClearFeePresenter;
import com.torvivel.presenter.house.HouseSupplementEditPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.ToastUtils;

/**
 * 类描述：房源设置-清洁费
 */
public class HouseSupplementClearFeeActivity extends BaseActivity implements IHouseSupplementClearFeeView, IHouseSupplementEditView, View.OnClickListener {

    private RelativeLayout rl_amount;// 金额
    private TextView tv_over_state_text;// 房源默认状态
    private HouseSupplementEditPresenter houseSupplementEditPresenter;// 详情presenter

    private HouseSupplementClearFeePresenter houseSupplementClearFeePresenter;
    /**
     * mIndex is the state shown now and oldIndex the state on opening. Both stay 0 when mHouseInfo
     * is null, because initView then sets neither.
     */
    private int mIndex = 0, oldIndex = 0;
    private EditText et_clear_fee;// 金额edittext
    private HouseInfo mHouseInfo;// 房源信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_clear_fee);

        initIntent();
        initTitle();
        initView();
    }

    /**
     * 接收intent数据
     */
    private void initIntent() {
        try {
            // Any exception is ignored, leaving mHouseInfo null. initView then skips the state
            // setup.
            mHouseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e) {
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 默认状态选择
        RelativeLayout rl_over_fee = (RelativeLayout) findViewById(R.id.rl_over_fee);
        rl_over_fee.setOnClickListener(this);
        // 默认状态text
        tv_over_state_text = (TextView) findViewById(R.id.tv_over_state_text);
        rl_amount = (RelativeLayout) findViewById(R.id.rl_amount);
        et_clear_fee = (EditText) findViewById(R.id.et_clear_fee);
        if (mHouseInfo != null) {
            // Example: a stored fee of "50" parses to 50.0, so state 2 is chosen, the amount row
            // is shown and "50" is filled in. A fee of "0" or "" gives state 1 with the row
            // hidden. Non-numeric text makes parseDouble throw NumberFormatException.
            if (!TextUtils.isEmpty(mHouseInfo.getPriceRule().getCleanFee()) && Double.parseDouble(mHouseInfo.getPriceRule().getCleanFee()) > 0) {
                tv_over_state_text.setText(getString(R.string.house_clear_fee_state2));
                rl_amount.setVisibility(View.VISIBLE);
                et_clear_fee.setText(mHouseInfo.getPriceRule().getCleanFee());
                mIndex = oldIndex = 2;
            } else {
                tv_over_state_text.setText(getString(R.string.house_clear_fee_state1));
                rl_amount.setVisibility(View.GONE);
                mIndex = oldIndex = 1;
            }
        }

        houseSupplementEditPresenter = new HouseSupplementEditPresenter(this);
        houseSupplementClearFeePresenter = new HouseSupplementClearFeePresenter(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        setTitleStr(getString(R.string.house_price_cleaningfee));

        // 确定按钮
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getString(R.string.house_img_finish));
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request is built on a new HouseInfo carrying the id and fee, while
                // mHouseInfo gets the same fee so setHouseInfoDetail can return it. The request
                // gets the untrimmed text and mHouseInfo the trimmed one: " 30 " is sent as " 30 "
                // but stored as "30".
                HouseInfo houseInfo = new HouseInfo();
                houseInfo.setHouseId(mHouseInfo.getHouseId());
                // Every state other than 1, including 0, needs a fee. Empty or whitespace-only
                // input shows a toast and returns without saving.
                if (mIndex != 1) {
                    if (TextUtils.isEmpty(et_clear_fee.getText().toString().trim())) {
                        ToastUtils.showLong(TangoApplication.getContext(), getString(R.string.house_clear_fee_no_empty));
                        return;
                    } else {
                        houseInfo.getPriceRule().setCleanFee(et_clear_fee.getText().toString());
                        mHouseInfo.getPriceRule().setCleanFee(et_clear_fee.getText().toString().trim());
                    }
                } else {
                    // State 1 saves "0", which initView reads as no fee the next time the screen
                    // opens.
                    houseInfo.getPriceRule().setCleanFee("0");
                    mHouseInfo.getPriceRule().setCleanFee("0");
                }

                houseSupplementEditPresenter.updataHouseSupplement(houseInfo, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same unsaved-change check as the title-bar button.
        onBack();
    }

    /**
     * @Title: onBack
     * @Description: (点击返回键调用)
     */
    private void onBack() {
        // Asks to save when the state changed, or when the typed fee differs from the stored one
        // and a fee above zero was stored.
        if ((mHouseInfo != null && !TextUtils.equals(mHouseInfo.getPriceRule().getCleanFee(), et_clear_fee.getText().toString()) && oldIndex == 2) || oldIndex != mIndex) {
            // Example: opened with fee "50" (state 2) and edited to "60", the text differs and
            // oldIndex is 2, so the dialog appears. Opened in state 1 and switched to 2, the
            // indexes differ, so it also appears. Opened in state 1 with no switch, the screen
            // finishes at once whatever was typed.
            showDialog(R.string.house_supplement_edit_address_message, R.string.house_supplement_edit_store, R.string.house_supplement_edit_no_store, new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // 确定保存
                    HouseInfo houseInfo = new HouseInfo();
                    houseInfo.setHouseId(mHouseInfo.getHouseId());
                    if (mIndex != 1) {
                        if (TextUtils.isEmpty(et_clear_fee.getText().toString().trim())) {
                            ToastUtils.showLong(TangoApplication.getContext(), getString(R.string.house_clear_fee_no_empty));
                            // An empty fee closes the dialog but keeps the screen open so the user
                            // can enter one.
                            dialog.dismiss();
                            return;
                        } else {
                            houseInfo.getPriceRule().setCleanFee(et_clear_fee.getText().toString());
                            mHouseInfo.getPriceRule().setCleanFee(et_clear_fee.getText().toString().trim());
                        }
                    } else {
                        houseInfo.getPriceRule().setCleanFee("0");
                        mHouseInfo.getPriceRule().setCleanFee("0");
                    }

                    houseSupplementEditPresenter.updataHouseSupplement(houseInfo, false);
                    // The screen stays open after saving until the edit presenter calls
                    // setHouseInfoDetail.
                    dialog.dismiss();
                }
            }, new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // 放弃修改
                    dialog.dismiss();
                    finish();
                }
            }, R.color.color_default);
        } else {
            finish();
        }
    }

    @Override
    public void refershData(HouseInfo model) {
        // 暂无
    }

    @Override
    public void setHouseInfoDetail(HouseInfo model) {
        // The model argument is ignored. The result carries mHouseInfo, whose fee the save handler
        // has already updated.
        Intent intent = new Intent();
        intent.putExtra("houseInfo", mHouseInfo);
        setResult(RESULT_OK, intent);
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
    public void refreshView(int index) {
        // oldIndex is left untouched so onBack can detect the switch. An index other than 1 or 2
        // changes mIndex without touching the views.
        mIndex = index;

        if (1 == index) {
            tv_over_state_text.setText(getString(R.string.house_clear_fee_state1));
            rl_amount.setVisibility(View.GONE);
        } else if (2 == index) {
            tv_over_state_text.setText(getString(R.string.house_clear_fee_state2));
            rl_amount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click routed to this listener goes to the presenter, which answers through
        // refreshView.
        houseSupplementClearFeePresenter.onClick(v);
    }
}
