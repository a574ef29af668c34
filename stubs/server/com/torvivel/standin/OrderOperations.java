package com.torvivel.standin;

// The stand-in server's operations for orders and the landlord's money (see StandInServer).
//
// An order (collection "orders", written by the booking row /order/add/add) holds the fields the order
// screens read, by the names TenantOrder, TenantDetail and LandlordDetail read them:
//   id (the order id), orderNum, orderUid (the guest), houseUid (the landlord), houseId, houseTitle,
//   houseTitlePic, houseApartments, roomnum, officenum, isRealtime (boolean), inTime, outTime, createTime
//   (ms), dayNum, reallyName, mobile, orderGuestVos[{guestName, guestTel, guestCardNum}], orderDatePrices
//   [{hotelDate (ms), money}], total, onLineAmount, offLineAmount, houseDeposit, cleanFee, couponAmount,
//   couponName, isOverFee, overManFee, refundRule (1-4, else the house's), landladyIncome (else total),
//   orderStauts, payPlatform ("1" Alipay, "2" WeChat).
// houseApartments is the rent type (the house's roommode: "1" whole, "2" a room, "3" a bed).
// orderStauts: 1 waits for the landlord, 11 waits for payment, 12 refused by the landlord, 3 cancelled by
// the guest, 21 paid (then 31 from the check-in day and 32 from the check-out day, moved on as it is read),
// 41-43 lapsed, 51 refund asked for. A finished stay (32/34) adds its income to what the landlord may
// withdraw; a paid stay not yet finished counts as expected income; a withdrawal (collection
// "withdrawals") lowers what may be withdrawn. Payout accounts: collection "accounts" {id, uid,
// accountNumber, name, mobile, type, isDefault}. Comments: collection "comments" {id, house_id, uid,
// content, level, createTime, nickname, avatar}.

import com.torvivel.standin.StandInServer.Failure;
import com.torvivel.standin.StandInServer.Operation;
import com.torvivel.standin.StandInServer.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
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

class OrderOperations {
    private static final List<Integer> UNPAID = Arrays.asList(1, 11);
    private static final List<Integer> PAID = Arrays.asList(21, 31, 32, 34, 51, 52, 53, 54, 55, 56);
    private static final List<Integer> CANCELLED = Arrays.asList(3, 12, 41, 42, 43);
    private static final List<Integer> FINISHED = Arrays.asList(32, 34);
    private static final List<Integer> STAYING = Arrays.asList(21, 31);

    // ---- the guest's orders ----

