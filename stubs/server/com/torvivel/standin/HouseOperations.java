package com.torvivel.standin;

// The stand-in server's operations for a landlord's houses, current flow (see StandInServer), and the
// Qiniu upload host's one call.
//
// A house is one flat item of collection "houses", shared with the guest's rows (GuestOperations) and the
// orders, by the names HouseModel reads:
//   id and houseId (the same), uid (the landlord), state ("0" not yet submitted, "3" on sale, "1" taken off
//   sale, "6" refused by the review, with reason) and online (true only on sale: the guest's rows show only
//   those), createDate (ms);
//   address: addressId, national, nationalName, province(Name), city(Name), area(Name) = countyName,
//   latitude, longitude, biotope, doornum, vagueAddr, address;
//   type: roomtype (an id of dictionary 11300) with roomtypeName, roommode ("1" whole, "2" a room, "3" a bed);
//   texts: title, introduce, trafficIntro, nearbyIntro;
//   rooms: roomsize, roomnum, officenum, kitchenum, bathnum, balconynum, minguest, maxguest, totalStock (rooms
//   of this kind), houseBeds [{id, houseId, bedName, bedType, bedLong, bedWide, bedCount}], bedcount;
//   facilities: houseInsides [ids of dictionary 10900], houseInsideList [{facilitiesInName}];
//   rules: houseLimitIds [ids of dictionary 11000], houseLimitList [{limitName}], minday, maxday, sex,
//   isWelcome, isRealtime (boolean), refundRule ("1"-"4");
//   money: price (a night), weekendPrice on the days of weekend [0 Sunday .. 6 Saturday], deposit, cleanFee;
//   photos: houseImgs [{id, imgUrl, imgFirst, imgDesc}], coverImg (the cover's imgUrl).
// Numbers are text. The landlord's calendar (closed nights, prices and rooms by date) is the guest's
// "houseDays" {houseId, date, disable, price, stock}. The landlord's address book: collection
// "houseAddresses"; the house dictionaries: "houseDictionary" {id, category ("10900" facilities, "11000"
// forbidden acts, "11300" house types), typeName}; bed kinds: "bedTypes" {id, name}; upload tokens:
// "qiniuTokens". Each runs under the state's lock.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvivel.standin.StandInServer.Failure;
import com.torvivel.standin.StandInServer.Operation;
import com.torvivel.standin.StandInServer.Request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torvivel.standin.StandInServer.collection;
import static com.torvivel.standin.StandInServer.find;
import static com.torvivel.standin.StandInServer.nextId;

class HouseOperations {
    /** Order states that hold a room: waiting for the landlord, for payment, paid, staying. */
    private static final List<Integer> HOLDING = Arrays.asList(1, 11, 21, 31);
    private static final String[] ROOM_KEYS = {"roomnum", "officenum", "kitchenum", "bathnum", "balconynum"};

    // ---- the address book ----

