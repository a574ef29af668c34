package com.torvivel.standin;

// The stand-in server's operations for the older generations of a landlord's house screens (see StandInServer and
// HouseOperations, whose "houses" collection they share): the middle generation (HouseModel: flat fields, its own
// status codes "0" saved, "1" under review, "2" refused, "3" off sale, "4" on sale), the LandlordHouseInfo
// generation (api/TangoApi) and the oldest screens (literal URLs, snake_case fields). The older callers use
// xUtils and send no uid or token unless the screen adds them; they read {error{returnCode, returnUserMessage},
// data}. Where an older path is one the current code calls too, a wrapper here answers the older request in its
// shape and hands every other request to the current operation. Each runs under the state's lock.
//
// Older names kept on a house besides the current ones: tel, around (ids of "houseAround"), spot, landmark,
// business_center (ids of "tradingAreas"), cityCode, zhou, isHaiwai, notice, secretNotice, intime, outtime, overFee.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvivel.standin.StandInServer.Failure;
import com.torvivel.standin.StandInServer.Operation;
import com.torvivel.standin.StandInServer.Page;
import com.torvivel.standin.StandInServer.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torvivel.standin.StandInServer.collection;
import static com.torvivel.standin.StandInServer.find;
import static com.torvivel.standin.StandInServer.nextId;

class OlderHouseOperations {
    /** The flat HouseModel fields the middle generation's edit screens send to /house/house/updateHouse. */
    private static final List<String> FLAT = Arrays.asList("title", "introduce", "roomtype", "roommode", "longitude", "latitude",
            "vagueAddr", "doornum", "biotope", "city", "area", "address", "roomnum", "officenum", "kitchenum", "balconynum", "bathnum",
            "roomsize", "houseBeds", "houseInsides", "totalStock", "minguest", "maxguest", "minday", "isRealtime", "sex", "isWelcome",
            "notice", "price", "isDeposit", "deposit", "secretNotice");

    // ---- the middle generation: the tabbed list and its counts ----

