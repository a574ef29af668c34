/*
 * Shows a listed house's daily price and weekend price, and opens one of three pricing screens,
 * each given the same HouseListBean. Each screen is started for a result with a request code from
 * HousePriceTypePresenter. The result code that comes back decides which price is handed to the
 * presenter's updateModel. refreshPrice belongs to the view interface the presenter receives, and
 * onCreate also calls it to draw the incoming values.
 */
package com.torvivel.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseListBean;
import com.torvivel.presenter.house.HousePriceTypePresenter;
import com.torvivel.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 已上架房源的定价方式: 日常价格、周末价格、批量(日历)价格。
 * extra "houseInfo" (HouseListBean), 原样传给三个子界面; 子界面以 10001 / 10002 返回新价格。
 */
public class HousePriceTypeActivity extends BaseActivity implements IHousePriceTypeView, View.OnClickListener {

    /**
     * The received house; the same reference is given to the presenter and forwarded to every
     * pricing screen.
     */
    private HouseListBean houseModel;
    private TextView tv_normal_price;
    private TextView tv_weekend_price;
    private HousePriceTypePresenter housePriceTypePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_price_type);
        houseModel = (HouseListBean) getIntent().getSerializableExtra("houseInfo");
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr("定价方式");
        showTitleLine();
        tv_normal_price = (TextView) findViewById(R.id.tv_normal_price);
        tv_weekend_price = (TextView) findViewById(R.id.tv_weekend_price);
        findViewById(R.id.rl_normal_price).setOnClickListener(this);
        findViewById(R.id.rl_weekend_price).setOnClickListener(this);
        findViewById(R.id.rl_volume_price).setOnClickListener(this);
        // Prices are drawn from the extra before the presenter exists, so the screen shows the
        // passed-in values right away.
        refreshPrice(houseModel);
        housePriceTypePresenter = new HousePriceTypePresenter(houseModel, this);
        housePriceTypePresenter.initData();
    }

    @Override
    public void onClick(View v) {
        // One intent carries the house for all three rows; only the target class and the request
        // code differ.
        Intent intent = new Intent();
        intent.putExtra("houseInfo", houseModel);
        switch (v.getId()) {
            case R.id.rl_normal_price:
                intent.setClass(this, HouseNormalPriceActivity.class);
                startActivityForResult(intent, HousePriceTypePresenter.NORMAL_CODE);
                break;
            case R.id.rl_weekend_price:
                intent.setClass(this, HouseWeekendPriceActivity.class);
                startActivityForResult(intent, HousePriceTypePresenter.WEEKEND_CODE);
                break;
            case R.id.rl_volume_price:
                intent.setClass(this, HouseVolumePriceActivity.class);
                startActivityForResult(intent, HousePriceTypePresenter.VOLUME_CODE);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched by result code, not request code. A normal-price result passes only
        // the daily price, leaving the weekend arguments null. A weekend result also passes the
        // chosen days, read as an ArrayList<Integer> under "weekend". Any other result code leaves
        // the presenter untouched.
        if (resultCode == HousePriceTypePresenter.NORMAL_CODE) {
            housePriceTypePresenter.updateModel(data.getStringExtra("price"), null, null);
        } else if (resultCode == HousePriceTypePresenter.WEEKEND_CODE) {
            housePriceTypePresenter.updateModel(null, data.getStringExtra("price"),
                    (ArrayList<Integer>) data.getSerializableExtra("weekend"));
        }
    }

    @Override
    public void refreshPrice(HouseListBean houseList) {
        // An empty weekend price shows 未设置, while the daily price is always shown with the ¥
        // prefix.
        tv_normal_price.setText("¥" + houseList.getPrice());
        tv_weekend_price.setText(TextUtils.isEmpty(houseList.getWeekendPrice()) ? "未设置" : "¥" + houseList.getWeekendPrice());
    }
}
