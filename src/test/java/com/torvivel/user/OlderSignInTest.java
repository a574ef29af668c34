/*
 * Drives the older sign-in screens, LoginActivity, LoginPromptActivity and their fragments,
 * against the StandInServer, using the open, fragment, post, started, text and type helpers from
 * SignInTest. Users are either made directly through server posts in signUp or through the app's
 * screens, and results are checked in the preferences, the app's user id and the server's users,
 * thirds, codes and orders records. click resets the toasts before each click and idles the main
 * looper after it, so waitForToast only matches a toast raised after that click. sendCode waits
 * for a new code record before its code is read, and codeLogin builds on it to reach the coupons
 * screen.
 */
package com.torvivel.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.order.OlderBookingScreensTest;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.StartTest;
import com.torvivel.ui.activity.CouponAcceptActivity;
import com.torvivel.ui.activity.EmployActivity;
import com.torvivel.ui.activity.LoginActivity;
import com.torvivel.ui.activity.LoginPromptActivity;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.SearchHouseDetailsActivity;
import com.torvivel.ui.activity.TenantCouponActivity;
import com.torvivel.ui.activity.order.OrderInfoOkActivity;
import com.torvivel.ui.activity.order.OrderInfoPayActivity;
import com.torvivel.ui.fragment.BindPhoneFragment;
import com.torvivel.ui.fragment.LoginFragment;
import com.torvivel.ui.fragment.LoginPromptFragment;
import com.torvivel.ui.fragment.RegisterFragment;
import com.torvivel.ui.fragment.RetrieverFragment;
import com.torvivel.ui.fragment.personal.CouponUnusedFragment;
import com.torvivel.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.torvivel.TestSupport.newMobile;
import static com.torvivel.TestSupport.smsCode;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.user.SignInTest.fragment;
import static com.torvivel.user.SignInTest.open;
import static com.torvivel.user.SignInTest.post;
import static com.torvivel.user.SignInTest.started;
import static com.torvivel.user.SignInTest.text;
import static com.torvivel.user.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The older sign-in screens (LoginActivity, LoginPromptActivity and their fragments), opened as their older callers open them. */
@RunWith(RobolectricTestRunner.class)
public class OlderSignInTest {

    @Before
    public void setUp() {
        // Starts the server before each test, so every test has a running server.
        startServer();
    }

    // ---- helpers ----

    /** A user registered straight through the server (not through the app). */
    private static void signUp(String mobile, String password) throws Exception {
        // Asks the server for a code, signed with MD5Util.encodeMobile of the mobile, then
        // registers with the code that smsCode reads back and an empty invite code.
        post("/user/sendverify/sendverifycode", "account", mobile, "sign", MD5Util.encodeMobile(mobile));
        post("/user/user/register", "account", mobile, "verify", smsCode(mobile), "password", password, "invite_code", "");
    }

    /** The fragment's view, once the host shows it. */
    private static View shown(FragmentActivity activity, Class<? extends Fragment> type) {
        // Host screens switch fragments by hiding and showing them, so the view is returned only
        // after the wanted fragment is no longer hidden.
        waitUntil(() -> !fragment(activity, type).isHidden());
        return fragment(activity, type).getView();
    }

