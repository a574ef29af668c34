/*
 * Helpers for the order tests: they put orders, houses and guests into StandInServer collections
 * and read the screens back. book writes an order record directly. bookThroughServer sends an HTTP
 * POST to /order/add/add and returns the record the server stored. Both look users up by mobile,
 * so those users must exist first. Times are whole UTC days counted from today in milliseconds.
 * rows, text, click and find read the lists and view trees of the screens under test.
 */
package com.torvivel.order;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.standin.StandInServer;
import com.torvivel.util.ApiUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Orders in the stand-in server's state, as the booking row stores them, and reading the order screens. */
class Orders {
    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000; every in and out time is built from it.
     */
    static final long DAY = 86400000L;

    /** A booking of the landlord's house by the guest: check-in inDays from today, nights nights at price a night. */
    static Map<String, Object> book(String guestMobile, String landlordMobile, int status, int inDays, int nights, int price) {
        Map<String, Object> guest = StandInServer.find("users", "mobile", guestMobile);
        Map<String, Object> landlord = StandInServer.find("users", "mobile", landlordMobile);
        String id = StandInServer.nextId();
        // Integer division drops the time of day, giving the last UTC midnight; for example, 1.5
        // days in milliseconds, 129600000, becomes 86400000.
        long today = System.currentTimeMillis() / DAY * DAY;
        // inDays is an int but DAY is a long, so the product is computed as a long.
        long inTime = today + inDays * DAY;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", id);
        order.put("orderNum", "TG" + id);
        order.put("orderUid", guest.get("uid"));
        order.put("houseUid", landlord.get("uid"));
        // The house id is derived from the landlord's uid, so all bookings of one landlord share
        // one house id, which lets the house screens and the order tabs find them together.
        order.put("houseId", "h" + landlord.get("uid"));
        order.put("houseTitle", "湖边小院" + id);
        order.put("houseTitlePic", "house/" + id + ".jpg");
        order.put("houseApartments", "1");
        order.put("roomnum", "2");
        order.put("officenum", "1");
        order.put("isRealtime", false);
        order.put("inTime", inTime);
        order.put("outTime", inTime + nights * DAY);
        order.put("createTime", System.currentTimeMillis());
        order.put("dayNum", String.valueOf(nights));
        order.put("reallyName", "张三");
        order.put("mobile", guestMobile);
        List<Map<String, Object>> guests = new ArrayList<>();
        Map<String, Object> one = new LinkedHashMap<>();
        one.put("guestName", "张三");
        guests.add(one);
        order.put("orderGuestVos", guests);
        List<Map<String, Object>> prices = new ArrayList<>();
        // One price entry per night, each one day after the last. For 2 nights at 300, the dates
        // are inTime and inTime + DAY, and the totals below are "600".
        for (int i = 0; i < nights; i++) {
            Map<String, Object> night = new LinkedHashMap<>();
            night.put("hotelDate", String.valueOf(inTime + i * DAY));
            night.put("money", String.valueOf(price));
            prices.add(night);
        }
        order.put("orderDatePrices", prices);
        order.put("total", String.valueOf(price * nights));
        order.put("payAmount", String.valueOf(price * nights));
        order.put("onLineAmount", String.valueOf(price * nights));
        order.put("refundRule", "2");
        // Stored under the key "orderStauts" as spelled, and as an Integer, unlike the string
        // fields above.
        order.put("orderStauts", status);
        StandInServer.collection("orders").add(order);
        return order;
    }

    /**
     * The guest's booking of a new house of the landlord (rent type roommode, price a night, in a city no search asks
     * for), sent to /order/add/add with the fields the booking form sends; returns the order the server stored.
     */
    static Map<String, Object> bookThroughServer(String guestMobile, String landlordMobile, String roommode, int inDays, int nights, int price) {
        String guestUid = (String) StandInServer.find("users", "mobile", guestMobile).get("uid");
        Map<String, Object> house = new LinkedHashMap<>();
        String houseId = StandInServer.nextId();
        house.put("id", houseId);
        // The same id goes under both "id" and "houseId"; the form below sends it as house_id.
        house.put("houseId", houseId);
        house.put("uid", StandInServer.find("users", "mobile", landlordMobile).get("uid"));
        house.put("title", "湖边小院" + houseId);
        house.put("city", "990700");
        house.put("national", "10001");
        house.put("roommode", roommode);
        house.put("roomnum", "2");
        house.put("officenum", "1");
        house.put("price", String.valueOf(price));
        house.put("maxguest", "2");
        house.put("totalStock", "1");
        house.put("isRealtime", false);
        StandInServer.collection("houses").add(house);
        // A saved guest of the booking user, whose id the form sends as customer_id.
        Map<String, Object> customer = new LinkedHashMap<>();
        customer.put("id", StandInServer.nextId());
        customer.put("uid", guestUid);
        customer.put("guestName", "张三");
        StandInServer.collection("customers").add(customer);
        // Same UTC-midnight arithmetic as book; out_time is in plus nights days.
        long in = System.currentTimeMillis() / DAY * DAY + inDays * DAY;
        FormBody form = new FormBody.Builder().add("order_uid", guestUid).add("house_id", houseId)
                .add("in_time", String.valueOf(in)).add("out_time", String.valueOf(in + nights * DAY)).add("mobile", guestMobile)
                .add("true_name", "张三").add("customer_id", (String) customer.get("id")).add("coupon_id", "").add("email", "").build();
        try {
            // Sent synchronously with OkHttp to BASE_HOST, and the whole answer body is parsed as
            // JSON.
            JSONObject answer = new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(ApiUtils.BASE_HOST + "/order/add/add")
                    .post(form).build()).execute().body().string());
            // Code 0 is required, and the server's msg becomes the failure message.
            assertEquals(answer.optString("msg"), 0, answer.getInt("code"));
            // The order is looked up by the orderId in the answer, so the caller gets the record
            // from the orders collection rather than the answer itself.
            return StandInServer.find("orders", "id", answer.getJSONObject("data").getString("orderId"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The data rows an XListView shows (its header and footer left out). */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        // Only positions between the headers and the footers are built. With one header, one
        // footer and three orders, the adapter count is 5 and positions 1 to 3 are returned.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Each row is built fresh with no view to reuse, so it reflects the adapter's current
            // data.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    static String text(View view, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the view in the dialog (or any view tree) whose text is the given one. */
    static void click(Dialog dialog, String text) {
        View found = find(dialog.getWindow().getDecorView(), text);
        if (found == null) {
            // fail throws, so performClick is never reached with a null view.
            fail("no \"" + text + "\" in the dialog");
        }
        found.performClick();
    }

    static View find(View view, String text) {
        // Depth-first with children in order: the first view whose whole text equals the given
        // text wins, and null means nothing matched.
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
}
