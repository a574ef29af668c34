package com.torvivel.standin;

// The stand-in server's operations for the personal center (see StandInServer): the profile and avatar
// (on the "users" item: nickname, gender, birthday in ms, age, profession, aboutMe, avatar; old names sex,
// face), real-name verification (name, number, numberpic), the coupons given at sign-up ("userCoupons":
// getStatus "1" once an order used it, expired after endTime), saved houses and travel items
// ("collections" {uid, objId, type}, saved by the guest and travel rows), frequent guests ("customers"),
// the landlord's payout accounts ("accounts" {id, uid, accountNumber, name, mobile, type, isDefault}) and
// the housekeeper application ("housekeepers"). Each runs under the state's lock.

import com.torvivel.standin.StandInServer.Failure;
import com.torvivel.standin.StandInServer.Operation;
import com.torvivel.standin.StandInServer.Page;
import com.torvivel.standin.StandInServer.Request;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torvivel.standin.StandInServer.collection;
import static com.torvivel.standin.StandInServer.find;
import static com.torvivel.standin.StandInServer.nextId;

class PersonalOperations {

    // ---- profile ----

    /**
     * uid, nickname, aboutMe, birthday (ms), sex, profession; old callers (who send age) give the birthday in
     * seconds and get it back so. data = the user.
     */
    static final Operation CHANGE_DATA = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> user = user(request.get("uid"));
            boolean old = request.form.containsKey("age");
            for (String key : new String[]{"nickname", "aboutMe", "profession"}) {
                if (request.form.containsKey(key)) {
                    user.put(key, request.get(key));
                }
            }
            if (request.form.containsKey("sex")) {
                user.put("gender", request.get("sex"));
            }
            if (!request.get("birthday").isEmpty() && !"0".equals(request.get("birthday"))) {
                long birthday = Long.parseLong(request.get("birthday")) * (old ? 1000 : 1);
                user.put("birthday", String.valueOf(birthday));
                user.put("age", String.valueOf(age(birthday)));
            }
            Map<String, Object> data = profile(user);
            if (old && !text(user.get("birthday")).isEmpty()) {
                data.put("birthday", String.valueOf(Long.parseLong(text(user.get("birthday"))) / 1000));
            }
            return data;
        }
    };

    /** uid: the user (number is "" until verified). */
    static final Operation SHOW_DATA = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            return profile(user(request.get("uid")));
        }
    };

    /** uid, type "face", face (the image's URL): the user's new avatar. */
    static final Operation UPLOAD_FACE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> user = user(request.get("uid"));
            if (!"face".equals(request.get("type")) || request.get("face").isEmpty()) {
                throw new Failure(40001, "图片上传失败");
            }
            user.put("avatar", request.get("face"));
            return profile(user);
        }
    };

    /** uid, name, number (an ID card number), number_pic (the photo's key or URL): the user is verified. */
    static final Operation AUTH_USER = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> user = user(request.get("uid"));
            if (request.get("name").isEmpty() || !request.get("number").matches("\\d{17}[\\dXx]|\\d{15}")
                    || request.get("number_pic").isEmpty()) {
                throw new Failure(40002, "认证信息不完整");
            }
            user.put("name", request.get("name"));
            user.put("number", request.get("number"));
            user.put("numberpic", request.get("number_pic"));
            return profile(user);
        }
    };

    /** uid, name, avatar (either may be absent): the landlord's nickname and avatar, which are the user's. */
    static final Operation LANDLORD_PROFILE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> user = user(request.get("uid"));
            if (!request.get("name").isEmpty()) {
                user.put("nickname", request.get("name"));
            }
            if (!request.get("avatar").isEmpty()) {
                user.put("avatar", request.get("avatar"));
            }
            return profile(user);
        }
    };

    // ---- coupons ----

    /** uid, status (0 unused, 1 used, 2 expired), pageNum, pageSize: data = the counts, pageInfo.list = one page. */
    static final Operation MY_COUPONS = new Operation() {
        @Override
        public Object run(Request request) {
            int[] counts = new int[3];
            List<Map<String, Object>> matches = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Map<String, Object> coupon : collection(request.collection)) {
                if (!request.get("uid").equals(text(coupon.get("uid")))) {
                    continue;
                }
                int status = "1".equals(text(coupon.get("getStatus"))) ? 1 : Long.parseLong(text(coupon.get("endTime"))) < now ? 2 : 0;
                counts[status]++;
                if (String.valueOf(status).equals(request.get("status"))) {
                    Map<String, Object> row = new LinkedHashMap<>(coupon);
                    row.put("getStatus", String.valueOf(status));
                    matches.add(row);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("unuse", String.valueOf(counts[0]));
            data.put("used", String.valueOf(counts[1]));
            data.put("invalid", String.valueOf(counts[2]));
            return new Page(data, page(matches, request));
        }
    };

    // ---- saved houses and travel items ----

    /**
     * uid, type ("1" houses: list rows as the search gives them; "2" travel items: TravelCollectionInfo rows,
     * collectType 3 route, 2 activity, 8 note, 7 impression), current, num: newest saved first.
     */
    static final Operation SAVED = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> saved : collection(request.collection)) {
                String type = text(saved.get("type"));
                String objId = text(saved.get("objId"));
                if (!request.get("uid").equals(text(saved.get("uid"))) || "1".equals(type) != "1".equals(request.get("type"))) {
                    continue;
                }
                if ("1".equals(type)) {
                    Map<String, Object> house = find("houses", "id", objId);
                    if (house != null) {
                        Map<String, Object> row = GuestOperations.row(house, request.get("uid"));
                        // the older list reads the old names too
                        String[] names = {"house_id", "houseId", "title_pic", "coverImg", "apartments_shi", "roomnum",
                                "apartments_ting", "officenum", "max_num", "maxguest", "commit_num", "commentCount"};
                        for (int i = 0; i < names.length; i += 2) {
                            row.put(names[i], text(row.get(names[i + 1])));
                        }
                        row.put("iscollection", "1");
                        rows.add(0, row);
                    }
                } else {
                    rows.add(0, TravelOperations.savedTravelItem(type, objId));
                }
            }
            // the older list (no token) counts its pages from 0
            int page = Math.max(1, Integer.parseInt(request.get("current").isEmpty() ? "1" : request.get("current"))
                    + (request.form.containsKey("token") ? 0 : 1));
            int size = request.get("num").isEmpty() ? rows.size() : Integer.parseInt(request.get("num"));
            int from = Math.min(rows.size(), (page - 1) * size);
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        }
    };

    // ---- frequent guests ----

    /** uid: the user's guests, under the current names (guestName ...) and the old ones (uname, type 1 ID/2/3 passport, birthday in ms). */
    static final Operation CUSTOMERS = new Operation() {
        @Override
        public Object run(Request request) {
            List<Map<String, Object>> guests = new ArrayList<>();
            for (Map<String, Object> guest : collection(request.collection)) {
                if (request.get("uid").equals(guest.get("uid"))) {
                    Map<String, Object> row = new LinkedHashMap<>(guest);
                    row.put("uname", guest.get("guestName"));
                    row.put("number", guest.get("guestCardNum"));
                    row.put("type", OLD_CARD_TYPES[(Integer) guest.get("guestCardType")]);
                    row.put("sex", guest.get("guestSex"));
                    row.put("birthday", guest.get("guestBirthday"));   // ms: UsedStayPeopleAddActivity formats it as ms
                    guests.add(row);
                }
            }
            return guests;
        }
    };

    /** Card types: current 0 ID card, 1 passport, 2 Taiwan pass; old 1 ID card, 2 (military) card, 3 passport. */
    private static final int[] OLD_CARD_TYPES = {1, 3, 2};

    /**
     * id (empty: a new guest), uid, uname, number, type, sex, birthday (ms), guestTel; old callers (no token
     * field) send the old card types and the birthday in seconds.
     */
    static final Operation SAVE_CUSTOMER = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            boolean old = !request.form.containsKey("token");
            if (request.get("uname").isEmpty() || request.get("number").isEmpty() || request.get("birthday").isEmpty()) {
                throw new Failure(40003, "请完善入住人信息");
            }
            Map<String, Object> guest;
            if (request.get("id").isEmpty()) {
                guest = new LinkedHashMap<>();
                guest.put("id", nextId());
                guest.put("uid", request.get("uid"));
                collection(request.collection).add(guest);
            } else {
                guest = find(request.collection, "id", request.get("id"));
                if (guest == null || !request.get("uid").equals(guest.get("uid"))) {
                    throw new Failure(404, "没有找到");
                }
            }
            int type = Integer.parseInt(request.get("type"));
            guest.put("guestName", request.get("uname"));
            guest.put("guestCardNum", request.get("number"));
            guest.put("guestCardType", old ? (type == 1 ? 0 : type == 3 ? 1 : 2) : type);
            guest.put("guestSex", Integer.parseInt(request.get("sex")));
            guest.put("guestBirthday", String.valueOf(Long.parseLong(request.get("birthday")) * (old ? 1000 : 1)));
            guest.put("guestTel", request.get("guestTel"));
            return guest;
        }
    };

    // ---- the landlord's payout accounts ----

    /** uid, accountNumber, name, verifyCode (the SMS code sent to mobile), type, areaCode, mobile: the first is the default. */
    static final Operation ADD_ACCOUNT = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Operations.useCode(request.get("mobile"), request.get("verifyCode"));
            boolean first = true;
            for (Map<String, Object> account : collection(request.collection)) {
                first &= !request.get("uid").equals(account.get("uid"));
            }
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("id", nextId());
            for (String key : new String[]{"uid", "accountNumber", "name", "mobile", "type", "areaCode"}) {
                account.put(key, request.get(key));
            }
            account.put("isDefault", first);
            collection(request.collection).add(account);
            return account;
        }
    };

    /** uid, id, accountNumber, name, verifyCode (sent to mobile), ...: the account's new number and name. */
    static final Operation EDIT_ACCOUNT = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> account = account(request);
            Operations.useCode(request.get("mobile"), request.get("verifyCode"));
            account.put("accountNumber", request.get("accountNumber"));
            account.put("name", request.get("name"));
            return account;
        }
    };

    /** uid, id: that account becomes the only default one. */
    static final Operation SET_DEFAULT_ACCOUNT = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> chosen = account(request);
            for (Map<String, Object> account : collection(request.collection)) {
                if (request.get("uid").equals(account.get("uid"))) {
                    account.put("isDefault", account == chosen);
                }
            }
            return chosen;
        }
    };

    /** uid, id: a non-default account is deleted. */
    static final Operation DELETE_ACCOUNT = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> account = account(request);
            if (Boolean.TRUE.equals(account.get("isDefault"))) {
                throw new Failure(40004, "默认收款的支付宝帐号无法删除");
            }
            collection(request.collection).remove(account);
            return null;
        }
    };

    // ---- housekeeper application (old screen) ----

    /** uid: the user's application {uid, username, age, tel, ascription, idcard}; 102 when none. */
    static final Operation HOUSEKEEPER = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> application = find(request.collection, "uid", request.get("uid"));
            if (application == null) {
                throw new Failure(102, "没有申请记录");
            }
            return application;
        }
    };

    /** uid, name, age, tel, idcard, ascription: the user's application, once. */
    static final Operation HOUSEKEEPER_APPLY = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            user(request.get("uid"));
            if (find(request.collection, "uid", request.get("uid")) != null) {
                throw new Failure(40005, "已提交申请，请等待审核");
            }
            Map<String, Object> application = new LinkedHashMap<>();
            application.put("uid", request.get("uid"));
            application.put("username", request.get("name"));
            for (String key : new String[]{"age", "tel", "ascription", "idcard"}) {
                application.put(key, request.get(key));
            }
            collection(request.collection).add(application);
            return null;
        }
    };

    // ---- helpers ----

    private static Map<String, Object> user(String uid) throws Failure {
        Map<String, Object> user = find("users", "uid", uid);
        if (user == null) {
            throw new Failure(404, "没有找到该用户");
        }
        return user;
    }

    /** The user as the app reads it: no password, "" for unset texts, the old names face and sex too. */
    private static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>(user);
        data.remove("password");
        for (String key : new String[]{"nickname", "avatar", "gender", "birthday", "age", "profession", "aboutMe", "name", "number", "numberpic"}) {
            data.put(key, text(user.get(key)));
        }
        data.put("face", data.get("avatar"));
        data.put("sex", data.get("gender"));
        return data;
    }

    /** The account the request's id names, which must be the caller's (uid). */
    private static Map<String, Object> account(Request request) throws Failure {
        Map<String, Object> account = find(request.collection, "id", request.get("id"));
        if (account == null || !request.get("uid").equals(account.get("uid"))) {
            throw new Failure(404, "没有找到该账户");
        }
        return account;
    }

    /** One page of the items (pageNum, pageSize). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> items, Request request) {
        int page = Math.max(1, Integer.parseInt(request.get("pageNum").isEmpty() ? "1" : request.get("pageNum")));
        int size = request.get("pageSize").isEmpty() ? items.size() : Integer.parseInt(request.get("pageSize"));
        int from = Math.min(items.size(), (page - 1) * size);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    /** Whole years from the birthday (ms) to now. */
    private static int age(long birthday) {
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(0, age);
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
