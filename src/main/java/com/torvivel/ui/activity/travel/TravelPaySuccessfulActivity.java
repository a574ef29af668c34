/*
 * Shows a payment confirmation built entirely from values in shared preferences: the order number,
 * a name, and a date stored as a numeric string. Tapping the result panel opens
 * TravelOrderDetailsActivity with the stored "ID" and "TYPE" values and closes this screen.
 */
package com.torvivel.ui.activity.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.order.TravelOrderDetailsActivity;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.SharedPreferencesUtil;

public class TravelPaySuccessfulActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_pay_successful;
    private TextView tv_order_number;
    private TextView tv_distract;
    private TextView tv_date;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_successful);
        initView();
        initData();
    }

    private void initView() {
        tv_order_number= (TextView)findViewById(R.id.tv_order_number);
        tv_distract= (TextView)findViewById(R.id.tv_distract);
        tv_date= (TextView)findViewById(R.id.tv_date);
        rl_pay_successful= (RelativeLayout)findViewById(R.id.rl_pay_successful);
        rl_pay_successful.setOnClickListener(this);

        setTitleStr(getResources().getString(R.string.pay_success));

    }
    private void initData() {
        showTitleLine();
        // Preference keys are case-sensitive, so the "id" written here is a different entry from
        // the "ID" read in onClick.
        SharedPreferencesUtil.saveString(this,"id","110");
        tv_order_number.setText(getResources().getString(R.string.order_orderNum)+SharedPreferencesUtil.getString(this,"Ordernumber",""));
        tv_distract.setText(SharedPreferencesUtil.getString(this,"name",""));
        // The stored "date" must parse as a decimal long. If the key is missing, the empty default
        // makes Long.parseLong throw NumberFormatException.
        tv_date.setText(DateUtils.getStringDate1(Long.parseLong(SharedPreferencesUtil.getString(this,"date",""))));

        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the result panel uses this listener, so every click leads to the order details.
        // Calling finish afterwards keeps Back on the details screen from returning here.
        Intent intent=new Intent(this,TravelOrderDetailsActivity.class);
        intent.putExtra("id", SharedPreferencesUtil.getString(this,"ID",""));
        intent.putExtra("type",SharedPreferencesUtil.getString(this,"TYPE",""));
        startActivity(intent);
        finish();
    }
}
