/*
 * Hub screen for a house's prices and rules. It makes sure the price, deal and in-home rule beans
 * exist, shows a summary of each, and opens the matching editor for a tapped row. Every editor
 * gets the whole HouseInfo, except the two price screens, which get a HouseListBean with only the
 * id and daily price. Results come back either as a daily price under result code NORMAL_CODE or
 * as an updated HouseInfo under RESULT_OK, and each redraws the summaries. Leaving by back returns
 * the current HouseInfo with RESULT_OK.
 */
package com.torvivel.ui.activity.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseInfo;
import com.torvivel.entity.HouseListBean;
import com.torvivel.presenter.house.HousePriceTypePresenter;
import com.torvivel.ui.activity.BaseActivity;

/**
 * 价格与规则: 日常价格、周末价格、押金、清洁费、退订规则、禁止行为, 每一项进入各自的界面编辑。
 * extra "houseInfo" (HouseInfo); 子界面以 RESULT_OK 返回更新后的 "houseInfo", 返回时再交给调用方。
 */
public class HouseSupplementPriceRuleActivity extends BaseActivity implements IHouseSupplementPriceRuleView, View.OnClickListener {

    /**
     * One request code serves every row; results are told apart by result code and extras.
     */
    private static final int CODE_PRICE_RULE = 1001;

    private HouseInfo houseInfo;
    private TextView tv_normal_price;
    private TextView tv_deposit;
    private TextView tv_clear_fee;
    private TextView tv_unsubscribe;
    private TextView tv_no_doing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_price_rule);
        houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        // 子界面直接读取这三组规则
        if (houseInfo.getPriceRule() == null) {
            houseInfo.setPriceRule(new HouseInfo.PriceRuleBean());
        }
        if (houseInfo.getDealRule() == null) {
            houseInfo.setDealRule(new HouseInfo.DealRuleBean());
        }
        if (houseInfo.getInhomeRule() == null) {
            houseInfo.setInhomeRule(new HouseInfo.InhomeRuleBean());
        }
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon goes through onBackPressed, so the edited object is returned
                // either way.
                onBackPressed();
            }
        });
        setTitleStr("价格与规则");
        showTitleLine();
        tv_normal_price = (TextView) findViewById(R.id.tv_normal_price);
        tv_deposit = (TextView) findViewById(R.id.tv_deposit);
        tv_clear_fee = (TextView) findViewById(R.id.tv_clear_fee);
        tv_unsubscribe = (TextView) findViewById(R.id.tv_unsubscribe);
        tv_no_doing = (TextView) findViewById(R.id.tv_no_doing);
        int[] ids = {R.id.rl_normal_price, R.id.rl_weekend_price, R.id.rl_deposit, R.id.rl_clear_fee,
                R.id.rl_unsubscribe, R.id.rl_no_doing};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        refreshData(houseInfo);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The default payload; the two price rows overwrite the same key with a HouseListBean.
        intent.putExtra("houseInfo", houseInfo);
        switch (v.getId()) {
            case R.id.rl_normal_price:
                // 日常价格和周末价格由定价界面保存 (HouseSupplementNormalPrice/WeekendPrice 不保存)
                intent.putExtra("houseInfo", priceBean());
                intent.setClass(this, HouseNormalPriceActivity.class);
                break;
            case R.id.rl_weekend_price:
                intent.putExtra("houseInfo", priceBean());
                intent.setClass(this, HouseWeekendPriceActivity.class);
                break;
            case R.id.rl_deposit:
                intent.setClass(this, HouseSupplementDepositActivity.class);
                break;
            case R.id.rl_clear_fee:
                intent.setClass(this, HouseSupplementClearFeeActivity.class);
                break;
            case R.id.rl_unsubscribe:
                intent.setClass(this, HouseSupplementUnsubscribeActivity.class);
                break;
            case R.id.rl_no_doing:
                intent.setClass(this, HouseSupplementNoDoingActivity.class);
                break;
        }
        startActivityForResult(intent, CODE_PRICE_RULE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the daily price is taken from a price result, and it is written into priceRule in
        // place.
        if (resultCode == HousePriceTypePresenter.NORMAL_CODE && data != null) {
            houseInfo.getPriceRule().setDayPrice(data.getStringExtra("price"));
            refreshData(houseInfo);
        }
        // An editor that returns a HouseInfo replaces the whole object, so later clicks pass on
        // the new one.
        if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra("houseInfo") != null) {
            houseInfo = (HouseInfo) data.getSerializableExtra("houseInfo");
            refreshData(houseInfo);
        }
    }

    /**
     * 定价界面读取的房源: id 和日常价格
     */
    private HouseListBean priceBean() {
        HouseListBean bean = new HouseListBean();
        bean.setHouseId(houseInfo.getHouseId());
        bean.setPrice(houseInfo.getPriceRule().getDayPrice());
        return bean;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("houseInfo", houseInfo);
        // RESULT_OK is sent even when nothing changed, so the caller always receives the latest
        // object.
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
    public void refreshData(HouseInfo houseInfo) {
        // Draws from the parameter, which shadows the field; the callers here pass the field
        // itself.
        HouseInfo.PriceRuleBean priceRule = houseInfo.getPriceRule();
        // Empty fields show blank. A deposit or cleaning fee of "0" shows 无押金 or 无清洁费; any other
        // value shows ¥ plus the amount, so 200 gives ¥200.
        tv_normal_price.setText(TextUtils.isEmpty(priceRule.getDayPrice()) ? "" : "¥" + priceRule.getDayPrice());
        tv_deposit.setText(TextUtils.isEmpty(priceRule.getDeposit()) ? ""
                : TextUtils.equals(priceRule.getDeposit(), "0") ? "无押金" : "¥" + priceRule.getDeposit());
        tv_clear_fee.setText(TextUtils.isEmpty(priceRule.getCleanFee()) ? ""
                : TextUtils.equals(priceRule.getCleanFee(), "0") ? "无清洁费" : "¥" + priceRule.getCleanFee());
        String refundRule = houseInfo.getDealRule().getRefundRule();
        String[] refundNames = {"灵活", "中等", "严格", "非常严格"};
        // refundRule is a 1-based level from 1 to 4, so "1" shows 灵活 and "4" shows 非常严格.
        tv_unsubscribe.setText(TextUtils.isEmpty(refundRule) ? "" : refundNames[Integer.parseInt(refundRule) - 1]);
        int[] limits = houseInfo.getInhomeRule().getHouseLimitList();
        // Shows how many restrictions were picked; for example, three entries give 已选3项.
        tv_no_doing.setText(limits == null || limits.length == 0 ? "" : "已选" + limits.length + "项");
    }
}
