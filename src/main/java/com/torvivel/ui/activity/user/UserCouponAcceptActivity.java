/*
 * Lists coupons passed in the launch intent using UserCouponAcceptAdapter, and offers three
 * actions. Skip opens MainActivity and closes this screen. Check opens PersonalCouponActivity and
 * keeps this screen on the stack. Share builds a link from a fixed host plus the "couponUrl"
 * extra. The intent is read before the views are built, because the adapter is created once from
 * whatever list was read.
 */
package com.torvivel.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.UserCoupon;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.personal.PersonalCouponActivity;
import com.torvivel.ui.adapter.UserCouponAcceptAdapter;
import com.torvivel.utils.SharedUtil;

import java.util.ArrayList;

/**
 * @类名 : UserCouponAcceptActivity
 * @描述 : 用户优惠券领取界面
 */
public class UserCouponAcceptActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_skip;
    private TextView tv_check;
    private TextView tv_share;
    private ListView lv_coupon;
    /**
     * Starts as an empty list. If the "coupons" extra is absent, getSerializableExtra returns null
     * and that null replaces this list.
     */
    private ArrayList<UserCoupon> coupons=new ArrayList<>();
    private String couponUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponaccept);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        try {
            // Raw cast to ArrayList. A value of another type throws ClassCastException, which the
            // catch swallows, so neither assignment takes place and couponUrl stays null.
            coupons = (ArrayList)getIntent().getSerializableExtra("coupons");
            couponUrl = getIntent().getStringExtra("couponUrl");
        } catch (Exception e) {
        }
    }

    private void initView() {
        tv_skip = (TextView)findViewById(R.id.tv_skip);
        tv_check = (TextView)findViewById(R.id.tv_check);
        tv_share = (TextView)findViewById(R.id.tv_share);
        tv_skip.setOnClickListener(this);
        tv_check.setOnClickListener(this);
        tv_share.setOnClickListener(this);

        lv_coupon = (ListView)findViewById(R.id.lv_coupon);

        // The adapter gets the list as it stands after getIntentData. Later changes to the coupons
        // field are not passed to it.
        lv_coupon.setAdapter(new UserCouponAcceptAdapter(this, coupons));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
            {
                Intent intent=new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
                break;
            case R.id.tv_check:
            {
                Intent intent = new Intent(this,PersonalCouponActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.tv_share:
            {
                String content=getResources().getString(R.string.share_register);
                String title=getResources().getString(R.string.share_title);
                // The share link is the fixed host joined with couponUrl. A null couponUrl is
                // joined as the text "null".
                SharedUtil sharedWXUtil=new SharedUtil(this,title,content,
                        "http://api.example:9090" + couponUrl,
                        "http://img.example/logo.jpg");
                sharedWXUtil.share(tv_share);
            }
                break;
            default:
                break;
        }
    }
}
