package com.torvivel.standin;

// A stand-in for the app's server, which can't be had: one small HTTP server (com.sun.net.httpserver)
// started in-process by the tests on 127.0.0.1, ports 80 and 9090 (and 443 with TLS: StandInTls); the host names the app calls are
// pointed at 127.0.0.1 by stubs/hosts (-Djdk.net.hosts.file). State lives in memory, seeded from
// stubs/seed.json: named collections of items (maps of plain JDK values). Each path the app calls is
// one row of TABLE: an operation (Operations) on a named collection. Every answer carries both
// envelopes the callers read: the current {code, msg, data, pageInfo{list}} and the old
// {error{returnCode, returnUserMessage}, data}. Any GET on an img.* (or cdn.*) host serves the bytes stored
// under that path (a POST or PUT there stores them), else a plain placeholder PNG. (A request for
// "//key" with no further slash never reaches it: com.sun.net.httpserver reads "key" as a host and
// answers 404 itself.)
//
// The state is kept in the JVM's system properties (JDK types only), so that a second Robolectric
// sandbox, which loads its own copy of this class, finds the same running server and state.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {

    /** Does one row's job; returns the answer's data (a List becomes pageInfo.list too). */
    public interface Operation {
        Object run(Request request) throws Failure;
    }

    /** An answer whose data is an object and whose pageInfo.list is a page of items. */
    public static class Page {
        final Object data;
        final List<?> list;

        public Page(Object data, List<?> list) {
            this.data = data;
            this.list = list;
        }
    }

    /** An answer with a non-zero code. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One call: the row's collection and the request's fields (query string and form body). */
    public static class Request {
        public final String collection;
        public final String idField;
        public final Map<String, String> form;

        Request(Row row, Map<String, String> form) {
            this.collection = row.collection;
            this.idField = row.idField;
            this.form = form;
        }

        public String get(String name) {
            String value = form.get(name);
            return value == null ? "" : value;
        }
    }

    static class Row {
        final String path;
        final Operation operation;
        final String collection;
        final String idField;

        Row(String path, Operation operation, String collection, String idField) {
            this.path = path;
            this.operation = operation;
            this.collection = collection;
            this.idField = idField;
        }
    }

    static Row row(String path, Operation operation, String collection) {
        return new Row(path, operation, collection, "id");
    }

    /** idField: the request field that names the item (the item's own key is always "id"). */
    static Row row(String path, Operation operation, String collection, String idField) {
        return new Row(path, operation, collection, idField);
    }

    /** One row per path the app calls, grouped by area (each group's named operations are in <Area>Operations). */
    static final List<Row> TABLE = new ArrayList<>();

    static {
        // sign-in
        TABLE.add(row("/user/sendverify/sendverifycode", Operations.SEND_CODE, "codes"));
        TABLE.add(row("/user/user/register", Operations.REGISTER, "users"));
        TABLE.add(row("/user/user/login", Operations.LOGIN, "users"));
        TABLE.add(row("/user/user/findpassword", Operations.FIND_PASSWORD, "users"));
        TABLE.add(row("/user/user/findOldPassword", Operations.FIND_OLD_PASSWORD, "users"));
        TABLE.add(row("/user/user/thirdlogin", Operations.THIRD_LOGIN, "thirds"));
        TABLE.add(row("/user/user/thirdreg", Operations.THIRD_REG, "thirds"));
        TABLE.add(row("/deploy/init/checkcoupon", Operations.CHECK_COUPON, "newUserCoupons"));
        TABLE.add(row("/im/login", Operations.IM_LOGIN, "users"));
        TABLE.add(row("/house/house/getTotalCity", Operations.TOTAL_CITY, "regions"));
        // guest: finding, saving, booking and paying for a house
        TABLE.add(row("/house/house/filter", GuestOperations.SEARCH, "houses"));
        TABLE.add(row("/house/house/getPosList", GuestOperations.POSITIONS, "places"));
        TABLE.add(row("/api/getHouseSearchSociative", GuestOperations.SUGGEST, "houses"));
        TABLE.add(row("/house/house/search", GuestOperations.CITY_SEARCH, "regions"));
        TABLE.add(row("/house/house/detail", GuestOperations.withOlderNames(GuestOperations.DETAIL), "houses"));
        TABLE.add(row("/house/house/getMapHouseDetail", GuestOperations.MAP_HOUSE, "houses"));
        TABLE.add(row("/house/house/getSpecial", GuestOperations.CALENDAR, "houseDays"));
        TABLE.add(row("/house/house/GetCommentList", OlderHouseOperations.withHouseData(GuestOperations.COMMENTS), "comments"));
        TABLE.add(row("/coupon/coupon/getCouponList1", GuestOperations.USABLE_COUPONS, "userCoupons"));
        TABLE.add(row("/order/add/add", GuestOperations.BOOK, "orders"));
        TABLE.add(row("/api/getlatelyorderguest", GuestOperations.LAST_CONTACT, "orders"));
        TABLE.add(row("/order/add/index", GuestOperations.OLD_BOOK, "orders"));
        TABLE.add(row("/order/index/index", OrderOperations.OLD_TENANT_LIST, "orders"));
        TABLE.add(row("/house/house/getAll", GuestOperations.OLD_POSITIONS, "places"));
        // landlord houses (current flow)
        TABLE.add(row("/house/house/getAbroadList", OlderHouseOperations.listByMode(HouseOperations.HOUSE_LIST), "houses"));
        TABLE.add(row("/house/house/shelves", HouseOperations.SELL, "houses"));
        TABLE.add(row("/api/getHouseAddressList", HouseOperations.ADDRESS_LIST, "houseAddresses"));
        TABLE.add(row("/api/addHouseAddress", HouseOperations.ADD_ADDRESS, "houseAddresses"));
        TABLE.add(row("/house/house/uploadAbroad", OlderHouseOperations.savedWithRooms(HouseOperations.ADD_HOUSE), "houses"));
        TABLE.add(row("/house/house/getAbroadDetail", HouseOperations.DETAIL, "houses"));
        TABLE.add(row("/house/house/updateHouse", OlderHouseOperations.flatUpdate(HouseOperations.UPDATE), "houses"));
        TABLE.add(row("/house/house/complete", HouseOperations.UPDATE, "houses"));
        TABLE.add(row("/house/house/review", HouseOperations.REVIEW, "houses"));
        TABLE.add(row("/api/getRejectReason", HouseOperations.REJECT_REASON, "houses"));
        TABLE.add(row("/house/house/Dodel", OlderHouseOperations.byHouseAlone(HouseOperations.DELETE), "houses"));
        TABLE.add(row("/api/getBedList", HouseOperations.BED_LIST, "houses"));
        TABLE.add(row("/api/addBeds", HouseOperations.ADD_BED, "houses"));
        TABLE.add(row("/api/updateBed", HouseOperations.UPDATE_BED, "houses"));
        TABLE.add(row("/api/deleteBed", HouseOperations.DELETE_BED, "houses"));
        TABLE.add(row("/deploy/qiniu/GetToken", OlderHouseOperations.tokenObject(HouseOperations.QINIU_TOKEN), "qiniuTokens"));
        TABLE.add(row("/house/house/getHouseImg", HouseOperations.IMAGES, "houses"));
        TABLE.add(row("/house/house/uploadAbroadImg", HouseOperations.UPLOAD_IMAGES, "houses"));
        TABLE.add(row("/house/house/delImg", HouseOperations.DELETE_IMAGE, "houses"));
        TABLE.add(row("/house/house/setTitlePic", HouseOperations.COVER, "houses"));
        TABLE.add(row("/api/updataImg", HouseOperations.IMAGE_TEXTS, "houses"));
        TABLE.add(row("/house/house/getCityVersion", HouseOperations.REGIONS_VERSION, "regions"));
        TABLE.add(row("/api/isUpdate", HouseOperations.DICTIONARY_VERSION, "houseDictionary"));
        TABLE.add(row("/api/getAllstaticData", HouseOperations.DICTIONARY, "houseDictionary"));
        TABLE.add(row("/house/house/setSpecial", HouseOperations.SET_CALENDAR, "houseDays"));
        TABLE.add(row("/api/getHouseWeekendPrice", HouseOperations.WEEKEND_PRICE, "houses"));
        TABLE.add(row("/api/setHouseNormalPrice", HouseOperations.SET_NORMAL_PRICE, "houses"));
        TABLE.add(row("/api/setHouseWeekendPrice", HouseOperations.SET_WEEKEND_PRICE, "houses"));
        TABLE.add(row("/api/getHouseCommentList1", HouseOperations.COMMENTS, "comments"));
        // landlord houses (older screens)
        TABLE.add(row("/house/house/getHouseTypeCount", OlderHouseOperations.HOUSE_COUNT, "houses"));
        TABLE.add(row("/house/house/GetUpdateHouse", OlderHouseOperations.OLD_DETAIL, "houses"));
        TABLE.add(row("/house/house/upload", OlderHouseOperations.OLD_UPLOAD, "houses"));
        TABLE.add(row("/house/house/GetHouseFacilities", OlderHouseOperations.AROUND, "houseAround"));
        TABLE.add(row("/house/house/GetRoomFacilities", OlderHouseOperations.ROOM_FACILITIES, "houseDictionary"));
        TABLE.add(row("/house/house/GetHouseType", OlderHouseOperations.HOUSE_TYPES, "houseDictionary"));
        TABLE.add(row("/house/house/GetLimit", OlderHouseOperations.LIMITS, "houseDictionary"));
        TABLE.add(row("/house/house/getinfo", OlderHouseOperations.TRADING_AREAS, "tradingAreas"));
        TABLE.add(row("/house/house/gethouselist", OlderHouseOperations.OLD_HOUSE_LIST, "houses"));
        TABLE.add(row("/house/house/GetHouseNotTime", OlderHouseOperations.NOT_TIME, "houseDays"));
        TABLE.add(row("/house/house/getHouseIsUse", OlderHouseOperations.IS_USE, "houseDays"));
        TABLE.add(row("/house/house/HouseSetTime", OlderHouseOperations.SET_TIME, "houseDays"));
        TABLE.add(row("/house/house/Checkhouse", OlderHouseOperations.CHECK_HOUSE, "houses"));
        // orders and the landlord's money
        TABLE.add(row("/order/order/userList", OrderOperations.TENANT_LIST, "orders"));
        TABLE.add(row("/order/order/detail", OrderOperations.DETAIL, "orders"));
        TABLE.add(row("/order/order/cancel", OrderOperations.CANCEL, "orders"));
        TABLE.add(row("/api/refundrule", OrderOperations.REFUND_RULE, "orders"));
        TABLE.add(row("/order/refunds/index", OrderOperations.REFUND, "orders"));
        TABLE.add(row("/order/index/checkorderstatus", OrderOperations.IS_PAY, "orders"));
        TABLE.add(row("/api/deleteOrder", OrderOperations.DELETE_ORDER, "orders"));
        TABLE.add(row("/house/house/AddComment", OrderOperations.ADD_COMMENT, "comments"));
        TABLE.add(row("/order/order/landlordList2", OrderOperations.byHouse(OrderOperations.LANDLORD_LIST), "orders"));
        TABLE.add(row("/order/order/landlordDetail", OrderOperations.LANDLORD_DETAIL, "orders"));
        TABLE.add(row("/order/order/confirm", OrderOperations.LANDLORD_CONFIRM, "orders"));
        TABLE.add(row("/api/getLandlorInfo", OrderOperations.LANDLORD_INFO, "users"));
        TABLE.add(row("/profit/profit/getincome", OrderOperations.INCOME, "orders"));
        TABLE.add(row("/api/incomedetails", OrderOperations.INCOME_DETAILS, "orders"));
        TABLE.add(row("/api/accountInfo", OrderOperations.ACCOUNT_INFO, "accounts"));
        TABLE.add(row("/api/addAccount", OrderOperations.ADD_ACCOUNT, "accounts"));
        TABLE.add(row("/profit/profit/postal", OrderOperations.WITHDRAW, "withdrawals"));
        TABLE.add(row("/profit/profit/list", OrderOperations.RECORDS, "withdrawals"));
        // personal center
        TABLE.add(row("/user/user/changedata", PersonalOperations.CHANGE_DATA, "users"));
        TABLE.add(row("/user/user/showdata", PersonalOperations.SHOW_DATA, "users"));
        TABLE.add(row("/house/house/Uploadimg", OlderHouseOperations.houseImages(PersonalOperations.UPLOAD_FACE), "users"));
        TABLE.add(row("/user/user/authUser", PersonalOperations.AUTH_USER, "users"));
        TABLE.add(row("/api/updataLandlorInfo", PersonalOperations.LANDLORD_PROFILE, "users"));
        TABLE.add(row("/feedback/add/index", Operations.ADD, "feedbacks"));
        TABLE.add(row("/coupon/coupon/myCoupon1", PersonalOperations.MY_COUPONS, "userCoupons"));
        TABLE.add(row("/collection/index", PersonalOperations.SAVED, "collections"));
        TABLE.add(row("/user/user/showcustomer", PersonalOperations.CUSTOMERS, "customers"));
        TABLE.add(row("/user/user/addcustomer", PersonalOperations.SAVE_CUSTOMER, "customers"));
        TABLE.add(row("/user/user/deletecustomer", Operations.DELETE, "customers"));
        TABLE.add(row("/api/getAccountList", Operations.LIST, "accounts"));
        TABLE.add(row("/api/addAccountNew", PersonalOperations.ADD_ACCOUNT, "accounts"));
        TABLE.add(row("/api/editAccount", PersonalOperations.EDIT_ACCOUNT, "accounts"));
        TABLE.add(row("/api/setDefaultAccount", PersonalOperations.SET_DEFAULT_ACCOUNT, "accounts"));
        TABLE.add(row("/api/deleteAccountInfo", PersonalOperations.DELETE_ACCOUNT, "accounts"));
        TABLE.add(row("/index/index/view", PersonalOperations.HOUSEKEEPER, "housekeepers"));
        TABLE.add(row("/index/index/housekeeping", PersonalOperations.HOUSEKEEPER_APPLY, "housekeepers"));
        // travel products
        TABLE.add(row("/api/getHomepageList", TravelOperations.HOMEPAGE, "higos"));
        TABLE.add(row("/api/getTagsList", TravelOperations.TAGS, "travelTags"));
        TABLE.add(row("/api/getimpressionTag", TravelOperations.TAGS, "impressionTags"));
        TABLE.add(row("/api/getThemeToutList", TravelOperations.PRODUCT_LIST, "higos"));
        TABLE.add(row("/api/getLocalActivityList", TravelOperations.PRODUCT_LIST, "activities"));
        TABLE.add(row("/api/getTravelNotesList", TravelOperations.NOTE_LIST, "travelNotes"));
        TABLE.add(row("/api/getTravelImpressionList", TravelOperations.IMPRESSION_LIST, "impressions"));
        TABLE.add(row("/api/getHostCity", TravelOperations.HOST_CITY, "regions"));
        TABLE.add(row("/api/getTravelSubjectLineDetails", TravelOperations.PRODUCT_DETAILS, "higos"));
        TABLE.add(row("/api/getTravelLocalActivityDetails", TravelOperations.PRODUCT_DETAILS, "activities"));
        TABLE.add(row("/api/getTravelReviewDetails", TravelOperations.READING_DETAILS, "travelNotes"));
        TABLE.add(row("/api/getTravelImpressionDetails", TravelOperations.READING_DETAILS, "impressions"));
        TABLE.add(row("/api/addSupport", TravelOperations.LIKE, "likes"));
        TABLE.add(row("/api/cancelSupport", TravelOperations.UNLIKE, "likes"));
        TABLE.add(row("/collection/add", TravelOperations.SAVE, "collections"));
        TABLE.add(row("/collection/del/index", TravelOperations.UNSAVE, "collections"));
        TABLE.add(row("/api/getPriceDate", TravelOperations.PRICE_CALENDAR, "higos"));
        TABLE.add(row("/api/getPriceDates", TravelOperations.PRICE_CALENDAR, "activities"));
        TABLE.add(row("/api/setTravelHigoOrder", TravelOperations.BOOK_ROUTE, "travelOrders"));
        TABLE.add(row("/api/setTravelActivityOrder", TravelOperations.BOOK_ACTIVITY, "travelOrders"));
        TABLE.add(row("/api/gettravellist", TravelOperations.MY_ORDERS, "travelOrders"));
        TABLE.add(row("/api/getOrderDetails", TravelOperations.ORDER_DETAILS, "travelOrders"));
        TABLE.add(row("/api/cleareorder", TravelOperations.CANCEL_ORDER, "travelOrders"));
        TABLE.add(row("/ticket/ticket/getorder", TravelOperations.latestUnpaid(TravelOperations.ACTIVITY), "travelOrders"));
        TABLE.add(row("/travel/travel/getorder", TravelOperations.latestUnpaid(TravelOperations.ROUTE), "travelOrders"));
        TABLE.add(row("/api/applyforrefund", TravelOperations.ASK_REFUND, "travelOrders"));
        TABLE.add(row("/api/aliconfig", TravelOperations.ALIPAY_CONFIG, "settings"));
        TABLE.add(row("/api/alipaynotify", TravelOperations.ALIPAY_NOTIFY, "travelOrders"));
        TABLE.add(row("/api/wxpaysign", TravelOperations.WX_PAY_SIGN, "wxPrepays"));
        TABLE.add(row("/api/usermaster", TravelOperations.IS_MASTER, "travelMasters"));
        TABLE.add(row("/api/getincome", TravelOperations.MASTER_INCOME, "travelOrders"));
        TABLE.add(row("/api/getorderlist", TravelOperations.MASTER_ORDERS, "travelOrders"));
        TABLE.add(row("/api/getTravelMasterOrderDetails", TravelOperations.MASTER_ORDER_DETAILS, "travelOrders"));
        TABLE.add(row("/api/orderdetailsb", TravelOperations.MASTER_ACCEPT, "travelOrders"));
        TABLE.add(row("/api/refundconfirm", TravelOperations.MASTER_REFUND, "travelOrders"));
        // messages, push, events
        TABLE.add(row("/user/user/ToMobileGetInfo", MessagesOperations.PEER_INFO, "users"));
        // home, trip, discover, web pages, topics, updates
        TABLE.add(row("/api/homeInfos", HomeOperations.HOME_INFOS, "homeBanners"));
        TABLE.add(row("/api/getHomePopupImg", HomeOperations.HOME_POPUP, "homePopups"));
        TABLE.add(row("/activity/index/updatesoft", HomeOperations.CHECK_VERSION, "appVersions"));
        TABLE.add(row("/api/getpage", Operations.GET, "topicPages", "type"));
        TABLE.add(row("/api/getOperationalActivities1Listdata", Operations.LIST, "topicItems"));
        TABLE.add(row("/special/special/list", HomeOperations.SPECIAL_LIST, "topicPages"));
        TABLE.add(row("/special/special/detail", HomeOperations.SPECIAL_DETAIL, "topicPages"));
        TABLE.add(row("/house/house/abroadInfo", Operations.ADD, "customTrips"));
        TABLE.add(row("/api/getTripList", HomeOperations.TRIP_LIST, "orders"));
    }

    private static final String STATE_KEY = "com.torvivel.standin.state";
    private static final int[] PORTS = {80, 9090};
    private static final Gson gson = new Gson();
    private static final Map<String, Row> rows = new LinkedHashMap<>();

    static {
        for (Row row : TABLE) {
            rows.put(row.path, row);
        }
    }

    /** Starts the server once per JVM, seeded from stubs/seed.json; later calls do nothing. */
    public static void start() {
        Properties properties = System.getProperties();
        synchronized (properties) {
            if (properties.get(STATE_KEY) != null) {
                return;
            }
            try {
                Map<String, Object> state = seed();
                // the address that stubs/hosts gives the app's host names (127.0.0.1)
                InetAddress address = InetAddress.getByName("api.travelstay.example");
                for (int port : PORTS) {
                    HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 0);
                    server.createContext("/", new StandInServer());
                    server.setExecutor(Executors.newCachedThreadPool());
                    server.start();
                }
                StandInTls.start(address, new StandInServer());   // port 443, for the https:// callers
                properties.put(STATE_KEY, state);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> seed() throws IOException {
        Map<String, Object> state = new LinkedHashMap<>();
        try (Reader reader = new InputStreamReader(new java.io.FileInputStream("stubs/seed.json"), StandardCharsets.UTF_8)) {
            Map<String, Object> seed = (Map<String, Object>) toJava(new JsonParser().parse(reader));
            state.put("settings", seed.get("settings"));
            state.put("collections", seed.get("collections"));
        }
        state.put("images", new LinkedHashMap<String, byte[]>());
        state.put("nextId", new AtomicLong(1000));
        return state;
    }

    private static Object toJava(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toJava(item));
            }
            return list;
        }
        if (element.isJsonNull()) {
            return null;
        }
        if (element.getAsJsonPrimitive().isBoolean()) {
            return element.getAsBoolean();
        }
        if (element.getAsJsonPrimitive().isNumber()) {
            double number = element.getAsDouble();
            return number == Math.rint(number) ? (Object) (long) number : (Object) number;
        }
        return element.getAsString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        Map<String, Object> state = (Map<String, Object>) System.getProperties().get(STATE_KEY);
        if (state == null) {
            throw new IllegalStateException("StandInServer.start() was not called");
        }
        return state;
    }

    // ---- state, for the operations and the tests ----

    /** A named collection (created empty on first use); read it under no lock only between calls. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> collection(String name) {
        Map<String, Object> collections = (Map<String, Object>) state().get("collections");
        List<Map<String, Object>> items = (List<Map<String, Object>>) collections.get(name);
        if (items == null) {
            items = new ArrayList<>();
            collections.put(name, items);
        }
        return items;
    }

    /** The last item of the collection whose key holds the value (compared as text), or null. */
    public static Map<String, Object> find(String name, String key, Object value) {
        List<Map<String, Object>> items = collection(name);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (String.valueOf(value).equals(String.valueOf(items.get(i).get(key)))) {
                return items.get(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> settings() {
        return (Map<String, Object>) state().get("settings");
    }

    public static String nextId() {
        return String.valueOf(((AtomicLong) state().get("nextId")).incrementAndGet());
    }

    @SuppressWarnings("unchecked")
    static Map<String, byte[]> images() {
        return (Map<String, byte[]>) state().get("images");
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String path = exchange.getRequestURI().getPath().trim();
            byte[] body = readAll(exchange.getRequestBody());
            if (host != null && (host.startsWith("img.") || host.startsWith("cdn."))) {
                image(exchange, exchange.getRequestURI().toString().replaceFirst("\\?.*", ""), body);
                return;
            }
            if (host != null && (host.startsWith("upload.") || host.startsWith("up."))) {
                // Qiniu's upload hosts (upload.qiniu.com, up.qiniu.com), reached through the JVM's HTTP proxy setting
                exchange.getResponseHeaders().set("X-Reqid", "standin");
                int status = 200;
                String answer;
                synchronized (state()) {
                    try {
                        answer = gson.toJson(HouseOperations.qiniuUpload(exchange.getRequestHeaders().getFirst("Content-Type"), body));
                    } catch (Failure failure) {
                        status = failure.code;
                        answer = "{\"error\":\"" + failure.getMessage() + "\"}";
                    }
                }
                send(exchange, status, "application/json", answer);
                return;
            }
            Row row = rows.get(path);
            if (row == null) {
                send(exchange, 404, "application/json; charset=utf-8", answer(404, "no such path: " + path, null));
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), form);
            parseForm(new String(body, StandardCharsets.UTF_8), form);
            String answer;
            synchronized (state()) {
                try {
                    answer = answer(0, "成功", row.operation.run(new Request(row, form)));
                } catch (Failure failure) {
                    answer = answer(failure.code, failure.getMessage(), null);
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", answer(500, e.toString(), null));
        } finally {
            exchange.close();
        }
    }

    /** Both envelopes; a List as data is also pageInfo.list; a Page gives both apart. */
    static String answer(int code, String msg, Object data) {
        JsonObject error = new JsonObject();
        error.addProperty("returnCode", code);
        error.addProperty("returnUserMessage", msg);
        error.addProperty("returnMessage", msg);
        JsonObject pageInfo = new JsonObject();
        pageInfo.add("list", data instanceof List ? gson.toJsonTree(data) : data instanceof Page ? gson.toJsonTree(((Page) data).list) : new JsonArray());
        if (data instanceof Page) {
            data = ((Page) data).data;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("error", error);
        answer.add("data", data == null ? new JsonObject() : gson.toJsonTree(data));
        answer.add("pageInfo", pageInfo);
        return answer.toString();
    }

    private static void parseForm(String text, Map<String, String> form) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
    }

    private static void image(HttpExchange exchange, String path, byte[] body) throws IOException {
        String key = path.replaceFirst("^/+", "");
        if (!"GET".equals(exchange.getRequestMethod())) {
            synchronized (state()) {
                images().put(key, body);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("key", key);
            send(exchange, 200, "application/json; charset=utf-8", answer(0, "成功", data));
            return;
        }
        byte[] bytes;
        synchronized (state()) {
            bytes = images().get(key);
        }
        send(exchange, 200, "image/png", bytes != null ? bytes : placeholder());
    }

    /** A small solid-colour PNG. */
    private static byte[] placeholder() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, 0xB0BEC5);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
