/*
 * Wraps each backend endpoint in its own static method that builds an xUtils RequestParams from
 * its arguments and passes it, with the caller's CommonCallback<String>, to x.http() for an
 * asynchronous request. The methods keep no state and do not depend on one another. Each returns
 * before the server answers, and the raw response body or error reaches only the supplied
 * callback, which does all parsing. Most methods copy their arguments straight into form fields.
 * The exceptions are getSearch, which sends only the non-empty filters, and saveHouseInfo and
 * supplementHouseInfo, which flatten a LandlordHouseInfo into fields and turn booleans into code
 * strings.
 */
package com.torvivel.api;

import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.entity.ParameterSearchCondition;
import com.torvivel.utils.StringUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Tango api 接口文件
 */
public class TangoApi {
    /**
     * 请求首页推荐房源列表(未登录)
     *
     * @param uid
     * @param callback
     */
    public static void RequestHomeRecommendHouse(String uid, Callback.CommonCallback<String> callback) {
        // The request carries only uid; compare RequestHomeSuggest, which also sends a city code.
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/getIndexPage2");
        params.addBodyParameter("uid", uid);
        // post returns at once and the response comes later through callback, so callers must not
        // read result data right after this call.
        x.http().post(params, callback);
    }

    /**
     * 客栈优惠是否显示接口
     *
     * @param callback
     */
    public static void getIsCoupon(String uid, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams("http://api.houserental.example/deploy/init/iscoupon");
        params.addBodyParameter("uid", uid);
        x.http().post(params, callback);
    }

    /**
     * 请求首页推荐房源列表(登录)
     *
     * @param city_code //城市编码
     * @param uid       //用户ID
     * @param callback
     */
    public static void RequestHomeSuggest(String city_code, String uid, Callback.CommonCallback<String> callback) {
        // Both fields are sent even when empty, leaving the server to decide how a blank city_code
        // or uid is treated.
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/getCityHouseData1");
        params.addBodyParameter("city_code", city_code);
        params.addBodyParameter("uid", uid);
        x.http().post(params, callback);
    }

    /**
     * 添加收藏(房源)
     *
     * @param type
     * @param obj_id
     * @param collection_uid
     * @param callback
     */
    public static void RequestCollection(String type, String obj_id, String collection_uid, Callback.CommonCallback<String> callback) {
        // Adding a favourite sends the target id as obj_id and the user as collection_uid.
        RequestParams params = new RequestParams("http://api.houserental.example/collection/add");
        params.addParameter("type", type);
        params.addParameter("obj_id", obj_id);
        params.addParameter("collection_uid", collection_uid);
        x.http().post(params, callback);
    }

    /**
     * 取消收藏
     *
     * @param type
     * @param house_id
     * @param uid
     * @param callback
     */
    public static void RequestUnCollection(String type, String house_id, String uid, Callback.CommonCallback<String> callback) {
        // Removing a favourite names the same item house_id and the user uid, so callers must map
        // their ids onto these different field names.
        RequestParams params = new RequestParams("http://api.houserental.example/collection/del/index");
        params.addParameter("type", type);
        params.addParameter("house_id", house_id);
        params.addParameter("uid", uid);
        x.http().post(params, callback);
    }


    /**
     * 获取位置列表
     *
     * @param city_code
     * @param areacode
     * @param callback
     */
    public static void getPosList(String city_code, String areacode, Callback.CommonCallback<String> callback) {
        // city_code and areacode are sent as given, with no emptiness check, unlike the optional
        // filters in getSearch.
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/getPosList");
        params.addParameter("city_code", city_code);
        params.addParameter("areacode", areacode);
        x.http().post(params, callback);
    }