    /** uid, opt ("1" unpaid, "2" paid, "3" cancelled, "4" all), pageNum, pageSize: newest first. */
    static final Operation TENANT_LIST = new Operation() {
        @Override
        public Object run(Request request) {
            List<Integer> wanted = "1".equals(request.get("opt")) ? UNPAID : "2".equals(request.get("opt")) ? PAID
                    : "3".equals(request.get("opt")) ? CANCELLED : null;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : newestFirst(request.collection)) {
                if (request.get("uid").equals(text(order.get("orderUid"))) && !Boolean.TRUE.equals(order.get("tenantDeleted"))
                        && (wanted == null || wanted.contains(status(order)))) {
                    rows.add(view(order));
                }
            }
            return page(rows, request, "pageNum", "pageSize");
        }
    };

    /**
     * /order/index/index, the older guest order list: uid, current (0-based page), num, status (old codes, comma-joined;
     * none: all). Rows in the old names, their status in the old codes: -1 waits for the landlord, 0 for payment,
     * 1 paid, 2 staying, 3 finished, 4 refund asked, 5 lapsed or cancelled, 7 refunded; 102 when no row is left.
     */
    static final Operation OLD_TENANT_LIST = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            List<Integer> current = Arrays.asList(1, 11, 21, 31, 32, 34, 51, 52, 53, 54, 55);
            List<Integer> old = Arrays.asList(-1, 0, 1, 2, 3, 3, 4, 4, 4, 4, 7);
            List<String> wanted = request.get("status").isEmpty() ? null : Arrays.asList(request.get("status").split(","));
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy.MM.dd");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : newestFirst(request.collection)) {
                int index = current.indexOf(status(order));
                int status = index < 0 ? 5 : old.get(index);
                if (!request.get("uid").equals(text(order.get("orderUid"))) || Boolean.TRUE.equals(order.get("tenantDeleted"))
                        || wanted != null && !wanted.contains(String.valueOf(status))) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("order_id", text(order.get("id")));
                row.put("order_num", text(order.get("orderNum")));
                row.put("house_id", text(order.get("houseId")));
                row.put("house_title", text(order.get("houseTitle")));
                row.put("house_title_pic", text(order.get("houseTitlePic")));
                row.put("house_apartments", text(order.get("roomnum")) + "室" + text(order.get("officenum")) + "厅");
                row.put("total", text(order.get(order.containsKey("payAmount") ? "payAmount" : "total")));
                row.put("in_time", day.format(new java.util.Date((long) amount(order.get("inTime")))));
                row.put("out_time", day.format(new java.util.Date((long) amount(order.get("outTime")))));
                row.put("day", text(order.get("dayNum")));
                row.put("is_instant", "true".equals(text(order.get("isRealtime"))) ? "1" : "0");
                row.put("user_read", "1");
                row.put("status", status);
                rows.add(row);
            }
            int size = (int) amount(request.get("num"));
            int from = Math.min(rows.size(), (int) amount(request.get("current")) * size);
            if (from == rows.size()) {
                throw new Failure(102, "暂无数据");
            }
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        }
    };

    /** order_id, uid: the order with its landlord's name and phone and the house's address. */
    static final Operation DETAIL = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> order = guestOrder(request, "order_id");
            Map<String, Object> data = view(order);
            Map<String, Object> landlord = find("users", "uid", order.get("houseUid"));
            Map<String, Object> house = house(order);
            putIfAbsent(data, "nickname", landlord == null ? "" : landlord.get("nickname"));
            putIfAbsent(data, "landlordPhone", landlord == null ? "" : landlord.get("mobile"));
            for (String key : new String[]{"provinceName", "cityName", "countyName", "address", "secretNotice"}) {
                putIfAbsent(data, key, house == null ? "" : text(house.get(key)));
            }
            return data;
        }
    };

    /** order_id: an order waiting for the landlord or for payment becomes cancelled (3). */
    static final Operation CANCEL = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> order = guestOrder(request, "order_id");
            if (!UNPAID.contains(status(order))) {
                throw new Failure(60010, "该订单不能取消");
            }
            order.put("orderStauts", 3);
            return null;
        }
    };

    /** orderId: the house's refund rule and what it gives back of the online amount. */
    static final Operation REFUND_RULE = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> order = refundable(request, "orderId");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("refundRule", refundRule(order));
            data.put("refundMoney", money(refundMoney(order)));
            return data;
        }
    };

    /** order_id: a paid order goes to refund asked (51) with the amount its rule gives back. */
    static final Operation REFUND = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> order = refundable(request, "order_id");
            order.put("refundMoney", money(refundMoney(order)));
            order.put("refundStauts", 1);
            order.put("orderStauts", 51);
            return null;
        }
    };

    /** orderId: code 0 while the order waits for payment (11), else 60040. */
    static final Operation IS_PAY = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> order = order(request, "orderId");
            if (status(order) != 11) {
                throw new Failure(60040, "订单不能支付");
            }
            return null;
        }
    };

    /** orderId: a finished or cancelled order leaves the guest's lists (the landlord still sees it). */
    static final Operation DELETE_ORDER = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> order = guestOrder(request, "orderId");
            int status = status(order);
            if (!CANCELLED.contains(status) && !FINISHED.contains(status)) {
                throw new Failure(60030, "该订单不能删除");
            }
            order.put("tenantDeleted", true);
            return null;
        }
    };

    /** uid, house_id, content, level: a comment by a guest who has finished a stay in the house. */
    static final Operation ADD_COMMENT = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            boolean stayed = false;
            for (Map<String, Object> order : collection("orders")) {
                stayed |= request.get("uid").equals(text(order.get("orderUid"))) && request.get("house_id").equals(text(order.get("houseId")))
                        && FINISHED.contains(status(order));
            }
            if (!stayed) {
                throw new Failure(60050, "入住完成后才能评价");
            }
            Map<String, Object> user = find("users", "uid", request.get("uid"));
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("id", nextId());
            comment.put("house_id", request.get("house_id"));
            comment.put("uid", request.get("uid"));
            comment.put("content", request.get("content"));
            comment.put("level", request.get("level"));
            comment.put("createTime", System.currentTimeMillis());
            comment.put("nickname", user == null ? "" : text(user.get("nickname")));
            comment.put("avatar", user == null ? "" : text(user.get("avatar")));
            collection(request.collection).add(comment);
            return comment;
        }
    };

    // ---- the landlord's orders ----

    /** house_uid (the landlord), current, num: the orders of the landlord's houses, newest first. */
    static final Operation LANDLORD_LIST = new Operation() {
        @Override
        public Object run(Request request) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : newestFirst(request.collection)) {
                if (request.get("house_uid").equals(text(order.get("houseUid")))) {
                    rows.add(view(order));
                }
            }
            return page(rows, request, "current", "num");
        }
    };

    /**
     * The older order tabs' call of the same path: house_id, type (1 untreated, 2 handled, 3 closed), status (an older
     * code), num, current (from 0): the house's orders in the older names and codes; other calls go to current.
     */
    static Operation byHouse(final Operation current) {
        return new Operation() {
            @Override
            public Object run(Request request) throws Failure {
                if (!request.form.containsKey("house_id")) {
                    return current.run(request);
                }
                List<Integer> types = "1".equals(request.get("type")) ? Arrays.asList(-1, 0)
                        : "2".equals(request.get("type")) ? Arrays.asList(1, 2, 4, 6) : Arrays.asList(3, 5, 7, 8);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> order : newestFirst(request.collection)) {
                    int older = olderStatus(status(order));
                    if (request.get("house_id").equals(text(order.get("houseId"))) && types.contains(older)
                            && (request.get("status").isEmpty() || request.get("status").equals(String.valueOf(older)))) {
                        Map<String, Object> guest = find("users", "uid", order.get("orderUid"));
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("order_id", text(order.get("id")));
                        row.put("status", older);
                        row.put("nickname", guest == null ? text(order.get("reallyName")) : text(guest.get("nickname")));
                        row.put("face", guest == null ? "" : text(guest.get("avatar")));
                        row.put("account", text(order.get("mobile")));
                        row.put("in_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date((long) amount(order.get("inTime")))));
                        row.put("out_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date((long) amount(order.get("outTime")))));
                        row.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) amount(order.get("createTime")))));
                        row.put("user_num", String.valueOf(order.get("orderGuestVos") == null ? 0 : ((List<?>) order.get("orderGuestVos")).size()));
                        rows.add(row);
                    }
                }
                int size = (int) amount(request.get("num"));
                int from = Math.min(rows.size(), (int) amount(request.get("current")) * size);
                return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
            }
        };
    }

    /** order_id: the order as the landlord sees it, with the guest's phone for chat and the landlord's income. */
    static final Operation LANDLORD_DETAIL = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> order = landlordOrder(request);
            Map<String, Object> data = view(order);
            Map<String, Object> guest = find("users", "uid", order.get("orderUid"));
            data.put("tenantPhone", guest == null ? text(order.get("mobile")) : text(guest.get("mobile")));
            data.put("landladyIncome", money(income(order)));
            data.put("houseApartments", text(order.get("houseApartments")));
            return data;
        }
    };

    /** order_id, type (11 accept, 12 refuse; old callers send none: accept): only an order waiting for the landlord. */
    static final Operation LANDLORD_CONFIRM = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> order = landlordOrder(request);
            if (status(order) != 1) {
                throw new Failure(60020, "该订单已处理");
            }
            order.put("orderStauts", "12".equals(request.get("type")) ? 12 : 11);
            return null;
        }
    };

    // ---- the landlord's money ----

    /** uid: total (finished stays), expected (paid stays not finished), what may be withdrawn; old names too. */
    static final Operation INCOME = new Operation() {
        @Override
        public Object run(Request request) {
            String uid = request.get("uid");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("outMoney", money(earned(uid)));
            data.put("estimateIncome", money(expected(uid)));
            data.put("canWithdrawalsMoney", money(available(uid)));
            data.put("bindingAlipay", account(uid) != null);
            data.put("shiji", money(earned(uid)));
            data.put("yuji", money(expected(uid)));
            data.put("money", money(available(uid)));
            return data;
        }
    };

    /** uid, pageNum, pageSize: one row per paid stay, status 1 once finished (income in), else 0. */
    static final Operation INCOME_DETAILS = new Operation() {
        @Override
        public Object run(Request request) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : newestFirst(request.collection)) {
                int status = status(order);
                if (request.get("uid").equals(text(order.get("houseUid"))) && (STAYING.contains(status) || FINISHED.contains(status))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("inTime", text(order.get("inTime")));
                    row.put("outTime", text(order.get("outTime")));
                    row.put("total", money(income(order)));
                    row.put("houseTitle", text(order.get("houseTitle")));
                    row.put("status", FINISHED.contains(status) ? 1 : 0);
                    rows.add(row);
                }
            }
            return page(rows, request, "pageNum", "pageSize");
        }
    };

    /** uid: the default (else the last) payout account, with what may be withdrawn. */
    static final Operation ACCOUNT_INFO = new Operation() {
        @Override
        public Object run(Request request) {
            Map<String, Object> account = account(request.get("uid"));
            Map<String, Object> data = new LinkedHashMap<>();
            for (String key : new String[]{"accountNumber", "name", "mobile"}) {
                data.put(key, account == null ? "" : text(account.get(key)));
            }
            data.put("canWithdrawalsMoney", money(available(request.get("uid"))));
            return data;
        }
    };

    /** uid, accountNumber, type, name, mobile, verify (the SMS code sent to that mobile): a new payout account. */
    static final Operation ADD_ACCOUNT = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Operations.useCode(request.get("mobile"), request.get("verify"));
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("id", nextId());
            for (String key : new String[]{"uid", "accountNumber", "type", "name", "mobile"}) {
                account.put(key, request.get(key));
            }
            account.put("isDefault", account(request.get("uid")) == null);
            collection(request.collection).add(account);
            return account;
        }
    };

    /** uid, money, profit_account, profit_name, type: a withdrawal of no more than may be withdrawn. */
    static final Operation WITHDRAW = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            String uid = request.get("uid");
            double amount;
            try {
                amount = Double.parseDouble(request.get("money"));
            } catch (NumberFormatException e) {
                throw new Failure(70001, "提现金额不正确");
            }
            if (request.get("profit_account").isEmpty()) {
                throw new Failure(70002, "请先添加提现账户");
            }
            if (amount <= 0 || amount > available(uid) + 0.001) {
                throw new Failure(70003, "可提现金额不足");
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("id", nextId());
            record.put("uid", uid);
            record.put("money", money(amount));
            record.put("createTime", String.valueOf(System.currentTimeMillis()));
            record.put("status", "2");
            record.put("type", request.get("type"));
            record.put("account", request.get("profit_account"));
            record.put("phone", request.get("phone"));
            collection(request.collection).add(record);
            return record;
        }
    };

    /** uid, page, num: the withdrawals, newest first. */
    static final Operation RECORDS = new Operation() {
        @Override
        public Object run(Request request) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> record : newestFirst(request.collection)) {
                if (request.get("uid").equals(record.get("uid"))) {
                    rows.add(record);
                }
            }
            return page(rows, request, "page", "num");
        }
    };

    /** uid: the landlord's name, avatar, default payout account, and whether a house of theirs is listed. */
    static final Operation LANDLORD_INFO = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> user = find(request.collection, "uid", request.get("uid"));
            if (user == null) {
                throw new Failure(404, "没有找到");
            }
            Map<String, Object> account = null;
            for (Map<String, Object> item : collection("accounts")) {
                if (request.get("uid").equals(item.get("uid")) && Boolean.TRUE.equals(item.get("isDefault"))) {
                    account = item;
                }
            }
            boolean published = false;
            for (Map<String, Object> house : collection("houses")) {
                for (String key : new String[]{"uid", "houseUid", "landlordUid"}) {
                    published |= request.get("uid").equals(text(house.get(key)));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nickname", text(user.get("nickname")));
            data.put("avatar", text(user.get("avatar")));
            data.put("defaultPayAccount", account == null ? "" : text(account.get("accountNumber")));
            data.put("defaultPayAccountType", account == null ? "" : text(account.get("type")));
            data.put("hasHousePublished", published);
            return data;
        }
    };

    // ---- helpers ----

    /** The order's status, moved on by the dates: paid (21) is in the house (31) from check-in, finished (32) from check-out. */
    static int status(Map<String, Object> order) {
        int status = (int) amount(order.get("orderStauts"));
        long now = System.currentTimeMillis();
        if (status == 21 && now >= (long) amount(order.get("inTime"))) {
            status = 31;
        }
        if (status == 31 && now >= (long) amount(order.get("outTime"))) {
            status = 32;
        }
        order.put("orderStauts", status);
        return status;
    }

    /** The older codes: -1 waits for the landlord, 0 for payment, 1 paid, 2 staying, 3 finished, 4 refund asked, 5 cancelled, 6 refused, 7 refunded. */
    private static int olderStatus(int status) {
        switch (status) {
            case 1:
                return -1;
            case 11:
                return 0;
            case 21:
                return 1;
            case 31:
                return 2;
            case 51:
                return 4;
            case 12:
                return 6;
            default:
                return FINISHED.contains(status) ? 3 : CANCELLED.contains(status) ? 5 : 7;
        }
    }

    /** What the landlord gets for the order. */
    static double income(Map<String, Object> order) {
        return amount(order.containsKey("landladyIncome") ? order.get("landladyIncome") : order.get("total"));
    }

    /** Income of the landlord's finished stays. */
    static double earned(String uid) {
        double sum = 0;
        for (Map<String, Object> order : collection("orders")) {
            if (uid.equals(text(order.get("houseUid"))) && FINISHED.contains(status(order))) {
                sum += income(order);
            }
        }
        return sum;
    }

    private static double expected(String uid) {
        double sum = 0;
        for (Map<String, Object> order : collection("orders")) {
            if (uid.equals(text(order.get("houseUid"))) && STAYING.contains(status(order))) {
                sum += income(order);
            }
        }
        return sum;
    }

    /** Finished income less the withdrawals. */
    static double available(String uid) {
        double sum = earned(uid);
        for (Map<String, Object> record : collection("withdrawals")) {
            if (uid.equals(record.get("uid"))) {
                sum -= amount(record.get("money"));
            }
        }
        return sum;
    }

    private static Map<String, Object> account(String uid) {
        Map<String, Object> found = null;
        for (Map<String, Object> account : collection("accounts")) {
            if (uid.equals(account.get("uid")) && (found == null || Boolean.TRUE.equals(account.get("isDefault")) || !Boolean.TRUE.equals(found.get("isDefault")))) {
                found = account;
            }
        }
        return found;
    }

    private static Map<String, Object> order(Request request, String idField) throws Failure {
        Map<String, Object> order = find(request.collection, "id", request.get(idField));
        if (order == null) {
            throw new Failure(404, "订单不存在");
        }
        return order;
    }

    /** The order named by idField, which must be the caller's (uid) own booking. */
    private static Map<String, Object> guestOrder(Request request, String idField) throws Failure {
        Map<String, Object> order = order(request, idField);
        if (!request.get("uid").equals(text(order.get("orderUid")))) {
            throw new Failure(403, "无权查看该订单");
        }
        return order;
    }

    /** The order named by order_id, which must be for a house of the caller (uid). */
    private static Map<String, Object> landlordOrder(Request request) throws Failure {
        Map<String, Object> order = order(request, "order_id");
        if (!request.get("uid").equals(text(order.get("houseUid")))) {
            throw new Failure(403, "无权处理该订单");
        }
        return order;
    }

    private static Map<String, Object> refundable(Request request, String idField) throws Failure {
        Map<String, Object> order = guestOrder(request, idField);
        int status = status(order);
        if (!STAYING.contains(status) && !FINISHED.contains(status)) {
            throw new Failure(60060, "该订单不能退款");
        }
        return order;
    }

    private static Map<String, Object> house(Map<String, Object> order) {
        Map<String, Object> house = find("houses", "houseId", order.get("houseId"));
        return house != null ? house : find("houses", "id", order.get("houseId"));
    }

    /** 1 flexible, 2 medium, 3 strict, 4 very strict: the order's, else the house's, else flexible. */
    @SuppressWarnings("unchecked")
    private static int refundRule(Map<String, Object> order) {
        Object rule = order.get("refundRule");
        Map<String, Object> house = house(order);
        if (rule == null && house != null) {
            rule = house.get("refundRule") != null ? house.get("refundRule")
                    : house.get("dealRule") instanceof Map ? ((Map<String, Object>) house.get("dealRule")).get("refundRule") : null;
        }
        int value = (int) amount(rule);
        return value >= 1 && value <= 4 ? value : 1;
    }

    /** The part of the online amount the rule gives back: all, half, a fifth, nothing; nothing once the stay is over. */
    private static double refundMoney(Map<String, Object> order) {
        double[] parts = {1, 0.5, 0.2, 0};
        double paid = amount(order.containsKey("onLineAmount") ? order.get("onLineAmount") : order.get("total"));
        return FINISHED.contains(status(order)) ? 0 : paid * parts[refundRule(order) - 1];
    }

    /** The order as the screens read it: every stored field, orderId and the current status. */
    private static Map<String, Object> view(Map<String, Object> order) {
        Map<String, Object> row = new LinkedHashMap<>(order);
        row.remove("tenantDeleted");
        row.put("orderId", text(order.get("id")));
        row.put("orderStauts", status(order));
        return row;
    }

    private static List<Map<String, Object>> newestFirst(String name) {
        List<Map<String, Object>> items = new ArrayList<>(collection(name));
        java.util.Collections.reverse(items);
        return items;
    }

    /** One page (1-based) of the rows; no page size: all. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Request request, String pageName, String sizeName) {
        int page = request.get(pageName).isEmpty() ? 1 : Math.max(1, Integer.parseInt(request.get(pageName)));
        int size = request.get(sizeName).isEmpty() ? rows.size() : Integer.parseInt(request.get(sizeName));
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static void putIfAbsent(Map<String, Object> map, String key, Object value) {
        if (map.get(key) == null || "".equals(map.get(key))) {
            map.put(key, value);
        }
    }

    static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** A stored number or numeric text; 0 when absent. */
    static double amount(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null || String.valueOf(value).isEmpty() ? 0 : Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Yuan as the screens show them: "300", "12.5". */
    static String money(double value) {
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return decimal.signum() == 0 ? "0" : decimal.toPlainString();
    }
}
