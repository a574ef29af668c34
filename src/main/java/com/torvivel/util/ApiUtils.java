/*
 * Holds the server endpoint addresses the app requests, as public string constants with no methods
 * or state. Every endpoint except the image prefix is BASE_HOST followed by a module path, so
 * moving the app to another server means editing BASE_HOST alone. The image prefix is a separate
 * absolute address that ends in a slash, so a name can be appended to it directly. Each field is a
 * compile-time constant, so the compiler copies its value into every class that reads it, and
 * after a value changes all of those classes must be rebuilt together.
 */
package com.torvivel.util;

/**
 * Each path string is the whole endpoint after the host and is kept exactly as written, capitals
 * and numeric suffixes such as 1 or 2 included, so constants that look alike can name different
 * routes. The constant names do not always carry the suffix, so choose a constant by its path
 * string rather than by its name. Some constants also hold identical paths: API_LANDLORD_ORDER_ONE
 * and API_LANDLORD_LIST1 both end in landlordList1. One endpoint ends in .php, while every other
 * path has no extension.
 */
public class ApiUtils {
    /**
     * 请求接口地址
     */
    public static final String BASE_HOST = "http://api.travelstay.example"; //正式服务器

    /**
     * 升级
     */
    public static final String API_UPDATE_APP = BASE_HOST + "/activity/index/updatesoft";

    /**
     * 登陆
     */
    public static final String API_LOGIN = BASE_HOST + "/user/user/login";

    /**
     * 第三方登陆
     */
    public static final String API_THIRDLOGIN = BASE_HOST + "/user/user/thirdlogin";

    /**
     * 第三方注册
     */
    public static final String API_THIRDREG = BASE_HOST + "/user/user/thirdreg";


    /**
     * 发送短信
     */
    public static final String API_VERIFY = BASE_HOST + "/user/sendverify/sendverifycode";


    /**
     * gethouselist
     */
    public static final String API_HOUSE_MANAGE = BASE_HOST + "/house/house/gethouselist";

    /**
     * 获取七牛云token
     */
    public static final String API_PHONE_TOKEN = BASE_HOST + "/deploy/qiniu/GetToken";
    /**
     * The path ends in Checkhouse with a capital C. This constant is the only place in the class
     * that names this route, so an edit must match the server route character for character.
     */
    public static final String API_HOUSE_CHECK = BASE_HOST + "/house/house/Checkhouse";

    /**
     * 七牛云生成图片地址
     */
    public static final String API_QINIU_URL = "http://img.travelstay.example/";

    /**
     * 根据七牛云产生的图片名称传递到后台保存路径
     */
    public static final String API_PHONE_NAME = BASE_HOST + "/house/house/Uploadimg";

    /**
     * 注册
     */
    public static final String API_REGISTER = BASE_HOST + "/user/user/register";

    /**
     * 获取活动列表
     */
    public static final String API_ACTIVITY_LIST = BASE_HOST + "/activity/index/index2";

    /**
     * 活动详情
     */
    public static final String API_ACTIVITY_ORDER = BASE_HOST + "/travel/travel/getorder";

    /**
     * 门票活动详情
     */
    public static final String API_ACTIVITY_TICKET_ORDER = BASE_HOST + "/ticket/ticket/getorder";

    /**
     * 获取精选栏目
     */
    public static final String API_COLUMN_LIST = BASE_HOST + "/column/column/index1";

    /**
     * 获取专题栏目
     */
    public static final String API_SPECIAL_LIST = BASE_HOST + "/special/special/list";

    /**
     * 专题详情
     */
    public static final String API_SUBJECT_DETAIL = BASE_HOST + "/special/special/detail";

    /**
     * 找回密码
     */
    public static final String API_FINDPSD = BASE_HOST + "/user/user/findpassword";

    /**
     * 获取推荐房源
     */
    public static final String API_RECOMMEND_HOUSE = BASE_HOST + "/index/index";

    /**
     * 房源详情
     */
    public static final String API_HOUSE_DETAIL = BASE_HOST + "/house/house/getdetail";

    /**
     * 房源详情--分享
     */
    public static final String API_GET_HOUSEDETAILS = BASE_HOST + "/house/house/getsharedata";

    /**
     * 房源点评
     */
    public static final String API_GET_HOUSEDETAIL = BASE_HOST + "/house/house/GetUpdateHouse";
    /**
     * Path AddComment under the house module, separate from the GetCommentList path that the two
     * list constants further down hold.
     */
    public static final String API_SUBMIT_COMMENT = BASE_HOST + "/house/house/AddComment";

    /**
     * 房源搜索
     */
    public static final String API_HOUSE_SEARCH = BASE_HOST + "/house/house/index";

