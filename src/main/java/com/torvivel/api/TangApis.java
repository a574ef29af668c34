/*
 * Wraps each server endpoint as a static method that builds a URL-encoded form and enqueues an
 * asynchronous POST on one shared OkHttp client. Results come back by two routes. Methods that
 * take an OkHttp Callback pass it straight through, and the rest wrap an IBasePresenter so that
 * failures reach onException and responses reach onFinish, tagged with the caller's action code.
 * Callers pass fields as alternating name/value varargs: null values are dropped, lists and arrays
 * become comma-joined text, and house and image objects are sent as Gson JSON. Each POST form also
 * gets uid and token from the saved login unless the caller supplies non-null values under those
 * exact names.
 */
package com.torvivel.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.torvivel.TangoApplication;
import com.torvivel.entity.HouseImg;
import com.torvivel.entity.HouseInfo;
import com.torvivel.entity.HouseParameterSearchCondition;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.IBasePresenter;
import com.torvivel.presenter.message.IHuanXinLoginPresenter;
import com.torvivel.util.ApiUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 接口请求（OkHttp 表单 POST 到 ApiUtils.BASE_HOST + path，每个表单带上登录的 uid 和 token）
 */
public class TangApis {
    /**
     * A single client serves all requests, so they share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Default Gson settings, so null fields of serialized objects are left out of the JSON.
     */
    private static final Gson gson = new Gson();

    /**
     * fields: 字段名与值交替；值为 null 的字段不发送；没有 uid / token 时补上登录保存的值
     */
    private static void post(String path, Callback callback, Object... fields) {
        FormBody.Builder body = new FormBody.Builder();
        boolean hasUid = false;
        boolean hasToken = false;
        // Steps by two, so the varargs must alternate name, value. An odd count makes fields[i +
        // 1] run past the end of the array and throw.
        for (int i = 0; i < fields.length; i += 2) {
            // A null value drops both name and value. A null "uid" or "token" therefore does not
            // count as supplied, and the saved value is added below instead.
            if (fields[i + 1] != null) {
                // Matching is on the exact name only. "house_uid" or "collection_uid" do not
                // count, so those requests also carry the saved uid.
                hasUid |= "uid".equals(fields[i]);
                hasToken |= "token".equals(fields[i]);
                // Names are cast to String and must be strings. Values go through String.valueOf,
                // so an int 3 becomes "3" and a long keeps all its digits.
                body.add((String) fields[i], String.valueOf(fields[i + 1]));
            }
        }
        // When nobody is logged in, the saved values are "", and empty uid and token fields are
        // still sent rather than left out.
        if (!hasUid) {
            body.add("uid", TangoApplication.preferences.getString("Member_Login_Uid", ""));
        }
        if (!hasToken) {
            body.add("token", TangoApplication.preferences.getString("Member_Login_Token", ""));
        }
        // The path is appended to BASE_HOST unchanged, so each path must begin with "/".
        Request request = new Request.Builder().url(ApiUtils.BASE_HOST + path).post(body.build()).build();
        // enqueue returns at once. The callback runs later on an OkHttp dispatcher thread, not the
        // UI thread.
        client.newCall(request).enqueue(callback);
    }

