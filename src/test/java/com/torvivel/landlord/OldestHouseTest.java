/*
 * Exercises the oldest landlord screens around LandlordHouseInfoActivity. It is opened with
 * HOUSE_PATTERN 1 and a HOUSE_ID to change a seeded house, or with pattern 0 to make a new one.
 * Each sub-screen is opened from a row of the form, filled, confirmed with bt_right and handed
 * back through returnTo before the form's send button is pressed; the record is then read from the
 * server. addPhoto turns the upload proxy on only for the photo's duration, and find searches a
 * view tree for a class or a text. The last tests cover a list of places, a house's comments and a
 * refused withdrawal.
 */
package com.torvivel.landlord;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torvivel.R;
import com.torvivel.TestSupport;
import com.torvivel.TangoApplication;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.LandlordAddressActivity;
import com.torvivel.ui.activity.LandlordFacilitiesActivity;
import com.torvivel.ui.activity.LandlordHouseAddPicAcitivity;
import com.torvivel.ui.activity.LandlordHouseAroundActivity;
import com.torvivel.ui.activity.LandlordHouseInfoActivity;
import com.torvivel.ui.activity.LandlordHouseIntroduceActivity;
import com.torvivel.ui.activity.LandlordHousePriceRuleActivity;
import com.torvivel.ui.activity.LandlordHouseTypeActivity;
import com.torvivel.ui.activity.LandlordHouseViewCommentActivity;
import com.torvivel.ui.activity.LandlordLimitsActivity;
import com.torvivel.ui.activity.LandlordRecordActivity;
import com.torvivel.ui.activity.LandlordTradingAreaActivity;
import com.torvivel.ui.view.WheelScrollView;
import com.torvivel.ui.view.WheelView.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.landlord.Older.house;
import static com.torvivel.landlord.Older.next;
import static com.torvivel.landlord.Older.returnTo;
import static com.torvivel.landlord.Older.rows;
import static com.torvivel.landlord.Older.text;
import static com.torvivel.landlord.Older.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The oldest screens (literal URLs): the house form and its screens, a house's comments, the landlord's money. */
@RunWith(RobolectricTestRunner.class)
public class OldestHouseTest {

    /**
     * The seeded houses, the new house and the money screen all belong to the logged-in user, so
     * the server and login come first.
     */
    @Before
    public void landlord() {
        TestSupport.startServer();
        TestSupport.loggedInUser();
    }

