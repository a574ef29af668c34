/*
 * Presents an order's details for a traveller: onCreate inflates activity_travel_details, sets up
 * the title bar and then looks up every header, price and contact view. The order of steps
 * matters, because setContentView must run before any findViewById call, or every lookup returns
 * null.
 */
package com.torvivel.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;

/**
 *
 * 出行人订单详情
 */
public class TravelDetailsActivity extends BaseActivity {
    /**
     * Holds the activity itself, assigned in onCreate, for code that needs a Context.
     */
    private Context context;

    /**
     * Every view field below is assigned in initView and stays null until onCreate has run it.
     */
    private Button bt_state;
    private TextView tv_state;
    private TextView tv_orderNum;
    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_number;
    private TextView tv_total;
    private TextView tv_bookDate;
    private TextView tv_contacts;
    private TextView tv_contactsPhone;
    private TextView tv_totalPrice;
    private TextView tv_favorable;
    private TextView tv_handle;
    private ImageView iv_icon;
    private RelativeLayout re_title;
    private LinearLayout ll_travel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_details);
        context = this;
        setTitle();
        initView();
        initData();
    }

    /*
    设置头部信息
     */
    private void setTitle() {
        setTitleStr("订单详情");
        // The left title button only finishes this activity.
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightButtonWithText("取消保存", Typeface.BOLD, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    // 初始化控件
    private void initView() {
        // Each lookup depends on an id in activity_travel_details; a missing id yields null, the
        // cast still succeeds, and the failure only shows when the field is first used.
        iv_icon = (ImageView) findViewById(R.id.iv_travel_details_icon);
        re_title = (RelativeLayout) findViewById(R.id.re_travel_details_title);
        bt_state = (Button) findViewById(R.id.bt_tenant_detail_state);
        tv_state = (TextView) findViewById(R.id.tv_travel_details_state);
        tv_orderNum = (TextView) findViewById(R.id.tv_travel_details_ordernum);
        tv_title = (TextView) findViewById(R.id.tv_travel_details_title);
        tv_date = (TextView) findViewById(R.id.tv_travel_details_date);
        tv_number = (TextView) findViewById(R.id.tv_travel_details_number);
        tv_total = (TextView) findViewById(R.id.tv_travel_details_total);
        tv_bookDate = (TextView) findViewById(R.id.tv_travel_details_bookDate);
        tv_contacts = (TextView) findViewById(R.id.tv_travel_details_contacts);
        tv_contactsPhone = (TextView) findViewById(R.id.tv_travel_details_contactsPhone);
        tv_totalPrice = (TextView) findViewById(R.id.tv_travel_details_totaltPrice);
        tv_favorable = (TextView) findViewById(R.id.tv_travel_details_favorablePrice);
        tv_handle = (TextView) findViewById(R.id.tv_travel_details_handlePrice);
        ll_travel = (LinearLayout) findViewById(R.id.ll_travel_details_travel);
    }

    private void initData() {

    }
}