    /** uid, pageNum, pageSize, addId: the landlord's addresses, the one of addId first; houseNum = its houses. */
    static final Operation ADDRESS_LIST = new Operation() {
        @Override
        public Object run(Request request) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> address : collection(request.collection)) {
                if (request.get("uid").equals(text(address.get("uid")))) {
                    Map<String, Object> row = new LinkedHashMap<>(address);
                    int houses = 0;
                    for (Map<String, Object> house : collection("houses")) {
                        houses += text(address.get("id")).equals(text(house.get("addressId"))) ? 1 : 0;
                    }
                    row.put("houseNum", String.valueOf(houses));
                    rows.add(text(address.get("id")).equals(request.get("addId")) ? 0 : rows.size(), row);
                }
            }
            return page(rows, request);
        }
    };

    /** uid, national, province, city, area, latitude, longitude, biotope, doornum, vagueAddr, address: data = the new address id. */
    static final Operation ADD_ADDRESS = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            if (region(request.get("province")).isEmpty() || region(request.get("city")).isEmpty()) {
                throw new Failure(40101, "请选择房源所在的省市区");
            }
            if (request.get("biotope").trim().isEmpty()) {
                throw new Failure(40102, "请输入详细地址");
            }
            if (request.get("doornum").trim().isEmpty()) {
                throw new Failure(40103, "请输入门牌号");
            }
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("id", nextId());
            address.put("uid", request.get("uid"));
            address.put("national", request.get("national").isEmpty() ? "10001" : request.get("national"));
            address.put("nationalName", region(text(address.get("national"))));
            for (String level : new String[]{"province", "city", "area"}) {
                address.put(level, request.get(level));
                address.put(level + "Name", region(request.get(level)));
            }
            for (String key : new String[]{"latitude", "longitude", "biotope", "doornum", "vagueAddr"}) {
                address.put(key, request.get(key));
            }
            address.put("address", !request.get("address").isEmpty() ? request.get("address")
                    : text(address.get("provinceName")) + address.get("cityName") + address.get("areaName") + address.get("biotope") + address.get("doornum"));
            collection(request.collection).add(address);
            return address.get("id");
        }
    };

    // ---- houses ----

    /** uid, roomtype, roommode, addressId (older callers send the address's fields instead): a new house, data {houseId}. */
    static final Operation ADD_HOUSE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            if (dictionary("11300", request.get("roomtype")) == null) {
                throw new Failure(40111, "请选择房源类型");
            }
            if (!Arrays.asList("1", "2", "3").contains(request.get("roommode"))) {
                throw new Failure(40112, "请选择出租方式");
            }
            Map<String, Object> house = new LinkedHashMap<>();
            String id = nextId();
            house.put("id", id);
            house.put("houseId", id);
            house.put("uid", request.get("uid"));
            setState(house, "0");
            house.put("createDate", System.currentTimeMillis());
            house.put("roomtype", request.get("roomtype"));
            house.put("roomtypeName", dictionary("11300", request.get("roomtype")).get("typeName"));
            house.put("roommode", request.get("roommode"));
            if (!request.get("addressId").isEmpty()) {
                setAddress(house, request.get("uid"), request.get("addressId"));
            } else {
                for (String key : new String[]{"city", "area", "longitude", "latitude", "vagueAddr", "doornum"}) {
                    house.put(key, request.get(key));
                }
                house.put("biotope", request.get("streetName"));
                house.put("cityName", region(request.get("city")));
                house.put("areaName", region(request.get("area")));
            }
            // what the app has no screen for in this flow: one night at least, 90 at most, anyone welcome
            house.put("minday", "1");
            house.put("maxday", "90");
            house.put("sex", "0");
            house.put("isWelcome", "1");
            house.put("isRealtime", false);
            house.put("totalStock", "");
            for (String key : new String[]{"houseBeds", "houseInsides", "houseInsideList", "houseLimitIds", "houseLimitList",
                    "weekend", "houseImgs"}) {
                house.put(key, new ArrayList<Object>());
            }
            house.put("coverImg", "");
            collection(request.collection).add(house);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("houseId", id);
            return data;
        }
    };

    /** userId, status (1 on sale, 0 all the others), pageNum, pageSize: the landlord's houses, newest first, as HouseListBean. */
    static final Operation HOUSE_LIST = new Operation() {
        @Override
        public Object run(Request request) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> house : collection(request.collection)) {
                if (request.get("userId").equals(text(house.get("uid"))) && "1".equals(request.get("status")) == onSale(house)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (String key : new String[]{"houseId", "title", "coverImg", "roomtype", "roommode", "price", "state", "weekendPrice"}) {
                        row.put(key, text(house.get(key)));
                    }
                    row.put("stateStr", stateText(text(house.get("state"))));
                    List<Integer> weekend = ints(house.get("weekend"));
                    row.put("weekend", weekend);
                    row.put("weekendStr", join(weekend));
                    String[] names = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                    StringBuilder days = new StringBuilder();
                    for (int day : weekend) {
                        days.append(days.length() > 0 ? "、" : "").append(names[day]);
                    }
                    row.put("weekendDay", days.toString());
                    rows.add(0, row);
                }
            }
            return page(rows, request);
        }
    };

    /** houseId, online ("true" puts a house taken off sale back on sale, "false" takes one on sale off). */
    static final Operation SELL = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = ownHouse(request, "houseId");
            boolean online = "true".equals(request.get("online"));
            if (!(online ? "1" : "3").equals(house.get("state"))) {
                throw new Failure(40121, online ? "只有已下架的房源可以上架" : "只有已上架的房源可以下架");
            }
            setState(house, online ? "3" : "1");
            return house.get("state");
        }
    };

    /** uid, houseId: the house as the publishing screens' HouseInfo tree. */
    static final Operation DETAIL = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            return tree(ownHouse(request, "houseId"));
        }
    };

    /** house_id (or houseId), data = a HouseInfo tree holding what changed: sets it; data = the house's state. */
    static final Operation UPDATE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = ownHouse(request, request.form.containsKey("house_id") ? "house_id" : "houseId");
            update(house, request.get("uid"), new JsonParser().parse(request.get("data")).getAsJsonObject());
            return house.get("state");
        }
    };

    /** house_id: deletes a house that no guest's order holds. */
    static final Operation DELETE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = ownHouse(request, "house_id");
            for (Map<String, Object> order : collection("orders")) {
                if (text(house.get("id")).equals(text(order.get("houseId"))) && HOLDING.contains(OrderOperations.status(order))) {
                    throw new Failure(40131, "房源还有未完成的订单，不能删除");
                }
            }
            collection(request.collection).remove(house);
            return null;
        }
    };

    /**
     * houseId: the review, done at once. A house that lacks a part is not taken; one whose texts give a phone
     * number is refused (state "6" with the reason); any other goes on sale (state "3"). data = the new state.
     */
    static final Operation REVIEW = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = ownHouse(request, "houseId");
            if (!Arrays.asList("0", "6").contains(text(house.get("state")))) {
                throw new Failure(40141, "房源已审核通过，无需再次提交");
            }
            List<String> missing = new ArrayList<>();
            if (((List<?>) house.get("houseImgs")).size() < 5) {
                missing.add("照片");
            }
            if (amount(house.get("roomnum")) < 1 || amount(house.get("roomsize")) < 1 || amount(house.get("maxguest")) < 1
                    || ((List<?>) house.get("houseBeds")).isEmpty()) {
                missing.add("房源信息");
            }
            if (text(house.get("title")).isEmpty() || text(house.get("introduce")).isEmpty()) {
                missing.add("描述");
            }
            if (amount(house.get("price")) < 1 || text(house.get("deposit")).isEmpty() || text(house.get("refundRule")).isEmpty()) {
                missing.add("价格与规则");
            }
            if (((List<?>) house.get("houseInsides")).isEmpty()) {
                missing.add("配套设施");
            }
            if (!missing.isEmpty()) {
                throw new Failure(40142, "请先完善：" + join(missing));
            }
            String texts = text(house.get("title")) + " " + house.get("introduce") + " " + text(house.get("trafficIntro")) + " " + text(house.get("nearbyIntro"));
            if (texts.matches("(?s).*\\d{7,}.*")) {
                setState(house, "6");
                house.put("reason", "房源标题和描述中不能留电话等联系方式，请修改后重新提交");
            } else {
                setState(house, "3");
                house.remove("reason");
            }
            return house.get("state");
        }
    };

    /** houseId: data.reson, the review's reason for refusing the house ("" when it was not refused). */
    static final Operation REJECT_REASON = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = ownHouse(request, "houseId");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("reson", text(house.get("reason")));
            return data;
        }
    };

    // ---- beds ----

    /** houseId, pageNum, pageSize: the house's beds. */
    static final Operation BED_LIST = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            return page(beds(ownHouse(request, "houseId")), request);
        }
    };

    /** houseId, bedLong, bedWide, bedType (a bedTypes id), bedCount: a new bed. */
    static final Operation ADD_BED = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = ownHouse(request, "houseId");
            Map<String, Object> bed = new LinkedHashMap<>();
            bed.put("id", nextId());
            bed.put("houseId", house.get("id"));
            setBed(bed, request);
            beds(house).add(bed);
            house.put("bedcount", bedCount(house));
            return bed;
        }
    };

    /** id, houseId, bedLong, bedWide, bedType, bedCount: data "true" once the bed is changed. */
    static final Operation UPDATE_BED = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = ownHouse(request, "houseId");
            setBed(bed(house, request.get("id")), request);
            house.put("bedcount", bedCount(house));
            return "true";
        }
    };

    /** id, houseId. */
    static final Operation DELETE_BED = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = ownHouse(request, "houseId");
            beds(house).remove(bed(house, request.get("id")));
            house.put("bedcount", bedCount(house));
            return null;
        }
    };

    // ---- photos ----

    /** An upload token for the Qiniu upload host (a string, as the current callers read data). */
    static final Operation QINIU_TOKEN = new Operation() {
        @Override
        public Object run(Request request) {
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            String policy = "{\"scope\":\"houses\",\"deadline\":" + deadline + "}";
            String token = "standin:" + Operations.md5(nextId() + deadline) + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("token", token);
            item.put("uid", request.get("uid"));
            item.put("deadline", deadline);
            collection(request.collection).add(item);
            return token;
        }
    };

    /** houseId: the house's photos, the cover first. */
    static final Operation IMAGES = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = ownHouse(request, "houseId");
            List<Map<String, Object>> images = new ArrayList<>(images(house));
            for (Map<String, Object> image : images(house)) {
                if ("1".equals(image.get("imgFirst"))) {
                    images.remove(image);
                    images.add(0, image);
                }
            }
            return images;
        }
    };

    /**
     * houseId, houseImgs (the house's whole photo list in order; a photo with no id is new, its imgUrl the
     * key it was uploaded under): the list replaces the house's photos; the cover stays, else the first.
     */
    static final Operation UPLOAD_IMAGES = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = ownHouse(request, "houseId");
            List<Map<String, Object>> images = new ArrayList<>();
            for (JsonElement element : new JsonParser().parse(request.get("houseImgs")).getAsJsonArray()) {
                JsonObject sent = element.getAsJsonObject();
                String url = string(sent, "imgUrl");
                if (url.isEmpty()) {
                    continue;
                }
                Map<String, Object> image = item(images(house), string(sent, "id"));
                if (image == null) {
                    if (!StandInServer.images().containsKey(url)) {
                        throw new Failure(40151, "照片还没有上传成功");
                    }
                    image = new LinkedHashMap<>();
                    image.put("id", nextId());
                    image.put("imgUrl", url);
                    image.put("imgFirst", "0");
                    image.put("imgDesc", string(sent, "imgDesc"));
                }
                images.add(image);
            }
            house.put("houseImgs", images);
            cover(house, null);
            return null;
        }
    };

    /** imgId: deletes the landlord's photo; a deleted cover is followed by the first photo left. */
    static final Operation DELETE_IMAGE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = imageHouse(request);
            images(house).remove(item(images(house), request.get("imgId")));
            cover(house, null);
            return null;
        }
    };

    /** imgId: the photo becomes the house's cover. */
    static final Operation COVER = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            cover(imageHouse(request), request.get("imgId"));
            return null;
        }
    };

    /** houseImgs [{id, imgDesc}]: sets the captions of the landlord's photos. */
    static final Operation IMAGE_TEXTS = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            for (JsonElement element : new JsonParser().parse(request.get("houseImgs")).getAsJsonArray()) {
                JsonObject sent = element.getAsJsonObject();
                Map<String, Object> house = imageHouse(request.get("uid"), string(sent, "id"));
                item(images(house), string(sent, "id")).put("imgDesc", string(sent, "imgDesc"));
            }
            return null;
        }
    };

    // ---- the region and dictionary tables ----

    /** data.maxversion of the region tables: the number of regions. */
    static final Operation REGIONS_VERSION = new Operation() {
        @Override
        public Object run(Request request) {
            return version(collection(request.collection).size());
        }
    };

    /** data.maxversion of the house dictionaries: the number of their entries. */
    static final Operation DICTIONARY_VERSION = new Operation() {
        @Override
        public Object run(Request request) {
            return version(collection(request.collection).size());
        }
    };

    /** data["10900"], data["11000"], data["11300"]: the house dictionaries [{id, typeName}]. */
    static final Operation DICTIONARY = new Operation() {
        @Override
        public Object run(Request request) {
            Map<String, Object> data = new LinkedHashMap<>();
            for (String category : new String[]{"10900", "11000", "11300"}) {
                List<Object> entries = new ArrayList<>();
                for (Map<String, Object> entry : collection(request.collection)) {
                    if (category.equals(text(entry.get("category")))) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("id", text(entry.get("id")));
                        row.put("typeName", entry.get("typeName"));
                        entries.add(row);
                    }
                }
                data.put(category, entries);
            }
            return data;
        }
    };

    // ---- prices and the calendar ----

    /**
     * houseId, date (seconds: a night's local midnight), disable ("1" close, "0" open), price, stock ("" leaves
     * one as it is): the night in the calendar the guest's rows read ("houseDays").
     */
    static final Operation SET_CALENDAR = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = ownHouse(request, "houseId");
            long day = day(Long.parseLong(request.get("date")) * 1000);
            if (day < day(System.currentTimeMillis())) {
                throw new Failure(40171, "不能修改今天以前的日期");
            }
            if (!request.get("price").isEmpty() && amount(request.get("price")) < 1) {
                throw new Failure(40172, "价格最少为1");
            }
            if (!request.get("stock").isEmpty() && amount(request.get("stock")) < booked(house, day)) {
                throw new Failure(40173, "库存不能少于已预订的房间数");
            }
            Map<String, Object> set = null;
            for (Map<String, Object> item : collection(request.collection)) {
                if (text(house.get("id")).equals(text(item.get("houseId"))) && (long) amount(item.get("date")) == day) {
                    set = item;
                }
            }
            if (set == null) {
                set = new LinkedHashMap<>();
                set.put("houseId", house.get("id"));
                set.put("date", day);
                collection(request.collection).add(set);
            }
            for (String key : new String[]{"disable", "price", "stock"}) {
                if (!request.get(key).isEmpty()) {
                    set.put(key, request.get(key));
                }
            }
            return null;
        }
    };

    /** houseId: data [{weekday, price}], the weekend days and their price ([] when none is set). */
    static final Operation WEEKEND_PRICE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = ownHouse(request, "houseId");
            List<Object> days = new ArrayList<>();
            for (int weekday : ints(house.get("weekend"))) {
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("weekday", weekday);
                day.put("price", text(house.get("weekendPrice")));
                days.add(day);
            }
            return days;
        }
    };

    /** houseId, price: the normal price of a night. */
    static final Operation SET_NORMAL_PRICE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = ownHouse(request, "houseId");
            house.put("price", price(request.get("price")));
            return null;
        }
    };

    /** houseId, weekendIds (0 Sunday .. 6 Saturday, comma-joined), price: the weekend price and its days. */
    static final Operation SET_WEEKEND_PRICE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> house = ownHouse(request, "houseId");
            List<Integer> days = new ArrayList<>();
            for (String day : request.get("weekendIds").split(",")) {
                if (!day.trim().matches("[0-6]")) {
                    throw new Failure(40181, "请设置周末");
                }
                days.add(Integer.parseInt(day.trim()));
            }
            house.put("weekendPrice", price(request.get("price")));
            Collections.sort(days);
            house.put("weekend", days);
            return null;
        }
    };

    // ---- comments ----

    /** uid, pageNum, pageSize: guests' comments on the landlord's houses, newest first, with the house's title. */
    static final Operation COMMENTS = new Operation() {
        @Override
        public Object run(Request request) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> comment : collection(request.collection)) {
                Map<String, Object> house = find("houses", "id", comment.get("house_id"));
                if (house != null && request.get("uid").equals(text(house.get("uid")))) {
                    Map<String, Object> row = new LinkedHashMap<>(comment);
                    row.put("title", text(house.get("title")));
                    rows.add(0, row);
                }
            }
            return page(rows, request);
        }
    };

    // ---- Qiniu's upload host ----

    /**
     * The SDK's form upload (multipart: token, key, file): stores the file under the key for the image hosts;
     * answers {key, hash}. A token this server did not give, or one past its deadline, gets 401.
     */
    static Map<String, Object> qiniuUpload(String contentType, byte[] body) throws Failure {
        Map<String, byte[]> parts = multipart(contentType, body);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        Map<String, Object> issued = find("qiniuTokens", "token", token);
        if (issued == null || amount(issued.get("deadline")) < System.currentTimeMillis() / 1000 || !parts.containsKey("file")) {
            throw new Failure(401, "invalid upload token");
        }
        String hash = Base64.getUrlEncoder().encodeToString(sha1(parts.get("file")));
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        StandInServer.images().put(key, parts.get("file"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("key", key);
        answer.put("hash", hash);
        return answer;
    }

    // ---- helpers ----

    /** The request's landlord's house named by the field. */
    private static Map<String, Object> ownHouse(Request request, String field) throws Failure {
        Map<String, Object> house = find("houses", "id", request.get(field));
        if (house == null || !request.get("uid").equals(text(house.get("uid")))) {
            throw new Failure(40104, "没有找到该房源");
        }
        return house;
    }

    private static Map<String, Object> imageHouse(Request request) throws Failure {
        return imageHouse(request.get("uid"), request.get("imgId"));
    }

    /** The landlord's house that holds the photo. */
    private static Map<String, Object> imageHouse(String uid, String imageId) throws Failure {
        for (Map<String, Object> house : collection("houses")) {
            if (uid.equals(text(house.get("uid"))) && item(images(house), imageId) != null) {
                return house;
            }
        }
        throw new Failure(40152, "没有找到该照片");
    }

    /** The HouseInfo tree the publishing screens read. */
    private static Map<String, Object> tree(Map<String, Object> house) {
        Map<String, Object> address = pick(house, "national", "nationalName", "province", "provinceName", "city", "cityName",
                "area", "areaName", "latitude", "longitude", "biotope", "doornum", "vagueAddr", "address");
        address.put("id", text(house.get("addressId")));
        Map<String, Object> info = pick(house, "roomsize");
        info.put("sameTypeNum", text(house.get("totalStock")));
        info.put("guestNum", text(house.get("minguest")));
        info.put("maxguestNum", text(house.get("maxguest")));
        info.put("roomType", pick(house, ROOM_KEYS));
        info.put("houseBeds", beds(house));
        Map<String, Object> price = pick(house, "deposit", "cleanFee");
        price.put("dayPrice", text(house.get("price")));
        Map<String, Object> rules = pick(house, "maxday", "minday", "sex", "isWelcome");
        rules.put("houseLimitList", ints(house.get("houseLimitIds")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("houseId", text(house.get("id")));
        data.put("state", text(house.get("state")));
        data.put("matingFacility", ints(house.get("houseInsides")));
        data.put("houseResourceAddr", address);
        data.put("houseResourceType", pick(house, "roomtype", "roommode"));
        data.put("houseResourceInfo", pick(house, "title", "introduce", "trafficIntro", "nearbyIntro"));
        data.put("houseInfo", info);
        data.put("priceRule", price);
        data.put("dealRule", pick(house, "refundRule"));
        data.put("inhomeRule", rules);
        return data;
    }

    /** Sets the parts of a HouseInfo tree that the request holds (the screens send empty parts as {}). */
    private static void update(Map<String, Object> house, String uid, JsonObject data) throws Failure {
        JsonObject address = part(data, "houseResourceAddr");
        if (!string(address, "id").isEmpty()) {
            setAddress(house, uid, string(address, "id"));
        }
        JsonObject type = part(data, "houseResourceType");
        if (type.has("roomtype") && dictionary("11300", string(type, "roomtype")) == null) {
            throw new Failure(40111, "请选择房源类型");
        }
        if (type.has("roommode") && !Arrays.asList("1", "2", "3").contains(string(type, "roommode"))) {
            throw new Failure(40112, "请选择出租方式");
        }
        copy(type, house, "roomtype", "roomtype", "roommode", "roommode");
        if (type.has("roomtype")) {
            house.put("roomtypeName", dictionary("11300", string(type, "roomtype")).get("typeName"));
        }
        JsonObject texts = part(data, "houseResourceInfo");
        if (texts.has("title") && string(texts, "title").trim().length() < 5) {
            throw new Failure(40113, "房源标题不能少于5个字");
        }
        copy(texts, house, "title", "title", "introduce", "introduce", "trafficIntro", "trafficIntro", "nearbyIntro", "nearbyIntro");
        JsonObject info = part(data, "houseInfo");
        String min = info.has("guestNum") ? string(info, "guestNum") : text(house.get("minguest"));
        String max = info.has("maxguestNum") ? string(info, "maxguestNum") : text(house.get("maxguest"));
        if (!min.isEmpty() && !max.isEmpty() && amount(min) > amount(max)) {
            throw new Failure(40114, "可住人数不能多于最多可住人数");
        }
        copy(info, house, "roomsize", "roomsize", "sameTypeNum", "totalStock", "guestNum", "minguest", "maxguestNum", "maxguest");
        copy(part(info, "roomType"), house, "roomnum", "roomnum", "officenum", "officenum", "kitchenum", "kitchenum",
                "bathnum", "bathnum", "balconynum", "balconynum");
        JsonObject price = part(data, "priceRule");
        if (price.has("dayPrice")) {
            house.put("price", price(string(price, "dayPrice")));
        }
        copy(price, house, "deposit", "deposit", "cleanFee", "cleanFee");
        house.put("isDeposit", amount(house.get("deposit")) > 0 ? "1" : "0");
        JsonObject deal = part(data, "dealRule");
        if (deal.has("refundRule") && !string(deal, "refundRule").matches("[1-4]")) {
            throw new Failure(40115, "请选择退订规则");
        }
        copy(deal, house, "refundRule", "refundRule");
        JsonObject rules = part(data, "inhomeRule");
        copy(rules, house, "maxday", "maxday", "minday", "minday", "sex", "sex", "isWelcome", "isWelcome");
        if (rules.has("houseLimitList")) {
            house.put("houseLimitIds", entries("11000", rules.getAsJsonArray("houseLimitList"), house, "houseLimitList", "limitName"));
        }
        if (data.has("matingFacility")) {
            house.put("houseInsides", entries("10900", data.getAsJsonArray("matingFacility"), house, "houseInsideList", "facilitiesInName"));
        }
    }

    /** The dictionary ids sent; their names go to the house's list under listKey as {nameKey}. */
    private static List<Integer> entries(String category, JsonArray ids, Map<String, Object> house, String listKey, String nameKey) throws Failure {
        List<Integer> kept = new ArrayList<>();
        List<Object> names = new ArrayList<>();
        for (JsonElement id : ids) {
            Map<String, Object> entry = dictionary(category, id.getAsString());
            if (entry == null) {
                throw new Failure(40116, "没有这一项：" + id.getAsString());
            }
            kept.add(id.getAsInt());
            Map<String, Object> name = new LinkedHashMap<>();
            name.put(nameKey, entry.get("typeName"));
            names.add(name);
        }
        house.put(listKey, names);
        return kept;
    }

    /** Copies the landlord's address into the house. */
    private static void setAddress(Map<String, Object> house, String uid, String addressId) throws Failure {
        Map<String, Object> address = find("houseAddresses", "id", addressId);
        if (address == null || !uid.equals(text(address.get("uid")))) {
            throw new Failure(40105, "没有找到该地址");
        }
        for (String key : new String[]{"national", "nationalName", "province", "provinceName", "city", "cityName", "area",
                "areaName", "latitude", "longitude", "biotope", "doornum", "vagueAddr", "address"}) {
            house.put(key, text(address.get(key)));
        }
        house.put("countyName", text(address.get("areaName")));
        house.put("addressId", addressId);
    }

    private static void setBed(Map<String, Object> bed, Request request) throws Failure {
        Map<String, Object> kind = find("bedTypes", "id", request.get("bedType"));
        if (kind == null) {
            throw new Failure(40191, "请选择床型");
        }
        if (amount(request.get("bedLong")) <= 0 || amount(request.get("bedWide")) <= 0 || amount(request.get("bedCount")) < 1) {
            throw new Failure(40192, "请输入床的长宽和张数");
        }
        for (String key : new String[]{"bedLong", "bedWide", "bedType", "bedCount"}) {
            bed.put(key, request.get(key));
        }
        bed.put("bedName", kind.get("name"));
    }

    private static Map<String, Object> bed(Map<String, Object> house, String id) throws Failure {
        Map<String, Object> bed = item(beds(house), id);
        if (bed == null) {
            throw new Failure(40193, "没有找到该床型");
        }
        return bed;
    }

    private static String bedCount(Map<String, Object> house) {
        int count = 0;
        for (Map<String, Object> bed : beds(house)) {
            count += (int) amount(bed.get("bedCount"));
        }
        return String.valueOf(count);
    }

    /** Sets the cover (imgId, or the cover kept, or the first photo); coverImg follows. */
    private static void cover(Map<String, Object> house, String imgId) {
        List<Map<String, Object>> images = images(house);
        Map<String, Object> cover = imgId != null ? item(images, imgId) : null;
        for (Map<String, Object> image : images) {
            cover = cover == null && "1".equals(image.get("imgFirst")) ? image : cover;
        }
        cover = cover == null && !images.isEmpty() ? images.get(0) : cover;
        for (Map<String, Object> image : images) {
            image.put("imgFirst", image == cover ? "1" : "0");
        }
        house.put("coverImg", cover == null ? "" : cover.get("imgUrl"));
    }



    /** Rooms that guests' orders hold for the night. */
    private static int booked(Map<String, Object> house, long day) {
        int booked = 0;
        for (Map<String, Object> order : collection("orders")) {
            if (text(house.get("id")).equals(text(order.get("houseId"))) && HOLDING.contains(OrderOperations.status(order))
                    && day(amount(order.get("inTime"))) <= day && day < day(amount(order.get("outTime")))) {
                booked++;
            }
        }
        return booked;
    }

    /** The local midnight that starts the day of ms. */
    private static long day(double ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((long) ms);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Only a house on sale is for guests (the guest's rows read online). */
    private static void setState(Map<String, Object> house, String state) {
        house.put("state", state);
        house.put("online", "3".equals(state));
    }

    private static boolean onSale(Map<String, Object> house) {
        return "3".equals(text(house.get("state")));
    }

    private static String price(String price) throws Failure {
        if (amount(price) < 1) {
            throw new Failure(40174, "价格最少为1");
        }
        return price;
    }

    private static String stateText(String state) {
        switch (state) {
            case "3":
                return "已上架";
            case "1":
                return "已下架";
            case "6":
                return "审核未通过";
            default:
                return "待提交";
        }
    }

    private static Map<String, Object> dictionary(String category, String id) {
        for (Map<String, Object> entry : collection("houseDictionary")) {
            if (category.equals(text(entry.get("category"))) && id.equals(text(entry.get("id")))) {
                return entry;
            }
        }
        return null;
    }

    /** The name of the region with this code, or "". */
    private static String region(String code) {
        Map<String, Object> region = code.isEmpty() ? null : find("regions", "code", code);
        return region == null ? "" : text(region.get("name"));
    }

    private static Map<String, Object> version(int version) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("maxversion", String.valueOf(version));
        return data;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> beds(Map<String, Object> house) {
        return (List<Map<String, Object>>) house.get("houseBeds");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> images(Map<String, Object> house) {
        return (List<Map<String, Object>>) house.get("houseImgs");
    }


    private static Map<String, Object> item(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> item : items) {
            if (text(item.get("id")).equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, Object> pick(Map<String, Object> house, String... keys) {
        Map<String, Object> part = new LinkedHashMap<>();
        for (String key : keys) {
            part.put(key, text(house.get(key)));
        }
        return part;
    }

    private static JsonObject part(JsonObject data, String name) {
        return data.has(name) && data.get(name).isJsonObject() ? data.getAsJsonObject(name) : new JsonObject();
    }

    /** Pairs of (sent name, house key): copies the values sent. */
    private static void copy(JsonObject sent, Map<String, Object> house, String... names) {
        for (int i = 0; i < names.length; i += 2) {
            if (sent.has(names[i]) && !sent.get(names[i]).isJsonNull()) {
                house.put(names[i + 1], string(sent, names[i]));
            }
        }
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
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

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Request request) {
        int page = Math.max(1, (int) amount(request.get("pageNum")));
        int size = request.get("pageSize").isEmpty() ? rows.size() : (int) amount(request.get("pageSize"));
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static double amount(Object value) {
        try {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        byte[] boundary = ("\r\n--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] text = new byte[body.length + 2];
        text[0] = '\r';
        text[1] = '\n';
        System.arraycopy(body, 0, text, 2, body.length);
        int at = indexOf(text, boundary, 0);
        while (at >= 0 && at + boundary.length + 2 <= text.length && text[at + boundary.length] != '-') {
            int headers = at + boundary.length + 2;
            int content = indexOf(text, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headers);
            int next = indexOf(text, boundary, content);
            if (content < 0 || next < 0) {
                break;
            }
            String head = new String(text, headers, content - headers, StandardCharsets.UTF_8);
            parts.put(head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1"), Arrays.copyOfRange(text, content + 4, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] text, byte[] part, int from) {
        for (int i = Math.max(0, from); i <= text.length - part.length; i++) {
            int j = 0;
            while (j < part.length && text[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] sha1(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
