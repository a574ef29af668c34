/*
 * Exercises older pages opened directly with the extras or stored data they read: the overseas
 * custom-travel form, the housekeeper fragment, an activity's detail page, and a city's topic list
 * leading to one topic. Form input is checked by the toast each bad field shows and by finding the
 * accepted request on the server by its phone number. The housekeeper page reads its user from the
 * local database, so the test rewrites that table first. The topic test adds a comment to the
 * server before opening the pages, so it must be in place before the detail page loads.
 */
package com.torvivel.home;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TestSupport;
import com.torvivel.db.DBUtils;
import com.torvivel.entity.ActivityInfo;
import com.torvivel.entity.UserInfo;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.DiscoverActivityDetailActivity;
import com.torvivel.ui.activity.DiscoverSubiectDetailActivity;
import com.torvivel.ui.activity.DiscoverSubiectListlActivity;
import com.torvivel.ui.activity.HouseKeepingRealActivity;
import com.torvivel.ui.activity.OverSeasCustomActivity;
import com.torvivel.ui.fragment.HouseKeepingFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.torvivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older pages of the area that are in the build: the overseas custom-travel form, the housekeeper page, an activity's page. */
@RunWith(RobolectricTestRunner.class)
public class OldPagesTest {

    @BeforeClass
    public static void server() {
        // Starts the server that receives the custom-travel request and serves the topic pages.
        TestSupport.startServer();
    }

