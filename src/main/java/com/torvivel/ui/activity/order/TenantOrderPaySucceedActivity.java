/*
 * Shows the payment-success screen for a booking. It reads the order number, house name, check-in
 * and check-out times and order id from the "paySucced" shared preferences and writes them into
 * the header views. A tap on the order row opens TenantDetailsActivity for that id. onCreate must
 * inflate the layout and run initView before initData, because initData writes into the views that
 * initView looks up. The title back arrow and the hardware back key both finish with the same
 * left-to-right slide.
 */
package com.torvivel.ui.activity.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.LogUtils;

/**
 * Description: 帮住支付成功后页面
 */
public class TenantOrderPaySucceedActivity extends BaseActivity {

    /**
     * Order row; its click handler reads order_id when the tap happens, so it sees the value
     * initData loaded.
     */
    private RelativeLayout rl_orderName;
    private TextView tv_orderNum, tv_date, tv_title;

    /**
     * Filled by initData from shared preferences, with the empty string used when a key is
     * missing.
     */
    private String order_num, order_house_name,order_id;
    /**
     * Check-in and check-out times; they default to 0 when absent and are still passed to
     * DateUtils.getDateLine.
     */
    private long in_time, out_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succeed);
        setTitle();
        initView();
        initData();
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.pay_success));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        showTitleLine();
    }

    /**
     * 点击手机返回键的事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes with the same slide pair as the title arrow; the result of
        // super.onKeyDown is still returned.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        rl_orderName = (RelativeLayout) findViewById(R.id.rel_pay_orderName);
        tv_orderNum = (TextView) findViewById(R.id.tv_pay_orderNum);
        tv_date = (TextView) findViewById(R.id.tv_pay_userInfo);
        tv_title = (TextView) findViewById(R.id.tv_pay_orderName);

        // Passes order_id under "tenant_orderId" and finishes this screen, so going back from the
        // details page does not return to it.
        rl_orderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TenantOrderPaySucceedActivity.this, TenantDetailsActivity.class);
                intent.putExtra("tenant_orderId", order_id);
                startActivity(intent);
                TenantOrderPaySucceedActivity.this.finish();
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
            }
        });
    }

    private void initData() {
        // If a read throws, the exception is dropped and any field not yet assigned keeps its
        // default (null string or 0).
        try {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sp = getSharedPreferences("paySucced", 0);
            order_num = sp.getString("order_num", "");
            order_house_name = sp.getString("order_name", "");
            in_time = sp.getLong("in_time", 0);
            out_time = sp.getLong("out_time", 0);
            order_id=sp.getString("order_id","");
            LogUtils.e("===id"+order_id);
        } catch (Exception e) {
        }

        // TextUtils.isEmpty treats both null and "" as empty, so the number line keeps its layout
        // text when nothing was stored.
        if (!TextUtils.isEmpty(order_num)) {
            tv_orderNum.setText(getResources().getString(R.string.tenant_order_num) + order_num);
        }
        String inTime = DateUtils.getDateLine(in_time);
        String outTime = DateUtils.getDateLine(out_time);
        // The label is followed by the two formatted dates joined by "-", for example label +
        // inTime + "-" + outTime.
        tv_date.setText(getResources().getString(R.string.tenant_checkin) + inTime + "-" + outTime);
        if (!TextUtils.isEmpty(order_house_name))
            tv_title.setText(order_house_name);
    }
}
