/*
 * Shows a login screen that offers phone-number login with an SMS code, login through WeChat,
 * Weibo or QQ via Umeng, and a skip link that opens MainActivity. For phone login, tapping the
 * counter label requests a code and starts a 60-second countdown, and the login button posts the
 * number, the code and the stored location. On success, both login paths save the returned user to
 * the xUtils database, store uid and token in TangoApplication.preferences, log into Hyphenate
 * chat and set the JPush alias. Phone login then opens CouponAcceptActivity or MainActivity, and
 * social login opens MainActivity. For social login, umAuthListener handles the OAuth result: QQ
 * and WeChat first fetch a profile through umInfoAuthListener, while Weibo goes straight to
 * thirdLogin. The host activity receives the built ThirdInfo and is told to bind a phone when the
 * server does not accept the third-party id.
 */
package com.torvivel.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.torvivel.entity.ThirdInfo;
import com.torvivel.entity.UserInfo;
import com.torvivel.ui.activity.CouponAcceptActivity;
import com.torvivel.ui.activity.LoginPromptActivity;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.mInterface.OnFragmentClickListener;
import com.torvivel.utils.MD5Util;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every clickable view routes through onClick below, and the code casts the host activity both to
 * OnFragmentClickListener and to LoginPromptActivity, so the host is expected to be both.
 */
