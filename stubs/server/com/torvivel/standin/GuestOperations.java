package com.torvivel.standin;

// The stand-in server's operations for a guest finding, saving and booking a house (see StandInServer).
//
// Houses: collection "houses" (HouseOperations writes them; HouseModel's names, id = houseId), shown to guests
// unless online is false. Besides the landlord's fields a guest reads cityName, areaName, national ("10001"
// China: no cleaning or extra-guest fee), isOverFee (1: no more guests than maxguest), overFee (a guest a night
// over maxguest), beforeday (days ahead to book), avgLevel (before any comment). The price of a night and the
// closed nights: "houseDays" {houseId, date (local midnight, ms; seeds give inDays from today), price, disable,
// stock}; else the normal price and the house's totalStock (1 when unset); each order that waits or is paid
// (1, 11, 21, 31) takes a room for its nights. Comments: "comments" {house_id, uid, content, level, createTime,
// nickname, avatar}. Saved houses: "collections" {uid, objId, type "1"}. Frequent guests: "customers" {id, uid,
// guestName, guestCardNum, guestTel}. Coupons: "userCoupons" (type "0" houses, "1" travel, "2" both). Places
// for the position filter: "places" {city, category (10700 subway lines with siteList, 10600, 10500, 10300,
// 10400, 10200), ...}; districts (11500) are the city's areas in "regions". An order made here has
// OrderOperations' fields. Each runs under the state's lock.

import com.torvivel.standin.StandInServer.Failure;
import com.torvivel.standin.StandInServer.Operation;
import com.torvivel.standin.StandInServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torvivel.standin.OrderOperations.amount;
import static com.torvivel.standin.OrderOperations.money;
import static com.torvivel.standin.OrderOperations.status;
import static com.torvivel.standin.OrderOperations.text;
import static com.torvivel.standin.StandInServer.collection;
import static com.torvivel.standin.StandInServer.find;
import static com.torvivel.standin.StandInServer.nextId;

class GuestOperations {
    /** Order statuses that hold the nights: waiting for the landlord or for payment, paid, staying. */
    static final List<Integer> HOLDING = Arrays.asList(1, 11, 21, 31);
    private static final String CHINA = "10001";
    private static final long DAY = 86400000L;

    // ---- finding ----

