/*
 * Runs the sign-up screen: phone number, SMS or voice verification code, a password with a
 * show/hide toggle, an optional invite code, and a link to the user protocol. Clicks read the
 * trimmed fields and route to UserSendCodePresenter for codes, or to UserRegisterPresenter once
 * the local checks pass. UserLoginTotalPresenter.checkcoupon runs as soon as the view is created.
 * Results come back through sendCode, onSuccess and login. The three presenters are created in
 * initView and released in onDestroy.
 */
package com.torvivel.ui.fragment.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.entity.UserCoupon;
import com.torvivel.presenter.user.UserLoginTotalPresenter;
import com.torvivel.presenter.user.UserRegisterPresenter;
import com.torvivel.presenter.user.UserSendCodePresenter;
import com.torvivel.ui.activity.user.IUserLoginView;
import com.torvivel.ui.activity.user.UserCouponAcceptActivity;
import com.torvivel.ui.activity.user.UserProtocolActivity;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.mInterface.OnFragmentClickListener;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 注册页面
 */
public class UserRegisterFragment extends BaseFragment implements View.OnClickListener,
        IUserSendCodeFView, IUserRegisterFView, IUserLoginView {
    private TextView tv_count, tv_code, tv_welcome;
    private Button bt_checkPsd, bt_register;
    private EditText et_user, et_verify, et_password, et_invite;
    private LinearLayout user_protocol;

    private View view;
    /**
     * The host activity, saved in onCreateView and later used as the context for the success
     * toast.
     */
    private Context context;
    // 注册
    private UserRegisterPresenter userRegisterPresenter;
    // 验证码
    private UserSendCodePresenter userSendCodePresenter;
    //登录
    private UserLoginTotalPresenter loginPresenter;
    private OnFragmentClickListener onButtonClickListener;

    /**
     * True means the password is currently masked; each tap on bt_checkPsd flips this flag along
     * with the icon and the transformation method.
     */
    private boolean pressed = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_register, null);
        context = getActivity();
        initView();
        // Must follow initView, which creates loginPresenter; called earlier, loginPresenter would
        // still be null.
        loginPresenter.checkcoupon();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each presenter is released and cleared only if it was built, which happens only in
        // initView.
        if (userRegisterPresenter != null) {
            userRegisterPresenter.onDestroy();
            userRegisterPresenter = null;
        }
        if (userSendCodePresenter != null) {
            userSendCodePresenter.onDestroy();
            userSendCodePresenter = null;
        }
        if (loginPresenter != null) {
            loginPresenter.onDestroy();
            loginPresenter = null;
        }
    }

    private void initView() {
        et_user = (EditText) view.findViewById(R.id.et_name);
        et_verify = (EditText) view.findViewById(R.id.et_verify);
        et_password = (EditText) view.findViewById(R.id.et_password);
        et_invite = (EditText) view.findViewById(R.id.et_invite);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        bt_checkPsd = (Button) view.findViewById(R.id.bt_checkpsd);
        bt_register = (Button) view.findViewById(R.id.bt_register);
        user_protocol = (LinearLayout) view.findViewById(R.id.user_protocol);
        tv_code = (TextView) view.findViewById(R.id.tv_voice_code);
        tv_code.setText(Html
                .fromHtml("收不到验证码,可尝试<font color='#008c3c'>语音接听验证码</font>"));
        tv_welcome = (TextView) view.findViewById(R.id.tv_welcome);

        tv_code.setOnClickListener(this);
        tv_count.setOnClickListener(this);
        bt_checkPsd.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        user_protocol.setOnClickListener(this);

        // 注册
        userRegisterPresenter = new UserRegisterPresenter(getActivity(), this);
        // 验证码
        userSendCodePresenter = new UserSendCodePresenter(this, getActivity(), tv_count);
        // 检查是否显示优惠券
        loginPresenter = new UserLoginTotalPresenter(this, getActivity());
    }

    @Override
    public void onClick(View v) {
        // All three fields are read and trimmed on every click; the send-code cases use only the
        // phone text.
        String userString = et_user.getText().toString().trim();
        String verifyString = et_verify.getText().toString().trim();
        String psdString = et_password.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_count:
                // 短信获取验证码
                userSendCodePresenter.sendCode(userString, "sms");
                break;
            case R.id.tv_voice_code:
                // 语音获取验证码
                userSendCodePresenter.sendCode(userString, "voice");
                break;
            // 查看密码
            case R.id.bt_checkpsd:
                // Example: the first tap, with pressed true, shows the pressed icon, switches to
                // HideReturnsTransformationMethod so the password appears as plain text, and sets
                // pressed to false; the next tap restores the mask and the flag.
                if (pressed) {
                    bt_checkPsd.setBackgroundResource(R.mipmap.img_checkpsd_press);
                    et_password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    pressed = false;
                } else {
                    bt_checkPsd.setBackgroundResource(R.mipmap.img_checkpsd);
                    et_password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    pressed = true;
                }
                break;
            // 注册
            case R.id.bt_register:
                // Checks run in order and stop at the first failure: an empty phone or one
                // rejected by MoblieUtils.isMobileNO, then an empty code, then an empty password.
                if (TextUtils.isEmpty(userString) || !MoblieUtils.isMobileNO(userString)) {
                    Toast.makeText(getActivity(), R.string.login_err_phone, Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(verifyString)) {
                    Toast.makeText(getActivity(), R.string.verify_null, Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(psdString)) {
                    Toast.makeText(getActivity(), R.string.password_null, Toast.LENGTH_LONG).show();
                } else {
                    int length = psdString.length();
                    // The allowed range is 6 to 16 characters inclusive, so a 5- or 17-character
                    // password is rejected here. A 6-character one moves on to MoblieUtils.isPwd,
                    // and failing that check shows the same login_alert_password message.
                    if (length < 6 || length > 16) {
                        Toast.makeText(getActivity(), R.string.login_alert_password, Toast.LENGTH_LONG)
                                .show();
                    } else {
                        if (MoblieUtils.isPwd(psdString)) {
                            // The invite code is optional and is passed through unchecked, even
                            // when it is empty.
                            userRegisterPresenter.register(userString, verifyString, psdString,
                                    et_invite.getText().toString().trim());
                        } else {
                            Toast.makeText(getActivity(), R.string.login_alert_password, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
                break;
            // 用户协议
            case R.id.user_protocol:
                Intent intent = new Intent(getActivity(), UserProtocolActivity.class);
                // The extra fromTag is set to RegisterFragment. This activity is not finished, so
                // the form stays underneath the protocol screen.
                intent.putExtra("fromTag", "RegisterFragment");
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Binds the host as the OnFragmentClickListener. A host that does not implement the
            // interface throws on the cast, the exception is caught, and the field stays null.
            onButtonClickListener = (OnFragmentClickListener) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void sendCode(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onSuccess(ArrayList<UserCoupon> coupons, String couponUrl) {
        // The success toast is shown before either branch, whether or not coupons follow.
        ToastUtils.showLong(context, getActivity().getResources().getString(R.string.register_success));
        // A non-empty coupon list opens UserCouponAcceptActivity with the list and URL as extras.
        // A null or empty list just finishes the host activity.
        if (coupons != null && coupons.size() > 0) {
            //跳转领取优惠券页面
            Intent intent = new Intent(getActivity(), UserCouponAcceptActivity.class);
            intent.putExtra("coupons", coupons);
            intent.putExtra("couponUrl", couponUrl);
            startActivity(intent);
            getActivity().finish();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void login(boolean isSuccess) {
        if (isSuccess) {
            // Only a true result reveals tv_welcome; false leaves the view unchanged.
            tv_welcome.setVisibility(View.VISIBLE);
        }
    }
}
