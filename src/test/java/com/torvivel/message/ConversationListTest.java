/*
 * Checks the conversation list on MessageActivity and on MainActivity's message tab, filling
 * conversations through ChatTest.say and then logging in as the receiver, since say leaves the
 * sender logged in. Rows are read by drawing them from the adapter, a deletion is driven by real
 * touch events in swipeAndDelete, and the logged-out and chat-down cases are set up by clearing
 * preferences or logging out of EMClient. The step after each test gives late nickname answers
 * time to arrive and be handled before the next test starts its server.
 */
package com.torvivel.message;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.message.MessageActivity;
import com.torvivel.ui.activity.message.MessageChatActivity;
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.fragment.MessageFragment;
import com.torvivel.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.torvivel.TestSupport.logIn;
import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list (MessageActivity, opened from the Personal tab's message row). */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    @Before
    public void setUp() {
        startServer();
    }

    /** The rows ask the server for the peers' names: late answers are handled here, not in the next test's set-up. */
    @After
    public void settle() throws InterruptedException {
        // Half a second lets late answers arrive, and the wait then runs their handlers inside
        // this test.
        Thread.sleep(500);
        waitUntil(() -> true);
    }

    private static MessageActivity openList() {
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitUntil(() -> true);
        return screen;
    }

    /** Row i's text view, drawn by the list's adapter. */
    private static String text(ListView list, int i, int id) {
        // Each call inflates a fresh row from the adapter, so it reads current data without a
        // layout pass.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static String nickname(String mobile) {
        return (String) StandInServer.find("users", "mobile", mobile).get("nickname");
    }

    /** Swipes row i to the left and taps the menu item it shows. */
    private static void swipeAndDelete(ListView list, int i) {
        // The list's children are only the rows on screen, so the row index is shifted by the
        // first visible position.
        ViewGroup row = (ViewGroup) list.getChildAt(i - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        // The swipe starts 10 pixels in from the right edge at the row's vertical middle.
        float right = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of 40 pixels each carry the finger 400 pixels to the left, at 10 ms steps.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, right - step * 40, y, 0));
        }
        // Lifting at 400 pixels left of the start ends a swipe long enough to leave the row's menu
        // showing.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, right - 400, y, 0));
        waitUntil(() -> true);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        waitUntil(() -> true);
    }

    @Test
    public void showsPeersNewestFirstWithUnreadCountsOpensAChatAndDeletesBySwiping() {
        String first = loggedInUser();
        String second = loggedInUser();
        String me = loggedInUser();
        ChatTest.say(first, me, "你好");
        ChatTest.say(first, me, "在吗[):]");
        // first sends two messages and second one, so second's conversation is the newest.
        ChatTest.say(second, me, "房子还有吗");
        logIn(me);

        MessageActivity screen = openList();
        ListView list = (ListView) screen.findViewById(R.id.list_message);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_islogin).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_failure).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Names arrive from the server after the list is drawn, so the test waits until both rows
        // show them, newest first.
        waitUntil(() -> nickname(second).equals(text(list, 0, R.id.name)) && nickname(first).equals(text(list, 1, R.id.name)));
        assertEquals("房子还有吗", text(list, 0, R.id.message));
        assertEquals("1", text(list, 0, R.id.unread_msg_number));
        assertEquals("在吗[):]", text(list, 1, R.id.message));
        // first sent two unread messages, so its row shows 2.
        assertEquals("2", text(list, 1, R.id.unread_msg_number));

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(first, chat.getStringExtra("name"));

        swipeAndDelete(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(nickname(second), text(list, 0, R.id.name));
        // Deleting the row also removes first's conversation from EMClient's chat manager, not
        // just from the list.
        assertFalse(EMClient.getInstance().chatManager().getAllConversations().containsKey(first));
    }

    @Test
    public void theLandlordsMessageTabShowsTheListAndRefreshesWhenShownAgain() {
        String first = loggedInUser();
        String second = loggedInUser();
        String me = loggedInUser();
        ChatTest.say(first, me, "明天入住");
        logIn(me);
        // The identity value is saved before MainActivity is built, so it is in place for the
        // screen's set-up.
        SharedPreferencesUtil.saveInt(TangoApplication.getContext(), "identity", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_message).performClick();
        waitUntil(() -> true);
        MessageFragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageFragment) {
                tab = (MessageFragment) fragment;
            }
        }
        // The list found here is kept and checked again after the refresh, so the tab is expected
        // to reuse the same ListView.
        ListView list = (ListView) tab.getView().findViewById(R.id.list_message);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("明天入住", text(list, 0, R.id.message));

        ChatTest.say(second, me, "几点到");
        // say left second logged in, so me logs in again before the tab is shown.
        logIn(me);
        main.findViewById(R.id.rb_order).performClick();
        // Leaving for the order tab and coming back shows the message tab again, which is what
        // makes it reload the list.
        main.findViewById(R.id.rb_message).performClick();
        waitUntil(() -> true);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("几点到", text(list, 0, R.id.message));
    }

    @Test
    public void loggedOutShowsTheLoginPromptAndNoBanner() {
        // Clearing the preferences and logging out of EMClient leaves no login at all, so the
        // screen shows the login prompt rather than the chat-down banner.
        TangoApplication.preferences.edit().clear().commit();
        EMClient.getInstance().logout(true, new Quiet());
        MessageActivity screen = openList();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_islogin).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lin_huanxin_failure).getVisibility());
        // The failure layout is visible in the logged-out state, unlike the logged-in case where
        // it is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_failure).getVisibility());
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBannerShowsWhileTheChatIsDownAndATapLogsInAgain() {
        String me = loggedInUser();
        // The app login stays while only the chat login ends, which is the state that shows the
        // banner.
        EMClient.getInstance().logout(true, new Quiet());
        MessageActivity screen = openList();
        View banner = screen.findViewById(R.id.lin_huanxin_failure);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // a refused chat login keeps the banner
        Object huanxin = StandInServer.find("users", "mobile", me).put("huanxin", "changed");
        banner.performClick();
        // The progress bar going away marks the end of the login attempt started by the tap.
        waitUntil(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(EMClient.getInstance().isLoggedInBefore());

        StandInServer.find("users", "mobile", me).put("huanxin", huanxin);
        banner.performClick();
        // With the original value back, the tap's login succeeds and the banner hides.
        waitUntil(() -> banner.getVisibility() == View.GONE);
        assertEquals(me, EMClient.getInstance().getCurrentUser());
        assertTrue(TangoApplication.hasLoginAuth());
    }

    /**
     * Ignores every callback of the logout, whose outcome these tests do not check.
     */
    private static class Quiet implements EMCallBack {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    }
}