    @Test
    public void theHouseFormChangesAHouseFromWhatItsScreensGiveBack() {
        String id = Older.onSaleHouse("国贸阳光两居室", "1");
        LandlordHouseInfoActivity info = Robolectric.buildActivity(LandlordHouseInfoActivity.class,
                new Intent().putExtra("HOUSE_PATTERN", 1).putExtra("HOUSE_ID", id)).setup().get();
        // The send button reads 修改房源 only once the house has loaded in edit mode, and the address
        // check relies on that.
        waitUntil(() -> text(info, R.id.tv_send).equals("修改房源"));
        assertEquals(house(id).get("address"), text(info, R.id.tv_address));

        info.findViewById(R.id.rl_house_introduce).performClick();
        LandlordHouseIntroduceActivity introduce = next(info, LandlordHouseIntroduceActivity.class);
        assertEquals("国贸阳光两居室", text(introduce, R.id.edit_title));
        type(introduce, R.id.edit_phone, "13900001111");
        type(introduce, R.id.edit_title, "国贸阳光大两居");
        type(introduce, R.id.edit_introduce, "阳光充足，步行五分钟到国贸地铁站。");
        introduce.findViewById(R.id.bt_right).performClick();
        returnTo(info, introduce);
        // with a change made, back asks first and the form stays
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(info.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

        info.findViewById(R.id.rl_house_limit).performClick();
        LandlordLimitsActivity limits = next(info, LandlordLimitsActivity.class);
        LinearLayout limitRows = (LinearLayout) limits.findViewById(R.id.lin_limit);
        // Four limit rows load in the background. Clicking the first gives 禁止吸烟 and the stored
        // limit id 101.
        waitUntil(() -> limitRows.getChildCount() == 4);
        limitRows.getChildAt(0).performClick();
        limits.findViewById(R.id.bt_right).performClick();
        returnTo(info, limits);
        assertEquals("禁止吸烟", text(info, R.id.tv_house_limit));

        // the house has 空调 and 无线网络; 毛巾 is added
        info.findViewById(R.id.rl_house_facilities).performClick();
        LandlordFacilitiesActivity facilities = next(info, LandlordFacilitiesActivity.class);
        LinearLayout boxes = (LinearLayout) facilities.findViewById(R.id.lin_checkbox);
        // Seven facility boxes load in the background, and child 1 is the one added.
        waitUntil(() -> boxes.getChildCount() == 7);
        boxes.getChildAt(1).performClick();
        facilities.findViewById(R.id.bt_right).performClick();
        returnTo(info, facilities);

        info.findViewById(R.id.rl_house_pricerule).performClick();
        LandlordHousePriceRuleActivity rule = next(info, LandlordHousePriceRuleActivity.class);
        type(rule, R.id.edit_price, "360");
        rule.findViewById(R.id.bt_right).performClick();
        returnTo(info, rule);

        info.findViewById(R.id.lin_send_house).performClick();
        waitUntil(info::isFinishing);
        Map<String, Object> house = house(id);
        assertEquals("国贸阳光大两居", house.get("title"));
        assertEquals("13900001111", house.get("tel"));
        assertEquals("360", house.get("price"));
        // Arrays.asList equals the stored list only if its elements are Integers in the same
        // order, so ids stored as strings would fail here.
        assertEquals(Arrays.asList(101), house.get("houseLimitIds"));
        assertEquals(Arrays.asList(1, 11, 14), house.get("houseInsides"));
    }

    /**
     * A photo added to a house's pictures goes to Qiniu's upload host (the stand-in, through the JVM's HTTP proxy
     * setting: Qiniu's SDK resolves its hosts itself), its key to /house/house/Uploadimg, then with the form.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void aPhotoAddedToTheHousesPicturesIsUploadedAndSavedWithTheForm() throws Exception {
        String id = Older.onSaleHouse("国贸阳光两居室", "1");
        LandlordHouseInfoActivity info = Robolectric.buildActivity(LandlordHouseInfoActivity.class,
                new Intent().putExtra("HOUSE_PATTERN", 1).putExtra("HOUSE_ID", id)).setup().get();
        waitUntil(() -> text(info, R.id.tv_send).equals("修改房源"));
        info.findViewById(R.id.rl_see).performClick();
        addPhoto(info, 5);
        info.findViewById(R.id.lin_send_house).performClick();
        waitUntil(info::isFinishing);
        List<Map<String, Object>> images = (List<Map<String, Object>>) house(id).get("houseImgs");
        // Five photos were shown before, so six are expected, the new one last with a key starting
        // "house_".
        assertEquals(6, images.size());
        assertEquals(true, images.get(5).get("imgUrl").toString().startsWith("house_"));
    }

    /**
     * On the photo screen the form opened: a picture picked on the device is uploaded (beside the shown ones) and handed back.
     */
    private static void addPhoto(LandlordHouseInfoActivity info, int shown) throws Exception {
        // The proxy goes on before anything is uploaded, and finally turns it off even when an
        // assertion fails, so later tests are not routed through it.
        TestSupport.proxyUploads();
        try {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            // An 8 by 8 PNG in the public pictures folder gives the image picker one file to list.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "balcony.png"));
            // Storage permissions are granted before the photo screen and the picker read the
            // folder.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            LandlordHouseAddPicAcitivity photos = next(info, LandlordHouseAddPicAcitivity.class);
            GridView grid = (GridView) photos.findViewById(R.id.gv_add_pic);
            // shown is how many photos the form already had: 5 for the seeded house, 0 for a new
            // one.
            assertEquals(shown, grid.getAdapter().getCount());
            photos.findViewById(R.id.rl_add_pic).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_image).performClick();
            MultiImageSelectorActivity picker = next(photos, MultiImageSelectorActivity.class);
            ListView list = (ListView) find(picker.getWindow().getDecorView(), ListView.class);
            Older.clickRow(list, 0);
            // The finish button counts against 15 photos in all. With 5 shown it reads 完成(1/10),
            // with 0 shown 完成(1/15).
            find(picker.getWindow().getDecorView(), "完成(1/" + (15 - shown) + ")").performClick();
            returnTo(photos, picker);
            // The grid grows by one only after the picked file has been uploaded, so the wait
            // covers the upload.
            waitUntil(() -> grid.getAdapter().getCount() == shown + 1);
            photos.findViewById(R.id.bt_right).performClick();
            waitUntil(photos::isFinishing);
            returnTo(info, photos);
        } finally {
            TestSupport.noProxy();
        }
    }

