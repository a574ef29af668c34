package com.torvivel;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.torvivel.api.TangApis;
import com.torvivel.entity.UserCoupon;
import com.torvivel.presenter.user.UserLoginPresenter;
import com.torvivel.presenter.user.UserRegisterPresenter;
import com.torvivel.presenter.user.UserSendCodePresenter;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.fragment.user.IUserLoginFView;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.OkHttpClient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the stand-in server, waiting for answers that come back through Handlers. */
public class TestSupport {
    private static final Random random = new Random();

    public interface Condition {
        boolean holds();
    }

    public static void startServer() {
        StandInServer.start();
    }

    /**
     * Runs the main looper's due work until the condition holds; fails after 30 s (answers are slow on a busy machine).
     * The condition is read under the lock that the server holds through each call, as a call may still be writing;
     * so it reads the server's state and never calls the server.
     */
    public static void waitUntil(Condition condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean holds;
            synchronized (System.getProperties().get("com.torvivel.standin.state")) {
                holds = condition.holds();
            }
            if (holds) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("no answer within 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Qiniu's SDK reaches its upload host through the JVM's HTTP proxy setting (its own DNS client ignores the hosts
     * file): while a test uploads, every host not of the app (*.example) goes to the stand-in server.
     */
    public static void proxyUploads() {
        try {
            System.setProperty("http.proxyHost", InetAddress.getByName("api.travelstay.example").getHostAddress());
        } catch (UnknownHostException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("http.proxyPort", "80");
        System.setProperty("http.nonProxyHosts", "localhost|127.*|*.example");
    }

    public static void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    /**
     * Ends the app's OkHttp calls in flight (TangApis' client) as a dropped connection does, in their onFailure;
     * called while the server's state is held, so that none has its answer yet.
     */
    public static void dropAppCalls() {
        try {
            Field client = TangApis.class.getDeclaredField("client");
            client.setAccessible(true);
            ((OkHttpClient) client.get(null)).dispatcher().cancelAll();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A mobile number no other test has used in this run. */
    public static String newMobile() {
        return "139" + String.format("%08d", random.nextInt(100000000));
    }

    /** The last SMS code the stand-in server sent to the mobile. */
    public static String smsCode(String mobile) {
        return (String) StandInServer.find("codes", "mobile", mobile).get("code");
    }

    /** The password of the users loggedInUser() registers. */
    public static final String PASSWORD = "abc123";

    /** Registers a new user through the app's sign-up (SMS code, register); it is then logged in, chat included. Returns its mobile. */
    public static String loggedInUser() {
        final String mobile = newMobile();
        Context context = TangoApplication.getContext();
        new UserSendCodePresenter(msg -> { }, context, new TextView(context)).sendCode(mobile, "sms");
        waitUntil(() -> StandInServer.find("codes", "mobile", mobile) != null);
        final boolean[] done = {false};
        new UserRegisterPresenter(context, (coupons, url) -> done[0] = true).register(mobile, smsCode(mobile), PASSWORD, "");
        waitUntil(() -> done[0] && mobile.equals(EMClient.getInstance().getCurrentUser()));
        return mobile;
    }

    /** Logs the user of loggedInUser() in again through the app's password login, chat included. */
    public static void logIn(final String mobile) {
        final boolean[] done = {false};
        new UserLoginPresenter(new IUserLoginFView() {
            @Override
            public void onPwdSuccess() {
                done[0] = true;
            }

            @Override
            public void onSuccessThird(boolean cellPhone) {
            }

            @Override
            public void onSuccess(ArrayList<UserCoupon> coupons, String couponUrl) {
            }
        }, TangoApplication.getContext()).loginPsd(mobile, PASSWORD);
        waitUntil(() -> done[0] && mobile.equals(EMClient.getInstance().getCurrentUser()));
    }
}