    /**
     * Fills all three fields and submits, so each call replaces whatever the previous one typed.
     */
    private static void submit(OverSeasCustomActivity form, String destination, String name, String phone) {
        ((EditText) form.findViewById(R.id.et_destination)).setText(destination);
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        form.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void theCustomTravelFormChecksItsFieldsAndTheServerKeepsTheRequest() {
        OverSeasCustomActivity form = Robolectric.buildActivity(OverSeasCustomActivity.class).setup().get();
        // A fresh number keeps the server lookup below from matching a request left by an earlier
        // run.
        String phone = TestSupport.newMobile();
        // Each bad submission gets one field wrong: an empty destination, a non-Chinese name, a
        // four-digit phone; the latest toast names that field's rule.
        submit(form, "", "张三", phone);
        assertEquals("请输入目的地", ShadowToast.getTextOfLatestToast());
        submit(form, "清迈", "Zhang", phone);
        assertEquals("姓名请输入中文(2-18位)", ShadowToast.getTextOfLatestToast());
        submit(form, "清迈", "张三", "1234");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        submit(form, "清迈", "张三", phone);
        // The confirmation dialog appears only after the server accepts the request, so it is
        // polled for.
        waitUntil(() -> Dialogs.showing("我们会尽快与您沟通并定制出行方案，请耐心等待"));
        Map<String, Object> request = StandInServer.find("customTrips", "phone_number", phone);
        assertEquals("清迈", request.get("destination"));
        assertEquals("张三", request.get("name"));
        Dialogs.click("确定");
        // Confirming the dialog closes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void theHousekeeperPageShowsTheSavedUserAndLeadsToTheApplication() throws Exception {
        UserInfo user = new UserInfo();
        user.setUid("77001");
        user.setNickname("老管家");
        // the database handle outlives a test: start from this user alone
        x.getDb(DBUtils.getDaoConfig()).delete(UserInfo.class);
        x.getDb(DBUtils.getDaoConfig()).saveOrUpdate(user);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HouseKeepingFragment page = new HouseKeepingFragment();
        // commitNow adds the fragment synchronously, so its view exists for the lookups right
        // after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("老管家", ((TextView) page.getView().findViewById(R.id.tv_userName)).getText().toString());
        page.getView().findViewById(R.id.re_myorder).performClick();
        assertEquals(HouseKeepingRealActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        page.getView().findViewById(R.id.re_mycollect).performClick();
        // The collection row opens a not-yet-developed dialog in place of a screen.
        assertTrue(Dialogs.showing("暂时未开发，等待下一版本"));
    }

    @Test
    public void anActivitysPageShowsItsPriceAndFollowersAndAnEndedOneCannotBeJoined() {
        // The activity is built from JSON the way the server's records would be parsed, with
        // status "2" and one detail item.
        ActivityInfo info = new Gson().fromJson("{\"activity_id\":\"61\",\"title\":\"古城夜游\",\"info\":\"跟着向导走古城\","
                + "\"title_pic\":\"http://img.travelstay.example/act/61.png\",\"price\":\"99\",\"tag\":\"夜游\",\"fav_num\":\"12\","
                + "\"rule\":\"每晚七点出发\",\"status\":\"2\",\"detail\":[{\"pic_url\":\"http://img.travelstay.example/act/61-1.png\",\"content\":\"四方街集合\"}]}",
                ActivityInfo.class);
        DiscoverActivityDetailActivity page = Robolectric.buildActivity(DiscoverActivityDetailActivity.class,
                new Intent().putExtra("ActivityInfo", info)).setup().get();
        // The price string "99" is shown with a ¥ prefix, and fav_num "12" as the follower count.
        assertEquals("¥99", ((TextView) page.findViewById(R.id.tv_cPrice)).getText().toString());
        assertEquals("12人关注", ((TextView) page.findViewById(R.id.tv_followed)).getText().toString());
        TextView join = (TextView) page.findViewById(R.id.bt_join);
        // With this status the join button reads as ended and stops taking taps, while the
        // right-hand button stays visible.
        assertEquals("活动已结束", join.getText().toString());
        assertFalse(join.isClickable());
        assertEquals(View.VISIBLE, page.findViewById(R.id.bt_right).getVisibility());
    }

    @Test
    public void theTopicListShowsTheCitysTopicsAndATopicShowsItsHousesAndTheirComments() {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("house_id", "92006");
        comment.put("nickname", "阿May");
        // The nanoTime suffix makes the content unique, so finding it later proves this comment
        // reached the page.
        comment.put("content", "泳池很干净 " + System.nanoTime());
        comment.put("createTime", System.currentTimeMillis());
        StandInServer.collection("comments").add(comment);
        // Lijiang: a house of the first topic, a route of the second
        Intent intent = new Intent().putExtra("city_id", "530700").putExtra("city_name", "丽江").putExtra("column_id", "530700")
                .putExtra("column_title", "丽江专题");
        DiscoverSubiectListlActivity topics = Robolectric.buildActivity(DiscoverSubiectListlActivity.class, intent).setup().get();
        ListView list = (ListView) topics.findViewById(R.id.lv_subject);
        // The list fills after the server answers; the city's two topics are expected.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // getView with a null convert view builds a fresh row to read the title from.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("海边和古城的好房子", ((TextView) first.findViewById(R.id.subject_title)).getText().toString());
        assertEquals("跟着达人去旅行", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.subject_title)).getText().toString());

        list.performItemClick(first, 0, 0);
        // The detail page is built from the intent the list's click started, so it gets the extras
        // the list put in.
        DiscoverSubiectDetailActivity topic = Robolectric.buildActivity(DiscoverSubiectDetailActivity.class,
                shadowOf(topics).getNextStartedActivity()).setup().get();
        RecyclerView houses = (RecyclerView) topic.findViewById(R.id.recommend_house);
        waitUntil(() -> houses.getAdapter() != null);
        assertEquals(3, houses.getAdapter().getItemCount());
        LinearLayout comments = (LinearLayout) topic.findViewById(R.id.subject_comment);
        boolean shown = false;
        for (int i = 0; i < comments.getChildCount(); i++) {
            // Comment rows are checked one by one and any match is enough.
            shown |= comment.get("content").equals(((TextView) comments.getChildAt(i).findViewById(R.id.comment_content)).getText().toString());
        }
        assertTrue(shown);
    }
}