    /** A new house: each required step of the form (the address from the app's own list of places), then sent. */
    @Test
    public void aNewHouseIsPublishedFromTheFormsSteps() throws Exception {
        String uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        LandlordHouseInfoActivity info = Robolectric.buildActivity(LandlordHouseInfoActivity.class,
                new Intent().putExtra("HOUSE_PATTERN", 0)).setup().get();
        info.findViewById(R.id.lin_send_house).performClick();
        // Sending an empty new form is refused with a toast, and nothing is sent.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        // Choosing room rent is stored later as roommode "2".
        info.findViewById(R.id.lin_room_rent).performClick();
        info.findViewById(R.id.rl_add_pic).performClick();
        addPhoto(info, 0);

        info.findViewById(R.id.rl_house_address).performClick();
        LandlordAddressActivity address = next(info, LandlordAddressActivity.class);
        address.findViewById(R.id.ll_address).performClick();
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the places are read in the background: the user waits for the wheels to fill (the last one filled)
        java.lang.reflect.Field filled = WheelView.class.getDeclaredField("viewAdapter");
        filled.setAccessible(true);
        waitUntil(() -> {
            try {
                return filled.get(wheels.findViewById(R.id.id_reg_district)) != null;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        wheels.findViewById(R.id.btn_reg_confirm).performClick();
        // The chosen place shows as 北京北京市朝阳区 and is stored later as area "110105".
        assertEquals("北京北京市朝阳区", text(address, R.id.et_regTwo));
        address.findViewById(R.id.bt_right).performClick();
        returnTo(info, address);
        assertEquals("北京北京市朝阳区", text(info, R.id.tv_address));

        info.findViewById(R.id.rl_house_introduce).performClick();
        LandlordHouseIntroduceActivity introduce = next(info, LandlordHouseIntroduceActivity.class);
        type(introduce, R.id.edit_phone, "13900002222");
        type(introduce, R.id.edit_title, "朝阳公园旁的单间");
        type(introduce, R.id.edit_introduce, "朝南单间，窗外就是朝阳公园。");
        introduce.findViewById(R.id.bt_right).performClick();
        returnTo(info, introduce);

        info.findViewById(R.id.rl_house_facilities).performClick();
        LandlordFacilitiesActivity facilities = next(info, LandlordFacilitiesActivity.class);
        LinearLayout boxes = (LinearLayout) facilities.findViewById(R.id.lin_checkbox);
        waitUntil(() -> boxes.getChildCount() == 7);
        boxes.getChildAt(1).performClick();
        facilities.findViewById(R.id.bt_right).performClick();
        returnTo(info, facilities);

        info.findViewById(R.id.rl_house_around).performClick();
        LandlordHouseAroundActivity around = next(info, LandlordHouseAroundActivity.class);
        LinearLayout places = (LinearLayout) around.findViewById(R.id.lin_around);
        waitUntil(() -> places.getChildCount() == 4);
        places.getChildAt(0).performClick();
        around.findViewById(R.id.bt_right).performClick();
        returnTo(info, around);

        info.findViewById(R.id.rl_house_type).performClick();
        LandlordHouseTypeActivity type = next(info, LandlordHouseTypeActivity.class);
        type.findViewById(R.id.bt_right).performClick();
        // Confirming with nothing chosen is refused. The selections set next are stored as
        // roomsize "20" and roomnum "1".
        waitUntil(() -> "房源类型和房源面积不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((WheelScrollView) type.findViewById(R.id.wv_house_square2)).setSeletion(2);
        ((WheelScrollView) type.findViewById(R.id.wv_house_layout1)).setSeletion(1);
        type.findViewById(R.id.bt_right).performClick();
        returnTo(info, type);

        info.findViewById(R.id.rl_house_pricerule).performClick();
        LandlordHousePriceRuleActivity rule = next(info, LandlordHousePriceRuleActivity.class);
        type(rule, R.id.edit_price, "180");
        // Price, guest count and days are typed; price and guests are checked later as "180" and
        // "2".
        type(rule, R.id.edit_people, "2");
        type(rule, R.id.edit_day, "1");
        rule.findViewById(R.id.bt_right).performClick();
        returnTo(info, rule);

        info.findViewById(R.id.lin_send_house).performClick();
        waitUntil(info::isFinishing);
        // Keeps the last record whose uid matches. If none matches, house stays null and the first
        // assertion throws a NullPointerException.
        Map<String, Object> house = null;
        for (Map<String, Object> each : StandInServer.collection("houses")) {
            house = uid.equals(each.get("uid")) ? each : house;
        }
        assertEquals("朝阳公园旁的单间", house.get("title"));
        assertEquals("2", house.get("roommode"));
        assertEquals("110105", house.get("area"));
        assertEquals("20", house.get("roomsize"));
        assertEquals("1", house.get("roomnum"));
        assertEquals("180", house.get("price"));
        assertEquals("2", house.get("maxguest"));
        assertEquals("0", house.get("state"));
        assertEquals(1, ((List<?>) house.get("houseImgs")).size());
        assertEquals(1, ((List<?>) house.get("houseInsides")).size());
        // Choosing the first of the four nearby places stores around as "1".
        assertEquals("1", house.get("around"));
    }

    /** The first view under root of the class, or (given a text) whose text it is. */
    private static View find(View root, Object what) {
        // A Class argument matches by isInstance; any other value matches a TextView whose text
        // equals it. The search is depth first, with the parent checked before its children, and
        // returns null when nothing matches.
        if (what instanceof Class ? ((Class<?>) what).isInstance(root)
                : root instanceof TextView && what.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theCitysPlacesForTheFormComeFromTheServer() {
        String id = Older.onSaleHouse("国贸阳光两居室", "1");
        LandlordHouseInfoActivity info = Robolectric.buildActivity(LandlordHouseInfoActivity.class,
                new Intent().putExtra("HOUSE_PATTERN", 1).putExtra("HOUSE_ID", id)).setup().get();
        waitUntil(() -> text(info, R.id.tv_send).equals("修改房源"));
        info.findViewById(R.id.rl_business).performClick();
        LandlordTradingAreaActivity places = next(info, LandlordTradingAreaActivity.class);
        ListView spots = (ListView) places.findViewById(R.id.list_detail);
        // The place list is expected to fill with two rows loaded from the server.
        waitUntil(() -> rows(spots) == 2);
    }

    @Test
    public void aHousesCommentsAndTheLandlordsMoney() {
        LandlordHouseViewCommentActivity comments = Robolectric.buildActivity(LandlordHouseViewCommentActivity.class,
                new Intent().putExtra("HOUSE_ID", "92001")).setup().get();
        // The comment screen for house 92001 is expected to show two comments and the house's
        // title.
        waitUntil(() -> text(comments, R.id.tv_comment_count).equals("共2条评论"));
        assertEquals("国贸阳光两居", text(comments, R.id.txt_title));

        LandlordRecordActivity record = Robolectric.buildActivity(LandlordRecordActivity.class).setup().get();
        // Real income reads ¥0, so the withdrawal of 100 typed below is refused with the
        // insufficient-amount toast.
        waitUntil(() -> text(record, R.id.tv_real_recome).equals("实际收入：¥0"));
        type(record, R.id.et_withdrawals_name, "王芳");
        type(record, R.id.et_withdrawals_number, "wangfang@example.com");
        type(record, R.id.et_withdrawals_num, "100");
        record.findViewById(R.id.bt_withdrawals).performClick();
        waitUntil(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
    }
}
