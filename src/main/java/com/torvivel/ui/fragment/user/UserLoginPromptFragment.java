/*
 * Runs a quick sign-in screen with two routes: a phone number with an SMS or voice code and an
 * optional invite code, or third-party OAuth through UMShareAPI for SHARE_MEDIA.WEIXIN, SINA and
 * QQ. Clicks read the trimmed field text and hand it to UserSendCodePresenter or
 * UserLoginPresenter. Results come back through the view-interface callbacks, which open
 * MainActivity or UserCouponAcceptActivity, or message the host activity. OAuth runs in two steps:
 * umAuthListener authorizes, then umInfoAuthListener fetches the profile, stores it on the host
 * UserLoginPromptActivity and starts the server login. The presenters are built in initView and
 * released in onDestroy.
 */
package com.torvivel.ui.fragment.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.UserCoupon;
import com.torvivel.entity.UserThirdInfo;
import com.torvivel.presenter.user.UserLoginPresenter;
import com.torvivel.presenter.user.UserLoginTotalPresenter;
import com.torvivel.presenter.user.UserSendCodePresenter;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.user.IUserLoginView;
import com.torvivel.ui.activity.user.UserCouponAcceptActivity;
import com.torvivel.ui.activity.user.UserLoginPromptActivity;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.mInterface.OnFragmentClickListener;
import com.torvivel.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

/**
 * 快速登录页面
 */
