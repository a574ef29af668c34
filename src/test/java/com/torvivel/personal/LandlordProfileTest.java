/*
 * Exercises the landlord profile under Robolectric. It covers the completion screen that
 * MainActivity opens when details are missing, the nickname and avatar editors, and the payout
 * account list with its add, edit, default and delete rules. setUp signs in a user through
 * StandInServer and sends uploads through the proxy, and tearDown undoes the proxy. Account
 * changes pass through addAccount and confirmWithCode, which walk the list, form and SMS screens
 * in the order the app opens them. The assertions then read both the screens and the server's
 * users and accounts collections.
 */
package com.torvivel.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.house.HouseSupplementAddressListActivity;
import com.torvivel.ui.activity.personal.UpdataLandlorAccountAcitivity;
import com.torvivel.ui.activity.personal.UpdataLandlorAccountAddActivity;
import com.torvivel.ui.activity.personal.UpdataLandlorAccountListActivity;
import com.torvivel.ui.activity.personal.UpdataLandlorFaceActivity;
import com.torvivel.ui.activity.personal.UpdataLandlorIdentityActivity;
import com.torvivel.ui.activity.personal.UpdataLandlorInfoActivity;
import com.torvivel.ui.activity.personal.UpdataLandlorNicknameAcitivity;
import com.torvivel.utils.SharedPreferencesUtil;

import org.junit.After;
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
import static com.torvivel.TestSupport.noProxy;
import static com.torvivel.TestSupport.smsCode;
import static com.torvivel.TestSupport.proxyUploads;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.personal.Screens.answerPhoto;
import static com.torvivel.personal.Screens.imageStored;
import static com.torvivel.personal.Screens.next;
import static com.torvivel.personal.Screens.resume;
import static com.torvivel.personal.Screens.returnResult;
import static com.torvivel.personal.Screens.rows;
import static com.torvivel.personal.Screens.started;
import static com.torvivel.personal.Screens.text;
import static com.torvivel.personal.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The landlord's profile: the completion step, the nickname, the payout accounts. */
@RunWith(RobolectricTestRunner.class)
public class LandlordProfileTest {
    private String mobile;
    /**
     * uid of the signed-in user; it links the server's users and accounts records to this test.
     */
    private String uid;

    @Before
    public void setUp() {
        // The server must be up first, because loggedInUser signs in through it and getUID reads
        // the result.
        startServer();
        mobile = loggedInUser();
        uid = TangoApplication.getUID();
        // proxyUploads here is paired with noProxy in tearDown, so the proxy setting does not
        // carry over into other test classes.
        proxyUploads();
    }

    @After
    public void tearDown() {
        // Undoes the upload proxy that setUp turned on.
        noProxy();
    }

    /**
     * Filters the server's accounts collection down to this user's entries in stored order, so
     * accounts().get(0) is the earliest one stored for uid.
     */
    private List<Map<String, Object>> accounts() {
        List<Map<String, Object>> mine = new java.util.ArrayList<>();
        for (Map<String, Object> account : StandInServer.collection("accounts")) {
            if (uid.equals(account.get("uid"))) {
                mine.add(account);
            }
        }
        return mine;
    }

    /** Whether the list's row shows the default mark (the screen moves it once the server has answered). */
    private static boolean markedDefault(ListView lv, int row) {
        // rows is asked for two rows, which matches the two accounts this helper is used with in
        // the delete test.
        ImageView mark = (ImageView) rows(lv, 2).get(row).findViewById(R.id.iv_set_def);
        // The mark is judged by the resource id that Robolectric's shadow records for the
        // drawable, since the ImageView itself does not expose which image it holds.
        return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.mipmap.ic_arrow;
    }

