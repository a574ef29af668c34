/*
 * Tests the coupon screen and the frequent-guest screens against data kept in StandInServer for
 * the logged-in user. The coupon test changes the user's coupons so that one is unused, one used
 * and one expired. It then reads each tab's counter and list and rebuilds the screen. The guest
 * tests drive the add screen with fill, check the stored customer record, list it and delete it
 * through the same add screen. The last test chooses a guest in the CHECK_USED mode, where the
 * choice comes back as the activity's result.
 */
package com.torvivel.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.personal.PersonalCouponActivity;
import com.torvivel.ui.activity.personal.PersonalStayPeopleActivity;
import com.torvivel.ui.activity.personal.PersonalStayPeopleAddActivity;
import com.torvivel.ui.fragment.personal.CouponBeenusedFragment;
import com.torvivel.ui.fragment.personal.CouponExpirdFragment;
import com.torvivel.ui.fragment.personal.CouponUnusedFragment;
import com.torvivel.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.personal.Screens.clickInDialog;
import static com.torvivel.personal.Screens.next;
import static com.torvivel.personal.Screens.resume;
import static com.torvivel.personal.Screens.rows;
import static com.torvivel.personal.Screens.text;
import static com.torvivel.personal.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My coupons, and the frequent guests: list, add, delete, choose for a booking. */
@RunWith(RobolectricTestRunner.class)
public class CouponsAndGuestsTest {
    private String uid;

    @Before
    public void setUp() {
        startServer();
        loggedInUser();
        uid = TangoApplication.getUID();
    }

    private static ListView list(Activity screen, Class<?> page, int id) {
        // The first fragment of page's class decides; an AssertionError names the class when none
        // is attached.
        for (Fragment fragment : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    @Test
    public void couponsAreListedByStateWithTheirCounts() {
        // the three coupons given at sign-up: one has been used by an order, one has run out
        List<Map<String, Object>> mine = new ArrayList<>();
        // Only this user's coupons, in collection order; the indexes 0, 1 and 2 below rely on that
        // order.
        for (Map<String, Object> coupon : StandInServer.collection("userCoupons")) {
            if (uid.equals(coupon.get("uid"))) {
                mine.add(coupon);
            }
        }
        assertEquals(3, mine.size());
        // getStatus "1" moves coupon 1 to the used tab.
        mine.get(1).put("getStatus", "1");
        // An end time one day (86400000 ms) in the past moves coupon 2 to the expired tab, and
        // coupon 0 stays unused.
        mine.get(2).put("endTime", String.valueOf(System.currentTimeMillis() - 86400000L));

        ActivityController<PersonalCouponActivity> screen = Robolectric.buildActivity(PersonalCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalCouponActivity.class)).setup();
        PersonalCouponActivity coupons = screen.get();
        // The wait is on the expired counter; the other two counters are then read directly, each
        // expected at (1).
        waitUntil(() -> "(1)".equals(text(coupons, R.id.tv_mycoupon_expired_num)));
        assertEquals("(1)", text(coupons, R.id.tv_mycoupon_unused_num));
        assertEquals("(1)", text(coupons, R.id.tv_mycoupon_beanUsed_num));

        View unused = rows(list(coupons, CouponUnusedFragment.class, R.id.listview_fragment_coupon), 1).get(0);
        assertEquals(mine.get(0).get("name"), text(unused, R.id.tv_coupon_type));
        assertEquals(mine.get(0).get("price"), text(unused, R.id.tv_coupon_money));
        // The iv_coupon mark is hidden on an unused coupon and shown on a used one.
        assertEquals(View.GONE, unused.findViewById(R.id.iv_coupon).getVisibility());
        View used = rows(list(coupons, CouponBeenusedFragment.class, R.id.listview_fragment_coupon), 1).get(0);
        assertEquals(mine.get(1).get("name"), text(used, R.id.tv_coupon_type));
        assertEquals(View.VISIBLE, used.findViewById(R.id.iv_coupon).getVisibility());
        View expired = rows(list(coupons, CouponExpirdFragment.class, R.id.listview_fragment_coupon), 1).get(0);
        assertEquals(mine.get(2).get("name"), text(expired, R.id.tv_coupon_type));

        // turned: the screen is built again around the tabs its fragment manager keeps
        PersonalCouponActivity turned = screen.recreate().get();
        // The counters must load again in the rebuilt screen.
        waitUntil(() -> "(1)".equals(text(turned, R.id.tv_mycoupon_expired_num)));
    }

    /** Fills the add screen: name, sex, the birthday the wheels offer first, an ID card number. */
    private static void fill(PersonalStayPeopleAddActivity add, String name, String idNumber) {
        type(add, R.id.edit_name, name);
        add.findViewById(R.id.lin_sex).performClick();
        // The sex row opens a dialog where the add_girl choice is picked; the stored record later
        // holds guestSex 1.
        clickInDialog(add.getString(R.string.add_girl));
        add.findViewById(R.id.lin_birth).performClick();
        // The birthday row opens a wheel popup. Confirming without turning it keeps the first date
        // offered, which the test later reads as 2017年01月01日.
        PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        wheels.getContentView().findViewById(R.id.btn_reg_confirm).performClick();
        type(add, R.id.edit_idsnum, idNumber);
    }

    @Test
    public void guestsAreAddedListedAndDeleted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalStayPeopleActivity.class);
        // With CHECK_USED 0 the list is only for managing guests, so its save button is hidden.
        intent.putExtra("CHECK_USED", 0);
        PersonalStayPeopleActivity guests = Robolectric.buildActivity(PersonalStayPeopleActivity.class, intent).setup().get();
        assertEquals(View.GONE, guests.findViewById(R.id.btn_save).getVisibility());
        // The list starts with no guests.
        rows((ListView) guests.findViewById(R.id.list_used_stay), 0);

