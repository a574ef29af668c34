/*
 * Lets the landlord choose how to withdraw; the single option, the Alipay row, opens
 * LandlordAddAccountActivity carrying the isBindingAlipay flag received from the caller.
 */
package com.torvivel.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;

public class LandlordCashWayActivity extends BaseActivity implements View.OnClickListener{
    private boolean isBindingAlipay;// 是否添加账户
    private String status;// 是否主理人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_cash_way);
        // getData runs before initView, so the flag is read before the row can be tapped.
        getData();
        setTitle();
        initView();
    }

    /**
     * 获取上一页面传来的数据
     */
    private void getData() {
        try {
            // Defaults to false when the caller did not pass the extra.
            isBindingAlipay = getIntent().getBooleanExtra("isBindingAlipay", false);
            status = getIntent().getStringExtra("status");
        }catch (Exception e){

        }
    }

    private void initView() {
        RelativeLayout rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rl_alipay.setOnClickListener(this);
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.landlord_cash_way));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_alipay:
                Intent intent = new Intent(this, LandlordAddAccountActivity.class);
                intent.putExtra("deposit","deposit2");
                // The status extra sent on is always the literal "landlord", not the status value
                // received here.
                intent.putExtra("status", "landlord");// 添加账户
                intent.putExtra("isBindingAlipay",isBindingAlipay);//判断是否有绑定账户
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
