package com.torvivel.landlord;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.TestSupport;
import com.torvivel.db.utils.AreaUtils;
import com.torvivel.db.utils.CityUtils;
import com.torvivel.db.utils.HouseTypeUtils;
import com.torvivel.db.utils.ProvinceUtils;
import com.torvivel.db.utils.StateUtils;
import com.amap.api.location.AMapLocation;
import com.torvivel.entity.HouseModel;
import com.torvivel.entity.State;
import com.torvivel.presenter.house.HouseSupplementAddressPresenter;
import com.torvivel.presenter.house.HouseSupplementMapPresenter;
import com.torvivel.standin.StandInServer;
import com.torvivel.standin.ShadowAMapLocationClient;
import com.torvivel.ui.StartTest;
import com.torvivel.ui.activity.house.HouseSearchMainActivity;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.house.HouseRejectReasonActivity;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;
import com.torvivel.ui.activity.house.HouseSupplementAddressListActivity;
import com.torvivel.ui.activity.house.HouseSupplementAreaActivity;
import com.torvivel.ui.activity.house.HouseSupplementCityActivity;
import com.torvivel.ui.activity.house.HouseSupplementMainActivity;
import com.torvivel.ui.activity.house.HouseSupplementMapActivity;
import com.torvivel.ui.activity.house.HouseSupplementProvinceActivity;
import com.torvivel.ui.activity.house.HouseSupplementTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.landlord.Houses.clickRow;
import static com.torvivel.landlord.Houses.next;
import static com.torvivel.landlord.Houses.popup;
import static com.torvivel.landlord.Houses.rows;
import static com.torvivel.landlord.Houses.text;
import static com.torvivel.landlord.Houses.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a house: the landlord's house tab, the address book and the map, type and rent mode. */
@RunWith(RobolectricTestRunner.class)
public class HousePublishTest {

    @Before
    public void landlord() {
        // The server must be running before the login, since the logged-in user's uid and token
        // are what Houses.call sends on each request.
        TestSupport.startServer();
        TestSupport.loggedInUser();
    }

    @After
    public void deleteMyHouses() {
        // Runs after every test, so houses made here never show up in another test's lists or
        // searches that share the server.
        Houses.deleteMyHouses();
    }

    /** The landlord's tabs of MainActivity, on the house tab. */
    static MainActivity houseTab() {
        // Only the activity is needed by most tests; houseTabScreen keeps the controller for tests
        // that pause and resume the screen.
        return houseTabScreen().get();
    }

    static ActivityController<MainActivity> houseTabScreen() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Index 2 of home() is taken as the landlord's house tab here; the idle runs the work that
        // switching tabs posts to the main looper before the caller looks at views.
        screen.get().home(2);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void regionsWhoseDownloadNeverFinishedAreFetchedNextTime() {
        Context context = TangoApplication.getContext();
        new StateUtils(context).delete();
        houseTab();
        // The expected local region version is the size of the server's regions list as a string,
        // e.g. "34" for 34 rows; after a full download TangoApplication.getCityCode() holds that
        // value.
        String version = String.valueOf(StandInServer.collection("regions").size());
        waitUntil(() -> version.equals(TangoApplication.getCityCode()) && !new StateUtils(context).getStateList().isEmpty());
        Map<String, Object> nation = new LinkedHashMap<>();
        nation.put("id", 99);
        nation.put("level", "nation");
        nation.put("code", "10099");
        nation.put("name", "新西兰");
        nation.put("parent", "0");
        Object lock = System.getProperties().get("com.torvivel.standin.state");
        synchronized (lock) {
            StandInServer.collection("regions").add(nation);
        }
        try {
            // a check finds the newer regions, and the app is closed before their download
            List<String> signalled = new ArrayList<>();
            // checkVersion signals once through the callback after it finds the server's larger
            // region count. The assertion that follows shows the stored version is still the old
            // one, as if the app closed before downloading.
            new HouseSupplementAddressPresenter(signalled::add).checkVersion();
            waitUntil(() -> signalled.size() == 1);
            assertEquals(version, TangoApplication.getCityCode());
            // Opening the tab again must notice the stale version and fetch the regions, so the
            // new nation row appears in the local state table.
            houseTab();
            waitUntil(() -> {
                for (State state : new StateUtils(context).getStateList()) {
                    if ("新西兰".equals(state.getName())) {
                        return true;
                    }
                }
                return false;
            });
        } finally {
            synchronized (lock) {
                // Removing the row in finally keeps the regions list at its usual size for every
                // later test, even when this one fails.
                StandInServer.collection("regions").remove(nation);
            }
        }
    }

