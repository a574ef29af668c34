package com.torvivel.user;

import android.content.Context;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.UserCoupon;
import com.torvivel.presenter.user.UserBindPhonePresenter;
import com.torvivel.presenter.user.UserLoginPresenter;
import com.torvivel.presenter.user.UserLoginTotalPresenter;
import com.torvivel.presenter.user.UserRegisterPresenter;
import com.torvivel.presenter.user.UserRetrieverPresenter;
import com.torvivel.presenter.user.UserSendCodePresenter;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.user.IUserLoginView;
import com.torvivel.ui.fragment.user.IUserBindPhoneFView;
import com.torvivel.ui.fragment.user.IUserLoginFView;
import com.torvivel.ui.fragment.user.IUserRegisterFView;
import com.torvivel.ui.fragment.user.IUserRetrieverFView;
import com.torvivel.ui.fragment.user.IUserSendCodeFView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.torvivel.TestSupport.newMobile;
import static com.torvivel.TestSupport.smsCode;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-in through the user presenters against the stand-in server: codes, register, log in, reset the password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Context context;

    /** What the presenters told the view. */
    private String codeMessage;
    private ArrayList<UserCoupon> coupons;
    private String couponUrl;
    private boolean pwdSuccess;
    private boolean changed;
    private boolean couponsOn;
    private Boolean thirdKnown;
    /** Set on OkHttp's thread by UserBindPhonePresenter. */
    private volatile boolean bound;

    private final IUserSendCodeFView sendCodeView = new IUserSendCodeFView() {
        @Override
        public void sendCode(String msg) {
            codeMessage = msg;
        }
    };

    private final IUserRegisterFView registerView = new IUserRegisterFView() {
        @Override
        public void onSuccess(ArrayList<UserCoupon> list, String url) {
            coupons = list;
            couponUrl = url;
        }
    };

    private final IUserLoginFView loginView = new IUserLoginFView() {
        @Override
        public void onPwdSuccess() {
            pwdSuccess = true;
        }

        @Override
        public void onSuccessThird(boolean cellPhone) {
            thirdKnown = cellPhone;
        }

        @Override
        public void onSuccess(ArrayList<UserCoupon> list, String url) {
            coupons = list;
            couponUrl = url;
        }
    };

    private final IUserRetrieverFView retrieverView = new IUserRetrieverFView() {
        @Override
        public void onSuccess(boolean isChangePwd) {
            changed = isChangePwd;
        }

        @Override
        public void showLoadAnim() {
        }

        @Override
        public void disLoadAnim() {
        }

        @Override
        public void setUser(String user) {
        }
    };

    @Before
    public void setUp() {
        startServer();
        context = TangoApplication.getContext();
    }

    /** Sends an SMS code through the presenter and returns the code the server sent. */
    private String sendCode(String mobile) {
        codeMessage = null;
        new UserSendCodePresenter(sendCodeView, context, new TextView(context)).sendCode(mobile, "sms");
        waitUntil(() -> codeMessage != null);
        assertEquals(context.getString(R.string.send_code_sms), codeMessage);
        return smsCode(mobile);
    }

    private void register(String mobile, String password) {
        coupons = null;
        new UserRegisterPresenter(context, registerView).register(mobile, sendCode(mobile), password, "");
        waitUntil(() -> coupons != null);
    }

    private void waitForToast(final String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sendingCodesTooOftenIsRefused() {
        String mobile = newMobile();
        for (int i = 0; i < 5; i++) {
            sendCode(mobile);
        }
        codeMessage = null;
        new UserSendCodePresenter(sendCodeView, context, new TextView(context)).sendCode(mobile, "sms");
        waitForToast(context.getString(R.string.get_code_more));
        assertEquals(null, codeMessage);
    }

    @Test
    public void registerWithCodeStoresTheUserAndGivesNewUserCoupons() {
        String mobile = newMobile();
        sendCode(mobile);
        new UserRegisterPresenter(context, registerView).register(mobile, "000000".equals(smsCode(mobile)) ? "111111" : "000000", "abc123", "");
        waitForToast(context.getString(R.string.code_error));

        register(mobile, "abc123");
        assertEquals(3, coupons.size());
        assertEquals("0", coupons.get(0).getGetStatus());
        assertTrue(couponUrl.startsWith("http://"));
        String uid = (String) StandInServer.find("users", "mobile", mobile).get("uid");
        assertEquals(uid, TangoApplication.preferences.getString("Member_Login_Uid", ""));
        assertEquals(mobile, new UserInfoDB(context).getUserList().get(0).getMobile());
        // the IM login with the huanxin password the server gave is accepted by the server
        waitUntil(() -> EMClient.getInstance().isLoggedInBefore());

        new UserRegisterPresenter(context, registerView).register(mobile, sendCode(mobile), "abc123", "");
        waitForToast(context.getString(R.string.logined));
    }

    @Test
    public void logInByPasswordOnlyWithThatPassword() {
        String mobile = newMobile();
        register(mobile, "abc123");
        TangoApplication.preferences.edit().clear().commit();

        new UserLoginPresenter(loginView, context).loginPsd(mobile, "abc124");
        waitForToast(context.getString(R.string.login_err));
        assertFalse(pwdSuccess);
        assertFalse(TangoApplication.hasLoginAuth());

        new UserLoginPresenter(loginView, context).loginPsd(mobile, "abc123");
        waitUntil(() -> pwdSuccess);
        assertTrue(TangoApplication.hasLoginAuth());
        assertEquals(StandInServer.find("users", "mobile", mobile).get("token"),
                TangoApplication.preferences.getString("Member_Login_Token", ""));
    }

    @Test
    public void logInByCodeCreatesANewUserOnce() {
        String mobile = newMobile();
        coupons = null;
        new UserLoginPresenter(loginView, context).loginQuick(mobile, sendCode(mobile), "");
        waitUntil(() -> coupons != null);
        assertEquals(3, coupons.size());

        coupons = null;
        new UserLoginPresenter(loginView, context).loginQuick(mobile, sendCode(mobile), "");
        waitUntil(() -> coupons != null);
        assertEquals(0, coupons.size());

        // a code works once
        String used = smsCode(mobile);
        new UserLoginPresenter(loginView, context).loginQuick(mobile, used, "");
        waitForToast(context.getString(R.string.code_error));
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        String mobile = newMobile();
        register(mobile, "abc123");

        String code = sendCode(mobile);
        new UserRetrieverPresenter(retrieverView, context).retriever(mobile, "000000".equals(code) ? "111111" : "000000", "xyz789");
        waitForToast("验证码错误");
        assertFalse(changed);

        new UserRetrieverPresenter(retrieverView, context).retriever(mobile, code, "xyz789");
        waitUntil(() -> changed);

        new UserLoginPresenter(loginView, context).loginPsd(mobile, "abc123");
        waitForToast(context.getString(R.string.login_err));
        new UserLoginPresenter(loginView, context).loginPsd(mobile, "xyz789");
        waitUntil(() -> pwdSuccess);
    }

    @Test
    public void anUnknownThirdPartyIdBindsAPhoneThenLogsIn() {
        String mobile = newMobile();
        String usid = "wx-" + mobile;
        new UserLoginPresenter(loginView, context).loginThrid(usid, "1");
        waitUntil(() -> thirdKnown != null);
        assertFalse(thirdKnown);

        new UserBindPhonePresenter(context, new IUserBindPhoneFView() {
            @Override
            public void onSuccess(ArrayList<UserCoupon> list, String url) {
                bound = true;
            }
        }).bindPhone(mobile, usid, "1", sendCode(mobile), "");
        waitUntil(() -> bound);

        thirdKnown = null;
        new UserLoginPresenter(loginView, context).loginThrid(usid, "1");
        waitUntil(() -> thirdKnown != null);
        assertTrue(thirdKnown);
        assertEquals(StandInServer.find("users", "mobile", mobile).get("uid"), TangoApplication.getUID());
    }

    @Test
    public void newUserCouponsAreAnnouncedWhenOn() {
        new UserLoginTotalPresenter(new IUserLoginView() {
            @Override
            public void login(boolean isLogin) {
                couponsOn = isLogin;
            }
        }, context).checkcoupon();
        waitUntil(() -> couponsOn);
    }
}
