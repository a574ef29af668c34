/*
 * Lets a user reset a forgotten password with a mobile number, an SMS verification code and a new
 * password. A tap on the count label validates the number, requests a code and starts a
 * sixty-second countdown that the request callbacks can cut short. The retrieve button checks the
 * fields in order, shows a loading dialog and hands the form to TangoApi.userRetriever. On a zero
 * return code it signals the host activity through OnFragmentClickListener. The timer is shared by
 * the click handler, the callbacks and onDestroy, which cancels it.
 */
package com.torvivel.ui.fragment;

import android.app.Activity;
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

import com.torvivel.R;
import com.torvivel.api.TangoApi;
import com.torvivel.ui.activity.LoginActivity;
import com.torvivel.ui.mInterface.OnFragmentClickListener;
import com.torvivel.utils.MD5Util;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RetrieverFragment extends Fragment implements View.OnClickListener {
    private View view;
    private EditText et_user, et_verify, et_password;
    private TextView tv_count;
    private Button bt_checkPsd, bt_retriever;
    /**
     * True while the password is masked; the first tap on the eye button reveals it, and each
     * later tap toggles it back.
     */
    private boolean pressed = true;
    /**
     * Assigned in onAttach when the host implements the interface, otherwise null; used only to
     * report a successful reset.
     */
    private OnFragmentClickListener onButtonClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; initView must follow because it looks up the fields in this
        // view.
        view = inflater.inflate(R.layout.fragment_retriever, null);
        initView();
        return view;
    }

    private void initView() {
        et_user = (EditText) view.findViewById(R.id.et_name);
        et_verify = (EditText) view.findViewById(R.id.et_verify);
        et_password = (EditText) view.findViewById(R.id.et_password);
        tv_count = (TextView) view.findViewById(R.id.tv_count);

        bt_checkPsd = (Button) view.findViewById(R.id.bt_checkpsd);
        bt_retriever = (Button) view.findViewById(R.id.bt_retriever);

        tv_count.setOnClickListener(this);
        bt_checkPsd.setOnClickListener(this);
        bt_retriever.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RetrieverFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RetrieverFragment");
    }

    @Override
    public void onClick(View v) {
        // Every click reads and trims the three fields, so the length check below counts the
        // password without surrounding spaces.
        String userString = et_user.getText().toString().trim();
        String verifyString = et_verify.getText().toString().trim();
        String psdString = et_password.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_count:
                if (StringUtils.isEmpty(userString)|| !MoblieUtils.isMobileNO(userString)) {
                    Toast.makeText(getActivity(), R.string.login_err_phone,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                getverify(userString);
                // The countdown starts at once; getverify stops it again when the code isn't sent.
                timer.start();
                break;
            case R.id.bt_checkpsd:
                if (pressed) {
                    bt_checkPsd
                            .setBackgroundResource(R.mipmap.img_checkpsd_press);
                    this.et_password
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    pressed = false;
                } else {
                    bt_checkPsd.setBackgroundResource(R.mipmap.img_checkpsd);
                    this.et_password
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    pressed = true;
                }
                break;
            case R.id.bt_retriever:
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
                // Accepts 6 to 25 characters inclusive in a single check; for example, 5 or 26
                // characters show login_alert_password, and nothing is sent.
                if (!(psdString.length() >= 6 && psdString.length() <=25)) {
                    Toast.makeText(getActivity(), R.string.login_alert_password,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                Log.e("taggg","diaoyong找回密码");
                // The dialog is closed in the onFinished callback of retriever, whichever way the
                // request ends.
                UIUtils.dialogLoad(getActivity(), "密码找回中…");
                retriever(userString, verifyString, psdString);
                break;
            default:
                break;
        }
    }

    /**
     * Runs 60.1 seconds with one-second ticks. Each tick shows the whole seconds left, e.g. 60100
     * / 1000 = 60, and keeps the label disabled until onFinish restores its text and enables it.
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
            // A host that doesn't implement the interface raises ClassCastException, which is
            // caught, leaving the listener null.
            onButtonClickListener = (OnFragmentClickListener) activity;
        } catch (Exception e) {
        }
    }

    /**
     * Posts the phone number with a signature from MD5Util.encodeMobile; the callbacks that act
     * only stop the countdown early, so on an accepted send it runs its full minute.
     */
    private void getverify(String phoneNum) {
        RequestParams params = new RequestParams("https://api.travelapp.example/user/sendverify/sendverifycode");
        params.addBodyParameter("account", phoneNum);
        params.addBodyParameter("sign", MD5Util.encodeMobile(phoneNum));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request stops the countdown and shows a failure toast, using the
                // label's context.
                UIUtils.stopCountdown(timer, tv_count.getContext(), "验证码发送失败", Toast.LENGTH_LONG);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Log.e("获取验证码", result);
                UIUtils.stopCountdownIfRefused(result, timer, tv_count.getContext(), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 找回密码
     */
    private void retriever(final String mobile, String verify, String password) {
        Log.e("taggg","找回密码");
        // The request itself is built and sent by TangoApi.userRetriever; only the reply handling
        // lives here.
        TangoApi.userRetriever(mobile, verify, password, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "密码找回失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinished() {
                // Runs after success or error, closing the dialog opened in onClick.
                UIUtils.closeDialog();
            }

            @Override
            public void onSuccess(String result) {
                Log.e("taggg",result);
                // If the reply can't be parsed, these stay at -1 and an empty message, so no
                // success signal is sent and the toast is empty.
                int code = -1;
                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    code = jsonObject.getJSONObject("error").getInt("returnCode");
                    message = jsonObject.getJSONObject("error").getString("returnUserMessage");
                    if (code == 0) {
                        // SUCCESS_RETRIEVER tells the host the reset succeeded; with a null listener this
                        // call throws inside the try and the toast below still shows.
                        onButtonClickListener.sendMessage(LoginActivity.SUCCESS_RETRIEVER);
                    }
                } catch (Exception e) {
                }

                // Shown for every parsed or unparsed response, success or not, while the screen is open.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick touches the label after the fragment is destroyed.
        timer.cancel();
    }
}
