/*
 * Looks up why a house failed review: it passes the house id to the presenter and shows the text
 * it gets back. loading, stopLoading and refreshView are the view callbacks the presenter is
 * given; they drive the loading indicator and the reason text.
 */
package com.torvivel.ui.activity.house;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseRejectReasonPresenter;
import com.torvivel.ui.activity.BaseActivity;

/**
 * 房源审核未通过的原因。extra "houseInfo" (HouseModel)。
 */
public class HouseRejectReasonActivity extends BaseActivity implements IHouseRejectReasonView {

    private TextView tv_reason;
    private HouseRejectReasonPresenter houseRejectReasonPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_reject_reason);
        HouseModel houseModel = (HouseModel) getIntent().getSerializableExtra("houseInfo");
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr("审核未通过");
        showTitleLine();
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        houseRejectReasonPresenter = new HouseRejectReasonPresenter(this, this);
        // The request starts only after tv_reason is bound, because refreshView writes to it.
        houseRejectReasonPresenter.getData(houseModel.getHouseId());
    }

    @Override
    public void refreshView(String reason) {
        tv_reason.setText(reason);
    }

    @Override
    public void loading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands teardown to the presenter when the screen is destroyed.
        houseRejectReasonPresenter.onDestroy();
    }
}
