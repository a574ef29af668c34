/*
 * Handles the same phone-binding flow for a third-party sign-in, but hosted by
 * LoginPromptActivity. Tapping tv_count requests an SMS verification code and runs a one-minute
 * countdown. Tapping bt_retriever validates the inputs and posts them along with the third-party
 * profile, an invite code and stored coordinates. The profile in thirdInfo is copied from
 * LoginPromptActivity each time the fragment is shown after being hidden, so the host must set it
 * and show the fragment before a bind. On success the user is saved locally, uid and token are
 * committed to the shared preferences, chat and push sign-in start, and the host finishes after
 * opening either CouponAcceptActivity with the returned coupons or MainActivity.
 */
package com.torvivel.ui.fragment;

import android.app.Activity;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 绑定手机
 */
public class BindPhonePromptFragment extends Fragment implements View.OnClickListener {

    private View view;
    private EditText et_user;
    private EditText et_verify;
    private TextView tv_count;
    private Button bt_retriever;
    private OnFragmentClickListener onButtonClickListener;
    private String userString, verifyString;
    private EditText et_invite;
    /**
     * Holds an empty ThirdInfo until the first onHiddenChanged(false); each bind request reads the
     * third-party id, avatar, nickname and type from whichever object is held here at click time.
     */
    private ThirdInfo thirdInfo = new ThirdInfo();//第三方登陆用户信息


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
        //如果hidden为真的话就隐藏,否则显示
        if (!hidden){
            // The cast requires LoginPromptActivity as host; any other host throws
            // ClassCastException as soon as the fragment is shown.
            thirdInfo = ((LoginPromptActivity) getActivity()).getThirdInfo();
        }
    }


    /**
     * 初始化控件
     */
    private void initView() {
        et_user = (EditText) view.findViewById(R.id.et_name);
        et_verify = (EditText) view.findViewById(R.id.et_verify);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        bt_retriever = (Button) view.findViewById(R.id.bt_retriever);
        et_invite = (EditText) view.findViewById(R.id.et_invite);
        tv_count.setOnClickListener(this);
        bt_retriever.setOnClickListener(this);
    }



    @Override
    public void onResume() {
        super.onResume();
        //友盟分析
        MobclickAgent.onPageStart("BindPhoneFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BindPhoneFragment");
    }

    @Override
    public void onClick(View v) {
        // Both inputs are trimmed into fields on every tap; the code-request branch below uses
        // only userString.
        userString = et_user.getText().toString().trim();
        verifyString = et_verify.getText().toString().trim();
        switch (v.getId()) {
            case R.id.bt_retriever:
                // Validation runs phone first and code second, so one tap shows at most one toast.
                if (StringUtils.isEmpty(userString) || !MoblieUtils.isMobileNO(userString)) {
                    Toast.makeText(getActivity(), R.string.login_err_phone, Toast.LENGTH_LONG).show();
                } else if (StringUtils.isEmpty(verifyString)) {
                    Toast.makeText(getActivity(), R.string.verify_null, Toast.LENGTH_LONG).show();
                } else {
                    // The dialog shown here stays up until the bind request's onFinished, which
                    // xUtils calls after success, error or cancellation.
                    UIUtils.dialogLoad(getActivity(),"账号绑定中…");
                    bindPhone(userString, verifyString);
                }
                break;
            case R.id.tv_count:
                if (StringUtils.isEmpty(userString) || !MoblieUtils.isMobileNO(userString)) {
                    Toast.makeText(getActivity(), R.string.login_err_phone, Toast.LENGTH_LONG).show();
                } else {
                    // The countdown begins without waiting for the server; each tick disables
                    // tv_count, so another request cannot be sent until onFinish.
                    getverify(userString);
                    timer.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onButtonClickListener = (OnFragmentClickListener) activity;
        } catch (Exception e) {
        }

    }

    /**
     * 获取验证码
     */
    private void getverify(String phoneNum) {
        RequestParams params = new RequestParams("http://api.travel-app.example/user/sendverify/sendverifycode");
        params.addBodyParameter("account", phoneNum);
        params.addBodyParameter("sign", MD5Util.encodeMobile(phoneNum));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("获取验证码", result);
                // Passes the response body and the running timer to
                // UIUtils.stopCountdownIfRefused, using tv_count's context.
                UIUtils.stopCountdownIfRefused(result, timer, tv_count.getContext(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport or HTTP failure hands the timer to UIUtils.stopCountdown with a
                // message asking the user to retry.
                UIUtils.stopCountdown(timer, getActivity(), "验证码发送失败，请重试", Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 倒计时
     */
    private CountDownTimer timer = new CountDownTimer(60100, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tv_count.setText(millisUntilFinished / 1000 + "秒");
            tv_count.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Re-enables tv_count and restores its label once the minute is over.
            tv_count.setEnabled(true);
            tv_count.setText("发送验证码");
        }
    };


    /**
     * 第三方绑定手机号
     */
    private void bindPhone(String mobile, String verify) {
        // All thirdInfo values are sent unchanged, so a bind made before the host supplied a
        // profile carries those of an empty ThirdInfo.
        RequestParams params = new RequestParams("https://api.travel-app.example/user/user/thirdreg");
        params.addBodyParameter("account", mobile);  //账户即手机号
        params.addBodyParameter("verify", verify); //验证码
        params.addBodyParameter("third_usid", thirdInfo.getThirduid()); //第三方id
        params.addBodyParameter("face", thirdInfo.getFaceurl());  //头像URL
        params.addBodyParameter("nickname", thirdInfo.getNickname());  //昵称
        params.addBodyParameter("third", thirdInfo.getThirdtype()); //第三方标识 1:微信 2:qq 3:微博
        // The invite code is optional: it is sent trimmed, and is an empty string when nothing was
        // typed.
        params.addBodyParameter("invite_code", et_invite.getText().toString().trim());//邀请码

        // Both coordinates fall back to empty strings when nothing was stored under longitude or
        // latitude.
        String longitude = TangoApplication.preferences.getString("longitude", "");
        String latitude = TangoApplication.preferences.getString("latitude", "");
        params.addBodyParameter("longitude", longitude); //经度
        params.addBodyParameter("latitude", latitude); //纬度

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("taggg", "数据 - onCancelled");
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("taggg", "数据 - onError");
                // The toast is skipped when the reply arrives after the fragment has been detached
                // and getActivity returns null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "绑定失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFinished() {
                Log.e("taggg", "数据 - onFinished");
                UIUtils.closeDialog();
            }
            @Override
            public void onSuccess(String result) {
                Log.e("taggg", "数据 - onSuccess");

                // code starts at -1 and message starts empty, so a reply that fails to parse
                // before returnCode is read ends as a failure.
                int code = -1;
                boolean loginSaved = false;
                String message = "";
                ArrayList<Coupon> coupons = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must hold an error object with returnCode and returnUserMessage;
                    // the message is toasted in every case, and only code 0 goes on to read the
                    // data object.
                    code = jsonObject.getJSONObject("error").getInt("returnCode");
                    message = jsonObject.getJSONObject("error").getString("returnUserMessage");
                    if (code == 0) {
                        JSONObject userJsonObject = jsonObject.getJSONObject("data");
                        String uid = userJsonObject.getString("uid");
                        String token = userJsonObject.getString("token");
                        String huanxin = userJsonObject.getString("huanxin");
                        UserInfo userInfo = new UserInfo();
                        Gson gson = new Gson();
                        //DB
                        DbManager.DaoConfig daoConfig = DBUtils.getDaoConfig();
                        DbManager dbManager = x.getDb(daoConfig);
                        // Gson maps the whole data object onto UserInfo, which is then saved
                        // through the DbManager configured by DBUtils.getDaoConfig.
                        userInfo = gson.fromJson(userJsonObject.toString(),
                                UserInfo.class);
                        dbManager.save(userInfo);
                        //友盟统计
                        String registerType;
                        // Turns the third-party flag into the provider name for
                        // MobclickAgent.onProfileSignIn, "1" to WX, "2" to QQ and "3" to WB; other
                        // values skip the sign-in event.
                        if (thirdInfo.getThirdtype().equals("1"))
                            registerType = "WX";
                        else if (thirdInfo.getThirdtype().equals("2"))
                            registerType = "QQ";
                        else if (thirdInfo.getThirdtype().equals("3"))
                            registerType = "WB";
                        else
                            registerType="";
                        if (!TextUtils.isEmpty(registerType))
                            MobclickAgent.onProfileSignIn(registerType, userInfo.getAccount());
                        //保存偏好，登录成功
                        SharedPreferences.Editor editor = TangoApplication.preferences.edit();
                        editor.putString("Member_Login_Uid", uid);
                        editor.putString("Member_Login_Token", token);
                        editor.commit();
                        // Marks the point after which the login is kept. For example, a non-empty
                        // coupon string that is not an array makes getJSONArray throw, but code
                        // stays 0, the server message is toasted and MainActivity still opens.
                        loginSaved = true;
                        //环信
                        Huanxin(userInfo.getAccount(), huanxin);
                        //极光推送
                        JPushUtil.setAlias(getActivity(), userInfo.getAccount());
                        //优惠券
                        if (!StringUtils.isEmpty(jsonObject.getJSONObject("data").getString("coupon"))) {
                            JSONArray couponArray = jsonObject.getJSONObject("data").getJSONArray("coupon");
                            for (int i=0; i<couponArray.length(); i++) {
                                Coupon coupon = new Coupon();
                                coupon = gson.fromJson(couponArray.get(i).toString(), Coupon.class);
                                coupons.add(coupon);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("taggg", "数据异常");
                    // The data-error message and code -1 apply only to exceptions thrown before
                    // the preferences commit.
                    if (!loginSaved) {
                        code = -1;
                        message = "数据异常";
                    }
                }

                // Returns without navigating if the fragment is detached, though user data and
                // tokens may already be saved.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                if (code==0) {
                    if (coupons != null && coupons.size() > 0) {
                        Intent intent = new Intent(getActivity(), CouponAcceptActivity.class);
                        // The list is passed under the key coupons through the Serializable
                        // overload of putExtra.
                        intent.putExtra("coupons", coupons);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        // When no coupons came back, this host opens MainActivity, whereas
                        // BindPhoneFragment only finishes its host.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            }
        });
    }




    /**
     * 环信登录
     * */
    private void Huanxin(String name, String huanxin) {
        // Signs in to the Hyphenate EMClient; on success it loads the stored groups and
        // conversations, then sets the current user's nickname from
        // TangoApplication.currentUserNick, trimmed.
        EMClient.getInstance().login(name, huanxin, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.i("jz", "login success");
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // 更新当前用户的nickname
                boolean updatenick = EMClient.getInstance().updateCurrentUserNick(TangoApplication.currentUserNick.trim());
                if (!updatenick) {
                    // The nickname failure is only logged, here under a LoginPromptActivity tag.
                    Log.e("LoginPromptActivity", "update current user nick fail");
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d("jz", "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d("jz", "login: onError: " + code);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no pending tick updates tv_count after destruction.
        timer.cancel();
    }
}