    private static void click(View root, int id) {
        // Clearing toasts first means a toast found afterwards came from this click or what
        // follows it.
        ShadowToast.reset();
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void waitForToast(String expected) {
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Sends a code from the screen's tv_count (the older screens show no answer) and returns the code the server sent. */
    private static String sendCode(View root, int mobileField, String mobile) {
        // Keeps the current code record, which may be null, so a new one can be recognised below.
        Map<String, Object> before = StandInServer.find("codes", "mobile", mobile);
        type(root, mobileField, mobile);
        click(root, R.id.tv_count);
        // Compares by reference: the wait ends once the server holds a different record object for
        // this mobile, that is once a new code has been stored.
        waitUntil(() -> StandInServer.find("codes", "mobile", mobile) != before);
        return smsCode(mobile);
    }

    /** A code login of a new mobile on the login screen's quick tab; returns the coupons screen it opens. */
    private static Intent codeLogin(String mobile) {
        LoginActivity activity = open(LoginActivity.class);
        View login = shown(activity, LoginFragment.class);
        String code = sendCode(login, R.id.et_name_fast, mobile);
        // Types a code that can't match: "111111" when the real code is "000000", otherwise
        // "000000", so the wrong-code refusal is seen first.
        type(login, R.id.et_verify, "000000".equals(code) ? "111111" : "000000");
        click(login, R.id.bt_login_fast);
        waitForToast("验证码错误");
        type(login, R.id.et_verify, code);
        click(login, R.id.bt_login_fast);
        // A successful login finishes the login screen; started then checks that the coupons
        // screen was started and returns its intent.
        waitUntil(activity::isFinishing);
        return started(CouponAcceptActivity.class);
    }

    /** Forgets the stand-in identities' bindings, so that each platform is new to the server. */
    private static void forgetStandInIdentities() {
        // Removes through the iterator, so the thirds collection can be changed during the loop
        // without a ConcurrentModificationException.
        for (Iterator<Map<String, Object>> it = StandInServer.collection("thirds").iterator(); it.hasNext(); ) {
            if (String.valueOf(it.next().get("third_usid")).startsWith("stand-in-")) {
                it.remove();
            }
        }
    }

    // ---- tests ----

    @Test
    public void passwordLoginFromTheEmployButtonTakesOnlyTheRightPassword() throws Exception {
        String mobile = newMobile();
        signUp(mobile, "abc123");
        // The employ button starts the login screen, which is then opened with that started intent
        // as its older caller would open it.
        click(open(EmployActivity.class).getWindow().getDecorView(), R.id.bt_home_employ);
        LoginActivity activity = open(LoginActivity.class, started(LoginActivity.class));
        View login = shown(activity, LoginFragment.class);
        // bt_normal switches the fragment from the quick code form to the password form.
        click(login, R.id.bt_normal);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_normal).getVisibility());

        type(login, R.id.et_name, mobile);
        type(login, R.id.et_password, "abc124");
        click(login, R.id.bt_login);
        waitForToast("手机号或密码错误");
        // A wrong password leaves the login screen open.
        assertFalse(activity.isFinishing());

        type(login, R.id.et_password, "abc123");
        click(login, R.id.bt_login);
        waitUntil(activity::isFinishing);
        // After a correct login the token stored in preferences is the one the server holds for
        // this user.
        assertEquals(StandInServer.find("users", "mobile", mobile).get("token"),
                TangoApplication.preferences.getString("Member_Login_Token", ""));
    }

    @Test
    public void codeLoginMakesANewUserWithTheSignUpCoupons() {
        String mobile = newMobile();
        Intent accept = codeLogin(mobile);
        // A new user made by code login is sent to the coupons screen with three coupons.
        assertEquals(3, ((ArrayList<?>) accept.getSerializableExtra("coupons")).size());
        assertEquals(StandInServer.find("users", "mobile", mobile).get("uid"), TangoApplication.getUID());
    }

    @Test
    public void registerChecksThePasswordThenOpensTheCoupons() {
        String mobile = newMobile();
        LoginActivity activity = open(LoginActivity.class);
        click(shown(activity, LoginFragment.class), R.id.tv_register);
        View register = shown(activity, RegisterFragment.class);
        type(register, R.id.et_verify, sendCode(register, R.id.et_name, mobile));
        type(register, R.id.et_password, "abc");
        click(register, R.id.bt_register);
        // The three-letter password is turned down before registering, with the short-password
        // message.
        waitForToast(activity.getString(R.string.login_alert_password_short));

        type(register, R.id.et_password, "abc123");
        click(register, R.id.bt_register);
        waitUntil(activity::isFinishing);
        assertEquals(3, ((ArrayList<?>) started(CouponAcceptActivity.class).getSerializableExtra("coupons")).size());
        // The server stores the password exactly as typed.
        assertEquals("abc123", StandInServer.find("users", "mobile", mobile).get("password"));
    }

