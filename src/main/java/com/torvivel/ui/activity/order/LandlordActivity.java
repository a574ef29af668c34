/*
 * Shows the landlord dashboard. Avatar and nickname arrive through setData from PersonalPresenter,
 * and the three money figures plus the Alipay binding flag arrive through accountInfo from
 * LandlordPersenter. Both presenters are built in onCreate and asked for fresh data in every
 * onResume, so the figures reload whenever the screen returns to the foreground, including after a
 * withdrawal or profile screen closes. accountInfo caches its arguments in fields that onClick
 * later reads, so the withdraw button and account management act on the latest callback's values.
 */
package com.torvivel.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.PersonalPresenter;
import com.torvivel.presenter.order.LandlordPersenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.house.HouseMainActivity;
import com.torvivel.ui.activity.personal.PersonalDataActivity;
import com.torvivel.ui.fragment.IPersonalFView;
import com.torvivel.utils.PicassoUtils;

public class LandlordActivity extends BaseActivity implements View.OnClickListener, ILandlordView, IPersonalFView {

    private Button bt_deposit;
    private ImageView iv_face;
    private TextView tv_nickName;
    private PersonalPresenter personalPresenter;
    private UserInfo userInfo = new UserInfo();
    private LandlordPersenter landlordPersenter;
    private int t = 0;
    /**
     * These cached figures stay "0" until the first accountInfo callback, and they are passed
     * unchanged to the withdrawal screens.
     */
    private String estimateIncome = "0";// 预估收益
    private String totalMoney = "0";// 总金额
    private String canWithdrawalsMoney = "0";// 可提现金额
    /**
     * Starts false and is only ever assigned from a primitive boolean, so unboxing it in onClick
     * never meets null.
     */
    private Boolean isBindingAlipay = false;// 是否绑定了支付宝

    private TextView tv_amount;
    private TextView tv_deposit;
    private TextView tv_estimate;
    private LinearLayout ll_record;
    private LinearLayout ll_incomeDetails;
    private LinearLayout ll_account;
    private String uid;
    private LinearLayout ll_order;
    private LinearLayout ll_landlord_house;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before initView can find views, initView must
        // run before setListener attaches listeners to those views, and initData must create the
        // presenters before onResume uses them.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_landlord);
        setTitle();
        initView();
        setListener();
        initData();
    }

    /**
     * Builds both presenters and reads the logged-in uid from preferences, falling back to an
     * empty string when none is stored.
     */
    private void initData() {
        personalPresenter = new PersonalPresenter(this, this);
        landlordPersenter = new LandlordPersenter(this, this);
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.my_landlord));

        // The back button only finishes this screen.
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        bt_deposit = (Button) findViewById(R.id.bt_landlord_deposit);
        ll_account = (LinearLayout) findViewById(R.id.ll_account_message);
        ll_order = (LinearLayout) findViewById(R.id.ll_landlord_order);
        ll_record = (LinearLayout) findViewById(R.id.ll_account_record);
        ll_incomeDetails = (LinearLayout) findViewById(R.id.ll_income_detail);
        // 房东房源管理
        ll_landlord_house = (LinearLayout) findViewById(R.id.ll_landlord_house);

        tv_deposit = (TextView) findViewById(R.id.tv_landlord_money);// 可提现金额
        tv_estimate = (TextView) findViewById(R.id.tv_landlord_noenter);// 预估收益
        tv_amount = (TextView) findViewById(R.id.tv_landlord_totalmoney);// 总共金额

        tv_nickName = (TextView) findViewById(R.id.tv_userName);
        iv_face = (ImageView) findViewById(R.id.iv_touxiang);
    }

    private void setListener() {
        iv_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳个人资料
                Intent intent = new Intent(LandlordActivity.this,
                        PersonalDataActivity.class);
                // When the profile screen closes, onResume runs again and reloads the avatar and
                // nickname, so no result handling is needed here to show edits.
                startActivityForResult(intent, 3);
            }
        });
        bt_deposit.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        ll_account.setOnClickListener(this);
        ll_record.setOnClickListener(this);
        ll_incomeDetails.setOnClickListener(this);
        ll_landlord_house.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume rather than once, so balances changed on other screens
        // are shown on return.
        personalPresenter.initData();
        landlordPersenter.accountInfo(uid);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The withdraw button picks its target from the binding flag cached by the latest
            // accountInfo. Before that callback arrives the flag is false, so the user is sent to
            // the add-account screen.
            case R.id.bt_landlord_deposit: {
                // 提现：没绑定跳绑定
                // 绑定跳提现
                if (isBindingAlipay) {
                    Intent intent = new Intent(this, LandlordCashActivity.class);
                    // Both targets get the same extras: the "landlord" status and the withdrawable
                    // amount string as last received, which may be empty, because only the display
                    // is defaulted to "0".
                    intent.putExtra("status", "landlord");
                    intent.putExtra("canWithdrawalsMoney", canWithdrawalsMoney);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LandlordAddAccountActivity.class);
                    intent.putExtra("status", "landlord");
                    intent.putExtra("canWithdrawalsMoney", canWithdrawalsMoney);
                    startActivity(intent);
                }
            }
            break;
            case R.id.ll_account_message: {
                // 账号管理
                Intent intent = new Intent(this, LandlordCashWayActivity.class);
                intent.putExtra("status", "landlord");
                // Account management receives the cached binding flag so it can show whether an
                // Alipay account is already linked.
                intent.putExtra("isBindingAlipay", isBindingAlipay);
                startActivity(intent);
            }
            break;
            case R.id.ll_income_detail: {
                Intent intent = new Intent(this, LandlordIncomeDetailsActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.ll_account_record: {
                // 资金记录
                Intent intent = new Intent(this, LandlordCapitalActivity.class);
                startActivity(intent);
            }
            break;
            // 房东房源管理
            case R.id.ll_landlord_house: {
                Intent intent = new Intent(this, HouseMainActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.ll_landlord_order: {
                // 订单跳转
                Intent intent = new Intent(this, LandlordOrderActivity.class);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void error(String errorMsg, int errorCode) {
    }

    @Override
    public void setData(UserInfo userInfo) {
        // The avatar URL is drawn as a circular image, and the nickname is set as given.
        PicassoUtils picassoUtils = new PicassoUtils(this);
        picassoUtils.disPlayCircular(userInfo.getAvatar(), iv_face);
        tv_nickName.setText(userInfo.getNickname());
    }

    @Override
    public void accountInfo(String totalMoney, String estimateIncome, String canWithdrawalsMoney, boolean isBindingAlipay) {
        this.totalMoney = totalMoney;
        this.estimateIncome = estimateIncome;
        this.canWithdrawalsMoney = canWithdrawalsMoney;
        this.isBindingAlipay = isBindingAlipay;

        if (TextUtils.isEmpty(totalMoney)) {
            tv_amount.setText("0");
        } else {
            tv_amount.setText(totalMoney);
        }

        // The withdrawable amount fills tv_deposit, which sits next to the withdraw button.
        if (TextUtils.isEmpty(canWithdrawalsMoney)) {
            tv_deposit.setText("0");
        } else {
            tv_deposit.setText(canWithdrawalsMoney);
        }

        if (TextUtils.isEmpty(estimateIncome)) {
            tv_estimate.setText("0");
        } else {
            tv_estimate.setText(estimateIncome);
        }
    }

}