    /** From the account list: add, the form, then the SMS step with the code the server sent (a wrong one first). */
    private void addAccount(UpdataLandlorAccountListActivity list, String number, String name) {
        // tv_right on the list is the add action; the next screen's existing-account row then
        // leads to the form.
        list.findViewById(R.id.tv_right).performClick();
        UpdataLandlorAccountAcitivity start = next(list, UpdataLandlorAccountAcitivity.class);
        start.findViewById(R.id.rl_already_account).performClick();
        UpdataLandlorAccountAddActivity form = next(start, UpdataLandlorAccountAddActivity.class);
        type(form, R.id.et_real_name, name);
        type(form, R.id.et_alipay_num, number);
        // Saving the form leads to the identity step, which has to succeed before the helper
        // returns.
        form.findViewById(R.id.tv_right).performClick();
        confirmWithCode(next(form, UpdataLandlorIdentityActivity.class));
    }

    private void confirmWithCode(UpdataLandlorIdentityActivity identity) {
        // The identity screen shows the signed-in mobile after the +86 prefix and two spaces.
        assertEquals("+86  " + mobile, text(identity, R.id.tv_landlor_phone));
        identity.findViewById(R.id.tv_right).performClick();
        // Confirming with an empty field is rejected with the code_error string before any code
        // has been sent.
        assertEquals(identity.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
        identity.findViewById(R.id.tv_landlor_send_code).performClick();
        // The sent toast is the sign that the server has issued a code, so smsCode can read it
        // next.
        waitUntil(() -> "已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        String code = smsCode(mobile);
        // The wrong code can never equal the real one: it is 000000, unless the server sent
        // 000000, in which case it is 111111.
        type(identity, R.id.et_landlor_msm, "000000".equals(code) ? "111111" : "000000");
        identity.findViewById(R.id.tv_right).performClick();
        // The server's refusal shows its own toast and leaves the screen open, unlike the
        // empty-field check above.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(identity.isFinishing());
        type(identity, R.id.et_landlor_msm, code);
        identity.findViewById(R.id.tv_right).performClick();
        // Only the correct code finishes the screen; callers then read the server's accounts.
        waitUntil(identity::isFinishing);
    }

    @Test
    public void theCompletionStepOpensWhenSomethingIsMissingAndTakesNicknameAndAccount() {
        // The identity preference is saved before MainActivity is built, so the landlord tab reads
        // it when it is first used.
        SharedPreferencesUtil.saveInt(RuntimeEnvironment.getApplication(), "identity", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_landlord).performClick();
        // The landlord tab starts the completion screen, and the test builds that screen from the
        // very intent MainActivity sent.
        Intent completion = started(main, UpdataLandlorInfoActivity.class);
        assertEquals("", completion.getStringExtra("avatar"));
        // The fallback of true means this fails unless the extra is present and false.
        assertFalse(completion.getBooleanExtra("hasHousePublished", true));
        UpdataLandlorInfoActivity info = Robolectric.buildActivity(UpdataLandlorInfoActivity.class, completion).setup().get();
        assertEquals("用户" + mobile.substring(7), text(info, R.id.tv_nickname));
        // With no published house, the next button carries the house_to_house label.
        assertEquals(info.getString(R.string.house_to_house), text(info, R.id.bt_to_next));

        info.findViewById(R.id.rl_nickname).performClick();
        UpdataLandlorNicknameAcitivity nickname = next(info, UpdataLandlorNicknameAcitivity.class);
        type(nickname, R.id.et_landlor_nickname, "湖边房东");
        nickname.findViewById(R.id.tv_right).performClick();
        waitUntil(nickname::isFinishing);
        // The new nickname is written to two places: the server's users record and the local
        // UserInfoDB, whose first row is the signed-in user.
        assertEquals("湖边房东", StandInServer.find("users", "uid", uid).get("nickname"));
        assertEquals("湖边房东", new UserInfoDB(info).getUserList().get(0).getNickname());
        // returnResult passes the finished nickname screen's result back to info, which then
        // refreshes its label.
        returnResult(info, nickname);
        assertEquals("湖边房东", text(info, R.id.tv_nickname));

        info.findViewById(R.id.rl_account_info).performClick();
        UpdataLandlorAccountListActivity list = next(info, UpdataLandlorAccountListActivity.class);
        // Waiting for the add row shows the list has loaded before addAccount presses tv_right.
        waitUntil(() -> list.findViewById(R.id.rl_landlor_add_account).getVisibility() == View.VISIBLE);
        addAccount(list, "lake@example.com", "王五");
        Map<String, Object> account = accounts().get(0);
        assertEquals("lake@example.com", account.get("accountNumber"));
        assertEquals("王五", account.get("name"));
        // The first account a user adds is stored as the default.
        assertEquals(true, account.get("isDefault"));

        // resume reloads the list, which is how the newly stored account shows up in it.
        resume(list);
        View row = rows((ListView) list.findViewById(R.id.lv_account), 1).get(0);
        assertEquals("lake@example.com", text(row, R.id.tv_account_name));
        // Leaving the list sends its result to the completion screen, which then shows the account
        // and marks that step done.
        list.findViewById(R.id.tv_left).performClick();
        returnResult(info, list);
        assertEquals("lake@example.com", text(info, R.id.tv_account_info));
        assertEquals(info.getString(R.string.house_supplement_finish), text(info, R.id.tv_account_status));
    }

    @Test
    public void theAvatarScreenClosesOnDoneAfterACancelledCrop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdataLandlorInfoActivity.class);
        intent.putExtra("avatar", "");
        UpdataLandlorInfoActivity info = Robolectric.buildActivity(UpdataLandlorInfoActivity.class, intent).setup().get();
        // In both avatar tests the storage permissions are granted after the face screen opens but
        // before the upload button is pressed.
        info.findViewById(R.id.rl_faceimg).performClick();
        UpdataLandlorFaceActivity face = next(info, UpdataLandlorFaceActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        face.findViewById(R.id.bt_face_upload).performClick();
        // tv_first in the chooser popup starts the gallery pick that answerPhoto answers next.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_first).performClick();
        answerPhoto(face);   // the gallery
        // The crop request is answered with RESULT_CANCELED and no data, so there is no new image;
        // the done button still has to close the screen.
        shadowOf(face).receiveResult(shadowOf(face).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        face.findViewById(R.id.tv_right).performClick();
        assertTrue(face.isFinishing());
    }

    @Test
    public void aNewLandlordAvatarFromTheGalleryIsUploaded() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdataLandlorInfoActivity.class);
        intent.putExtra("nickname", "湖边房东");
        intent.putExtra("avatar", "");
        intent.putExtra("defaultPayAccount", "lake@example.com");
        UpdataLandlorInfoActivity info = Robolectric.buildActivity(UpdataLandlorInfoActivity.class, intent).setup().get();
        info.findViewById(R.id.rl_faceimg).performClick();
        UpdataLandlorFaceActivity face = next(info, UpdataLandlorFaceActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        face.findViewById(R.id.bt_face_upload).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.tv_first).performClick();
        answerPhoto(face);   // the gallery
        answerPhoto(face);   // the crop
        // The done button uploads the cropped image; the screen finishes once the server has
        // stored the new avatar.
        face.findViewById(R.id.tv_right).performClick();

        waitUntil(face::isFinishing);
        String avatar = (String) StandInServer.find("users", "uid", uid).get("avatar");
        // The stored URL must name a face_ PNG on the image host; passing the URL as the message
        // puts the actual value in any failure report.
        assertTrue(avatar, avatar.matches("http://img\\.travel-app\\.example/face_\\d+.*\\.png"));
        // The file name after the last slash must be among the images the proxied upload stored.
        assertTrue(imageStored(avatar.substring(avatar.lastIndexOf('/') + 1)));
        // The local UserInfoDB row gets the same URL as the server.
        assertEquals(avatar, new UserInfoDB(info).getUserList().get(0).getAvatar());
        returnResult(info, face);
        // After the result comes back, the avatar row reads house_upload_finish.
        assertEquals(info.getString(R.string.house_upload_finish), text(info, R.id.tv_faceimg));
        // all done and no house yet: on to the first house's address
        info.findViewById(R.id.bt_to_next).performClick();
        // getNextStartedActivity reads the start that bt_to_next just made, and the completion
        // screen finishes itself after it.
        assertEquals(HouseSupplementAddressListActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());
    }

