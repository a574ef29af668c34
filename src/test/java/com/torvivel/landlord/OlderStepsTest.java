/*
 * Covers the screens that pass a LandlordHouseInfo between them. Steps three and four are built
 * directly from a parcelled intent carrying placed(), driven by buttons and PickerView drags, and
 * the saved record is checked on the server. Each supplement editor is started with the same house
 * and its result is read back through result().
 */
package com.torvivel.landlord;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.TestSupport;
import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.ui.activity.house.HouseStepFourActivity;
import com.torvivel.ui.activity.house.HouseStepThreeActivity;
import com.torvivel.ui.activity.house.HouseSupplementDescribeActivity;
import com.torvivel.ui.activity.house.HouseSupplementExplainActivity;
import com.torvivel.ui.activity.house.HouseSupplementMainActivity;
import com.torvivel.ui.activity.house.HouseSupplementPriceActivity;
import com.torvivel.ui.activity.house.HouseSupplementnoticeActivity;
import com.torvivel.ui.view.PickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.landlord.Older.next;
import static com.torvivel.landlord.Older.parcelled;
import static com.torvivel.landlord.Older.text;
import static com.torvivel.landlord.Older.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The LandlordHouseInfo generation (api/TangoApi): steps three and four, and the supplement editors. */
@RunWith(RobolectricTestRunner.class)
public class OlderStepsTest {

    /**
     * Step four saves a new house for the logged-in user, and placed() reads that user's uid, so
     * login must come before either.
     */
    @Before
    public void landlord() {
        TestSupport.startServer();
        TestSupport.loggedInUser();
    }

