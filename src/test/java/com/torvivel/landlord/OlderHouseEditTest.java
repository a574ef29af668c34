/*
 * Drives the edit hub of a house that is already on sale, using Robolectric against the server
 * that setup starts, and checks what each screen writes to the server's house record. Each test
 * seeds a house and reaches the hub through hub(), which opens the house list and clicks its
 * single row. A typical step opens a screen from the hub, types, confirms, waits for that screen
 * to finish and reads the record with house(id). returnTo is called before the hub is clicked
 * again. Further tests cover a refused save that is retried, the checks that stop a save before
 * sending, the presenter's row routing, and the comment and photo-rule screens.
 */
package com.torvivel.landlord;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TestSupport;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseBasisInfPresenter;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.house.HouseBasisInfoActivity;
import com.torvivel.ui.activity.house.HouseCommentActivity;
import com.torvivel.ui.activity.house.HouseDescActivity;
import com.torvivel.ui.activity.house.HouseImgRuleActivity;
import com.torvivel.ui.activity.house.HouseLiveActivity;
import com.torvivel.ui.activity.house.HouseMainActivity;
import com.torvivel.ui.activity.house.HouseNoticeActivity;
import com.torvivel.ui.activity.house.HousePayAfterActivity;
import com.torvivel.ui.activity.house.HousePriceActivity;
import com.torvivel.ui.activity.house.HouseSellSettingActivity;
import com.torvivel.ui.activity.house.HouseUpdateActivity;
import com.torvivel.ui.fragment.house.HouseMainWholeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import java.util.Map;

import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.landlord.Older.clickRow;
import static com.torvivel.landlord.Older.house;
import static com.torvivel.landlord.Older.next;
import static com.torvivel.landlord.Older.returnTo;
import static com.torvivel.landlord.Older.rows;
import static com.torvivel.landlord.Older.text;
import static com.torvivel.landlord.Older.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The middle generation's edit hub of a listed house (HouseUpdateActivity) and its screens. */
@RunWith(RobolectricTestRunner.class)
public class OlderHouseEditTest {
    /**
     * The description screen accepts this introduction in the first test. The four-character
     * introduction in the fourth test is refused with the length hint.
     */
    private static final String INTRODUCE = "阳光充足，步行五分钟到国贸地铁站，楼下就是商场和超市，出行购物都方便。";

    /**
     * Every test needs the server running and a logged-in user before any screen is built, because
     * the seeded houses and the records the assertions read are kept there.
     */
    @Before
    public void landlord() {
        TestSupport.startServer();
        TestSupport.loggedInUser();
    }

    /** The edit hub of the landlord's only house, opened from the house list. */
    static HouseUpdateActivity hub() {
        // The list is fully set up, but its rows load later. The wait below ends only when the
        // whole-rent tab shows exactly one row, so callers must seed exactly one whole-rent house.
        HouseMainActivity main = Robolectric.buildActivity(HouseMainActivity.class).setup().get();
        ListView whole = OlderHouseListTest.list(main, HouseMainWholeFragment.class);
        waitUntil(() -> rows(whole) == 1);
        clickRow(whole, 0);
        // Clicking row 0 of an on-sale house is expected to start the edit hub from the list. next
        // returns that started activity.
        return next(main, HouseUpdateActivity.class);
    }

    @Test
    public void theHubsScreensSaveThePriceTextsAndSaleOfAListedHouse() {
        // The second argument puts the house in the whole-rent tab: in OlderHouseListTest, two
        // houses seeded with "1" make that tab read 整租(2).
        String id = Older.onSaleHouse("国贸阳光两居室", "1");
        HouseUpdateActivity hub = hub();
        ViewPager photos = (ViewPager) hub.findViewById(R.id.vp_house_update);
        // Five photo pages mean the hub has loaded the house. Opening a screen earlier could start
        // it without the house's data.
        waitUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 5);

