/*
 * Lets the user choose between no deposit and a deposit amount for the house passed in the
 * "houseInfo" extra, then save that choice. initView seeds the `deposit` state (1 = none, 2 = has
 * a deposit) from the house's price rule and snapshots it in `oldDepoait` and `depositStr` for
 * change detection. Taps on the state row go to HouseSupplementDepositPresenter, and refreshView
 * applies a new state of 1 or 2. The finish button, or confirming the back dialog, sends a minimal
 * HouseInfo through HouseSupplementEditPresenter. setHouseInfoDetail writes the chosen deposit
 * into `houseModel` and returns it as the activity result.
 */
package com.torvivel.ui.activity.house;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.house.HouseSupplementDepositPresenter;
import com.torvivel.presenter.house.HouseSupplementEditPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtil;

/**
 * @作用: 租房费用的Activity
 *       1.有押金->输入金额 不为空
 *       2.无押金->返回重新编辑无押金状态->可以保存
 */
public class HouseSupplementDepositActivity extends BaseActivity implements IHouseSupplementDepositView, View.OnClickListener, IHouseSupplementEditView {
    //房源实体类
    private HouseInfo houseModel = new HouseInfo();
    //控件
    private RelativeLayout rl_money;
    private TextView tv_deposit_state_show;
    private EditText et_deposit_input;
    //ps
    private HouseSupplementDepositPresenter houseSupplementDepositPresenter;
    private HouseSupplementEditPresenter houseSupplementEditPresenter;
    //数据
    private int deposit = 0;//押金状态 默认为0;1代表无押金;2代表有押金
    /**
     * Deposit text loaded at start, compared with the field in onBack; it stays "" when the house
     * starts with no deposit.
     */
    private String depositStr = "";
    //旧的付款状态
    private int oldDepoait = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_deposit);
        // Must run before initView, which reads the price rule of `houseModel`.
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        houseModel = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
    }

    private void initView() {
        RelativeLayout rl_deposit_state = (RelativeLayout) findViewById(R.id.rl_deposit_state);
        rl_deposit_state.setOnClickListener(this);
        rl_money = (RelativeLayout) findViewById(R.id.rl_money);
        tv_deposit_state_show = (TextView) findViewById(R.id.tv_deposit_state_show);
        et_deposit_input = (EditText) findViewById(R.id.et_deposit_input);
        et_deposit_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            /**
             * 设置EditText第一个不能为0
             */
            @Override
            public void afterTextChanged(Editable s) {
                // Clears the field only when its whole content is the single character "0", so a
                // leading zero cannot start an amount: typing "0" empties it, while "10" or "05"
                // stay.
                String text = s.toString();
                if (s.toString().length() == 1 && text.equals("0")) {
                    s.clear();
                }
            }
        });
        HouseInfo.PriceRuleBean priceBean = houseModel.getPriceRule();
        // State 2 needs a price rule whose deposit string is non-empty and parses to a non-zero
        // int. For example, "1500" shows the amount row prefilled with 1500, while a missing rule,
        // "" or "0" hides the row and selects state 1.
        if (priceBean != null && !TextUtils.isEmpty(priceBean.getDeposit()) && Integer.parseInt(priceBean.getDeposit()) != 0) {
            rl_money.setVisibility(View.VISIBLE);
            tv_deposit_state_show.setText(getString(R.string.house_unonline_pay));
            et_deposit_input.setText(priceBean.getDeposit());
            oldDepoait = 2;
            deposit = 2;
            depositStr = priceBean.getDeposit();//对比
        } else {
            rl_money.setVisibility(View.GONE);
            // Old and current state start equal, so onBack treats the page as unchanged until the
            // user acts.
            oldDepoait = 1;
            deposit = 1;
        }
        //ps
        houseSupplementDepositPresenter = new HouseSupplementDepositPresenter(this, this);
        houseSupplementEditPresenter = new HouseSupplementEditPresenter(this);
    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        setTitleStr(getString(R.string.house_deposit));
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getString(R.string.house_img_finish));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        // The right-hand title text acts as the save button and is routed through onClick with id
        // tv_right.
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        //如果没有修改,直接返回.
        if (oldDepoait == deposit && TextUtils.equals(et_deposit_input.getText().toString(), depositStr)) {
            finish();
        } else {
            showDialog(R.string.house_supplement_edit_address_message, R.string.house_ok, R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button sends the same payload as the finish button in onClick:
                    // deposit "0" for state 1, or the typed amount for state 2.
                    if (deposit == 1) {
                        HouseInfo info = new HouseInfo();
                        HouseInfo.PriceRuleBean price = new HouseInfo.PriceRuleBean();
                        price.setDeposit("0");
                        info.setPriceRule(price);
                        info.setHouseId(houseModel.getHouseId());
                        houseSupplementEditPresenter.updataHouseSupplement(info, false);
                    } else if (deposit == 2) {
                        if (!TextUtils.isEmpty(et_deposit_input.getText().toString())) {
                            HouseInfo info = new HouseInfo();
                            HouseInfo.PriceRuleBean price = new HouseInfo.PriceRuleBean();
                            price.setDeposit(et_deposit_input.getText().toString());
                            info.setPriceRule(price);
                            info.setHouseId(houseModel.getHouseId());
                            houseSupplementEditPresenter.updataHouseSupplement(info, false);
                        } else {
                            // With an empty amount nothing is sent; the dialog is still dismissed
                            // below and the activity stays open.
                            ToastUtil.showToast("金额不能为空");
                        }
                    }
                    // This handler never calls finish itself, so leaving the page after a save
                    // depends on setHouseInfoDetail.
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The negative button leaves without saving, discarding the edits.
                    dialog.dismiss();
                    finish();
                }
            }, R.color.color_default);
        }
    }

    @Override
    public void refreshView(int tag) {
        // Only tags 1 and 2 are applied; any other value leaves the state and the views as they
        // are.
        if (tag == 1) {
            deposit = tag;
            tv_deposit_state_show.setText(getString(R.string.house_no_deposit));
            rl_money.setVisibility(View.GONE);
        }
        if (tag == 2) {
            deposit = tag;
            tv_deposit_state_show.setText(getString(R.string.house_unonline_pay));
            // Switching back to state 2 keeps whatever text the hidden field still holds.
            rl_money.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        // The houseInfo parameter is not read; the result is built from the local `houseModel` and
        // the current `deposit` state.
        Intent intent = new Intent();
        // Updates the existing price rule in place, or attaches a new one, so the deposit ends up
        // as "0" for state 1 or the field text for state 2.
        if (houseModel.getPriceRule() != null) {
            if (1 == deposit) {
                houseModel.getPriceRule().setDeposit("0");
            } else if (2 == deposit) {
                houseModel.getPriceRule().setDeposit(et_deposit_input.getText().toString());
            }
        } else {
            HouseInfo.PriceRuleBean price = new HouseInfo.PriceRuleBean();
            if (1 == deposit) {
                price.setDeposit("0");
            } else if (2 == deposit) {
                price.setDeposit(et_deposit_input.getText().toString());
            }
            houseModel.setPriceRule(price);
        }
        LogUtils.i("d===" + houseModel.getPriceRule().getDeposit());
        // The caller receives the whole updated model under "houseInfo" with RESULT_OK.
        intent.putExtra("houseInfo", houseModel);
        setResult(Activity.RESULT_OK, intent);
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
    public void showDialog() {
        // The negative button only dismisses the dialog.
        showDialog(R.string.house_supplement_edit_address_message, R.string.house_supplement_edit_store, R.string.house_supplement_edit_no_store, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtil.showToast("ok");
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, R.color.color_default);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_deposit_state:
                // The presenter handles the state row; a chosen state comes back to this view
                // through refreshView.
                houseSupplementDepositPresenter.onClick(v);
                break;
            case R.id.tv_right:
                if (deposit == 1) {
                    // Only the house id and the deposit are set on a fresh HouseInfo, so the
                    // request carries just these two values rather than the full model.
                    HouseInfo info = new HouseInfo();
                    HouseInfo.PriceRuleBean price = new HouseInfo.PriceRuleBean();
                    price.setDeposit("0");
                    info.setPriceRule(price);
                    info.setHouseId(houseModel.getHouseId());
                    houseSupplementEditPresenter.updataHouseSupplement(info, false);
                } else if (deposit == 2) {
                    if (!TextUtils.isEmpty(et_deposit_input.getText().toString())) {
                        HouseInfo info = new HouseInfo();
                        HouseInfo.PriceRuleBean price = new HouseInfo.PriceRuleBean();
                        price.setDeposit(et_deposit_input.getText().toString());
                        info.setPriceRule(price);
                        info.setHouseId(houseModel.getHouseId());
                        houseSupplementEditPresenter.updataHouseSupplement(info, false);
                    } else {
                        // Saving in state 2 needs a non-empty amount; otherwise a toast is shown
                        // and no request is made.
                        ToastUtil.showToast("金额不能为空");
                    }
                }
                break;
            default:
                break;
        }
    }
}