    /** /house/house/getAbroadList: TangoApi.getHouseList sends roommode (1 whole, 2 a room, 3 a bed) and no status. */
    static Operation listByMode(final Operation current) {
        return new Operation() {
            @Override
            public Object run(Request request) throws Failure {
                if (!request.form.containsKey("roommode") || request.form.containsKey("status")) {
                    return current.run(request);
                }
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> house : collection("houses")) {
                    if (request.get("userId").equals(text(house.get("uid"))) && request.get("roommode").equals(text(house.get("roommode")))) {
                        Map<String, Object> row = new LinkedHashMap<>(house);
                        row.put("status", status(house));
                        rows.add(0, row);
                    }
                }
                int page = Math.max(1, (int) amount(request.get("pageNum")));
                int size = request.get("pageSize").isEmpty() ? rows.size() : (int) amount(request.get("pageSize"));
                int from = Math.min(rows.size(), (page - 1) * size);
                return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
            }
        };
    }

    /** /house/house/getHouseTypeCount, uid: how many houses the landlord has of each rent mode. */
    static final Operation HOUSE_COUNT = new Operation() {
        @Override
        public Object run(Request request) {
            int[] counts = new int[3];
            for (Map<String, Object> house : collection("houses")) {
                int mode = (int) amount(house.get("roommode"));
                if (request.get("uid").equals(text(house.get("uid"))) && mode >= 1 && mode <= 3) {
                    counts[mode - 1]++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("wholeCount", String.valueOf(counts[0]));
            data.put("roomCount", String.valueOf(counts[1]));
            data.put("bedCount", String.valueOf(counts[2]));
            return data;
        }
    };

    /** /house/house/updateHouse: TangoApi.updataHouseSupplement sends house_id and data holding changed HouseModel fields. */
    static Operation flatUpdate(final Operation current) {
        return new Operation() {
            @Override
            public Object run(Request request) throws Failure {
                JsonObject data = new JsonParser().parse(request.get("data").isEmpty() ? "{}" : request.get("data")).getAsJsonObject();
                boolean flat = false;
                for (String key : data.keySet()) {
                    flat |= FLAT.contains(key);
                }
                if (!flat) {
                    return current.run(request);
                }
                Map<String, Object> house = house(request.get("house_id"));
                setFlat(house, data);
                return status(house);
            }
        };
    }

    // ---- the LandlordHouseInfo generation (TangoApi.saveHouseInfo) ----

    /**
     * /house/house/uploadAbroad: TangoApi.saveHouseInfo sends the house's type and place with its rooms, beds (a
     * list's text), facilities, guests and rules; data = the new house's id as text.
     */
    static Operation savedWithRooms(final Operation current) {
        return new Operation() {
            @Override
            @SuppressWarnings("unchecked")
            public Object run(Request request) throws Failure {
                if (!request.form.containsKey("houseBeds")) {
                    return current.run(request);
                }
                if (amount(request.get("roomnum")) + amount(request.get("officenum")) < 1) {
                    throw new Failure(40211, "请选择户型");
                }
                String id = text(((Map<String, Object>) current.run(request)).get("houseId"));
                Map<String, Object> house = find("houses", "id", id);
                for (String key : new String[]{"totalStock", "maxguest", "minguest", "minday", "sex", "roomnum", "officenum", "bathnum",
                        "kitchenum", "balconynum", "roomsize"}) {
                    house.put(key, request.get(key));
                }
                house.put("isRealtime", "0".equals(request.get("isRealtime")));
                house.put("isWelcome", "0".equals(request.get("isWelcome")) ? "1" : "0");
                List<Map<String, Object>> beds = new ArrayList<>();
                for (JsonElement element : new JsonParser().parse(request.get("houseBeds")).getAsJsonArray()) {
                    JsonObject sent = element.getAsJsonObject();
                    Map<String, Object> kind = find("bedTypes", "id", sent.get("bedType").getAsString());
                    if (kind == null || sent.get("bedCount").getAsInt() < 1) {
                        continue;
                    }
                    Map<String, Object> bed = new LinkedHashMap<>();
                    bed.put("id", nextId());
                    bed.put("houseId", id);
                    bed.put("bedName", kind.get("name"));
                    for (String field : new String[]{"bedLong", "bedWide", "bedType", "bedCount"}) {
                        bed.put(field, sent.get(field).getAsString());
                    }
                    beds.add(bed);
                }
                house.put("houseBeds", beds);
                house.put("bedcount", bedCount(beds));
                house.put("houseInsides", names(house, "10900", split(request.get("houseInsides")), "houseInsideList", "facilitiesInName"));
                return id;
            }
        };
    }

    // ---- the oldest screens (literal URLs) ----

    /** /house/house/GetUpdateHouse, house_id: the house in the old snake_case names. */
    static final Operation OLD_DETAIL = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = house(request.get("house_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            List<String> pictures = new ArrayList<>();
            for (Map<String, Object> image : list(house, "houseImgs")) {
                pictures.add(text(image.get("imgUrl")));
            }
            data.put("picture", String.join(",", pictures));
            data.put("img_num", String.valueOf(pictures.size()));
            data.put("facilities", text(house.get("around")));
            data.put("address", text(house.get("address")));
            data.put("title", text(house.get("title")));
            data.put("introduce", text(house.get("introduce")));
            data.put("tel", text(house.get("tel")));
            data.put("room_facilities", join(ints(house.get("houseInsides"))));
            data.put("type", text(house.get("roomtype")));
            data.put("room_size", text(house.get("roomsize")));
            String[] rooms = {"shi", "roomnum", "ting", "officenum", "chu", "kitchenum", "wei", "bathnum", "yang", "balconynum"};
            for (int i = 0; i < rooms.length; i += 2) {
                data.put("apartments_" + rooms[i], text(house.get(rooms[i + 1])));
            }
            data.put("sex", text(house.get("sex")));
            data.put("price", text(house.get("price")));
            data.put("deposit", text(house.get("deposit")));
            data.put("sign", text(house.get("notice")));
            data.put("mode", text(house.get("roommode")));
            data.put("max_num", text(house.get("maxguest")));
            data.put("min_day", text(house.get("minday")));
            data.put("start_time", text(house.get("intime")));
            data.put("end_time", text(house.get("outtime")));
            for (String key : new String[]{"province", "city", "area", "longitude", "latitude", "spot", "landmark", "business_center"}) {
                data.put(key, text(house.get(key)));
            }
            data.put("limits", join(ints(house.get("houseLimitIds"))));
            data.put("city_code", text(house.get(house.containsKey("cityCode") ? "cityCode" : "city")));
            data.put("zhou", text(house.get("zhou")));
            data.put("country", text(house.get("national")));
            data.put("clean_price", text(house.get("cleanFee")));
            data.put("excess", text(house.get("overFee")));
            data.put("is_guowai", house.containsKey("isHaiwai") ? text(house.get("isHaiwai"))
                    : Arrays.asList("", "10001").contains(text(house.get("national"))) ? "0" : "1");
            return data;
        }
    };

    /**
     * /house/house/upload: the old house form (uid, token, the fields GetUpdateHouse gives); pattern "1" with house_id
     * changes that house of the landlord's, else a new house is made, waiting for the review (state "0").
     */
    static final Operation OLD_UPLOAD = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> user = find("users", "uid", request.get("uid"));
            if (user == null || !request.get("token").equals(user.get("token"))) {
                throw new Failure(10002, "请重新登录");
            }
            Map<String, Object> house;
            if ("1".equals(request.get("pattern"))) {
                house = house(request.get("house_id"));
                if (!request.get("uid").equals(text(house.get("uid")))) {
                    throw new Failure(40104, "没有找到该房源");
                }
            } else {
                house = new LinkedHashMap<>();
                String id = nextId();
                house.put("id", id);
                house.put("houseId", id);
                house.put("uid", request.get("uid"));
                house.put("state", "0");
                house.put("online", false);
                house.put("createDate", System.currentTimeMillis());
                for (String key : new String[]{"houseBeds", "houseInsides", "houseInsideList", "houseLimitIds", "houseLimitList", "weekend",
                        "houseImgs"}) {
                    house.put(key, new ArrayList<Object>());
                }
                house.put("coverImg", "");
            }
            if (request.get("title").trim().isEmpty() || amount(request.get("price")) < 1) {
                throw new Failure(40201, "请完善信息");
            }
            Map<String, Object> type = dictionary("11300", request.get("type"));
            if (type == null || !Arrays.asList("1", "2", "3").contains(request.get("mode"))) {
                throw new Failure(40202, "请选择房源类型和出租方式");
            }
            String[] names = {"title", "title", "introduce", "introduce", "tel", "tel", "type", "roomtype", "mode", "roommode",
                    "facilities", "around", "address", "address", "price", "price", "sex", "sex", "deposit", "deposit",
                    "room_size", "roomsize", "apartments_shi", "roomnum", "apartments_ting", "officenum", "apartments_chu", "kitchenum",
                    "apartments_wei", "bathnum", "apartments_yang", "balconynum", "sign", "notice", "max_num", "maxguest",
                    "min_day", "minday", "start_time", "intime", "end_time", "outtime", "province", "province", "city", "city",
                    "area", "area", "longitude", "longitude", "latitude", "latitude", "business_center", "business_center",
                    "landmark", "landmark", "spot", "spot", "city_code", "cityCode", "area_name", "areaName", "country", "national",
                    "zhou", "zhou", "is_haiwai", "isHaiwai", "excess", "overFee", "clean_price", "cleanFee"};
            for (int i = 0; i < names.length; i += 2) {
                if (request.form.containsKey(names[i])) {
                    house.put(names[i + 1], request.get(names[i]));
                }
            }
            house.put("roomtypeName", type.get("typeName"));
            house.put("countyName", text(house.get("areaName")));
            house.put("cityName", region(text(house.get("city"))));
            house.put("provinceName", region(text(house.get("province"))));
            house.put("isDeposit", String.valueOf(amount(house.get("deposit")) > 0));
            house.put("houseInsides", names(house, "10900", split(request.get("room_facilities")), "houseInsideList", "facilitiesInName"));
            house.put("houseLimitIds", names(house, "11000", split(request.get("limits")), "houseLimitList", "limitName"));
            if (request.form.containsKey("picture")) {
                List<Map<String, Object>> images = new ArrayList<>();
                for (String key : split(request.get("picture"))) {
                    Map<String, Object> image = null;
                    for (Map<String, Object> kept : list(house, "houseImgs")) {
                        image = key.equals(kept.get("imgUrl")) ? kept : image;
                    }
                    if (image == null) {
                        image = new LinkedHashMap<>();
                        image.put("id", nextId());
                        image.put("imgUrl", key);
                        image.put("imgDesc", "");
                    }
                    image.put("imgFirst", images.isEmpty() ? "1" : "0");
                    images.add(image);
                }
                house.put("houseImgs", images);
                house.put("coverImg", images.isEmpty() ? "" : images.get(0).get("imgUrl"));
            }
            if (!"1".equals(request.get("pattern"))) {
                collection("houses").add(house);
            }
            return null;
        }
    };

    /** /house/house/Uploadimg with type "house" (uid, token, house: the keys uploaded, comma-joined): data {img, img_num}. */
    static Operation houseImages(final Operation current) {
        return new Operation() {
            @Override
            public Object run(Request request) throws Failure {
                if (!"house".equals(request.get("type"))) {
                    return current.run(request);
                }
                List<String> urls = new ArrayList<>();
                for (String key : split(request.get("house"))) {
                    if (!StandInServer.images().containsKey(key)) {
                        throw new Failure(40203, "图片上传失败");
                    }
                    urls.add("http://img.travel-host.example/" + key);
                }
                if (urls.isEmpty()) {
                    throw new Failure(40203, "图片上传失败");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("img", String.join(",", urls));
                data.put("img_num", String.valueOf(urls.size()));
                return data;
            }
        };
    }

    /** /deploy/qiniu/GetToken: the older callers send no uid and read data.token; the current ones read data as the token. */
    static Operation tokenObject(final Operation current) {
        return new Operation() {
            @Override
            public Object run(Request request) throws Failure {
                Object token = current.run(request);
                if (request.form.containsKey("uid")) {
                    return token;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("token", token);
                return data;
            }
        };
    }

    /**
     * /house/house/GetCommentList (the older screen sends no token, and an offset as page): the current list as
     * pageInfo.list, and as data the old shape, comment [{user{nickname, face}, level, ctime, content}], house_data
     * {title, title_pic, city, price, apartments_shi/ting/wei}, house_level.
     */
    static Operation withHouseData(final Operation current) {
        return new Operation() {
            @Override
            @SuppressWarnings("unchecked")
            public Object run(Request request) throws Failure {
                if (!request.form.containsKey("token") && amount(request.get("num")) > 0) {
                    // the older screen sends the offset of the first comment as its page
                    request.form.put("page", String.valueOf((int) (amount(request.get("page")) / amount(request.get("num"))) + 1));
                }
                List<Map<String, Object>> rows = (List<Map<String, Object>>) current.run(request);
                Map<String, Object> house = house(request.get("house_id"));
                List<Object> comments = new ArrayList<>();
                for (Map<String, Object> row : rows) {
                    Map<String, Object> user = new LinkedHashMap<>();
                    user.put("nickname", text(row.get("nickname")));
                    user.put("face", text(row.get("avatar")));
                    Map<String, Object> comment = new LinkedHashMap<>();
                    comment.put("user", user);
                    comment.put("level", text(row.get("level")));
                    comment.put("ctime", text(row.get("createTime")));
                    comment.put("content", text(row.get("content")));
                    comments.add(comment);
                }
                double levels = 0;
                int count = 0;
                for (Map<String, Object> comment : collection("comments")) {
                    if (text(house.get("id")).equals(text(comment.get("house_id")))) {
                        levels += amount(comment.get("level"));
                        count++;
                    }
                }
                Map<String, Object> houseData = new LinkedHashMap<>();
                houseData.put("title", text(house.get("title")));
                houseData.put("title_pic", text(house.get("coverImg")));
                houseData.put("city", text(house.get("cityName")));
                houseData.put("price", text(house.get("price")));
                houseData.put("apartments_shi", text(house.get("roomnum")));
                houseData.put("apartments_ting", text(house.get("officenum")));
                houseData.put("apartments_wei", text(house.get("bathnum")));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("comment", comments);
                data.put("house_data", houseData);
                data.put("house_level", count == 0 ? 5 : (int) Math.round(levels / count));
                return new Page(data, rows);
            }
        };
    }

    /** /house/house/GetHouseFacilities: what is near a house [{facilities_id, facilities_name}]. */
    static final Operation AROUND = new Operation() {
        @Override
        public Object run(Request request) {
            return rows(collection(request.collection), null, "facilities_id", "facilities_name");
        }
    };

    /** /house/house/GetRoomFacilities: the facilities (dictionary 10900) as one group {type_id, type_name, room[{room_facilities_id, room_facilities_name}]}. */
    static final Operation ROOM_FACILITIES = new Operation() {
        @Override
        public Object run(Request request) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("type_id", "10900");
            group.put("type_name", "房屋设施");
            group.put("room", rows(collection(request.collection), "10900", "room_facilities_id", "room_facilities_name"));
            return Arrays.asList(group);
        }
    };

    /** /house/house/GetHouseType: the house types (dictionary 11300) [{type_id, type_name}]. */
    static final Operation HOUSE_TYPES = new Operation() {
        @Override
        public Object run(Request request) {
            return rows(collection(request.collection), "11300", "type_id", "type_name");
        }
    };

    /** /house/house/GetLimit: the forbidden acts (dictionary 11000) [{limit_id, limit_name}]. */
    static final Operation LIMITS = new Operation() {
        @Override
        public Object run(Request request) {
            return rows(collection(request.collection), "11000", "limit_id", "limit_name");
        }
    };

    /** /house/house/getinfo, city (a city code): the city's landmarks, sights and business areas. */
    static final Operation TRADING_AREAS = new Operation() {
        @Override
        public Object run(Request request) {
            Map<String, Object> data = new LinkedHashMap<>();
            String[] kinds = {"landmark", "land_id", "land_name", "spot", "spot_id", "spot_name", "business", "business_center_id",
                    "business_center_name"};
            for (int i = 0; i < kinds.length; i += 3) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> place : collection(request.collection)) {
                    if (request.get("city").equals(text(place.get("city"))) && kinds[i].equals(place.get("kind"))) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put(kinds[i + 1], text(place.get("id")));
                        row.put(kinds[i + 2], text(place.get("name")));
                        rows.add(row);
                    }
                }
                data.put(kinds[i], rows);
            }
            return data;
        }
    };

    /** /house/house/gethouselist, uid: the landlord's houses by rent mode {zhen, he, chuang}; status 0 under review, 1 passed, 3 refused. */
    @SuppressWarnings("unchecked")
    static final Operation OLD_HOUSE_LIST = new Operation() {
        @Override
        public Object run(Request request) {
            Map<String, Object> data = new LinkedHashMap<>();
            String[] modes = {"zhen", "he", "chuang"};
            for (String mode : modes) {
                data.put(mode, new ArrayList<Object>());
            }
            for (Map<String, Object> house : collection("houses")) {
                int mode = (int) amount(house.get("roommode"));
                if (request.get("uid").equals(text(house.get("uid"))) && mode >= 1 && mode <= 3) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("house_id", text(house.get("id")));
                    row.put("title", text(house.get("title")));
                    row.put("title_pic", text(house.get("coverImg")));
                    row.put("create_time", String.valueOf((long) amount(house.get("createDate"))));
                    row.put("status", "6".equals(text(house.get("state"))) ? 3 : Arrays.asList("1", "3").contains(text(house.get("state"))) ? 1 : 0);
                    ((List<Object>) data.get(modes[mode - 1])).add(row);
                }
            }
            return data;
        }
    };

    /**
     * /house/house/GetHouseNotTime, house_id: the days the landlord closed (fangdong, the calendar's "houseDays") and the
     * nights guests' orders hold (order), as "yyyy-MM-dd"; status 2 while a guest stays tonight, else 0.
     */
    static final Operation NOT_TIME = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            String id = text(house(request.get("house_id")).get("id"));
            List<String> closed = new ArrayList<>();
            for (Map<String, Object> day : collection(request.collection)) {
                if (id.equals(text(day.get("houseId"))) && Arrays.asList("1", "true").contains(text(day.get("disable")))) {
                    closed.add(ymd(GuestOperations.date(day)));
                }
            }
            long today = GuestOperations.midnight(System.currentTimeMillis());
            int status = 0;
            List<String> booked = new ArrayList<>();
            for (Map<String, Object> order : collection("orders")) {
                if (id.equals(text(order.get("houseId"))) && GuestOperations.HOLDING.contains(OrderOperations.status(order))) {
                    for (long night : GuestOperations.nights((long) amount(order.get("inTime")), (long) amount(order.get("outTime")))) {
                        booked.add(ymd(night));
                        status = night == today && OrderOperations.status(order) == 31 ? 2 : status;
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("fangdong", closed);
            data.put("order", booked);
            data.put("status", status);
            return data;
        }
    };

    /** /house/house/getHouseIsUse, house_id, time ("yyyy-MM-dd"): status 1 when a guest's order holds that night, else 0. */
    static final Operation IS_USE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", ((List<?>) ((Map<?, ?>) NOT_TIME.run(request)).get("order")).contains(request.get("time")) ? 1 : 0);
            return data;
        }
    };

    /** /house/house/HouseSetTime, uid, house_id, setTime ("yyyy-MM-dd", comma-joined): from today on, the landlord's closed days are these. */
    static final Operation SET_TIME = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = house(request.get("house_id"));
            if (!request.get("uid").equals(text(house.get("uid")))) {
                throw new Failure(40104, "没有找到该房源");
            }
            List<String> closed = split(request.get("setTime"));
            long today = GuestOperations.midnight(System.currentTimeMillis());
            for (Map<String, Object> day : collection(request.collection)) {
                if (text(house.get("id")).equals(text(day.get("houseId"))) && GuestOperations.date(day) >= today) {
                    day.put("disable", closed.remove(ymd(GuestOperations.date(day))) ? "1" : "0");
                }
            }
            for (String date : closed) {
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("houseId", house.get("id"));
                try {
                    day.put("date", new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime());
                } catch (ParseException e) {
                    throw new Failure(40175, "日期有误");
                }
                day.put("disable", "1");
                collection(request.collection).add(day);
            }
            return null;
        }
    };

    /**
     * /house/house/Checkhouse, house_id (the oldest house list asks before it deletes): returnCode 3 while a guest has
     * paid or stays, 2 while an order waits for the landlord or for payment, else 0.
     */
    static final Operation CHECK_HOUSE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            String id = text(house(request.get("house_id")).get("id"));
            int code = 0;
            for (Map<String, Object> order : collection("orders")) {
                int status = OrderOperations.status(order);
                if (id.equals(text(order.get("houseId"))) && GuestOperations.HOLDING.contains(status)) {
                    code = Math.max(code, status >= 21 ? 3 : 2);
                }
            }
            if (code != 0) {
                throw new Failure(code, code == 3 ? "房源下有待入住或已入住订单" : "房源下有未处理订单");
            }
            return null;
        }
    };

    /** /house/house/Dodel: the oldest house list sends house_id alone; the house's landlord is the one who asks. */
    static Operation byHouseAlone(final Operation current) {
        return new Operation() {
            @Override
            public Object run(Request request) throws Failure {
                if (!request.form.containsKey("uid")) {
                    request.form.put("uid", text(house(request.get("house_id")).get("uid")));
                }
                return current.run(request);
            }
        };
    }

    // ---- helpers ----

    /** The middle generation's status of a house. */
    static String status(Map<String, Object> house) {
        switch (text(house.get("state"))) {
            case "3":
                return "4";
            case "1":
                return "3";
            case "6":
                return "2";
            default:
                return "0";
        }
    }

    /** Sets the changed HouseModel fields on the house, by the current names. */
    private static void setFlat(Map<String, Object> house, JsonObject data) throws Failure {
        if (data.has("roomtype") && dictionary("11300", data.get("roomtype").getAsString()) == null) {
            throw new Failure(40111, "请选择房源类型");
        }
        if (data.has("roommode") && !Arrays.asList("1", "2", "3").contains(data.get("roommode").getAsString())) {
            throw new Failure(40112, "请选择出租方式");
        }
        if (data.has("title") && data.get("title").getAsString().trim().isEmpty()) {
            throw new Failure(40113, "请输入房源标题");
        }
        if (data.has("price") && amount(data.get("price").getAsString()) < 1) {
            throw new Failure(40174, "价格最少为1");
        }
        String min = data.has("minguest") ? data.get("minguest").getAsString() : text(house.get("minguest"));
        String max = data.has("maxguest") ? data.get("maxguest").getAsString() : text(house.get("maxguest"));
        if (!min.isEmpty() && !max.isEmpty() && amount(min) > amount(max)) {
            throw new Failure(40114, "可住人数不能多于最多可住人数");
        }
        for (String key : data.keySet()) {
            JsonElement value = data.get(key);
            if (!FLAT.contains(key) || value.isJsonNull()) {
                continue;
            }
            if (key.equals("houseBeds")) {
                List<Map<String, Object>> beds = new ArrayList<>();
                for (JsonElement element : value.getAsJsonArray()) {
                    JsonObject sent = element.getAsJsonObject();
                    Map<String, Object> bed = new LinkedHashMap<>();
                    bed.put("id", nextId());
                    bed.put("houseId", text(house.get("id")));
                    for (String field : new String[]{"bedName", "bedLong", "bedWide", "bedCount", "bedType"}) {
                        bed.put(field, sent.has(field) ? sent.get(field).getAsString() : "");
                    }
                    beds.add(bed);
                }
                house.put("houseBeds", beds);
                house.put("bedcount", bedCount(beds));
            } else if (key.equals("houseInsides")) {
                List<String> ids = new ArrayList<>();
                for (JsonElement id : value.getAsJsonArray()) {
                    ids.add(id.getAsString());
                }
                house.put("houseInsides", names(house, "10900", ids, "houseInsideList", "facilitiesInName"));
            } else if (key.equals("isRealtime")) {
                house.put("isRealtime", "1".equals(value.getAsString()) || "true".equals(value.getAsString()));
            } else {
                house.put(key, value.getAsString());
            }
        }
        if (data.has("roomtype")) {
            house.put("roomtypeName", dictionary("11300", data.get("roomtype").getAsString()).get("typeName"));
        }
    }

    /** The dictionary ids kept (unknown ones fail); their names go to the house's list under listKey as {nameKey}. */
    private static List<Integer> names(Map<String, Object> house, String category, List<String> ids, String listKey, String nameKey)
            throws Failure {
        List<Integer> kept = new ArrayList<>();
        List<Object> names = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> entry = dictionary(category, id);
            if (entry == null) {
                throw new Failure(40116, "没有这一项：" + id);
            }
            kept.add((int) amount(id));
            Map<String, Object> name = new LinkedHashMap<>();
            name.put(nameKey, entry.get("typeName"));
            names.add(name);
        }
        house.put(listKey, names);
        return kept;
    }

    private static String bedCount(List<Map<String, Object>> beds) {
        int count = 0;
        for (Map<String, Object> bed : beds) {
            count += (int) amount(bed.get("bedCount"));
        }
        return String.valueOf(count);
    }

    private static List<Object> rows(List<Map<String, Object>> entries, String category, String idKey, String nameKey) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> entry : entries) {
            if (category == null || category.equals(text(entry.get("category")))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put(idKey, text(entry.get("id")));
                row.put(nameKey, text(category == null ? entry.get("name") : entry.get("typeName")));
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, Object> house(String id) throws Failure {
        Map<String, Object> house = id.isEmpty() ? null : find("houses", "id", id);
        if (house == null) {
            throw new Failure(40104, "没有找到该房源");
        }
        return house;
    }

    private static Map<String, Object> dictionary(String category, String id) {
        for (Map<String, Object> entry : collection("houseDictionary")) {
            if (category.equals(text(entry.get("category"))) && id.equals(text(entry.get("id")))) {
                return entry;
            }
        }
        return null;
    }

    private static String region(String code) {
        Map<String, Object> region = code.isEmpty() ? null : find("regions", "code", code);
        return region == null ? "" : text(region.get("name"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> house, String key) {
        return house.get(key) == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) house.get(key);
    }

    private static List<String> split(String text) {
        List<String> parts = new ArrayList<>();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    private static List<Integer> ints(Object list) {
        List<Integer> ints = new ArrayList<>();
        for (Object value : list == null ? new ArrayList<Object>() : (List<?>) list) {
            ints.add((int) amount(value));
        }
        return ints;
    }

    private static String join(List<?> values) {
        StringBuilder text = new StringBuilder();
        for (Object value : values) {
            text.append(text.length() > 0 ? "," : "").append(value);
        }
        return text.toString();
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static String ymd(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static double amount(Object value) {
        try {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
