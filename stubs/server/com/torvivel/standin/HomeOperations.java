package com.torvivel.standin;

// The stand-in server's operations for the home area (see StandInServer): the Home tab's banners, the
// popup image and the update check at start, the Trip tab's orders and recommendations, and the older topic pages.

import com.torvivel.standin.StandInServer.Failure;
import com.torvivel.standin.StandInServer.Operation;
import com.torvivel.standin.StandInServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torvivel.standin.StandInServer.collection;

class HomeOperations {

    /** data.title = the banners that are online, in their sort order. */
    static final Operation HOME_INFOS = new Operation() {
        @Override
        public Object run(Request request) {
            List<Map<String, Object>> banners = new ArrayList<>();
            for (Map<String, Object> banner : collection(request.collection)) {
                if (!Boolean.FALSE.equals(banner.get("online"))) {
                    banners.add(banner);
                }
            }
            Collections.sort(banners, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return Long.compare(number(a.get("sort")), number(b.get("sort")));
                }
            });
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", banners);
            return data;
        }
    };

    /** data = the last popup whose [startTime, endTime] (ms) holds now; none: code 404. */
    static final Operation HOME_POPUP = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            long now = System.currentTimeMillis();
            List<Map<String, Object>> popups = collection(request.collection);
            for (int i = popups.size() - 1; i >= 0; i--) {
                Map<String, Object> popup = popups.get(i);
                if (number(popup.get("startTime")) <= now && now <= number(popup.get("endTime"))) {
                    return popup;
                }
            }
            throw new Failure(404, "没有弹窗");
        }
    };

    /**
     * versionCode: the app's. data.flag = a newer version exists, data.type = 2 when one of the newer versions is
     * forced, else 1; data.url = the newest version's APK.
     */
    static final Operation CHECK_VERSION = new Operation() {
        @Override
        public Object run(Request request) {
            long current = number(request.get("versionCode"));
            Map<String, Object> newest = null;
            boolean forced = false;
            for (Map<String, Object> version : collection(request.collection)) {
                if (number(version.get("versionCode")) > current) {
                    forced |= Boolean.TRUE.equals(version.get("force"));
                    if (newest == null || number(version.get("versionCode")) > number(newest.get("versionCode"))) {
                        newest = version;
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("flag", newest != null);
            data.put("type", newest == null ? 0 : forced ? 2 : 1);
            data.put("url", newest == null ? "" : newest.get("url"));
            return data;
        }
    };

    /**
     * uid, cityCode, houseCount, higoCount, activityCount (each absent: 2). data.orderList = the user's stays not
     * cancelled or over (collection "orders", type "0") and travel orders from today on not cancelled or refunded
     * ("travelOrders": type "1" a route, "2" an activity), by start date; data.suggestList = online houses (type "0"),
     * routes ("1") and activities ("2") in the city of the first trip, else in cityCode, else anywhere.
     */
    static final Operation TRIP_LIST = new Operation() {
        @Override
        public Object run(Request request) {
            String uid = request.get("uid");
            long today = midnight(System.currentTimeMillis());
            List<Map<String, Object>> orders = new ArrayList<>();
            List<String> cities = new ArrayList<>();
            for (Map<String, Object> order : collection("orders")) {
                int status = OrderOperations.status(order);
                if (!uid.isEmpty() && uid.equals(String.valueOf(order.get("orderUid"))) && GuestOperations.HOLDING.contains(status)) {
                    Map<String, Object> house = StandInServer.find("houses", "houseId", order.get("houseId"));
                    Map<String, Object> trip = trip(order.get("id"), order.get("houseTitle"), order.get("houseTitlePic"), order.get("inTime"), order.get("createTime"), "0");
                    trip.put("endTime", String.valueOf(order.get("outTime")));
                    trip.put("houseNum", String.valueOf(order.get("dayNum")));
                    trip.put("city", house == null ? "" : house.get("city"));
                    orders.add(trip);
                }
            }
            for (Map<String, Object> order : collection("travelOrders")) {
                Object state = order.get("orderState");
                if (!uid.isEmpty() && uid.equals(String.valueOf(order.get("uid"))) && number(order.get("activityDate")) >= today
                        && (TravelOperations.UNPAID.equals(state) || TravelOperations.WAITING.equals(state) || TravelOperations.CONFIRMED.equals(state))) {
                    boolean route = TravelOperations.ROUTE.equals(order.get("type"));
                    Map<String, Object> item = StandInServer.find(route ? "higos" : "activities", "id", order.get("tid"));
                    Map<String, Object> trip = trip(order.get("id"), order.get("travelName"), order.get("titlePic"), order.get("activityDate"), order.get("scheduleDate"), route ? "1" : "2");
                    trip.put("travelNum", String.valueOf(number(order.get("anum")) + number(order.get("childnum"))));
                    trip.put("city", item == null ? "" : item.get("cityCode"));
                    orders.add(trip);
                }
            }
            Collections.sort(orders, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return Long.compare(number(a.get("startTime")), number(b.get("startTime")));
                }
            });
            String city = orders.isEmpty() ? request.get("cityCode") : String.valueOf(orders.get(0).get("city"));
            List<Map<String, Object>> suggestions = new ArrayList<>();
            int houses = count(request, "houseCount");
            for (Map<String, Object> house : collection("houses")) {
                if (houses > 0 && !"false".equals(String.valueOf(house.get("online"))) && (city.isEmpty() || city.equals(String.valueOf(house.get("city"))))) {
                    Map<String, Object> suggestion = suggestion(house.get("houseId"), house.get("title"), house.get("coverImg"), house.get("price"), house.get("city"), house.get("cityName"), "0");
                    for (String key : new String[]{"roomnum", "officenum", "minguest"}) {
                        suggestion.put(key, String.valueOf(house.get(key)));
                    }
                    suggestions.add(suggestion);
                    houses--;
                }
            }
            for (String kind : new String[]{"1", "2"}) {
                int left = count(request, "1".equals(kind) ? "higoCount" : "activityCount");
                for (Map<String, Object> item : collection("1".equals(kind) ? "higos" : "activities")) {
                    if (left > 0 && (city.isEmpty() || city.equals(String.valueOf(item.get("cityCode"))))) {
                        Map<String, Object> region = StandInServer.find("regions", "code", item.get("cityCode"));
                        Map<String, Object> suggestion = suggestion(item.get("id"), item.get("name"), item.get("titlePic"), item.get("price"), item.get("cityCode"),
                                region == null ? "" : region.get("name"), kind);
                        suggestion.put("tag", item.get("tag"));
                        suggestions.add(suggestion);
                        left--;
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderList", orders);
            data.put("suggestList", suggestions);
            return data;
        }
    };

    /**
     * /special/special/list, city_id (a city code): the topic pages ("topicPages") with an item in that city (a house's
     * city, a route's cityCode), as the older topic list reads them.
     */
    static final Operation SPECIAL_LIST = new Operation() {
        @Override
        public Object run(Request request) {
            List<Object> topics = new ArrayList<>();
            for (Map<String, Object> page : collection(request.collection)) {
                boolean here = false;
                for (Map<String, Object> item : topicItems(page)) {
                    Map<String, Object> product = StandInServer.find("1".equals(item.get("type")) ? "houses" : "higos", "id", item.get("relationId"));
                    here |= product != null && request.get("city_id").equals(String.valueOf(product.get(product.containsKey("city") ? "city" : "cityCode")));
                }
                if (here) {
                    Map<String, Object> topic = new LinkedHashMap<>();
                    topic.put("special_id", String.valueOf(page.get("id")));
                    topic.put("title", page.get("introduce"));
                    topic.put("title_pic", page.get("pic"));
                    topic.put("description", page.get("des"));
                    topic.put("info", page.get("des"));
                    topic.put("ctime", String.valueOf(page.get("ctime")));
                    topics.add(topic);
                }
            }
            return topics;
        }
    };

    /** /special/special/detail, special (a topic page's id): its houses at the topic's prices, and the comments on each, newest first. */
    static final Operation SPECIAL_DETAIL = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> page = StandInServer.find(request.collection, "id", request.get("special"));
            if (page == null) {
                throw new Failure(404, "专题不存在");
            }
            List<Object> houses = new ArrayList<>();
            List<Object> comments = new ArrayList<>();
            for (Map<String, Object> item : topicItems(page)) {
                Map<String, Object> house = "1".equals(item.get("type")) ? StandInServer.find("houses", "id", item.get("relationId")) : null;
                if (house != null) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("house_id", String.valueOf(house.get("id")));
                    row.put("title", item.get("name"));
                    row.put("title_pic", item.get("img"));
                    row.put("type", house.get("roomtypeName"));
                    row.put("price", item.get("price"));
                    houses.add(row);
                    for (Map<String, Object> comment : GuestOperations.comments((String) row.get("house_id"))) {
                        Map<String, Object> said = new LinkedHashMap<>();
                        said.put("nickname", comment.get("nickname"));
                        said.put("face", comment.get("avatar"));
                        said.put("content", comment.get("content"));
                        said.put("ctime", comment.get("createTime"));
                        comments.add(said);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("house", houses);
            data.put("comment", comments);
            return data;
        }
    };

    /** The page's items: those of its tags (type and code). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> topicItems(Map<String, Object> page) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> tag : (List<Map<String, Object>>) page.get("tags")) {
            for (Map<String, Object> item : collection("topicItems")) {
                if (tag.get("type").equals(item.get("type")) && tag.get("code").equals(item.get("code"))) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    private static Map<String, Object> trip(Object id, Object title, Object picture, Object start, Object created, String type) {
        Map<String, Object> trip = new LinkedHashMap<>();
        trip.put("id", String.valueOf(id));
        trip.put("title", title);
        trip.put("picture", path(picture));
        trip.put("startTime", String.valueOf(start));
        trip.put("createTime", String.valueOf(created));
        trip.put("type", type);
        return trip;
    }

    private static Map<String, Object> suggestion(Object id, Object title, Object cover, Object price, Object city, Object cityName, String type) {
        Map<String, Object> suggestion = new LinkedHashMap<>();
        suggestion.put("id", String.valueOf(id));
        suggestion.put("title", title);
        suggestion.put("coverImg", path(cover));
        suggestion.put("price", String.valueOf(price));
        suggestion.put("city", String.valueOf(city));
        suggestion.put("cityName", cityName);
        suggestion.put("type", type);
        return suggestion;
    }

    /** The trip screens put the image host before the path: a full address loses its host. */
    private static String path(Object picture) {
        return String.valueOf(picture).replaceFirst("^https?://[^/]+/", "");
    }

    private static int count(Request request, String name) {
        return request.get(name).isEmpty() ? 2 : Integer.parseInt(request.get(name));
    }

    private static long midnight(long time) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    static long number(Object value) {
        String text = String.valueOf(value);
        return text.isEmpty() || "null".equals(text) ? 0 : (long) Double.parseDouble(text);
    }
}
