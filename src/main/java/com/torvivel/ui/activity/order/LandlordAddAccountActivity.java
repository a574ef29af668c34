/*
 * Lets the user either view an account that is already bound or bind a new one by entering
 * account, real name, phone and a verification code. The "isBindingAlipay" intent extra picks the
 * mode in setData. View mode asks LandlordAddAccountPresenter.accountInfo for the stored values,
 * which come back through accountInfo. Input mode adds a Save action that validates the form and
 * then calls addAccount. Verification codes are requested through PersonalSendCodePresenter, whose
 * sendCode callback starts the resend countdown for SMS only. Any onSuccess callback closes the
 * screen.
 */
package com.torvivel.ui.activity.order;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.presenter.order.LandlordAddAccountPresenter;
import com.torvivel.presenter.personal.PersonalSendCodePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.personal.IPersonalSendCodeView;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtils;

/**
 * 房主「提现」-添加提现账户
 */
public class LandlordAddAccountActivity extends BaseActivity implements View.OnClickListener, IPersonalSendCodeView, ILandlordAddAccountView {
    private TextView tv_voice_send;
    // 控件声明
    private EditText et_account, et_name, et_phone, et_code;
    private TextView tv_code;
    private LinearLayout ll_input;
    private LinearLayout ll_see;
    private TextView tv_phone;
    private TextView tv_alipay;
    private TextView tv_name;
    // 获取验证码、注册部分代码
    private int SEND_CODE_MODE = 0;
    private String mobile = "";
    private PersonalSendCodePresenter personalSendCodePresenter;
    // Presenter
    private LandlordAddAccountPresenter landlordAddAccountPersonal;

    private boolean isBindingAlipay;
    private String status;
    private String canWithdrawalsMoney;
    private String deposit;

    /**
     * The uid is read from the "Member_Login_Uid" preference, which defaults to an empty string
     * when absent. It is passed to both the accountInfo and addAccount presenter calls.
     */
    private String uid;
    // 获取验证码Timer
    private CountDownTimer timer = new CountDownTimer(60100, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_code.setText(millisUntilFinished / 1000 + getResources().getString(R.string.s));
            tv_code.setEnabled(false);
        }

