/*
 * Shows one booking order from the tenant's side and lets the tenant act on it. The order number
 * and id come from the launching intent, and the id is used to fetch the order detail. The detail
 * is parsed with Gson into a TenantDetail, and initData fills the views according to the order's
 * status code. A single click handler uses that status to decide between paying, commenting,
 * cancelling, requesting a refund, chatting, calling and opening the price breakdown. Cancel and
 * refund requests are posted directly, update the views in place and set result codes 1001 and
 * 1002 with the order number for the caller.
 */
package com.torvivel.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangoApi;
import com.torvivel.entity.ChatHouseInfo;
import com.torvivel.entity.TenantDetail;
import com.torvivel.entity.TenantOrder;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.DateUtils;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;
import com.torvivel.util.XUtilsImageLoader;
import com.torvivel.ui.activity.message.MessageChatActivity;
import com.torvivel.ui.activity.order.OrderInfoPayActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One activity-level OnClickListener serves every clickable view; onClick tells them apart by view
 * id, so a new clickable view needs both a setListener line and a case there.
 */
public class TenantDetailsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Holds the activity itself so that anonymous dialog and network callbacks can build dialogs,
     * toasts and intents without qualifying this.
     */
    private Context context;
    private TextView tv_houseTiltle,tv_describe;//标题 内容
    private LinearLayout ll_checkName,ll_state;//入住人爸爸
    private Button bt_bigGreen;//大按钮
    private TextView tv_userName,tv_userPhone,tv_state_order;//入住人姓名  手机  取消订单or申请退款
    private TextView tv_createTime,tv_unitPrice,tv_totalPrice,tv_totalDay,tv_cleanFee,tv_overfulfilFee,money,night,data,subtotal,line,tv_pricedetail;//创建时间 平均房价  avg_price  合计金额 共多少天 保洁费 超额服务费
    private TextView tv_onlineTotal,tv_deposit,tv_coupon;//线上合计     抵用券
    private TextView tv_state,tv_date,tv_price,tv_homeSize;//订单状态  日期  房价  户型
    private TextView tv_landlordName,tv_landlordPhone,tv_landlordPhone1,tv_landlordAddress;//房东姓名  电话  地址
    private ImageView iv_icon,iv_instant,iv_phone,iv_sendNews;//图片  即时/预订   拨号 发送
    /**
     * Stays null until the detail request succeeds with returnCode 0; initData and most click
     * branches read it.
     */
    private TenantDetail detailData;//详细数据
    /**
     * orderId keys the detail request and orderNum becomes the title and the result extra, both
     * read from intent extras in setTitle; uid is read from preferences in setData and only sent
     * with the refund request.
     */
    private String uid, orderNum, orderId;
    /**
     * Created in setData before the request starts, so it exists by the time initData loads the
     * house picture.
     */
    private XUtilsImageLoader imageLoader;

    /**
     * The order matters: setView must bind every field before setListener attaches handlers and
     * before the asynchronous detail callback reaches initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_order_details);
        context = this;
        setTitle();
        setView();
        setListener();
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Any exception while reading the extras is swallowed, leaving orderNum and orderId null; the
     * title is only replaced when orderNum is non-empty, and the left back button simply finishes
     * the activity.
     */
    private void setTitle() {
        try {
            orderNum = getIntent().getStringExtra("tenant_orderNum");
            orderId = getIntent().getStringExtra("tenant_orderId");
            LogUtil.logE("====ORDERID" + orderNum + "===" + orderId);
            if (!TextUtils.isEmpty(orderNum)) {
                setTitleStr("订单号：" + orderNum);
            }
        } catch (Exception e) {
        }

        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TenantDetailsActivity.this.finish();
            }
        });
        showTitleLine();
    }

    /**
     * Every id belongs to activity_tenant_order_details, so this must run after setContentView;
     * several of these views start hidden and are revealed per status in initData.
     */
    private void setView() {
        tv_houseTiltle = (TextView) findViewById(R.id.tv_tenant_details_title);//房子title
        tv_describe = (TextView) findViewById(R.id.tv_tenant_details_describe);//状态描述
        iv_icon = (ImageView) findViewById(R.id.iv_tenant_details_icon);//房子图片
        iv_instant = (ImageView) findViewById(R.id.iv_myorder_instant);//在线预定图标
        tv_state_order = (TextView) findViewById(R.id.tv_tenant_state);
        tv_landlordName = (TextView) findViewById(R.id.tv_tenant_details_LandlordName);
        tv_landlordPhone = (TextView) findViewById(R.id.tv_tenant_details_landlordPhone);
        tv_landlordPhone1 = (TextView) findViewById(R.id.tv_tenant_details_landlordPhone1);
        tv_landlordAddress = (TextView) findViewById(R.id.tv_tenant_details_landlordAddress);
        iv_phone = (ImageView) findViewById(R.id.iv_tenant_details_phone);
        iv_sendNews = (ImageView) findViewById(R.id.iv_tenant_details_message);
        bt_bigGreen = (Button) findViewById(R.id.bt_tenant_detail_state);
        tv_homeSize = (TextView) findViewById(R.id.tv_tenant_details_size);//户型
        tv_price = (TextView) findViewById(R.id.tv_tenant_details_price);//总价
        tv_state = (TextView) findViewById(R.id.tv_tenant_details_state);//订单状态
        tv_date = (TextView) findViewById(R.id.tv_tenant_details_time);//订单日期
        tv_onlineTotal = (TextView) findViewById(R.id.tv_details_online);
        tv_deposit = (TextView) findViewById(R.id.tv_details_line);
        ll_checkName = (LinearLayout) findViewById(R.id.ll_tanant_details_checkName);//入住人布局
        tv_userName = (TextView) findViewById(R.id.tv_tanant_details_bookName);//预定人的信息
        tv_userPhone = (TextView) findViewById(R.id.tv_tanant_details_bookPhone);
        tv_createTime = (TextView) findViewById(R.id.tv_details_date);//预定日期
        tv_unitPrice = (TextView) findViewById(R.id.tv_details_avgMoney);
        tv_totalDay = (TextView) findViewById(R.id.tv_details_mode);
        tv_totalPrice = (TextView) findViewById(R.id.tv_details_total);
        tv_coupon = (TextView) findViewById(R.id.tv_details_coupon);
        tv_cleanFee = (TextView) findViewById(R.id.tv_clean_money);
        tv_overfulfilFee = (TextView) findViewById(R.id.tv_overfulfil_money);
        ll_state = (LinearLayout) findViewById(R.id.ll_linear);
        tv_pricedetail = (TextView) findViewById(R.id.tv_price_detail);
    }

    /**
     * All five targets route to this activity's onClick.
     */
    private void setListener() {
        bt_bigGreen.setOnClickListener(this);
        iv_phone.setOnClickListener(this);
        iv_sendNews.setOnClickListener(this);
        tv_pricedetail.setOnClickListener(this);
        tv_state_order.setOnClickListener(this);
    }

    /**
     * The uid falls back to an empty string when no login uid is stored; the loading dialog opened
     * here is closed in onFinished, which xUtils calls after success, error or cancellation alike.
     */
    private void setData() {
        // 获取当前用户的ID
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        this.imageLoader = new XUtilsImageLoader();
        UIUtils.dialogLoad(context,"正在加载...");
        TangoApi.TenantDetails(orderId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String suu) {
                LogUtil.logE("====suu==" + suu.toString());
                try {
                    JSONObject js = new JSONObject(suu);
                    // The response is expected as an object with error.returnCode and a data
                    // object; only returnCode 0 fills the screen, any other code leaves the layout
                    // defaults in place.
                    int code = js.getJSONObject("error").getInt("returnCode");//0成功
                    LogUtil.logE("====code==" + code);
                    if (code == 0) {
                        JSONObject data = js.getJSONObject("data");
                        Gson gson = new Gson();
                        // Gson maps the data object's fields onto TenantDetail by field name, so
                        // server keys and entity fields must match.
                        detailData = gson.fromJson(data.toString(), TenantDetail.class);
                        LogUtil.logE("======detailData" + detailData.toString());
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.logE("====onError==");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.logE("====onCancelled==");
            }

            @Override
            public void onFinished() {
                LogUtil.logE("====onFinished==");
                UIUtils.closeDialog();
            }
        });
    }

    /**
     * Fills every view from detailData; the status switch decides which action widgets and contact
     * details become visible and what they say.
     */
    private void initData() {
        if (detailData != null) {
            // An is_instant of "0" hides the instant-booking badge; any other value shows it.
            if (detailData.getIs_instant().equals("0")) {
                iv_instant.setVisibility(View.GONE);//0为预订1为即时
            } else {
                iv_instant.setVisibility(View.VISIBLE);
            }
            if (detailData.getLandlord() != null) {
                tv_landlordName.setText(detailData.getLandlord().getNickname());
                // The full address is shown only for statuses 1, 2 and 3. Other statuses get
                // province, city and area joined with null parts as empty, e.g. "A", null, "C"
                // gives "AC"; when all three are empty the address view keeps its layout text.
                if (detailData.getStatus()==1||detailData.getStatus()==2||detailData.getStatus()==3) {
                    tv_landlordAddress.setText(detailData.getAddress());
                } else {
                    if (!TextUtils.isEmpty(detailData.getProvince()) || !TextUtils.isEmpty(detailData.getCity()) || !TextUtils.isEmpty(detailData.getArea())) {
                        String address = (detailData.getProvince() == null ? "" : detailData.getProvince()) + (detailData.getCity() == null ? "" : detailData.getCity()) + (detailData.getArea() == null ? "" : detailData.getArea());
                        tv_landlordAddress.setText(address);
                    }
                }
            }
            tv_houseTiltle.setText(detailData.getHouse_title());

            // Status codes: -1 awaiting confirmation, 0 awaiting payment, 1 awaiting check-in, 2
            // checked in, 3 completed, 4 refund in progress, 5 cancelled, 6 rejected, 7 refunded.
            // A value outside these matches no case and leaves the state texts unchanged.
            switch (detailData.getStatus()) {
                case -1://确认中
                    tv_state_order.setVisibility(View.VISIBLE);
                    tv_state_order.setText("取消订单");
                    tv_state.setText("待确认");
                    tv_describe.setText("房东正在查看您的订单信息，接受后您即可付款入住");
                    break;
                case 0://待支付
                    // ll_state is made visible only in cases 0 and 3, the same two cases that give
                    // bt_bigGreen a label, matching the two statuses its click handler acts on.
                    ll_state.setVisibility(View.VISIBLE);
                    tv_state_order.setVisibility(View.VISIBLE);
                    tv_state_order.setText("取消订单");
                    tv_state.setText("待付款");
                    bt_bigGreen.setText("去支付");
                    tv_describe.setText("您的预订未完成请尽快支付");
                    break;
                case 1://待入住
                    //给出退款按钮
                    tv_state_order.setVisibility(View.VISIBLE);
                    //给出联系方式
                    tv_landlordPhone.setVisibility(View.VISIBLE);
                    tv_landlordPhone1.setVisibility(View.VISIBLE);
                    iv_phone.setVisibility(View.VISIBLE);
                    //状态描述
                    tv_state.setText("待入住");
                    tv_state_order.setText("申请退款");
                    tv_describe.setText("您已支付成功等待您的入住");

                    // The landlord phone view is revealed in statuses 1, 2 and 4, but its text is
                    // only replaced when the landlord account is non-empty.
                    if (!TextUtils.isEmpty(detailData.getLandlord().getAccount())) {
                        tv_landlordPhone.setText(detailData.getLandlord().getAccount());
                    }

                    break;
                case 2://已入住
                    //给出联系方式
                    tv_landlordPhone.setVisibility(View.VISIBLE);
                    tv_landlordPhone1.setVisibility(View.VISIBLE);
                    iv_phone.setVisibility(View.VISIBLE);
                    //状态描述
                    tv_state.setText("已入住");
                    tv_describe.setText("欢迎您的入住");
                    if (!TextUtils.isEmpty(detailData.getLandlord().getAccount())) {
                        tv_landlordPhone.setText(detailData.getLandlord().getAccount());
                    }
                    break;
                case 3://已完成
                    ll_state.setVisibility(View.VISIBLE);
                    bt_bigGreen.setText("去评论");
                    tv_describe.setText("您的订单已完成");
                    tv_state.setText("已完成");
                    //给出评论按钮
                    break;
                case 4://退款中
                    tv_landlordPhone.setVisibility(View.VISIBLE);
                    tv_landlordPhone1.setVisibility(View.VISIBLE);
                    iv_phone.setVisibility(View.VISIBLE);
                    tv_state.setText("申请退款中");
                    tv_describe.setText("正在申请中，您耐心等候1-3个工作日");
                    if (!TextUtils.isEmpty(detailData.getLandlord().getAccount())) {
                        tv_landlordPhone.setText(detailData.getLandlord().getAccount());
                    }
                    break;
                case 5://已取消
                    // Cancelled and rejected orders share the "expired" state label; only the
                    // description differs.
                    tv_state.setText("已失效");
                    tv_describe.setText("您已取消订单");
                    break;
                case 6://已拒绝
                    tv_state.setText("已失效");
                    // For a rejected order the server's describe text replaces the description
                    // only when non-empty.
                    if (!TextUtils.isEmpty(detailData.getDescribe())) {
                        tv_describe.setText(detailData.getDescribe());
                    }
                    break;
                case 7://已退款
                    tv_state.setText("已退款");
                    // Payment 0 gives the Alipay refund text and 1 the WeChat text; any other
                    // value leaves the description unchanged.
                    if (detailData.getPayment() == 0) {
                        tv_describe.setText("您的订单已退款，退款会在1-3个工作日返回您的支付宝账户");
                    } else if (detailData.getPayment() == 1) {
                        tv_describe.setText("您的订单已退款，退款会在1-3个工作日返回您的微信账户");
                    }
                    break;
            }
            imageLoader.defaultSquare(iv_icon, detailData.getHouse_title_pic());
            if (!TextUtils.isEmpty(detailData.getHouse_apartments())) {
                tv_homeSize.setText(detailData.getHouse_apartments());
            }
            // The total is shown as received, prefixed with the yuan sign, with no number
            // formatting.
            tv_price.setText("¥" + detailData.getTotal());
            //预定人信息
            if (detailData.getUser() != null) {
                if (!TextUtils.isEmpty(detailData.getUser().getName())) {
                    tv_userName.setText("真实姓名：" + detailData.getUser().getName());
                }
                if (!TextUtils.isEmpty(detailData.getUser().getAccount())) {
                    tv_userPhone.setText("手机号码：" + detailData.getUser().getAccount());
                }
            }
            //入住人的名字
            if (detailData.getCustomer().size() > 0) {
                ll_checkName.removeAllViews();

                for (int i = 0; i < detailData.getCustomer().size(); i++) {
                    TextView tv_checkName = new TextView(this);
                    tv_checkName.setTextColor(getResources().getColor(R.color.other_color));
                    tv_checkName.setTextSize(14);
                    if (!TextUtils.isEmpty(detailData.getCustomer().get(i).getUname())) {
                        tv_checkName.setText(detailData.getCustomer().get(i).getUname());
                        ll_checkName.addView(tv_checkName);
                    }
                }
            }
            tv_coupon.setText("¥"+detailData.getCoupon_price());
            tv_onlineTotal.setText("房款："+"¥"+detailData.getTotal());
            // Deposit, cleaning and excess fees fall back to "¥0" when the server sends an empty
            // value.
            if (!TextUtils.isEmpty(detailData.getHouse_deposit())) {
                tv_deposit.setText("押金："+"¥"+detailData.getHouse_deposit());
            }else{
                tv_deposit.setText("押金："+"¥0");
            }
            // Shows the raw in and out strings joined by a dash, independent of the formatted
            // range below.
            tv_createTime.setText(detailData.getIn_time() + "-" + detailData.getOut_time());
            tv_unitPrice.setText("¥" + detailData.getAvg_price());
            tv_totalPrice.setText("¥" + detailData.getTotal());
            tv_totalDay.setText(detailData.getDay());
            //日期格式：年.月.日
            if(!TextUtils.isEmpty(detailData.getIn_time())&&!TextUtils.isEmpty(detailData.getOut_time())) {
                String[] intTime = detailData.getIn_time().split("\\.");
                String[] outTime = detailData.getOut_time().split("\\.");
                tv_date.setText(detailData.getIn_time() + " - " + detailData.getOut_time() + "   " + "共" + detailData.getDay() + "间夜");
                if (intTime.length == 3) {
                    if (outTime.length == 3) {
                        int year = DateUtils.getNowYear();
                        if(intTime[0].equals(String.valueOf(year))&&outTime[0].equals(String.valueOf(year))){
                            tv_date.setText(intTime[1] + "月" + intTime[2] + "日 - " + outTime[1] + "月" + outTime[2] + "日   " + "共" + detailData.getDay() + "间夜");
                        }else {
                            tv_date.setText(intTime[0] + "年" + intTime[1] + "月" + intTime[2] + "日 - " + outTime[0] + "年" + outTime[1] + "月" + outTime[2] + "日   " + "共" + detailData.getDay() + "间夜");
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(detailData.getClean_price())) {
                tv_cleanFee.setText("¥" + detailData.getClean_price());
            }else{
                tv_cleanFee.setText("¥0");
            }
            if (!TextUtils.isEmpty(detailData.getExcess_price())) {
                tv_overfulfilFee.setText("¥" + detailData.getExcess_price());
            }else{
                tv_overfulfilFee.setText("¥0");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only status 0 (open payment) and status 3 (open the review screen) do anything here;
            // other statuses ignore the click.
            case R.id.bt_tenant_detail_state:

                //去支付 去评论
                //0去支付 3去评论
                if (detailData.getStatus() == 0) {
                    //去支付
                    Intent intent = new Intent(this,OrderInfoPayActivity.class);
                    // These extra keys are the ones OrderInfoPayActivity reads. Renaming them breaks
                    // the payment screen.
                    intent.putExtra("order_num", detailData.getOrder_num());
                    intent.putExtra("order_price", detailData.getTotal());
                    intent.putExtra("house_id", detailData.getHouse_id());
                    intent.putExtra("order_id", detailData.getOrder_id());
                    intent.putExtra("order_house_name",detailData.getHouse_title());
                    intent.putExtra("in_time", detailData.getIn_time());
                    intent.putExtra("out_time", detailData.getOut_time());
                    startActivity(intent);
                } else if (detailData.getStatus() == 3) {
                    //去评论
                    TenantOrder.TenanatOrderArr tenantOrder =  new TenantOrder.TenanatOrderArr();
                    tenantOrder.setHouse_id(detailData.getHouse_id());
                    tenantOrder.setOut_time(detailData.getOut_time());
                    tenantOrder.setIn_time(detailData.getIn_time());
                    tenantOrder.setTotal(detailData.getTotal());
                    tenantOrder.setHouse_apartments(detailData.getHouse_apartments());
                    tenantOrder.setHouse_title(detailData.getHouse_title());
                    tenantOrder.setHouse_title_pic(detailData.getHouse_title_pic());
                    tenantOrder.setDay(detailData.getDay());

                    Intent intent = new Intent(context,MineCommentActivity.class);
                    intent.putExtra("tenantOrder",tenantOrder);
                    context.startActivity(intent);
                }
                break;
            // Status -1 or 0 asks to confirm cancelling, status 1 asks to confirm a refund, and
            // any other status does nothing.
            case R.id.tv_tenant_state:

                // 取消订单 申请退款
                // -1 0 取消订单 申请退款 1
                if (detailData.getStatus() == -1 || detailData.getStatus() == 0) {
                    //取消订单
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setMessage("是否取消此订单？");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling sends the order's own uid from the detail, not the
                            // logged-in uid read in setData.
                            cancelOrder(detailData.getOrder_id(), detailData.getOrder_uid());
                            dialog.cancel();
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                } else if (detailData.getStatus() == 1) {
                    //申请退款
                    showDialog("是否确定退款", "确定", "退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The refund request is keyed by order number and the logged-in uid.
                            UpLoad(detailData.getOrder_num());
                            dialog.cancel();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                }
                break;
            case R.id.iv_tenant_details_message:
                // Chat opens only when the landlord account is known; that account is passed as
                // the chat peer "name", with a ChatHouseInfo of flag 1 and the house id under
                // "houseInfo".
                if (detailData != null && detailData.getLandlord() != null && !StringUtils.isEmpty(detailData.getLandlord().getAccount())) {
                    ChatHouseInfo chat = new ChatHouseInfo();
                    chat.setFlag(1);
                    chat.setHouse_id(detailData.getHouse_id());
                    Bundle bd = new Bundle();
                    bd.putSerializable("houseInfo", chat);

                    Intent intentChat = new Intent(context, MessageChatActivity.class);
                    intentChat.putExtra("name", detailData.getLandlord().getAccount());
                    intentChat.putExtras(bd);
                    startActivity(intentChat);
                }
                break;
            case R.id.iv_tenant_details_phone:
                // Calling is offered only in statuses 1, 2 and 4, the ones where initData reveals
                // the phone views; requestPermission receives request code 1, CALL_PHONE and two
                // runnables, the first opening the call dialog and the second doing nothing.
                if (detailData.getStatus() == 1 || detailData.getStatus() == 2 || detailData.getStatus() == 4) {
                    requestPermission(1, Manifest.permission.CALL_PHONE, new Runnable() {
                        @Override
                        public void run() {
                            showDialog(detailData.getLandlord().getAccount(), "拨打电话", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This action is Intent.ACTION_CALL, which dials without the
                                    // dialer's own confirmation and needs the CALL_PHONE
                                    // permission, hence the permission request and the dialog
                                    // showing the number first.
                                    Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + detailData.getLandlord().getAccount()));
                                    startActivity(phoneIntent);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                }
                break;
            case R.id.tv_price_detail:
                // Guards against a click before the detail has loaded.
                if (detailData == null) break;
                Intent intent = new Intent(context, TenantOrderPriceDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderDatePrices", detailData.getPrice_detail());
                intent.putExtras(bundle);

                // The breakdown screen gets two separate figures: the house price total as
                // payAmount and the order total as total.
                intent.putExtra("payAmount", detailData.getHouse_price_total());
                intent.putExtra("total", detailData.getTotal());
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts a cancel request; on returnCode 0 it switches the views to the cancelled state and
     * sets result 1001 carrying orderNum. Network errors and cancellations are only logged, with
     * no toast.
     */
    private void cancelOrder(String id, String uid) {
        RequestParams params = new RequestParams("https://api.travel-app.example/order/order/cancel");
        params.addBodyParameter("order_uid", uid);
        params.addBodyParameter("order_id", id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.logE("====suu==" + result.toString());
                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getJSONObject("error").getInt("returnCode");
                    // The user message is read before the code check, so the toast below shows the
                    // server's text for failures as well; if parsing throws first, the toast is
                    // empty.
                    message = jsonObject.getJSONObject("error").getString("returnUserMessage");
                    if (code == 0) {
                        // Hiding ll_state and the text button removes the pay and cancel actions
                        // so the tenant cannot act on a cancelled order.
                        ll_state.setVisibility(View.GONE);
                        tv_state_order.setVisibility(View.GONE);
                        tv_state.setText("已取消");
                        tv_describe.setText("您已取消订单");
                        Intent intent = new Intent();
                        intent.putExtra("orderNum",orderNum);
                        // The result reaches the opener only once this activity finishes; 1001
                        // marks a cancellation.
                        setResult(1001,intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("taggg", "数据异常");
                }

                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.logE("====onError==");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.logE("====onCancelled==");
            }

            @Override
            public void onFinished() {
                LogUtil.logE("====onFinished==");
            }
        });
    }

    /**
     * Posts a refund request; on success it puts the screen into the same refund-pending state
     * that initData shows for status 4 and sets result 1002 with orderNum.
     */
    private void UpLoad(String order_num) {
        RequestParams params = new RequestParams("https://api.travel-app.example/order/refunds/index");
        params.addBodyParameter("order_num", order_num);
        params.addBodyParameter("uid", uid);
        LogUtil.logE("=======" + order_num + "===" + uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.logE("====tuik==" + result.toString());
                String message = "";
                String returnMessage = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getJSONObject("error").getInt("returnCode");
                    message = jsonObject.getJSONObject("error").getString("returnUserMessage");
                    returnMessage = jsonObject.getJSONObject("error").getString("returnMessage");
                    if (code == 0) {
                        tv_landlordPhone.setVisibility(View.VISIBLE);
                        tv_landlordPhone1.setVisibility(View.VISIBLE);
                        iv_phone.setVisibility(View.VISIBLE);
                        // Both action widgets are hidden because the big button and the refund
                        // button no longer apply once a refund is pending.
                        bt_bigGreen.setVisibility(View.GONE);
                        tv_state_order.setVisibility(View.GONE);

                        tv_state.setText("申请退款中");
                        tv_describe.setText("正在申请中，您耐心等候1-3个工作日");
                        if (!TextUtils.isEmpty(detailData.getLandlord().getAccount())) {
                            tv_landlordPhone.setText(detailData.getLandlord().getAccount());
                        }

                        Intent intent = new Intent();
                        intent.putExtra("orderNum",orderNum);
                        setResult(1002,intent);
                    }else if(returnMessage.equals("house_time")){
                        CustomDialog.Builder builder = new CustomDialog.Builder(context);
                        builder.setMessage("入住前3天内不予退款。客服电话400000000");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("taggg", "数据异常");
                }
                // The toast is shown for every outcome except "house_time", including success and
                // a parse failure that leaves message empty.
                if(!returnMessage.equals("house_time")) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.logE("====onError==");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.logE("====onCancelled==");
            }

            @Override
            public void onFinished() {
                LogUtil.logE("====onFinished==");
            }
        });
    }

}
