/*
 * Lets a user sign up with a mobile number, an SMS verification code, a password and an optional
 * invite code. A tap on the count label checks the number, requests a code from the server and
 * starts a sixty-second countdown that the request callbacks can stop early. The register button
 * runs its checks in order, shows a loading dialog and posts the form. On a zero return code the
 * reply is stored in the local database and shared preferences, and chat and push logins start.
 * The host activity then finishes, first opening a coupon screen when the reply carries coupons.
 * The timer field is shared by the click handler, the request callbacks and onDestroy, which
 * cancels it.
 */
package com.torvivel.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.torvivel.jPush.JPushUtil;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.DBUtils;
import com.torvivel.entity.Coupon;
import com.torvivel.entity.UserInfo;
import com.torvivel.ui.activity.CouponAcceptActivity;
import com.torvivel.ui.activity.UserProtocolActivity;
import com.torvivel.ui.mInterface.OnFragmentClickListener;
import com.torvivel.utils.MD5Util;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterFragment extends Fragment implements View.OnClickListener {
    private View view;

    private EditText et_user, et_verify, et_password, et_invite;

    private TextView tv_count;

    private View user_protocol; // 用户使用协议

    private Button bt_checkPsd, bt_register;// 查看密码

    /**
     * True while the password is masked; each tap on the eye button flips it together with the
     * field's transformation method and the button image, so the first tap reveals the text.
     */
    private boolean pressed = true;

    /**
     * Set in onAttach only when the host activity implements the interface; otherwise it stays
     * null.
     */
    private OnFragmentClickListener onButtonClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root attributes aren't resolved against the
        // container; initView must run after this because it searches this view.
        view = inflater.inflate(R.layout.fragment_register, null);
        initView();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume so the analytics library records how long this
        // screen was visible, under the name Register.
        MobclickAgent.onPageEnd("Register");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Register");
    }

    private void initView() {
        et_user = (EditText) view.findViewById(R.id.et_name);
        et_verify = (EditText) view.findViewById(R.id.et_verify);
        et_password = (EditText) view.findViewById(R.id.et_password);
        et_invite = (EditText) view.findViewById(R.id.et_invite);
        tv_count = (TextView) view.findViewById(R.id.tv_count);

        bt_checkPsd = (Button) view.findViewById(R.id.bt_checkpsd);
        bt_register = (Button) view.findViewById(R.id.bt_register);
        user_protocol = view.findViewById(R.id.user_protocol);

        // One listener, this fragment, serves all four views; onClick tells them apart by view id.
        tv_count.setOnClickListener(this);
        bt_checkPsd.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        user_protocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three fields are read and trimmed on every click, even for the eye and protocol
        // buttons, so a password with spaces at either end is checked and sent without them.
        String userString = et_user.getText().toString().trim();
        String verifyString = et_verify.getText().toString().trim();
        String psdString = et_password.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_count:
                if (StringUtils.isEmpty(userString)
                        || !MoblieUtils.isMobileNO(userString)) {
                    Toast.makeText(getActivity(), R.string.login_err_phone,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // The request is asynchronous, so the countdown starts before any reply arrives;
                // the callbacks in getverify stop it when sending fails or is refused.
                getverify(userString);
                timer.start();
                break;
            case R.id.bt_checkpsd:
                if (pressed) {
                    bt_checkPsd.setBackgroundResource(R.mipmap.img_checkpsd_press);
                    this.et_password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    pressed = false;
                } else {
                    bt_checkPsd.setBackgroundResource(R.mipmap.img_checkpsd);
                    this.et_password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    pressed = true;
                }
                break;
            case R.id.bt_register:
                if (StringUtils.isEmpty(userString)
                        || !MoblieUtils.isMobileNO(userString)) {
                    Toast.makeText(getActivity(), R.string.login_err_phone,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (StringUtils.isEmpty(verifyString)) {
                    Toast.makeText(getActivity(), R.string.verify_null,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (StringUtils.isEmpty(psdString)) {
                    Toast.makeText(getActivity(), R.string.password_null,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // 密码长度限制在6~20位之间
                if (psdString.length() < 6) {
                    Toast.makeText(getActivity(),
                            R.string.login_alert_password_short,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (psdString.length() > 20) {
                    Toast.makeText(getActivity(),
                            R.string.login_alert_password_long,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // The content rule from MoblieUtils.isPwd is applied only after both length checks
                // pass; for example, a 5-character password stops at the short message and never
                // reaches this test.
                if (!MoblieUtils.isPwd(psdString)) {
                    Toast.makeText(getActivity(),
                            R.string.login_alert_password1,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // The loading dialog is closed in register's onFinished callback, which runs when
                // the request ends either way.
                UIUtils.dialogLoad(getActivity(), "帐号注册中…");
                register(userString, verifyString, psdString);

                break;
            case R.id.user_protocol:
                Intent intent = new Intent(getActivity(),
                        UserProtocolActivity.class);
                // Passes this fragment's name as the fromTag extra to the protocol screen.
                intent.putExtra("fromTag", "RegisterFragment");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Counts down 60.1 seconds in one-second ticks. Each tick shows the whole seconds left, e.g.
     * 60100 / 1000 = 60 on the first tick, and keeps the label disabled so no new request can
     * start until onFinish re-enables it. The field is built with the fragment, but it only
     * touches tv_count while ticking, and ticking begins only after timer.start in onClick.
     */
    private CountDownTimer timer = new CountDownTimer(60000 + 100, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_count.setText((millisUntilFinished / 1000) + "秒");
            tv_count.setEnabled(false);
        }

        @Override
        public void onFinish() {
            tv_count.setEnabled(true);
            tv_count.setText("发送验证码");
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast throws ClassCastException when the host doesn't implement
            // OnFragmentClickListener; the catch swallows it and leaves the field null.
            onButtonClickListener = (OnFragmentClickListener) activity;
        } catch (Exception e) {
        }
    }

    /**
     * Posts the phone number with a signature derived from it by MD5Util.encodeMobile; the
     * callbacks act only to stop the countdown, so an accepted send lets it run to the end.
     */
    private void getverify(String phoneNum) {
        RequestParams params = new RequestParams(
                "https://api.travelapp.example/user/sendverify/sendverifycode");
        params.addBodyParameter("account", phoneNum);
        params.addBodyParameter("sign", MD5Util.encodeMobile(phoneNum));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Hands the timer and a failure text to UIUtils.stopCountdown when the request
                // fails, so the user isn't left waiting out the full minute.
                UIUtils.stopCountdown(timer, getActivity(), "验证码发送失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                // A refused send stops the countdown and shows the server's message.
                Log.e("获取验证码", result);
                UIUtils.stopCountdownIfRefused(result, timer, tv_count.getContext(), Toast.LENGTH_SHORT);

            }
        });
    }

    /**
     * 注册
     */
    private void register(final String mobile, String verify, String password) {
        // Sends the account, code and password as entered, plus the trimmed invite code, which may
        // be empty; the coordinates come from shared preferences and fall back to empty strings
        // when none were saved.
        RequestParams params = new RequestParams(
                "https://api.travelapp.example/user/user/register");
        params.addBodyParameter("account", mobile);
        params.addBodyParameter("verify", verify);
        params.addBodyParameter("password", password);
        params.addBodyParameter("invite_code", et_invite.getText().toString()
                .trim());
        String longitude = TangoApplication.preferences.getString("longitude", "");
        String latitude = TangoApplication.preferences.getString("latitude", "");

        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jz", "onError");
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "注册失败，请检查网络后重试",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinished() {
                Log.i("jz", "onFinished");
                // Runs once the request ends, after success or error, so the dialog opened in
                // onClick closes in both cases.
                UIUtils.closeDialog();
            }

            @Override
            public void onSuccess(String result) {
                // Defaults used when the reply can't be parsed: code -1 keeps the screen open, and
                // the toast shows an empty message.
                int code = -1;
                String message = "";
                ArrayList<Coupon> coupons = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // code is assigned before anything under data is read. If a later step in this
                    // block throws, code stays 0, and the screen still finishes below with
                    // whatever coupons were collected so far.
                    code = jsonObject.getJSONObject("error")
                            .getInt("returnCode");
                    message = jsonObject.getJSONObject("error").getString(
                            "returnUserMessage");
                    if (code == 0) {
                        JSONObject userJsonObject = jsonObject
                                .getJSONObject("data");

                        String uid = userJsonObject.getString("uid");
                        String token = userJsonObject.getString("token");
                        String huanxin = userJsonObject.getString("huanxin");
                        UserInfo userInfo = new UserInfo();
                        Gson gson = new Gson();

                        // The whole data object is mapped onto UserInfo by Gson and saved through
                        // the xUtils database built from the DBUtils configuration; the same Gson
                        // instance is reused for the coupons.
                        org.xutils.DbManager.DaoConfig daoConfig = DBUtils.getDaoConfig();
                        org.xutils.DbManager db1 = x.getDb(daoConfig);
                        userInfo = gson.fromJson(userJsonObject.toString(),
                                UserInfo.class);
                        db1.save(userInfo);
                        MobclickAgent.onProfileSignIn(userInfo.getAccount());
                        // uid and token go into the app-wide preferences; commit writes them
                        // synchronously before the chat and push logins start.
                        SharedPreferences.Editor edit = TangoApplication.preferences.edit();
                        edit.putString("Member_Login_Uid", uid);
                        edit.putString("Member_Login_Token", token);
                        edit.commit();
                        // Logs in to the chat service with the mobile number as user and the
                        // returned huanxin value as password; this runs asynchronously, and its
                        // result does not affect what happens next here.
                        HuanXin(mobile, huanxin);
                        JPushUtil.setAlias(getActivity(), mobile);
                        // getString returns the JSON text of the coupon array, so an empty array
                        // reads as "[]", passes this test, and the loop simply adds nothing; a
                        // missing coupon key throws and is caught below.
                        if (!StringUtils.isEmpty(jsonObject.getJSONObject("data")
                                .getString("coupon"))) {
                            JSONArray couponArray = jsonObject.getJSONObject(
                                    "data").getJSONArray("coupon");
                            for (int i = 0; i < couponArray.length(); i++) {
                                Coupon coupon = new Coupon();
                                coupon = gson.fromJson(couponArray.get(i)
                                        .toString(), Coupon.class);
                                coupons.add(coupon);
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // The reply may arrive after the fragment has left its activity; in that case
                // there is nothing to show or finish.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG)
                        .show();
                // On success the host activity always finishes; when coupons were parsed,
                // CouponAcceptActivity is opened first with the list as the coupons extra.
                if (code == 0) {
                    if (coupons != null && coupons.size() > 0) {
                        Intent intent = new Intent(getActivity(),
                                CouponAcceptActivity.class);
                        intent.putExtra("coupons", coupons);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                }
            }

        });
    }

    /**
     * Signs in to the chat SDK. On success it loads all groups and conversations, then sets the
     * user's nick from TangoApplication.currentUserNick, logging only when that update fails.
     * Progress and errors are ignored.
     */
    private void HuanXin(String mobile, String huanxin) {
        EMClient.getInstance().login(mobile, huanxin, new EMCallBack() {// 回调
                    @Override
                    public void onSuccess() {
                        EMClient.getInstance().groupManager()
                                .loadAllGroups();
                        EMClient.getInstance().chatManager()
                                .loadAllConversations();

                        // 更新当前用户的nickname
                        boolean updatenick = EMClient.getInstance()
                                .updateCurrentUserNick(
                                        TangoApplication.currentUserNick.trim());
                        if (!updatenick) {
                            Log.e("LoginActivity",
                                    "update current user nick fail");
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no tick changes tv_count after the fragment is destroyed.
        timer.cancel();
    }
}