public class LoginPromptFragment extends Fragment implements
        View.OnClickListener {

    private View view;
    private EditText et_user_fast;// 快速登录手机号
    private EditText et_verify;// 验证码
    private Button bt_login_fast;// 快速登录按钮

    private ImageView login_weixin, login_weibo, login_QQ;

    private OnFragmentClickListener onButtonClickListener;
    /**
     * Replaced with a fresh instance each time a platform authorization completes, filled from
     * that platform's data, and then handed to the host activity before thirdLogin runs.
     */
    private ThirdInfo thirdInfo = new ThirdInfo();

    private TextView tv_count;

    private TextView tv_skip;

    private UMShareAPI mShareAPI;

    /**
     * Set in onCreateView and used for the authorization toasts in umAuthListener.
     */
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null root means the container is not used, so layout_ attributes on the
        // layout's root element are not applied from it.
        view = inflater.inflate(R.layout.fragment_loginprompt, null);
        mContext = getActivity();
        // The same UMShareAPI instance starts OAuth in onClick and fetches profiles in
        // umAuthListener.
        mShareAPI = UMShareAPI.get(mContext);
        initView();
        return view;
    }

    /**
     * Must run after the view is inflated, because every lookup goes through the view field.
     */
    private void initView() {
        tv_skip = (TextView) view.findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(this);

        et_user_fast = (EditText) view.findViewById(R.id.et_name_fast);
        et_verify = (EditText) view.findViewById(R.id.et_verify);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        bt_login_fast = (Button) view.findViewById(R.id.bt_login_fast);

        login_weibo = (ImageView) view.findViewById(R.id.login_weibo);
        login_weixin = (ImageView) view.findViewById(R.id.login_weixin);
        login_QQ = (ImageView) view.findViewById(R.id.login_qq);

        tv_count.setOnClickListener(this);
        bt_login_fast.setOnClickListener(this);

        login_weibo.setOnClickListener(this);
        login_weixin.setOnClickListener(this);
        login_QQ.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginFragment");
    }

    @Override
    public void onClick(View v) {
        // 手机号和验证码
        String userString_fast = et_user_fast.getText().toString().trim();
        String verifyString = et_verify.getText().toString().trim();


        switch (v.getId()) {
            case R.id.tv_skip:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
                break;
            case R.id.tv_count:
                // A code is requested only when the number is non-empty and passes
                // MoblieUtils.isMobileNO. The countdown starts at once without waiting for the
                // server, and the getverify callbacks may stop it again.
                if (!StringUtils.isEmpty(userString_fast) && MoblieUtils.isMobileNO(userString_fast)) {
                    getverify(userString_fast);
                    timer.start();
                } else {
                    Toast.makeText(getActivity(), R.string.login_err_phone, Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.bt_login_fast:
                // 登陆
                if (StringUtils.isEmpty(userString_fast)) {
                    Toast.makeText(getActivity(), R.string.login_null, Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(verifyString)) {
                    Toast.makeText(getActivity(), R.string.verify_null, Toast.LENGTH_SHORT).show();
                } else {
                    // The loading dialog opened here is closed by UIUtils.closeDialog in login's
                    // onFinished, which runs after both success and error.
                    UIUtils.dialogLoad(getActivity(), "账号登录中…");
                    // Passing null as the password is harmless, because login never reads its
                    // password parameter.
                    login(userString_fast, null, verifyString);
                }
                break;
            case R.id.login_weixin:
                // Each social button only starts OAuth for its platform, and the result arrives in
                // umAuthListener.
                SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(getActivity(), platform, umAuthListener);
                break;
            case R.id.login_weibo:
                platform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(getActivity(), platform, umAuthListener);
                break;
            case R.id.login_qq:
                platform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(getActivity(), platform, umAuthListener);
                break;

            default:
                break;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the cast fails, the exception is swallowed and the field stays null. thirdLogin
            // uses this field to send CODE_BINDPHONE to the host.
            onButtonClickListener = (OnFragmentClickListener) activity;
        } catch (Exception e) {

        }
    }

    /**
     * The total of 60100 ms with 1000 ms ticks makes the first tick, which fires at start, show
     * 60100 / 1000 = 60 seconds. Later ticks show 59, 58 and so on down to about 1 before
     * onFinish.
     */
    private CountDownTimer timer = new CountDownTimer(60100, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_count.setText(millisUntilFinished / 1000
                    + "秒");
            // The label is disabled on every tick so it cannot be tapped again to request another
            // code mid-countdown.
            tv_count.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Re-enables the label and restores its send-code text once the full minute has
            // passed.
            tv_count.setEnabled(true);
            tv_count.setText(
                    "发送验证码");
        }
    };

    private void getverify(String phoneNum) {
        RequestParams params = new RequestParams("https://api.travel.example/user/sendverify/sendverifycode");
        params.addBodyParameter("account", phoneNum);
        // The request is signed with MD5Util.encodeMobile applied to the same number that is sent
        // as the account.
        params.addBodyParameter("sign", MD5Util
                .encodeMobile(phoneNum));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("获取验证码", result);
                // The raw response, the running timer and the label's context are passed to
                // UIUtils.stopCountdownIfRefused so it can judge the server's reply.
                UIUtils.stopCountdownIfRefused(result, timer, tv_count.getContext(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error, UIUtils.stopCountdown receives the timer together with a
                // send-failure message.
                UIUtils.stopCountdown(timer, getActivity(), "验证码发送失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Posts login type 2 with the account and code. Longitude and latitude come from preferences
     * and are sent as empty strings when none are stored.
     */
    private void login(String mobile, String password, String verify) {
        RequestParams params = new RequestParams("https://api.travel.example/user/user/login");
        params.addBodyParameter("account", mobile);
        params.addBodyParameter("type", "2");
        params.addBodyParameter("verify", verify);
        String longitude = TangoApplication.preferences.getString("longitude", "");
        String latitude = TangoApplication.preferences.getString("latitude", "");
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The code starts at -1, so a response that fails to parse before returnCode is
                // read never counts as a login.
                int code = -1;
                // Becomes true only after uid and token are committed. If a later step throws,
                // such as the coupon parsing, the catch keeps code 0 and the server message, so
                // the login still proceeds without coupons.
                boolean saved = false;
                String message = "";
                ArrayList<Coupon> coupons = new ArrayList<Coupon>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    code = jsonObject.getJSONObject("error").getInt("returnCode");
                    message = jsonObject.getJSONObject("error").getString("returnUserMessage");
                    if (code == 0) {
                        JSONObject userJsonObject = jsonObject.getJSONObject("data");
                        String uid = userJsonObject.getString("uid");
                        String token = userJsonObject.getString("token");
                        String huanxin = userJsonObject.getString("huanxin");
                        Log.i("jz", "huanxin received");
                        UserInfo userInfo = new UserInfo();
                        Gson gson = new Gson();
                        DbManager.DaoConfig daoConfig = DBUtils.getDaoConfig();
                        DbManager dbManager = x.getDb(daoConfig);
                        // Gson maps the whole data object onto UserInfo, which is then saved
                        // through the DbManager built from DBUtils' config.
                        userInfo = gson.fromJson(userJsonObject.toString(), UserInfo.class);
                        dbManager.save(userInfo);
                        SharedPreferences.Editor edit = TangoApplication.preferences.edit();

                        edit.putString("Member_Login_Uid", uid);
                        edit.putString("Member_Login_Token", token);
                        // commit writes synchronously, so uid and token are stored before the chat
                        // login and navigation below.
                        edit.commit();
                        saved = true;
                        // Both the chat login and the push alias use the entered mobile number as
                        // the account name.
                        Huanxin(mobile, huanxin);
                        JPushUtil.setAlias(getActivity(), mobile);
                        // 登录时发放的优惠券
                        if (!StringUtils.isEmpty(jsonObject.getJSONObject("data").getString("coupon"))) {
                            JSONArray couponArray = jsonObject.getJSONObject("data").getJSONArray("coupon");
                            for (int i1 = 0; i1 < couponArray.length(); i1++) {
                                Coupon coupon = new Coupon();
                                coupon = gson.fromJson(couponArray.get(i1).toString(), Coupon.class);
                                coupons.add(coupon);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("taggg", "数据异常");
                    if (!saved) {
                        code = -1;
                        message = "数据异常";
                    }
                }
                // The response can arrive after the fragment is detached, so the method stops
                // before any toast or navigation when there is no activity.
                if (getActivity() == null) return;
                // The server's message is shown on success and failure alike, or the local
                // data-error text when parsing failed before the save.
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                if (code == 0) {
                    // Granted coupons take the user to CouponAcceptActivity with the list as an
                    // extra. Otherwise the user goes straight to MainActivity, and in both cases
                    // the login activity is finished.
                    if (coupons != null && coupons.size() > 0) {
                        Intent intent = new Intent(getActivity(), CouponAcceptActivity.class);
                        intent.putExtra("coupons", coupons);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("taggg", "数据 - onError");
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "网络异常，请重新登录", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("taggg", "数据 - onCancelled");
            }

            @Override
            public void onFinished() {
                Log.e("taggg", "数据 - onFinished");
                // onFinished runs after both success and error, so the loading dialog always
                // closes here.
                UIUtils.closeDialog();
            }
        });
    }

    /**
     * third is "1" for WeChat, "2" for QQ and "3" for Weibo, as passed by the listeners below.
     * Code 0 logs the user in like phone login, using the account stored in the returned user
     * info. Any other code asks the host to bind a phone.
     */
    private void thirdLogin(String third_usid, final String third) {
        RequestParams params = new RequestParams("https://api.travel.example/user/user/thirdlogin");
        params.addBodyParameter("third_usid", third_usid);
        params.addBodyParameter("third", third);
        // 如果返回值成功. 获取用户的账号信息
        // 如果返回值失败. 通知 Activity 处理
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("taggg", "数据 - onSuccess");
                int code = -1;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    code = jsonObject.getJSONObject("error").getInt("returnCode");
                    jsonObject.getJSONObject("error").getString("returnUserMessage");
                    if (code == 0) {// 第三方登录成功
                        JSONObject userJsonObject = jsonObject.getJSONObject("data");
                        UserInfo userInfo;
                        String uid = userJsonObject.getString("uid");
                        String token = userJsonObject.getString("token");
                        String huanxin = userJsonObject.getString("huanxin");
                        userInfo = new UserInfo();
                        Gson gson = new Gson();
                        DbManager.DaoConfig daoConfig = DBUtils.getDaoConfig();
                        DbManager dbManager = x.getDb(daoConfig);
                        userInfo = gson.fromJson(userJsonObject.toString(), UserInfo.class);
                        dbManager.save(userInfo);

                        String registerType = "";
                        // Maps the platform code to the label passed to
                        // MobclickAgent.onProfileSignIn. An unknown code leaves the label empty,
                        // and the profile sign-in is then skipped.
                        if (third.equals("1")) {
                            registerType = "WX";
                        } else if (third.equals("2")) {
                            registerType = "QQ";
                        } else if (third.equals("3")) {
                            registerType = "WB";
                        }

                        if (!TextUtils.isEmpty(registerType))
                            MobclickAgent.onProfileSignIn(registerType, userInfo.getAccount());

                        SharedPreferences.Editor edit = TangoApplication.preferences.edit();

                        edit.putString("Member_Login_Uid", uid);
                        edit.putString("Member_Login_Token", token);
                        edit.commit();
                        // Unlike phone login, the chat login and push alias use the account from
                        // the returned user info, because no mobile number was entered.
                        Huanxin(userInfo.getAccount(), huanxin);
                        JPushUtil.setAlias(getActivity(), userInfo.getAccount());
                    } else {
                        onButtonClickListener.sendMessage(LoginPromptActivity.CODE_BINDPHONE);
                    }
                } catch (Exception e) {
                    Log.e("taggg", "数据异常");
                    // Any exception forces code to -1, so MainActivity is not opened, however far
                    // the success branch got before failing.
                    code = -1;
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                }
                if (getActivity() == null) return;
                if (code == 0) {

                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logs here; the dialog is still closed by onFinished.
                Log.e("taggg", "数据 - onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("taggg", "数据 - onCancelled");
            }

            @Override
            public void onFinished() {
                Log.e("taggg", "数据 - onFinished");
                UIUtils.closeDialog();
            }
        });
    }

    /**
     * Second step for QQ and WeChat only. It receives the profile map from getPlatformInfo, and
     * Weibo data never comes here. QQ reads screen_name and profile_image_url, WeChat reads
     * nickname and headimgurl, and both use openid as the third-party id.
     */
    private UMAuthListener umInfoAuthListener = new UMAuthListener() {

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform == SHARE_MEDIA.QQ) {
                //QQ授权信息
                thirdInfo = new ThirdInfo();
                thirdInfo.setNickname(data.get("screen_name"));
                thirdInfo.setFaceurl(data.get("profile_image_url"));
                thirdInfo.setThirdtype("2");
                thirdInfo.setThirduid(data.get("openid"));
                ((LoginPromptActivity) getActivity()).setThirdInfo(thirdInfo);
                // The dialog opened just before thirdLogin is closed by thirdLogin's onFinished.
                UIUtils.dialogLoad(getActivity(), "QQ登录中…");
                thirdLogin(data.get("openid"), "2");
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                //微信授权信息
                thirdInfo = new ThirdInfo();
                thirdInfo.setNickname(data.get("nickname"));
                thirdInfo.setFaceurl(data.get("headimgurl"));
                thirdInfo.setThirdtype("1");
                thirdInfo.setThirduid(data.get("openid"));
                ((LoginPromptActivity) getActivity()).setThirdInfo(thirdInfo);
                UIUtils.dialogLoad(getActivity(), "微信登录中…");
                thirdLogin(data.get("openid"), "1");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // QQ and WeChat need a second request for the profile, so they only forward to
            // umInfoAuthListener here.
            if (platform == SHARE_MEDIA.QQ) {
                mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, umInfoAuthListener);
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umInfoAuthListener);
            } else if (platform == SHARE_MEDIA.SINA) {
                // Weibo builds its ThirdInfo directly from the authorization data, with type 3,
                // its uid as the third-party id and an empty face URL.
                UIUtils.dialogLoad(getActivity(), "微博登录中…");
                thirdInfo = new ThirdInfo();
                thirdInfo.setThirdtype("3");
                // Falls back to a fixed default nickname when userName is missing or empty.
                if (!TextUtils.isEmpty(data.get("userName")))
                    thirdInfo.setNickname(data.get("userName"));

                else
                    thirdInfo.setNickname("棠果");
                thirdInfo.setThirduid(data.get("uid"));
                thirdInfo.setFaceurl("");
                ((LoginPromptActivity) getActivity()).setThirdInfo(thirdInfo);
                thirdLogin(data.get("uid"), "3");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Authorization failure and cancel only show a toast, so no loading dialog is open at
            // this stage.
            Toast.makeText(mContext, "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, "Authorize cancel", Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * 登陆环信
     */
    private void Huanxin(final String name, String huanxin) {
        // Logs into Hyphenate chat with the account name and the huanxin value from the login
        // response as the password. Failures are only logged and do not affect the app login
        // already stored.
        EMClient.getInstance().login(name, huanxin, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.i("jz", "login success");
                // Groups and conversations are loaded on success so the chat screens have them
                // ready.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // 更新当前登录用户的nickname
                boolean updatenick = EMClient.getInstance().updateCurrentUserNick(TangoApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginPromptActivity", "update current user nick fail");
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d("jz", "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d("jz", "login: onError: " + code + "message = " + message);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching tv_count after the fragment is
        // destroyed.
        timer.cancel();
    }
}
