/*
 * Robolectric tests for the landlord's income pages, payout-account binding and withdrawal. All
 * run against three orders booked in setUp, and the figures checked throughout follow from them:
 * 600 earned, 300 still expected, and nothing for the unpaid order. started drains the activities
 * a screen has launched until one of the wanted class appears. It polls, so screens that navigate
 * only after a server answer are also caught. hub and reload wait for the money hub's figures, and
 * addAccount fills the add-account form using the SMS code the server issued.
 */
package com.torvivel.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.order.LandlordActivity;
import com.torvivel.ui.activity.order.LandlordAddAccountActivity;
import com.torvivel.ui.activity.order.LandlordCapitalActivity;
import com.torvivel.ui.activity.order.LandlordCashActivity;
import com.torvivel.ui.activity.order.LandlordCashWayActivity;
import com.torvivel.ui.activity.order.LandlordIncomeDetailsActivity;
import com.torvivel.ui.activity.personal.UpdataLandlorInfoActivity;
import com.torvivel.ui.fragment.LandlordFragment;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.newMobile;
import static com.torvivel.TestSupport.smsCode;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.order.Orders.book;
import static com.torvivel.order.Orders.click;
import static com.torvivel.order.Orders.rows;
import static com.torvivel.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The landlord's "mine" tab (LandlordFragment) and money hub (order/LandlordActivity): income, payout account, withdraw, records. */
@RunWith(RobolectricTestRunner.class)
public class LandlordMoneyTest {
    private String guest;
    private String landlord;
    private String uid;

    @Before
    public void setUp() {
        startServer();
        guest = loggedInUser();
        landlord = loggedInUser();
        // The landlord's uid keys the server rows for accounts and withdrawals that the tests look
        // up.
        uid = (String) StandInServer.find("users", "mobile", landlord).get("uid");
        // a finished stay (600 earned), a paid stay still to come (300 expected), an order not paid yet
        book(guest, landlord, 21, -6, 2, 300);
        book(guest, landlord, 21, 10, 1, 300);
        book(guest, landlord, 11, 20, 1, 300);
    }

    /** Pops the activities started from the activity until one of the class, waiting for answers that start one. */
    private static Intent started(Activity from, Class<?> type) {
        // Convenience overload that matches on the class's name.
        return started(from, type.getName());
    }

