/*
 * Runs the older personal screens under Robolectric against StandInServer. It covers the mine,
 * tenant and landlord fragment pages; settings with cache clearing, feedback and logout; the SMS
 * password change; stay comments; real-name and profile edits with photo uploads; and the guest
 * list. setUp signs a user in and writes that user into the xUtils database the older screens
 * read, as a UserInfo row. It also grants storage and camera permissions and turns on the upload
 * proxy, which tearDown removes. Fragments are shown in a bare FragmentActivity through page,
 * clicks are judged by the next started activity through opened, and server records are reached by
 * collection name and field.
 */
package com.torvivel.personal;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.DBUtils;
import com.torvivel.entity.TenantOrder;
import com.torvivel.entity.UserInfo;
import com.torvivel.entity.UserStayPeople;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.AboutActivity;
import com.torvivel.ui.activity.ClearActivity;
import com.torvivel.ui.activity.FeedBackActivity;
import com.torvivel.ui.activity.LandlordHouseManageActivity;
import com.torvivel.ui.activity.LandlordTimeManageActivity;
import com.torvivel.ui.activity.MineCommentActivity;
import com.torvivel.ui.activity.MyCollectActivity;
import com.torvivel.ui.activity.MyOrderActivity;
import com.torvivel.ui.activity.PersonalDataActivity;
import com.torvivel.ui.activity.RealServiceActivity;
import com.torvivel.ui.activity.SettingActivity;
import com.torvivel.ui.activity.TenantCouponActivity;
import com.torvivel.ui.activity.UpPasswordActivity;
import com.torvivel.ui.activity.UsedStayPeopleActivity;
import com.torvivel.ui.activity.UsedStayPeopleAddActivity;
import com.torvivel.ui.activity.order.LandlordActivity;
import com.torvivel.ui.activity.order.LandlordOrderActivity;
import com.torvivel.ui.activity.order.TenantOrderActivity;
import com.torvivel.ui.activity.travel.TravelMyMasterActivity;
import com.torvivel.ui.fragment.MineFragment;
import com.torvivel.ui.fragment.MyLandlordFragment;
import com.torvivel.ui.fragment.MyTenantFragment;
import com.torvivel.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.noProxy;
import static com.torvivel.TestSupport.smsCode;
import static com.torvivel.TestSupport.proxyUploads;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.personal.Screens.answerPhoto;
import static com.torvivel.personal.Screens.clickInDialog;
import static com.torvivel.personal.Screens.imageStored;
import static com.torvivel.personal.Screens.next;
import static com.torvivel.personal.Screens.resume;
import static com.torvivel.personal.Screens.rows;
import static com.torvivel.personal.Screens.text;
import static com.torvivel.personal.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older personal screens in the build, against the older paths and answer shape (xUtils, error.returnCode). */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    private String mobile;
    private String uid;
    /**
     * The xUtils DbManager the older screens read the user from; tests read or change UserInfo
     * through it.
     */
    private DbManager oldDb;

    /** The user as the older sign-in stored it in xUtils' database (old names: account, sex). */
    @Before
    public void setUp() throws Exception {
        startServer();
        mobile = loggedInUser();
        uid = TangoApplication.getUID();
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setAccount(mobile);
        // The nickname matches the default the newer screens show, so the same
        // prefix-plus-last-four check works on these pages.
        user.setNickname("用户" + mobile.substring(7));
        user.setSex("0");
        user.setBirthday("0");
        user.setAge("0");
        oldDb = x.getDb(DBUtils.getDaoConfig());
        // Clearing the table first keeps findFirst on this user even if an earlier test left a row
        // behind.
        oldDb.delete(UserInfo.class);
        oldDb.save(user);
        // Permissions are granted up front so the photo steps in these tests go straight to their
        // pickers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Paired with noProxy in tearDown.
        proxyUploads();
    }

    @After
    public void tearDown() {
        noProxy();
    }

    /**
     * Builds the screen from an intent that names it and runs it through setup to the resumed
     * state.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * The signed-in user's server record; each call looks it up again, so the waits see later
     * changes.
     */
    private Map<String, Object> serverUser() {
        return StandInServer.find("users", "uid", uid);
    }

    /** Shows the older page in a host screen, as the older main screen did, and returns its view. */
    private static View page(FragmentActivity host, Fragment page) {
        // commitNow runs the transaction at once, so getView is not null when it is returned; each
        // page is added to android.R.id.content on top of any earlier one.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView();
    }

    private static String opened(FragmentActivity host, View page, int row) {
        page.findViewById(row).performClick();
        // getNextStartedActivity also takes the start off Robolectric's queue, so each call reads
        // only the start that this click made.
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void oldMinePagesShowTheStoredUserAndOpenTheirRows() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View mine = page(host, new MineFragment());
        assertEquals("用户" + mobile.substring(7), text(mine, R.id.tv_userName));
        assertEquals(TenantOrderActivity.class.getName(), opened(host, mine, R.id.ll_myorder));
        assertEquals(TenantCouponActivity.class.getName(), opened(host, mine, R.id.ll_coupon));
        assertEquals(MyCollectActivity.class.getName(), opened(host, mine, R.id.ll_mycollect));
        // The handover row opens the sides popup. It is opened again for the second choice, and
        // that choice is then checked to have closed the popup.
        mine.findViewById(R.id.ll_tenant_handover).performClick();
        PopupWindow sides = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's rows start activities through the host, so opened also works on the popup's
        // content view.
        assertEquals(LandlordActivity.class.getName(), opened(host, sides.getContentView(), R.id.ll_mine_landlord));
        mine.findViewById(R.id.ll_tenant_handover).performClick();
        sides = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(TravelMyMasterActivity.class.getName(), opened(host, sides.getContentView(), R.id.ll_mine_expert));
        assertFalse(sides.isShowing());

        // The tenant page sits over the mine page in the same host, but each lookup stays inside
        // that page's own view.
        View tenant = page(host, new MyTenantFragment());
        assertEquals("用户" + mobile.substring(7), text(tenant, R.id.tv_userName));
        assertEquals(MyOrderActivity.class.getName(), opened(host, tenant, R.id.re_myorder));
        assertEquals(MyCollectActivity.class.getName(), opened(host, tenant, R.id.re_mycollect));

        View landlord = page(host, new MyLandlordFragment());
        assertEquals(LandlordOrderActivity.class.getName(), opened(host, landlord, R.id.re_myorder));
        assertEquals(LandlordHouseManageActivity.class.getName(), opened(host, landlord, R.id.re_mycollect));
        assertEquals(LandlordTimeManageActivity.class.getName(), opened(host, landlord, R.id.re_realService));
    }

    @Test
    public void oldSettingsOpenClearFeedbackAndLogOut() throws Exception {
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.re_setting_upPassword).performClick();
        next(settings, UpPasswordActivity.class);

        // A 2048-byte file in the cache gives a known size: 2048 / 1024 = 2.00KB on the clear
        // screen.
        try (FileOutputStream out = new FileOutputStream(new File(settings.getCacheDir(), "old.tmp"))) {
            out.write(new byte[2048]);
        }
        settings.findViewById(R.id.re_setting_clear).performClick();
        ClearActivity clear = next(settings, ClearActivity.class);
        assertEquals("2.00KB", text(clear, R.id.tv_clear));
        clear.findViewById(R.id.bt_clear).performClick();
        // After clearing, the size label is hidden and the cache directory holds no files.
        assertEquals(View.GONE, clear.findViewById(R.id.tv_clear).getVisibility());
        assertEquals(0, settings.getCacheDir().listFiles().length);

        settings.findViewById(R.id.re_setting_feedback).performClick();
        FeedBackActivity feedback = next(settings, FeedBackActivity.class);
        feedback.findViewById(R.id.bt_feedback).performClick();
        // An empty feedback is refused with a toast before anything is sent.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // nanoTime makes the content unique, so finding by content returns this test's record.
        String content = "旧版反馈 " + System.nanoTime();
        type(feedback, R.id.et_feedback, content);
        feedback.findViewById(R.id.bt_feedback).performClick();
        waitUntil(feedback::isFinishing);
        assertEquals(uid, StandInServer.find("feedbacks", "content", content).get("uid"));

        // The about screen is opened on its own and shows the version text.
        assertEquals("当前版本1.0", text(open(AboutActivity.class), R.id.tv_codeName));

        settings.findViewById(R.id.re_setting_exit).performClick();
        // The confirm dialog's yes button finishes settings with SETTING_CODE and clears the login
        // auth.
        clickInDialog("是");
        assertTrue(settings.isFinishing());
        assertEquals(SettingActivity.SETTING_CODE, shadowOf(settings).getResultCode());
        assertFalse(TangoApplication.hasLoginAuth());
    }

    @Test
    public void oldPasswordChangeWithTheSmsCode() {
        UpPasswordActivity password = open(UpPasswordActivity.class);
        assertEquals(mobile, text(password, R.id.tv_name));
        // Counting this mobile's codes before the tap lets the wait below spot a new code rather
        // than one already stored.
        long sent = StandInServer.collection("codes").stream().filter(c -> mobile.equals(c.get("mobile"))).count();
        password.findViewById(R.id.tv_count).performClick();
        waitUntil(() -> StandInServer.collection("codes").stream().filter(c -> mobile.equals(c.get("mobile"))).count() > sent);
        // smsCode reads the code the server just issued for this mobile.
        type(password, R.id.et_verify, smsCode(mobile));
        type(password, R.id.et_password, "new12345");
        password.findViewById(R.id.bt_retriever).performClick();
        // The new password reaches the server's users record once the request completes.
        waitUntil(() -> "new12345".equals(serverUser().get("password")));
    }

    @Test
    public void oldPasswordScreenSaysWhenTheCodeIsRefused() {
        // put returns the previous limit, which finally puts back for later tests; a limit of 0
        // makes the server refuse the send.
        Object allowed = StandInServer.settings().put("codeSendsPerMinute", 0);
        try {
            UpPasswordActivity password = open(UpPasswordActivity.class);
            password.findViewById(R.id.tv_count).performClick();
            waitUntil(() -> "获取验证码过于频繁，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            // After the refusal the button still carries its send label.
            assertEquals("发送验证码", text(password, R.id.tv_count));
        } finally {
            StandInServer.settings().put("codeSendsPerMinute", allowed);
        }
    }

    @Test
    public void oldCommentOnAFinishedStay() {
        // a stay of the user's that has ended (as the order rows store an order), at a house of its own
        String house = "h" + StandInServer.nextId();
        Map<String, Object> order = new java.util.LinkedHashMap<>();
        order.put("id", StandInServer.nextId());
        order.put("orderUid", uid);
        order.put("houseId", house);
        // Check-in three days ago and check-out one day ago (86400000 ms per day), so the stay has
        // ended.
        order.put("inTime", System.currentTimeMillis() - 3 * 86400000L);
        order.put("outTime", System.currentTimeMillis() - 86400000L);
        order.put("orderStauts", 32);
        StandInServer.collection("orders").add(order);
        // The screen gets the stay as a serialized TenanatOrderArr extra; only the house id and
        // title are set, and the header shows the title.
        TenantOrder.TenanatOrderArr stay = new TenantOrder.TenanatOrderArr();
        stay.setHouse_id(house);
        stay.setHouse_title("湖边小院");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineCommentActivity.class);
        intent.putExtra("tenantOrder", stay);
        MineCommentActivity comment = Robolectric.buildActivity(MineCommentActivity.class, intent).setup().get();
        assertEquals("湖边小院", text(comment, R.id.tv_comment_details_title));

        comment.findViewById(R.id.bt_comment).performClick();
        // Submitting without text is refused with a toast.
        assertEquals("请填写您的感受", ShadowToast.getTextOfLatestToast());
        // Tapping the fourth star sets the level that the server stores as the string 4.
        comment.findViewById(R.id.iv_rating4).performClick();
        String content = "安静整洁 " + System.nanoTime();
        type(comment, R.id.et_comment, content);
        comment.findViewById(R.id.bt_comment).performClick();
        waitUntil(comment::isFinishing);
        Map<String, Object> stored = StandInServer.find("comments", "content", content);
        assertEquals(house, stored.get("house_id"));
        assertEquals("4", stored.get("level"));
        // The comment is stored under the house of the order and the signed-in uid.
        assertEquals(uid, stored.get("uid"));
    }

    @Test
    public void oldRealNameVerificationUploadsTheIdPhoto() throws Exception {
        RealServiceActivity real = open(RealServiceActivity.class);
        type(real, R.id.et_notservice_userName, "林小");
        type(real, R.id.et_notservice_identity, "11010519491231002X");
        // The name and ID number alone are refused until an ID photo is attached.
        real.findViewById(R.id.bt_real_service).performClick();
        assertEquals("请上传身份证图片", ShadowToast.getTextOfLatestToast());
        real.findViewById(R.id.iv_notservice_phone).performClick();
        // The dialog's gallery choice; the two answers below cover the pick and the crop.
        clickInDialog("从相册选择");
        answerPhoto(real);   // the gallery
        answerPhoto(real);   // the crop
        real.findViewById(R.id.bt_real_service).performClick();

        waitUntil(real::isFinishing);
        assertEquals("林小", serverUser().get("name"));
        assertEquals("11010519491231002X", serverUser().get("number"));
        String photo = (String) serverUser().get("numberpic");
        // The stored URL must start with the identity_ prefix, the uid and an underscore on the
        // image host.
        assertTrue(photo, photo.startsWith("http://img.app.example/identity_" + uid + "_"));
        assertTrue(imageStored(photo.substring(photo.lastIndexOf('/') + 1)));
        // The ID number is also written to the older local database.
        assertEquals("11010519491231002X", oldDb.findFirst(UserInfo.class).getNumber());
    }

    @Test
    public void oldProfileSavesTheTextsAndANewAvatar() throws Exception {
        PersonalDataActivity profile = open(PersonalDataActivity.class);
        assertEquals("用户" + mobile.substring(7), text(profile, R.id.et_userName));
        // The first tap on the title text opens the fields for editing; the second tap, after
        // typing and the new photo, sends everything.
        profile.findViewById(R.id.tv_title_text).performClick();
        type(profile, R.id.et_userName, "老林");
        type(profile, R.id.et_occupation, "厨师");
        profile.findViewById(R.id.iv_headPortrait).performClick();
        clickInDialog("从相册选择");
        answerPhoto(profile);   // the gallery
        answerPhoto(profile);   // the crop
        profile.findViewById(R.id.tv_title_text).performClick();

        waitUntil(() -> "老林".equals(serverUser().get("nickname")));
        // The occupation typed into et_occupation is stored as profession.
        assertEquals("厨师", serverUser().get("profession"));
        String avatar = (String) serverUser().get("avatar");
        // The avatar URL carries the face_ prefix, the uid and an underscore.
        assertTrue(avatar, avatar.startsWith("http://img.appserver.example/face_" + uid + "_"));
        assertTrue(imageStored(avatar.substring(avatar.lastIndexOf('/') + 1)));
        // The local database update is awaited as well; findFirst's checked exception is rethrown
        // unchecked because the lambda cannot throw it.
        waitUntil(() -> {
            try {
                return "老林".equals(oldDb.findFirst(UserInfo.class).getNickname());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void oldProfileEditsAUserWhoNeverChoseASex() throws Exception {
        // An empty sex string stands for a user who never chose one; the save must still go
        // through, with a gender that is not 0.
        UserInfo user = oldDb.findFirst(UserInfo.class);
        user.setSex("");
        oldDb.saveOrUpdate(user);
        PersonalDataActivity profile = open(PersonalDataActivity.class);
        profile.findViewById(R.id.tv_title_text).performClick();
        type(profile, R.id.et_userName, "老林");
        profile.findViewById(R.id.tv_title_text).performClick();
        waitUntil(() -> "老林".equals(serverUser().get("nickname")));
        // String.valueOf also turns a missing gender into text, so the check passes unless the
        // stored value is 0 itself.
        assertNotEquals("0", String.valueOf(serverUser().get("gender")));
    }

    /** A guest of the user's, as the current screens store one (ID card, female, born 2016-01-01). */
    private String guest(String name, String number) {
        Map<String, Object> guest = new java.util.LinkedHashMap<>();
        guest.put("id", StandInServer.nextId());
        guest.put("uid", uid);
        guest.put("guestName", name);
        guest.put("guestCardNum", number);
        guest.put("guestCardType", 0);
        guest.put("guestSex", 1);
        // The birthday is stored as the millisecond value DateUtils parses from the Chinese date
        // form, written as a string.
        guest.put("guestBirthday", String.valueOf(DateUtils.getLongFormCnYMD("2016年01月01日")));
        StandInServer.collection("customers").add(guest);
        // Returns the id so a test can mark this guest as chosen before the list opens.
        return (String) guest.get("id");
    }

    @Test
    public void oldGuestListShowsTheGuestsOverHttpsAndReturnsThoseChosen() {
        // Only the id is set; the list has to match it to the server's row to tick that row's box.
        UserStayPeople chosen = new UserStayPeople();
        chosen.setId(guest("王五", "11010519491231002X"));
        guest("赵六", "110105194912310021");
        // as the older booking screen opens it: choose mode, with the guests chosen before
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsedStayPeopleActivity.class);
        // CHECK_USED 1 here, against 0 in the add-and-delete test, decides whether a row tap ticks
        // the guest or opens it.
        intent.putExtra(UsedStayPeopleActivity.CHECK_USED, 1);
        intent.putExtra("checklist", new ArrayList<>(Collections.singletonList(chosen)));
        UsedStayPeopleActivity guests = Robolectric.buildActivity(UsedStayPeopleActivity.class, intent).setup().get();
        List<View> rows = rows((ListView) guests.findViewById(R.id.list_used_stay), 2);
        assertEquals("王五", text(rows.get(0), R.id.tv_person_name));
        // The ID line is the label followed by the number.
        assertEquals("身份证号：11010519491231002X", text(rows.get(0), R.id.tv_person_id));
        assertTrue(((CheckBox) rows.get(0).findViewById(R.id.cb_ok)).isChecked());
        assertEquals("赵六", text(rows.get(1), R.id.tv_person_name));
        assertFalse(((CheckBox) rows.get(1).findViewById(R.id.cb_ok)).isChecked());

        // Tapping the second row ticks it, so saving returns both guests, with the new pick after
        // the earlier one.
        rows.get(1).findViewById(R.id.parent).performClick();
        guests.findViewById(R.id.btn_save).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(guests).getResultCode());
        // The list comes back as a serializable extra and is cast without a check to the guest
        // type.
        List<UserStayPeople> result = (List<UserStayPeople>) shadowOf(guests).getResultIntent()
                .getSerializableExtra(UsedStayPeopleActivity.CHECK_LIST);
        assertEquals(2, result.size());
        assertEquals("赵六", result.get(1).getUname());
    }

    @Test
    public void oldGuestIsAddedAndDeletedOverHttps() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsedStayPeopleActivity.class);
        // In mode 0 a row tap opens the guest so it can be deleted.
        intent.putExtra(UsedStayPeopleActivity.CHECK_USED, 0);
        UsedStayPeopleActivity guests = Robolectric.buildActivity(UsedStayPeopleActivity.class, intent).setup().get();
        guests.findViewById(R.id.AddPeople).performClick();
        UsedStayPeopleAddActivity add = next(guests, UsedStayPeopleAddActivity.class);
        type(add, R.id.edit_name, "张三");
        add.findViewById(R.id.lin_sex).performClick();
        clickInDialog("女");
        add.findViewById(R.id.lin_birth).performClick();
        PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the date wheels without turning them takes their starting date, which the
        // assertions below expect to be 2016-01-01.
        wheels.getContentView().findViewById(R.id.btn_reg_confirm).performClick();
        type(add, R.id.edit_idsnum, "11010519491231002X");
        add.findViewById(R.id.btn_save).performClick();
        waitUntil(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = StandInServer.find("customers", "uid", uid);
        assertEquals("张三", stored.get("guestName"));
        // The dialog's female choice is stored as guestSex 1, and the default card type as 0.
        assertEquals(1, stored.get("guestSex"));
        assertEquals(0, stored.get("guestCardType"));
        assertEquals(String.valueOf(DateUtils.getLongFormCnYMD("2016年01月01日")), stored.get("guestBirthday"));

        // back on the list, the row opens the guest to delete
        resume(guests);
        View row = rows((ListView) guests.findViewById(R.id.list_used_stay), 1).get(0);
        assertEquals("张三", text(row, R.id.tv_person_name));
        row.findViewById(R.id.parent).performClick();
        UsedStayPeopleAddActivity delete = next(guests, UsedStayPeopleAddActivity.class);
        assertEquals("张三", text(delete, R.id.edit_name));
        // The stored millisecond birthday comes back formatted as year-month-day.
        assertEquals("2016-01-01", text(delete, R.id.edit_birth));
        // On an opened guest the save button deletes, after the confirm dialog.
        delete.findViewById(R.id.btn_save).performClick();
        clickInDialog("是");
        waitUntil(delete::isFinishing);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // No customer record is left for this uid.
        assertNull(StandInServer.find("customers", "uid", uid));
    }
}