    @Test
    public void accountsAreEditedMadeDefaultAndDeleted() {
        // The list is opened on its own, with no completion screen behind it, so only the list and
        // its children are in play.
        UpdataLandlorAccountListActivity list = Robolectric.buildActivity(UpdataLandlorAccountListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdataLandlorAccountListActivity.class)).setup().get();
        addAccount(list, "first@example.com", "王五");
        resume(list);
        // Waiting for one row shows the added account is listed before the item click below.
        rows((ListView) list.findViewById(R.id.lv_account), 1);

        // edit: a row opens the form with the account
        ((ListView) list.findViewById(R.id.lv_account)).performItemClick(null, 1, 0);
        // The item click opens the same add form, filled with the stored account.
        UpdataLandlorAccountAddActivity form = next(list, UpdataLandlorAccountAddActivity.class);
        assertEquals("first@example.com", text(form, R.id.et_alipay_num));
        type(form, R.id.et_alipay_num, "second@example.com");
        form.findViewById(R.id.tv_right).performClick();
        confirmWithCode(next(form, UpdataLandlorIdentityActivity.class));
        // Editing changes the stored account instead of adding one: there is still one record, now
        // with the new number.
        assertEquals(1, accounts().size());
        assertEquals("second@example.com", accounts().get(0).get("accountNumber"));