    /**
     * Adapts the callback route to the presenter route, so every presenter-style endpoint shares
     * the same form building above.
     */
    private static void post(String path, final int action, final IBasePresenter presenter, Object... fields) {
        post(path, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network or I/O failures arrive here with the caller's action code, so one
                // presenter can serve several requests and still tell them apart.
                presenter.onException(action, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is handed over unread. The presenter owns the body and must read
                // and close it, even for HTTP error codes, which also arrive here.
                presenter.onFinish(action, response);
            }
        }, fields);
    }

    /**
     * A null list returns null, so the field is dropped. An empty list returns "", so the field is
     * sent empty. For example, [3, 5, 8] becomes "3,5,8".
     */
    private static String join(List<?> list) {
        return list == null ? null : TextUtils.join(",", list);
    }

    /**
     * Same null and empty handling as the list overload, for arrays.
     */
    private static String join(String[] array) {
        return array == null ? null : TextUtils.join(",", array);
    }

    // 登录、注册、验证码
    public static void loginPsd(String phone, String password, Callback callback) {
        // Password login and code login share one endpoint and are told apart by type: "1" here,
        // "2" in loginbyshortcut.
        post("/user/user/login", callback, "account", phone, "password", password, "type", "1");
    }

    public static void loginbyshortcut(String telephone, String code, String inviteCode, Callback callback) {
        // A null inviteCode is dropped from the form, so the code-only login sends account,
        // verify, type, uid and token.
        post("/user/user/login", callback, "account", telephone, "verify", code, "invite_code", inviteCode, "type", "2");
    }

    public static void loginthirdparty(String thirdUsid, String thirdType, Callback callback) {
        post("/user/user/thirdlogin", callback, "third_usid", thirdUsid, "third", thirdType);
    }

    public static void registerpwd(String telephone, String verfyCode, String pwd, String inviteCode, Callback callback) {
        post("/user/user/register", callback, "account", telephone, "verify", verfyCode, "password", pwd, "invite_code", inviteCode);
    }

    /**
     * Registration for a third-party account: binds the phone number and verification code to the
     * third-party id and type.
     */
    public static void registerthird(String telphone, String thirdUsid, String thirdType, String verifyCode, String inviteCode, Callback callback) {
        post("/user/user/thirdreg", callback, "account", telphone, "third_usid", thirdUsid, "third", thirdType, "verify", verifyCode, "invite_code", inviteCode);
    }

    public static void checkCoupon(Callback callback) {
        // Carries no fields of its own, so the form holds only the saved uid and token.
        post("/deploy/init/checkcoupon", callback);
    }

    public static void senCode(String mobile, String type, String sign, int action, IBasePresenter presenter) {
        // Sends the same request as sendverify below. Both wrappers differ only in name.
        post("/user/sendverify/sendverifycode", action, presenter, "account", mobile, "type", type, "sign", sign);
    }

    public static void sendverify(String mobile, String type, String sign, int action, IBasePresenter presenter) {
        post("/user/sendverify/sendverifycode", action, presenter, "account", mobile, "type", type, "sign", sign);
    }

    public static void updatepwd(String phone, String code, String password, int action, IBasePresenter presenter) {
        post("/user/user/findpassword", action, presenter, "account", phone, "verify", code, "password", password);
    }

    public static void gettoken(int action, IBasePresenter presenter) {
        // Same endpoint as getQiNiuKey, and the form carries only the saved uid and token.
        post("/deploy/qiniu/GetToken", action, presenter);
    }

    public static void huanxinLogin(String user, String pwd, final IHuanXinLoginPresenter presenter) {
        // Goes through the chat SDK's login instead of the HTTP helper, so no form, uid or token
        // is sent. The presenter's three methods are called on the SDK's own threads.
        EMClient.getInstance().login(user, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                presenter.OnMessageSuccess();
            }

            @Override
            public void onError(int code, String error) {
                presenter.OnMessageError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                presenter.OnMessageProgress(progress, status);
            }
        });
    }

    // 个人中心
    public static void updatePersonal(UserInfo userInfo, int action, IBasePresenter presenter) {
        // The uid comes from userInfo. If it is non-null it replaces the saved uid, and if it is
        // null the saved one is sent. The gender value goes out under the name "sex".
        post("/user/user/changedata", action, presenter, "uid", userInfo.getUid(), "nickname", userInfo.getNickname(),
                "aboutMe", userInfo.getAboutMe(), "birthday", userInfo.getBirthday(), "sex", userInfo.getGender(),
                "profession", userInfo.getProfession());
    }

    public static void updatePicture(String uid, String avatar, int action, IBasePresenter presenter) {
        // The type is fixed to "face", and the avatar value travels under the field "face".
        post("/house/house/Uploadimg", action, presenter, "uid", uid, "type", "face", "face", avatar);
    }

    public static void realNameAuth(String uid, int action, IBasePresenter presenter) {
        post("/user/user/showdata", action, presenter, "uid", uid);
    }

    public static void authentication(String name, String number, String numberPic, String type, String uid, int action, IBasePresenter presenter) {
        post("/user/user/authUser", action, presenter, "name", name, "number", number, "number_pic", numberPic, "type", type, "uid", uid);
    }

    public static void insertsysfeedback(String uid, String content, int action, IBasePresenter presenter) {
        post("/feedback/add/index", action, presenter, "uid", uid, "content", content);
    }

    public static void getmyCoupon(String uid, String status, int pageNum, int pageSize, int action, IBasePresenter presenter) {
        // The int page arguments are sent as decimal text, for example pageNum 2 as "2".
        post("/coupon/coupon/myCoupon1", action, presenter, "uid", uid, "status", status, "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void collectionList(String uid, String type, String pageNum, String pageSize, Callback callback) {
        // The page arguments are renamed on the wire: pageNum becomes "current" and pageSize
        // becomes "num".
        post("/collection/index", callback, "uid", uid, "type", type, "current", pageNum, "num", pageSize);
    }

    public static void getCollection(String uid, String id, int type, Callback callback) {
        // The user goes out as "collection_uid", which post does not treat as uid, so the saved
        // uid is appended as well.
        post("/collection/add", callback, "collection_uid", uid, "obj_id", id, "type", type);
    }

    public static void getUnCollection(String uid, String id, int type, Callback callback) {
        // Removal uses different names than adding: "uid" and "house_id" rather than
        // "collection_uid" and "obj_id". The type is sent as int text.
        post("/collection/del/index", callback, "uid", uid, "house_id", id, "type", type);
    }

    public static void getPerson(String uid, Callback callback) {
        post("/user/user/showcustomer", callback, "uid", uid);
    }

    public static void savePerson(PersonalListBean person, int action, IBasePresenter presenter) {
        // Any getter that returns null, such as the id, drops that field from the form.
        post("/user/user/addcustomer", action, presenter, "id", person.getId(), "uid", person.getUid(),
                "uname", person.getGuestName(), "number", person.getGuestCardNum(), "type", person.getGuestCardType(),
                "sex", person.getGuestSex(), "birthday", person.getGuestBirthday(), "guestTel", person.getGuestTel());
    }

    public static void deletePerson(String id, int action, IBasePresenter presenter) {
        post("/user/user/deletecustomer", action, presenter, "id", id);
    }

    public static void commentadd(String uid, String objId, String content, int level, int action, IBasePresenter presenter) {
        // objId goes out as "house_id", and the int level as decimal text.
        post("/house/house/AddComment", action, presenter, "uid", uid, "house_id", objId, "content", content, "level", level);
    }

    // 房东资料、收款账户、资金
    public static void updataLandlorInfo(String uid, String name, String avatar, int action, IBasePresenter presenter) {
        post("/api/updataLandlorInfo", action, presenter, "uid", uid, "name", name, "avatar", avatar);
    }

    public static void getLandlorInfo(String uid, int action, IBasePresenter presenter) {
        post("/api/getLandlorInfo", action, presenter, "uid", uid);
    }

    public static void getAccountList(String uid, String pageNum, String pageSize, int action, IBasePresenter presenter) {
        post("/api/getAccountList", action, presenter, "uid", uid, "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void setDefaultAccount(String uid, String id, int action, IBasePresenter presenter) {
        post("/api/setDefaultAccount", action, presenter, "uid", uid, "id", id);
    }

    public static void deleteAccountInfo(String uid, String id, int action, IBasePresenter presenter) {
        post("/api/deleteAccountInfo", action, presenter, "uid", uid, "id", id);
    }

    public static void editAccount(String uid, String id, String accountNumber, String name, String verifyCode, String type,
                                   String areaCode, String mobile, int action, IBasePresenter presenter) {
        // Every account field is optional in the form: null arguments are dropped rather than sent
        // empty.
        post("/api/editAccount", action, presenter, "uid", uid, "id", id, "accountNumber", accountNumber, "name", name,
                "verifyCode", verifyCode, "type", type, "areaCode", areaCode, "mobile", mobile);
    }

    public static void addAccountNew(String uid, String accountNumber, String name, String verifyCode, String type,
                                     String areaCode, String mobile, int action, IBasePresenter presenter) {
        post("/api/addAccountNew", action, presenter, "uid", uid, "accountNumber", accountNumber, "name", name,
                "verifyCode", verifyCode, "type", type, "areaCode", areaCode, "mobile", mobile);
    }

    public static void addAccount(String uid, String accountNumber, String type, String name, String mobile, String verify,
                                  int action, IBasePresenter presenter) {
        post("/api/addAccount", action, presenter, "uid", uid, "accountNumber", accountNumber, "type", type, "name", name,
                "mobile", mobile, "verify", verify);
    }

    public static void accountInfo(String uid, int action, IBasePresenter presenter) {
        post("/api/accountInfo", action, presenter, "uid", uid);
    }

    public static void accountenchamentGet(String uid, int action, IBasePresenter presenter) {
        post("/profit/profit/getincome", action, presenter, "uid", uid);
    }

    public static void applyDeposit(String token, String money, String type, String phone, String code, String pay, String payName,
                                    int action, IBasePresenter presenter) {
        // A non-null token argument replaces the saved token, while uid still comes from
        // preferences. The pay and payName values are renamed to profit_account and profit_name.
        post("/profit/profit/postal", action, presenter, "token", token, "money", money, "type", type, "phone", phone,
                "code", code, "profit_account", pay, "profit_name", payName);
    }

    public static void uploadInfo(String token, String money, String type, String phone, String payName, String numberAccount,
                                  String name, String nation, int action, IBasePresenter presenter) {
        // As in applyDeposit, a non-null token argument stands in for the saved one.
        post("/api/uploadInfo", action, presenter, "token", token, "money", money, "type", type, "phone", phone,
                "payName", payName, "numberAccount", numberAccount, "name", name, "nation", nation);
    }

    public static void record(String uid, int pageNum, int pageSize, int action, IBasePresenter presenter) {
        // The page arguments go out as "page" and "num", not pageNum and pageSize.
        post("/profit/profit/list", action, presenter, "uid", uid, "page", pageNum, "num", pageSize);
    }

    public static void incomedetails(String uid, int pageSize, int pageNum, int action, IBasePresenter presenter) {
        // The parameter order is pageSize before pageNum, unlike most methods here, so swapped
        // call-site arguments would go unnoticed.
        post("/api/incomedetails", action, presenter, "uid", uid, "pageSize", pageSize, "pageNum", pageNum);
    }

    // 订单
    public static void landlordlist(String uid, int pageNum, int pageSize, int action, IBasePresenter presenter) {
        // The landlord id goes out as "house_uid". Because that name is not "uid", the saved uid
        // is appended too.
        post("/order/order/landlordList2", action, presenter, "house_uid", uid, "current", pageNum, "num", pageSize);
    }

    public static void landlordDetails(String orderId, int action, IBasePresenter presenter) {
        post("/order/order/landlordDetail", action, presenter, "order_id", orderId);
    }

    public static void landlordConfirm(String orderId, int type, int action, IBasePresenter presenter) {
        // type is an int and is sent as decimal text.
        post("/order/order/confirm", action, presenter, "order_id", orderId, "type", type);
    }

    public static void tenantlist(String uid, String opt, int pageNum, int pageSize, int action, IBasePresenter presenter) {
        // opt and the page numbers are forwarded as given. A null opt is dropped.
        post("/order/order/userList", action, presenter, "uid", uid, "opt", opt, "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void deleteOrder(String orderId, int action, IBasePresenter presenter) {
        // This endpoint expects "orderId", while the /order/order endpoints above use "order_id".
        post("/api/deleteOrder", action, presenter, "orderId", orderId);
    }

    public static void details(String orderId, String uid, int action, IBasePresenter presenter) {
        post("/order/order/detail", action, presenter, "order_id", orderId, "uid", uid);
    }

    public static void cancel(String orderId, int action, IBasePresenter presenter) {
        post("/order/order/cancel", action, presenter, "order_id", orderId);
    }

    public static void refund(String orderId, int action, IBasePresenter presenter) {
        post("/order/refunds/index", action, presenter, "order_id", orderId);
    }

    public static void refundrule(String orderId, int action, IBasePresenter presenter) {
        post("/api/refundrule", action, presenter, "orderId", orderId);
    }

    public static void ispay(String orderId, int action, IBasePresenter presenter) {
        // This endpoint also expects "orderId" rather than "order_id".
        post("/order/index/checkorderstatus", action, presenter, "orderId", orderId);
    }

    public static void create(String orderUid, String houseId, long inTime, long outTime, String mobile, String reallyName,
                              List<Integer> customerId, String couponId, String email, int action, IBasePresenter presenter) {
        // inTime and outTime are sent exactly as passed, with no division, unlike setCalendar. The
        // customer ids are joined, so [12, 15] becomes "12,15", and a null list drops the field.
        post("/order/add/add", action, presenter, "order_uid", orderUid, "house_id", houseId, "in_time", inTime,
                "out_time", outTime, "mobile", mobile, "true_name", reallyName, "customer_id", join(customerId),
                "coupon_id", couponId, "email", email);
    }

    public static void couponGetlist(String uid, double total, String type, int action, IBasePresenter presenter) {
        // The double goes through String.valueOf, so 199.0 becomes "199.0" and 12000000.0 becomes
        // "1.2E7".
        post("/coupon/coupon/getCouponList1", action, presenter, "uid", uid, "total", total, "type", type);
    }

    public static void getlatelyorderguest(String uid, int action, IBasePresenter presenter) {
        post("/api/getlatelyorderguest", action, presenter, "uid", uid);
    }

    public static void aliconfig(Callback callback) {
        // No fields of its own: only the saved uid and token are sent.
        post("/api/aliconfig", callback);
    }

    public static void wxpaysign(String outTradeNo, String body, String attach, Callback callback) {
        // A null attach or body is dropped rather than sent empty.
        post("/api/wxpaysign", callback, "outTradeNo", outTradeNo, "body", body, "attach", attach);
    }

    public static void gettravellist(String uid, String opt, int pageNum, int pageSize, int action, IBasePresenter presenter) {
        post("/api/gettravellist", action, presenter, "uid", uid, "opt", opt, "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void getOrderDetails(String oid, String type, int action, IBasePresenter presenter) {
        post("/api/getOrderDetails", action, presenter, "oid", oid, "type", type);
    }

    public static void cleareorder(String oid, int action, IBasePresenter presenter) {
        post("/api/cleareorder", action, presenter, "oid", oid);
    }

    public static void applyforrefund(String oid, int action, IBasePresenter presenter) {
        post("/api/applyforrefund", action, presenter, "oid", oid);
    }

    // 找房：搜索、城市、详情、日历、点评
    public static void getSearch(HouseParameterSearchCondition condition, int action, IBasePresenter presenter) {
        // Each null getter result drops its field, so unset filters never reach the server.
        // Several names are mapped, for example getStartdate to start_time and getMaxguest to
        // people_num. The four list filters are comma-joined.
        post("/house/house/filter", action, presenter, "uid", condition.getUid(), "city_code", condition.getCity(),
                "area_code", condition.getArea(), "longitude", condition.getLongitude(), "latitude", condition.getLatitude(),
                "radius", condition.getRadius(), "isLocation", condition.getIsLocation(), "start_time", condition.getStartdate(),
                "end_time", condition.getEnddate(), "start_price", condition.getMinprice(), "end_price", condition.getMaxprice(),
                "people_num", condition.getMaxguest(), "roommodes", join(condition.getRoommodes()),
                "roomnums", join(condition.getRoomnums()), "roomtypes", join(condition.getRoomtypes()),
                "insides", join(condition.getInsides()), "isRealtime", condition.getIsRealtime(), "order_by", condition.getOrderBy(),
                "textIkl", condition.getTextIkl(), "page", condition.getPageNum(), "num", condition.getPageSize());
    }

    public static void getAllDate(String citycode, Callback callback) {
        // Uses the callback route. The form carries the city code plus the saved uid and token.
        post("/house/house/getPosList", callback, "city_code", citycode);
    }

    public static void getHouseSearchSociative(String search, String cityCode, int action, IBasePresenter presenter) {
        post("/api/getHouseSearchSociative", action, presenter, "search", search, "cityCode", cityCode);
    }

    public static void vagueSearchArea(String search, int action, IBasePresenter presenter) {
        // The search text goes out under the field name "info".
        post("/house/house/search", action, presenter, "info", search);
    }

    public static void splashAllCityList(int action, IBasePresenter presenter) {
        // Same endpoint as getAllCity below, with identical forms.
        post("/house/house/getTotalCity", action, presenter);
    }

    public static void getMyDetails(String houseId, String uid, int action, IBasePresenter presenter) {
        post("/house/house/detail", action, presenter, "house_id", houseId, "uid", uid);
    }

    public static void getSimpleHouseInfo(String houseId, String uid, int action, IBasePresenter presenter) {
        // This endpoint names the fields "houseId" and "uid", unlike the detail call above, which
        // uses "house_id".
        post("/house/house/getMapHouseDetail", action, presenter, "houseId", houseId, "uid", uid);
    }

    public static void getHouseCalendarData(String houseId, Callback callback) {
        // Same endpoint as getCalendarInfo, but delivered through a raw callback instead of a
        // presenter.
        post("/house/house/getSpecial", callback, "house_id", houseId);
    }

    public static void getCommentList(String houseId, String commentType, int type, int pageNum, int pageSize, int action, IBasePresenter presenter) {
        // Unlike getHouseCommentList below, this variant also sends an int "type".
        post("/house/house/GetCommentList", action, presenter, "house_id", houseId, "commentType", commentType, "type", type,
                "page", pageNum, "num", pageSize);
    }

    public static void getHouseCommentList(String houseId, String commentType, String pageNum, String pageSize, Callback callback) {
        post("/house/house/GetCommentList", callback, "house_id", houseId, "commentType", commentType, "page", pageNum, "num", pageSize);
    }

    // 房东：房源
    public static void getHouseCommentList1(String pageNum, String pageSize, int action, IBasePresenter presenter) {
        post("/api/getHouseCommentList1", action, presenter, "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void getHouseList(String uid, int status, int pageNum, int pageSize, int action, IBasePresenter presenter) {
        // The uid goes out as "userId", so the saved uid is appended as "uid" as well.
        post("/house/house/getAbroadList", action, presenter, "userId", uid, "status", status, "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void sellSetting(String houseId, String online, int action, IBasePresenter presenter) {
        // online is passed through as text, and a null value drops the field.
        post("/house/house/shelves", action, presenter, "houseId", houseId, "online", online);
    }

    public static void getHouseInfo(String uid, String houseId, String appSource, int action, IBasePresenter presenter) {
        post("/house/house/getAbroadDetail", action, presenter, "uid", uid, "houseId", houseId, "appSource", appSource);
    }

    public static void getHouseImg(String houseId, int action, IBasePresenter presenter) {
        post("/house/house/getHouseImg", action, presenter, "houseId", houseId);
    }

    public static void getRejectReason(String houseId, int action, IBasePresenter presenter) {
        post("/api/getRejectReason", action, presenter, "houseId", houseId);
    }

    public static void sumbitHouseInfo(String houseId, int action, IBasePresenter presenter) {
        post("/house/house/review", action, presenter, "houseId", houseId);
    }

    public static void supplementHouseInfo(HouseInfo houseInfo, int action, IBasePresenter presenter) {
        // The whole HouseInfo is sent as JSON in "data", with its id repeated as "houseId". Null
        // fields are left out of the JSON.
        post("/house/house/complete", action, presenter, "houseId", houseInfo.getHouseId(), "data", gson.toJson(houseInfo));
    }

    public static void updataHouseSupplement(HouseInfo houseInfo, int action, IBasePresenter presenter) {
        // Same JSON payload as supplementHouseInfo, but the id field is named "house_id".
        post("/house/house/updateHouse", action, presenter, "house_id", houseInfo.getHouseId(), "data", gson.toJson(houseInfo));
    }

    public static void houseDelete(String houseId, int action, IBasePresenter presenter) {
        post("/house/house/Dodel", action, presenter, "house_id", houseId);
    }

    public static void getHouseAddressList(int action, IBasePresenter presenter, String pageNum, String pageSize, String addId) {
        post("/api/getHouseAddressList", action, presenter, "pageNum", pageNum, "pageSize", pageSize, "addId", addId);
    }

    public static void addHouseAddress(int action, IBasePresenter presenter, HouseInfo houseInfo) {
        // The address object must be non-null, because its getters are called on the next line.
        // Null values inside it only drop the matching fields.
        HouseInfo.HouseResourceAddrBean addr = houseInfo.getHouseResourceAddr();
        post("/api/addHouseAddress", action, presenter, "houseId", houseInfo.getHouseId(), "id", addr.getId(),
                "national", addr.getNational(), "province", addr.getProvince(), "city", addr.getCity(), "area", addr.getArea(),
                "latitude", addr.getLatitude(), "longitude", addr.getLongitude(), "biotope", addr.getBiotope(),
                "doornum", addr.getDoornum(), "vagueAddr", addr.getVagueAddr(), "address", addr.getAddress());
    }

    public static void addHouse(String roomtype, String roommode, String addressId, int action, IBasePresenter presenter) {
        // Same endpoint as addHouseInfo below, but it sends an address id instead of the full
        // address fields.
        post("/house/house/uploadAbroad", action, presenter, "roomtype", roomtype, "roommode", roommode, "addressId", addressId);
    }

    public static void addHouseInfo(String uid, String roommode, String roomtype, String longitude, String latitude, String vagueAddr,
                                    String streetName, String doornum, String city, String area, Callback callback) {
        // Here a non-null uid argument replaces the saved one.
        post("/house/house/uploadAbroad", callback, "uid", uid, "roommode", roommode, "roomtype", roomtype, "longitude", longitude,
                "latitude", latitude, "vagueAddr", vagueAddr, "streetName", streetName, "doornum", doornum, "city", city, "area", area);
    }

    public static void getBedList(String houseId, String pageNum, String pageSize, int action, IBasePresenter presenter) {
        post("/api/getBedList", action, presenter, "houseId", houseId, "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void addBeds(String houseId, String bedLong, String bedWide, String bedType, String bedCount, int action, IBasePresenter presenter) {
        post("/api/addBeds", action, presenter, "houseId", houseId, "bedLong", bedLong, "bedWide", bedWide, "bedType", bedType,
                "bedCount", bedCount);
    }

    public static void updateBed(String id, String houseId, String bedLong, String bedWide, String bedType, String bedCount,
                                 int action, IBasePresenter presenter) {
        post("/api/updateBed", action, presenter, "id", id, "houseId", houseId, "bedLong", bedLong, "bedWide", bedWide,
                "bedType", bedType, "bedCount", bedCount);
    }

    public static void deleteBed(String id, String houseId, int action, IBasePresenter presenter) {
        post("/api/deleteBed", action, presenter, "id", id, "houseId", houseId);
    }

    public static void getQiNiuKey(int action, IBasePresenter presenter) {
        post("/deploy/qiniu/GetToken", action, presenter);
    }

    public static void uploadHouseImg(List<HouseImg> houseImgs, int houseId, int action, IBasePresenter presenter) {
        // houseId is an int here, and the image list is sent as a JSON array string.
        post("/house/house/uploadAbroadImg", action, presenter, "houseId", houseId, "houseImgs", gson.toJson(houseImgs));
    }

    public static void deleteHouseImg(String imgId, int action, IBasePresenter presenter) {
        post("/house/house/delImg", action, presenter, "imgId", imgId);
    }

    public static void setFirstImg(String imgId, int action, IBasePresenter presenter) {
        post("/house/house/setTitlePic", action, presenter, "imgId", imgId);
    }

    public static void updataImg(List<HouseImg> houseImgs, int action, IBasePresenter presenter) {
        // Only the JSON image list is sent, plus the saved uid and token.
        post("/api/updataImg", action, presenter, "houseImgs", gson.toJson(houseImgs));
    }

    public static void getCityVersion(int action, IBasePresenter presenter) {
        post("/house/house/getCityVersion", action, presenter);
    }

    public static void getAllCity(int action, IBasePresenter presenter) {
        post("/house/house/getTotalCity", action, presenter);
    }

    public static void isUpdate(int action, IBasePresenter presenter) {
        post("/api/isUpdate", action, presenter);
    }

    public static void getAllstaticData(int action, IBasePresenter presenter) {
        post("/api/getAllstaticData", action, presenter);
    }

    public static void getCalendarInfo(String houseId, int action, IBasePresenter presenter) {
        // Same endpoint and form as getHouseCalendarData, delivered through a presenter.
        post("/house/house/getSpecial", action, presenter, "house_id", houseId);
    }

    /**
     * date: 毫秒时间戳，按秒提交
     */
    public static void setCalendar(String houseId, long date, String disable, String price, String stock, Callback callback) {
        // Integer division truncates milliseconds: 86400500 becomes 86400.
        post("/house/house/setSpecial", callback, "houseId", houseId, "date", date / 1000, "disable", disable, "price", price, "stock", stock);
    }

    public static void getHouseWeekendPrice(String houseId, Callback callback) {
        post("/api/getHouseWeekendPrice", callback, "houseId", houseId);
    }

    public static void setHouseNormalPrice(String houseId, String price, Callback callback) {
        post("/api/setHouseNormalPrice", callback, "houseId", houseId, "price", price);
    }

    public static void setHouseWeekendPrice(String houseId, List<Integer> weekendIds, String price, Callback callback) {
        // The weekend ids are joined, so [5, 6] becomes "5,6". A null list drops the field.
        post("/api/setHouseWeekendPrice", callback, "houseId", houseId, "weekendIds", join(weekendIds), "price", price);
    }

    // 首页、行程、专题、版本
    public static void checkVersion(String versionCode, int action, IBasePresenter presenter) {
        // The version code is sent as the string the caller passes, for example the result of
        // getVersionCode.
        post("/activity/index/updatesoft", action, presenter, "versionCode", versionCode);
    }

    public static void getHomePopupImg(int action, IBasePresenter presenter) {
        post("/api/getHomePopupImg", action, presenter);
    }

    public static void downloadApp(String url, Callback callback) {
        // A plain GET on the URL as given, not prefixed with BASE_HOST and without uid or token.
        // The callback owns the response body.
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    public static void homeInfos(String uid, int action, IBasePresenter presenter) {
        post("/api/homeInfos", action, presenter, "uid", uid);
    }

    public static void getTripList(String pageNum, String pageSize, String national, String cityCode, String houseCount,
                                   String higoCount, String activityCount, int action, IBasePresenter presenter) {
        // All counts are strings and are forwarded unchanged. A null count drops its field.
        post("/api/getTripList", action, presenter, "pageNum", pageNum, "pageSize", pageSize, "national", national,
                "cityCode", cityCode, "houseCount", houseCount, "higoCount", higoCount, "activityCount", activityCount);
    }

    public static void getpage(int type, int action, IBasePresenter presenter) {
        post("/api/getpage", action, presenter, "type", type);
    }

    public static void getOperationalActivities1Listdata(String type, String code, int pageNum, int pageSize, int action, IBasePresenter presenter) {
        // type and code are strings and the page values are ints. All go out as text.
        post("/api/getOperationalActivities1Listdata", action, presenter, "type", type, "code", code, "pageNum", pageNum, "pageSize", pageSize);
    }

    // 聊天对象、达人
    public static void getToMobileGetInfo(String nationalNumber, String mobile, Callback callback) {
        // Same endpoint as getnicknameandavatar, delivered through a raw callback.
        post("/user/user/ToMobileGetInfo", callback, "nationalNumber", nationalNumber, "mobile", mobile);
    }

    public static void getnicknameandavatar(String nationalNumber, String mobile, int action, IBasePresenter presenter) {
        post("/user/user/ToMobileGetInfo", action, presenter, "nationalNumber", nationalNumber, "mobile", mobile);
    }

    public static void usermaster(String uid, int action, IBasePresenter presenter) {
        post("/api/usermaster", action, presenter, "uid", uid);
    }

    public static void getincome(String uid, int action, IBasePresenter presenter) {
        post("/api/getincome", action, presenter, "uid", uid);
    }

    public static void getorderlist(String uid, String opt, int pageNum, int pageSize, int action, IBasePresenter presenter) {
        // As in tenantlist, opt and the page numbers are forwarded unchanged.
        post("/api/getorderlist", action, presenter, "uid", uid, "opt", opt, "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void orderdetailsb(String oid, String opt, int action, IBasePresenter presenter) {
        post("/api/orderdetailsb", action, presenter, "oid", oid, "opt", opt);
    }

    public static void refundconfirm(String oid, String opt, int action, IBasePresenter presenter) {
        post("/api/refundconfirm", action, presenter, "oid", oid, "opt", opt);
    }

    public static void getTravelMasterOrderDetails(String oid, String type, int action, IBasePresenter presenter) {
        post("/api/getTravelMasterOrderDetails", action, presenter, "oid", oid, "type", type);
    }

    // 旅行
    public static void getHomepageList(Callback callback) {
        // No arguments: the form carries only the saved uid and token.
        post("/api/getHomepageList", callback);
    }

    public static void getHostCity(Callback callback) {
        post("/api/getHostCity", callback);
    }

    public static void getTagsList(Callback callback) {
        post("/api/getTagsList", callback);
    }

    public static void getimpressionTag(Callback callback) {
        post("/api/getimpressionTag", callback);
    }

    public static void getThemeToutList(String cityCode, String actDate, String label, String orderBy, int pageNum, int pageSize, Callback callback) {
        // Each filter that is null is dropped, so callers leave a filter unset by passing null.
        post("/api/getThemeToutList", callback, "cityCode", cityCode, "actDate", actDate, "label", label, "orderBy", orderBy,
                "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void getLocalActivityList(String cityCode, String actDate, String label, String orderBy, int pageNum, int pageSize, Callback callback) {
        post("/api/getLocalActivityList", callback, "cityCode", cityCode, "actDate", actDate, "label", label, "orderBy", orderBy,
                "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void getTravelNotesList(String cityCode, String startmonth, Integer type, Integer peopletype, Integer leftDaycount,
                                          Integer pageSize, Integer pageNum, String orderBy, Integer rightDaycount, Callback callback) {
        // The Integer parameters are boxed, so a null leaves that filter out of the form. Non-null
        // values are sent as decimal text.
        post("/api/getTravelNotesList", callback, "cityCode", cityCode, "startmonth", startmonth, "type", type, "peopletype", peopletype,
                "leftDaycount", leftDaycount, "pageSize", pageSize, "pageNum", pageNum, "orderBy", orderBy, "rightDaycount", rightDaycount);
    }

    public static void getTravelImpressionList(String cityCode, String type, int pageNum, int pageSize, String orderBy, Callback callback) {
        // The int page values are always sent, while null strings are dropped.
        post("/api/getTravelImpressionList", callback, "cityCode", cityCode, "type", type, "pageNum", pageNum, "pageSize", pageSize,
                "orderBy", orderBy);
    }

    public static void getTravelSubjectLineDetails(String id, String uid, String date, Callback callback) {
        post("/api/getTravelSubjectLineDetails", callback, "id", id, "uid", uid, "date", date);
    }

    public static void getTravelLocalActivityDetails(String id, String date, String uid, Callback callback) {
        post("/api/getTravelLocalActivityDetails", callback, "id", id, "date", date, "uid", uid);
    }

    public static void getTravelReviewDetails(String id, String uid, Callback callback) {
        post("/api/getTravelReviewDetails", callback, "id", id, "uid", uid);
    }

    public static void getTravelImpressionDetails(String id, String uid, Callback callback) {
        post("/api/getTravelImpressionDetails", callback, "id", id, "uid", uid);
    }

    public static void addSupport(String uid, String id, String type, Callback callback) {
        // addSupport and cancelSupport send identical fields to different endpoints.
        post("/api/addSupport", callback, "uid", uid, "id", id, "type", type);
    }

    public static void cancelSupport(String uid, String id, String type, Callback callback) {
        post("/api/cancelSupport", callback, "uid", uid, "id", id, "type", type);
    }

    public static void getPriceDate(String id, Callback callback) {
        post("/api/getPriceDate", callback, "id", id);
    }

    public static void getPriceDates(String id, Callback callback) {
        post("/api/getPriceDates", callback, "id", id);
    }

    public static void setTravelHigoOrder(String couponId, int uid, int travelId, String activityDate, String contacts, String mobilePhone,
                                          int anum, int childnum, List<Integer> contactIds, Callback callback) {
        // uid is a primitive int, so it is always supplied and the saved uid is never added. The
        // contact ids are comma-joined.
        post("/api/setTravelHigoOrder", callback, "couponId", couponId, "uid", uid, "travelId", travelId, "activityDate", activityDate,
                "contacts", contacts, "mobilePhone", mobilePhone, "anum", anum, "childnum", childnum, "contactIds", join(contactIds));
    }

    public static void setTravelActivityOrder(String couponId, String uid, String travelId, String activityDate, String contacts,
                                              String mobilePhone, String anum, Callback callback) {
        // Unlike setTravelHigoOrder, every argument here is a String. A null uid falls back to the
        // saved one.
        post("/api/setTravelActivityOrder", callback, "couponId", couponId, "uid", uid, "travelId", travelId,
                "activityDate", activityDate, "contacts", contacts, "mobilePhone", mobilePhone, "anum", anum);
    }
}
