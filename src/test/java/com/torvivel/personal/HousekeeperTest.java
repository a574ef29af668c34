/*
 * Drives the housekeeper screens under Robolectric against StandInServer, with a user that setUp
 * signs in. One test goes from the Personal tab's popup to HouseKeepingActivity and follows its
 * rows. The other test fills in HouseKeepingRealActivity and checks the record the server stored.
 * It then reopens the form and checks that the stored application is shown read-only.
 */
package com.torvivel.personal;

import android.content.Intent;
import android.widget.PopupWindow;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.HouseKeepingRealActivity;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.personal.HouseKeepingActivity;
import com.torvivel.ui.activity.personal.PersonalDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.personal.Screens.find;
import static com.torvivel.personal.Screens.next;
import static com.torvivel.personal.Screens.text;
import static com.torvivel.personal.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My housekeeper: the page the Personal tab's popup opens, and the older application form. */
@RunWith(RobolectricTestRunner.class)
public class HousekeeperTest {
    /**
     * Mobile number of the user that loggedInUser signs in; the nickname checks use its tail.
     */
    private String mobile;

    @Before
    public void setUp() {
        // The server has to be running before loggedInUser, because the sign-in goes through it.
        startServer();
        mobile = loggedInUser();
    }

    @Test
    public void thePopupOpensMyHousekeeperWithTheUserAndItsRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_personal).performClick();
        // Idling the main looper lets the tab switch finish, so the handover row is laid out and
        // handles the click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_tenant_handover).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_mine_housekepping).performClick();
        HouseKeepingActivity housekeeper = next(main, HouseKeepingActivity.class);
        // The default nickname is the prefix plus the mobile from index 7 on; for an 11-digit
        // number ending in 1234 that tail is 1234.
        assertEquals("用户" + mobile.substring(7), text(housekeeper, R.id.tv_nickName));

        housekeeper.findViewById(R.id.re_check_progress).performClick();
        // The progress row opens a dialog, and the check searches the dialog's decor view for the
        // progress string rather than looking up a view id.
        assertTrue(find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                housekeeper.getString(R.string.my_check_progress)) != null);
        housekeeper.findViewById(R.id.iv_face).performClick();
        assertEquals(PersonalDataActivity.class.getName(), shadowOf(housekeeper).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each call builds a fresh activity, so the second open in the stored test reads its state
     * back from the server, not from the first form.
     */
    private static HouseKeepingRealActivity openApplication() {
        return Robolectric.buildActivity(HouseKeepingRealActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseKeepingRealActivity.class)).setup().get();
    }

    @Test
    public void theApplicationIsStoredAndThenShownAsUnderReview() {
        HouseKeepingRealActivity form = openApplication();
        // Waiting for the name field's hint shows the form has finished loading before the empty
        // submit, so the toast check does not race the screen's setup.
        waitUntil(() -> "请输入你的真实姓名".equals(((android.widget.TextView) form.findViewById(R.id.et_houseKeeping_name)).getHint()));
        // With every field blank the submit is refused with a toast.
        form.findViewById(R.id.bt_houseKeeping).performClick();
        assertEquals("请完善申请信息", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_houseKeeping_name, "赵六");
        type(form, R.id.et_houseKeeping_age, "35");
        // An 18-character ID number ending in X, with the signed-in mobile as the phone.
        type(form, R.id.et_houseKeeping_id, "11010519491231002X");
        type(form, R.id.et_houseKeeping_phone, mobile);
        type(form, R.id.et_houseKeeping_address, "丽江");
        form.findViewById(R.id.bt_houseKeeping).performClick();
        // The form closes itself after a successful save; isFinishing is the sign that the request
        // came back.
        waitUntil(form::isFinishing);
        // The record is looked up by the signed-in uid; the name and address end up in username
        // and ascription.
        Map<String, Object> stored = StandInServer.find("housekeepers", "uid", TangoApplication.getUID());
        assertEquals("赵六", stored.get("username"));
        assertEquals("丽江", stored.get("ascription"));

        HouseKeepingRealActivity again = openApplication();
        // The reopened form shows the stored application: the button carries the under-review
        // label and the name field is disabled.
        waitUntil(() -> "审核中".equals(text(again, R.id.bt_houseKeeping)));
        assertEquals("赵六", text(again, R.id.et_houseKeeping_name));
        assertEquals(mobile, text(again, R.id.et_houseKeeping_phone));
        assertFalse(again.findViewById(R.id.et_houseKeeping_name).isEnabled());
    }
}