    /**
     * 房源搜索
     */
    public static final String API_AREA_SEARCH = BASE_HOST + "/house/house/search";


    /**
     * --订单日历
     */
    public static final String API_ORDERCALENDAR = BASE_HOST + "/house/house/getSpecial";
    /**
     * -- 功能表
     */
    public static final String API_CHECKORDER = BASE_HOST + "/house/house/getHouseIsUse";
    /**
     * --  海外定制表
     */
    public static final String API_OVERSEASCUSTOM = BASE_HOST + "/house/house/abroadInfo";
    /**
     * --  海外信息获取表添加
     */
    public static final String API_OVERSEASINFO = BASE_HOST + "/house/house/haiwaiIndex";


    /**
     * 房源地区搜索条件
     */
    public static final String API_GET_AREA = BASE_HOST + "/house/house/getAll";
    /**
     * Holds the same path as API_HOUSE_COMMENT just below, because both end in
     * /house/house/GetCommentList after BASE_HOST, so both reach one endpoint. They are separate
     * copies: editing one leaves the other unchanged, so the callers of each must be checked.
     */
    public static final String API_GET_COMMENTLIST = BASE_HOST + "/house/house/GetCommentList";
    /**
     * 房源评论列表
     */
    public static final String API_HOUSE_COMMENT = BASE_HOST + "/house/house/GetCommentList";
    /**
     * The path getImHouseDetail differs from the getdetail path held by API_HOUSE_DETAIL, so the
     * two constants address separate routes.
     */
    public static final String API_GET_CHATHOUSEINFO = BASE_HOST + "/house/house/getImHouseDetail";


    /**
     * 获取城市列表
     */
    public static final String API_GET_CITY = BASE_HOST + "/house/house/GetCity1";
    /**
     * 获取房源设施
     */
    public static final String API_GET_INFO = BASE_HOST + "/house/house/getinfo";
    /**
     * 获取房源设置未开放时间
     */
    public static final String API_GET_HOUSENOTTIME = BASE_HOST + "/house/house/GetHouseNotTime";
    /**
     * 设置房源开放时间
     */
    public static final String API_SET_HOUSENOTTIME = BASE_HOST + "/house/house/HouseSetTime";
    /**
     * 房东订单---一期
     */
    public static final String API_LANDLORD_ORDER_ONE = BASE_HOST + "/order/order/landlordList1";
    /**
     * 房东订单---二期
     */
    public static final String API_LANDLORD_ORDER = BASE_HOST + "/order/order/landlordList2";
    /**
     * 获取房源限制时间
     */
    public static final String API_GET_LIMIT = BASE_HOST + "/house/house/GetLimit";
    /**
     * 房源设施
     */
    public static final String API_HOUSE_FACILITIES = BASE_HOST + "/house/house/GetHouseFacilities";
    /**
     * 房间设施
     */
    public static final String API_ROOM_FACILITIES = BASE_HOST + "/house/house/GetRoomFacilities";
    /**
     * 房源上传
     */
    public static final String API_HOUSE = BASE_HOST + "/house/house/upload";

    /**
     * 获取房源类型
     */
    public static final String API_HOUSE_TYPE = BASE_HOST + "/house/house/GetHouseType";
    /**
     * 房东--订单详情
     */
    public static final String API_LANDLORD_ORDERDETAIL = BASE_HOST + "/order/order/landlordDetail";

    /**
     * 房源管理删除
     */
    public static final String API_HOUSE_DELETE = BASE_HOST + "/house/house/Dodel";
    /**
     * 房客订单列表
     */
    public static final String API_TEANT_ORDER = BASE_HOST + "/order/order/userList";
    /**
     * 房客退款
     */
    public static final String API_TEANT_REFUND = BASE_HOST + "/order/refunds/index";
    /**
     * 房客退款
     */
    public static final String API_TEANT_SHOWRED = BASE_HOST + "/order/order/checkuserOrder";
    /**
     * 房客订单退款使用
     */
    public static final String API_TEANT_PAY = BASE_HOST + "/order/refunds/use";
    /**
     * 有赞支付
     */
    public static final String API_WX = BASE_HOST + "/wxpay/native.php";
    /**
     * 判断有赞订单
     */
    public static final String API_PAY_CHECK = BASE_HOST + "/order/index/checkorderstatus";
    /**
     * 获取用户订单详情
     */
    public static final String API_OREDER_DETAIL = BASE_HOST + "/order/order/userorderDetail";

    /**
     * 个人信息修改
     */
    public static final String API_PERSONAL = BASE_HOST + "/user/user/changedata";
    /**
     * 上传常用信息
     */
    public static final String API_ADD_CUSTOMER = BASE_HOST + "/user/user/addcustomer";
    /**
     * 删除常用信息
     */
    public static final String API_DEL_CUSTOMER = BASE_HOST + "/user/user/deletecustomer";
    /**
     * 获取常用信息
     */
    public static final String API_SHOW_CUSTOMER = BASE_HOST + "/user/user/showcustomer";