    private static Intent started(Activity from, String type) {
        // A one-element array lets the lambda store its result. Intents of other classes are
        // popped and discarded, so later calls cannot see them.
        final Intent[] found = {null};
        waitUntil(() -> {
            Intent intent;
            // The null check stops draining once the wanted intent is taken, leaving any later
            // intents queued for the next call.
            while (found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (type.equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String shown(Activity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    /** The money hub, order/LandlordActivity. */
    private static ActivityController<LandlordActivity> hub(Intent intent) {
        ActivityController<LandlordActivity> hub = Robolectric.buildActivity(LandlordActivity.class, intent).setup();
        // Both "0" and an empty text count as not loaded yet. The wait ends only because the
        // landlord booked in setUp has earnings.
        waitUntil(() -> !"0".equals(shown(hub.get(), R.id.tv_landlord_totalmoney)) && !shown(hub.get(), R.id.tv_landlord_totalmoney).isEmpty());
        return hub;
    }

    /** Back on the hub: it asks the server again; waits for the answer. */
    private static void reload(ActivityController<LandlordActivity> hub) {
        ((TextView) hub.get().findViewById(R.id.tv_landlord_money)).setText("");
        // The balance was blanked just before, so the wait below can tell the fresh answer from
        // the old text. The pause and resume trigger the reload.
        hub.pause().resume();
        waitUntil(() -> !shown(hub.get(), R.id.tv_landlord_money).isEmpty());
    }

    /** Binds an Alipay account on the add-account screen as the hub opens it, with the SMS code the server sent. */
    private static void addAccount(Intent intent, String account, String mobile, boolean rightCode) {
        LandlordAddAccountActivity add = Robolectric.buildActivity(LandlordAddAccountActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_input_account)).setText(account);
        ((EditText) add.findViewById(R.id.et_input_real_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_input_phone)).setText(mobile);
        add.findViewById(R.id.tv_send_code).performClick();
        // The code request writes a row keyed by mobile. The test waits for it, then reads the
        // code back.
        waitUntil(() -> StandInServer.find("codes", "mobile", mobile) != null);
        String code = smsCode(mobile);
        ((EditText) add.findViewById(R.id.et_input_real_code)).setText(rightCode ? code : "000000".equals(code) ? "111111" : "000000");
        // The typed code is either the real one or a value that surely differs: 111111 if the real
        // code is 000000, otherwise 000000. tv_right submits the form.
        add.findViewById(R.id.tv_right).performClick();
        // A right code closes the screen, and a wrong one leaves it open with an error toast.
        if (rightCode) {
            waitUntil(add::isFinishing);
        } else {
            waitUntil(() -> ShadowToast.showedToast("验证码错误"));
        }
    }

    @Test
    public void theVoiceLabelOfTheAddAccountScreenAsksForACodeByCall() {
        String mobile = newMobile();
        LandlordAddAccountActivity add = Robolectric.buildActivity(LandlordAddAccountActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_input_phone)).setText(mobile);
        add.findViewById(R.id.tv_add_voice_send).performClick();
        waitUntil(() -> ShadowToast.showedToast(add.getString(R.string.send_code_voice)));
        // A voice request stores a code row with type "voice" for that number.
        assertEquals("voice", StandInServer.find("codes", "mobile", mobile).get("type"));
    }

    @Test
    public void theMinePageShowsIncomeAndAsksANewLandlordToCompleteTheProfile() {
        // The identity preference is stored before MainActivity is built, so the activity starts
        // with it already set.
        SharedPreferencesUtil.saveInt(RuntimeEnvironment.getApplication(), "identity", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_landlord).performClick();
        // Runs the tasks queued on the main looper so the tab switch finishes before polling for
        // figures.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitUntil(() -> "600".equals(shown(main, R.id.tv_landlord_totalmoney)));
        assertEquals("300", shown(main, R.id.tv_landlord_noenter));

        // no avatar and no payout account yet: the profile-completion screen opens with what is there
        Intent complete = started(main, UpdataLandlorInfoActivity.class);
        assertEquals(StandInServer.find("users", "uid", uid).get("nickname"), complete.getStringExtra("nickname"));
        assertEquals("", complete.getStringExtra("defaultPayAccount"));
        // The default of true means a missing extra would fail this assertion.
        assertFalse(complete.getBooleanExtra("hasHousePublished", true));

        View page = null;
        // Picks the view of the attached LandlordFragment. If none is found, page stays null and
        // the click fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LandlordFragment) {
                page = fragment.getView();
            }
        }
        page.findViewById(R.id.re_income_detail).performClick();
        started(main, LandlordIncomeDetailsActivity.class);
        page.findViewById(R.id.bt_landlord_deposit).performClick();
        started(main, LandlordActivity.class);
    }

    @Test
    public void aLandlordBindsAnAlipayAccountWithdrawsAndSeesTheRecordAndTheIncomePerStay() {
        ActivityController<LandlordActivity> hub = hub(new Intent(RuntimeEnvironment.getApplication(), LandlordActivity.class));
        // hub has already waited for the figures, so these can be asserted at once: the 600 earned
        // is available, and 300 is not yet credited.
        assertEquals("600", shown(hub.get(), R.id.tv_landlord_money));
        assertEquals("300", shown(hub.get(), R.id.tv_landlord_noenter));

        // no account yet: withdrawing first binds one
        hub.get().findViewById(R.id.bt_landlord_deposit).performClick();
        // With no account, the deposit button leads to the add-account screen. After binding and a
        // reload, the same button opens the cash screen instead.
        Intent intent = started(hub.get(), LandlordAddAccountActivity.class);
        addAccount(intent, "lisi@alipay.example", newMobile(), true);
        reload(hub);

        hub.get().findViewById(R.id.bt_landlord_deposit).performClick();
        intent = started(hub.get(), LandlordCashActivity.class);
        // The cash screen receives the available balance as a string extra.
        assertEquals("600", intent.getStringExtra("canWithdrawalsMoney"));
        LandlordCashActivity cash = Robolectric.buildActivity(LandlordCashActivity.class, intent).setup().get();
        assertEquals("可提现金额：¥600", shown(cash, R.id.tv_cash_money));
        // the payout account comes with the screen's first answer: the user waits for the loading to go
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) cash.findViewById(R.id.et_cash_money)).setText("200");
        // Requests 200 of the 600. The confirmation dialog's button ends the flow and closes the
        // cash screen.
        cash.findViewById(R.id.bt_cash_deposit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Orders.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        click(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(cash.isFinishing());
        // The withdrawal row records the account bound above.
        assertEquals("lisi@alipay.example", StandInServer.find("withdrawals", "uid", uid).get("account"));

        reload(hub);
        // 600 - 200 = 400 remains available, while the total earned stays at 600.
        assertEquals("400", shown(hub.get(), R.id.tv_landlord_money));
        assertEquals("600", shown(hub.get(), R.id.tv_landlord_totalmoney));

        hub.get().findViewById(R.id.ll_account_record).performClick();
        LandlordCapitalActivity records = Robolectric.buildActivity(LandlordCapitalActivity.class, started(hub.get(), LandlordCapitalActivity.class)).setup().get();
        XListView list = (XListView) records.findViewById(R.id.lv_record);
        waitUntil(() -> list.getAdapter() != null && rows(list).size() == 1);
        // In this record row, tv_income_state holds the amount and tv_income_date holds the
        // status.
        assertEquals("¥200", text(rows(list).get(0), R.id.tv_income_state));
        assertEquals("处理中", text(rows(list).get(0), R.id.tv_income_date));

        hub.get().findViewById(R.id.ll_income_detail).performClick();
        LandlordIncomeDetailsActivity stays = Robolectric.buildActivity(LandlordIncomeDetailsActivity.class, started(hub.get(), LandlordIncomeDetailsActivity.class)).setup().get();
        XListView stayList = (XListView) stays.findViewById(R.id.lv_record);
        waitUntil(() -> stayList.getAdapter() != null && rows(stayList).size() == 2);
        // Only the two paid stays appear. The upcoming 300 comes first as not yet credited, and
        // the finished 600 comes second as credited.
        assertEquals("未入账", text(rows(stayList).get(0), R.id.tv_income_state));
        assertEquals("¥300", text(rows(stayList).get(0), R.id.tv_income_money));
        assertEquals("已入账", text(rows(stayList).get(1), R.id.tv_income_state));
        assertEquals("¥600", text(rows(stayList).get(1), R.id.tv_income_money));
    }

    @Test
    public void aWrongCodeBindsNothingAndNoMoreThanTheBalanceCanBeWithdrawn() {
        // The same intent is used for both attempts, each with a fresh mobile.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), LandlordAddAccountActivity.class).putExtra("isBindingAlipay", false);
        addAccount(add, "lisi@alipay.example", newMobile(), false);
        // A wrong code writes no account row for this landlord.
        assertNull(StandInServer.find("accounts", "uid", uid));
        addAccount(add, "lisi@alipay.example", newMobile(), true);

        // the payout-method screen shows the bound account
        LandlordCashWayActivity way = Robolectric.buildActivity(LandlordCashWayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LandlordCashWayActivity.class).putExtra("isBindingAlipay", true)).setup().get();
        way.findViewById(R.id.rl_alipay).performClick();
        // With an account bound, the payout-method row opens the add-account screen, which shows
        // the bound account.
        LandlordAddAccountActivity view = Robolectric.buildActivity(LandlordAddAccountActivity.class, started(way, LandlordAddAccountActivity.class)).setup().get();
        waitUntil(() -> "账户信息lisi@alipay.example".equals(shown(view, R.id.tv_add_account_alipy)));

        // The cash screen is opened directly, with the 600 balance the hub would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandlordCashActivity.class).putExtra("status", "landlord").putExtra("canWithdrawalsMoney", "600");
        LandlordCashActivity cash = Robolectric.buildActivity(LandlordCashActivity.class, intent).setup().get();
        // The screen's first request shows a loading dialog, and the test waits for it to close so
        // the payout account is known.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        cash.findViewById(R.id.bt_cash_deposit).performClick();
        // An empty amount is refused with a toast right away, without any wait.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.et_cash_money)).setText("600.5");
        cash.findViewById(R.id.bt_cash_deposit).performClick();
        // 600.5 exceeds the 600 balance by 0.5. The attempt ends in a failure toast, the screen
        // stays open and no withdrawal row is written.
        waitUntil(() -> "提现失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cash.isFinishing());
        assertNull(StandInServer.find("withdrawals", "uid", uid));
    }
}
