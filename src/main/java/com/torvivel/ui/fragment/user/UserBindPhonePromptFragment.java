/*
 * Lets a user attach a mobile number to a third-party account inside UserLoginPromptActivity. The
 * user first requests a verification code by SMS or voice, then submits the phone, the code and an
 * optional invite code. initView wires the clicks to two presenters. sendCode toasts the send
 * result, and onSuccess toasts login_success and then opens either the coupon screen or
 * MainActivity before closing the host. thirdInfo comes from the host only when the fragment is
 * shown through onHiddenChanged. A 60-second countdown that relabels tv_count is held as a field
 * and cancelled in onDestroy with the presenters.
 */
package com.torvivel.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.entity.UserCoupon;
import com.torvivel.entity.UserThirdInfo;
import com.torvivel.presenter.user.UserBindPhonePresenter;
import com.torvivel.presenter.user.UserSendCodePresenter;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.user.UserCouponAcceptActivity;
import com.torvivel.ui.activity.user.UserLoginPromptActivity;
import com.torvivel.ui.mInterface.OnFragmentClickListener;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;

public class UserBindPhonePromptFragment extends Fragment implements View.OnClickListener,
        IUserSendCodeFView, IUserBindPhoneFView {

    private EditText et_user, et_verify, et_invite;
    private View view;
    private TextView tv_count, tv_code;
    private Button bt_retriever;
    private UserBindPhonePresenter userBindPhonePresenter;
    private UserSendCodePresenter userSendCodePresenter;
    private RelativeLayout re_bg;
    private String userString, verifyString;
    /**
     * Starts as a freshly constructed instance and is replaced only in onHiddenChanged; bindPhone
     * reads its uid and type.
     */
    private UserThirdInfo thirdInfo = new UserThirdInfo();
    /**
     * Runs 60100 ms with 1000 ms ticks. The extra 100 ms keeps the first label at 60 even if a few
     * milliseconds pass first, e.g. 60099/1000 = 60.
     */
    private CountDownTimer timer = new CountDownTimer(60100, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left and keeps the label disabled so it cannot be clicked
            // mid-countdown.
            tv_count.setText(millisUntilFinished / 1000 + "秒");
            tv_count.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Re-enables the label and restores the request-code text.
            tv_count.setEnabled(true);
            tv_count.setText("获取验证码");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bindphone, null);
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // This runs only on hide/show toggles, not on the first add. The cast requires a
            // UserLoginPromptActivity host and throws ClassCastException otherwise.
            thirdInfo = ((UserLoginPromptActivity) getActivity()).getUserThirdInfo();
        }
    }

    private void initView() {
        et_user = (EditText) view.findViewById(R.id.et_name);
        et_verify = (EditText) view.findViewById(R.id.et_verify);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        bt_retriever = (Button) view.findViewById(R.id.bt_retriever);
        et_invite = (EditText) view.findViewById(R.id.et_invite);
        tv_code = (TextView) view.findViewById(R.id.tv_voice_code);
        tv_code.setText(Html.fromHtml("收不到验证码,可尝试<font color='#008c3c'>语音接听验证码</font>"));
        re_bg = (RelativeLayout) view.findViewById(R.id.re_bg);
        int width = UIUtils.getScreenWidth(getActivity());
        // The height is 11/20 of the width with integer division, e.g. a 720-pixel screen gives
        // 720*11/20 = 396.
        re_bg.setLayoutParams(new LinearLayout.LayoutParams(width, width * 11 / 20));
        tv_code.setOnClickListener(this);
        tv_count.setOnClickListener(this);
        bt_retriever.setOnClickListener(this);
        userBindPhonePresenter = new UserBindPhonePresenter(getActivity(), this);
        userSendCodePresenter = new UserSendCodePresenter(this, getActivity(), tv_count);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed before the switch so every branch sees the current
        // text. sendCode gets the phone without any check here.
        userString = et_user.getText().toString().trim();
        verifyString = et_verify.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_count:// 发送验证码
                // "sms" and "voice" pick the delivery channel for the same number.
                userSendCodePresenter.sendCode(userString, "sms");
                break;
            case R.id.tv_voice_code:// 语音
                userSendCodePresenter.sendCode(userString, "voice");
                break;
            case R.id.bt_retriever:// 登录
                // The phone is validated first and shows login_err_phone if empty or rejected. A
                // valid phone with an empty code shows verify_null, and its break leaves the
                // switch without binding.
                if (!TextUtils.isEmpty(userString) && MoblieUtils.isMobileNO(userString)) {
                    if (TextUtils.isEmpty(verifyString)) {
                        Toast.makeText(getActivity(), R.string.verify_null, Toast.LENGTH_LONG).show();
                        break;
                    }
                    // The invite code is trimmed and passed even when empty; the uid and type come
                    // from the last thirdInfo fetched.
                    userBindPhonePresenter.bindPhone(userString, thirdInfo.getThirduid(),
                            thirdInfo.getThirdtype(), verifyString, et_invite.getText().toString().trim());

                } else {
                    Toast.makeText(getActivity(), R.string.login_err_phone, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private OnFragmentClickListener onButtonClickListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement OnFragmentClickListener, the exception is swallowed
            // and the field stays null.
            onButtonClickListener = (OnFragmentClickListener) activity;
        } catch (Exception e) {

        }
    }

    @Override
    public void onSuccess(ArrayList<UserCoupon> coupons, String couponUrl) {
        // The success toast is shown before either navigation path.
        ToastUtils.showLong(getActivity(), getResources().getString(R.string.login_success));
        // A non-empty list opens UserCouponAcceptActivity with the list as a Serializable extra
        // plus the URL. Otherwise MainActivity is started. The host is finished in both cases.
        if (coupons != null && coupons.size() > 0) {
            Intent intent = new Intent(getActivity(), UserCouponAcceptActivity.class);
            intent.putExtra("coupons", coupons);
            intent.putExtra("couponUrl", couponUrl);
            startActivity(intent);
            getActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void sendCode(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching tv_count after the fragment is destroyed.
        timer.cancel();
        // Each presenter is released once and nulled, so a repeated call skips it.
        if (userBindPhonePresenter != null) {
            userBindPhonePresenter.onDestroy();
            userBindPhonePresenter = null;
        }
        if (userSendCodePresenter != null) {
            userSendCodePresenter.onDestroy();
            userSendCodePresenter = null;
        }
    }
}
