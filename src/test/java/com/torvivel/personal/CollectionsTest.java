/*
 * Tests the user's collections screen, which lists saved houses and saved travel items on two
 * tabs. Each test writes collection records for the logged-in user straight into StandInServer and
 * opens the screen. It then checks the rows, the paging, the long-press unsave popup and the
 * travel detail a row opens. saved() reads the same collection to see what an unsave removed.
 */
package com.torvivel.personal;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.personal.PersonalMyCollectionActivity;
import com.torvivel.ui.activity.travel.TravelDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.personal.Screens.rows;
import static com.torvivel.personal.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My collections: saved houses and travel items, paging, unsave. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {
    private String uid;

    @Before
    public void setUp() {
        startServer();
        loggedInUser();
        // Read after login, since the saved records are filed under this uid.
        uid = TangoApplication.getUID();
    }

    /** An item saved by the user, as the house and travel details' save rows store it. */
    private Map<String, Object> save(String objId, String type) {
        Map<String, Object> saved = new LinkedHashMap<>();
        // Type "1" is the house tab's type here; the other types saved below all show on the
        // travel tab.
        saved.put("id", StandInServer.nextId());
        saved.put("uid", uid);
        saved.put("objId", objId);
        saved.put("type", type);
        StandInServer.collection("collections").add(saved);
        return saved;
    }

    private Map<String, Object> saved(String objId) {
        for (Map<String, Object> item : StandInServer.collection("collections")) {
            // The first record matching both uid and objId, or null once it has been removed.
            if (uid.equals(item.get("uid")) && objId.equals(item.get("objId"))) {
                return item;
            }
        }
        return null;
    }

    private static PersonalMyCollectionActivity open() {
        return Robolectric.buildActivity(PersonalMyCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalMyCollectionActivity.class)).setup().get();
    }

    private static void unsaveInPopup() {
        // The latest popup the application shows, the one the long press opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_uncollect).performClick();
    }

    @Test
    public void savedHousesAreListedNewestFirstAndUnsavedByALongPress() {
        // Listed newest first, so 92003, saved last, shows at the top.
        save("92001", "1");
        save("92003", "1");
        PersonalMyCollectionActivity collections = open();
        ListView houses = (ListView) collections.findViewById(R.id.list_house_collect);
        List<View> rows = rows(houses, 2);
        assertEquals("外滩江景三居", text(rows.get(0), R.id.house_name));
        assertEquals("国贸阳光两居", text(rows.get(1), R.id.house_name));

        View first = rows.get(0).findViewById(R.id.parent);
        // The row is an unattached adapter view, so its long-click listener is called directly
        // through the shadow instead of by a touch.
        shadowOf(first).getOnLongClickListener().onLongClick(first);
        unsaveInPopup();
        // The toast marks the unsave as done; only then is the record checked in the collection.
        waitUntil(() -> collections.getString(R.string.success_uncollection).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(saved("92003"));
        // One row is left, the house saved first.
        assertEquals("国贸阳光两居", text(rows(houses, 1).get(0), R.id.house_name));

        // saved meanwhile (from a house's details): the house tab shows it when chosen again
        save("92002", "1");
        collections.findViewById(R.id.rl_travel_collect).performClick();
        // Switching to travel and back makes the house tab load again, and the house saved last
        // now heads it.
        collections.findViewById(R.id.rl_house_collect).performClick();
        assertEquals("胡同里的合租小院", text(rows(houses, 2).get(0), R.id.house_name));
    }

    @Test
    public void savedTravelItemsArePagedOpenedAndUnsaved() {
        // Twelve travel items, three each of types 3, 2, 8 and 7. The house saved next must not
        // appear there, so the travel tab holds exactly 12.
        String[][] items = {{"101", "3"}, {"102", "3"}, {"103", "3"}, {"201", "2"}, {"202", "2"}, {"203", "2"},
                {"301", "8"}, {"302", "8"}, {"303", "8"}, {"401", "7"}, {"402", "7"}, {"403", "7"}};
        for (String[] item : items) {
            save(item[0], item[1]);
        }
        save("92004", "1");
        PersonalMyCollectionActivity collections = open();
        collections.findViewById(R.id.rl_travel_collect).performClick();
        ListView travel = (ListView) collections.findViewById(R.id.list_travel_collect);
        // The first page shows 10 newest first, so row 0 is item 403.
        List<View> rows = rows(travel, 10);
        assertEquals("浅草寺一角", text(rows.get(0), R.id.tv_travelimpression_title));
        // the footer loads the next page
        travel.getAdapter().getView(travel.getAdapter().getCount() - 1, null, travel).performClick();
        rows = rows(travel, 12);
        // Row 11 is the oldest save, item 101, whose row layout uses the theme-route title.
        assertEquals("丽江古城三日游", text(rows.get(11), R.id.tv_themeroute_title));

        // Position 12 is row 11 plus the one header.
        travel.performItemClick(rows.get(11), 12, 0);
        Intent details = shadowOf(collections).getNextStartedActivity();
        assertEquals(TravelDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("Id"));
        // from is 1 when the collections screen opens the details.
        assertEquals(1, details.getIntExtra("from", 0));

        // A long press on row 0, at position 1, unsaves item 403; the list drops to 11 before the
        // collection is checked.
        travel.getOnItemLongClickListener().onItemLongClick(travel, rows.get(0), 1, 0);
        unsaveInPopup();
        rows(travel, 11);
        waitUntil(() -> saved("403") == null);
        assertTrue(saved("402") != null);
    }
}