    /**
     * 个人信息获取
     */
    public static final String API_SHOWDATA = BASE_HOST + "/user/user/showdata";

    /**
     * 资金管理--收入
     */
    public static final String API_CAPITAL_MANAGE = BASE_HOST + "/profit/profit/getincome";
    /**
     * 资金管理--提现
     */
    public static final String API_CAPITAL_PRFIT = BASE_HOST + "/profit/profit/postal";
    /**
     * 资金管理--记录
     */
    public static final String API_CAPITAL_RECORD = BASE_HOST + "/profit/profit/list";

    /**
     * 房客取消订单
     */
    public static final String API_USER_CEACEL = BASE_HOST + "/order/order/cancel";

    /**
     * 提交评论
     */
    public static final String API_SUBMIT = BASE_HOST + "/feedback/add/index";

    /**
     * 聊天对象信息
     */
    public static final String API_CHAT = BASE_HOST + "/user/user/ToMobileGetInfo";

    /**
     * 协议及隐私
     */
    public static final String API_USERPROTOCOL = BASE_HOST + "/hfive/hfive/register";

    /**
     * 常见问题
     */
    public static final String API_USER_HELP = BASE_HOST + "/hfive/hfive/userGuide";
    /**
     * 代金券发放
     */
    public static final String API_CHECKCOUPON = BASE_HOST + "/deploy/init/checkcoupon";
    /**
     * 代金券使用
     */
    public static final String API_USECOUPON = BASE_HOST + "/coupon/coupon/getCouponList1";

    /**
     * 房源收藏 /collection/index
     */
    public static final String API_MINE_COLLECT = BASE_HOST + "/collection/index";
    /**
     * 增加收藏 /collection/add
     */
    public static final String API_MINE_ADDCOLLECT = BASE_HOST + "/collection/add";
    /**
     * 移除收藏 /collection/del/index
     */
    public static final String API_MINE_DELETECOLLECT = BASE_HOST + "/collection/del/index";
    /**
     * 获取我的优惠券
     */
    public static final String API_COUPON = BASE_HOST + "/coupon/coupon/myCoupon1";


    /**
     * 实名认证
     */
    public static final String API_REAL_SERVICE = BASE_HOST + "/user/user/authUser";

    /**
     * 收藏列表
     */
    public static final String API_GETINDEXPAGE = BASE_HOST + "/house/house/getIndexPage2";

    /**
     * 地图首页房源
     */
    public static final String API_GETMAPHOUSEDETAIL = BASE_HOST + "/house/house/getMapHouseDetail";

    /**
     * 提交订单
     */
    public static final String API_ADD_ORDER = BASE_HOST + "/order/add/index";
    /**
     * 提交订单
     */
    public static final String API_ADD_ORDER_NEW = BASE_HOST + "/order/add/add";

    /**
     * 修改订单
     */
    public static final String API_EDIT_ORDER_NEW = BASE_HOST + "/order/order/update";

    /**
     * 到家后
     * 种类二级显示
     */
    public static final String API_HOTCITYHOUSE = BASE_HOST + "/house/house/getCityHouseData";

    /**
     * Differs from API_HOTCITYHOUSE only by the trailing 1 in getCityHouseData1, which makes it a
     * separate path string.
     */
    public static final String API_HOTCITYHOUSE1 = BASE_HOST + "/house/house/getCityHouseData1";
    /**
     * 旅行攻略
     */
    public static final String API_TRAVEL = BASE_HOST + "/hfive/hfive/travel";

    /**
     * 到家后 -房东管家服务申请
     */
    public static final String API_APPLY_CLEAR = BASE_HOST + "/index/index/housekeeping";

    /**
     * 到家后 -房东管家预览
     */
    public static final String API_SHOW_HOUSEKEPING = BASE_HOST + "/index/index/view";

    /**
     * 到家后 -房东订单接口第一期
     */
    public static final String API_LANDLORD_LIST1 = BASE_HOST + "/order/order/landlordList1";

    /**
     * 到家后 -房东订单取消
     */
    public static final String API_LANDLORD_ORDER_REFUSE = BASE_HOST + "/order/order/refuse";

    /**
     * 到家后 -房东订单同意
     */
    public static final String API_LANDLORD_ORDER_CONFIRNIM = BASE_HOST + "/order/order/confirm";

    /**
     * Package-private constructor with an empty body, so classes outside com.torvivel.util cannot
     * create an instance. None is needed, since every member is a static field read as
     * ApiUtils.NAME.
     */
    ApiUtils() {
    }
}