    /** What the steps before hand on: the landlord, the type and rent mode, the place. */
    private static LandlordHouseInfo placed() {
        LandlordHouseInfo house = new LandlordHouseInfo();
        // The uid is stored as text but the entity wants an int. A missing uid would be the empty
        // default here and make parseInt throw.
        house.setUid(Integer.parseInt(TangoApplication.preferences.getString("Member_Login_Uid", "")));
        house.setRoomtype(72);
        house.setRoommode(1);
        house.setLatitude("39.9087");
        house.setLongitude("116.4605");
        house.setVagueAddr("北京市朝阳区建国路");
        return house;
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Drags the picker's wheel down its list by the number of items, as a finger does. */
    private static void pick(PickerView picker, int items) throws Exception {
        // One item is taken as twice the picker's private maximum text size, read by reflection.
        // Example: with a size of 40 and items 2, the finger goes down at y 1000, moves to y 840
        // and lifts there. All three events share one timestamp.
        java.lang.reflect.Field size = PickerView.class.getDeclaredField("mMaxTextSize");
        size.setAccessible(true);
        float item = 2 * (Float) size.get(picker);
        long now = SystemClock.uptimeMillis();
        picker.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        picker.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 1000 - items * item, 0));
        picker.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 1000 - items * item, 0));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void guestsRulesRoomsABedAndTheSizeSaveANewHouse() throws Exception {
        HouseStepThreeActivity three = Robolectric.buildActivity(HouseStepThreeActivity.class,
                parcelled(new Intent().putExtra("houseInfo", placed()))).setup().get();
        // Rent mode 1 from placed() shows as 整租 in the title.
        assertEquals("整租", text(three, R.id.tv_type_title));
        three.findViewById(R.id.ib_fitpeople_add).performClick();
        three.findViewById(R.id.ib_maxpeople_add).performClick();
        // One add on the fit count and two on the maximum give the stored minguest "2" and
        // maxguest "3", so both counts start at 1.
        three.findViewById(R.id.ib_maxpeople_add).performClick();
        three.findViewById(R.id.tv_next).performClick();

        HouseStepFourActivity four = next(three, HouseStepFourActivity.class);
        four.findViewById(R.id.rl_houseType).performClick();
        // One step on this wheel, then OK, gives the room, bath and balcony counts asserted below:
        // 1, 1 and 0.
        pick((PickerView) popup().findViewById(R.id.pv_wei), 1);
        popup().findViewById(R.id.bt_ok).performClick();
        four.findViewById(R.id.iv_bedAdd).performClick();
        four.findViewById(R.id.tv_bedInfo).performClick();
        // After a bed is added, its popup's width, length and count wheels are moved 1, 2 and 1
        // steps; the saved bed is 双人床 with count "1".
        pick((PickerView) popup().findViewById(R.id.pv_wide), 1);
        pick((PickerView) popup().findViewById(R.id.pv_long), 2);
        pick((PickerView) popup().findViewById(R.id.pv_count), 1);
        popup().findViewById(R.id.bt_ok).performClick();
        type(four, R.id.et_houseSize, "80");
        four.findViewById(R.id.tv_save).performClick();

        waitUntil(four::isFinishing);
        HouseSupplementMainActivity hub = next(four, HouseSupplementMainActivity.class);
        Map<String, Object> house = Older.house(hub.getIntent().getStringExtra("houseId"));
        assertEquals(TangoApplication.preferences.getString("Member_Login_Uid", ""), house.get("uid"));
        assertEquals("72", house.get("roomtype"));
        assertEquals("2", house.get("minguest"));
        assertEquals("3", house.get("maxguest"));
        assertEquals("1", house.get("roomnum"));
        assertEquals("1", house.get("bathnum"));
        assertEquals("0", house.get("balconynum"));
        assertEquals("80", house.get("roomsize"));
        // Beds come back as a list of maps, one for each bed added, with their fields as strings.
        List<Map<String, Object>> beds = (List<Map<String, Object>>) house.get("houseBeds");
        assertEquals(1, beds.size());
        assertEquals("双人床", beds.get(0).get("bedName"));
        assertEquals("1", beds.get(0).get("bedCount"));
        // Step three's sex choice was never touched, so it is stored as "0".
        assertEquals("0", house.get("sex"));
    }

    @Test
    public void theSupplementEditorsGiveBackWhatWasTyped() {
        LandlordHouseInfo house = placed();
        house.setStatus("1");
        house.setCleanFee("50");
        house.setHouseLimits(new java.util.ArrayList<Integer>());

        HouseSupplementDescribeActivity describe = Robolectric.buildActivity(HouseSupplementDescribeActivity.class,
                parcelled(new Intent().putExtra("houseInfo", house))).setup().get();
        type(describe, R.id.et_houseTitle, "国贸阳光两居室");
        type(describe, R.id.et_housedescribe, "阳光充足，步行五分钟到国贸地铁站，楼下就是商场和超市，出行购物都方便。");
        describe.findViewById(R.id.bt_right).performClick();
        // The title alone is checked, although a long introduction is typed so the editor accepts
        // the save.
        assertEquals("国贸阳光两居室", result(describe).getTitle());

        HouseSupplementExplainActivity explain = Robolectric.buildActivity(HouseSupplementExplainActivity.class,
                parcelled(new Intent().putExtra("houseInfo", house))).setup().get();
        type(explain, R.id.et_housesupplementexplain, "门锁密码入住当天发送");
        explain.findViewById(R.id.bt_right).performClick();
        assertEquals("门锁密码入住当天发送", result(explain).getSecretNotice());

        HouseSupplementPriceActivity price = Robolectric.buildActivity(HouseSupplementPriceActivity.class,
                parcelled(new Intent().putExtra("houseInfo", house))).setup().get();
        type(price, R.id.et_normalprice, "320");
        price.findViewById(R.id.bt_right).performClick();
        assertEquals("320", result(price).getPrice());
        // cleanFee was not typed, yet it comes back as "50", so the price editor returns the whole
        // house it was given and not only the price.
        assertEquals("50", result(price).getCleanFee());

        HouseSupplementnoticeActivity notice = Robolectric.buildActivity(HouseSupplementnoticeActivity.class,
                parcelled(new Intent().putExtra("houseInfo", house))).setup().get();
        type(notice, R.id.et_housesupplementnotice, "请勿在室内吸烟");
        notice.findViewById(R.id.bt_right).performClick();
        assertEquals("请勿在室内吸烟", result(notice).getNotice());
    }

    /**
     * Fails with the editor's class name if the editor has not finished, then requires RESULT_OK
     * before reading "houseInfo" from the result intent after passing it through parcelled.
     */
    private static LandlordHouseInfo result(android.app.Activity editor) {
        assertTrue(editor.getClass().getSimpleName() + " is still open", editor.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(editor).getResultCode());
        return (LandlordHouseInfo) parcelled(shadowOf(editor).getResultIntent()).getSerializableExtra("houseInfo");
    }
}