    @Test
    public void aNewAddressPlacedOnTheMapAndATypeMakeANewHouse() {
        // as on a first install: no local region tables (the JVM's tests share one database)
        Context context = TangoApplication.getContext();
        new StateUtils(context).delete();
        new ProvinceUtils(context).delete();
        new CityUtils(context).delete();
        new AreaUtils(context).delete();
        MainActivity main = houseTab();
        // the house tab brings the region and dictionary tables from the server
        waitUntil(() -> new HouseTypeUtils(context).getHouseTypeList().size() == 6 && new AreaUtils(context).getAreaList().size() == 6);
        main.findViewById(R.id.tv_add).performClick();
        HouseSupplementAddressListActivity book = next(main, HouseSupplementAddressListActivity.class);
        book.findViewById(R.id.ll_add_address).performClick();
        HouseSupplementMapActivity map = next(book, HouseSupplementMapActivity.class);
        // the map's receiver takes no broadcast from another app
        int mapReceivers = 0;
        // Exactly one registered receiver may listen for the map action, and its flags must
        // include RECEIVER_NOT_EXPORTED.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(HouseSupplementMapPresenter.MAP_ACTION)) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
                mapReceivers++;
            }
        }
        assertEquals(1, mapReceivers);

        map.findViewById(R.id.rl_spca).performClick();
        HouseSupplementProvinceActivity provinces = next(map, HouseSupplementProvinceActivity.class);
        ListView list = (ListView) provinces.findViewById(R.id.listview);
        waitUntil(() -> rows(list) == 4);
        clickRow(list, 0);
        HouseSupplementCityActivity cities = next(provinces, HouseSupplementCityActivity.class);
        ListView cityList = (ListView) cities.findViewById(R.id.listview);
        waitUntil(() -> rows(cityList) == 1);
        clickRow(cityList, 0);
        HouseSupplementAreaActivity areas = next(cities, HouseSupplementAreaActivity.class);
        ListView areaList = (ListView) areas.findViewById(R.id.listview);
        waitUntil(() -> rows(areaList) == 2);
        clickRow(areaList, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The map's region line is province, city and area names joined without separators.
        assertEquals("北京北京市朝阳区", text(map, R.id.tv_spca));

        type(map, R.id.et_detail_address, "建国路88号");
        type(map, R.id.et_doornum, "3单元1202");
        // AMap's map takes no touch until AMap's servers have let it in (they can't be reached): the drag the
        // map would report
        map.dragMap();
        // The title bar's right button goes on to the type screen once region, street, door number
        // and a map position are set.
        map.findViewById(R.id.tv_right).performClick();
        HouseSupplementTypeActivity type = next(map, HouseSupplementTypeActivity.class);

        type.findViewById(R.id.rl_house_type).performClick();
        // Confirming the picker without moving it keeps its first entry. The server then records
        // roomtype "91", shown as 普通民居 below.
        popup().findViewById(R.id.bt_ok).performClick();
        type.findViewById(R.id.rl_house_rent_type).performClick();
        // The whole-home choice is stored as roommode "1", and the room choice in the next test as
        // "2".
        popup().findViewById(R.id.tv_house_whole).performClick();
        assertEquals("普通民居", text(type, R.id.tv_house_type_select));
        type.findViewById(R.id.tv_right).performClick();
        // The type screen saves through the server and only then opens the hub and finishes, so
        // the hub intent can't be read before this wait.
        waitUntil(() -> type.isFinishing());
        HouseSupplementMainActivity hub = next(type, HouseSupplementMainActivity.class);
        String houseId = hub.getIntent().getStringExtra("houseId");

        Map<String, Object> house = Houses.house(houseId);
        // The new house belongs to the logged-in uid stored in preferences.
        assertEquals(TangoApplication.preferences.getString("Member_Login_Uid", ""), house.get("uid"));
        assertEquals("91", house.get("roomtype"));
        assertEquals("1", house.get("roommode"));
        assertEquals("朝阳区", house.get("areaName"));
        assertEquals("建国路88号", house.get("biotope"));
        waitUntil(() -> text(hub, R.id.tv_house_type_content).length() > 0);
        // The hub's type row shows rent mode and house type separated by " / ".
        assertEquals("整个住处 / 普通民居", text(hub, R.id.tv_house_type_content));
    }

    @Test
    public void anAddressFromTheBookGoesToTheNextHouse() {
        // The first house's address becomes the single entry of the address book, with a count of
        // one house.
        String first = Houses.newHouse();
        MainActivity main = houseTab();
        // the house tab brings the house types that the type picker lists
        waitUntil(() -> new HouseTypeUtils(TangoApplication.getContext()).getHouseTypeList().size() == 6);
        main.findViewById(R.id.tv_add).performClick();
        HouseSupplementAddressListActivity book = next(main, HouseSupplementAddressListActivity.class);
        ListView list = (ListView) book.findViewById(R.id.listview_address);
        waitUntil(() -> rows(list) == 1);
        assertEquals("北京北京市朝阳区建国路88号3-1202", text(Houses.row(list, 0), R.id.tv_house_address));
        assertEquals("该地址下有1套房源", text(Houses.row(list, 0), R.id.tv_house_num));
        // Adapter positions count headers here, so position 1 is the address shown as data row 0.
        // Ticking it shows the title bar's "next" button.
        clickRow(list, 1);
        assertEquals("下一步", text(book, R.id.tv_right));
        // a second tap unticks the address and leaves nothing to go on with
        clickRow(list, 1);
        assertEquals(View.GONE, book.findViewById(R.id.tv_right).getVisibility());
        // Ticked again, so the book goes on with that existing address instead of making a new
        // one.
        clickRow(list, 1);
        book.findViewById(R.id.tv_right).performClick();
        HouseSupplementTypeActivity type = next(book, HouseSupplementTypeActivity.class);
        type.findViewById(R.id.tv_right).performClick();
        // nothing picked: the screen says so and stays
        assertEquals("房源类型或出租方式不可为空", ShadowToast.getTextOfLatestToast());
        type.findViewById(R.id.rl_house_type).performClick();
        popup().findViewById(R.id.bt_ok).performClick();
        type.findViewById(R.id.rl_house_rent_type).performClick();
        // The room option, stored as roommode "2".
        popup().findViewById(R.id.tv_house_room).performClick();
        type.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> type.isFinishing());
        HouseSupplementMainActivity hub = next(type, HouseSupplementMainActivity.class);
        Map<String, Object> house = Houses.house(hub.getIntent().getStringExtra("houseId"));
        // Choosing from the book reuses the first house's addressId and its door number instead of
        // adding an address.
        assertEquals(Houses.house(first).get("addressId"), house.get("addressId"));
        assertEquals("2", house.get("roommode"));
        assertEquals("3-1202", house.get("doornum"));

        // the hub's address row moves the house to another address of the book
        String other = Houses.call("/api/addHouseAddress", "province", "310000", "city", "310100", "area", "310101",
                "biotope", "南京东路1号", "doornum", "801", "vagueAddr", "上海市黄浦区南京东路").optString("data");
        // The hub must have loaded its address before the address row is tapped.
        waitUntil(() -> text(hub, R.id.tv_house_address_content).length() > 0);
        hub.findViewById(R.id.rl_house_address).performClick();
        HouseSupplementAddressListActivity move = next(hub, HouseSupplementAddressListActivity.class);
        ListView addresses = (ListView) move.findViewById(R.id.listview_address);
        waitUntil(() -> rows(addresses) == 2);
        // the house's own address first, ticked
        clickRow(addresses, 2);
        // With the other address ticked, the button reads "完成", and tapping it moves the house
        // rather than opening the type screen.
        assertEquals("完成", text(move, R.id.tv_right));
        move.findViewById(R.id.tv_right).performClick();
        // The move is done through the server, so the test waits for the stored addressId to
        // change to the new address's id.
        waitUntil(() -> other.equals(Houses.house(house.get("id").toString()).get("addressId")));
        assertEquals("南京东路1号", house.get("biotope"));
    }

    @Test
    public void theHouseTabListsHousesOnAndOffSaleAndTakesOneOffSale() {
        // Eleven reviewed houses are one more than the list's first page of ten; the draft adds a
        // house that is not on sale.
        for (int i = 0; i < 11; i++) {
            Houses.call("/house/house/review", "houseId", Houses.completeHouse("花园洋房第" + i + "间"));
        }
        String draft = Houses.newHouse();
        ActivityController<MainActivity> screen = houseTabScreen();
        MainActivity main = screen.get();
        ListView list = (ListView) main.findViewById(R.id.lv_house_main);
        waitUntil(() -> rows(list) == 10);
        // The newest house comes first, with its status, nightly price and type/rent mode line.
        assertEquals("花园洋房第10间", text(Houses.row(list, 0), R.id.tv_house_title));
        assertEquals("已上架", text(Houses.row(list, 0), R.id.tv_house_status));
        assertEquals("¥300/晚", text(Houses.row(list, 0), R.id.tv_house_price));
        assertEquals("精品公寓/整租", text(Houses.row(list, 0), R.id.tv_house_info));
        Houses.loadMore(list);
        waitUntil(() -> rows(list) == 11);
        // back on the tab from another screen: the list is read again, from its first page
        screen.pause().resume();
        waitUntil(() -> rows(list) != 11);
        assertEquals(10, rows(list));

        Houses.row(list, 0).findViewById(R.id.tv_house_list_handle).performClick();
        Houses.clickInDialog("下架");
        // Taking the first house off sale moves the next one up; the eleventh house fills the
        // freed place, so ten rows remain.
        waitUntil(() -> text(Houses.row(list, 0), R.id.tv_house_title).equals("花园洋房第9间"));
        assertEquals(10, rows(list));

        main.findViewById(R.id.tv_house_no_sell).performClick();
        // The off-sale view lists the draft first and the house just taken off sale second. The
        // draft has no selling actions.
        waitUntil(() -> rows(list) == 2);
        assertEquals("花园洋房第10间", text(Houses.row(list, 1), R.id.tv_house_title));
        assertEquals("已下架", text(Houses.row(list, 1), R.id.tv_house_status));
        assertEquals("待提交", text(Houses.row(list, 0), R.id.tv_house_status));
        assertEquals(View.GONE, Houses.row(list, 0).findViewById(R.id.rl_house_selling_handle).getVisibility());
        Houses.row(list, 1).findViewById(R.id.tv_house_list_handle).performClick();
        Houses.clickInDialog("上架");
        // Putting the house back on sale removes it from this view, leaving only the draft.
        waitUntil(() -> rows(list) == 1);
        clickRow(list, 1);
        // A tap on the draft's row opens the hub with that house's id.
        assertEquals(draft, next(main, HouseSupplementMainActivity.class).getIntent().getStringExtra("houseId"));
    }

    /** The supplement hub of the house, as a row of the house list opens it. */
    static HouseSupplementMainActivity hub(String houseId) {
        // The intent carries only the house id, as a list row's tap does. The wait covers the
        // address and photo status texts, which the hub fills from server answers after setup.
        Intent intent = new Intent(TangoApplication.getContext(), HouseSupplementMainActivity.class).putExtra("houseId", houseId);
        HouseSupplementMainActivity hub = Robolectric.buildActivity(HouseSupplementMainActivity.class, intent).setup().get();
        waitUntil(() -> text(hub, R.id.tv_house_address_content).length() > 0 && text(hub, R.id.tv_house_img_statu).length() > 0);
        return hub;
    }

    @Test
    public void theHubShowsWhatIsLeftAndAHouseThatPassesTheReviewGoesOnSale() {
        HouseSupplementMainActivity hub = hub(Houses.newHouse());
        // The hub shows the address's vagueAddr, not the street and door number.
        assertEquals("北京市朝阳区建国路", text(hub, R.id.tv_house_address_content));
        for (int id : new int[]{R.id.tv_house_img_statu, R.id.tv_house_info_statu, R.id.tv_house_desc_statu,
                R.id.tv_house_price_statu, R.id.tv_house_facilities_statu}) {
            // A house with only its address and type leaves all five parts unfinished, and
            // submitting it only shows a toast.
            assertEquals("未完成", text(hub, id));
        }
        hub.findViewById(R.id.bt_house_handle).performClick();
        assertEquals("还有信息没填写完整哦", ShadowToast.getTextOfLatestToast());

        String id = Houses.completeHouse("湖边的两居室");
        HouseSupplementMainActivity complete = hub(id);
        waitUntil(() -> text(complete, R.id.tv_house_img_statu).equals("已完成"));
        for (int statu : new int[]{R.id.tv_house_info_statu, R.id.tv_house_desc_statu, R.id.tv_house_price_statu, R.id.tv_house_facilities_statu}) {
            assertEquals("已完成", text(complete, statu));
        }
        // The agreement box starts ticked, so this tap unticks it and submitting asks for it. The
        // second tap ticks it again.
        complete.findViewById(R.id.iv_agreement_check).performClick();
        complete.findViewById(R.id.bt_house_handle).performClick();
        assertEquals("请阅读并勾选房东协议", ShadowToast.getTextOfLatestToast());
        complete.findViewById(R.id.iv_agreement_check).performClick();
        complete.findViewById(R.id.bt_house_handle).performClick();
        waitUntil(() -> complete.isFinishing());
        // A passing review leaves the server's house with state "3" and online set to true.
        assertEquals("3", Houses.house(id).get("state"));
        assertEquals(true, Houses.house(id).get("online"));
    }

    @Test
    public void aHouseTheReviewRefusesShowsTheReasonAndCanBeDeleted() {
        String id = Houses.completeHouse("临湖两居 电话13912345678");
        HouseSupplementMainActivity hub = hub(id);
        waitUntil(() -> text(hub, R.id.tv_house_img_statu).equals("已完成"));
        hub.findViewById(R.id.bt_house_handle).performClick();
        waitUntil(() -> hub.isFinishing());
        assertEquals("6", Houses.house(id).get("state"));

        HouseSupplementMainActivity refused = hub(id);
        String reason = "房源标题和描述中不能留电话等联系方式，请修改后重新提交";
        // Reopening the hub shows the refusal reason in a visible banner, and "more" shows it in
        // full in a dialog.
        waitUntil(() -> text(refused, R.id.tv_no_pass).equals(reason));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_house_no_pass).getVisibility());
        refused.findViewById(R.id.tv_no_pass_more).performClick();
        assertNotNull(Houses.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reason));
        Houses.clickInDialog("我知道了");
        // preview as a guest sees it
        refused.findViewById(R.id.HouseSupplementMainTitle).findViewById(R.id.tv_right).performClick();
        Intent preview = shadowOf(refused).getNextStartedActivity();
        assertEquals(HouseSearchDetailsActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(id, preview.getStringExtra("houseId"));
        // The preview opens the guests' details screen for this house, with isShowBtn false.
        assertEquals(false, preview.getBooleanExtra("isShowBtn", true));

        // the older house lists open the reason screen with the house
        HouseModel model = new HouseModel();
        model.setHouseId(id);
        HouseRejectReasonActivity reasonScreen = Robolectric.buildActivity(HouseRejectReasonActivity.class,
                new Intent(TangoApplication.getContext(), HouseRejectReasonActivity.class).putExtra("houseInfo", model)).setup().get();
        // The reason screen finds the reason from the house id of the HouseModel extra.
        waitUntil(() -> text(reasonScreen, R.id.tv_reason).equals(reason));

        refused.findViewById(R.id.bt_house_delete).performClick();
        Houses.clickInDialog("删除");
        waitUntil(() -> refused.isFinishing());
        // Deleting removes the house from the server's collection, so the lookup returns null.
        assertNull(Houses.house(id));
    }

    @Test
    public void aHouseThatPassesTheReviewShowsInTheGuestsSearch() {
        // Kunming: no other house there
        String id = Houses.complete(Houses.newHouse("530000", "530100", "", "昆明市翠湖"), "翠湖边的老房子");
        HouseSupplementMainActivity hub = hub(id);
        waitUntil(() -> text(hub, R.id.tv_house_img_statu).equals("已完成"));
        hub.findViewById(R.id.bt_house_handle).performClick();
        waitUntil(() -> hub.isFinishing());

        // a guest in Kunming searches the city from the Home tile
        AMapLocation kunming = new AMapLocation("gps");
        kunming.setLatitude(25.0478);
        kunming.setLongitude(102.7046);
        kunming.setCityCode("0871");
        kunming.setAdCode("530102");
        kunming.setCity("昆明市");
        kunming.setDistrict("五华区");
        // The shadow location client reports this fix, putting the guest in Kunming for the
        // search.
        ShadowAMapLocationClient.fix = kunming;
        try {
            MainActivity main = StartTest.firstRun();
            main.findViewById(R.id.img_city).performClick();
            HouseSearchMainActivity search = StartTest.next(main, HouseSearchMainActivity.class);
            ListView list = (ListView) search.findViewById(R.id.list_search);
            waitUntil(() -> rows(list) > 0);
            assertEquals("翠湖边的老房子", text(Houses.row(list, 0), R.id.house_name));
        } finally {
            // Restoring the Beijing fix keeps later tests' location as the other tests expect,
            // even when this one fails.
            ShadowAMapLocationClient.fix = ShadowAMapLocationClient.beijing();
        }
    }
}
