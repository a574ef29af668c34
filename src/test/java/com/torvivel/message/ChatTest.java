/*
 * Drives MessageChatActivity under Robolectric with users made by loggedInUser, switching the
 * acting user with logIn so that one process plays both sides of a chat. The static helpers open,
 * type and say are reused by ConversationListTest: open builds and sets up the screen and then
 * lets queued work run, type fills the input and taps send, and say logs in, sends and then tears
 * the screen down. Rows are checked by drawing them straight from the list's adapter instead of
 * reading laid-out children. In these tests, after several loggedInUser calls the last user made
 * is the one the screens act as.
 */
package com.torvivel.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.HouseModel;
import com.torvivel.entity.HouseUser;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;
import com.torvivel.ui.activity.message.MessageBigImageActivity;
import com.torvivel.ui.activity.message.MessageChatActivity;
import com.torvivel.ui.activity.order.LandlordDetailsActivity;
import com.torvivel.ui.activity.order.OrderWaitOKActivity;
import com.torvivel.ui.activity.order.TenantDetailsActivity;
import com.torvivel.ui.fragment.message.EmoFragment;
import com.torvivel.ui.fragment.message.FaceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;


import static com.torvivel.TestSupport.logIn;
import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat with a person (MessageChatActivity): two users in one process, each logged in in turn. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        // Each test starts the server again, so users, houses and orders made in one test do not
        // carry over to the next.
        startServer();
    }

    /** Opens the chat with peer as the list and the order screens do (extra "name"). */
    static ActivityController<MessageChatActivity> open(String peer) {
        // The peer's mobile goes in the "name" extra, which is the key chatStartedBy later reads
        // from the intents the other screens start.
        Intent intent = new Intent(TangoApplication.getContext(), MessageChatActivity.class).putExtra("name", peer);
        return open(intent);
    }

    static ActivityController<MessageChatActivity> open(Intent intent) {
        // setup() takes the activity through create, start and resume, so views and listeners
        // exist before any tap.
        ActivityController<MessageChatActivity> chat = Robolectric.buildActivity(MessageChatActivity.class, intent).setup();
        // The condition already holds, so this call only gives waitUntil one chance to run work
        // the screen queued while starting.
        waitUntil(() -> true);
        return chat;
    }

    /** Types the text into the chat's input and taps send. */
    static void type(MessageChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).append(text);
        // Sending may finish on queued work, so the wait lets the sent row reach the adapter
        // before callers count rows.
        chat.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> true);
    }

    /** The user from logs in and sends the text to the user to, through the chat screen. */
    static void say(String from, String to, String text) {
        // The sender must be the current user when the screen opens, because the chat sends as
        // whoever is logged in.
        logIn(from);
        ActivityController<MessageChatActivity> chat = open(to);
        type(chat.get(), text);
        // The screen is taken through pause, stop and destroy in lifecycle order, so a later logIn
        // as the receiver does not leave this sender's chat open and listening.
        chat.pause().stop().destroy();
    }

    private static ListView list(Activity chat) {
        return (ListView) chat.findViewById(R.id.list_chat);
    }

    private static View row(Activity chat, int i) {
        ListView list = list(chat);
        // Passing null as the recycled view makes the adapter inflate a fresh row, so this works
        // even when the list has had no layout pass.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String title(Activity chat) {
        return ((TextView) chat.findViewById(R.id.tv_title)).getText().toString();
    }

    private static String nickname(String mobile) {
        // Looks up the users record whose mobile matches and returns its nickname, which is the
        // text the chat title and list rows are expected to show.
        return (String) StandInServer.find("users", "mobile", mobile).get("nickname");
    }

    @Test
    public void aGuestSendsAHouseCardTextAndEmojiTheLandlordReadsAndRepliesWhileTheGuestsChatIsOpen() {
        // Two users are made; the guest, made last, is the one logged in, so this screen is the
        // guest's chat with the landlord.
        String landlord = loggedInUser();
        String guest = loggedInUser();
        // as the house details screen opens it
        HouseModel house = new HouseModel();
        // Only these fields and the owner's mobile are set, which is all the card assertions below
        // read.
        house.setHouseId("h-501");
        house.setTitle("洱海边的小院");
        house.setPrice("388");
        house.setCoverImg("cover501.jpg");
        house.setProvinceName("云南");
        house.setCityName("大理");
        HouseUser owner = new HouseUser();
        owner.setUserMobile(landlord);
        house.setUserCommon(owner);
        MessageChatActivity guestChat = open(new Intent(TangoApplication.getContext(), MessageChatActivity.class)
                .putExtra("name", landlord).putExtra("houseInfo", house)).get();
        // The title is filled with the peer's nickname only after it is loaded, so the test waits
        // instead of asserting at once.
        waitUntil(() -> nickname(landlord).equals(title(guestChat)));

        guestChat.findViewById(R.id.bt_chat_house_send).performClick();
        // Sending the card makes it the first row, index 0.
        waitUntil(() -> list(guestChat).getAdapter().getCount() == 1);
        View card = row(guestChat, 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_house).getVisibility());
        assertEquals("洱海边的小院", text(card, R.id.tv_title));
        // The address joins province and city with a slash, for example 云南 and 大理 give 云南/大理.
        assertEquals("云南/大理", text(card, R.id.tv_addr));
        // The price gets the 天 suffix after a slash, so 388 shows as 388/天.
        assertEquals("388/天", text(card, R.id.tv_price));
        card.findViewById(R.id.rl_house).performClick();
        Intent details = shadowOf(guestChat).getNextStartedActivity();
        assertEquals(HouseSearchDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Tapping the card starts the house details screen with the card's house id, h-501.
        assertEquals("h-501", details.getStringExtra("houseId"));

        // text, then the first emoji from the emoji pager
        EditText input = (EditText) guestChat.findViewById(R.id.et_sendmessage);
        input.append("你好");
        guestChat.findViewById(R.id.iv_face_normal).performClick();
        // the pager makes its pages when it is laid out. The host marks no window visible (legacy graphics), so its
        // frames may lay out nothing: the screen is laid out here as the device's next frames do
        View screen = guestChat.getWindow().getDecorView();
        waitUntil(() -> {
            screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, screen.getWidth(), screen.getHeight());
            // Done only when the EmoFragment page marked visible exists and its grid has at least
            // one cell to tap.
            return firstEmojiPage(guestChat) != null && ((GridView) firstEmojiPage(guestChat).getView()).getChildCount() > 0;
        });
        assertEquals(View.VISIBLE, guestChat.findViewById(R.id.face_lay).getVisibility());
        GridView emoji = (GridView) firstEmojiPage(guestChat).getView();
        // Tapping cell 0 inserts the emoji's text form [):] after the typed text and draws it as
        // one ImageSpan.
        emoji.performItemClick(emoji.getChildAt(0), 0, 0);
        assertEquals("你好[):]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        guestChat.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> list(guestChat).getAdapter().getCount() == 2);
        // A successful send clears the input.
        assertEquals("", input.getText().toString());
        View sent = row(guestChat, 1);
        // line2 is the sent side of a row, and line1 is the received side checked on the
        // landlord's screen below.
        assertEquals(View.VISIBLE, sent.findViewById(R.id.line2).getVisibility());
        assertEquals("你好[):]", text(sent, R.id.tv_chatcontent_));
        assertEquals(1, ((Spanned) ((TextView) sent.findViewById(R.id.tv_chatcontent_)).getText())
                .getSpans(0, 6, ImageSpan.class).length);

        // the landlord, logged in on "his device", opens the chat with the guest and reads both
        logIn(landlord);
        // Opening as the landlord shows both rows the guest sent, the card first, as the next
        // asserts check.
        ActivityController<MessageChatActivity> landlordChat = open(guest);
        waitUntil(() -> nickname(guest).equals(title(landlordChat.get())));
        assertEquals(2, list(landlordChat.get()).getAdapter().getCount());
        assertEquals(View.VISIBLE, row(landlordChat.get(), 0).findViewById(R.id.rl_house).getVisibility());
        View received = row(landlordChat.get(), 1);
        assertEquals(View.VISIBLE, received.findViewById(R.id.line1).getVisibility());
        assertEquals(View.GONE, received.findViewById(R.id.line2).getVisibility());
        assertEquals("你好[):]", text(received, R.id.tv_chatcontent));
        // Opening the chat marks the guest's conversation read, so its unread count drops to 0.
        assertEquals(0, EMClient.getInstance().chatManager().getAllConversations().get(guest).getUnreadMsgCount());

        // his reply shows at once in the guest's open chat, on the received side
        type(landlordChat.get(), "欢迎入住");
        // The guest's chat from the start of the test is still open, so the landlord's reply is
        // expected to arrive there without reopening it.
        waitUntil(() -> list(guestChat).getAdapter().getCount() == 3);
        assertEquals("欢迎入住", text(row(guestChat, 2), R.id.tv_chatcontent));
        assertEquals(View.VISIBLE, row(guestChat, 2).findViewById(R.id.line1).getVisibility());
    }

    /**
     * Searches the activity's fragments for the FaceFragment and, among its child pages, returns
     * the EmoFragment whose user-visible hint is set; null until the pager has made its pages.
     */
    private static Fragment firstEmojiPage(MessageChatActivity chat) {
        for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FaceFragment) {
                for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                    if (page instanceof EmoFragment && page.getUserVisibleHint()) {
                        return page;
                    }
                }
            }
        }
        return null;
    }

    /** Waits for the screen's data (the view showing it), taps the view, which starts a chat; returns the peer. */
    private static String chatStartedBy(Activity screen, int shown, int id) {
        // A non-empty text in the shown view means the screen's data has loaded, so the contact
        // view now has a peer to start a chat with.
        waitUntil(() -> ((TextView) screen.findViewById(shown)).getText().length() > 0);
        screen.findViewById(id).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        // The peer is read back from the same "name" extra that open puts in.
        return chat.getStringExtra("name");
    }

    @Test
    public void theHouseAndOrderScreensOpenTheChatWithTheOtherSide() {
        String landlord = loggedInUser();
        String guest = loggedInUser();
        // A copy of house 92001's record is taken, so the stored original is left as it was; the
        // copy gets a new id and the landlord's uid, then is added as a new house.
        Map<String, Object> house = new LinkedHashMap<>(StandInServer.find("houses", "id", "92001"));
        house.put("id", StandInServer.nextId());
        house.put("houseId", house.get("id"));
        house.put("uid", StandInServer.find("users", "mobile", landlord).get("uid"));
        StandInServer.collection("houses").add(house);
        Activity details = Robolectric.buildActivity(HouseSearchDetailsActivity.class, new Intent(TangoApplication.getContext(),
                HouseSearchDetailsActivity.class).putExtra("houseId", (String) house.get("id"))).setup().get();
        // The house details contact button must open a chat with the house's owner.
        assertEquals(landlord, chatStartedBy(details, R.id.tv_title_name, R.id.btn_contact_landlord));

        // The guest is the logged-in user here, so the tenant's order screen opens a chat with the
        // landlord.
        Map<String, Object> order = PushAndEventsTest.unpaidOrder(guest, landlord);
        Activity tenantOrder = Robolectric.buildActivity(TenantDetailsActivity.class, new Intent(TangoApplication.getContext(),
                TenantDetailsActivity.class).putExtra("tenant_orderId", (String) order.get("id"))).setup().get();
        assertEquals(landlord, chatStartedBy(tenantOrder, R.id.tv_orderNum, R.id.iv_details_message));

        HouseModel model = new HouseModel();
        HouseUser owner = new HouseUser();
        owner.setUserMobile(landlord);
        model.setUserCommon(owner);
        Activity waiting = Robolectric.buildActivity(OrderWaitOKActivity.class, new Intent(TangoApplication.getContext(),
                OrderWaitOKActivity.class).putExtra("orderhousemodel", model)).setup().get();
        assertEquals(landlord, chatStartedBy(waiting, R.id.tv_order, R.id.img_chat));

        // The landlord's order screen is opened as the landlord, and its chat must point at the
        // guest.
        logIn(landlord);
        Activity landlordOrder = Robolectric.buildActivity(LandlordDetailsActivity.class, new Intent(TangoApplication.getContext(),
                LandlordDetailsActivity.class).putExtra("order_id", (String) order.get("id"))).setup().get();
        assertEquals(guest, chatStartedBy(landlordOrder, R.id.tv_landlord_details_status, R.id.tv_right));
    }

    @Test
    public void aPhotoFromTheGalleryIsSentAndOpensFullSize() throws IOException {
        String peer = loggedInUser();
        // A second user is made only so that it, not peer, is the one logged in.
        loggedInUser();
        MessageChatActivity chat = open(peer).get();
        chat.findViewById(R.id.btn_more).performClick();
        GridView more = (GridView) chat.findViewById(R.id.more);
        assertEquals(View.VISIBLE, more.getVisibility());
        // the grid's cells exist only after a layout pass, which the paused looper doesn't promise: tap through its adapter
        assertEquals(2, more.getAdapter().getCount());
        // With two cells, index 1 is the gallery pick, which must start an ACTION_PICK for a
        // result.
        more.performItemClick(more.getAdapter().getView(1, null, more), 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = new File(chat.getFilesDir(), "room.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG is written into the app's files directory so the result can point at
            // a real, readable image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is fed back with the photo's file Uri as the picked data, as a gallery would
        // return it.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> list(chat).getAdapter().getCount() == 1);
        View image = row(chat, 0).findViewById(R.id.image_gif_);
        assertEquals(View.VISIBLE, image.getVisibility());

        image.performClick();
        Intent big = shadowOf(chat).getNextStartedActivity();
        assertEquals(MessageBigImageActivity.class.getName(), big.getComponent().getClassName());
        // The full-size screen receives the image as the photo's Uri string under BIGURL.
        assertEquals(Uri.fromFile(photo).toString(), big.getStringExtra(MessageBigImageActivity.BIGURL));
        MessageBigImageActivity full = Robolectric.buildActivity(MessageBigImageActivity.class, big).setup().get();
        full.findViewById(R.id.parent).performClick();
        // A tap anywhere on the full-size image closes that screen.
        assertTrue(full.isFinishing());
    }

    @Test
    public void openingAChatLoadsTheLatestTwentyMessages() {
        String landlord = loggedInUser();
        String guest = loggedInUser();
        MessageChatActivity guestChat = open(landlord).get();
        // 25 messages are sent in the guest's open chat, more than the 20 a newly opened chat
        // loads.
        for (int i = 1; i <= 25; i++) {
            type(guestChat, "消息" + i);
        }
        // on a new login only the last message of each conversation is in memory
        logIn(landlord);
        MessageChatActivity landlordChat = open(guest).get();
        // Only the newest 20 are loaded: messages 6 to 25, since 25 minus 20 plus 1 is 6.
        assertEquals(20, list(landlordChat).getAdapter().getCount());
        assertEquals("消息6", text(row(landlordChat, 0), R.id.tv_chatcontent));
        assertEquals("消息25", text(row(landlordChat, 19), R.id.tv_chatcontent));
    }

    @Test
    public void aChatOpensAndShowsWhatIsSentWhenNoUserRowIsStored() {
        String peer = loggedInUser();
        loggedInUser();
        // Removing the stored user rows checks that the chat still opens and shows what is sent
        // when no user row is found.
        new UserInfoDB(TangoApplication.getContext()).delete();
        MessageChatActivity chat = open(peer).get();
        type(chat, "你好");
        waitUntil(() -> list(chat).getAdapter().getCount() == 1);
        assertEquals("你好", text(row(chat, 0), R.id.tv_chatcontent_));
    }

    @Test
    public void blankTextIsNotSentAndAnotherPeersMessageStaysOutOfTheOpenChat() {
        String other = loggedInUser();
        String peer = loggedInUser();
        String me = loggedInUser();
        MessageChatActivity chat = open(peer).get();
        // Text of only spaces counts as blank, so no row is added and the conversation with peer
        // has no last message.
        type(chat, "   ");
        assertEquals(0, list(chat).getAdapter().getCount());
        assertEquals(null, EMClient.getInstance().chatManager().getAllConversations().get(peer).getLastMessage());

        // the other user writes to me while my chat with peer is open
        say(other, me, "打扰一下");
        // A message from someone other than the open chat's peer must not be added to that chat's
        // list.
        assertEquals(0, list(chat).getAdapter().getCount());
        logIn(me);
        // The message from other waits in its own conversation as one unread message.
        assertEquals(1, EMClient.getInstance().chatManager().getAllConversations().get(other).getUnreadMsgCount());
    }

    @Test
    public void aCameraPhotoWithoutStorageOnlyToasts() {
        String peer = loggedInUser();
        loggedInUser();
        MessageChatActivity chat = open(peer).get();
        chat.findViewById(R.id.btn_more).performClick();
        GridView more = (GridView) chat.findViewById(R.id.more);
        // the grid's cells exist only after a layout pass, which the paused looper doesn't promise: tap through its adapter
        assertEquals(2, more.getAdapter().getCount());
        // Index 0 is the camera cell, which must start an image capture for a result.
        more.performItemClick(more.getAdapter().getView(0, null, more), 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries no data, so the screen has no photo to send.
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // no external storage is mounted under the test
        waitUntil(() -> chat.getString(R.string.message_chat_sd_no).equals(ShadowToast.getTextOfLatestToast()));
        // After the toast nothing has been sent, so the list stays empty.
        assertEquals(0, list(chat).getAdapter().getCount());
    }
}