        // a saved price comes back to the hub, and the next price screen starts from it
        hub.findViewById(R.id.tv_set_price).performClick();
        HousePriceActivity price = next(hub, HousePriceActivity.class);
        // a second dot is dropped as it is typed
        type(price, R.id.et_normalprice, "35.5.");
        // Typing "35.5." leaves "35.5", so the field rejects a second decimal point as each
        // character arrives rather than when the price is saved.
        assertEquals("35.5", text(price, R.id.et_normalprice));
        type(price, R.id.et_normalprice, "350");
        price.findViewById(R.id.tv_right).performClick();
        waitUntil(price::isFinishing);
        // The seeded price is "300" (see the fourth test), so this shows the save replaced it with
        // the typed "350", stored as a string.
        assertEquals("350", house(id).get("price"));
        // Hands the price screen's result back to the hub. Without this step the hub would not
        // have the new price, and the next price screen would start from the old one.
        returnTo(hub, price);
        hub.findViewById(R.id.tv_set_price).performClick();
        assertEquals("350", text(next(hub, HousePriceActivity.class), R.id.et_normalprice));

        hub.findViewById(R.id.tv_pay_see).performClick();
        HousePayAfterActivity payAfter = next(hub, HousePayAfterActivity.class);
        type(payAfter, R.id.et_housesupplementexplain, "门锁密码入住当天发送");
        payAfter.findViewById(R.id.tv_right).performClick();
        waitUntil(payAfter::isFinishing);
        assertEquals("门锁密码入住当天发送", house(id).get("secretNotice"));
        returnTo(hub, payAfter);

        hub.findViewById(R.id.tv_notice).performClick();
        HouseNoticeActivity notice = next(hub, HouseNoticeActivity.class);
        type(notice, R.id.et_housesupplementnotice, "请勿在室内吸烟");
        notice.findViewById(R.id.tv_right).performClick();
        waitUntil(notice::isFinishing);
        assertEquals("请勿在室内吸烟", house(id).get("notice"));
        returnTo(hub, notice);

        hub.findViewById(R.id.tv_into).performClick();
        HouseLiveActivity live = next(hub, HouseLiveActivity.class);
        live.findViewById(R.id.ib_maxpeople_add).performClick();
        // The count is read from the screen after one press of the add button rather than written
        // into the test, so the assertion holds whatever the starting count is.
        String guests = text(live, R.id.tv_maxpeople);
        live.findViewById(R.id.tv_next).performClick();
        waitUntil(live::isFinishing);
        // Waiting for the screen to finish ensures the save has returned before the record is
        // read.
        assertEquals(guests, house(id).get("maxguest"));
        returnTo(hub, live);

        // the title and introduction, through the basic information's commit
        hub.findViewById(R.id.rl_house_info).performClick();
        HouseBasisInfoActivity basis = next(hub, HouseBasisInfoActivity.class);
        basis.findViewById(R.id.rl_basis_house_desc).performClick();
        HouseDescActivity desc = next(basis, HouseDescActivity.class);
        type(desc, R.id.et_houseTitle, "国贸阳光大两居");
        type(desc, R.id.et_housedescribe, INTRODUCE);
        desc.findViewById(R.id.tv_right).performClick();
        // The description screen gives its result only to the basic-information screen, not to the
        // server. Title and introduction reach the record only through bton_commit below.
        returnTo(basis, desc);
        basis.findViewById(R.id.bton_commit).performClick();
        waitUntil(basis::isFinishing);
        assertEquals("国贸阳光大两居", house(id).get("title"));
        assertEquals(INTRODUCE, house(id).get("introduce"));
        returnTo(hub, basis);