    /**
     * uid, city_code (a city or one of its areas), area_code, longitude/latitude/radius (m), start_time/end_time
     * (ms: every night free), start_price/end_price, people_num, roommodes, roomnums (4: four or more), roomtypes,
     * insides (all of them), isRealtime ("1"/"0"), textIkl (in the title, address or area), order_by (1
     * recommended, 2 nearest, 3 cheapest, 4 dearest), page, num: the houses on sale that match, one page.
     */
    static final Operation SEARCH = new Operation() {
        @Override
        public Object run(Request request) {
            final double lat = number(request.get("latitude"));
            final double lon = number(request.get("longitude"));
            List<Map<String, Object>> matches = new ArrayList<>();
            for (Map<String, Object> house : collection(request.collection)) {
                if (online(house) && matches(house, request, lat, lon)) {
                    matches.add(house);
                }
            }
            final String orderBy = request.get("order_by");
            Collections.sort(matches, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    if ("2".equals(orderBy) && (lat != 0 || lon != 0)) {
                        return Double.compare(distance(a, lat, lon), distance(b, lat, lon));
                    }
                    if ("3".equals(orderBy)) {
                        return Double.compare(amount(a.get("price")), amount(b.get("price")));
                    }
                    if ("4".equals(orderBy)) {
                        return Double.compare(amount(b.get("price")), amount(a.get("price")));
                    }
                    return Double.compare(level(b), level(a));
                }
            });
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> house : page(matches, request)) {
                rows.add(row(house, request.get("uid")));
            }
            return rows;
        }
    };

    /** city_code: the position filter's places, keyed by category; 11500 = the city's districts. */
    static final Operation POSITIONS = new Operation() {
        @Override
        public Object run(Request request) {
            Map<String, Object> data = new LinkedHashMap<>();
            List<Object> districts = new ArrayList<>();
            for (Map<String, Object> region : collection("regions")) {
                if ("area".equals(region.get("level")) && request.get("city_code").equals(text(region.get("parent")))) {
                    Map<String, Object> district = new LinkedHashMap<>();
                    district.put("code", text(region.get("code")));
                    district.put("name", region.get("name"));
                    districts.add(district);
                }
            }
            if (!districts.isEmpty()) {
                data.put("11500", districts);
            }
            for (Map<String, Object> place : collection(request.collection)) {
                if (request.get("city_code").equals(text(place.get("city")))) {
                    String category = text(place.get("category"));
                    if (!data.containsKey(category)) {
                        data.put(category, new ArrayList<Object>());
                    }
                    ((List<Object>) data.get(category)).add(place);
                }
            }
            return data;
        }
    };

    /** city (old position screen): the city's landmarks (business areas, stations), spots and districts. */
    static final Operation OLD_POSITIONS = new Operation() {
        @Override
        public Object run(Request request) {
            List<Object> landmarks = new ArrayList<>();
            List<Object> spots = new ArrayList<>();
            List<Object> areas = new ArrayList<>();
            for (Map<String, Object> place : collection(request.collection)) {
                if (request.get("city").equals(text(place.get("city")))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    if ("10200".equals(place.get("category")) || "10600".equals(place.get("category"))) {
                        row.put("land_name", place.containsKey("areaName") ? place.get("areaName") : place.get("stationName"));
                        landmarks.add(row);
                    } else if ("10500".equals(place.get("category"))) {
                        row.put("spot_name", place.get("stationName"));
                        spots.add(row);
                    }
                }
            }
            for (Map<String, Object> region : collection("regions")) {
                if ("area".equals(region.get("level")) && request.get("city").equals(text(region.get("parent")))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("area_name", region.get("name"));
                    areas.add(row);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("landmark", landmarks);
            data.put("spot", spots);
            data.put("area", areas);
            return data;
        }
    };

    /** search, cityCode: houses on sale in the city whose title holds the text, as {title, houseId}. */
    static final Operation SUGGEST = new Operation() {
        @Override
        public Object run(Request request) {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> house : collection(request.collection)) {
                if (online(house) && inCity(house, request.get("cityCode")) && text(house.get("title")).contains(request.get("search"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("title", house.get("title"));
                    row.put("houseId", houseId(house));
                    rows.add(row);
                }
            }
            return rows;
        }
    };

    /** info: cities whose name holds the text, domestic (gn) and abroad (gw), as {id (code), name, country}. */
    static final Operation CITY_SEARCH = new Operation() {
        @Override
        public Object run(Request request) {
            List<Object> gn = new ArrayList<>();
            List<Object> gw = new ArrayList<>();
            String info = request.get("info").trim();
            for (Map<String, Object> region : collection(request.collection)) {
                if (!"city".equals(region.get("level")) || info.isEmpty() || !text(region.get("name")).contains(info)) {
                    continue;
                }
                Map<String, Object> city = new LinkedHashMap<>();
                city.put("id", text(region.get("code")));
                city.put("name", region.get("name"));
                city.put("country", nation(region));
                (Boolean.TRUE.equals(region.get("abroad")) ? gw : gn).add(city);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gn", gn);
            data.put("gw", gw);
            return data;
        }
    };

    /** house_id, uid: the house in full, its host, comments, the host's other houses, houses nearby, saved or not. */
    static final Operation DETAIL = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = onlineHouse(request.get("house_id"));
            Map<String, Object> data = row(house, request.get("uid"));
            for (Map.Entry<String, Object> field : house.entrySet()) {
                if (!data.containsKey(field.getKey())) {
                    data.put(field.getKey(), field.getValue());
                }
            }
            Map<String, Object> host = find("users", "uid", house.get("uid"));
            Map<String, Object> userCommon = new LinkedHashMap<>();
            for (String key : new String[]{"nickname", "avatar", "gender", "age", "cityName", "areaName", "aboutMe"}) {
                userCommon.put(key, host == null ? "" : text(host.get(key)));
            }
            userCommon.put("userMobile", host == null ? "" : text(host.get("mobile")));
            data.put("userCommon", userCommon);
            List<Map<String, Object>> comments = comments(houseId(house));
            data.put("commentList", comments.subList(0, Math.min(2, comments.size())));
            int beds = 0;
            if (house.get("houseBeds") instanceof List) {
                for (Object bed : (List<?>) house.get("houseBeds")) {
                    beds += (int) amount(((Map<?, ?>) bed).get("bedCount"));
                }
            }
            data.put("bedcount", String.valueOf(beds));
            List<Object> others = new ArrayList<>();
            List<Object> nearby = new ArrayList<>();
            for (Map<String, Object> other : collection(request.collection)) {
                if (other == house || !online(other)) {
                    continue;
                }
                if (text(other.get("uid")).equals(text(house.get("uid")))) {
                    others.add(suggestion(other));
                } else if (text(other.get("city")).equals(text(house.get("city"))) && nearby.size() < 4) {
                    nearby.add(suggestion(other));
                }
            }
            data.put("otherList", others);
            data.put("suggestList", nearby);
            return data;
        }
    };

    /** houseId, uid: the house as a map marker shows it. */
    static final Operation MAP_HOUSE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            return row(onlineHouse(request.get("houseId")), request.get("uid"));
        }
    };

    /**
     * house_id: disableDates (closed or full nights, ms), specialPriceVos [{priceDate, price}] (the nights priced
     * apart from the normal price), stockVos [{date, surplusStock}] for the nights set apart. The old callers
     * (xUtils, no token field) read the dates in seconds.
     */
    static final Operation CALENDAR = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = house(request.get("house_id"));
            String id = houseId(house);
            List<Long> days = new ArrayList<>();
            for (Map<String, Object> day : collection(request.collection)) {
                if (id.equals(text(day.get("houseId"))) && !days.contains(date(day))) {
                    days.add(date(day));
                }
            }
            for (Map<String, Object> order : collection("orders")) {
                if (id.equals(text(order.get("houseId"))) && HOLDING.contains(status(order))) {
                    for (long night : nights((long) amount(order.get("inTime")), (long) amount(order.get("outTime")))) {
                        if (!days.contains(night)) {
                            days.add(night);
                        }
                    }
                }
            }
            Collections.sort(days);
            long unit = request.form.containsKey("token") ? 1 : 1000;
            List<Object> disable = new ArrayList<>();
            List<Object> prices = new ArrayList<>();
            List<Object> stocks = new ArrayList<>();
            for (long date : days) {
                if (closed(house, date)) {
                    disable.add(date / unit);
                }
                Map<String, Object> set = day(id, date);
                if (set != null && set.get("price") != null && !text(set.get("price")).isEmpty()) {
                    Map<String, Object> price = new LinkedHashMap<>();
                    price.put("priceDate", date / unit);
                    price.put("price", amount(set.get("price")));
                    prices.add(price);
                }
                if (set != null) {
                    Map<String, Object> stock = new LinkedHashMap<>();
                    stock.put("date", date / unit);
                    stock.put("surplusStock", Math.max(0, stock(house, date) - taken(id, date)));
                    stocks.add(stock);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("disableDates", disable);
            data.put("specialPriceVos", prices);
            data.put("stockVos", stocks);
            return data;
        }
    };

    /** house_id, page, num: the house's comments, newest first. */
    static final Operation COMMENTS = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            return page(comments(houseId(house(request.get("house_id")))), request);
        }
    };

    // ---- booking ----

    /** uid, total, type ("0" house, "1" travel): data = [the user's unused coupons of that kind not usable now, those usable]. */
    static final Operation USABLE_COUPONS = new Operation() {
        @Override
        public Object run(Request request) {
            double total = number(request.get("total"));
            List<Object> unusable = new ArrayList<>();
            List<Object> usable = new ArrayList<>();
            for (Map<String, Object> coupon : collection(request.collection)) {
                String type = text(coupon.get("type"));
                if (!request.get("uid").equals(text(coupon.get("uid"))) || !"0".equals(text(coupon.get("getStatus")))
                        || !(type.equals(request.get("type")) || "2".equals(type))) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>(coupon);
                row.put("type", (int) amount(type));
                (usable(coupon, total) ? usable : unusable).add(row);
            }
            return Arrays.asList(unusable, usable);
        }
    };

    /**
     * order_uid, house_id, in_time, out_time (ms), mobile, true_name, customer_id (the user's frequent guests),
     * coupon_id, email: an order at the price of its nights (the calendar's, else the normal price), plus outside
     * China the cleaning fee and the extra-guest fee a night, less the coupon; an instant-booking house waits for
     * payment (11), any other for the landlord (1). data: orderNum, orderId, isRealtime, payAmount (and the old
     * names order_num, order_id, is_instant).
     */
    static final Operation BOOK = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> user = find("users", "uid", request.get("order_uid"));
            if (user == null) {
                throw new Failure(10010, "请先登录");
            }
            Map<String, Object> house = onlineHouse(request.get("house_id"));
            String id = houseId(house);
            long in = midnight((long) number(request.get("in_time")));
            long out = midnight((long) number(request.get("out_time")));
            List<Long> nights = nights(in, out);
            if (nights.isEmpty() || in < midnight(System.currentTimeMillis()) + (long) amount(house.get("beforeday")) * DAY) {
                throw new Failure(60001, "入住日期不可预订");
            }
            if (nights.size() < amount(house.get("minday"))) {
                throw new Failure(60002, "少于最少入住天数");
            }
            for (long night : nights) {
                if (closed(house, night)) {
                    throw new Failure(60003, "所选日期已被预订或不可预订");
                }
            }
            List<Object> guests = new ArrayList<>();
            for (String guestId : request.get("customer_id").split(",")) {
                Map<String, Object> guest = guestId.isEmpty() ? null : find("customers", "id", guestId);
                if (guest == null || !text(user.get("uid")).equals(text(guest.get("uid")))) {
                    throw new Failure(60004, "请选择入住人");
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", guestId);
                row.put("guestName", guest.containsKey("guestName") ? guest.get("guestName") : guest.get("uname"));
                row.put("guestCardNum", guest.containsKey("guestCardNum") ? guest.get("guestCardNum") : guest.get("number"));
                row.put("guestTel", guest.get("guestTel"));
                guests.add(row);
            }
            int maxguest = (int) amount(house.get("maxguest"));
            int extra = Math.max(0, guests.size() - maxguest);
            if (extra > 0 && amount(house.get("isOverFee")) == 1) {
                throw new Failure(60005, "入住人数超过上限");
            }
            double rooms = 0;
            List<Object> prices = new ArrayList<>();
            for (long night : nights) {
                double price = price(house, night);
                rooms += price;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("hotelDate", String.valueOf(night));
                row.put("money", money(price));
                prices.add(row);
            }
            double cleanFee = 0;
            double overManFee = 0;
            if (!CHINA.equals(text(house.get("national")))) {
                cleanFee = amount(house.get("cleanFee"));
                overManFee = extra * amount(house.get("overFee")) * nights.size();
            }
            double total = rooms + cleanFee + overManFee;
            double couponAmount = 0;
            Map<String, Object> coupon = null;
            if (!request.get("coupon_id").isEmpty()) {
                coupon = find("userCoupons", "id", request.get("coupon_id"));
                if (coupon == null || !text(user.get("uid")).equals(text(coupon.get("uid"))) || !"0".equals(text(coupon.get("getStatus")))
                        || "1".equals(text(coupon.get("type"))) || !usable(coupon, rooms)) {
                    throw new Failure(60006, "优惠券不可用");
                }
                couponAmount = Math.min(total, amount(coupon.get("price")));
                coupon.put("getStatus", "1");
                coupon.put("updateTime", String.valueOf(System.currentTimeMillis()));
            }
            boolean realtime = Boolean.TRUE.equals(house.get("isRealtime")) || "true".equals(text(house.get("isRealtime")));
            Map<String, Object> order = new LinkedHashMap<>();
            String orderId = nextId();
            order.put("id", orderId);
            order.put("orderNum", new SimpleDateFormat("yyyyMMdd").format(new Date()) + "1" + orderId);
            order.put("orderUid", text(user.get("uid")));
            order.put("houseUid", text(house.get("uid")));
            order.put("houseId", id);
            order.put("houseTitle", house.get("title"));
            order.put("houseTitlePic", house.get("coverImg"));
            // the rent type (the house's roommode: 1 whole, 2 a room, 3 a bed), as order/LandlordDetailsActivity reads it
            order.put("houseApartments", text((long) amount(house.get("roommode"))));
            order.put("roomnum", text(house.get("roomnum")));
            order.put("officenum", text(house.get("officenum")));
            order.put("isRealtime", realtime);
            order.put("inTime", in);
            order.put("outTime", out);
            order.put("createTime", System.currentTimeMillis());
            order.put("dayNum", String.valueOf(nights.size()));
            order.put("reallyName", request.get("true_name"));
            order.put("mobile", request.get("mobile"));
            order.put("email", request.get("email"));
            order.put("orderGuestVos", guests);
            order.put("orderGuestsNum", String.valueOf(guests.size()));
            order.put("orderDatePrices", prices);
            order.put("total", money(total));
            order.put("payAmount", money(total - couponAmount));
            order.put("onLineAmount", money(total - couponAmount));
            order.put("offLineAmount", "true".equals(text(house.get("isDeposit"))) ? text(house.get("deposit")) : "0");
            order.put("houseDeposit", text(house.get("deposit")));
            order.put("cleanFee", money(cleanFee));
            order.put("isOverFee", (int) amount(house.get("isOverFee")));
            order.put("overManFee", money(overManFee));
            order.put("couponId", request.get("coupon_id"));
            order.put("couponAmount", money(couponAmount));
            order.put("couponName", coupon == null ? "" : text(coupon.get("name")));
            order.put("orderStauts", realtime ? 11 : 1);
            collection(request.collection).add(order);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderNum", order.get("orderNum"));
            data.put("orderId", orderId);
            data.put("isRealtime", realtime);
            data.put("payAmount", order.get("payAmount"));
            data.put("order_num", order.get("orderNum"));
            data.put("order_id", orderId);
            data.put("is_instant", realtime ? "1" : "0");
            return data;
        }
    };

    /** uid: the contact name and e-mail of the user's last order ("" before the first). */
    static final Operation LAST_CONTACT = new Operation() {
        @Override
        public Object run(Request request) {
            Map<String, Object> last = find(request.collection, "orderUid", request.get("uid"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("reallyName", last == null ? "" : text(last.get("reallyName")));
            data.put("email", last == null ? "" : text(last.get("email")));
            return data;
        }
    };

    // ---- the older screens (xUtils, no token) ----

    /**
     * /house/house/detail for the older details screen too (no token): the current answer with the old names beside
     * it: house_id, title_pic, is_instant, mode, type, room_size, apartments_shi/ting, max_num, min_day, is_foreign,
     * is_guowai, picture (image URLs), tel, nickname, face, commit_num, date_price {disable, special [{date_time,
     * price}]} (seconds).
     */
    static Operation withOlderNames(final Operation current) {
        return new Operation() {
            @Override
            @SuppressWarnings("unchecked")
            public Object run(Request request) throws Failure {
                Map<String, Object> data = (Map<String, Object>) current.run(request);
                if (request.form.containsKey("token")) {
                    return data;
                }
                String[] names = {"house_id", "houseId", "title_pic", "coverImg", "mode", "roommode", "type", "roomtypeName",
                        "room_size", "roomsize", "apartments_shi", "roomnum", "apartments_ting", "officenum", "max_num", "maxguest",
                        "min_day", "minday", "commit_num", "commentCount"};
                for (int i = 0; i < names.length; i += 2) {
                    data.put(names[i], text(data.get(names[i + 1])));
                }
                data.put("is_instant", "true".equals(text(data.get("isRealtime"))) ? "1" : "0");
                data.put("is_foreign", "true".equals(text(data.get("isWelcome"))) ? "1" : "0");
                data.put("is_guowai", CHINA.equals(text(data.get("national"))) ? "0" : "1");
                List<String> pictures = new ArrayList<>();
                for (Map<String, Object> image : (List<Map<String, Object>>) data.getOrDefault("houseImgs", new ArrayList<>())) {
                    pictures.add("http://img.travel-host.example/" + text(image.get("imgUrl")));
                }
                data.put("picture", pictures);
                Map<String, Object> host = (Map<String, Object>) data.get("userCommon");
                data.put("tel", host.get("userMobile"));
                data.put("nickname", host.get("nickname"));
                data.put("face", host.get("avatar"));
                Map<String, Object> days = (Map<String, Object>) CALENDAR.run(new Request(StandInServer.row("", CALENDAR, "houseDays"), request.form));
                List<Object> special = new ArrayList<>();
                for (Map<String, Object> price : (List<Map<String, Object>>) days.get("specialPriceVos")) {
                    Map<String, Object> day = new LinkedHashMap<>();
                    day.put("date_time", text(price.get("priceDate")));
                    day.put("price", money(amount(price.get("price"))));
                    special.add(day);
                }
                Map<String, Object> datePrice = new LinkedHashMap<>();
                datePrice.put("disable", days.get("disableDates"));
                datePrice.put("special", special);
                data.put("date_price", datePrice);
                return data;
            }
        };
    }

    /**
     * /order/add/index, the oldest booking form: order_uid, house_id, in_time and out_time (yyyy-MM-dd), and the
     * verified booker's name and ID number, who stays (kept among the user's frequent guests). Booked as BOOK books;
     * data as BOOK's (order_num).
     */
    static final Operation OLD_BOOK = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> user = find("users", "uid", request.get("order_uid"));
            if (user == null) {
                throw new Failure(10010, "请先登录");
            }
            Map<String, Object> guest = null;
            for (Map<String, Object> customer : collection("customers")) {
                if (request.get("order_uid").equals(text(customer.get("uid"))) && request.get("number").equals(text(customer.get("guestCardNum")))) {
                    guest = customer;
                }
            }
            if (guest == null) {
                guest = new LinkedHashMap<>();
                guest.put("id", nextId());
                guest.put("uid", request.get("order_uid"));
                guest.put("guestName", request.get("name"));
                guest.put("guestCardNum", request.get("number"));
                collection("customers").add(guest);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                request.form.put("in_time", String.valueOf(format.parse(request.get("in_time")).getTime()));
                request.form.put("out_time", String.valueOf(format.parse(request.get("out_time")).getTime()));
            } catch (java.text.ParseException e) {
                throw new Failure(60001, "入住日期不可预订");
            }
            request.form.put("customer_id", text(guest.get("id")));
            request.form.put("true_name", request.get("name"));
            request.form.put("mobile", text(user.get("mobile")));
            return BOOK.run(request);
        }
    };

    /** Alipay's report for a house order (passback_params "1"): the order waiting for payment is paid (21). */
    static void housePaid(Request request) throws Failure {
        Map<String, Object> order = find("orders", "orderNum", request.get("out_trade_no"));
        if (order == null) {
            throw new Failure(404, "没有找到订单");
        }
        if (status(order) != 11) {
            throw new Failure(60040, "订单已支付或已取消");
        }
        if (number(request.get("total_fee")) != amount(order.get("payAmount"))) {
            throw new Failure(60041, "金额不符");
        }
        order.put("orderStauts", 21);
        order.put("payPlatform", "1");
        order.put("payTime", String.valueOf(System.currentTimeMillis()));
    }

    // ---- helpers ----

    private static boolean matches(Map<String, Object> house, Request request, double lat, double lon) {
        if (!request.get("city_code").isEmpty() && !inCity(house, request.get("city_code"))) {
            return false;
        }
        if (!request.get("area_code").isEmpty() && !request.get("area_code").equals(text(house.get("area")))) {
            return false;
        }
        if (!request.get("radius").isEmpty() && (lat != 0 || lon != 0) && distance(house, lat, lon) > number(request.get("radius"))) {
            return false;
        }
        if (!request.get("start_time").isEmpty() && !request.get("end_time").isEmpty()) {
            for (long night : nights(midnight((long) number(request.get("start_time"))), midnight((long) number(request.get("end_time"))))) {
                if (closed(house, night)) {
                    return false;
                }
            }
        }
        double price = amount(house.get("price"));
        if (!request.get("start_price").isEmpty() && price < number(request.get("start_price"))) {
            return false;
        }
        if (!request.get("end_price").isEmpty() && price > number(request.get("end_price"))) {
            return false;
        }
        if (!request.get("people_num").isEmpty() && amount(house.get("maxguest")) < number(request.get("people_num"))) {
            return false;
        }
        if (!oneOf(request.get("roommodes"), text((long) amount(house.get("roommode"))))
                || !oneOf(request.get("roomnums"), text(Math.min(4, (long) amount(house.get("roomnum")))))
                || !oneOf(request.get("roomtypes"), text(house.get("roomtype")))) {
            return false;
        }
        if (!request.get("insides").isEmpty()) {
            List<String> has = new ArrayList<>();
            if (house.get("houseInsides") instanceof List) {
                for (Object inside : (List<?>) house.get("houseInsides")) {
                    has.add(text((long) amount(inside)));
                }
            }
            if (!has.containsAll(Arrays.asList(request.get("insides").split(",")))) {
                return false;
            }
        }
        if (!request.get("isRealtime").isEmpty()
                && ("1".equals(request.get("isRealtime")) != (Boolean.TRUE.equals(house.get("isRealtime")) || "true".equals(text(house.get("isRealtime")))))) {
            return false;
        }
        String keyword = request.get("textIkl").trim();
        return keyword.isEmpty() || text(house.get("title")).contains(keyword) || text(house.get("vagueAddr")).contains(keyword)
                || text(house.get("areaName")).contains(keyword);
    }

    /** The house as a list row: HouseModel's list fields, the comment count and level, saved by the user or not. */
    static Map<String, Object> row(Map<String, Object> house, String uid) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : new String[]{"coverImg", "price", "title", "isRealtime", "sex", "roomnum", "officenum", "maxguest",
                "longitude", "latitude", "cityName", "areaName", "roommode"}) {
            row.put(key, house.get(key));
        }
        String id = houseId(house);
        row.put("id", id);
        row.put("houseId", id);
        List<Map<String, Object>> comments = comments(id);
        row.put("commentCount", String.valueOf(comments.size()));
        row.put("avgLevel", level(house));
        row.put("isCollection", !uid.isEmpty() && saved(uid, id));
        return row;
    }

    private static Map<String, Object> suggestion(Map<String, Object> house) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("houseId", houseId(house));
        row.put("coverImg", house.get("coverImg"));
        row.put("price", text(house.get("price")));
        row.put("title", house.get("title"));
        return row;
    }

    /** The comments' mean level, else the stored avgLevel. */
    private static double level(Map<String, Object> house) {
        List<Map<String, Object>> comments = comments(houseId(house));
        if (comments.isEmpty()) {
            return amount(house.get("avgLevel"));
        }
        double sum = 0;
        for (Map<String, Object> comment : comments) {
            sum += amount(comment.get("level"));
        }
        return Math.round(sum / comments.size() * 10) / 10.0;
    }

    static List<Map<String, Object>> comments(String houseId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> comment : collection("comments")) {
            if (houseId.equals(text(comment.get("house_id")))) {
                Map<String, Object> row = new LinkedHashMap<>(comment);
                row.put("createTime", text((long) amount(comment.get("createTime"))));
                rows.add(0, row);
            }
        }
        return rows;
    }

    private static boolean saved(String uid, String houseId) {
        for (Map<String, Object> saved : collection("collections")) {
            if (uid.equals(text(saved.get("uid"))) && houseId.equals(text(saved.get("objId"))) && "1".equals(text(saved.get("type")))) {
                return true;
            }
        }
        return false;
    }

    private static boolean usable(Map<String, Object> coupon, double total) {
        long now = System.currentTimeMillis();
        return amount(coupon.get("rule")) <= total && (long) amount(coupon.get("endTime")) >= now && (long) amount(coupon.get("startTime")) <= now;
    }

    /** A city code matches the house's city or its area (the location picker gives a district's code). */
    private static boolean inCity(Map<String, Object> house, String code) {
        return code.equals(text(house.get("city"))) || code.equals(text(house.get("area")));
    }

    private static boolean online(Map<String, Object> house) {
        return !"false".equals(text(house.get("online")));
    }

    static Map<String, Object> house(String id) throws Failure {
        Map<String, Object> house = find("houses", "id", id);
        if (house == null) {
            throw new Failure(404, "房源不存在");
        }
        return house;
    }

    private static Map<String, Object> onlineHouse(String id) throws Failure {
        Map<String, Object> house = house(id);
        if (!online(house)) {
            throw new Failure(404, "房源已下架");
        }
        return house;
    }

    private static String houseId(Map<String, Object> house) {
        return text(house.get("id"));
    }

    private static Map<String, Object> day(String houseId, long date) {
        Map<String, Object> found = null;
        for (Map<String, Object> day : collection("houseDays")) {
            if (houseId.equals(text(day.get("houseId"))) && date(day) == date) {
                found = day;
            }
        }
        return found;
    }

    /** A calendar day's date: "date" (ms), or "inDays" from today (seeds). */
    static long date(Map<String, Object> day) {
        if (day.get("date") != null) {
            return (long) amount(day.get("date"));
        }
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(midnight(System.currentTimeMillis()));
        date.add(Calendar.DATE, (int) amount(day.get("inDays")));
        return date.getTimeInMillis();
    }

    /** The night's price: the calendar's, else the normal price. */
    private static double price(Map<String, Object> house, long night) {
        Map<String, Object> day = day(houseId(house), night);
        return day != null && day.get("price") != null && !text(day.get("price")).isEmpty() ? amount(day.get("price")) : amount(house.get("price"));
    }

    private static int stock(Map<String, Object> house, long night) {
        Map<String, Object> day = day(houseId(house), night);
        if (day != null && day.get("stock") != null && !text(day.get("stock")).isEmpty()) {
            return (int) amount(day.get("stock"));
        }
        return Math.max(1, (int) amount(house.get("totalStock")));
    }

    private static int taken(String houseId, long night) {
        int count = 0;
        for (Map<String, Object> order : collection("orders")) {
            if (houseId.equals(text(order.get("houseId"))) && HOLDING.contains(status(order))
                    && midnight((long) amount(order.get("inTime"))) <= night && night < midnight((long) amount(order.get("outTime")))) {
                count++;
            }
        }
        return count;
    }

    /** Closed by the landlord, or every room taken. */
    private static boolean closed(Map<String, Object> house, long night) {
        Map<String, Object> day = day(houseId(house), night);
        if (day != null && (Boolean.TRUE.equals(day.get("disable")) || "true".equals(text(day.get("disable"))) || "1".equals(text(day.get("disable"))))) {
            return true;
        }
        return taken(houseId(house), night) >= stock(house, night);
    }

    /** Local midnights from the day of in up to (not with) the day of out. */
    static List<Long> nights(long in, long out) {
        List<Long> nights = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(midnight(in));
        while (day.getTimeInMillis() < midnight(out)) {
            nights.add(day.getTimeInMillis());
            day.add(Calendar.DATE, 1);
        }
        return nights;
    }

    static long midnight(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** Metres between the house and the point. */
    private static double distance(Map<String, Object> house, double lat, double lon) {
        double lat1 = Math.toRadians(amount(house.get("latitude")));
        double lat2 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(lon - amount(house.get("longitude")));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The nation code of a city region (its province's parent). */
    private static String nation(Map<String, Object> city) {
        Map<String, Object> province = find("regions", "code", city.get("parent"));
        return province == null ? "" : text(province.get("parent"));
    }

    private static boolean oneOf(String list, String value) {
        return list.isEmpty() || Arrays.asList(list.split(",")).contains(value);
    }

    private static double number(String text) {
        return amount(text);
    }

    /** One page (page, num; 1-based); no num: all. */
    private static <T> List<T> page(List<T> rows, Request request) {
        int page = request.get("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(request.get("page")));
        int size = request.get("num").isEmpty() ? rows.size() : Integer.parseInt(request.get("num"));
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