    /**
     * 搜索列表
     *
     * @param condition //搜索入参类
     * @param callback
     */
    public static void getSearch(ParameterSearchCondition condition, Callback.CommonCallback<String> callback) {
        // Builds the filter request from condition, which must be non-null because its getters are
        // called with no guard.
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/filter");

        // Each optional filter is added only when StringUtils.isEmpty reports it non-empty, so
        // unset filters are left out of the request rather than sent blank.
        if (!StringUtils.isEmpty(condition.getPos())) {
            params.addParameter("pos", condition.getPos());
        }
        if (!StringUtils.isEmpty(condition.getNormal())) {
            params.addParameter("normal", condition.getNormal());
        }
        // uid and city_code are added unconditionally, so they go out even when empty or null.
        params.addParameter("uid", condition.getUid());
        params.addParameter("city_code", condition.getCity_code());
        if (!StringUtils.isEmpty(condition.getArea_code())) {
            params.addParameter("area_code", condition.getArea_code());
        }
        if (!StringUtils.isEmpty(condition.getLongitude())) {
            params.addParameter("longitude", condition.getLongitude());
        }
        if (!StringUtils.isEmpty(condition.getLatitude())) {
            params.addParameter("latitude", condition.getLatitude());
        }
        if (!StringUtils.isEmpty(condition.getRadius())) {
            params.addParameter("radius", condition.getRadius());
        }
        if (!StringUtils.isEmpty(condition.getStart_time())) {
            params.addParameter("start_time", condition.getStart_time());
        }
        if (!StringUtils.isEmpty(condition.getEnd_time())) {
            params.addParameter("end_time", condition.getEnd_time());
        }
        // The price bounds are sent together whenever either one is non-empty. For example, start
        // "100" with an empty end still sends end_price with that empty value beside it.
        if (!StringUtils.isEmpty(condition.getStart_price()) ||
                !StringUtils.isEmpty(condition.getEnd_price())) {
            if (!StringUtils.isEmpty(condition.getStart_price()) ||
                    !StringUtils.isEmpty(condition.getEnd_price())) {
                params.addParameter("start_price", condition.getStart_price());
                params.addParameter("end_price", condition.getEnd_price());
            }
        }
        if (!StringUtils.isEmpty(condition.getPeople_num())) {
            params.addParameter("people_num", condition.getPeople_num());
        }
        if (!StringUtils.isEmpty(condition.getMode())) {
            params.addParameter("mode", condition.getMode());  //房源模式，0为独立房间，1为整套出租
        }
        if (!StringUtils.isEmpty(condition.getRoomnums())) {
            params.addParameter("roomnums", condition.getRoomnums());      //房源种类取值：-1 表示没限制，1 表示1居室，2 表示2居室，3 表示3居室 4 表示4居室，5 表示别墅
        }
        //房间类型
        if (!StringUtils.isEmpty(condition.getRoomtypes())) {
            params.addParameter("roomtypes", condition.getRoomtypes());      //房间类型，传以逗号分隔的字符串
        }
        if (!StringUtils.isEmpty(condition.getInsides())) {
            params.addParameter("insides", condition.getInsides());      //房源内部设施，传以逗号分隔的字符串

        }
        // Paging fields are always sent, whatever values condition holds.
        params.addParameter("page", condition.getPage());
        params.addParameter("num", condition.getNum());
        if (!StringUtils.isEmpty(condition.getOrder_by())) {
            params.addParameter("order_by", condition.getOrder_by());   // 排序字段 如：order_by:'grade desc,price desc'
        }
        x.http().post(params, callback);
    }


    /**
     * 房客详情
     *
     * @param order_id
     */
    public static void TenantDetails(String order_id, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams("http://api.houserental.example/order/order/detail");
        params.addBodyParameter("order_id", order_id);
        x.http().post(params, callback);
    }

    /**
     * 获取房源(详情)
     *
     * @param house_id
     * @param callback
     */
    public static void getDetail(String house_id, String uid, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/detail");
        params.addParameter("house_id", house_id);
        params.addParameter("uid", uid);
        x.http().post(params, callback);
    }

    /**
     * 评论列表
     *
     * @param house_id
     * @param callback
     */
    public static void getCommentList(String house_id, String page, String num, Callback.CommonCallback<String> callback) {
        // page and num are strings passed through without range checks, so the caller owns the
        // paging arithmetic.
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/GetCommentList");
        params.addParameter("house_id", house_id);
        params.addParameter("page", page);
        params.addParameter("num", num);
        x.http().post(params, callback);
    }


    /**
     * 客栈收藏列表
     */
    public static void getCollectList(String uid, String type, String current,String num, Callback.CommonCallback<String> callback) {
        // This list pages with a field named current rather than page, alongside num.
        RequestParams params = new RequestParams("http://api.houserental.example/collection/index");
        params.addParameter("uid", uid);
        params.addParameter("type", type);
        params.addParameter("current", current);
        params.addParameter("num", num);

        x.http().post(params, callback);
    }

