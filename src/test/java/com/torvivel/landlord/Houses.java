package com.torvivel.landlord;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.TangoApplication;
import com.torvivel.standin.StandInServer;
import com.torvivel.util.ApiUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A landlord's houses on the stand-in server, made through its paths, and moving through the screens. */
class Houses {
    private static final OkHttpClient client = new OkHttpClient();

    /** Calls a path of the stand-in server as the logged-in user (fields: name, value, ...); fails unless code is 0. */
    static JSONObject call(String path, String... fields) {
        FormBody.Builder body = new FormBody.Builder()
                .add("uid", TangoApplication.preferences.getString("Member_Login_Uid", ""))
                .add("token", TangoApplication.preferences.getString("Member_Login_Token", ""));
        for (int i = 0; i < fields.length; i += 2) {
            body.add(fields[i], fields[i + 1]);
        }
        try {
            String text = client.newCall(new Request.Builder().url(ApiUtils.BASE_HOST + path).post(body.build()).build())
                    .execute().body().string();
            JSONObject answer = new JSONObject(text);
            assertEquals(path + ": " + answer.optString("msg"), 0, answer.getInt("code"));
            return answer;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A new house of the logged-in user in Beijing, Chaoyang, with nothing but its address and type; returns its id. */
    static String newHouse() {
        return newHouse("110000", "110100", "110105", "北京市朝阳区建国路");
    }

    static String newHouse(String province, String city, String area, String vagueAddr) {
        String address = call("/api/addHouseAddress", "province", province, "city", city, "area", area,
                "biotope", "建国路88号", "doornum", "3-1202", "vagueAddr", vagueAddr).optString("data");
        return call("/house/house/uploadAbroad", "roomtype", "67", "roommode", "1", "addressId", address)
                .optJSONObject("data").optString("houseId");
    }

    /** A complete house in Sanya, where no other test looks for houses. */
    static String completeHouse(String title) {
        return complete(newHouse("460000", "460200", "460202", "三亚市海棠区海棠湾"), title);
    }

    /** A new house with every part the review asks for: five photos, rooms and a bed, texts, price and rules, facilities. */
    static String complete(String id, String title) {
        StringBuilder images = new StringBuilder("[");
        for (int i = 0; i < 5; i++) {
            String key = "house_" + id + "_" + i + ".png";
            upload(key);
            images.append(i > 0 ? "," : "").append("{\"imgUrl\":\"").append(key).append("\"}");
        }
        call("/house/house/uploadAbroadImg", "houseId", id, "houseImgs", images + "]");
        call("/api/addBeds", "houseId", id, "bedLong", "2", "bedWide", "1.8", "bedType", "1", "bedCount", "1");
        call("/house/house/updateHouse", "house_id", id, "data", "{\"houseResourceInfo\":{\"title\":\"" + title
                + "\",\"introduce\":\"阳光充足，步行五分钟到地铁。\"},\"houseInfo\":{\"roomsize\":\"80\",\"sameTypeNum\":\"1\","
                + "\"guestNum\":\"2\",\"maxguestNum\":\"4\",\"roomType\":{\"roomnum\":\"2\",\"officenum\":\"1\",\"kitchenum\":\"1\","
                + "\"bathnum\":\"1\",\"balconynum\":\"0\"}},\"priceRule\":{\"dayPrice\":\"300\",\"deposit\":\"200\"},"
                + "\"dealRule\":{\"refundRule\":\"2\"},\"matingFacility\":[11,14]}");
        return id;
    }

    /** Deletes the logged-in user's houses, so that no other test's search finds them. */
    static void deleteMyHouses() {
        String uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        for (Map<String, Object> house : new ArrayList<>(StandInServer.collection("houses"))) {
            if (uid.equals(house.get("uid"))) {
                call("/house/house/Dodel", "house_id", String.valueOf(house.get("id")));
            }
        }
    }

    /** Stores an image under the key on the image host, as an upload does. */
    static void upload(String key) {
        try {
            client.newCall(new Request.Builder().url("http://img.houses.example/" + key)
                    .post(RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3})).build()).execute().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Map<String, Object> house(String id) {
        return StandInServer.find("houses", "id", id);
    }

    /** Starts the screen of the class that the activity started (other intents, e.g. for permissions, passed over). */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + expected.getSimpleName() + " started", intent);
        } while (intent.getComponent() == null || !expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Like next, for a screen the test takes back to the front (its controller). */
    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + expected.getSimpleName() + " started", intent);
        } while (intent.getComponent() == null || !expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Gives the result the screen finished with to the screen that started it for a result. */
    static void returnTo(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Drags a PickerView by steps entries (positive: towards the end of its list), as a finger does. */
    static void pick(View picker, int steps) {
        float item = 40 * picker.getResources().getDisplayMetrics().scaledDensity;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 500 - steps * item, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 500 - steps * item, 0));
    }

    /** Clicks the view of the latest dialog whose text is the given one. */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = find(dialog.getWindow().getDecorView(), text);
        if (found == null) {
            fail("no \"" + text + "\" in the dialog");
        }
        found.performClick();
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the list's row at the adapter position (headers counted). */
    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** The data rows a list shows (headers and footers left out). */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Clicks the list's "more" footer. */
    static void loadMore(ListView list) {
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    static View row(ListView list, int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
