package com.torvivel.standin;

// The stand-in server's travel operations (see StandInServer): theme routes ("higos") and local activities
// ("activities") with a price calendar whose stock follows the orders, travel notes and impressions with
// likes and reads, the city picker, travel orders from booking through payment to the expert's answer, and
// the expert's income. Saved items live in "collections" ({uid, objId, type}; type 1 house, 2 activity,
// 3 route, 7 impression, 8 note). An Alipay payment reaches an order through the notify_url that
// aliconfig gives (the Alipay stand-in calls it as Alipay's server would). Each runs under the state's lock.

import com.torvivel.standin.StandInServer.Failure;
import com.torvivel.standin.StandInServer.Operation;
import com.torvivel.standin.StandInServer.Request;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.torvivel.standin.StandInServer.collection;
import static com.torvivel.standin.StandInServer.find;
import static com.torvivel.standin.StandInServer.nextId;
import static com.torvivel.standin.StandInServer.settings;

class TravelOperations {

    static final String ROUTE = "3";
    static final String ACTIVITY = "2";
    /** Order states: unpaid, paid and waiting for the expert, confirmed, refund asked, refunded, refund refused, cancelled. */
    static final String UNPAID = "11", WAITING = "31", CONFIRMED = "32", REFUND_ASKED = "51", REFUNDED = "53",
            REFUND_REFUSED = "54", CANCELLED = "3";
    private static final List<String> NOT_HOLDING_STOCK = Arrays.asList(CANCELLED, REFUNDED);
    private static final int SOLD_OUT = 80040;

    // ---- home and lists ----

