package com.torvivel.landlord;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.TangoApplication;
import com.torvivel.standin.StandInServer;
import com.torvivel.util.ApiUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older house screens' tests: houses made through the stand-in server's paths, and moving between screens. */
class Older {
    private static final OkHttpClient client = new OkHttpClient();

    /** Calls a path as the logged-in user (fields: name, value, ...); fails unless code is 0. */
    static JSONObject call(String path, String... fields) {
        FormBody.Builder body = new FormBody.Builder()
                .add("uid", TangoApplication.preferences.getString("Member_Login_Uid", ""))
                .add("token", TangoApplication.preferences.getString("Member_Login_Token", ""));
        for (int i = 0; i < fields.length; i += 2) {
            body.add(fields[i], fields[i + 1]);
        }
        try {
            JSONObject answer = new JSONObject(client.newCall(new Request.Builder().url(ApiUtils.BASE_HOST + path).post(body.build()).build())
                    .execute().body().string());
            assertEquals(path + ": " + answer.optString("msg"), 0, answer.getInt("code"));
            return answer;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A new house of the logged-in user in Beijing, Chaoyang, of the rent mode, with its address and type only; returns its id. */
    static String newHouse(String roommode) {
        String address = call("/api/addHouseAddress", "province", "110000", "city", "110100", "area", "110105",
                "biotope", "建国路88号", "doornum", "3-1202", "vagueAddr", "北京市朝阳区建国路").optString("data");
        return call("/house/house/uploadAbroad", "roomtype", "67", "roommode", roommode, "addressId", address)
                .optJSONObject("data").optString("houseId");
    }

    /** A house of the rent mode that passed the review and is on sale, at 300 a night. */
    static String onSaleHouse(String title, String roommode) {
        String id = newHouse(roommode);
        StringBuilder images = new StringBuilder("[");
        for (int i = 0; i < 5; i++) {
            String key = "older_" + id + "_" + i + ".png";
            try {
                client.newCall(new Request.Builder().url("http://img.houses.example/" + key)
                        .post(RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3})).build()).execute().close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            images.append(i > 0 ? "," : "").append("{\"imgUrl\":\"").append(key).append("\"}");
        }
        call("/house/house/uploadAbroadImg", "houseId", id, "houseImgs", images + "]");
        call("/api/addBeds", "houseId", id, "bedLong", "2", "bedWide", "1.8", "bedType", "1", "bedCount", "1");
        call("/house/house/updateHouse", "house_id", id, "data", "{\"houseResourceInfo\":{\"title\":\"" + title
                + "\",\"introduce\":\"阳光充足，步行五分钟到地铁。\"},\"houseInfo\":{\"roomsize\":\"80\",\"sameTypeNum\":\"1\","
                + "\"guestNum\":\"2\",\"maxguestNum\":\"4\",\"roomType\":{\"roomnum\":\"2\",\"officenum\":\"1\",\"kitchenum\":\"1\","
                + "\"bathnum\":\"1\",\"balconynum\":\"0\"}},\"priceRule\":{\"dayPrice\":\"300\",\"deposit\":\"200\"},"
                + "\"dealRule\":{\"refundRule\":\"2\"},\"matingFacility\":[11,14]}");
        call("/house/house/review", "houseId", id);
        return id;
    }

    static Map<String, Object> house(String id) {
        return StandInServer.find("houses", "id", id);
    }

    /** Starts the next screen of the class that the activity started (others, e.g. for permissions, passed over). */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + expected.getSimpleName() + " started", intent);
        } while (intent.getComponent() == null || !expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, parcelled(intent)).setup().get();
    }

    /** A copy of the intent as the system hands it over: through a Parcel, so Serializable extras are new objects. */
    static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Hands the finished child's result to the screen that started it. */
    static void returnTo(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " is still open", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), parcelled(shadowOf(child).getResultIntent()));
    }

    /** The data rows a list shows (headers and footers left out). */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /** Clicks the list's data row (headers counted before it). */
    static void clickRow(ListView list, int index) {
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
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