    // 客栈管理
    //各类房源的数量（房源管理界面）接口地址：host/house/house/getHouseTypeCount没有Authorization
    public static void getHouseCount(String uid, Callback.CommonCallback<String> callback) {
        // Only uid is sent; the response holds the per-category counts for the management screen.
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/getHouseTypeCount");
        params.addParameter("uid", uid);
        x.http().post(params, callback);
    }

    /**
     * 房源管理列表
     *
     * @param uid
     * @param houseType
     * @param page
     * @param pageSize
     * @param callback
     */
    public static void getHouseList(String uid, String houseType, String page, String pageSize, Callback.CommonCallback<String> callback) {
        // The caller's names are mapped onto the server's: uid becomes userId, page becomes
        // pageNum, and pageSize keeps its name.
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/getAbroadList");
        params.addParameter("userId", uid);
        //房源状态：0.仅保存、1.上线、2.下线、3.不合格
        params.addParameter("roommode", houseType);
        params.addParameter("pageNum", page);
        params.addParameter("pageSize", pageSize);
        x.http().post(params, callback);
    }

    /**
     * 保存房源
     *
     * @param houseInfo
     * @param callback
     */
    public static void saveHouseInfo(LandlordHouseInfo houseInfo, Callback.CommonCallback<String> callback) {
        // Most fields are built as "" plus the getter's value, which turns numbers and booleans
        // into text and turns a null object into the text null.
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/uploadAbroad");
        params.addParameter("uid", "" + houseInfo.getUid());
        params.addParameter("roommode", "" + houseInfo.getRoommode());
        params.addParameter("roomtype", "" + houseInfo.getRoomtype());
        params.addParameter("longitude", "" + houseInfo.getLongitude());
        params.addParameter("latitude", "" + houseInfo.getLatitude());
        params.addParameter("vagueAddr", "" + houseInfo.getVagueAddr());
        params.addParameter("totalStock", "" + houseInfo.getTotalStock());
        // The value from getOverMan is sent as maxguest, while minguest comes from getMinguest.
        params.addParameter("maxguest", "" + houseInfo.getOverMan());
        params.addParameter("minguest", "" + houseInfo.getMinguest());
        params.addParameter("minday", "" + houseInfo.getMinday());
        // The booleans are inverted into codes: isRealtime true sends "0" and false sends "1".
        String isRealtime = "";
        if (houseInfo.isRealtime()) {
            isRealtime = "0";
        } else {
            isRealtime = "1";
        }
        params.addParameter("isRealtime", isRealtime);
        params.addParameter("sex", "" + houseInfo.getSex());
        // isWelcome follows the same mapping, true to "0" and false to "1", and the extra ""
        // prefix leaves the string unchanged.
        String isWelcome = "";
        if (houseInfo.isWelcome()) {
            isWelcome = "0";
        } else {
            isWelcome = "1";
        }
        params.addParameter("isWelcome", "" + isWelcome);
        params.addParameter("roomnum", "" + houseInfo.getRoomnum());
        params.addParameter("officenum", "" + houseInfo.getOfficenum());
        params.addParameter("bathnum", "" + houseInfo.getBathnum());
        params.addParameter("kitchenum", "" + houseInfo.getKitchenum());
        params.addParameter("balconynum", "" + houseInfo.getBalconynum());
        params.addParameter("roomsize", "" + houseInfo.getRoomsize());

        // getHouseBeds must be non-null, and the wire format is whatever that object's toString
        // produces.
        params.addParameter("houseBeds", houseInfo.getHouseBeds().toString());

        // 设施ID以逗号拼接
        String houseInsides="";
        for (Integer insides:houseInfo.getHouseInsides()){
            // The length test tells the first element apart, since the string is empty only before
            // any id is added.
            if (houseInsides.length()<1){
                houseInsides+=insides;
            }else{
                houseInsides=houseInsides+","+insides;
            }
        }

        params.addParameter("houseInsides",houseInsides);
        x.http().post(params, callback);
    }


    /**
     * 获取房源图片列表
     *
     * @param houseId
     * @param callback
     */
    public static void getHouseImageList(String houseId, Callback.CommonCallback<String> callback) {
        // Only the listing id is sent, as houseId.
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/getHouseImg");
        params.addParameter("houseId", houseId);
        x.http().post(params, callback);
    }

