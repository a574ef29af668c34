/*
 * Robolectric tests drive the app's Personal tab and the profile, verification, password and
 * logout screens it opens, and check the results on the StandInServer collections, in UserInfoDB
 * and in SharedPreferences. Before each test, setUp starts the server, proxies uploads, logs a
 * user in, builds MainActivity, selects the Personal radio button and waits until a visible
 * PersonalFragment exists, so every test can start from that tab. Tests press views directly, read
 * the Intents an activity queued with its shadow, follow them with the Screens helpers, and wait
 * on server records because saves finish asynchronously. tearDown calls noProxy after every test.
 */
package com.torvivel.personal;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.order.TenantOrderTotalActivity;
import com.torvivel.ui.activity.personal.PersonalCouponActivity;
import com.torvivel.ui.activity.personal.PersonalDataActivity;
import com.torvivel.ui.activity.personal.PersonalMyCollectionActivity;
import com.torvivel.ui.activity.personal.PersonalRealServiceActivity;
import com.torvivel.ui.activity.personal.PersonalSettingActivity;
import com.torvivel.ui.activity.personal.PersonalStayPeopleActivity;
import com.torvivel.ui.activity.personal.PersonalUpPasswordActivity;
import com.torvivel.ui.fragment.HomeFragment;
import com.torvivel.ui.fragment.LandlordFragment;
import com.torvivel.ui.fragment.house.HouseMainFragment;
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.fragment.PersonalFragment;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.torvivel.TestSupport.PASSWORD;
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
import static com.torvivel.personal.Screens.returnResult;
import static com.torvivel.personal.Screens.text;
import static com.torvivel.personal.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Personal tab and the profile it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    /**
     * Mobile number of the user logged in by setUp; it is the key that serverUser and codesSent
     * filter the server collections on.
     */
    private String mobile;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        startServer();
        proxyUploads();
        mobile = loggedInUser();
        // The storage permission is granted on the application's shadow before the activity is
        // built, so every test starts with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.rb_personal).performClick();
        // The tab's fragment may not be visible at the moment of the click, so setUp waits for it;
        // shown returns null until then.
        waitUntil(() -> shown(PersonalFragment.class) != null);
    }

    @After
    public void tearDown() {
        noProxy();
    }

    /**
     * Returns the first fragment in the support manager that is both an instance of the class and
     * visible, or null if there is none. Callers that call getView() on the result straight away
     * rely on that tab being shown.
     */
    private Fragment shown(Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    private Map<String, Object> serverUser() {
        // Looks up the user record in the "users" collection whose "mobile" field equals this
        // test's mobile.
        return StandInServer.find("users", "mobile", mobile);
    }

    private long codesSent() {
        // Counts the "codes" entries for this mobile only. A test compares the count before and
        // after a send, so entries left by earlier sends do not matter.
        return StandInServer.collection("codes").stream().filter(c -> mobile.equals(c.get("mobile"))).count();
    }

    /** Clicks the row of the Personal tab and returns the Intent it started. */
    private Intent open(int row) {
        shown(PersonalFragment.class).getView().findViewById(row).performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue, so consecutive calls
        // each return the Intent of their own click.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the identity popup of the tab shown and picks its switch row. */
    private void switchIdentity(Fragment tab) {
        tab.getView().findViewById(R.id.ll_tenant_handover).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_mine_landlord).performClick();
        // Idling the main looper runs the work posted by the popup click before the caller checks
        // the identity or the visible fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void personalTabShowsTheStoredUserOpensItsRowsAndSwitchesSides() {
        // The default nickname is the prefix followed by the mobile's characters from index 7 on;
        // for an 11-digit mobile that is its last four digits.
        assertEquals("用户" + mobile.substring(7), text(shown(PersonalFragment.class).getView(), R.id.tv_nickName));
        assertEquals(PersonalCouponActivity.class.getName(), open(R.id.ll_coupon).getComponent().getClassName());
        assertEquals(PersonalMyCollectionActivity.class.getName(), open(R.id.re_collect).getComponent().getClassName());
        assertEquals(PersonalRealServiceActivity.class.getName(), open(R.id.re_realService).getComponent().getClassName());
        assertEquals(PersonalSettingActivity.class.getName(), open(R.id.re_tenant_setting).getComponent().getClassName());
        assertEquals(TenantOrderTotalActivity.class.getName(), open(R.id.ll_order).getComponent().getClassName());
        assertEquals(PersonalDataActivity.class.getName(), open(R.id.iv_face).getComponent().getClassName());
        Intent guests = open(R.id.re_check_person);
        assertEquals(PersonalStayPeopleActivity.class.getName(), guests.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(0, guests.getIntExtra("CHECK_USED", -1));

        // the service call: a dialog, then a call to the service line
        shown(PersonalFragment.class).getView().findViewById(R.id.re_contactUs).performClick();
        // Picks the dialog view whose text equals the landlord_tel string, which starts the call
        // Intent read below.
        clickInDialog(main.getString(R.string.landlord_tel));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        // to the landlord side and back
        switchIdentity(shown(PersonalFragment.class));
        // The first switch stores identity 2; the default of 1 is the value the second switch must
        // restore.
        assertEquals(2, SharedPreferencesUtil.getInt(main, "identity", 1));
        assertTrue(shown(HouseMainFragment.class) != null);
        // The landlord tab must be selected so that a visible LandlordFragment exists to switch
        // back from.
        main.findViewById(R.id.rb_landlord).performClick();
        waitUntil(() -> shown(LandlordFragment.class) != null);
        switchIdentity(shown(LandlordFragment.class));
        assertEquals(1, SharedPreferencesUtil.getInt(main, "identity", 1));
        assertTrue(shown(HomeFragment.class) != null);
    }

    @Test
    public void profileEditsAreSavedByTheServerAndShownOnTheTab() {
        shown(PersonalFragment.class).getView().findViewById(R.id.iv_face).performClick();
        PersonalDataActivity profile = next(main, PersonalDataActivity.class);
        waitUntil(() -> main.getString(R.string.unverified).equals(text(profile, R.id.tv_realService)));
        // The profile opens read-only: the name field stays disabled until tv_right puts the
        // screen into editing.
        assertFalse(profile.findViewById(R.id.et_userName).isEnabled());

        profile.findViewById(R.id.tv_right).performClick();
        // tv_right toggles its label, showing my_finish while editing and my_compile after saving,
        // as checked further down.
        assertEquals(main.getString(R.string.my_finish), text(profile, R.id.tv_right));
        type(profile, R.id.et_userName, "小林");
        type(profile, R.id.et_occupation, "设计师");
        type(profile, R.id.et_aboutUs_text, "爱旅行");
        profile.findViewById(R.id.re_myorder_sex).performClick();
        clickInDialog(main.getString(R.string.add_girl));
        profile.findViewById(R.id.re_birthday).performClick();
        PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the wheels without turning them saves their initial selection, which the next
        // line expects as the date text.
        wheels.getContentView().findViewById(R.id.btn_reg_confirm).performClick();
        assertEquals("2017年01月01日", text(profile, R.id.edit_et_date));
        profile.findViewById(R.id.tv_right).performClick();

        // The save is asynchronous, so the test waits on the nickname first; the other fields are
        // read from the same record afterwards.
        waitUntil(() -> "小林".equals(serverUser().get("nickname")));
        Map<String, Object> user = serverUser();
        // Choosing add_girl in the sex dialog is stored on the server as gender "1".
        assertEquals("1", user.get("gender"));
        assertEquals("设计师", user.get("profession"));
        assertEquals("爱旅行", user.get("aboutMe"));
        // The birthday is stored as the decimal string of the long that DateUtils.getLongFormCnYMD
        // returns for the chosen date.
        assertEquals(String.valueOf(DateUtils.getLongFormCnYMD("2017年01月01日")), user.get("birthday"));
        // The local user table is updated separately from the server, so it has its own wait.
        waitUntil(() -> "小林".equals(new UserInfoDB(main).getUserList().get(0).getNickname()));
        assertEquals(main.getString(R.string.my_compile), text(profile, R.id.tv_right));
        assertEquals(main.getString(R.string.add_girl), text(profile, R.id.tv_sex));

        // an empty nickname is refused by the screen
        profile.findViewById(R.id.tv_right).performClick();
        type(profile, R.id.et_userName, "");
        profile.findViewById(R.id.tv_right).performClick();
        // An empty nickname is refused with the input_nickname toast, and the server still holds
        // the earlier nickname.
        assertEquals(main.getString(R.string.input_nickname), ShadowToast.getTextOfLatestToast());
        assertEquals("小林", serverUser().get("nickname"));

        // back on the tab
        profile.finish();
        // Pausing and resuming MainActivity makes the tab read the stored user again, so its
        // nickname shows the saved edit.
        controller.pause().resume();
        assertEquals("小林", text(shown(PersonalFragment.class).getView(), R.id.tv_nickName));
    }

    @Test
    public void aNewAvatarFromTheCameraIsUploadedAndSaved() {
        // External storage is reported as mounted before the camera flow starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shown(PersonalFragment.class).getView().findViewById(R.id.iv_face).performClick();
        PersonalDataActivity profile = next(main, PersonalDataActivity.class);
        profile.findViewById(R.id.tv_right).performClick();
        profile.findViewById(R.id.iv_headPortrait).performClick();
        clickInDialog("拍照");
        // Each answerPhoto consumes one queued for-result Intent: the first answers the camera;
        // the crop is started only after that result, so the second call answers it.
        answerPhoto(profile);   // the camera
        answerPhoto(profile);   // the crop
        profile.findViewById(R.id.tv_right).performClick();

        // getOrDefault with "" treats a record with no avatar key as not yet uploaded.
        waitUntil(() -> !"".equals(String.valueOf(serverUser().getOrDefault("avatar", ""))));
        String avatar = (String) serverUser().get("avatar");
        // The avatar is stored as a full URL. The message argument prints it if the pattern fails,
        // and the part after the last slash is the key passed to imageStored.
        assertTrue(avatar, avatar.matches("http://img\\.avatar-cdn\\.example/face_\\d+.*\\.png"));
        waitUntil(() -> avatar.equals(new UserInfoDB(main).getUserList().get(0).getAvatar()));
        // the uploaded photo is served from the image host
        assertTrue(imageStored(avatar.substring(avatar.lastIndexOf('/') + 1)));
    }

    @Test
    public void realNameVerificationUploadsTheIdPhotoAndTheProfileShowsIt() {
        shown(PersonalFragment.class).getView().findViewById(R.id.iv_face).performClick();
        PersonalDataActivity profile = next(main, PersonalDataActivity.class);
        waitUntil(() -> main.getString(R.string.unverified).equals(text(profile, R.id.tv_realService)));
        profile.findViewById(R.id.tv_right).performClick();
        profile.findViewById(R.id.re_realService).performClick();
        PersonalRealServiceActivity real = next(profile, PersonalRealServiceActivity.class);
        // ll_real_none becoming visible marks the form shown for a user who is not yet verified.
        waitUntil(() -> real.findViewById(R.id.ll_real_none).getVisibility() == View.VISIBLE);

        type(real, R.id.et_notservice_userName, "林小");
        type(real, R.id.et_notservice_identity, "11010519491231002X");
        real.findViewById(R.id.bt_real_service).performClick();
        // Submitting the name and number without an ID photo is refused with the real_card_picture
        // toast.
        assertEquals(main.getString(R.string.real_card_picture), ShadowToast.getTextOfLatestToast());
        real.findViewById(R.id.iv_notservice_phone).performClick();
        clickInDialog("从相册选择");
        answerPhoto(real);   // the gallery
        answerPhoto(real);   // the crop
        real.findViewById(R.id.bt_real_service).performClick();

        // The screen finishes itself once the verification is saved; the record is read only after
        // that.
        waitUntil(real::isFinishing);
        Map<String, Object> user = serverUser();
        assertEquals("林小", user.get("name"));
        assertEquals("11010519491231002X", user.get("number"));
        String photo = (String) user.get("numberpic");
        // Unlike the avatar, numberpic holds a bare key, so it is passed to imageStored unchanged.
        assertTrue(photo, photo.matches("identity_\\d+.*\\.png"));
        assertTrue(imageStored(photo));
        assertEquals("11010519491231002X", new UserInfoDB(main).getUserList().get(0).getNumber());
        // Handing the finished screen's result to the profile is what makes it show certified
        // below.
        returnResult(profile, real);
        assertEquals(main.getString(R.string.certified), text(profile, R.id.tv_realService));

        // opened again from the tab, the screen shows the verified number
        PersonalRealServiceActivity again = Robolectric.buildActivity(PersonalRealServiceActivity.class,
                open(R.id.re_realService)).setup().get();
        // The screen is built from the Intent the tab row started; ll_real_text appears once the
        // loaded user has a number.
        waitUntil(() -> again.findViewById(R.id.ll_real_text).getVisibility() == View.VISIBLE);
        assertEquals("11010519491231002X", text(again, R.id.tv_notservice_identity));
    }

    @Test
    public void loggingOutForgetsTheUser() {
        // Identity is set to 2 with a default of 2 in the later read, so reading 1 proves logout
        // wrote 1 and did not just remove the key.
        SharedPreferencesUtil.saveInt(main, "identity", 2);
        shown(PersonalFragment.class).getView().findViewById(R.id.iv_face).performClick();
        PersonalDataActivity profile = next(main, PersonalDataActivity.class);
        profile.findViewById(R.id.tv_exit).performClick();
        clickInDialog(main.getString(R.string.personal_close));
        // personal_close dismisses the dialog and leaves the profile open; only personal_affirm
        // logs out.
        assertFalse(profile.isFinishing());
        profile.findViewById(R.id.tv_exit).performClick();
        clickInDialog(main.getString(R.string.personal_affirm));
        assertTrue(profile.isFinishing());
        // The profile finishes with SETTING_CODE, which returnResult passes on to MainActivity
        // below.
        assertEquals(PersonalDataActivity.SETTING_CODE, shadowOf(profile).getResultCode());
        assertFalse(TangoApplication.hasLoginAuth());
        assertTrue(new UserInfoDB(main).getUserList().isEmpty());
        assertEquals(1, SharedPreferencesUtil.getInt(main, "identity", 2));
        // Logout also ends the chat client session, not only the app's login state and the local
        // user table.
        assertFalse(com.hyphenate.chat.EMClient.getInstance().isLoggedInBefore());

        // back on the tab (MainActivity gets the result, then resumes): it no longer shows the user
        returnResult(main, profile);
        controller.pause().resume();
        assertEquals("", text(shown(PersonalFragment.class).getView(), R.id.tv_nickName));
        // a tap on the face now leads to the login, not to a profile with no user
        shadowOf(main).clearNextStartedActivities();
        shown(PersonalFragment.class).getView().findViewById(R.id.iv_face).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePasswordChangesWithTheSmsCode() {
        shown(PersonalFragment.class).getView().findViewById(R.id.iv_face).performClick();
        PersonalDataActivity profile = next(main, PersonalDataActivity.class);
        profile.findViewById(R.id.tv_right).performClick();
        profile.findViewById(R.id.re_upPassword).performClick();
        PersonalUpPasswordActivity password = next(profile, PersonalUpPasswordActivity.class);
        assertEquals(mobile, text(password, R.id.tv_user));

        long sent = codesSent();
        password.findViewById(R.id.tv_count).performClick();
        // The send is confirmed by the code count growing, not by any screen state.
        waitUntil(() -> codesSent() > sent);
        String code = smsCode(mobile);
        // Types a code certain to be wrong: 111111 if the real code is 000000, otherwise 000000.
        type(password, R.id.et_verify, "000000".equals(code) ? "111111" : "000000");
        type(password, R.id.et_password, "xyz789");
        password.findViewById(R.id.bt_retriever).performClick();
        waitUntil(() -> ShadowToast.showedToast("验证码错误"));
        // After the rejected code, the server password is still the one the user was created with.
        assertEquals(PASSWORD, serverUser().get("password"));

        type(password, R.id.et_verify, code);
        password.findViewById(R.id.bt_retriever).performClick();
        waitUntil(password::isFinishing);
        // A correct code finishes the screen, shows the update_psd toast and stores the new
        // password.
        assertEquals(main.getString(R.string.update_psd), ShadowToast.getTextOfLatestToast());
        assertEquals("xyz789", serverUser().get("password"));
    }
}
