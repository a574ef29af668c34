/*
 * Robolectric tests for chat components that the build contains but no screen shows, each hosted
 * in a bare FragmentActivity. Every test starts the server in setUp. show attaches a fragment to a
 * freshly built activity. The conversation test sends a message between two users, logs in as the
 * receiver and binds a ConversationAdapter to the chat SDK's conversations and the UserDao
 * contacts. The picker test counts pages and items. The contact test adds three contacts,
 * blacklists one, then opens a chat from the remaining list.
 */
package com.torvivel.message;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.torvivel.R;
import com.torvivel.db.UserDao;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.message.MessageChatActivity;
import com.torvivel.ui.adapter.ConversationAdapter;
import com.torvivel.ui.fragment.ContactFragment;
import com.torvivel.ui.fragment.GifFragment;
import com.torvivel.ui.view.ContactList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.torvivel.TestSupport.logIn;
import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older chat pieces that are in the build but that no screen of it shows, each in a plain host screen. */
@RunWith(RobolectricTestRunner.class)
public class OlderChatTest {

    @Before
    public void setUp() {
        startServer();
    }

    /**
     * Builds a new FragmentActivity through its lifecycle and adds the fragment to
     * android.R.id.content. commitNow makes the transaction synchronous, so getView is non-null
     * when this returns. The same fragment is returned so callers can cast it back to its own
     * type.
     */
    private static Fragment show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Gives waitUntil a condition that already holds, so whatever waitUntil runs before its
        // first check happens once before the caller asserts.
        waitUntil(() -> true);
        return fragment;
    }

    @Test
    public void theOldConversationListAsksTheOldPathForThePeersName() {
        String peer = loggedInUser();
        String me = loggedInUser();
        // The assertions below expect this to leave one conversation for me with one unread
        // message whose text is this greeting.
        ChatTest.say(peer, me, "你好");
        logIn(me);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = new ListView(activity);
        activity.setContentView(list);
        ConversationAdapter adapter = new ConversationAdapter(activity);
        // The conversation map's values are copied into a list. With the single conversation
        // created above, row 0 is that conversation whatever the map's order.
        adapter.setData(new ArrayList<EMConversation>(EMClient.getInstance().chatManager().getAllConversations().values()),
                new UserDao(activity).getContactList());
        list.setAdapter(adapter);
        String nickname = (String) StandInServer.find("users", "mobile", peer).get("nickname");
        // The name arrives after the row is first built, so each poll rebuilds row 0 until its
        // name TextView shows the nickname stored on the server.
        waitUntil(() -> nickname.equals(((TextView) adapter.getView(0, null, list).findViewById(R.id.name)).getText().toString()));
        View row = adapter.getView(0, null, list);
        assertEquals("你好", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
        // Once the name has arrived, the same nickname is also in the UserDao contact list, so the
        // lookup keeps what it fetched.
        assertEquals(nickname, new UserDao(activity).getContactList().get(peer).getNick());
    }

    @Test
    public void theBigExpressionPickerShowsTwoPagesOfEight() {
        GifFragment gifs = (GifFragment) show(new GifFragment());
        // The dot strip has one child per page, so two children mean two pages.
        assertEquals(2, ((LinearLayout) gifs.getView().findViewById(R.id.dot)).getChildCount());
        for (Fragment child : gifs.getChildFragmentManager().getFragments()) {
            // Only the child page with a user-visible hint is checked for eight items. If no child
            // is visible, the loop asserts nothing.
            if (child.getUserVisibleHint()) {
                assertEquals(8, ((GridView) child.getView()).getAdapter().getCount());
            }
        }
    }

    @Test
    public void theContactListShowsTheContactsNotBlacklistedAndOpensAChat() throws Exception {
        loggedInUser();
        // Contacts are added out of order and the middle number is then blacklisted. The two
        // expected rows therefore check both the ascending order and the blacklist filter.
        EMClient.getInstance().contactManager().addContact("13800000003", "");
        EMClient.getInstance().contactManager().addContact("13800000001", "");
        EMClient.getInstance().contactManager().addContact("13800000002", "");
        EMClient.getInstance().contactManager().addUserToBlackList("13800000002", true);
        ContactFragment contacts = (ContactFragment) show(new ContactFragment());
        ListView shown = ((ContactList) contacts.getView().findViewById(R.id.contact_list)).getListView();
        // The adapter is set asynchronously. Polling for exactly two rows also confirms that the
        // blacklisted contact is excluded.
        waitUntil(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 2);
        assertEquals("13800000001", ((TextView) shown.getAdapter().getView(0, null, shown)).getText().toString());
        assertEquals("13800000003", ((TextView) shown.getAdapter().getView(1, null, shown)).getText().toString());

        // Clicks position 1, the second row. The started intent must name the chat screen and
        // carry that row's number as its name extra.
        shown.performItemClick(shown.getChildAt(1), 1, 1);
        Intent chat = shadowOf(contacts.getActivity()).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000003", chat.getStringExtra("name"));
    }
}