public class UserLoginPromptFragment extends BaseFragment implements
        View.OnClickListener, IUserSendCodeFView, IUserLoginFView, IUserLoginView {

    private TextView tv_skip, tv_count, tv_code, tv_welcome;
    private EditText et_invite, et_user_fast, et_verify;
    private Button bt_login_fast;
    private ImageView login_weibo, login_weixin, login_QQ;

    private View view;
    private Context context;
    private OnFragmentClickListener onButtonClickListener;
    private UserLoginPresenter userLoginPresenter;
    /**
     * Holds the last third-party profile; each profile callback replaces it with a fresh instance
     * rather than editing the old one.
     */
    private UserThirdInfo thirdInfo = new UserThirdInfo();

    // 验证码
    private UserSendCodePresenter userSendCodePresenter;


    /**
     * Set in onCreateView from the application context and used by the platform buttons and by
     * umAuthListener to start authorization and fetch the profile.
     */
    private UMShareAPI mShareAPI;
    //登录
    private UserLoginTotalPresenter loginPresenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_loginprompt, null);
        context = getActivity();
        // The shared API object comes from the application context, while the current activity is
        // passed separately on each doOauthVerify and getPlatformInfo call.
        mShareAPI = UMShareAPI.get(TangoApplication.getContext());
        initView();
        // Must follow initView, which is where loginPresenter is created; calling checkcoupon
        // first would throw a NullPointerException.
        loginPresenter.checkcoupon();
        return view;
    }

    private void initView() {
        tv_skip = (TextView) view.findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(this);
        et_invite = (EditText) view.findViewById(R.id.et_invite);
        et_user_fast = (EditText) view.findViewById(R.id.et_name_fast);
        et_verify = (EditText) view.findViewById(R.id.et_verify);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        bt_login_fast = (Button) view.findViewById(R.id.bt_login_fast);
        login_weibo = (ImageView) view.findViewById(R.id.login_weibo);
        login_weixin = (ImageView) view.findViewById(R.id.login_weixin);
        login_QQ = (ImageView) view.findViewById(R.id.login_qq);
        tv_code = (TextView) view.findViewById(R.id.tv_voice_code);
        // Html.fromHtml turns the font tag into a color span, so only the second half of the hint
        // is drawn in the accent color.
        tv_code.setText(Html.fromHtml("收不到验证码,可尝试<font color='#008c3c'>语音接听验证码</font>"));
        tv_welcome = (TextView) view.findViewById(R.id.tv_welcome);

        tv_code.setOnClickListener(this);
        tv_count.setOnClickListener(this);
        bt_login_fast.setOnClickListener(this);
        login_weibo.setOnClickListener(this);
        login_weixin.setOnClickListener(this);
        login_QQ.setOnClickListener(this);

        // 登录
        userLoginPresenter = new UserLoginPresenter(this, getActivity());
        // 验证码
        userSendCodePresenter = new UserSendCodePresenter(this, getActivity(), tv_count);
        // 检查是否显示优惠券
        loginPresenter = new UserLoginTotalPresenter(this, getActivity());

    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed on every click, including clicks on buttons that ignore
        // them; the send-code cases use only the phone text.
        String userString_fast = et_user_fast.getText().toString().trim();
        String verifyString = et_verify.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_skip:
                // 立刻跳过
                // 跳转HOME页
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // Starting MainActivity and then finishing the host activity means Back from home
                // does not return to this prompt.
                getActivity().startActivity(intent);
                getActivity().finish();
                break;
            // The SMS and voice cases call the same presenter method and differ only in the mode
            // string; tv_count was also handed to that presenter when it was built.
            case R.id.tv_count:
                // 短信获取验证码
                userSendCodePresenter.sendCode(userString_fast, "sms");
                break;
            case R.id.tv_voice_code:
                // 语音获取验证码
                userSendCodePresenter.sendCode(userString_fast, "voice");
                break;
            // Checks run in order: an empty phone shows login_null, then an empty code shows
            // verify_null, and only when both are present does loginQuick run.
            case R.id.bt_login_fast:
                // 快速登录
                if (TextUtils.isEmpty(userString_fast)) {
                    Toast.makeText(getActivity(), R.string.login_null, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(verifyString)) {
                    Toast.makeText(getActivity(), R.string.verify_null, Toast.LENGTH_SHORT).show();

                } else {
                    // The invite code is optional and is passed through even when it is an empty
                    // string.
                    userLoginPresenter.loginQuick(userString_fast, verifyString, et_invite.getText().toString().trim());
                }
                break;
            // The three platform cases start the same authorization with umAuthListener; the
            // platform local is declared here and reused by the later cases because a switch body
            // shares one scope.
            case R.id.login_weixin:
                // 微信登录
                SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(getActivity(), platform, umAuthListener);
                break;
            case R.id.login_weibo:
                // 微博登录
                platform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(getActivity(), platform, umAuthListener);
                break;
            case R.id.login_qq:
                // QQ登录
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
            this.onButtonClickListener = (OnFragmentClickListener) activity;
        } catch (Exception e) {

        }
    }

    @Override
    public void onSuccessThird(boolean isSuccess) {
        // True means the third-party login succeeded, so the user goes home; false sends
        // CODE_BINDPHONE to the host through the listener bound in onAttach.
        if (isSuccess) {
            // 登录跳home页
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else {
            onButtonClickListener.sendMessage(UserLoginPromptActivity.CODE_BINDPHONE);
        }

    }

    /**
     * 友盟授权自动登录接口回调
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {

            // The authorization data is not read here; this step only starts a profile fetch for
            // the same platform, and umInfoAuthListener performs the actual login.
            if (platform == SHARE_MEDIA.QQ) {
                // qq登录或者授权
                mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, umInfoAuthListener);
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                // 授权微信登录
                mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umInfoAuthListener);
            } else if (platform == SHARE_MEDIA.SINA) {
                // 授权微博登录
                mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.SINA, umInfoAuthListener);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * 友盟获取个人信息接口回调
     */
    private UMAuthListener umInfoAuthListener = new UMAuthListener() {

        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {

            // 获取相关授权信息
            if (platform == SHARE_MEDIA.QQ) {
                // qq登录
                thirdInfo = new UserThirdInfo();
                // For SHARE_MEDIA.QQ the profile keys are screen_name, profile_image_url and
                // openid, and the type string is "2". The same openid and type go to both
                // thirdInfo and loginThrid.
                thirdInfo.setNickname(data.get("screen_name"));
                thirdInfo.setFaceurl(data.get("profile_image_url"));
                thirdInfo.setThirdtype("2");
                thirdInfo.setThirduid(data.get("openid"));

                ((UserLoginPromptActivity) getActivity()).setUserThirdInfo(thirdInfo);
                userLoginPresenter.loginThrid(data.get("openid"), "2");

            } else if (platform == SHARE_MEDIA.WEIXIN) {
                thirdInfo = new UserThirdInfo();
                // For SHARE_MEDIA.WEIXIN the keys are nickname, headimgurl and openid, with type
                // string "1".
                thirdInfo.setNickname(data.get("nickname"));
                thirdInfo.setFaceurl(data.get("headimgurl"));
                thirdInfo.setThirdtype("1");
                thirdInfo.setThirduid(data.get("openid"));
                ((UserLoginPromptActivity) getActivity()).setUserThirdInfo(thirdInfo);

                userLoginPresenter.loginThrid(data.get("openid"), "1");
            } else if (platform == SHARE_MEDIA.SINA) {
                // 微博登录
                thirdInfo = new UserThirdInfo();
                // For SHARE_MEDIA.SINA the type string is "3" and the id comes from the uid key.
                thirdInfo.setThirdtype("3");

                // A missing or empty userName falls back to a fixed nickname, and the face URL is
                // always set to an empty string.
                if (!TextUtils.isEmpty(data.get("userName"))) {
                    thirdInfo.setNickname(data.get("userName"));
                } else {
                    thirdInfo.setNickname("棠果");
                }
                thirdInfo.setThirduid(data.get("uid"));
                thirdInfo.setFaceurl("");
                ((UserLoginPromptActivity) getActivity()).setUserThirdInfo(thirdInfo);
                userLoginPresenter.loginThrid(data.get("uid"), "3");

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * 密码登录成功
     **/
    @Override
    public void onPwdSuccess() {
        // Finishes the host activity without opening any other screen.
        getActivity().finish();
    }

    /**
     * 登录
     **/
    @Override
    public void onSuccess(ArrayList<UserCoupon> coupons, String couponUrl) {
        // A null list and an empty list both go home. For example, two coupons and a URL are put
        // under "coupons" and "couponUrl"; the ArrayList goes through the Serializable overload of
        // putExtra.
        if (coupons != null && coupons.size() > 0) {
            //跳转领取优惠券页面
            Intent intent = new Intent(getActivity(), UserCouponAcceptActivity.class);
            intent.putExtra("coupons", coupons);
            intent.putExtra("couponUrl", couponUrl);
            startActivity(intent);
            getActivity().finish();
        } else {
            // 验证码登录成功
            // 跳转至home页
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void sendCode(String msg) {
        // Shows whatever message the code presenter reports as a toast.
        ToastUtil.showToast(msg);
    }

    @Override
    public void login(boolean isSuccess) {
        // Only a true result changes the view, by revealing tv_welcome; false leaves it as the
        // layout set it.
        if (isSuccess) {
            tv_welcome.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each presenter gets its own onDestroy call and is then cleared. The null checks cover
        // the case where initView never ran, since that is the only place the presenters are
        // created.
        if (userLoginPresenter != null) {
            userLoginPresenter.onDestroy();
            userLoginPresenter = null;
        }
        if (userSendCodePresenter != null) {
            userSendCodePresenter.onDestroy();
            userSendCodePresenter = null;
        }

        if (loginPresenter != null) {
            loginPresenter.onDestroy();
            loginPresenter = null;
        }
        if (mShareAPI != null) {
            mShareAPI = null;
        }
    }

}
