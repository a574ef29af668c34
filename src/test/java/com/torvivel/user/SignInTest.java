/*
 * Robolectric tests that drive the app's sign-in screens against the StandInServer that setUp
 * starts before each test. They cover the password and SMS-code login tabs, voice codes,
 * registration, password retrieval, third-party binding, the sign-up coupon list, the agreement
 * pages, and what a login stores and a logout clears. The helpers create users by posting straight
 * to the server with OkHttp, open activities and idle the main looper, find fragments, type and
 * click by view id, and wait for toasts through waitUntil. The tests share the server's "users",
 * "codes" and "thirds" collections, TangoApplication's preferences and login state, and
 * ShadowToast's latest toast, which is reset before each code is sent.
 */
package com.torvivel.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.TestSupport;
import com.torvivel.db.DbOpenHelper;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.UserCoupon;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.SettingActivity;
import com.torvivel.ui.activity.personal.PersonalCouponActivity;
import com.torvivel.ui.activity.personal.PersonalDataActivity;
import com.torvivel.ui.activity.personal.PersonalSettingActivity;
import com.torvivel.ui.activity.user.UserCouponAcceptActivity;
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.activity.user.UserLoginPromptActivity;
import com.torvivel.ui.activity.user.UserProtocolActivity;
import com.torvivel.ui.fragment.MineFragment;
import com.torvivel.ui.fragment.user.UserBindPhoneFragment;
import com.torvivel.ui.fragment.user.UserBindPhonePromptFragment;
import com.torvivel.ui.fragment.user.UserLoginFragment;
import com.torvivel.ui.fragment.user.UserLoginPromptFragment;
import com.torvivel.ui.fragment.user.UserRegisterFragment;
import com.torvivel.ui.fragment.user.UserRetrieverFragment;
import com.torvivel.util.ApiUtils;
import com.torvivel.utils.MD5Util;
import com.torvivel.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static android.os.Looper.getMainLooper;
import static com.torvivel.TestSupport.newMobile;
import static com.torvivel.TestSupport.smsCode;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each way of signing in, through its screens, as a new user does it, against the stand-in server (first-launch Skip: StartTest). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Application context, set in setUp; used to resolve string resources for toast checks and to
     * open UserInfoDB.
     */
    private Context context;

    @Before
    public void setUp() {
        // The server must be running before the context is read or any screen is opened, since
        // screens may call it as soon as they are created.
        startServer();
        context = TangoApplication.getContext();
    }

    // ---- helpers ----

    /** A user registered straight through the server (not through the app); returns the answer's data. */
    private static JSONObject signUp(String mobile, String password) throws Exception {
        // Asks for an SMS code first, signed by MD5Util.encodeMobile, so that smsCode can read
        // back the code the server stored for this mobile and register can use it. The invite code
        // is left empty.
        post("/user/sendverify/sendverifycode", "account", mobile, "type", "sms", "sign", MD5Util.encodeMobile(mobile, "sms"));
        return post("/user/user/register", "account", mobile, "verify", smsCode(mobile), "password", password, "invite_code", "")
                .getJSONObject("data");
    }

    /**
     * Reads the varargs as name/value pairs, so ("account", m, "type", "sms") gives two form
     * fields. An odd count makes the last name read past the end of the array. The call blocks the
     * test thread, and an answer that is not JSON throws JSONException.
     */
    static JSONObject post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // ApiUtils.BASE_HOST is the host the app itself calls, so accounts made here are the ones
        // the screens see.
        Request request = new Request.Builder().url(ApiUtils.BASE_HOST + path).post(form.build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    static <T extends Activity> T open(Class<T> screen) {
        // Opens the screen with a bare intent that only names its class, with no extras.
        return open(screen, new Intent(TangoApplication.getContext(), screen));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume. The idle then runs work
        // queued on the main looper, such as fragment transactions, before the caller touches
        // views.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The started activity's intent, checked to name the expected screen. */
    static Intent started(Class<? extends Activity> expected) {
        // getNextStartedActivity pops one intent from the application's queue, so each call
        // consumes one start and two calls check two successive starts. If nothing was started the
        // intent is null and getComponent fails the test with a NullPointerException.
        Intent intent = shadowOf((android.app.Application) TangoApplication.getContext()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the first added fragment that is an instance of type, subclasses included, in
        // the fragment manager's order. The AssertionError below reports a fragment that was never
        // added.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    /** The fragment's view, once the host shows it. */
    private static View shown(FragmentActivity activity, Class<? extends Fragment> type) {
        // Idling first applies pending show and hide transactions, so isHidden reflects what the
        // screen really shows.
        shadowOf(getMainLooper()).idle();
        Fragment fragment = fragment(activity, type);
        assertFalse(type.getSimpleName() + " shown", fragment.isHidden());
        return fragment.getView();
    }

    /**
     * The id must name an EditText, or the cast throws. No looper idle follows, because setting
     * text starts no queued work the tests wait on.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void click(View root, int id) {
        // The idle after the click runs handlers the click posted. Server replies that come later
        // are awaited separately with waitUntil.
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only the latest toast is compared with the resource string, so an earlier toast with the
     * same text would satisfy the wait at once; callers reset ShadowToast when that matters.
     */
    private void waitForToast(int text) {
        final String expected = context.getString(text);
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Sends an SMS code from the screen's tv_count and returns the code the server sent. */
    private String sendCode(View root, int mobileField, String mobile) {
        type(root, mobileField, mobile);
        // Without the reset, a send_code_sms toast left from an earlier send would end the wait
        // before this send finished.
        ShadowToast.reset();
        click(root, R.id.tv_count);
        waitForToast(R.string.send_code_sms);
        // Reads the code the server recorded for this mobile, not anything shown on screen.
        return smsCode(mobile);
    }

    private static View clickText(View root, String text) {
        // Depth-first search that clicks the first TextView whose text matches exactly. It is used
        // for dialog buttons that are reached by their label. It returns null when nothing
        // matches; callers ignore the result, so a missing button shows up as a later failed
        // assertion.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String wrong(String code) {
        // Always differs from code: "000000" unless the code is itself "000000", then "111111".
        // For example, code "483920" gives "000000".
        return "000000".equals(code) ? "111111" : "000000";
    }

    // ---- tests ----

    @Test
    public void passwordTabLogsInOnlyWithTheRightPassword() throws Exception {
        String mobile = newMobile();
        signUp(mobile, "abc123");
        UserLoginActivity activity = open(UserLoginActivity.class);
        View login = shown(activity, UserLoginFragment.class);
        // The login screen opens on another tab; ll_normal switches to the password form whose
        // visibility is checked next.
        click(login, R.id.ll_normal);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_normal).getVisibility());

        // With both fields empty the screen answers login_null.
        click(login, R.id.bt_login);
        waitForToast(R.string.login_null);

        type(login, R.id.et_name, mobile);
        // A password one character off gives login_err, and the screen stays open with no login
        // recorded.
        type(login, R.id.et_password, "abc124");
        click(login, R.id.bt_login);
        waitForToast(R.string.login_err);
        assertFalse(activity.isFinishing());
        assertFalse(TangoApplication.hasLoginAuth());

        type(login, R.id.et_password, "abc123");
        click(login, R.id.bt_login);
        // Success finishes the activity first; the toast is then awaited separately.
        waitUntil(activity::isFinishing);
        waitForToast(R.string.login_success);
        // The token stored under Member_Login_Token must be the one the server issued to this
        // user.
        assertEquals(StandInServer.find("users", "mobile", mobile).get("token"),
                TangoApplication.preferences.getString("Member_Login_Token", ""));
    }

    @Test
    public void smsCodeCountsDownVoiceCodeIsSentAndTooManyAreRefused() {
        String mobile = newMobile();
        View login = shown(open(UserLoginActivity.class), UserLoginFragment.class);
        TextView count = (TextView) login.findViewById(R.id.tv_count);

        // A five-digit number is turned down with login_err_phone.
        type(login, R.id.et_name_fast, "12345");
        click(login, R.id.tv_count);
        waitForToast(R.string.login_err_phone);

        sendCode(login, R.id.et_name_fast, mobile);
        // Right after a send, the button shows the literal countdown text "60秒" and is disabled.
        assertEquals("60秒", count.getText().toString());
        assertFalse(count.isEnabled());
        // idleFor advances the looper's clock 61 seconds, one past the countdown, which must
        // restore the literal "获取验证码" text and enable the button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", count.getText().toString());
        assertTrue(count.isEnabled());

        // the server allows 5 codes a minute to a mobile: 1 SMS and 4 voice codes, then the sixth is refused
        for (int i = 0; i < 4; i++) {
            // Reset each round so that every voice send must raise its own send_code_voice toast.
            ShadowToast.reset();
            click(login, R.id.tv_voice_code);
            waitForToast(R.string.send_code_voice);
        }
        // The server's code record for this mobile must now be of type voice.
        assertEquals("voice", StandInServer.find("codes", "mobile", mobile).get("type"));
        // A sixth code in the same minute must raise get_code_more.
        click(login, R.id.tv_voice_code);
        waitForToast(R.string.get_code_more);
    }

    @Test
    public void codeLoginOnTheQuickTabAndOnTheFirstLaunchPrompt() {
        // a new mobile on the login screen's quick tab: a new user, with the sign-up coupons
        String mobile = newMobile();
        UserLoginActivity activity = open(UserLoginActivity.class);
        View login = shown(activity, UserLoginFragment.class);
        String code = sendCode(login, R.id.et_name_fast, mobile);
        // A wrong code is refused with code_error and the screen stays open.
        type(login, R.id.et_verify, wrong(code));
        click(login, R.id.bt_login_fast);
        waitForToast(R.string.code_error);
        type(login, R.id.et_verify, code);
        click(login, R.id.bt_login_fast);
        waitUntil(activity::isFinishing);
        // A first code login for a mobile starts UserCouponAcceptActivity with three coupons in
        // its "coupons" extra.
        Intent accept = started(UserCouponAcceptActivity.class);
        assertEquals(3, ((ArrayList<?>) accept.getSerializableExtra("coupons")).size());
        // The app's UID must be the uid the server gave this mobile.
        assertEquals(StandInServer.find("users", "mobile", mobile).get("uid"), TangoApplication.getUID());

        // the same mobile on the first-launch prompt (as GuidePresenter opens it): no coupons now, straight to home
        UserLoginPromptActivity prompt = open(UserLoginPromptActivity.class);
        // A second login with the same mobile gets no coupon screen; it goes to MainActivity
        // instead.
        View quick = shown(prompt, UserLoginPromptFragment.class);
        type(quick, R.id.et_verify, sendCode(quick, R.id.et_name_fast, mobile));
        click(quick, R.id.bt_login_fast);
        waitUntil(prompt::isFinishing);
        started(MainActivity.class);
    }

    @Test
    public void registerShowsTheCouponLineThenLogsTheNewUserIn() {
        String mobile = newMobile();
        UserLoginActivity activity = open(UserLoginActivity.class);
        // tv_register moves the same activity to UserRegisterFragment.
        click(shown(activity, UserLoginFragment.class), R.id.tv_register);
        View register = shown(activity, UserRegisterFragment.class);
        // The tv_welcome line becomes visible only after the fragment has been shown, so the test
        // waits for it rather than asserting at once.
        waitUntil(() -> register.findViewById(R.id.tv_welcome).getVisibility() == View.VISIBLE);

        String code = sendCode(register, R.id.et_name, mobile);
        type(register, R.id.et_verify, code);
        // "abc" is too short and gives login_alert_password, even with a right code.
        type(register, R.id.et_password, "abc");
        click(register, R.id.bt_register);
        waitForToast(R.string.login_alert_password);
        type(register, R.id.et_password, "abc123");
        // With a valid password, a wrong code gives code_error.
        type(register, R.id.et_verify, wrong(code));
        click(register, R.id.bt_register);
        waitForToast(R.string.code_error);

        type(register, R.id.et_verify, code);
        click(register, R.id.bt_register);
        waitUntil(activity::isFinishing);
        waitForToast(R.string.register_success);
        // After registering, the new user is logged in and UserCouponAcceptActivity starts with
        // three coupons.
        Intent accept = started(UserCouponAcceptActivity.class);
        assertEquals(3, ((ArrayList<?>) accept.getSerializableExtra("coupons")).size());
        assertEquals(StandInServer.find("users", "mobile", mobile).get("uid"), TangoApplication.getUID());

        // the same mobile again: already registered
        UserLoginActivity again = open(UserLoginActivity.class);
        click(shown(again, UserLoginFragment.class), R.id.tv_register);
        View second = shown(again, UserRegisterFragment.class);
        // Registering the same mobile again, with a fresh valid code, gives logined.
        type(second, R.id.et_verify, sendCode(second, R.id.et_name, mobile));
        type(second, R.id.et_password, "abc456");
        click(second, R.id.bt_register);
        waitForToast(R.string.logined);
    }

    @Test
    public void forgottenPasswordIsResetThenTheNewOneLogsIn() throws Exception {
        String mobile = newMobile();
        signUp(mobile, "abc123");
        UserLoginActivity activity = open(UserLoginActivity.class);
        View login = shown(activity, UserLoginFragment.class);
        // tv_retriever is reached through the password tab, so that tab is opened first.
        click(login, R.id.ll_normal);
        click(login, R.id.tv_retriever);
        View retriever = shown(activity, UserRetrieverFragment.class);

        String code = sendCode(retriever, R.id.et_name, mobile);
        type(retriever, R.id.et_password, "xyz789");
        type(retriever, R.id.et_verify, wrong(code));
        click(retriever, R.id.bt_retriever);
        // Here the error toast is matched against the literal "验证码错误" rather than a resource id.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(retriever, R.id.et_verify, code);
        click(retriever, R.id.bt_retriever);
        // update_psd confirms the reset; the activity then returns to the login fragment.
        waitForToast(R.string.update_psd);

        // back on the login page: the old password fails, the new one logs in
        shown(activity, UserLoginFragment.class);
        // The old password must now fail and the new one must log in.
        type(login, R.id.et_name, mobile);
        type(login, R.id.et_password, "abc123");
        click(login, R.id.bt_login);
        waitForToast(R.string.login_err);
        type(login, R.id.et_password, "xyz789");
        click(login, R.id.bt_login);
        waitUntil(activity::isFinishing);
    }

    /** Forgets the stand-in identities' bindings, so that each platform is new to the server. */
    private static void forgetStandInIdentities() {
        // The iterator's remove deletes while looping. String.valueOf turns a missing third_usid
        // into "null", so such entries are kept.
        for (Iterator<Map<String, Object>> it = StandInServer.collection("thirds").iterator(); it.hasNext(); ) {
            if (String.valueOf(it.next().get("third_usid")).startsWith("stand-in-")) {
                it.remove();
            }
        }
    }

    @Test
    public void anUnknownThirdPartyAccountBindsAPhoneThenLogsIn() {
        // Removes any earlier bindings of these identities, so both third-party buttons meet an
        // unknown account even after other tests have run.
        forgetStandInIdentities();
        String mobile = newMobile();

        // Weibo on the login screen: unknown, so the bind page; a new mobile gets the sign-up coupons
        UserLoginActivity activity = open(UserLoginActivity.class);
        click(shown(activity, UserLoginFragment.class), R.id.login_weibo);
        // The bind page appears only after the third-party step finishes, so the test waits for
        // the fragment to be unhidden.
        waitUntil(() -> !fragment(activity, UserBindPhoneFragment.class).isHidden());
        View bind = shown(activity, UserBindPhoneFragment.class);
        type(bind, R.id.et_verify, sendCode(bind, R.id.et_name, mobile));
        // On the bind pages, bt_retriever submits the mobile and code.
        click(bind, R.id.bt_retriever);
        waitUntil(activity::isFinishing);
        started(UserCouponAcceptActivity.class);
        Map<String, Object> user = StandInServer.find("users", "mobile", mobile);
        // The server's binding for this user's uid must be of kind "3", the one made through
        // login_weibo.
        assertEquals("3", StandInServer.find("thirds", "uid", user.get("uid")).get("third"));

        // Weibo again: known now, straight to home
        UserLoginActivity again = open(UserLoginActivity.class);
        // The same account is now bound, so it logs in directly and the stored token is the
        // user's.
        click(shown(again, UserLoginFragment.class), R.id.login_weibo);
        waitUntil(again::isFinishing);
        started(MainActivity.class);
        assertEquals(user.get("token"), TangoApplication.preferences.getString("Member_Login_Token", ""));

        // QQ on the first-launch prompt, bound to the same mobile: no new coupons, straight to home
        UserLoginPromptActivity prompt = open(UserLoginPromptActivity.class);
        // login_qq is unbound, so the prompt shows its own bind fragment. Binding it to the
        // existing mobile gives no coupons.
        click(shown(prompt, UserLoginPromptFragment.class), R.id.login_qq);
        waitUntil(() -> !fragment(prompt, UserBindPhonePromptFragment.class).isHidden());
        View promptBind = shown(prompt, UserBindPhonePromptFragment.class);
        String code = sendCode(promptBind, R.id.et_name, mobile);
        type(promptBind, R.id.et_verify, wrong(code));
        click(promptBind, R.id.bt_retriever);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(promptBind, R.id.et_verify, code);
        click(promptBind, R.id.bt_retriever);
        waitUntil(prompt::isFinishing);
        waitForToast(R.string.login_success);
        started(MainActivity.class);
        // The user now has two bindings, one per platform.
        assertEquals(2, countBindings(user.get("uid")));
    }

    /**
     * Compares through String.valueOf, so a numeric uid and a string uid with the same digits
     * count as equal.
     */
    private static int countBindings(Object uid) {
        int count = 0;
        for (Map<String, Object> binding : StandInServer.collection("thirds")) {
            if (String.valueOf(uid).equals(String.valueOf(binding.get("uid")))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void signUpCouponsAreListedAndCheckOpensMyCoupons() throws Exception {
        JSONObject data = signUp(newMobile(), "abc123");
        // The server's couponGetList is turned into UserCoupon objects with Gson, so the screen
        // receives the same extras shape as after a sign-up.
        ArrayList<UserCoupon> coupons = new Gson().fromJson(data.getJSONArray("couponGetList").toString(),
                new TypeToken<ArrayList<UserCoupon>>() { }.getType());
        Intent intent = new Intent(context, UserCouponAcceptActivity.class);
        intent.putExtra("coupons", coupons);
        intent.putExtra("couponUrl", data.getString("couponUrl"));
        UserCouponAcceptActivity activity = open(UserCouponAcceptActivity.class, intent);

        ListView list = (ListView) activity.findViewById(R.id.lv_coupon);
        // getView(position, null, list) inflates each row directly, with no scrolling or layout
        // pass.
        assertEquals(3, list.getAdapter().getCount());
        View stay = list.getAdapter().getView(0, null, list);
        // The first row must be the 50 lodging coupon with a 300 minimum; the second must be the
        // travel coupon with a 500 minimum.
        assertEquals("住宿券", text(stay, R.id.tv_coupon_type));
        assertEquals("50", text(stay, R.id.tv_coupon_money));
        assertEquals("住宿订单满300元可用", text(stay, R.id.tv_coupon_maxMoney));
        assertTrue(text(stay, R.id.tv_coupon_validity).startsWith("有效期至："));
        View travel = list.getAdapter().getView(1, null, list);
        assertEquals("旅游券", text(travel, R.id.tv_coupon_type));
        assertEquals("旅游订单满500元可用", text(travel, R.id.tv_coupon_maxMoney));

        // tv_check opens PersonalCouponActivity and leaves the coupon screen open.
        click(activity.getWindow().getDecorView(), R.id.tv_check);
        started(PersonalCouponActivity.class);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void userAgreementFromRegisterAndUserGuideFromSettings() {
        UserLoginActivity login = open(UserLoginActivity.class);
        click(shown(login, UserLoginFragment.class), R.id.tv_register);
        click(shown(login, UserRegisterFragment.class), R.id.user_protocol);
        // Robolectric records a started activity but does not launch it, so the recorded intent is
        // opened by hand, keeping its extras.
        UserProtocolActivity agreement = open(UserProtocolActivity.class, started(UserProtocolActivity.class));
        assertEquals("用户协议", text(agreement.getWindow().getDecorView(), R.id.tv_title));
        // The title and the last loaded URL tell the agreement apart from the guide, which uses
        // the same activity.
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/register.html"));

        PersonalSettingActivity settings = open(PersonalSettingActivity.class);
        click(settings.getWindow().getDecorView(), R.id.re_userHelp);
        UserProtocolActivity guide = open(UserProtocolActivity.class, started(UserProtocolActivity.class));
        assertEquals("用户指南", text(guide.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(shadowOf((WebView) guide.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/userGuide.html"));
    }

    @Test
    public void aLoginStoresTheUserAndLogsInImAndPushThenLogoutClearsThem() throws Exception {
        String mobile = newMobile();
        signUp(mobile, "abc123");
        // Logging the IM client out first means isLoggedInBefore, checked below, reflects this
        // login only. The callbacks ignore the outcome.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        UserLoginActivity activity = open(UserLoginActivity.class);
        View login = shown(activity, UserLoginFragment.class);
        click(login, R.id.ll_normal);
        type(login, R.id.et_name, mobile);
        type(login, R.id.et_password, "abc123");
        click(login, R.id.bt_login);
        waitUntil(activity::isFinishing);

        Map<String, Object> user = StandInServer.find("users", "mobile", mobile);
        List<com.torvivel.entity.UserInfo> stored = new UserInfoDB(context).getUserList();
        // The local user table must hold exactly this one user.
        assertEquals(1, stored.size());
        assertEquals(mobile, stored.get(0).getMobile());
        assertEquals(user.get("uid"), TangoApplication.getUID());
        assertEquals(user.get("token"), TangoApplication.preferences.getString("Member_Login_Token", ""));
        // The IM login finishes after the activity does, so it is awaited.
        waitUntil(() -> EMClient.getInstance().isLoggedInBefore());
        // The push alias and the analytics profile, read here as static fields, must both be the
        // mobile.
        assertEquals(mobile, JPushInterface.alias);
        assertEquals(mobile, MobclickAgent.profile);

        // log out from the personal data screen
        PersonalDataActivity personal = open(PersonalDataActivity.class);
        click(personal.getWindow().getDecorView(), R.id.tv_exit);
        // tv_exit opens a confirmation dialog; its button is found by the personal_affirm text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), context.getString(R.string.personal_affirm));
        shadowOf(getMainLooper()).idle();
        assertTrue(personal.isFinishing());
        // The data screen finishes with SETTING_CODE as its result.
        assertEquals(PersonalDataActivity.SETTING_CODE, shadowOf(personal).getResultCode());
        assertFalse(TangoApplication.hasLoginAuth());
        // The token is reset to an empty string, not removed, since a removed key would return the
        // null default here.
        assertEquals("", TangoApplication.preferences.getString("Member_Login_Token", null));
        assertTrue(new UserInfoDB(context).getUserList().isEmpty());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // The "identity" preference must be 1 after logout, and the push alias must be cleared.
        assertEquals(1, SharedPreferencesUtil.getInt(context, "identity", 0));
        assertEquals("", JPushInterface.alias);
    }

    @Test
    public void aUserSignedInOnTheCurrentLoginIsOnTheOlderMinePageAndLogsOutInItsSettings() throws Exception {
        String mobile = newMobile();
        signUp(mobile, TestSupport.PASSWORD);
        // TestSupport.logIn signs the user in before MineFragment is created, so the fragment
        // reads an existing login.
        TestSupport.logIn(mobile);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // The name is "用户" plus the mobile from index 7 on. For an 11-digit mobile that is its
        // last four digits.
        assertEquals("用户" + mobile.substring(7), text(mine.getView(), R.id.tv_userName));

        click(mine.getView(), R.id.re_tenant_setting);
        // as in a new process, where nothing has opened the chat contacts' database yet
        Field helper = DbOpenHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        // Setting the static field to null, with a null receiver, drops the DbOpenHelper singleton
        // before SettingActivity opens.
        helper.set(null, null);
        // The settings intent is taken from the host activity's shadow, the activity that started
        // it.
        SettingActivity settings = open(SettingActivity.class, shadowOf(host).getNextStartedActivity());
        click(settings.getWindow().getDecorView(), R.id.re_setting_exit);
        // The exit dialog's button is matched by its literal "是" label.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        shadowOf(getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertFalse(TangoApplication.hasLoginAuth());
        assertTrue(new UserInfoDB(context).getUserList().isEmpty());
    }
}
