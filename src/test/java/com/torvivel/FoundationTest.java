/*
 * Tests, under Robolectric with the app's context, three pieces the screens rely on. UserInfoDB
 * keeps only the user of the latest login, and updateUser rewrites that row. Region rows saved
 * through ProvinceUtils, CityUtils and AreaUtils are found by code, and by parent code, through
 * HouseSupplementSpcaPresenter. DateUtils' formats and parsers read each other's output back. Each
 * test empties its tables first, so rows from other tests do not change the counts.
 */
package com.torvivel;

import com.torvivel.db.utils.AreaUtils;
import com.torvivel.db.utils.CityUtils;
import com.torvivel.db.utils.ProvinceUtils;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.AreaHouse;
import com.torvivel.entity.CityHouse;
import com.torvivel.entity.Province;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.house.HouseSupplementSpcaPresenter;
import com.torvivel.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stored user, the region tables, the dates the screens show. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * Only uid and mobile are set, the two fields the assertions read.
     */
    private static UserInfo user(String uid, String mobile) {
        UserInfo u = new UserInfo();
        u.setUid(uid);
        u.setMobile(mobile);
        return u;
    }

    @Test
    public void userInfoDbKeepsTheOneUserOfTheLastLogin() {
        UserInfoDB db = new UserInfoDB(TangoApplication.getContext());
        // Start empty so the size of one asserted below counts only this test's inserts.
        db.delete();
        db.insert(user("1", "13800000001"));
        // a login deletes and then inserts
        db.delete();
        db.insert(user("2", "13800000002"));
        List<UserInfo> users = db.getUserList();
        assertEquals(1, users.size());
        assertEquals("13800000002", users.get(0).getMobile());

        // Same uid with a new mobile: the list should still hold one user, now showing the new
        // number.
        UserInfo changed = user("2", "13900000009");
        db.updateUser(changed);
        assertEquals("13900000009", db.getUserList().get(0).getMobile());

        db.delete();
        assertTrue(db.getUserList().isEmpty());
    }

    /**
     * Looks the setters up on the runtime class, so one helper fills Province, CityHouse and
     * AreaHouse alike; a class lacking any of them throws NoSuchMethodException.
     */
    private static <T> T region(T item, String code, String name, String parent) throws Exception {
        item.getClass().getMethod("setCode", String.class).invoke(item, code);
        item.getClass().getMethod("setName", String.class).invoke(item, name);
        item.getClass().getMethod("setParent", String.class).invoke(item, parent);
        return item;
    }

    @Test
    public void regionTablesStoreAndFindByCode() throws Exception {
        // Clear all three region tables so each lookup below can only hit the rows inserted here.
        new ProvinceUtils(TangoApplication.getContext()).delete();
        new CityUtils(TangoApplication.getContext()).delete();
        new AreaUtils(TangoApplication.getContext()).delete();
        new ProvinceUtils(TangoApplication.getContext()).insertAll(Arrays.asList(region(new Province(), "110000", "北京", "1")));
        new CityUtils(TangoApplication.getContext()).insertAll(Arrays.asList(
                region(new CityHouse(), "110100", "北京市", "110000"), region(new CityHouse(), "310100", "上海市", "310000")));
        new AreaUtils(TangoApplication.getContext()).insertAll(Arrays.asList(region(new AreaHouse(), "110105", "朝阳区", "110100")));

        // Built with a null view; the test only calls its lookup methods.
        HouseSupplementSpcaPresenter presenter = new HouseSupplementSpcaPresenter(null);
        assertEquals("北京", presenter.getProvinceName("110000"));
        assertEquals("上海市", presenter.getCityName("310100"));
        assertEquals("朝阳区", presenter.getAreaName("110105"));
        // An unknown code gives an empty string, not null.
        assertEquals("", presenter.getCityName("999999"));
        // a province has cities, a city has areas: looked up by parent code
        assertTrue(presenter.isHasCity("110000"));
        // No city row has parent 120000.
        assertFalse(presenter.isHasCity("120000"));
        assertTrue(presenter.isHasArea("110100"));
        // The Shanghai city row exists but no area row has 310100 as its parent.
        assertFalse(presenter.isHasArea("310100"));
    }

    @Test
    public void dateUtilsFormatsAndParsesAsTheScreensRead() {
        // The slash date is parsed to a timestamp that the next asserts format back in several
        // ways.
        long day = DateUtils.getLongLine("2026/03/05");
        assertEquals("2026/03/05", DateUtils.getDateLine(day));
        assertEquals(2026, DateUtils.getYearByTimeStamp(day));
        assertEquals(5, DateUtils.getDayByTimeStamp(day));
        // Round trip through the Chinese year-month-day text returns the same timestamp.
        assertEquals(day, DateUtils.getLongFormCnYMD(DateUtils.getStringDate(day)));
        // Unpadded dash dates are accepted; a 5th-to-8th span counts 3 days, and the leap-year
        // February span below counts 29.
        assertEquals(3, DateUtils.daysBetween("2026-3-5", "2026-3-8"));
        assertEquals(29, DateUtils.daysBetween("2028-2-1", "2028-3-1"));
    }
}
