/*
 * Robolectric tests of the guest's order list, whose four pages (fragment to fragment4) are
 * selected with the tv_pay, tv_cancel and tv_total tabs. states waits until a page's list holds
 * exactly the expected number of data rows, then reads each row's state label. Each call therefore
 * both waits for loading and checks content. The tests cover grouping by state, deleting a
 * finished order by long press, paging through the list footer, and the login prompt when no
 * session is stored.
 */
package com.torvivel.order;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.ui.activity.order.TenantOrderTotalActivity;
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.fragment.order.TenantOrderFragment;
import com.torvivel.ui.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.order.Orders.book;
import static com.torvivel.order.Orders.rows;
import static com.torvivel.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A guest's house orders (TenantOrderTotalActivity, as the Trip and Personal tabs open it). */
@RunWith(RobolectricTestRunner.class)
public class GuestOrdersTest {
    private String landlord;
    private String guest;

    @Before
    public void setUp() {
        startServer();
        landlord = loggedInUser();
        guest = loggedInUser();
    }

    private TenantOrderTotalActivity openOrders() {
        return Robolectric.buildActivity(TenantOrderTotalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TenantOrderTotalActivity.class)).setup().get();
    }

    /** Waits until the page's list shows the count rows and returns their state labels. */
    private static String[] states(TenantOrderFragment page, final int count) {
        final XListView list = page.lv_oreder;
        // The count must match exactly, so a page showing more rows than expected never satisfies
        // the wait.
        waitUntil(() -> list.getAdapter() != null && rows(list).size() == count);
        List<View> rows = rows(list);
        String[] states = new String[rows.size()];
        for (int i = 0; i < states.length; i++) {
            states[i] = text(rows.get(i), R.id.tv_myorder_state);
        }
        return states;
    }

    @Test
    public void houseOrdersShowByStateAndAFinishedOneIsDeletedByLongPress() {
        // Four orders, one for each state: unpaid, paid and upcoming, finished, and cancelled
        // (status 3). The total page shows all four.
        book(guest, landlord, 11, 10, 2, 300);
        Map<String, Object> upcoming = book(guest, landlord, 21, 20, 1, 300);
        Map<String, Object> finished = book(guest, landlord, 21, -5, 2, 300);
        book(guest, landlord, 3, 30, 1, 300);
        TenantOrderTotalActivity orders = openOrders();

        assertEquals("待付款", states((TenantOrderFragment) orders.fragment, 1)[0]);
        orders.findViewById(R.id.tv_pay).performClick();
        String[] paid = states((TenantOrderFragment) orders.fragment2, 2);
        // The paid page lists the finished stay first and the upcoming one second.
        assertEquals("待入住", paid[1]);
        assertEquals("已完成", paid[0]);
        orders.findViewById(R.id.tv_cancel).performClick();
        assertEquals("已取消", states((TenantOrderFragment) orders.fragment3, 1)[0]);
        orders.findViewById(R.id.tv_total).performClick();
        states((TenantOrderFragment) orders.fragment4, 4);

        // long press on the finished stay (the first row of the paid page, after the list's header)
        XListView list = ((TenantOrderFragment) orders.fragment2).lv_oreder;
        // Calls the long-click listener directly with position 1, the first data row after the
        // header, instead of simulating a touch.
        list.getOnItemLongClickListener().onItemLongClick(list, list, 1, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_uncollect).performClick();
        waitUntil(() -> rows(list).size() == 1);
        // Deletion marks the stored order with tenantDeleted rather than removing it. The page
        // reloads and keeps only the upcoming order.
        assertEquals(true, finished.get("tenantDeleted"));
        assertTrue(text(rows(list).get(0), R.id.tv_myorder_num).endsWith((String) upcoming.get("orderNum")));
    }

    @Test
    public void ordersPageTenAtATime() {
        for (int i = 0; i < 12; i++) {
            // Twelve unpaid orders on different days, two more than one page holds.
            book(guest, landlord, 11, 10 + i, 1, 200);
        }
        TenantOrderTotalActivity orders = openOrders();
        TenantOrderFragment unpaid = (TenantOrderFragment) orders.fragment;
        // The first load stops at ten rows.
        states(unpaid, 10);
        // the list's footer loads the next page
        unpaid.lv_oreder.getAdapter().getView(unpaid.lv_oreder.getAdapter().getCount() - 1, null, unpaid.lv_oreder).performClick();
        states(unpaid, 12);
    }

    @Test
    public void aLoggedOutUserIsAskedToLogIn() {
        // Clearing the preferences removes the stored login, so the screen shows rl_islogin with a
        // login button instead of orders.
        TangoApplication.preferences.edit().clear().commit();
        TenantOrderTotalActivity orders = openOrders();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.rl_islogin).getVisibility());
        orders.findViewById(R.id.btn_login).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }
}
