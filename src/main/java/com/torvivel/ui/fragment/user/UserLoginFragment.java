/*
 * Runs the login screen with a quick form (phone plus SMS or voice code, optional invite code), a
 * password form, and QQ, WeChat and Weibo login through the Umeng share API. Every tap goes
 * through onClick, which reads the inputs and hands them to UserLoginPresenter or
 * UserSendCodePresenter; those presenters answer through sendCode, onSuccess, onPwdSuccess and
 * onSuccessThird. Third-party login runs doOauthVerify into umAuthListener; QQ and WeChat then
 * fetch the profile into umInfoAuthListener, while Weibo uses the auth data directly. Each path
 * builds a UserThirdInfo, gives it to the host and calls loginThrid. The host must be a
 * UserLoginActivity that implements OnFragmentClickListener, and the presenters live from initView
 * until onDestroy.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.entity.UserCoupon;
import com.torvivel.entity.UserThirdInfo;
import com.torvivel.presenter.user.UserLoginPresenter;
import com.torvivel.presenter.user.UserSendCodePresenter;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.user.UserCouponAcceptActivity;
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.mInterface.OnFragmentClickListener;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

public class UserLoginFragment extends BaseFragment implements View.OnClickListener, IUserSendCodeFView, IUserLoginFView {

    private UserSendCodePresenter userSendCodePresenter;
    private LinearLayout ll_fast,ll_normal;
    private ImageView iv_fast,iv_normal;
    private LinearLayout layout_fast, layout_normal;
    private EditText et_user_fast;
    private EditText et_verify;
    private TextView tv_code,tv_count;
    private EditText et_invite;
    private Button bt_login_fast;

    private ImageView login_weibo;
    private ImageView login_weixin;
    private ImageView login_QQ;
    private Button bt_login;
    private TextView tv_register;
    private TextView tv_retriever;
    private OnFragmentClickListener onButtonClickListener;
    private View view;
    private Context context;
    private EditText et_user;
    private EditText et_psd;
    private Button bt_checkpsd;
    private boolean pressed = true;

    private UMShareAPI mShareAPI;

    //----------------------------------------登录获取友盟的第三方信息总回调------------------------------
    private UserThirdInfo thirdInfo = new UserThirdInfo();
    /**
     * Tracks which form is showing: 2 for the quick code form (the default, matching the initial
     * layout) and 1 for the password form, switched only by the tab clicks in onClick.
     */
    private int loginType = 2;

    private UserLoginPresenter userLoginPresenter;

    /**
     * Second stage for QQ and WeChat: gets the profile map from getPlatformInfo. The keys differ
     * by platform (screen_name and profile_image_url for QQ, nickname and headimgurl for WeChat).
     * The type code is "2" for QQ and "1" for WeChat, and it goes both into thirdInfo and into
     * loginThrid. The openid serves as the third-party uid. The cast to UserLoginActivity throws
     * if the fragment sits in any other activity.
     */
    private UMAuthListener umInfoAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform == SHARE_MEDIA.QQ) {
                thirdInfo = new UserThirdInfo();
                thirdInfo.setNickname(data.get("screen_name"));
                thirdInfo.setFaceurl(data.get("profile_image_url"));
                thirdInfo.setThirdtype("2");
                thirdInfo.setThirduid(data.get("openid"));
                ((UserLoginActivity)getActivity()).setThirdInfo(thirdInfo);
                if(!TextUtils.isEmpty(data.get("openid"))){
                    LogUtils.e("====loginthirdparty"+data.get("openid"));
                }
                userLoginPresenter.loginThrid(data.get("openid"),"2");

                MobclickAgent.onProfileSignIn("QQ",data.get("openid"));
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                thirdInfo = new UserThirdInfo();
                thirdInfo.setNickname(data.get("nickname"));
                thirdInfo.setFaceurl(data.get("headimgurl"));
                thirdInfo.setThirdtype("1");
                thirdInfo.setThirduid(data.get("openid"));
                ((UserLoginActivity)getActivity()).setThirdInfo(thirdInfo);
                if(!TextUtils.isEmpty(data.get("openid"))){
                    LogUtils.e("====loginthirdparty"+data.get("openid"));
                }
                userLoginPresenter.loginThrid(data.get("openid"),"1");

                MobclickAgent.onProfileSignIn("WX",data.get("openid"));

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }


    };


    /**
     * First stage, run after doOauthVerify succeeds. QQ and WeChat need a second request for
     * profile fields, so they chain to umInfoAuthListener. Weibo takes userName and uid straight
     * from the auth map with type "3" and an empty face URL. Any other platform is ignored, and so
     * are cancel and error, which leave the user on the form.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform == SHARE_MEDIA.QQ) {
                mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, umInfoAuthListener);
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umInfoAuthListener);
            } else if(platform == SHARE_MEDIA.SINA){
                thirdInfo = new UserThirdInfo();
                thirdInfo.setThirdtype("3");
                if(!TextUtils.isEmpty(data.get("userName"))){
                    thirdInfo.setNickname(data.get("userName"));
                } else {
                    // A fixed default nickname is used when Weibo returns no userName, so the host
                    // never receives an empty one.
                    thirdInfo.setNickname("青柚");
                }
                thirdInfo.setThirduid(data.get("uid"));
                thirdInfo.setFaceurl("");
                ((UserLoginActivity)getActivity()).setThirdInfo(thirdInfo);
                userLoginPresenter.loginThrid(data.get("uid"), "3");
                MobclickAgent.onProfileSignIn("WB",data.get("uid"));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout_ attributes in the layout file
        // are not applied.
        view = inflater.inflate(R.layout.fragment_login, null);
        context = getActivity();
        // Set before any third-party button can be tapped, because onClick and umAuthListener both
        // call through mShareAPI.
        mShareAPI = UMShareAPI.get(context);
        initView();
        return view;
    }

    /**
     * 实例化控件
     */
    private void initView() {
        ll_fast = (LinearLayout)view.findViewById(R.id.ll_fast);
        ll_normal = (LinearLayout)view.findViewById(R.id.ll_normal);
        iv_fast = (ImageView)view.findViewById(R.id.iv_fast);
        iv_normal = (ImageView)view.findViewById(R.id.iv_normal);
        layout_fast = (LinearLayout)view.findViewById(R.id.login_fast);
        layout_normal = (LinearLayout)view.findViewById(R.id.login_normal);
        et_user_fast = (EditText) view.findViewById(R.id.et_name_fast);
        et_verify = (EditText)view.findViewById(R.id.et_verify);
        tv_count = (TextView)view.findViewById(R.id.tv_count);
        et_invite = (EditText)view.findViewById(R.id.et_invite);
        bt_login_fast = (Button)view.findViewById(R.id.bt_login_fast);

        et_user = (EditText) view.findViewById(R.id.et_name);
        et_psd = (EditText) view.findViewById(R.id.et_password);
        bt_checkpsd = (Button) view.findViewById(R.id.bt_checkpsd);
        tv_register = (TextView) view.findViewById(R.id.tv_register);
        tv_retriever = (TextView) view.findViewById(R.id.tv_retriever);
        bt_login = (Button) view.findViewById(R.id.bt_login);
        //第三方登录
        login_weibo = (ImageView) view.findViewById(R.id.login_weibo);
        login_weixin = (ImageView) view.findViewById(R.id.login_weixin);
        login_QQ = (ImageView) view.findViewById(R.id.login_qq);
        //设置上方图片的宽高比
        re_bg = (RelativeLayout) view.findViewById(R.id.re_bg);
        int width = UIUtils.getScreenWidth(getActivity());
        // Sets the header height to 11/20 of the screen width. Integer math multiplies first, so a
        // width of 1080 gives 1080*11 = 11880, and 11880/20 = 594.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width * 11 / 20);
        re_bg.setLayoutParams(layoutParams);

        tv_code = (TextView)view.findViewById(R.id.tv_voice_code);
        // The hint text renders its second part in green. Tapping anywhere on it requests a voice
        // code, using the same phone field as the SMS request.
        tv_code.setText(Html.fromHtml("收不到验证码,可尝试<font color='#008c3c'>语音接听验证码</font>"));
        tv_code.setOnClickListener(this);
        ll_fast.setOnClickListener(this);
        ll_normal.setOnClickListener(this);
        tv_count.setOnClickListener(this);
        bt_login_fast.setOnClickListener(this);
        bt_checkpsd.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_retriever.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        login_weibo.setOnClickListener(this);
        login_weixin.setOnClickListener(this);
        login_QQ.setOnClickListener(this);

        // Both presenters take this fragment as their view, so they report back through the
        // IUserLoginFView and IUserSendCodeFView callbacks below.
        userLoginPresenter = new UserLoginPresenter(this, getActivity());
        // The send-code presenter also gets tv_count, the same view whose tap sends the SMS code.
        userSendCodePresenter = new UserSendCodePresenter(this, getActivity(), tv_count);



    }
    private RelativeLayout re_bg;


    @Override
    public void onClick(View v) {
        // All four fields are read and trimmed on every tap, whichever view was tapped. This
        // relies on initView having bound each EditText.
        String userString = et_user.getText().toString().trim();
        String userString_fast = et_user_fast.getText().toString().trim();
        String psdString = et_psd.getText().toString().trim();
        String verifyString = et_verify.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_count:
               // SMS and voice requests differ only in the channel string. Both read the
               // quick-form phone field and pass it on without a local empty check.
               userSendCodePresenter.sendCode(userString_fast,"sms");
                break;
            case R.id.tv_voice_code:
                userSendCodePresenter.sendCode(userString_fast,"voice");
                break;
            // Switching tabs swaps which form and which indicator image is visible, and records
            // the choice in loginType.
            case R.id.ll_fast:
                loginType = 2;
                layout_fast.setVisibility(View.VISIBLE);
                layout_normal.setVisibility(View.GONE);
                iv_fast.setVisibility(View.VISIBLE);
                iv_normal.setVisibility(View.GONE);
                break;
            case R.id.ll_normal:
                loginType = 1;
                layout_fast.setVisibility(View.GONE);
                layout_normal.setVisibility(View.VISIBLE);
                iv_fast.setVisibility(View.GONE);
                iv_normal.setVisibility(View.VISIBLE);
                break;
            // The phone is checked before the code, and each failure shows one toast and stops.
            // The invite code is optional, so it is sent trimmed even when it is empty.
            case R.id.bt_login_fast:
                if(TextUtils.isEmpty(userString_fast)){
                    Toast.makeText(getActivity(), R.string.user_null,Toast.LENGTH_SHORT).show();
                    break;
                }
                if(TextUtils.isEmpty(verifyString)){
                    Toast.makeText(getActivity(), R.string.verify_null,Toast.LENGTH_SHORT).show();
                    break;
                }
                userLoginPresenter.loginQuick(userString_fast,verifyString,et_invite.getText().toString().trim());
                break;
            case R.id.bt_login:
                // Password login needs both fields filled, and either one missing gives the same
                // single message.
                if(!TextUtils.isEmpty(userString) && !TextUtils.isEmpty(psdString)){
                    userLoginPresenter.loginPsd(userString,psdString);
                }else {
                    Toast.makeText(getActivity(), R.string.login_null,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_register:
                // Link taps are relayed to the host as codes: CODE_REGISTER from the register link and
                // CODE_RETRIEVER from the retrieve link.
                onButtonClickListener.sendMessage(UserLoginActivity.CODE_REGISTER);
                break;
            case R.id.tv_retriever:
                onButtonClickListener.sendMessage(UserLoginActivity.CODE_RETRIEVER);
                break;
            //微信登录
            case R.id.login_weixin:
                SHARE_MEDIA wx = SHARE_MEDIA.WEIXIN;
                // Starts OAuth. The result arrives in umAuthListener, which decides how to fetch
                // the user's details for each platform.
                mShareAPI.doOauthVerify(getActivity(), wx, umAuthListener);
                break;
            case R.id.login_weibo:
                SHARE_MEDIA weibo = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(getActivity(), weibo, umAuthListener);
                break;
            case R.id.login_qq:
                SHARE_MEDIA SHARE_qq = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(getActivity(), SHARE_qq, umAuthListener);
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

    @Override
    public void sendCode(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onSuccessThird(boolean isSuccess) {
        if(isSuccess){
            ToastUtil.showToast(getResources().getString(R.string.login_success));
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else {
            // A rejected third-party login goes to the host as CODE_BINDPHONE, and the host already
            // holds thirdInfo at that point.
            onButtonClickListener.sendMessage(UserLoginActivity.CODE_BINDPHONE);
        }
    }

    @Override
    public void onSuccess(ArrayList<UserCoupon> coupons, String couponUrl) {
        ToastUtil.showToast(getResources().getString(R.string.login_success));
        if(coupons!=null && coupons.size() > 0) {
            Intent intent = new Intent(getActivity(), UserCouponAcceptActivity.class);
            intent.putExtra("coupons",coupons);
            intent.putExtra("couponUrl",couponUrl);
            startActivity(intent);
            getActivity().finish();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onPwdSuccess() {
        ToastUtil.showToast(getResources().getString(R.string.login_success));
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(userLoginPresenter!=null) {
            userLoginPresenter.onDestroy();
            userLoginPresenter = null;
        }
        if(userSendCodePresenter!=null){
            userSendCodePresenter.onDestroy();
            userSendCodePresenter = null;
        }
    }
}
