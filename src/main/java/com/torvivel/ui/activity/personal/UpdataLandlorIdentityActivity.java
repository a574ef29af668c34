/*
 * Confirms an add or edit of a landlord account with an SMS code sent to the phone stored for the
 * current user. The account to edit, the alias and the account name come from the intent; the
 * phone comes from the local user database. The send-code button calls the presenter, and a
 * successful send starts a 60-second countdown that locks the button. The finish button checks
 * that a code was typed, then adds or edits the account depending on whether an account was passed
 * in; either success closes the screen.
 */
package com.torvivel.ui.activity.personal;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.AccountInfo;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.personal.PersonalSendCodePresenter;
import com.torvivel.presenter.personal.UpdataLandlorAccountListPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.house.IUpdataLandlorAccountAddView;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;

import java.util.List;

public class UpdataLandlorIdentityActivity extends BaseActivity implements View.OnClickListener,
        IUpdataLandlorAccountAddView, IPersonalSendCodeView {

    /**
     * Null means a new account is added; otherwise its id selects the account to edit.
     */
    private AccountInfo mAccountInfo;
    private EditText et_landlor_msm;// 输入验证码
    private String num;// 账号别称
    private String name;// 开户名称
    private String code;// 验证码
    private String uid;
    private String phone;//用户的手机号
    private String areaCode;

    private TextView tv_landlor_phone;// 用户绑定手机账户
    private TextView tv_landlor_send_code;// 发送验证码
    private UpdataLandlorAccountListPresenter mPresenter;
    private PersonalSendCodePresenter userSendCodePresenter;

    /**
     * A 60100 ms countdown that ticks each second, so the first tick, near 60100 ms, shows "60秒";
     * the button stays disabled until onFinish.
     */
    private CountDownTimer timer = new CountDownTimer(60100, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_landlor_send_code.setText(millisUntilFinished / 1000 + "秒");
            tv_landlor_send_code.setEnabled(false);
        }

        @Override
        public void onFinish() {
            tv_landlor_send_code.setEnabled(true);
            tv_landlor_send_code.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the timer means a sendCode callback arriving after destroy skips the start.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_landlor_identity);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        mAccountInfo = (AccountInfo) getIntent().getSerializableExtra("accountInfo");
        num = getIntent().getStringExtra("num");
        name = getIntent().getStringExtra("name");
        uid = TangoApplication.getUID();
    }

    private void initView() {
        TextView tv_right = (TextView) findViewById(R.id.title_landlor_identity).findViewById(
                R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));

        tv_landlor_phone = (TextView) findViewById(R.id.tv_landlor_phone);
        tv_landlor_phone.setOnClickListener(this);
        tv_landlor_send_code = (TextView) findViewById(R.id.tv_landlor_send_code);
        tv_landlor_send_code.setOnClickListener(this);
        et_landlor_msm = (EditText) findViewById(R.id.et_landlor_msm);

        //本地获取手机号
        UserInfoDB userInfoDB = new UserInfoDB(TangoApplication.getContext());
        List<UserInfo> userList = userInfoDB.getUserList();
        // The area code is always "86".
        areaCode = "86";
        if(userList != null && userList.size() > 0){
            // Taken from the first stored user; with no users, phone stays null and sending a code
            // is refused.
            phone = userList.get(0).getMobile();
        }
        // Only the shown text gets the placeholder; phone stays empty so the check in onClick
        // still applies.
        String shownPhone = phone;
        if(TextUtils.isEmpty(phone)){
            shownPhone = "未查询到手机号";
        }
        // Shows "+86", two spaces, then the phone or the placeholder.
        tv_landlor_phone.setText("+"+areaCode +"  "+shownPhone);
    }

    private void initTitle() {
        setTitleStr(getResources().getString(R.string.landlor_info_sure));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightWithText(getResources().getString(R.string.house_img_finish),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The code is trimmed first; a blank code shows an error and sends
                        // nothing.
                        code = et_landlor_msm.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil.showToast(getResources().getString(R.string.code_error));
                        } else {
                            updata();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_landlor_send_code:// 验证码
                if(TextUtils.isEmpty(phone)){
                    ToastUtil.showToast("手机号不能为空");
                    return;
                }
                // Created on the first send and reused for later sends.
                if(userSendCodePresenter == null)
                {
                    userSendCodePresenter = new PersonalSendCodePresenter(this, this);
                }
                // The countdown starts only after a successful send, so a failed send leaves the
                // button enabled.
                userSendCodePresenter.sendCode(phone, "sms");
                break;
        }
    }

    private void updata() {
        if (mAccountInfo == null) {// 新增
            if (mPresenter == null) {
                mPresenter = new UpdataLandlorAccountListPresenter(this);
            }
            // The argument order differs between the two calls: addAccount takes code before num
            // and name, while editAccount takes it after them.
            mPresenter.addAccount(uid, "2", code, num, name,areaCode,phone);
        } else {
            if (mPresenter == null) {
                mPresenter = new UpdataLandlorAccountListPresenter(this);
            }
            mPresenter.editAccount(uid, mAccountInfo.getId(), num, name, code,areaCode,phone);// 修改
        }
    }

    @Override
    public void addSuccess() {
        // Both success callbacks only close the screen; no result is set for the caller.
        finish();
    }

    @Override
    public void editSuccess() {
        finish();
    }

    @Override
    public void sendCode(boolean isSuccess) {
        // A failed send shows nothing here and does not start the countdown.
        if (isSuccess) {
            ToastUtils.showShort(TangoApplication.getContext(), "已发送，请注意查收");
            if (timer != null) {
                timer.start();
            }

        }
    }

}