        @Override
        public void onFinish() {
            tv_code.setEnabled(true);
            tv_code.setText(getResources().getString(R.string.get_code));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_add_account);
        setTitle();
        initView();
        setData();
    }

    private void setData() {
        personalSendCodePresenter = new PersonalSendCodePresenter(this, this);
        landlordAddAccountPersonal = new LandlordAddAccountPresenter(this, this);

        try {
            uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
            // The extra defaults to false when missing, so a caller that passes nothing gets the
            // input form.
            isBindingAlipay = this.getIntent().getBooleanExtra("isBindingAlipay", false);
            status = this.getIntent().getStringExtra("status");
            canWithdrawalsMoney = this.getIntent().getStringExtra("canWithdrawalsMoney");
            if (isBindingAlipay) {
                // View mode hides the form, and the three labels are filled later when the
                // presenter calls accountInfo.
                ll_see.setVisibility(View.VISIBLE);
                ll_input.setVisibility(View.GONE);
                landlordAddAccountPersonal.accountInfo(uid);
            } else {
                ll_see.setVisibility(View.GONE);
                ll_input.setVisibility(View.VISIBLE);
                // The Save button exists only in input mode. The checks run in order and stop at
                // the first failure, so an empty name shows R.string.hint before the phone is
                // checked. The name must pass MoblieUtils.isChinese and the phone must pass
                // MoblieUtils.isMobileNO. The code field is only checked for being empty.
                showRightWithText(getResources().getString(R.string.save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String account = et_account.getText().toString().trim();
                        String name = et_name.getText().toString().trim();
                        String phone = et_phone.getText().toString().trim();
                        String code = et_code.getText().toString().trim();
                        if (StringUtils.isEmpty(account)) {
                            Toast.makeText(LandlordAddAccountActivity.this, R.string.input_alipay, Toast.LENGTH_SHORT).show();
                        } else if (StringUtils.isEmpty(name)) {
                            Toast.makeText(LandlordAddAccountActivity.this, R.string.hint, Toast.LENGTH_SHORT).show();
                        } else if (!MoblieUtils.isChinese(name)) {
                            Toast.makeText(LandlordAddAccountActivity.this, R.string.Enter_the_contact_name_is_not_legal, Toast.LENGTH_SHORT).show();
                        } else if (StringUtils.isEmpty(phone)) {
                            Toast.makeText(LandlordAddAccountActivity.this, R.string.Contact_phone_number_cannot_be_empty, Toast.LENGTH_SHORT).show();
                        } else if (!MoblieUtils.isMobileNO(phone)) {
                            Toast.makeText(LandlordAddAccountActivity.this, R.string.login_err_phone, Toast.LENGTH_SHORT).show();
                        } else if (StringUtils.isEmpty(code)) {
                            Toast.makeText(LandlordAddAccountActivity.this, R.string.input_code, Toast.LENGTH_SHORT).show();
                        } else {
                            addAccount();
                        }
                    }
                });
            }
        } catch (Exception e) {

        }

    }

    /**
     * 控件初始化
     */
    private void initView() {
        this.et_account = (EditText) findViewById(R.id.et_input_account);
        this.et_name = (EditText) findViewById(R.id.et_input_real_name);
        this.et_phone = (EditText) findViewById(R.id.et_input_phone);
        this.et_code = (EditText) findViewById(R.id.et_input_real_code);
        this.tv_code = (TextView) findViewById(R.id.tv_send_code);
        this.tv_code.setOnClickListener(this);
        this.ll_input = (LinearLayout) findViewById(R.id.ll_add_account_input);
        this.ll_see = (LinearLayout) findViewById(R.id.ll_add_account_see);
        this.tv_voice_send = (TextView) findViewById(R.id.tv_add_voice_send);
        this.tv_voice_send.setOnClickListener(this);

        this.tv_alipay = (TextView) findViewById(R.id.tv_add_account_alipy);
        this.tv_phone = (TextView) findViewById(R.id.tv_add_account_phone);
        this.tv_name = (TextView) findViewById(R.id.tv_add_account_name);
    }

    private void setTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(getResources().getString(R.string.landlord_account));
        showTitleLine();
    }

    private void addAccount() {
        // The fields are read again here. They hold the same trimmed text the Save handler just
        // checked, because nothing runs between the check and this call. The "2" is passed to the
        // presenter as a fixed argument.
        String account = this.et_account.getText().toString().trim();
        String phone = this.et_phone.getText().toString().trim();
        String name = this.et_name.getText().toString().trim();
        String code = this.et_code.getText().toString().trim();
        landlordAddAccountPersonal.addAccount(uid, account, "2", name, phone, code);
    }

    @Override
    public void onClick(View v) {
        // The phone is read before the switch on every click.
        this.mobile = this.et_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_send_code:
                // Both code buttons use the same phone check. An empty or invalid phone shows a
                // toast and sends no request, and SEND_CODE_MODE keeps its previous value.
                if (StringUtils.isEmpty(this.mobile) || !MoblieUtils.isMobileNO(this.mobile)) {
                    Toast.makeText(this, R.string.login_err_phone, Toast.LENGTH_SHORT).show();
                } else {
                    this.SEND_CODE_MODE = 1;
                    this.personalSendCodePresenter.sendCode(this.mobile, "sms");
                }
                break;
            case R.id.tv_add_voice_send:
                if (StringUtils.isEmpty(this.mobile) || !MoblieUtils.isMobileNO(this.mobile)) {
                    Toast.makeText(this, R.string.login_err_phone, Toast.LENGTH_SHORT).show();
                } else {
                    this.SEND_CODE_MODE = 2;
                    this.personalSendCodePresenter.sendCode(this.mobile, "voice");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching views after destroy. Each
        // presenter is then destroyed and its field cleared.
        this.timer.cancel();
        if (this.personalSendCodePresenter != null) {
            this.personalSendCodePresenter.onDestroy();
            this.personalSendCodePresenter = null;
        }
        if (this.landlordAddAccountPersonal != null) {
            this.landlordAddAccountPersonal.onDestroy();
            this.landlordAddAccountPersonal = null;
        }
    }

    @Override
    public void sendCode(boolean isSuccess) {
        // A failed request shows nothing here. A voice request shows a toast but starts no
        // countdown, so tv_code stays enabled. Mode 0 shows nothing.
        if (isSuccess) {
            if (SEND_CODE_MODE == 1) {
                this.timer.start();
                ToastUtils.showLong(this, getResources().getString(R.string.send_code_sms));
            } else if (SEND_CODE_MODE == 2) {
                ToastUtils.showLong(this, getResources().getString(R.string.send_code_voice));
            }
        }
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // The boolean flag is not checked, so any onSuccess call closes the screen.
        this.finish();
    }

    @Override
    public void accountInfo(String alipay, String name, String mobile) {
        // The parameter mobile shadows the field of the same name, and the parameter is what gets
        // shown. Each value is appended straight after a fixed caption with no separator.
        this.tv_phone.setText("手机号" + mobile);
        this.tv_name.setText("真实姓名" + name);
        this.tv_alipay.setText("账户信息" + alipay);
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        // Only the message is shown, as a short toast, and errorCode is not used.
        ToastUtils.showShort(this, errorMsg);
    }
}
