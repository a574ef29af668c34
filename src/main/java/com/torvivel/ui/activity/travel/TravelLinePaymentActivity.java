/*
 * Shows the payment page for a travel-line order and starts payment through WeChat or Alipay. The
 * order and its traveller list come in as the "data" and "contactlists" intent extras. They fill
 * the summary labels and a traveller list that shows four rows until it is expanded. Order number,
 * name, date, id and type "3" are written to shared preferences for use after payment. When the
 * screen becomes visible and the "PNG" preference holds "1001", it shows a loading indicator,
 * clears the flag and, after two seconds, closes and opens TravelPaySuccessfulActivity.
 */
package com.torvivel.ui.activity.travel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.entity.TravelHigoActorderInfo;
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
import com.torvivel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TravelLinePaymentActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_linepay_name;//旅游线路的名字
    private TextView tv_linepay_date;//旅游线路出发日期
    private TextView tv_linepay_enrollment;//参加人数
    private TextView tv_linepay_contacts;//旅游线路联系人
    private TextView tv_linepay_contacttelephone;//旅游线路联系人电话
    private LinearLayout tv_linepay_travelinformation;//旅游成员信息

    private TextView tv_linepay;//旅游信息打开和关闭

    private TextView tv_linepay_aadultprice;//成人费用

    private TextView tv_linepay_childrentprice;//儿童旅游费用

    private TextView tv_linepay_total;//费用

    private Button tv_linepay_wechatpayment;//微信支付

    private Button tv_linepay_zhifubaopayment;//支付宝支付

    private RelativeLayout rl_weixin;
    private RelativeLayout rl_zhifubao;

    private TextView tv_linepay_discount;//优惠卷

    private TextView tv_linepay_copewith;//应付费用

    private TextView tv_paytoal;

    private TextView tv_pay;

    /**
     * The value is replaced in initView by the "data" extra, so the default instance is only used
     * if initView never reaches that line.
     */
    private TravelHigoActorderInfo travelHigoActorderInfo = new TravelHigoActorderInfo();

    private LoadingAnim loadingAnim;

    /**
     * This is also replaced in initView by the "contactlists" extra. initData and addView call
     * size() on it, so that extra must be present.
     */
    private List<PersonalListBean> listBean = new ArrayList<>();
    /**
     * true selects WeChat and false selects Alipay. It starts on WeChat and is switched by the two
     * payment rows.
     */
    private boolean pay = true;
    /**
     * The number of traveller rows addView shows: 4 when folded, the full list size when expanded.
     */
    private int size = 4;
    /**
     * Set by addView only when there are more than four travellers. The expand toggle does nothing
     * while it is false.
     */
    private boolean isshow = false;
    private boolean finish = false;
    /**
     * Tracks the expand toggle: true means at most four rows are shown.
     */
    private boolean isFolded = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travellinepayment);
        try {
            initView();
            initData();
        } catch (Exception e) {
            LogUtils.e("wxf", "主题线路支付页面" + e.toString());
            ToastUtil.showToast(getResources().getString(R.string.exception));
        }
    }

    private void initView() {
        loadingAnim = new LoadingAnim(this, getResources().getString(R.string.loadding), R.anim.loading_animation);
        // The loading indicator is shown before the intent is read and is dismissed near the end
        // of initData once the labels are filled.
        loadingAnim.show();
        tv_linepay_name = (TextView) findViewById(R.id.tv_linepay_name);
        tv_linepay_date = (TextView) findViewById(R.id.tv_linepay_date);
        tv_linepay_enrollment = (TextView) findViewById(R.id.tv_linepay_enrollment);
        tv_linepay_contacts = (TextView) findViewById(R.id.tv_linepay_contacts);
        tv_linepay_contacttelephone = (TextView) findViewById(R.id.tv_linepay_contacttelephone);
        tv_linepay_travelinformation = (LinearLayout) findViewById(R.id.tv_linepay_travelinformation);
        tv_linepay = (TextView) findViewById(R.id.tv_linepay);
        tv_linepay_aadultprice = (TextView) findViewById(R.id.tv_linepay_aadultprice);
        tv_linepay_childrentprice = (TextView) findViewById(R.id.tv_linepay_childrentprice);
        tv_linepay_total = (TextView) findViewById(R.id.tv_linepay_total);
        tv_linepay_discount = (TextView) findViewById(R.id.tv_linepay_discount);
        tv_linepay_copewith = (TextView) findViewById(R.id.tv_linepay_copewith);
        tv_linepay_wechatpayment = (Button) findViewById(R.id.tv_linepay_wechatpayment);
        tv_linepay_zhifubaopayment = (Button) findViewById(R.id.tv_linepay_zhifubaopayment);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);

        tv_paytoal = (TextView) findViewById(R.id.tv_paytoal);
        tv_pay = (TextView) findViewById(R.id.tv_pay);

        Intent intent = getIntent();
        travelHigoActorderInfo = (TravelHigoActorderInfo) intent.getSerializableExtra("data");
        listBean = (List<PersonalListBean>) intent.getSerializableExtra("contactlists");

        rl_weixin.setOnClickListener(this);
        rl_zhifubao.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_linepay.setOnClickListener(this);


    }

    private void initData() {
        setTitleStr(getResources().getString(R.string.payorder));
        showTitleLine();//主标题下划线
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {//左侧返回图标

            @Override
            public void onClick(View v) {
                TravelLinePaymentActivity.this.close();
            }

        });
        // The expand toggle is shown only when there are more than four travellers, the same limit
        // addView uses to set isshow.
        tv_linepay.setVisibility(listBean.size() > 4 ? View.VISIBLE : View.GONE);
        tv_linepay_name.setText(travelHigoActorderInfo.getTravelName());//旅游线路的名字
        // The activity date is parsed as a long, so it must be a numeric string. Any other value
        // throws, and the onCreate catch then leaves the remaining labels and preferences unset.
        tv_linepay_date.setText(DateUtils.getStringDate1(Long.parseLong(travelHigoActorderInfo.getActivityDate())));//旅游线路出发日期
        // Empty counts are shown as 0. For example, anum "2" and childnum "" give "2   成人   0
        // 儿童".
        tv_linepay_enrollment.setText((StringUtils.isEmpty(travelHigoActorderInfo.getAnum()) ? 0 : travelHigoActorderInfo.getAnum()) + "   成人   " + (StringUtils.isEmpty(travelHigoActorderInfo.getChildnum()) ? 0 : travelHigoActorderInfo.getChildnum()) + "  儿童");//参加人数
        tv_linepay_contacts.setText(travelHigoActorderInfo.getContacts());//旅游线路联系人
        tv_linepay_contacttelephone.setText(travelHigoActorderInfo.getMobilePhone());//旅游线路联系人电话

        // An empty price gives a blank label. Otherwise the label is price times count, so price
        // "100" with anum "2" gives "¥100*2".
        tv_linepay_aadultprice.setText(StringUtils.isEmpty(travelHigoActorderInfo.getPrice()) ? "" : "¥" + travelHigoActorderInfo.getPrice() + "*" + travelHigoActorderInfo.getAnum());//成人费用
        tv_linepay_childrentprice.setText(StringUtils.isEmpty(travelHigoActorderInfo.getChildPrice()) ? "" : "¥" + travelHigoActorderInfo.getChildPrice() + "*" + travelHigoActorderInfo.getChildnum());//儿童旅游费用
        // An empty total or coupon amount is shown as "¥0".
        tv_linepay_total.setText("¥" + (StringUtils.isEmpty(travelHigoActorderInfo.getTotal()) ? 0 : travelHigoActorderInfo.getTotal()));//费用

        tv_linepay_discount.setText("¥" + (StringUtils.isEmpty(travelHigoActorderInfo.getCouponAmount()) ? 0 : travelHigoActorderInfo.getCouponAmount()));//优惠卷

        // The pay amount is shown without an empty check, so a null value would appear as "¥null".
        tv_linepay_copewith.setText("¥" + travelHigoActorderInfo.getPayAmount());//应付费用

        tv_paytoal.setText("¥" + travelHigoActorderInfo.getPayAmount());

        loadingAnim.dismiss();
        //显示旅游线路成员信息的
        addView();


        //保存商品的订单编号
        SharedPreferencesUtil.saveString(this, "Ordernumber", travelHigoActorderInfo.getOrderNo());//保存订单编号
        //保存商品的名称
        SharedPreferencesUtil.saveString(this, "name", travelHigoActorderInfo.getTravelName());//保存名字
        //保存商品的时间
        SharedPreferencesUtil.saveString(this, "date", travelHigoActorderInfo.getActivityDate());//保存日期
        SharedPreferencesUtil.saveString(this, "ID", travelHigoActorderInfo.getOid());
        SharedPreferencesUtil.saveString(this, "TYPE", "3");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                // Only the Alipay call gets the pay amount. The WeChat call gets just the order
                // number, name and type.
                if (pay) {
                    payWx payWx = new payWx(this);
                    payWx.payWx(travelHigoActorderInfo.getOrderNo(), travelHigoActorderInfo.getTravelName(), "3");
                } else {
                    payAlipay payAlipay = new payAlipay(this, getResources());
                    payAlipay.payAlipay(travelHigoActorderInfo.getPayAmount(), travelHigoActorderInfo.getOrderNo(), travelHigoActorderInfo.getTravelName(), "3");
                }
                // The 1002 flag is stored after either payment call returns, whichever channel was
                // chosen.
                payUtils.setFlagSp(this, 1002);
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
            case R.id.tv_linepay:
                // Every click swaps between the two states and rebuilds the rows. When expanded,
                // size is set to the list size; when folded, it goes back to 4.
                if (isshow) {
                    if (isFolded) {
                        //旅游信息关闭状态
                        Drawable drawable = getResources().getDrawable(R.mipmap.img_unfold);
                        // setCompoundDrawables draws nothing for a drawable with no bounds, so the
                        // bounds are set to the drawable's minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_linepay.setCompoundDrawables(drawable, null, null, null);
                        tv_linepay.setText(getResources().getString(R.string.close));
                        size = listBean.size();
                        isFolded = false;
                    } else {

                        //旅游信息打开状态
                        Drawable drawable = getResources().getDrawable(R.mipmap.img_fold);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_linepay.setCompoundDrawables(drawable, null, null, null);
                        tv_linepay.setText(getResources().getString(R.string.open));
                        size = 4;
                        isFolded = true;
                    }
                    addView();
                }
                break;
            default:
                break;
        }
    }

    //添加子控件
    private void addView() {
        // isshow is only ever set to true here; nothing in the code sets it back to false.
        if (listBean.size() > 4) {
            isshow = true;
        }
        //旅游成员信息
        tv_linepay_travelinformation.removeAllViews();
        // temp is the smaller of size and the list length. For example, with six travellers,
        // folded size 4 gives four rows and expanded size 6 gives six, while with three travellers
        // three rows are shown either way.
        int temp = size;
        if (listBean.size() < size) {
            temp = listBean.size();
        }
        for (int i = 0; i < temp; i++) {
            View view = View.inflate(this, R.layout.item_textview, null);
            TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
            // Each row shows the guest name and card number, separated by four spaces.
            tv_item.setText(listBean.get(i).getGuestName() + "    " + listBean.get(i).getGuestCardNum());
            tv_linepay_travelinformation.addView(view);
        }
    }

    /**
     * 监听返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and opens the same confirm dialog as the back arrow, once per
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            close();
            return true;
        }
        return false;
    }

    private void close() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.is_sure_give_up_payment));
        builder.setPositiveButton(getResources().getString(R.string.register_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button finishes the activity. The negative button just closes
                // the dialog.
                TravelLinePaymentActivity.this.finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onStart() {
        // onStart runs every time the activity becomes visible, including when the user returns
        // from a payment app, so the "PNG" flag is checked on every return.
        super.onStart();
        String png = SharedPreferencesUtil.getString(this, "PNG", "");

        if (!StringUtils.isEmpty(png)) {
            if (png.equals("1001")) {
                loadingAnim = new LoadingAnim(this, getResources().getString(R.string.toupdate), R.anim.loading_animation);
                loadingAnim.show();
                // The flag is cleared before the delayed task, so a later onStart does not start a
                // second success transition.
                SharedPreferencesUtil.saveString(TravelLinePaymentActivity.this, "PNG", "");
                // After 2000 ms the activity dismisses the loading indicator, finishes itself and
                // opens TravelPaySuccessfulActivity.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        loadingAnim.dismiss();
                        finish();
                        Intent intent = new Intent(TravelLinePaymentActivity.this, TravelPaySuccessfulActivity.class);
                        startActivity(intent);
                    }
                }, 2000);
            }
        }


    }
}