    /** The first few routes, activities, notes and impressions. */
    static final Operation HOMEPAGE = new Operation() {
        @Override
        public Object run(Request request) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("higoList", views(first(collection("higos"), 4), "higos"));
            data.put("activityList", views(first(collection("activities"), 4), "activities"));
            data.put("noteList", views(first(collection("travelNotes"), 4), "travelNotes"));
            data.put("impressList", views(first(collection("impressions"), 4), "impressions"));
            return data;
        }
    };

    /** data[] of {tid, title}: the request's collection. */
    static final Operation TAGS = new Operation() {
        @Override
        public Object run(Request request) {
            return collection(request.collection);
        }
    };

    /** Routes or activities: cityCode, actDate (ms: bookable that day), label (a tag), orderBy (1 default, 2/3 price up/down, 4 sales). */
    static final Operation PRODUCT_LIST = new Operation() {
        @Override
        public Object run(Request request) {
            List<Map<String, Object>> matches = new ArrayList<>();
            for (Map<String, Object> item : collection(request.collection)) {
                if (!request.get("cityCode").isEmpty() && !request.get("cityCode").equals(text(item.get("cityCode")))) {
                    continue;
                }
                if (!request.get("label").isEmpty() && !tagged(item, request.get("label"))) {
                    continue;
                }
                if (!request.get("actDate").isEmpty() && stockOn(request.collection, item, Long.parseLong(request.get("actDate"))) <= 0) {
                    continue;
                }
                matches.add(item);
            }
            String orderBy = request.get("orderBy");
            if ("2".equals(orderBy) || "3".equals(orderBy)) {
                sortBy(matches, "price", "3".equals(orderBy));
            } else if ("4".equals(orderBy)) {
                sortBy(matches, "sales", true);
            }
            return views(page(matches, request), request.collection);
        }
    };

    /** Notes: cityCode, startmonth (0-11), type (form), peopletype, leftDaycount..rightDaycount (days), orderBy (2 newest, 3 most liked). */
    static final Operation NOTE_LIST = new Operation() {
        @Override
        public Object run(Request request) {
            List<Map<String, Object>> matches = new ArrayList<>();
            for (Map<String, Object> note : collection(request.collection)) {
                if (!same(request, "cityCode", note) || !same(request, "startmonth", note) || !same(request, "type", note)
                        || !same(request, "peopletype", note)) {
                    continue;
                }
                long days = (long) number(note.get("days"));
                if (!request.get("leftDaycount").isEmpty() && days < Long.parseLong(request.get("leftDaycount"))) {
                    continue;
                }
                if (!request.get("rightDaycount").isEmpty() && days > Long.parseLong(request.get("rightDaycount"))) {
                    continue;
                }
                matches.add(note);
            }
            sortForReading(matches, request.get("orderBy"));
            return views(page(matches, request), request.collection);
        }
    };

    /** Impressions: cityCode, type (a tag), orderBy (1 default, 2 newest, 3 most liked). */
    static final Operation IMPRESSION_LIST = new Operation() {
        @Override
        public Object run(Request request) {
            List<Map<String, Object>> matches = new ArrayList<>();
            for (Map<String, Object> impression : collection(request.collection)) {
                if (same(request, "cityCode", impression) && same(request, "type", impression)) {
                    matches.add(impression);
                }
            }
            sortForReading(matches, request.get("orderBy"));
            return views(page(matches, request), request.collection);
        }
    };

    // ---- details ----

    /**
     * A route or an activity: id, uid, date (ms, may be empty). The date shown is the one asked for when it can
     * be booked, else the first day from tomorrow that has stock ("" when none: sold out), with that day's stock.
     */
    static final Operation PRODUCT_DETAILS = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> item = item(request.collection, request.get("id"));
            String date = "";
            if (!request.get("date").isEmpty() && stockOn(request.collection, item, Long.parseLong(request.get("date"))) > 0) {
                date = request.get("date");
            } else {
                for (long day : days(item)) {
                    if (stockOn(request.collection, item, day) > 0) {
                        date = String.valueOf(day);
                        break;
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tid", text(item.get("id")));
            data.put("shareName", item.get("name"));
            data.put("shareDes", item.get("des"));
            data.put("sharePic", item.get("titlePic"));
            data.put("defaultPrice", money(item.get("price")));
            data.put("adultPrice", money(item.get("price")));
            data.put("childPrice", money(item.get("childPrice") == null ? 0 : item.get("childPrice")));
            data.put("date", date);
            data.put("stock", date.isEmpty() ? "0" : String.valueOf(stockOn(request.collection, item, Long.parseLong(date))));
            data.put("useCoupon", true);
            data.put("monthCount", String.valueOf(number(item.get("sales"))));
            data.put("collect", saved(request.get("uid"), text(item.get("id")), typeOf(request.collection)));
            return data;
        }
    };

    /** A note or an impression: id, uid. Each read counts; collect and support are the user's. */
    static final Operation READING_DETAILS = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> item = item(request.collection, request.get("id"));
            item.put("readCount", (long) number(item.get("readCount")) + 1);
            String type = typeOf(request.collection);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("collect", saved(request.get("uid"), request.get("id"), type));
            data.put("support", liked(request.get("uid"), request.get("id"), type) != null);
            data.put("shareName", item.get("name"));
            data.put("shareDes", item.get("des") == null ? item.get("name") : item.get("des"));
            data.put("sharePic", item.get("pic"));
            return data;
        }
    };

    /** uid, id, type (8 note, 7 impression): a like, counted once per user. */
    static final Operation LIKE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> item = item(readings(request.get("type")), request.get("id"));
            if (liked(request.get("uid"), request.get("id"), request.get("type")) == null) {
                Map<String, Object> like = new LinkedHashMap<>();
                like.put("uid", request.get("uid"));
                like.put("objId", request.get("id"));
                like.put("type", request.get("type"));
                collection(request.collection).add(like);
                item.put("praiseCount", (long) number(item.get("praiseCount")) + 1);
            }
            return null;
        }
    };

    static final Operation UNLIKE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> item = item(readings(request.get("type")), request.get("id"));
            Map<String, Object> like = liked(request.get("uid"), request.get("id"), request.get("type"));
            if (like != null) {
                collection(request.collection).remove(like);
                item.put("praiseCount", (long) number(item.get("praiseCount")) - 1);
            }
            return null;
        }
    };

    // ---- cities and the price calendar ----

    /** Hot cities and cities by letter, at home (china, chinaCitys) and abroad (abroad, abroadCitys), from the regions. */
    static final Operation HOST_CITY = new Operation() {
        @Override
        public Object run(Request request) {
            List<Object> china = new ArrayList<>();
            List<Object> abroad = new ArrayList<>();
            Map<String, List<Object>> chinaCitys = new TreeMap<>();
            Map<String, List<Object>> abroadCitys = new TreeMap<>();
            for (Map<String, Object> region : collection(request.collection)) {
                if (!"city".equals(region.get("level"))) {
                    continue;
                }
                boolean isAbroad = Boolean.TRUE.equals(region.get("abroad"));
                Map<String, Object> city = new LinkedHashMap<>();
                city.put("cityCode", region.get("code"));
                city.put("cityName", region.get("name"));
                city.put("pic", "http://img.travelstay.example/city/" + region.get("code") + ".png");
                if (Boolean.TRUE.equals(region.get("hot"))) {
                    (isAbroad ? abroad : china).add(city);
                }
                Map<String, List<Object>> byLetter = isAbroad ? abroadCitys : chinaCitys;
                String letter = (String) region.get("letter");
                if (!byLetter.containsKey(letter)) {
                    byLetter.put(letter, new ArrayList<Object>());
                }
                byLetter.get(letter).add(city);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("china", china);
            data.put("chinaCitys", chinaCitys);
            data.put("abroad", abroad);
            data.put("abroadCitys", abroadCitys);
            return data;
        }
    };

    /** id: each bookable day (local midnight ms) with its price, child price (routes) and the stock left. */
    static final Operation PRICE_CALENDAR = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> item = item(request.collection, request.get("id"));
            List<Object> data = new ArrayList<>();
            for (long day : days(item)) {
                Map<String, Object> price = new LinkedHashMap<>();
                price.put("date", day);
                price.put("price", number(item.get("price")));
                if (item.get("childPrice") != null) {
                    price.put("childPrice", number(item.get("childPrice")));
                }
                price.put("stock", stockOn(request.collection, item, day));
                data.add(price);
            }
            return data;
        }
    };

    // ---- orders ----

    /**
     * /ticket/ticket/getorder (type ACTIVITY) and /travel/travel/getorder (type ROUTE), token: the signed-in user's latest
     * unpaid order of that kind {title, order_no, total (what is to pay)}, which the older H5 screens then pay.
     */
    static Operation latestUnpaid(final String type) {
        return new Operation() {
            @Override
            public Object run(Request request) throws Failure {
                Map<String, Object> user = request.get("token").isEmpty() ? null : find("users", "token", request.get("token"));
                if (user == null) {
                    throw new Failure(40001, "请先登录");
                }
                List<Map<String, Object>> orders = collection(request.collection);
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Map<String, Object> order = orders.get(i);
                    if (text(user.get("uid")).equals(order.get("uid")) && type.equals(order.get("type")) && UNPAID.equals(order.get("orderState"))) {
                        Map<String, Object> data = new LinkedHashMap<>();
                        data.put("title", order.get("travelName"));
                        data.put("order_no", order.get("orderNo"));
                        data.put("total", order.get("payAmount"));
                        return data;
                    }
                }
                throw new Failure(80045, "没有待支付的订单");
            }
        };
    }

    /** couponId, uid, travelId, activityDate, contacts, mobilePhone, anum, childnum, contactIds (the user's frequent guests). */
    static final Operation BOOK_ROUTE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            return book(request, "higos", ROUTE);
        }
    };

    /** couponId, uid, travelId, activityDate, contacts, mobilePhone, anum. */
    static final Operation BOOK_ACTIVITY = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            return book(request, "activities", ACTIVITY);
        }
    };

    /** The traveller's orders, newest first: uid, opt ("1" unpaid, "2" waiting for the expert, "3" cancelled, "" all). */
    static final Operation MY_ORDERS = new Operation() {
        @Override
        public Object run(Request request) {
            List<String> states = "1".equals(request.get("opt")) ? Arrays.asList(UNPAID)
                    : "2".equals(request.get("opt")) ? Arrays.asList(WAITING)
                    : "3".equals(request.get("opt")) ? Arrays.asList(CANCELLED) : null;
            List<Map<String, Object>> matches = new ArrayList<>();
            for (Map<String, Object> order : collection(request.collection)) {
                if (request.get("uid").equals(order.get("uid")) && (states == null || states.contains(order.get("orderState")))) {
                    matches.add(0, order);
                }
            }
            return orderRows(page(matches, request));
        }
    };

    /** oid: the traveller's own order in full. */
    static final Operation ORDER_DETAILS = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> order = order(request);
            if (!request.get("uid").equals(order.get("uid"))) {
                throw new Failure(404, "没有找到订单");
            }
            return order;
        }
    };

    /** oid: an unpaid order is cancelled; its coupon can be used again. */
    static final Operation CANCEL_ORDER = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> order = ownOrder(request);
            if (!UNPAID.equals(order.get("orderState"))) {
                throw new Failure(80050, "订单状态已改变，不能取消");
            }
            order.put("orderState", CANCELLED);
            giveBackCoupon(order);
            return null;
        }
    };

    /** oid: a confirmed order waits for the expert to agree to the refund. */
    static final Operation ASK_REFUND = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> order = ownOrder(request);
            if (!CONFIRMED.equals(order.get("orderState"))) {
                throw new Failure(80051, "订单状态已改变，不能退款");
            }
            order.put("orderState", REFUND_ASKED);
            return null;
        }
    };

    // ---- payment ----

    /** The Alipay configuration: a signing key made once per run, and the notify_url the payment is reported to. */
    static final Operation ALIPAY_CONFIG = new Operation() {
        @Override
        public Object run(Request request) {
            if (settings().get("alipayKey") == null) {
                try {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                    generator.initialize(1024);
                    settings().put("alipayKey", Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded()));
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException(e);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pkcs8_private_key", settings().get("alipayKey"));
            data.put("notify_url", "http://api.travelstay.example/api/alipaynotify");
            data.put("partner", "2088000000000000");
            data.put("seller", "pay@travelstay.example");
            return data;
        }
    };

    /** outTradeNo, body, attach ("2" activity, "3" route; others are not travel orders): a WeChat prepay order. */
    static final Operation WX_PAY_SIGN = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            if (ROUTE.equals(request.get("attach")) || ACTIVITY.equals(request.get("attach"))) {
                unpaid(request.get("outTradeNo"));
            }
            Map<String, Object> prepay = new LinkedHashMap<>();
            prepay.put("prepayid", "wx" + nextId());
            prepay.put("orderNo", request.get("outTradeNo"));
            prepay.put("attach", request.get("attach"));
            collection(request.collection).add(prepay);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("partnerid", "1900000109");
            data.put("prepayid", prepay.get("prepayid"));
            data.put("noncestr", Operations.md5(String.valueOf(prepay.get("prepayid"))).substring(0, 16));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("package", "Sign=WXPay");
            data.put("sign", Operations.md5(prepay.get("prepayid") + request.get("outTradeNo")).toUpperCase());
            return data;
        }
    };

    /** Alipay's report (out_trade_no, total_fee, trade_status, passback_params): a paid travel order waits for the expert. */
    static final Operation ALIPAY_NOTIFY = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            if (!"TRADE_SUCCESS".equals(request.get("trade_status"))) {
                return null;
            }
            if ("1".equals(request.get("passback_params"))) {
                GuestOperations.housePaid(request);
                return null;
            }
            Map<String, Object> order = unpaid(request.get("out_trade_no"));
            if (Double.parseDouble(request.get("total_fee")) != Double.parseDouble(text(order.get("payAmount")))) {
                throw new Failure(60041, "金额不符");
            }
            order.put("orderState", WAITING);
            order.put("payTime", String.valueOf(System.currentTimeMillis()));
            return null;
        }
    };

    // ---- the expert ----

    /** uid: 1 when the user's mobile is an expert's, else 0. */
    static final Operation IS_MASTER = new Operation() {
        @Override
        public Object run(Request request) {
            Map<String, Object> user = find("users", "uid", request.get("uid"));
            return user != null && find(request.collection, "mobile", user.get("mobile")) != null ? 1 : 0;
        }
    };

    /** uid: money of the expert's paid orders: expected (waiting or refund asked), withdrawable (confirmed), total. */
    static final Operation MASTER_INCOME = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> user = user(request.get("uid"));
            double expected = 0;
            double kept = 0;
            for (Map<String, Object> order : collection(request.collection)) {
                if (!text(user.get("mobile")).equals(order.get("masterMobile"))) {
                    continue;
                }
                double amount = Double.parseDouble(text(order.get("payAmount")));
                if (WAITING.equals(order.get("orderState")) || REFUND_ASKED.equals(order.get("orderState"))) {
                    expected += amount;
                } else if (CONFIRMED.equals(order.get("orderState")) || REFUND_REFUSED.equals(order.get("orderState"))) {
                    kept += amount;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bindingAlipay", find("accounts", "uid", request.get("uid")) != null);
            data.put("estimateIncome", money(expected));
            data.put("canWithdrawalsMoney", money(kept));
            data.put("totalMoney", money(expected + kept));
            return data;
        }
    };

    /** uid, opt ("1" to handle: waiting or refund asked; "2" handled): the expert's paid orders, newest first. */
    static final Operation MASTER_ORDERS = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> user = user(request.get("uid"));
            List<String> states = "1".equals(request.get("opt")) ? Arrays.asList(WAITING, REFUND_ASKED)
                    : Arrays.asList(CONFIRMED, REFUNDED, REFUND_REFUSED);
            List<Map<String, Object>> matches = new ArrayList<>();
            for (Map<String, Object> order : collection(request.collection)) {
                if (text(user.get("mobile")).equals(order.get("masterMobile")) && states.contains(order.get("orderState"))) {
                    matches.add(0, order);
                }
            }
            return orderRows(page(matches, request));
        }
    };

    /** oid (one of the expert's orders): the order in full with confirmTime. */
    static final Operation MASTER_ORDER_DETAILS = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            return expertsOrder(request);
        }
    };

    /** oid, opt ("1" accept, "0" decline: the traveller is refunded): an order waiting for the expert. */
    static final Operation MASTER_ACCEPT = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> order = expertsOrder(request);
            if (!WAITING.equals(order.get("orderState"))) {
                throw new Failure(80060, "订单状态已改变");
            }
            order.put("orderState", "1".equals(request.get("opt")) ? CONFIRMED : REFUNDED);
            order.put("confirmTime", String.valueOf(System.currentTimeMillis()));
            return null;
        }
    };

    /** oid, opt ("1" agree, "0" refuse): a refund the traveller asked for. */
    static final Operation MASTER_REFUND = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> order = expertsOrder(request);
            if (!REFUND_ASKED.equals(order.get("orderState"))) {
                throw new Failure(80060, "订单状态已改变");
            }
            order.put("orderState", "1".equals(request.get("opt")) ? REFUNDED : REFUND_REFUSED);
            order.put("confirmTime", String.valueOf(System.currentTimeMillis()));
            return null;
        }
    };

    // ---- saved items (houses and travel) ----

    /** collection_uid, obj_id, type: saved once per user. */
    static final Operation SAVE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            if (request.get("collection_uid").isEmpty()) {
                throw new Failure(10010, "请先登录");
            }
            if (savedItem(request.get("collection_uid"), request.get("obj_id"), request.get("type")) == null) {
                Map<String, Object> saved = new LinkedHashMap<>();
                saved.put("id", nextId());
                saved.put("uid", request.get("collection_uid"));
                saved.put("objId", request.get("obj_id"));
                saved.put("type", request.get("type"));
                collection(request.collection).add(saved);
            }
            return null;
        }
    };

    /** uid, house_id (the object's id), type. */
    static final Operation UNSAVE = new Operation() {
        @Override
        public Object run(Request request) {
            Map<String, Object> saved = savedItem(request.get("uid"), request.get("house_id"), request.get("type"));
            if (saved != null) {
                collection(request.collection).remove(saved);
            }
            return "";
        }
    };

    /** A saved travel item in the shape of the app's TravelCollectionInfo (collectType 3 route, 2 activity, 8 note, 7 impression). */
    static Map<String, Object> savedTravelItem(String type, String objId) throws Failure {
        String name = ROUTE.equals(type) ? "higos" : ACTIVITY.equals(type) ? "activities" : readings(type);
        Map<String, Object> row = view(item(name, objId), name);
        row.put("collectType", type);
        return row;
    }

    // ---- helpers ----

    private static Object book(Request request, String products, String type) throws Failure {
        Map<String, Object> user = user(request.get("uid"));
        Map<String, Object> item = item(products, request.get("travelId"));
        int adults = Integer.parseInt(request.get("anum"));
        int children = request.get("childnum").isEmpty() ? 0 : Integer.parseInt(request.get("childnum"));
        if (adults < 1 || children < 0 || request.get("contacts").isEmpty() || request.get("mobilePhone").isEmpty()) {
            throw new Failure(80042, "请填写出行人数和联系人");
        }
        long date = request.get("activityDate").isEmpty() ? 0 : Long.parseLong(request.get("activityDate"));
        if (!days(item).contains(date)) {
            throw new Failure(80041, "该日期不可预订");
        }
        if (stockOn(products, item, date) < adults + children) {
            throw new Failure(SOLD_OUT, "该日期已售光");
        }
        List<Object> travellers = new ArrayList<>();
        if (!request.get("contactIds").isEmpty()) {
            for (String guestId : request.get("contactIds").split(",")) {
                Map<String, Object> guest = find("customers", "id", guestId);
                if (guest == null || !text(user.get("uid")).equals(text(guest.get("uid")))) {
                    throw new Failure(80043, "出行人信息有误");
                }
                Map<String, Object> traveller = new LinkedHashMap<>();
                traveller.put("name", guest.get("guestName"));
                traveller.put("idcard", guest.get("guestCardNum"));
                traveller.put("type", text(guest.get("guestCardType")));
                traveller.put("sex", text(guest.get("guestSex")));
                travellers.add(traveller);
            }
        }
        double price = number(item.get("price"));
        double childPrice = item.get("childPrice") == null ? 0 : number(item.get("childPrice"));
        double total = price * adults + childPrice * children;
        double couponAmount = 0;
        Map<String, Object> coupon = null;
        if (!request.get("couponId").isEmpty()) {
            coupon = find("userCoupons", "id", request.get("couponId"));
            if (coupon == null || !text(user.get("uid")).equals(text(coupon.get("uid"))) || !"0".equals(text(coupon.get("getStatus")))
                    || Long.parseLong(text(coupon.get("endTime"))) < System.currentTimeMillis()
                    || Double.parseDouble(text(coupon.get("rule"))) > total || "0".equals(text(coupon.get("type")))) {
                throw new Failure(80044, "优惠券不可用");
            }
            couponAmount = Math.min(total, Double.parseDouble(text(coupon.get("price"))));
            coupon.put("getStatus", "1");
            coupon.put("updateTime", String.valueOf(System.currentTimeMillis()));
        }
        Map<String, Object> order = new LinkedHashMap<>();
        String oid = nextId();
        order.put("id", oid);
        order.put("oid", oid);
        order.put("orderNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + type + oid);
        order.put("type", type);
        order.put("orderType", type);
        order.put("uid", text(user.get("uid")));
        order.put("tid", text(item.get("id")));
        order.put("travelName", item.get("name"));
        order.put("titlePic", item.get("titlePic"));
        order.put("masterMobile", item.get("masterMobile"));
        order.put("activityDate", String.valueOf(date));
        order.put("scheduleDate", String.valueOf(System.currentTimeMillis()));
        order.put("anum", String.valueOf(adults));
        order.put("childnum", String.valueOf(children));
        order.put("price", money(price));
        order.put("childPrice", ROUTE.equals(type) ? money(childPrice) : "");
        order.put("total", money(total));
        order.put("couponId", request.get("couponId"));
        order.put("couponAmount", money(couponAmount));
        order.put("payAmount", money(total - couponAmount));
        order.put("contacts", request.get("contacts"));
        order.put("mobilePhone", request.get("mobilePhone"));
        order.put("userInfos", travellers);
        order.put("orderState", UNPAID);
        order.put("orderStateDescription", "待支付");
        order.put("confirmTime", "");
        collection(request.collection).add(order);
        item.put("sales", (long) number(item.get("sales")) + adults + children);
        return order;
    }

    /** Bookable days: local midnights from tomorrow, for the item's "days". */
    static List<Long> days(Map<String, Object> item) {
        List<Long> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < number(item.get("days")); i++) {
            day.add(Calendar.DATE, 1);
            days.add(day.getTimeInMillis());
        }
        return days;
    }

    /** The item's stock on a bookable day less the people of the orders that hold it; 0 on any other day. */
    static int stockOn(String products, Map<String, Object> item, long day) {
        if (!days(item).contains(day)) {
            return 0;
        }
        String type = typeOf(products);
        int stock = (int) number(item.get("stock"));
        for (Map<String, Object> order : collection("travelOrders")) {
            if (type.equals(order.get("type")) && text(item.get("id")).equals(order.get("tid")) && String.valueOf(day).equals(order.get("activityDate"))
                    && !NOT_HOLDING_STOCK.contains(order.get("orderState"))) {
                stock -= Integer.parseInt(text(order.get("anum"))) + Integer.parseInt(text(order.get("childnum")));
            }
        }
        return Math.max(0, stock);
    }

    private static Map<String, Object> unpaid(String orderNo) throws Failure {
        Map<String, Object> order = find("travelOrders", "orderNo", orderNo);
        if (order == null) {
            throw new Failure(404, "没有找到订单");
        }
        if (!UNPAID.equals(order.get("orderState"))) {
            throw new Failure(60040, "订单已支付或已取消");
        }
        return order;
    }

    private static void giveBackCoupon(Map<String, Object> order) {
        Map<String, Object> coupon = find("userCoupons", "id", order.get("couponId"));
        if (coupon != null) {
            coupon.put("getStatus", "0");
            coupon.put("updateTime", "");
        }
    }

    private static Map<String, Object> order(Request request) throws Failure {
        Map<String, Object> order = find(request.collection, "id", request.get("oid"));
        if (order == null) {
            throw new Failure(404, "没有找到订单");
        }
        return order;
    }

    private static Map<String, Object> ownOrder(Request request) throws Failure {
        Map<String, Object> order = order(request);
        if (!request.get("uid").equals(order.get("uid"))) {
            throw new Failure(404, "没有找到订单");
        }
        return order;
    }

    private static Map<String, Object> expertsOrder(Request request) throws Failure {
        Map<String, Object> order = order(request);
        if (!text(user(request.get("uid")).get("mobile")).equals(order.get("masterMobile"))) {
            throw new Failure(404, "没有找到订单");
        }
        return order;
    }

    private static List<Object> orderRows(List<Map<String, Object>> orders) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"oid", "orderNo", "travelName", "titlePic", "orderState", "activityDate", "anum", "childnum",
                    "total", "payAmount", "type"}) {
                row.put(key, order.get(key));
            }
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> user(String uid) throws Failure {
        Map<String, Object> user = find("users", "uid", uid);
        if (user == null) {
            throw new Failure(10010, "请先登录");
        }
        return user;
    }

    private static Map<String, Object> item(String name, String id) throws Failure {
        Map<String, Object> item = find(name, "id", id);
        if (item == null) {
            throw new Failure(404, "没有找到");
        }
        return item;
    }

    /** The collection of notes (type 8) or impressions (7). */
    private static String readings(String type) {
        return "8".equals(type) ? "travelNotes" : "impressions";
    }

    /** The saved-item and like type of a collection. */
    private static String typeOf(String collection) {
        return "higos".equals(collection) ? ROUTE : "activities".equals(collection) ? ACTIVITY : "travelNotes".equals(collection) ? "8" : "7";
    }

    private static Map<String, Object> savedItem(String uid, String objId, String type) {
        for (Map<String, Object> saved : collection("collections")) {
            if (uid.equals(saved.get("uid")) && objId.equals(saved.get("objId")) && type.equals(saved.get("type"))) {
                return saved;
            }
        }
        return null;
    }

    private static boolean saved(String uid, String objId, String type) {
        return savedItem(uid, objId, type) != null;
    }

    private static Map<String, Object> liked(String uid, String objId, String type) {
        for (Map<String, Object> like : collection("likes")) {
            if (uid.equals(like.get("uid")) && objId.equals(like.get("objId")) && type.equals(like.get("type"))) {
                return like;
            }
        }
        return null;
    }

    /** An item as the lists show it: its id under the list's own name, texts for the app's String fields. */
    private static Map<String, Object> view(Map<String, Object> item, String collection) {
        Map<String, Object> row = new LinkedHashMap<>();
        String id = text(item.get("id"));
        if ("higos".equals(collection)) {
            row.put("higoId", id);
            row.put("startCity", item.get("startCity"));
        } else if ("activities".equals(collection)) {
            row.put("actId", id);
            List<Long> days = days(item);
            row.put("date", days.isEmpty() ? "" : String.valueOf(days.get(0)));
        } else if ("travelNotes".equals(collection)) {
            row.put("noteId", id);
        } else {
            row.put("impId", id);
        }
        for (String key : new String[]{"name", "tag", "titlePic", "pic", "des", "useMusic"}) {
            if (item.containsKey(key)) {
                row.put(key, item.get(key));
            }
        }
        for (String key : new String[]{"readCount", "praiseCount"}) {
            if (item.containsKey(key)) {
                row.put(key, text(item.get(key)));
            }
        }
        if (item.containsKey("price")) {
            row.put("price", money(item.get("price")));
        }
        return row;
    }

    private static List<Object> views(List<Map<String, Object>> items, String collection) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> item : items) {
            rows.add(view(item, collection));
        }
        return rows;
    }

    private static List<Map<String, Object>> first(List<Map<String, Object>> items, int count) {
        return new ArrayList<>(items.subList(0, Math.min(count, items.size())));
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> matches, Request request) {
        int page = request.get("pageNum").isEmpty() ? 1 : Math.max(1, Integer.parseInt(request.get("pageNum")));
        int size = request.get("pageSize").isEmpty() ? matches.size() : Integer.parseInt(request.get("pageSize"));
        int from = Math.min(matches.size(), (page - 1) * size);
        return new ArrayList<>(matches.subList(from, Math.min(matches.size(), from + size)));
    }

    private static boolean tagged(Map<String, Object> item, String tid) {
        return Arrays.asList(text(item.get("tags")).split(",")).contains(tid);
    }

    private static boolean same(Request request, String field, Map<String, Object> item) {
        return request.get(field).isEmpty() || request.get(field).equals(text(item.get(field)));
    }

    private static void sortBy(List<Map<String, Object>> items, final String key, boolean descending) {
        Comparator<Map<String, Object>> comparator = new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(number(a.get(key)), number(b.get(key)));
            }
        };
        Collections.sort(items, descending ? Collections.reverseOrder(comparator) : comparator);
    }

    private static void sortForReading(List<Map<String, Object>> items, String orderBy) {
        if ("2".equals(orderBy)) {
            sortBy(items, "time", true);
        } else if ("3".equals(orderBy)) {
            sortBy(items, "praiseCount", true);
        }
    }

    static double number(Object value) {
        return value == null || text(value).isEmpty() ? 0 : Double.parseDouble(text(value));
    }

    static String text(Object value) {
        return value == null ? "" : value instanceof Double && (Double) value == Math.rint((Double) value)
                ? String.valueOf(((Double) value).longValue()) : String.valueOf(value);
    }

    /** An amount as text: 1280 or 12.5. */
    static String money(Object value) {
        double amount = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text(value));
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(Math.round(amount * 100) / 100.0);
    }
}