        guests.findViewById(R.id.AddPeople).performClick();
        PersonalStayPeopleAddActivity add = next(guests, PersonalStayPeopleAddActivity.class);
        fill(add, "张三", "12345");
        add.findViewById(R.id.btn_save).performClick();
        // A five-digit number is refused with add_id_no, and so is the 19-character one below;
        // only the 18-character number is accepted.
        assertEquals(add.getString(R.string.add_id_no), ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion needs a new toast rather than passing on the identical one
        // already shown.
        ShadowToast.reset();
        type(add, R.id.edit_idsnum, "11010519491231002X9");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals(add.getString(R.string.add_id_no), ShadowToast.getTextOfLatestToast());
        type(add, R.id.edit_idsnum, "11010519491231002X");
        add.findViewById(R.id.btn_save).performClick();
        waitUntil(add::isFinishing);
        assertEquals(add.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // The customer record under this uid holds the chosen sex, card type 0, and the birthday
        // as a string of its milliseconds.
        Map<String, Object> stored = StandInServer.find("customers", "uid", uid);
        assertEquals("张三", stored.get("guestName"));
        assertEquals(1, stored.get("guestSex"));
        assertEquals(0, stored.get("guestCardType"));
        assertEquals(String.valueOf(DateUtils.getLongFormCnYMD("2017年01月01日")), stored.get("guestBirthday"));

        // Resuming the list screen makes it read the guests again, now one.
        resume(guests);
        View row = rows((ListView) guests.findViewById(R.id.list_used_stay), 1).get(0);
        assertEquals("张三", text(row, R.id.tv_person_name));
        // The id line is the add_id_id label followed by the number.
        assertEquals(guests.getString(R.string.add_id_id) + "11010519491231002X", text(row, R.id.tv_person_id));

        // a row opens the guest to delete
        row.findViewById(R.id.parent).performClick();
        // The same add screen opens with the guest's fields filled in; its save button now
        // deletes, after the personal_affirm confirmation.
        PersonalStayPeopleAddActivity delete = next(guests, PersonalStayPeopleAddActivity.class);
        assertEquals("张三", text(delete, R.id.edit_name));
        assertEquals("2017年01月01日", text(delete, R.id.edit_birth));
        delete.findViewById(R.id.btn_save).performClick();
        clickInDialog(delete.getString(R.string.personal_affirm));
        waitUntil(delete::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // No customer record is left for the uid.
        assertNull(StandInServer.find("customers", "uid", uid));
    }

    @Test
    public void guestsAreChosenForABooking() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), PersonalStayPeopleAddActivity.class);
        // The add screen is started on its own with this extra rather than from the list.
        add.putExtra("USED_STAY_DEL_OK", 0);
        PersonalStayPeopleAddActivity adding = Robolectric.buildActivity(PersonalStayPeopleAddActivity.class, add).setup().get();
        // An 18-character number, so the save goes through.
        fill(adding, "李四", "110105194912310021");
        adding.findViewById(R.id.btn_save).performClick();
        waitUntil(adding::isFinishing);

        // as the booking screen opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalStayPeopleActivity.class);
        // CHECK_USED 1 with an empty checklist: the booking mode, with nothing chosen yet.
        intent.putExtra("CHECK_USED", 1);
        intent.putExtra("checklist", new ArrayList<PersonalListBean>());
        PersonalStayPeopleActivity guests = Robolectric.buildActivity(PersonalStayPeopleActivity.class, intent).setup().get();
        View row = rows((ListView) guests.findViewById(R.id.list_used_stay), 1).get(0);
        // Tapping the row marks the guest, and the save button returns the choice.
        row.findViewById(R.id.parent).performClick();
        guests.findViewById(R.id.btn_save).performClick();
        ShadowActivity screen = shadowOf(guests);
        // The chosen guests come back under CHECK_LIST as a serializable list with RESULT_OK; the
        // cast below is unchecked.
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        List<PersonalListBean> chosen = (List<PersonalListBean>) screen.getResultIntent().getSerializableExtra(PersonalStayPeopleActivity.CHECK_LIST);
        assertEquals(1, chosen.size());
        assertEquals("李四", chosen.get(0).getGuestName());
        // The bean's id is the id of the customer record made above.
        assertEquals(StandInServer.find("customers", "uid", uid).get("id"), chosen.get(0).getId());
    }
}
