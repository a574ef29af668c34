package com.torvivel.standin;

// The stand-in server's operations (see StandInServer): the generic ones on a named collection, and
// the named ones of sign-in. Each runs under the state's lock.

import com.torvivel.standin.StandInServer.Failure;
import com.torvivel.standin.StandInServer.Operation;
import com.torvivel.standin.StandInServer.Request;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import static com.torvivel.standin.StandInServer.collection;
import static com.torvivel.standin.StandInServer.find;
import static com.torvivel.standin.StandInServer.nextId;
import static com.torvivel.standin.StandInServer.settings;

class Operations {
    private static final Random random = new Random();

    // ---- generic ----

    /** Fields that page a list or come with every request: never stored, never a filter. */
    private static final List<String> NOT_FIELDS = java.util.Arrays.asList("token", "pageNum", "pageSize", "page", "num", "current");

    /** Stores the request's fields as a new item with a new id; data = the item. */
    static final Operation ADD = new Operation() {
        @Override
        public Object run(Request request) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", nextId());
            copyFields(request, item);
            collection(request.collection).add(item);
            return item;
        }
    };

    /** Sets the request's fields on the item the id field names; data = the item. */
    static final Operation UPDATE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> item = byId(request);
            copyFields(request, item);
            return item;
        }
    };

    static final Operation DELETE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            collection(request.collection).remove(byId(request));
            return null;
        }
    };

    static final Operation GET = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            return byId(request);
        }
    };

    /** Items whose keys equal the request's non-empty fields, one page (pageNum/page/current, pageSize/num). */
    static final Operation LIST = new Operation() {
        @Override
        public Object run(Request request) {
            List<Map<String, Object>> matches = new ArrayList<>();
            for (Map<String, Object> item : collection(request.collection)) {
                if (matches(item, request)) {
                    matches.add(item);
                }
            }
            int page = Math.max(1, number(request, 1, "pageNum", "page", "current"));
            int size = number(request, matches.size(), "pageSize", "num");
            int from = Math.min(matches.size(), (page - 1) * size);
            return new ArrayList<>(matches.subList(from, Math.min(matches.size(), from + size)));
        }
    };

    private static void copyFields(Request request, Map<String, Object> item) {
        for (Map.Entry<String, String> field : request.form.entrySet()) {
            if (!NOT_FIELDS.contains(field.getKey()) && !field.getKey().equals(request.idField)) {
                item.put(field.getKey(), field.getValue());
            }
        }
    }

    private static Map<String, Object> byId(Request request) throws Failure {
        Map<String, Object> item = find(request.collection, "id", request.get(request.idField));
        if (item == null) {
            throw new Failure(404, "没有找到");
        }
        return item;
    }

    private static boolean matches(Map<String, Object> item, Request request) {
        for (Map.Entry<String, String> field : request.form.entrySet()) {
            if (!NOT_FIELDS.contains(field.getKey()) && !field.getValue().isEmpty() && item.containsKey(field.getKey())
                    && !field.getValue().equals(String.valueOf(item.get(field.getKey())))) {
                return false;
            }
        }
        return true;
    }

    private static int number(Request request, int otherwise, String... names) {
        for (String name : names) {
            if (!request.get(name).isEmpty()) {
                return Integer.parseInt(request.get(name));
            }
        }
        return otherwise;
    }

    // ---- sign-in ----

    /** account, type ("sms"/"voice", absent for old callers), sign = MD5(account + type) or MD5(account). */
    static final Operation SEND_CODE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            String mobile = request.get("account");
            String sign = request.get("sign");
            if (!sign.equals(md5(mobile + request.get("type"))) && !sign.equals(md5(mobile))) {
                throw new Failure(90001, "签名错误");
            }
            long now = System.currentTimeMillis();
            int recent = 0;
            for (Map<String, Object> sent : collection(request.collection)) {
                if (mobile.equals(sent.get("mobile")) && now - (Long) sent.get("time") < 60000) {
                    recent++;
                }
            }
            if (recent >= ((Number) settings().get("codeSendsPerMinute")).intValue()) {
                throw new Failure(90005, "获取验证码过于频繁，请稍后再试");
            }
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("mobile", mobile);
            sent.put("code", String.format("%06d", random.nextInt(1000000)));
            sent.put("type", request.get("type"));
            sent.put("time", now);
            collection(request.collection).add(sent);
            return null;
        }
    };

    /** account, verify, password, invite_code: a new user, with the new-user coupons. */
    static final Operation REGISTER = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            String mobile = request.get("account");
            useCode(mobile, request.get("verify"));
            if (find("users", "mobile", mobile) != null) {
                throw new Failure(11001, "该手机号已注册");
            }
            List<Map<String, Object>> coupons = new ArrayList<>();
            Map<String, Object> user = newUser(mobile, request.get("password"), coupons);
            return signedIn(user, coupons);
        }
    };

    /** type 1: account + password; type 2: account + verify (an unknown mobile becomes a new user). */
    static final Operation LOGIN = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            String mobile = request.get("account");
            Map<String, Object> user = find("users", "mobile", mobile);
            List<Map<String, Object>> coupons = new ArrayList<>();
            if ("2".equals(request.get("type"))) {
                useCode(mobile, request.get("verify"));
                if (user == null) {
                    user = newUser(mobile, "", coupons);
                }
            } else if (user == null || request.get("password").isEmpty() || !request.get("password").equals(user.get("password"))) {
                throw new Failure(11007, "手机号或密码错误");
            }
            return signedIn(user, coupons);
        }
    };

    /** account, verify, password: sets the new password. */
    static final Operation FIND_PASSWORD = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            String mobile = request.get("account");
            Map<String, Object> user = find("users", "mobile", mobile);
            if (user == null) {
                throw new Failure(11008, "该手机号未注册");
            }
            useCode(mobile, request.get("verify"));
            user.put("password", request.get("password"));
            return null;
        }
    };

    /** The older reset: mobile, identifyCode, password; as FIND_PASSWORD. */
    static final Operation FIND_OLD_PASSWORD = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            request.form.put("account", request.get("mobile"));
            request.form.put("verify", request.get("identifyCode"));
            return FIND_PASSWORD.run(request);
        }
    };

    /** third_usid, third: a known third-party id logs its user in; an unknown one must bind a phone. */
    static final Operation THIRD_LOGIN = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> user = thirdUser(request.collection, request.get("third"), request.get("third_usid"));
            if (user == null) {
                throw new Failure(11010, "请绑定手机号");
            }
            return signedIn(user, new ArrayList<Map<String, Object>>());
        }
    };

    /** account, verify, third_usid, third (nickname, face from old callers): binds the id to the phone's user, new or not. */
    static final Operation THIRD_REG = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            String mobile = request.get("account");
            useCode(mobile, request.get("verify"));
            Map<String, Object> user = find("users", "mobile", mobile);
            List<Map<String, Object>> coupons = new ArrayList<>();
            if (user == null) {
                user = newUser(mobile, "", coupons);
                if (!request.get("nickname").isEmpty()) {
                    user.put("nickname", request.get("nickname"));
                }
                user.put("avatar", request.get("face"));
            }
            Map<String, Object> binding = new LinkedHashMap<>();
            binding.put("third", request.get("third"));
            binding.put("third_usid", request.get("third_usid"));
            binding.put("uid", user.get("uid"));
            collection(request.collection).add(binding);
            return signedIn(user, coupons);
        }
    };

    /** data 0: new users get coupons (setting newUserCoupons). */
    static final Operation CHECK_COUPON = new Operation() {
        @Override
        public Object run(Request request) {
            return Boolean.TRUE.equals(settings().get("newUserCoupons")) ? 0 : 1;
        }
    };

    /** The IM stand-in's login: username = mobile, password = the user's huanxin. */
    static final Operation IM_LOGIN = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> user = find(request.collection, "mobile", request.get("username"));
            if (user == null || !request.get("password").equals(user.get("huanxin"))) {
                throw new Failure(202, "用户名或密码错误");
            }
            return null;
        }
    };

    // ---- regions ----

    /** The region tables (nation, province, city, area) and the city pickers (hot cities, cities by letter). */
    static final Operation TOTAL_CITY = new Operation() {
        @Override
        public Object run(Request request) {
            Map<String, Object> data = new LinkedHashMap<>();
            for (String level : new String[]{"nation", "province", "city", "area"}) {
                data.put(level, new ArrayList<Object>());
            }
            List<Object> chinaHot = new ArrayList<>();
            List<Object> abroadHot = new ArrayList<>();
            Map<String, List<Object>> china = new TreeMap<>();
            Map<String, List<Object>> abroad = new TreeMap<>();
            for (Map<String, Object> region : collection(request.collection)) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : new String[]{"id", "code", "name", "parent"}) {
                    row.put(key, region.get(key));
                }
                ((List<Object>) data.get(region.get("level"))).add(row);
                if (!"city".equals(region.get("level"))) {
                    continue;
                }
                boolean isAbroad = Boolean.TRUE.equals(region.get("abroad"));
                Map<String, Object> city = new LinkedHashMap<>();
                city.put("cityCode", region.get("code"));
                city.put("cityName", region.get("name"));
                if (isAbroad) {
                    city.put("countryName", region.get("countryName"));
                }
                if (Boolean.TRUE.equals(region.get("hot"))) {
                    (isAbroad ? abroadHot : chinaHot).add(city);
                }
                Map<String, List<Object>> byLetter = isAbroad ? abroad : china;
                String letter = (String) region.get("letter");
                if (!byLetter.containsKey(letter)) {
                    byLetter.put(letter, new ArrayList<Object>());
                }
                byLetter.get(letter).add(city);
            }
            data.put("chinaHotCities", chinaHot);
            data.put("abroadHotCities", abroadHot);
            data.put("chinaCities", china);
            data.put("abroadCities", abroad);
            return data;
        }
    };

    // ---- sign-in helpers ----

    /** The last code sent to the mobile must match and not be used yet; it is used up. */
    static void useCode(String mobile, String code) throws Failure {
        Map<String, Object> sent = find("codes", "mobile", mobile);
        if (sent == null || code.isEmpty() || !code.equals(sent.get("code")) || Boolean.TRUE.equals(sent.get("used"))) {
            throw new Failure(11009, "验证码错误");
        }
        sent.put("used", true);
    }

    /** A new user; the new-user coupons, when on, are given to it and added to coupons. */
    private static Map<String, Object> newUser(String mobile, String password, List<Map<String, Object>> coupons) {
        Map<String, Object> user = new LinkedHashMap<>();
        String uid = nextId();
        user.put("uid", uid);
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("huanxin", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        user.put("couponUrl", settings().get("couponUrl") + "?uid=" + uid);
        user.put("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        collection("users").add(user);
        if (Boolean.TRUE.equals(settings().get("newUserCoupons"))) {
            long now = System.currentTimeMillis();
            for (Map<String, Object> template : collection("newUserCoupons")) {
                Map<String, Object> coupon = new LinkedHashMap<>();
                coupon.put("id", nextId());
                coupon.put("uid", uid);
                for (String key : new String[]{"type", "name", "rule", "price"}) {
                    coupon.put(key, template.get(key));
                }
                coupon.put("startTime", String.valueOf(now));
                coupon.put("endTime", String.valueOf(now + ((Number) template.get("days")).longValue() * 86400000L));
                coupon.put("updateTime", "");
                coupon.put("getStatus", "0");
                collection("userCoupons").add(coupon);
                coupons.add(coupon);
            }
        }
        return user;
    }

    /** A new token; data = the user without its password, with the coupons just given (old name: coupon, with old field names). */
    private static Map<String, Object> signedIn(Map<String, Object> user, List<Map<String, Object>> coupons) {
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        Map<String, Object> data = new LinkedHashMap<>(user);
        data.remove("password");
        data.put("account", user.get("mobile"));
        data.put("couponGetList", coupons);
        List<Map<String, Object>> older = new ArrayList<>();
        for (Map<String, Object> coupon : coupons) {
            Map<String, Object> old = new LinkedHashMap<>(coupon);
            old.put("status", coupon.get("getStatus"));
            old.put("end", coupon.get("endTime"));
            old.put("update_time", coupon.get("updateTime"));
            older.add(old);
        }
        data.put("coupon", older);
        return data;
    }

    private static Map<String, Object> thirdUser(String bindings, String third, String usid) {
        for (Map<String, Object> binding : collection(bindings)) {
            if (third.equals(binding.get("third")) && usid.equals(binding.get("third_usid"))) {
                return find("users", "uid", binding.get("uid"));
            }
        }
        return null;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
