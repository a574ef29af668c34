/*
 * Walks publishing from the house list's right button through step one (type and rent mode picked
 * from popups), step two (address from a located position) and the detail address screen, ending
 * in a new house record on the server. Setup puts a Beijing fix with country, province and street
 * into ShadowAMapLocationClient, grants fine location and enables the GPS provider; placeBack
 * restores the earlier fix afterwards. pickFirst confirms a popup without moving its picker.
 */
package com.torvivel.landlord;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocation;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.TestSupport;
import com.torvivel.standin.ShadowAMapLocationClient;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.house.HouseMainActivity;
import com.torvivel.ui.activity.house.HouseStepOneActivity;
import com.torvivel.ui.activity.house.HouseStepTwoActivity;
import com.torvivel.ui.activity.house.HouseStepTwoDetailAddressActivity;
import com.torvivel.ui.activity.house.HouseSupplementMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.landlord.Older.next;
import static com.torvivel.landlord.Older.text;
import static com.torvivel.landlord.Older.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The middle generation's publishing in steps: type and rent mode, the place on the map, the door. */
@RunWith(RobolectricTestRunner.class)
public class OlderHousePublishTest {
    /**
     * The fix that was in place before this test, kept so placeBack can put it back for the tests
     * that run later.
     */
    private AMapLocation before;

    @Before
    public void landlordAtGuomao() {
        TestSupport.startServer();
        TestSupport.loggedInUser();
        before = ShadowAMapLocationClient.fix;
        AMapLocation guomao = ShadowAMapLocationClient.beijing();
        guomao.setCountry("中国");
        guomao.setProvince("北京市");
        guomao.setStreet("建国路");
        ShadowAMapLocationClient.fix = guomao;
        // Both the permission and an enabled GPS provider are set before any screen asks for the
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void placeBack() {
        ShadowAMapLocationClient.fix = before;
    }

    /**
     * Presses OK on the latest popup without touching its picker, so the picker's starting choice
     * is taken. The assertions below show these are 精品公寓 and 整租.
     */
    private static void pickFirst() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.bt_ok).performClick();
    }

    @Test
    public void aTypeARentModeThePlaceFoundAndTheDoorMakeANewHouse() {
        // The logged-in uid identifies the new record later, since its id is not known until the
        // publishing hub opens.
        String uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        HouseMainActivity main = Robolectric.buildActivity(HouseMainActivity.class).setup().get();
        main.findViewById(R.id.tv_right).performClick();
        HouseStepOneActivity one = next(main, HouseStepOneActivity.class);
        one.findViewById(R.id.re_houseType).performClick();
        pickFirst();
        one.findViewById(R.id.re_rentType).performClick();
        pickFirst();
        assertEquals("精品公寓", text(one, R.id.tv_houseType));
        assertEquals("整租", text(one, R.id.tv_rentType));
        one.findViewById(R.id.tv_next).performClick();

        HouseStepTwoActivity two = next(one, HouseStepTwoActivity.class);
        // The location arrives after the screen opens, hence the wait. The line joins province,
        // city, district and street, so 北京市 appears twice.
        waitUntil(() -> text(two, R.id.tv_address_detail).equals("北京市北京市朝阳区建国路"));
        two.findViewById(R.id.rl_address).performClick();
        HouseStepTwoDetailAddressActivity detail = next(two, HouseStepTwoDetailAddressActivity.class);
        assertEquals("北京市北京市朝阳区", text(detail, R.id.et_vague_address));
        assertEquals("建国路", text(detail, R.id.et_street));

        // no door number: asked for, nothing sent
        type(detail, R.id.et_street, "建国路88号院");
        detail.findViewById(R.id.bton_ok).performClick();
        assertEquals("请输入门牌号", ShadowToast.getTextOfLatestToast());
        // No house with this uid exists yet, so the refused press sent nothing.
        assertNull(StandInServer.find("houses", "uid", uid));

        type(detail, R.id.et_door_number, "3单元1202");
        detail.findViewById(R.id.bton_ok).performClick();
        waitUntil(detail::isFinishing);
        HouseSupplementMainActivity hub = next(detail, HouseSupplementMainActivity.class);
        Map<String, Object> house = Older.house(hub.getIntent().getStringExtra("houseId"));
        assertEquals(uid, house.get("uid"));
        // The record keeps the picks as strings: type "67" and rent mode "1", and it starts in
        // state "0".
        assertEquals("67", house.get("roomtype"));
        assertEquals("1", house.get("roommode"));
        assertEquals("北京市", house.get("cityName"));
        assertEquals("朝阳区", house.get("areaName"));
        assertEquals("建国路88号院", house.get("biotope"));
        assertEquals("3单元1202", house.get("doornum"));
        assertEquals("0", house.get("state"));
    }
}