        // A second account is put straight into the server collection, with isDefault false, so
        // the default and delete rules can be tried with two accounts.
        Map<String, Object> other = new LinkedHashMap<>();
        other.put("id", StandInServer.nextId());
        other.put("uid", uid);
        other.put("accountNumber", "third@example.com");
        other.put("name", "王五");
        other.put("isDefault", false);
        // The test keeps this map and later reads isDefault from it; that works because the server
        // updates the same map it holds.
        StandInServer.collection("accounts").add(other);
        resume(list);
        ListView lv = (ListView) list.findViewById(R.id.lv_account);
        List<View> rows = rows(lv, 2);
        // The edited default account is listed first.
        assertEquals("second@example.com", text(rows.get(0), R.id.tv_account_name));

        // the default one can't be deleted; the other becomes the default, then the first goes
        rows.get(0).findViewById(R.id.tv_delete).performClick();
        // Deleting the default account is refused with a toast.
        assertEquals("默认收款的支付宝帐号无法删除", ShadowToast.getTextOfLatestToast());
        rows.get(1).findViewById(R.id.ll_set_default).performClick();
        // Both conditions are awaited: the server flag on the other account and the mark on row 1,
        // since the screen moves the mark only after the server has answered.
        waitUntil(() -> Boolean.TRUE.equals(other.get("isDefault")) && markedDefault(lv, 1));
        // Making one account the default clears the flag on the former default.
        assertEquals(false, accounts().get(0).get("isDefault"));
        rows = rows(lv, 2);
        // Row 0 is no longer the default, so its delete goes through.
        rows.get(0).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> accounts().size() == 1);
        rows = rows(lv, 1);
        assertEquals("third@example.com", text(rows.get(0), R.id.tv_account_name));
        rows.get(0).findViewById(R.id.tv_delete).performClick();
        // With one account left, the only-account toast appears, even though that account is also
        // the default.
        assertEquals("当前帐号是唯一的支付宝帐号，无法删除", ShadowToast.getTextOfLatestToast());
        // After the refused delete the third account is still stored, and the first is gone.
        assertTrue(StandInServer.find("accounts", "id", other.get("id")) != null);
        assertNull(StandInServer.find("accounts", "accountNumber", "first@example.com"));
    }
}