    /**
     * 上传房源图片地址：host/house/house/uploadAbroadImg
     *
     * @param imgUrl
     * @param houseId
     * @param callback
     */
    public static void uploadHouseImg(String imgUrl, int houseId, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/uploadAbroadImg");
        // houseId is an int here, unlike the String ids the other image methods take, and the
        // xUtils parameter holder accepts it as an Object.
        params.addParameter("houseId", houseId);
        params.addParameter("imgUrl", imgUrl);
        x.http().post(params, callback);
    }

    /**
     * 删除房源图片
     *
     * @param imgId
     * @param imgUrl
     * @param callback
     */
    public static void deleteHouseImg(String imgId, String imgUrl, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/delImg");
        // The image is named by both its id and its URL.
        params.addParameter("imgId", imgId);
        params.addParameter("imgUrl", imgUrl);
        x.http().post(params, callback);
    }

    /**
     * 设置房源第一张图片
     *
     * @param housrid
     * @param imgUrl
     * @param callback
     */
    public static void setFirstImg(String housrid, String imgUrl, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/setTitlePic");
        // The String housrid is sent under the field name house_id.
        params.addParameter("house_id", housrid);
        params.addParameter("imgUrl", imgUrl);
        x.http().post(params, callback);
    }

    /**
     * 更新房源补充信息
     *
     * @param houseId
     * @param dataJson
     * @param callback
     */
    public static void updataHouseSupplement(String houseId, JSONObject dataJson, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/updateHouse");
        // The JSON object is sent whole as one text field named data, so dataJson must be
        // non-null.
        params.addParameter("house_id", houseId);
        params.addParameter("data", dataJson.toString());
        x.http().post(params, callback);
    }

    /**
     * 房源信息补充
     *
     * @param houseInfo
     * @param houseLimits
     * @param callback
     */
    public static void supplementHouseInfo(LandlordHouseInfo houseInfo, String houseLimits, Callback.CommonCallback<String> callback) {
        // Unlike saveHouseInfo, most values here go through as their raw getter values rather than
        // with a "" prefix, and houseInfo must be non-null.
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/complete");
        params.addParameter("houseId", houseInfo.getHouseId());
        params.addParameter("title", houseInfo.getTitle());
        params.addParameter("introduce", houseInfo.getIntroduce());
        params.addParameter("price", houseInfo.getPrice());
        params.addParameter("deposit", houseInfo.getDeposit());
        // isDeposit is passed as the boolean itself, not turned into a code string as in
        // saveHouseInfo.
        params.addParameter("isDeposit", houseInfo.isDeposit());
        params.addParameter("cleanFee", houseInfo.getCleanFee());
        // The value from getMaxguest is sent under the field overMan.
        params.addParameter("overMan", "" + houseInfo.getMaxguest());
        params.addParameter("overFee", houseInfo.getOverFee());
        // houseLimits arrives already built by the caller and is sent unchanged.
        params.addParameter("houseLimits", houseLimits);
        params.addParameter("notice", houseInfo.getNotice());

        // The location parts use the "" prefix, so null values go out as the text null, while
        // city_code and address are passed raw.
        params.addParameter("national", "" + houseInfo.getNational());
        params.addParameter("province", "" + houseInfo.getProvince());
        params.addParameter("city", "" + houseInfo.getCity());
        params.addParameter("area", "" + houseInfo.getArea());
        params.addParameter("city_code", houseInfo.getCity_code());
        params.addParameter("address", houseInfo.getAddress());

        //门牌号 房间号
        params.addParameter("doornum", houseInfo.getDoornum());
        //房间密码
        params.addParameter("secretNotice", houseInfo.getSecretNotice());
        params.addParameter("type", houseInfo.getType());//整租or合住

        x.http().post(params, callback);
    }

    /***
     * 提交房源信息
     * @param housrid
     * @param callback
     */
    public static void submitHouseInfo(String housrid, Callback.CommonCallback<String> callback) {
        // Only the listing id is sent to the review endpoint.
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/review");
        params.addParameter("houseId", housrid);
        x.http().post(params, callback);
    }

    /**
     * 提交房源上下线
     *
     * @param housrid
     * @param online
     * @param callback
     */
    public static void onlineHouse(String housrid, boolean online, Callback.CommonCallback<String> callback) {
        // online true sends "1" and false sends "2", the same numbers the status list in
        // getHouseList gives for online and offline.
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/shelves");
        String isOnline = "";
        if (online) {
            isOnline = "1";
        } else {
            isOnline = "2";
        }
        params.addParameter("houseId", housrid);
        params.addParameter("online", isOnline);
        x.http().post(params, callback);
    }

