/*
 * Tests of a landlord's supplement screens for one house. Before each test the server is started,
 * a user is logged in, a new house is created and its hub is opened; afterwards all of that user's
 * houses are deleted. A test goes from a hub row to its screen with Houses.next, fills fields with
 * the Houses helpers, saves with tv_right and reads the stored house through Houses.house. Rules
 * the input must keep are checked through the toast each refusal shows. Popup pickers are driven
 * by position, and a confirmed picker writes its text back to the screen that opened it.
 */
package com.torvivel.landlord;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.TestSupport;
import com.torvivel.db.utils.HouseFacilitiesUtils;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.house.HouseSupplementCommentActivity;
import com.torvivel.ui.activity.house.HouseSupplementAddBedActivity;
import com.torvivel.ui.activity.house.HouseSupplementBedListActivity;
import com.torvivel.ui.activity.house.HouseSupplementDescActivity;
import com.torvivel.ui.activity.house.HouseSupplementDescDetailActivity;
import com.torvivel.ui.activity.house.HouseSupplementFacilityActivity;
import com.torvivel.ui.activity.house.HouseSupplementInfoActivity;
import com.torvivel.ui.activity.house.HouseSupplementMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.landlord.Houses.clickRow;
import static com.torvivel.landlord.Houses.next;
import static com.torvivel.landlord.Houses.nextController;
import static com.torvivel.landlord.Houses.pick;
import static com.torvivel.landlord.Houses.popup;
import static com.torvivel.landlord.Houses.returnTo;
import static com.torvivel.landlord.Houses.rows;
import static com.torvivel.landlord.Houses.text;
import static com.torvivel.landlord.Houses.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A house's texts, facilities, rooms and beds, each from its row of the supplement hub. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailsTest {
    private String houseId;
    private HouseSupplementMainActivity hub;

    @Before
    public void aNewHouse() {
        TestSupport.startServer();
        TestSupport.loggedInUser();
        houseId = Houses.newHouse();
        hub = HousePublishTest.hub(houseId);
    }

    @After
    public void deleteMyHouses() {
        Houses.deleteMyHouses();
    }

    @Test
    public void titleAndTrafficTexts() {
        hub.findViewById(R.id.rl_house_desc).performClick();
        HouseSupplementDescActivity desc = next(hub, HouseSupplementDescActivity.class);
        // Before any title is saved, the description screen shows its "not filled" status.
        assertEquals(desc.getString(R.string.house_desc_no), text(desc, R.id.tv_house_title_status));
        desc.findViewById(R.id.rl_house_title).performClick();
        HouseSupplementDescDetailActivity title = next(desc, HouseSupplementDescDetailActivity.class);
        type(title, R.id.et_house_desc, "湖边木屋");
        title.findViewById(R.id.tv_right).performClick();
        // "湖边木屋" has four characters, and a title must have at least five, so the save is refused.
        assertEquals("房源标题不能少于5个字", ShadowToast.getTextOfLatestToast());
        type(title, R.id.et_house_desc, "湖边的小木屋");
        // The counter shows the typed length: six characters.
        assertEquals("6", text(title, R.id.tv_house_desc_num));
        title.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> title.isFinishing());
        // Hands the finished title screen back to the description screen, which then shows the
        // title as filled.
        returnTo(desc, title);
        assertEquals(desc.getString(R.string.house_desc_finish), text(desc, R.id.tv_house_title_status));

        desc.findViewById(R.id.rl_house_traffic).performClick();
        HouseSupplementDescDetailActivity traffic = next(desc, HouseSupplementDescDetailActivity.class);
        type(traffic, R.id.et_house_desc, "地铁2号线步行5分钟");
        traffic.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> traffic.isFinishing());
        Map<String, Object> house = Houses.house(houseId);
        assertEquals("湖边的小木屋", house.get("title"));
        // Both texts reached the stored house under title and trafficIntro.
        assertEquals("地铁2号线步行5分钟", house.get("trafficIntro"));
    }

    @Test
    public void facilitiesFromTheDictionary() {
        // the landlord's house tab brings the dictionaries into the local tables
        HousePublishTest.houseTab();
        // The facility screen reads its list from the local table, which stays empty until the
        // house tab has loaded the six dictionary entries.
        waitUntil(() -> new HouseFacilitiesUtils(TangoApplication.getContext()).getHouseFacilitiesList().size() == 6);
        hub.findViewById(R.id.rl_house_facilities).performClick();
        HouseSupplementFacilityActivity facilities = next(hub, HouseSupplementFacilityActivity.class);
        ListView list = (ListView) facilities.findViewById(R.id.lv_house_facility);
        assertEquals(6, rows(list));
        facilities.findViewById(R.id.tv_right).performClick();
        // Saving with nothing selected is refused with a toast.
        assertEquals("请选择配套设施", ShadowToast.getTextOfLatestToast());
        clickRow(list, 1);
        clickRow(list, 3);
        facilities.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> facilities.isFinishing());
        Map<String, Object> house = Houses.house(houseId);
        // The stored values are dictionary ids (1 and 11), not the row positions 1 and 3 that were
        // tapped.
        assertEquals(Arrays.asList(1, 11), house.get("houseInsides"));
        assertEquals("空调", ((List<Map<String, Object>>) house.get("houseInsideList")).get(1).get("facilitiesInName"));
    }

    @Test
    public void roomsGuestsAndBeds() {
        hub.findViewById(R.id.rl_house_info).performClick();
        HouseSupplementInfoActivity info = next(hub, HouseSupplementInfoActivity.class);
        info.findViewById(R.id.et_house_size).performClick();
        ((TextView) popup().findViewById(R.id.et_house_size)).setText("45");
        popup().findViewById(R.id.tv_ok).performClick();
        info.findViewById(R.id.rl_house_type).performClick();
        // Position 1 means two rooms on the room picker but one bathroom on the bath picker, as
        // the text checked below shows.
        pick(popup().findViewById(R.id.pv_shi), 1);
        pick(popup().findViewById(R.id.pv_wei), 1);
        popup().findViewById(R.id.bt_ok).performClick();
        info.findViewById(R.id.rl_house_people).performClick();
        // Position 2 on the guest picker gives three guests.
        pick(popup().findViewById(R.id.pv_list), 2);
        popup().findViewById(R.id.bt_ok).performClick();
        info.findViewById(R.id.rl_house_max_people).performClick();
        // Confirming without picking keeps the default maximum of one guest. The same goes for the
        // stock count below, stored as "1".
        popup().findViewById(R.id.bt_ok).performClick();
        info.findViewById(R.id.rl_house_type_num).performClick();
        popup().findViewById(R.id.bt_ok).performClick();
        assertEquals("45㎡", text(info, R.id.et_house_size));
        assertEquals("2室0厅1卫0厨0阳台", text(info, R.id.tv_house_type));
        assertEquals("3人", text(info, R.id.tv_house_people));
        // three guests, at most one: the server refuses
        info.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> "可住人数不能多于最多可住人数".equals(ShadowToast.getTextOfLatestToast()));
        info.findViewById(R.id.rl_house_max_people).performClick();
        // Position 3 gives a maximum of four, which satisfies the server's rule that guests may
        // not exceed the maximum.
        pick(popup().findViewById(R.id.pv_list), 3);
        popup().findViewById(R.id.bt_ok).performClick();

        // the beds: one added, changed, then deleted
        info.findViewById(R.id.rl_house_bed_type).performClick();
        // The controller is kept so the bed list can be paused and resumed later, the way
        // returning to it would refresh it.
        ActivityController<HouseSupplementBedListActivity> bedsScreen = nextController(info, HouseSupplementBedListActivity.class);
        HouseSupplementBedListActivity beds = bedsScreen.get();
        ListView list = (ListView) beds.findViewById(R.id.ls_bed);
        // The add button shows when the house has no beds, so its appearance marks the first load
        // as done.
        waitUntil(() -> beds.findViewById(R.id.bton_add_bed).getVisibility() == View.VISIBLE);
        beds.findViewById(R.id.tv_right).performClick();
        HouseSupplementAddBedActivity add = next(beds, HouseSupplementAddBedActivity.class);
        add.findViewById(R.id.tv_right).performClick();
        // Saving a bed before a bed type is chosen is refused with a toast.
        assertEquals("请选择床型", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.rl_bed_type).performClick();
        pick(popup().findViewById(R.id.pv_list), 2);
        popup().findViewById(R.id.bt_ok).performClick();
        type(add, R.id.et_bed_long, "2");
        type(add, R.id.et_bed_width, "1.8");
        type(add, R.id.et_bed_num, "1");
        add.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> add.isFinishing());
        // Pausing and resuming the list screen refreshes it, so the new bed appears as a row.
        bedsScreen.pause().resume();
        waitUntil(() -> rows(list) == 1);
        assertEquals("大床", text(Houses.row(list, 0), R.id.tv_bed_type));
        // Width comes before length, each in metres: 1.8 and 2.
        assertEquals("宽1.8m 长2m", text(Houses.row(list, 0), R.id.tv_bed_w_h));

        clickRow(list, 1);
        HouseSupplementAddBedActivity edit = next(beds, HouseSupplementAddBedActivity.class);
        type(edit, R.id.et_bed_num, "2");
        edit.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> edit.isFinishing());
        bedsScreen.pause().resume();
        waitUntil(() -> rows(list) == 1 && text(Houses.row(list, 0), R.id.tv_bed_num).equals("2张"));
        // Changing the bed count to 2 is stored as bedcount "2".
        assertEquals("2", Houses.house(houseId).get("bedcount"));

        // a new bed left with nothing typed closes without asking
        beds.findViewById(R.id.tv_right).performClick();
        HouseSupplementAddBedActivity empty = next(beds, HouseSupplementAddBedActivity.class);
        empty.onBackPressed();
        // A new bed with nothing entered closes on back without a confirmation dialog.
        assertTrue(empty.isFinishing());

        Houses.row(list, 0).findViewById(R.id.tv_delete).performClick();
        // Deleting the only bed brings the add button back, and the stored list of beds is empty.
        waitUntil(() -> beds.findViewById(R.id.bton_add_bed).getVisibility() == View.VISIBLE);
        assertEquals(0, ((List<?>) Houses.house(houseId).get("houseBeds")).size());

        info.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> info.isFinishing());
        Map<String, Object> house = Houses.house(houseId);
        // All the values picked above are stored as strings.
        assertEquals("45", house.get("roomsize"));
        assertEquals("2", house.get("roomnum"));
        assertEquals("1", house.get("bathnum"));
        assertEquals("3", house.get("minguest"));
        assertEquals("4", house.get("maxguest"));
        assertEquals("1", house.get("totalStock"));
    }

    @Test
    public void guestsCommentsOnMyHouses() {
        // Giving the house a title first lets the comment row show it after its house label.
        Houses.call("/house/house/updateHouse", "house_id", houseId, "data", "{\"houseResourceInfo\":{\"title\":\"湖边的小木屋\"}}");
        Map<String, Object> comment = new HashMap<>();
        comment.put("id", StandInServer.nextId());
        comment.put("house_id", houseId);
        // The comment comes from another user's uid and is attached to this house through
        // house_id.
        comment.put("uid", "900");
        comment.put("content", "推窗就是湖，早上很安静。");
        comment.put("level", "5");
        comment.put("createTime", System.currentTimeMillis());
        comment.put("nickname", "小周");
        comment.put("avatar", "");
        StandInServer.collection("comments").add(comment);

        MainActivity main = HousePublishTest.houseTab();
        main.findViewById(R.id.rb_landlord).performClick();
        // Idling completes the switch to the landlord tab before its comment entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.re_comment).performClick();
        HouseSupplementCommentActivity comments = next(main, HouseSupplementCommentActivity.class);
        ListView list = (ListView) comments.findViewById(R.id.lv_comment);
        waitUntil(() -> rows(list) == 1);
        assertEquals("小周", text(Houses.row(list, 0), R.id.tv_comment_name));
        assertEquals("房源:湖边的小木屋", text(Houses.row(list, 0), R.id.tv_house_title));
        assertEquals("推窗就是湖，早上很安静。", text(Houses.row(list, 0), R.id.tv_comment_content));
    }
}
