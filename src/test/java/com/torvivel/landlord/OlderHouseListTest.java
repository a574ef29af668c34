/*
 * Checks the house list screen: each tab's label counts the houses of one rent mode, rows show
 * title and price, and a row opens a different screen depending on the house's state. list() finds
 * a tab's ListView and is also used by OlderHouseEditTest.hub().
 */
package com.torvivel.landlord;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.torvivel.R;
import com.torvivel.TestSupport;
import com.torvivel.entity.HouseModel;
import com.torvivel.ui.activity.house.HouseMainActivity;
import com.torvivel.ui.activity.house.HouseSupplementMainActivity;
import com.torvivel.ui.activity.house.HouseUpdateActivity;
import com.torvivel.ui.fragment.house.HouseMainRoomFragment;
import com.torvivel.ui.fragment.house.HouseMainWholeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.landlord.Older.clickRow;
import static com.torvivel.landlord.Older.next;
import static com.torvivel.landlord.Older.row;
import static com.torvivel.landlord.Older.rows;
import static com.torvivel.landlord.Older.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The middle generation's house list (HouseMainActivity): tabs by rent mode with their counts. */
@RunWith(RobolectricTestRunner.class)
public class OlderHouseListTest {

    /**
     * The houses seeded in each test must belong to the logged-in user, so the server and login
     * come first.
     */
    @Before
    public void landlord() {
        TestSupport.startServer();
        TestSupport.loggedInUser();
    }

    /**
     * Scans the fragments currently attached to the activity for an instance of the tab class and
     * returns the lv_house list from its view. A tab whose fragment is not yet attached ends the
     * test with an AssertionError naming the class.
     */
    static ListView list(HouseMainActivity main, Class<? extends Fragment> tab) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(R.id.lv_house);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    @Test
    public void theTabsCountTheHousesByRentModeAndARowOpensTheScreenForItsState() {
        // Two houses seeded with "1" and one with "2" give the counts below: whole rent 2, single
        // room 1, bed 0.
        String onSale = Older.onSaleHouse("国贸阳光两居室", "1");
        String unfinished = Older.newHouse("1");
        Older.newHouse("2");

        HouseMainActivity main = Robolectric.buildActivity(HouseMainActivity.class).setup().get();
        // The labels change once the counts arrive, so the first check waits; the other two labels
        // are set by then.
        waitUntil(() -> text(main, R.id.tv_whole_rent).equals("整租(2)"));
        assertEquals("单间(1)", text(main, R.id.tv_room_rent));
        assertEquals("床位(0)", text(main, R.id.tv_bed_rent));
        ListView whole = list(main, HouseMainWholeFragment.class);
        waitUntil(() -> rows(whole) == 2);
        // The on-sale house is row 1 and the unfinished one row 0, the order the clicks below rely
        // on.
        assertEquals("国贸阳光两居室", text(row(whole, 1), R.id.tv_title));
        assertEquals("¥300", text(row(whole, 1), R.id.tv_price));

        main.findViewById(R.id.tv_room_rent).performClick();
        // Running the main looper's pending work attaches the room tab's fragment after the click,
        // so list() can find HouseMainRoomFragment.
        shadowOf(Looper.getMainLooper()).idle();
        ListView room = list(main, HouseMainRoomFragment.class);
        waitUntil(() -> rows(room) == 1);

        // on sale: the edit hub; not yet submitted: the publishing hub, with the house's id
        clickRow(whole, 1);
        HouseUpdateActivity update = next(main, HouseUpdateActivity.class);
        // The edit hub gets the whole house as a serialized HouseModel under "houseInfo", while
        // the publishing hub below gets only the id string under "houseId".
        assertEquals(onSale, ((HouseModel) update.getIntent().getSerializableExtra("houseInfo")).getHouseId());
        clickRow(whole, 0);
        HouseSupplementMainActivity hub = next(main, HouseSupplementMainActivity.class);
        assertEquals(unfinished, hub.getIntent().getStringExtra("houseId"));
    }
}
