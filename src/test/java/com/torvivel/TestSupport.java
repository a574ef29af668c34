package com.torvivel;

import android.os.Looper;

import com.torvivel.standin.StandInServer;

import java.util.Random;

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

    /** Runs the main looper's due work until the condition holds; fails after 10 s. */
    public static void waitUntil(Condition condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("no answer within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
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
}