    @Test
    public void aResetPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        String mobile = newMobile();
        signUp(mobile, "abc123");
        LoginActivity activity = open(LoginActivity.class);
        View login = shown(activity, LoginFragment.class);
        click(login, R.id.tv_retriever);
        View retriever = shown(activity, RetrieverFragment.class);
        type(retriever, R.id.et_verify, sendCode(retriever, R.id.et_name, mobile));
        type(retriever, R.id.et_password, "xyz789");
        click(retriever, R.id.bt_retriever);

        // After the reset the host goes back to the login fragment, whose view is the same one
        // used before.
        shown(activity, LoginFragment.class);
        click(login, R.id.bt_normal);
        type(login, R.id.et_name, mobile);
        type(login, R.id.et_password, "abc123");
        click(login, R.id.bt_login);
        // The old password is refused after the reset and the new one is accepted.
        waitForToast("手机号或密码错误");
        type(login, R.id.et_password, "xyz789");
        click(login, R.id.bt_login);
        waitUntil(activity::isFinishing);
    }

    @Test
    public void anUnknownWeiboAccountBindsAPhone() {
        // With the identity bindings forgotten the Weibo account is unknown, so the app asks for a
        // phone to bind.
        forgetStandInIdentities();
        String mobile = newMobile();
        LoginActivity activity = open(LoginActivity.class);
        click(shown(activity, LoginFragment.class), R.id.login_weibo);
        View bind = shown(activity, BindPhoneFragment.class);
        type(bind, R.id.et_verify, sendCode(bind, R.id.et_name, mobile));
        click(bind, R.id.bt_retriever);
        waitUntil(activity::isFinishing);
        started(CouponAcceptActivity.class);
        Map<String, Object> user = StandInServer.find("users", "mobile", mobile);
        assertEquals("微博测试用户", user.get("nickname"));
        // The new user takes the Weibo nickname, and its binding is stored with third set to "3".
        assertEquals("3", StandInServer.find("thirds", "uid", user.get("uid")).get("third"));
    }

    @Test
    public void aKnownQqAccountSignsStraightInOnTheLoginPrompt() throws Exception {
        forgetStandInIdentities();
        String mobile = newMobile();
        signUp(mobile, "abc123");
        // the stand-in's QQ identity, bound to the user through the server
        post("/user/sendverify/sendverifycode", "account", mobile, "sign", MD5Util.encodeMobile(mobile));
        // Binds the QQ identity to the user with third set to "2", so the QQ login below finds a
        // known account.
        post("/user/user/thirdreg", "account", mobile, "verify", smsCode(mobile), "third_usid", "stand-in-qq-uid", "third", "2");

        LoginPromptActivity prompt = open(LoginPromptActivity.class);
        // a reply without the chat password can't be read: the prompt says so and stays
        Map<String, Object> user = StandInServer.find("users", "mobile", mobile);
        Object lock = System.getProperties().get("com.torvivel.standin.state");
        Object huanxin;
        synchronized (lock) {
            // Takes the huanxin field off the user under the state lock, so the login reply lacks
            // it.
            huanxin = user.remove("huanxin");
        }
        click(shown(prompt, LoginPromptFragment.class), R.id.login_qq);
        waitUntil(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
        // Without that field the prompt shows its data error toast and stays open.
        assertFalse(prompt.isFinishing());
        synchronized (lock) {
            // Puts the field back under the lock, so the second QQ login succeeds and leads to
            // MainActivity.
            user.put("huanxin", huanxin);
        }
        click(shown(prompt, LoginPromptFragment.class), R.id.login_qq);
        waitUntil(prompt::isFinishing);
        started(MainActivity.class);
        assertEquals(StandInServer.find("users", "mobile", mobile).get("token"),
                TangoApplication.preferences.getString("Member_Login_Token", ""));
    }

    @Test
    public void theSignUpCouponsAreListedAndCheckOpensTheThreeTabs() {
        CouponAcceptActivity accept = open(CouponAcceptActivity.class, codeLogin(newMobile()));
        ListView list = (ListView) accept.findViewById(R.id.lv_coupon);
        // The list shows one row per sign-up coupon, three in all.
        assertEquals(3, list.getAdapter().getCount());
        View stay = list.getAdapter().getView(0, null, list);
        assertEquals("住宿券", text(stay, R.id.tv_coupon_type));
        assertEquals("50", text(stay, R.id.tv_coupon_money));
        // The first row is the stay coupon with its amount and minimum order text.
        assertEquals("订单金额≥300元", text(stay, R.id.tv_coupon_maxMoney));
        assertEquals("旅游券", text(list.getAdapter().getView(1, null, list), R.id.tv_coupon_type));

        click(accept.getWindow().getDecorView(), R.id.tv_check);
        TenantCouponActivity coupons = open(TenantCouponActivity.class, started(TenantCouponActivity.class));
        View screen = coupons.getWindow().getDecorView();
        // The unused count is filled from the server, so the check waits for "(3)" before reading
        // the other tabs.
        waitUntil(() -> "(3)".equals(text(screen, R.id.tv_mycoupon_unused_num)));
        assertEquals("(0)", text(screen, R.id.tv_mycoupon_beanUsed_num));
        assertEquals("(0)", text(screen, R.id.tv_mycoupon_expired_num));
        ListView unused = (ListView) fragment(coupons, CouponUnusedFragment.class).getView().findViewById(R.id.listview_fragment_coupon);
        // Headers and footers are taken off the adapter count so only coupon rows are counted.
        assertEquals(3, unused.getAdapter().getCount() - unused.getHeaderViewsCount() - unused.getFooterViewsCount());

        click(screen, R.id.linear_mycoupon_expired);
        // The expired tab moves the pager to page 2 and turns its label green.
        assertEquals(2, ((ViewPager) coupons.findViewById(R.id.viewpager_tenant_coupon)).getCurrentItem());
        assertEquals(coupons.getResources().getColor(R.color.green), ((TextView) screen.findViewById(R.id.tv_mycoupon_expired)).getCurrentTextColor());
    }

    @Test
    public void aUserSignedInOnTheOlderLoginBooksFromTheOlderHouseDetails() throws Exception {
        String mobile = newMobile();
        signUp(mobile, "abc123");
        // Deleting the stored user means the reserve button first sends the user to the login
        // screen.
        new UserInfoDB(TangoApplication.getContext()).delete();   // logged out: no user stored
        Intent intent = new Intent(TangoApplication.getContext(), SearchHouseDetailsActivity.class).putExtra("houseId", "92008");
        SearchHouseDetailsActivity details = open(SearchHouseDetailsActivity.class, intent);
        // Waits for the house title, which arrives with the details reply, before reserving.
        waitUntil(() -> "海棠湾海景房".equals(text(details.getWindow().getDecorView(), R.id.tv_title_name)));
        details.findViewById(R.id.btn_now_reserve).performClick();
        LoginActivity activity = open(LoginActivity.class, started(LoginActivity.class));
        View login = shown(activity, LoginFragment.class);
        click(login, R.id.bt_normal);
        type(login, R.id.et_name, mobile);
        type(login, R.id.et_password, "abc123");
        click(login, R.id.bt_login);
        waitUntil(activity::isFinishing);

        // Signed in now, the same button opens the older order form, with the user's mobile
        // already in its phone field.
        details.findViewById(R.id.btn_now_reserve).performClick();
        OrderInfoOkActivity form = StartTest.next(details, OrderInfoOkActivity.class);
        assertEquals(mobile, text(form.getWindow().getDecorView(), R.id.et_phone));
        // book fills the form, with 36 as its second argument, and returns the pay screen it
        // reaches.
        OrderInfoPayActivity pay = OlderBookingScreensTest.book(form, 36);
        OlderBookingScreensTest.installAlipay();
        pay.findViewById(R.id.tv_pay).performClick();
        // The payment is answered with the failure toast, and the user's order stays on the server
        // with orderStauts 11.
        waitForToast("支付失败");
        assertEquals(11, StandInServer.find("orders", "orderUid", TangoApplication.getUID()).get("orderStauts"));
    }
}
