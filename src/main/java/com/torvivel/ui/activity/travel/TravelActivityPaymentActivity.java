/*
 * Shows an activity order passed in the "data" extra, lets the user choose WeChat or Alipay, and
 * starts the payment. initData fills the summary labels and stores the order number, name, date,
 * ID and a type code in shared preferences. onClick starts the chosen payer and then calls
 * payUtils.setFlagSp with 1001. When onStart finds "1001" in the "PNG" preference, it clears it,
 * shows a loading dialog and, two seconds later, opens TravelPaySuccessfulActivity and finishes.
 * Leaving through the back key or the title button always goes through a confirmation dialog.
 */
package com.torvivel.ui.activity.travel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TravelActivityActorderInfo;
import com.torvivel.pay.alipay.payAlipay;
import com.torvivel.pay.payUtils;
import com.torvivel.pay.wxpay.payWx;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.SharedPreferencesUtil;
import com.torvivel.utils.StringUtils;

/**
 * 活动支付页面
 */
public class TravelActivityPaymentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Order summary labels, filled once in initData.
     */
    private TextView tv_activitypay_name, tv_activitypay_date, tv_activitypay_contacts, tv_activitypay_contacttelephone, tv_activitypay_days, tv_activitypay_total, tv_activitypay_discount, tv_activitypay_copewith;
    private Button tv_linepay_wechatpayment, tv_linepay_zhifubaopayment;
    private TextView tv_money, tv_pay;
    /**
     * Set in initData and read again on each pay click for the order number, name and amount.
     */
    private TravelActivityActorderInfo travelactivityactorderinfo;
    private RelativeLayout rl_weixin, rl_zhifubao;
    /**
     * Switched by the rl_weixin and rl_zhifubao clicks, which also swap the two buttons' selected
     * backgrounds.
     */
    private boolean pay = true;// true为微信,false为支付宝
    /**
     * Created only in onStart's success branch and dismissed by the delayed runnable there.
     */
    private LoadingAnim loadingAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travelactivitypayment);
        initView();
        initData();
    }

    private void initView() {
        setTitleStr(getResources().getString(R.string.payorder));
        showTitleLine();
        tv_activitypay_name = (TextView) findViewById(R.id.tv_activitypay_name);
        tv_activitypay_date = (TextView) findViewById(R.id.tv_activitypay_date);
        tv_activitypay_contacts = (TextView) findViewById(R.id.tv_activitypay_contacts);
        tv_activitypay_contacttelephone = (TextView) findViewById(R.id.tv_activitypay_contacttelephone);
        tv_activitypay_days = (TextView) findViewById(R.id.tv_activitypay_days);
        tv_activitypay_total = (TextView) findViewById(R.id.tv_activitypay_total);
        tv_activitypay_discount = (TextView) findViewById(R.id.tv_activitypay_discount);
        tv_activitypay_copewith = (TextView) findViewById(R.id.tv_activitypay_copewith);
        tv_linepay_wechatpayment = (Button) findViewById(R.id.tv_linepay_wechatpayment);
        tv_linepay_zhifubaopayment = (Button) findViewById(R.id.tv_linepay_zhifubaopayment);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        rl_weixin.setOnClickListener(this);
        rl_zhifubao.setOnClickListener(this);
        tv_pay.setOnClickListener(this);

    }

    private void initData() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // If "data" is missing or getActivityDate is not numeric, the exception skips every later
        // setText and all preference writes below. The failure is logged and the page closes.
        try {
            travelactivityactorderinfo = (TravelActivityActorderInfo) getIntent().getSerializableExtra("data");
            tv_activitypay_name.setText(travelactivityactorderinfo.getTravelName());
            tv_activitypay_date.setText(DateUtils.getStringDate1(Long.parseLong(travelactivityactorderinfo.getActivityDate())));
            tv_activitypay_contacts.setText(travelactivityactorderinfo.getContacts());
            tv_activitypay_contacttelephone.setText(travelactivityactorderinfo.getMobilePhone());
            // Shows the unit price times the count, e.g. price 150 and anum 3 give "¥150*3".
            tv_activitypay_days.setText("¥" + travelactivityactorderinfo.getPrice() + "*" + travelactivityactorderinfo.getAnum());
            tv_activitypay_total.setText("¥" + travelactivityactorderinfo.getTotal());
            tv_activitypay_discount.setText("¥" + travelactivityactorderinfo.getCouponAmount());
            tv_activitypay_copewith.setText("¥" + travelactivityactorderinfo.getPayAmount());
            tv_money.setText("¥" + travelactivityactorderinfo.getPayAmount());
            SharedPreferencesUtil.saveString(TravelActivityPaymentActivity.this, "Ordernumber", travelactivityactorderinfo.getOrderNo());
            SharedPreferencesUtil.saveString(TravelActivityPaymentActivity.this, "name", travelactivityactorderinfo.getTravelName());
            SharedPreferencesUtil.saveString(TravelActivityPaymentActivity.this, "date", travelactivityactorderinfo.getActivityDate());
            SharedPreferencesUtil.saveString(TravelActivityPaymentActivity.this, "ID", travelactivityactorderinfo.getOid());
            // "2" is the same type code passed as the last argument to both pay calls in onClick.
            SharedPreferencesUtil.saveString(TravelActivityPaymentActivity.this, "TYPE", "2");
        } catch (Exception e) {
            LogUtils.e("wxf", "当地活动支付页面异常" + e.toString());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                // WeChat gets the order number, name and type code; Alipay also gets the pay
                // amount and the resources.
                if (pay) {
                    payWx payWx = new payWx(TravelActivityPaymentActivity.this);
                    payWx.payWx(travelactivityactorderinfo.getOrderNo(), travelactivityactorderinfo.getTravelName(), "2");
                } else {
                    payAlipay payAlipay = new payAlipay(TravelActivityPaymentActivity.this, this.getResources());
                    payAlipay.payAlipay(travelactivityactorderinfo.getPayAmount(), travelactivityactorderinfo.getOrderNo(), travelactivityactorderinfo.getTravelName(), "2");
                }
                // Runs after either payer is started; onStart looks for this same 1001 in the
                // "PNG" preference.
                payUtils.setFlagSp(TravelActivityPaymentActivity.this, 1001);
                break;
            case R.id.rl_weixin:
                tv_linepay_wechatpayment.setBackgroundResource(R.mipmap.img_dp_selected);
                tv_linepay_zhifubaopayment.setBackgroundResource(R.mipmap.img_dp_unselected);
                pay = true;
                break;
            case R.id.rl_zhifubao:
                tv_linepay_wechatpayment.setBackgroundResource(R.mipmap.img_dp_unselected);
                tv_linepay_zhifubaopayment.setBackgroundResource(R.mipmap.img_dp_selected);
                pay = false;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Only the first back press, with a repeat count of 0, opens the dialog and is consumed;
        // key repeats and all other keys return false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            close();
        } else {
            handled = false;
        }
        return handled;
    }

    private void close() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.is_sure_give_up_payment));

        // Confirming finishes the page and then dismisses the dialog; cancelling only dismisses
        // it, so the user stays on the page.
        builder.setPositiveButton(getResources().getString(R.string.register_ok), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the page becomes visible again, including when the user comes
        // back from another app.
        String png = SharedPreferencesUtil.getString(TravelActivityPaymentActivity.this, "PNG", "");
        if (!StringUtils.isEmpty(png)) {
            if (png.equals("1001")) {
                loadingAnim = new LoadingAnim(TravelActivityPaymentActivity.this,
                        getResources().getString(R.string.toupdate), R.anim.loading_animation);
                loadingAnim.show();
                // The flag is cleared before the delay, so a later onStart during or after the
                // 2000 ms wait does not show the dialog again.
                SharedPreferencesUtil.saveString(TravelActivityPaymentActivity.this, "PNG", "");
                // After 2000 ms the runnable dismisses the dialog, opens the success page and
                // finishes, so pressing back on the success page does not return here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingAnim.dismiss();
                        Intent intent = new Intent(TravelActivityPaymentActivity.this,
                                TravelPaySuccessfulActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            }

        }
    }
}