        hub.findViewById(R.id.rl_set_sell).performClick();
        HouseSellSettingActivity sell = next(hub, HouseSellSettingActivity.class);
        sell.findViewById(R.id.iv_down).performClick();
        // Taking the house off sale sets state to "1". online is checked only after that wait,
        // since both change in the same save.
        waitUntil(() -> "1".equals(house(id).get("state")));
        assertEquals(false, house(id).get("online"));
    }

    @Test
    public void aLivingRuleTheServerRefusedIsSentAgainOnTheNextTry() {
        String id = Older.onSaleHouse("国贸阳光两居室", "1");
        HouseUpdateActivity hub = hub();
        hub.findViewById(R.id.tv_into).performClick();
        HouseLiveActivity live = next(hub, HouseLiveActivity.class);
        // as the sex picker's OK leaves it: women only
        ((TextView) live.findViewById(R.id.tv_sex)).setText(live.getResources().getStringArray(R.array.ls_sex)[2]);
        Map<String, Object> house = house(id);
        // Both changes to the houses collection are made while holding the object kept under this
        // system property, the same object each time.
        Object lock = System.getProperties().get("com.torvivel.standin.state");
        synchronized (lock) {
            // Removes the very map that house(id) returned, so adding it back restores the same
            // record with its id and fields.
            StandInServer.collection("houses").remove(house);
        }
        live.findViewById(R.id.tv_next).performClick();
        // With the record gone, the server's not-found message comes back as a toast and the
        // screen stays open for another try.
        waitUntil(() -> "没有找到该房源".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (lock) {
            StandInServer.collection("houses").add(house);
        }
        live.findViewById(R.id.tv_next).performClick();
        waitUntil(live::isFinishing);
        // String.valueOf lets the check pass whether sex is stored as a number or as the text "2";
        // 2 is the index of the sex choice set above.
        assertEquals("2", String.valueOf(house(id).get("sex")));
    }

    @Test
    public void theBasicInformationPresenterOpensTheTitleAndDescriptionScreen() {
        // A plain Activity hosts the presenter. A bare View carrying the row's id and an empty
        // HouseModel are all that doIntent is given, and the test passes when HouseDescActivity is
        // started from it.
        Activity basis = Robolectric.buildActivity(Activity.class).setup().get();
        View row = new View(basis);
        row.setId(R.id.rl_basis_house_desc);
        new HouseBasisInfPresenter(basis).doIntent(row, new HouseModel());
        next(basis, HouseDescActivity.class);
    }

    @Test
    public void aShortIntroductionAndAnEmptyPriceAreRefusedBeforeAnythingIsSent() {
        String id = Older.onSaleHouse("国贸阳光两居室", "1");
        HouseUpdateActivity hub = hub();
        hub.findViewById(R.id.rl_house_info).performClick();
        HouseBasisInfoActivity basis = next(hub, HouseBasisInfoActivity.class);
        basis.findViewById(R.id.rl_basis_house_desc).performClick();
        HouseDescActivity desc = next(basis, HouseDescActivity.class);
        type(desc, R.id.et_housedescribe, "离地铁近");
        desc.findViewById(R.id.tv_right).performClick();
        // Both refusals are checked on the screens staying open and on the toast shown. The
        // description screen is left open while the price screen is opened from the hub.
        assertFalse(desc.isFinishing());
        assertEquals(desc.getString(R.string.house_desc_input_introduce_num_hint), ShadowToast.getTextOfLatestToast());

        hub.findViewById(R.id.tv_set_price).performClick();
        HousePriceActivity price = next(hub, HousePriceActivity.class);
        type(price, R.id.et_normalprice, "");
        price.findViewById(R.id.tv_right).performClick();
        assertFalse(price.isFinishing());
        assertEquals(price.getString(R.string.house_price_normal_hint), ShadowToast.getTextOfLatestToast());
        // The price is still the seeded "300", so the empty price was never sent.
        assertEquals("300", house(id).get("price"));
    }

    @Test
    public void theCommentAndPhotoRuleScreensWorkWithTheExtrasTheyRead() {
        // The comment screen reads only the houseId extra. For house 92001 it is expected to list
        // two comments, the first with the text below.
        HouseCommentActivity comments = Robolectric.buildActivity(HouseCommentActivity.class,
                new Intent().putExtra("houseId", "92001")).setup().get();
        ListView list = (ListView) comments.findViewById(R.id.lv_house_comment);
        waitUntil(() -> rows(list) == 2);
        assertEquals("房间干净，就是晚上有点吵。", text(Older.row(list, 0), R.id.tv_comment_content));

        HouseImgRuleActivity rules = Robolectric.buildActivity(HouseImgRuleActivity.class).setup().get();
        // The photo-rule screen needs no extras and shows five pages.
        assertEquals(5, ((ViewPager) rules.findViewById(R.id.vp_house_img_rule)).getAdapter().getCount());
    }
}