    /**
     * 获取房源详情 地址：host/house/house/getAbroadDetail
     *
     * @param housrid
     * @param uid
     * @param callback
     */
    public static void getHouseDetail(String housrid, String uid, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/getAbroadDetail");
        params.addParameter("houseId", housrid);
        params.addParameter("uid", uid);
        x.http().post(params, callback);
    }


    /**
     * 获取七牛KEY
     *
     * @param callback
     */
    public static void getQiNiuKey(Callback.CommonCallback<String> callback) {
        // This is the only method that issues a GET, and it sends no parameters.
        RequestParams params = new RequestParams("http://api.houserental.example/deploy/qiniu/getToken");
        x.http().get(params, callback);
    }

    /**
     * 获取全国城市信息
     *
     * @param callback
     */
    public static void getAllCity(Callback.CommonCallback<String> callback) {
        // Takes no arguments, so the response depends only on the server's data.
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/getTotalCity");
        x.http().post(params, callback);
    }


    /**
     * 获取全国城市版本号接口地址：host/house/house/getCityVersion
     *
     * @param cityVersion
     * @param callback
     */
    public static void getCityVersion(String cityVersion, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/getCityVersion");
        // The caller's stored version string is sent as version.
        params.addParameter("version", cityVersion);
        x.http().post(params, callback);
    }

    /**
     * 扫描二维码成功
     *
     * @param order_id
     * @param callback
     */
    public static void isPay(String order_id, Callback.CommonCallback<String> callback) {
        // order_id is the only field sent.
        RequestParams params = new RequestParams("http://api.houserental.example/order/order/use");
        params.addBodyParameter("order_id", order_id);
        x.http().post(params, callback);
    }


    /**
     * 房客列表
     *
     * @param callback
     */
    public static void tenantList(String uid, int type, String screen, int mCurrentPageUnderway, int mCurrentPageComplete, String num, Callback.CommonCallback<String> callback) {
        // type is turned into text with String.valueOf before it is sent in the body.
        RequestParams params = new RequestParams("http://api.houserental.example/order/order/list");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("screen", screen);
        // The page number is picked by type: type 1 sends the in-progress counter, and any other
        // value sends the completed counter. For example, type 1 with counters 3 and 5 sends page
        // "3", while type 2 sends "5".
        if (type == 1) {
            params.addBodyParameter("page", String.valueOf(mCurrentPageUnderway));
        } else {
            params.addBodyParameter("page", String.valueOf(mCurrentPageComplete));
        }
        params.addBodyParameter("num", num);
        x.http().post(params, callback);
    }

    /**
     * 找回密码
     *
     * @param mobile
     * @param identifyCode
     * @param password
     * @param callback
     */
    public static void userRetriever(String mobile, String identifyCode, String password, Callback.CommonCallback<String> callback) {
        // This request goes to an https endpoint, unlike the others here.
        RequestParams params = new RequestParams("https://api.houserental.example/user/user/findOldPassword");
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("identifyCode", identifyCode);
        // nationalNumber is always the fixed value "86", whatever mobile is passed.
        params.addBodyParameter("nationalNumber", "86");
        params.addBodyParameter("password", password);
        x.http().post(params, callback);
    }

    /**
     * 获取房历房源
     *
     * @param houseId
     * @param callback
     */
    public static void getCalendarInfo(String houseId, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/getSpecial");
        // This read sends the id as house_id, while setCalendar sends it as houseId.
        params.addBodyParameter("house_id", houseId);
        x.http().post(params, callback);
    }

    /**
     * 设置房历房源
     *
     * @param houseId
     * @param date     毫秒时间戳，按秒提交
     * @param callback
     */
    public static void setCalendar(String houseId, long date, String disable, String price, String stock, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams("http://api.houserental.example/house/house/setSpecial");
        params.addBodyParameter("houseId", houseId);
        // Integer division drops the milliseconds. For example, 86,400,500 ms becomes "86400", so
        // any time on the same second maps to the same value.
        params.addBodyParameter("date", date / 1000 + "");
        params.addBodyParameter("disable", disable);
        // disable, stock and price are sent as strings with no validation.
        params.addBodyParameter("stock", stock);
        params.addBodyParameter("price", price);
        x.http().post(params, callback);
    }


}
