/*
 * Displays one rental order to the tenant and offers the actions that fit its status code.
 * setTitle reads the order id from the launching intent, setData asks TenantDetailsPresenter for
 * the details using the uid saved at login, and detailsSuccess stores the returned TenantDetail
 * and renders it in initData. The status copied into orderStatus picks the header action and
 * bottom button in initData, and onClick checks the same codes again to choose between cancelling,
 * requesting a refund, paying or opening the comment screen. The cancel and refund callbacks
 * update the views in place and set an activity result, and a "pay_success" EventBus message
 * reloads the details.
 */
package com.torvivel.ui.activity.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.TenantDetail;
import com.torvivel.entity.TenantDetailsGuests;
import com.torvivel.entity.TenantOrder;
import com.torvivel.eventBus.CommonEventBus;
import com.torvivel.presenter.order.TenantDetailsPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;
import com.torvivel.ui.activity.message.MessageChatActivity;
import com.torvivel.ui.activity.personal.PersonalCommentActivity;
import com.torvivel.ui.fragment.order.TenantOrderFragment;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 租客-订单详情界面
 */
public class TenantDetailsActivity extends BaseActivity implements View.OnClickListener, ITenantDetailsView {
    private ScrollView scrollView;//详情页面scroll
    /**
     * Hidden in setView and shown only by errorView, which hides scrollView at the same time.
     */
    private View view_failure;//加载失败的布局
    /**
     * 订单状态轴
     */
    private TextView tv_orderNum;//订单编号
    private TextView tv_orderDate;//下单日期
    /**
     * tv_state_order is the title bar's right-hand view (R.id.tv_right). It also acts as a button:
     * onClick treats a tap as cancel for status 1 or 11 and as a refund request for 21, 31, 32 or
     * 34.
     */
    private TextView tv_state_order, tv_refund_money;//右上角状态显示
    /**
     * Its text is set only for status 11 and for 32/34, and onClick acts on a tap only in those
     * statuses.
     */
    private Button bt_bigGreen;//大绿色按钮
    /**
     * 房东信息
     */
    private ImageView iv_phone;//电话
    private RelativeLayout re_landlord_info;//房东信息
    /**
     * 订单信息
     */
    private ImageView iv_isRealtime;//即时预订
    private LinearLayout ll_icon;//点击头像跳详情
    private LinearLayout ll_status;//订单状态布局
    private LinearLayout ll_flow_tenant;//状态流
    /**
     * Shown for status 11, 32 and 34. Hidden for 21 and 51–54, after a cancel, and as soon as a
     * "pay_success" event arrives.
     */
    private LinearLayout ll_linear; //底部按钮布局
    private LinearLayout ll_date_price;//每日价格
    private ImageView iv_icon;//房源icon
    private ImageView iv_sendNews;//发消息
    private TextView tv_houseTiltle;//房源标题
    private TextView tv_state;//订单状态
    private TextView tv_describe;//订单状态描述
    private TextView tv_in_time, tv_out_time;//入住时间,离店时间
    private TextView tv_date;//时间几晚几日
    private TextView tv_landlordName;//房东姓名
    private TextView tv_landlordPhone;//房东电话
    private TextView tv_landlordAddress;//房源地址
    private TextView tv_userName;//真实姓名
    private TextView tv_userPhone;//手机号
    private TextView tv_details_remark;//房东备注信息

    private LinearLayout ll_checkName;//双人入住
    /**
     * view_people, tv_people, tv_people2, name and name2 are scratch slots overwritten for every
     * guest row. Each inflated row is owned by ll_checkName once it is added.
     */
    private View view_people;//动态添加的双人入住信息
    private TextView tv_people, tv_people2;
    private String name = null, name2 = null;

    /**
     * 订单金额
     */
    private String refundMoney;
    private TextView tv_pledge;//押金
    private TextView tv_clean, tv_onlineTotal;//清洁费、线上付款总额
    private TextView tv_details_offline;//线下付款总额
    private TextView tv_coupon;//优惠券金额
    private TextView tv_overfulfil;//超额人住费用
    private TextView tv_overfulfil_text;//超额人住文字描述

    /**
     * Always this activity, assigned in onCreate, so getResources() and context.getResources()
     * read the same resources.
     */
    private Context context;

    private String uid;
    /**
     * Read from the "tenant_orderId" extra in setTitle. It is used for the first load and again
     * for the reload in onEventMainThread.
     */
    private String orderId;//房源order_id
    /**
     * Copied from detailData in initData. onClick relies on it, and that is sound only because
     * onClick returns early while detailData is still null.
     */
    private int orderStatus;//订单状态
    private TenantDetailsPresenter tenantDetailsPresenter;
    /**
     * Null until detailsSuccess runs. It is replaced by each reload.
     */
    private TenantDetail detailData;
    private PicassoUtils picassoUtils;
    /**
     * Holds the first guest of the pair being laid out in setCheckName.
     */
    private TenantDetailsGuests detailsGuests;

    /**
     * The call order matters. setTitle must fill orderId before setData hands it to the presenter,
     * and setView must look up the views before setListener attaches this activity to them.
     * Registering with EventBus before the load means a payment message that arrives during
     * loading is not lost.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_order_details);
        context = TenantDetailsActivity.this;
        // The subscription is matched by unregister in onDestroy. Under this EventBus,
        // onEventMainThread receives CommonEventBus posts on the main thread.
        EventBus.getDefault().register(this);//在Activity的onCreate()方法中调用register方法进行订阅
        setTitle();
        setView();
        setListener();
        setData();
    }

    /**
     * Does nothing beyond the base class, so coming back to the screen does not reload the order.
     * Only the EventBus message triggers a reload.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Besides setting up the title bar, it reads the order id, so it must run before setData.
     */
    private void setTitle() {
        setTitleStr(getResources().getString(R.string.title_affirm));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TenantDetailsActivity.this.finish();
            }
        });
        showTitleLine();

        // If the extra is missing, or reading it throws, orderId stays null, and that null is what
        // setData passes to the presenter.
        try {
            orderId = getIntent().getStringExtra("tenant_orderId");
        } catch (Exception e) {
        }
    }

    /**
     * Only binds views. No order data is available yet, so nothing is filled here.
     */
    private void setView() {
        scrollView = (ScrollView) findViewById(R.id.scrollv);
        view_failure = findViewById(R.id.view_failure);
        // The failure layout starts hidden, and only errorView brings it back.
        view_failure.setVisibility(View.GONE);

        tv_state_order = (TextView) findViewById(R.id.tv_right);
        tv_state_order.setTextColor(getResources().getColor(R.color.color_tip));
        ll_icon = (LinearLayout) findViewById(R.id.ll_icon);
        iv_icon = (ImageView) findViewById(R.id.iv_details_icon);
        tv_orderNum = (TextView) findViewById(R.id.tv_orderNum);
        tv_orderDate = (TextView) findViewById(R.id.tv_orderDate);
        tv_state = (TextView) findViewById(R.id.tv_orderStatus);
        ll_status = (LinearLayout) findViewById(R.id.ll_status);
        iv_sendNews = (ImageView) findViewById(R.id.iv_details_message);
        tv_in_time = (TextView) findViewById(R.id.tv_in_time);
        tv_out_time = (TextView) findViewById(R.id.tv_out_time);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ll_flow_tenant = (LinearLayout) findViewById(R.id.ll_flow_tenant);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        iv_isRealtime = (ImageView) findViewById(R.id.iv_isRealtime);
        tv_houseTiltle = (TextView) findViewById(R.id.tv_details_title);
        tv_refund_money = (TextView) findViewById(R.id.tv_refund_money);


        re_landlord_info = (RelativeLayout) findViewById(R.id.re_landlord_info);
        tv_landlordName = (TextView) findViewById(R.id.tv_details_LandlordName);
        tv_landlordPhone = (TextView) findViewById(R.id.tv_details_landlordPhone);
        tv_landlordAddress = (TextView) findViewById(R.id.tv_details_landlordAddress);
        tv_details_remark = (TextView) findViewById(R.id.tv_details_remark);


        tv_userName = (TextView) findViewById(R.id.tv_tanant_details_bookName);
        tv_userPhone = (TextView) findViewById(R.id.tv_tanant_details_bookPhone);
        tv_pledge = (TextView) findViewById(R.id.tv_pledge);

        tv_coupon = (TextView) findViewById(R.id.tv_details_coupon);
        tv_clean = (TextView) findViewById(R.id.tv_clean_money);
        tv_overfulfil = (TextView) findViewById(R.id.tv_overfulfil_money);
        tv_overfulfil_text = (TextView) findViewById(R.id.tv_overfulfil_text);
        tv_onlineTotal = (TextView) findViewById(R.id.tv_details_online);
        tv_details_offline = (TextView) findViewById(R.id.tv_details_offline);


        ll_linear = (LinearLayout) findViewById(R.id.ll_linear);
        bt_bigGreen = (Button) findViewById(R.id.bt_tenant_detail_state);

        ll_checkName = (LinearLayout) findViewById(R.id.ll_tanant_details_checkName);
        ll_date_price = (LinearLayout) findViewById(R.id.ll_date_price);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
    }

    /**
     * All five views share this activity as their listener, and onClick tells them apart by view
     * id.
     */
    private void setListener() {
        //按钮监听
        bt_bigGreen.setOnClickListener(this);
        iv_sendNews.setOnClickListener(this);
        tv_state_order.setOnClickListener(this);
        ll_icon.setOnClickListener(this);
        iv_phone.setOnClickListener(this);
    }

    /**
     * picassoUtils must exist before initData loads the house image, which is why it is created
     * here ahead of the request.
     */
    private void setData() {
        picassoUtils = new PicassoUtils(this);
        //登录uid
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        tenantDetailsPresenter = new TenantDetailsPresenter(this, this);
        // The presenter was given this activity as its view, so it answers through the
        // ITenantDetailsView methods below. On success detailsSuccess fills the screen.
        tenantDetailsPresenter.details(orderId, uid);

    }

    /**
     * 按订单状态显示：1/11取消订单,11付款,21/31/32/34申请退款,32/34评价
     */
    private void initData() {
        //订单编号/下单日期/房源图标及房源标题
        if (detailData != null) {
            // initData also runs again after each reload. The status switch only changes the views
            // its case touches, so any view not set here keeps its layout default or the
            // visibility left from an earlier run.
            orderStatus = detailData.getOrderStauts();
            tv_houseTiltle.setText(detailData.getHouseTitle());
            // Statuses 3, 12, 41, 42, 43 and 56 set only the status and description text. The
            // header action and bottom button stay as they were.
            switch (orderStatus) {
                // Status 1 shows the flow strip and a cancel action, and hides the status title,
                // status block and description.
                case 1:
                    ll_flow_tenant.setVisibility(View.VISIBLE);
                    tv_state_order.setVisibility(View.VISIBLE);
                    tv_state_order.setText(getResources().getString(R.string.tenant_cancel_order));
                    tv_state.setVisibility(View.GONE);
                    ll_status.setVisibility(View.GONE);
                    tv_describe.setVisibility(View.GONE);
                    break;
                case 3:
                    tv_state.setText(getResources().getString(R.string.tenant_canceled));
                    tv_describe.setText(getResources().getString(R.string.describe_cancel));
                    break;
                // Status 11 offers both actions: cancel in the header and the pay button at the
                // bottom. onClick sends a bottom-button tap to payPopupWindow.
                case 11:
                    tv_state_order.setVisibility(View.VISIBLE);
                    tv_state_order.setText(getResources().getString(R.string.tenant_cancel_order));
                    ll_linear.setVisibility(View.VISIBLE);
                    bt_bigGreen.setText(getResources().getString(R.string.tenant_pay_order));

                    tv_state.setText(getResources().getString(R.string.tenant_obligation));
                    tv_describe.setText(getResources().getString(R.string.describe_pay));
                    break;
                case 12:
                    tv_state.setText(getResources().getString(R.string.tenant_canceled));
                    tv_describe.setText(getResources().getString(R.string.describe_refund));
                    break;
                // Status 21 reveals the landlord block, whose address is filled further down for
                // this same set of statuses.
                case 21:
                    ll_linear.setVisibility(View.GONE);
                    re_landlord_info.setVisibility(View.VISIBLE);
                    tv_state.setText(getResources().getString(R.string.tenant_stay_address));
                    tv_state_order.setVisibility(View.VISIBLE);
                    tv_state_order.setText(getResources().getString(R.string.tenant_apply_refund));

                    tv_describe.setVisibility(View.VISIBLE);
                    tv_describe.setText(getResources().getString(R.string.describe_address));
                    break;
                case 31:
                    re_landlord_info.setVisibility(View.VISIBLE);
                    tv_state.setText(getResources().getString(R.string.tenant_been_in));
                    tv_describe.setText(getResources().getString(R.string.describe_welcome));
                    tv_state_order.setVisibility(View.VISIBLE);
                    tv_state_order.setText(getResources().getString(R.string.tenant_apply_refund));
                    break;
                // 32 and 34 are handled the same way. The bottom button becomes the comment
                // button, and onClick turns a tap into a launch of PersonalCommentActivity.
                case 32:
                case 34:
                    re_landlord_info.setVisibility(View.VISIBLE);
                    ll_linear.setVisibility(View.VISIBLE);
                    bt_bigGreen.setText(getResources().getString(R.string.tenant_comment));

                    tv_state.setText(getResources().getString(R.string.tenant_finish));
                    tv_describe.setText(getResources().getString(R.string.describe_finish));
                    tv_state_order.setVisibility(View.VISIBLE);
                    tv_state_order.setText(getResources().getString(R.string.tenant_apply_refund));
                    break;
                case 41:
                    tv_state.setText(getResources().getString(R.string.tenant_canceled));
                    tv_describe.setText(getResources().getString(R.string.describe_pay_overtime));
                    break;
                case 42:
                    tv_state.setText(getResources().getString(R.string.tenant_canceled));
                    tv_describe.setText(getResources().getString(R.string.describe_affirm_overtime));
                    break;
                case 43:
                    tv_state.setText(getResources().getString(R.string.tenant_canceled));
                    tv_describe.setText(getResources().getString(R.string.describe_no));
                    break;
                // Statuses 51 to 54 show the requested refund amount and hide both actions, so
                // nothing on the screen can start another cancel or refund.
                case 51:
                case 52:
                case 53:
                case 54:
                    tv_refund_money.setText("(申请退款金额¥" + detailData.getRefundMoney() + ")");
                    ll_linear.setVisibility(View.GONE);
                    tv_state_order.setVisibility(View.GONE);
                    tv_state.setText(getResources().getString(R.string.tenant_refund_in));
                    tv_describe.setText(getResources().getString(R.string.describe_apply));
                    break;
                case 55://(退款成功，支付方式 1:支付宝 2:微信)

                    tv_refund_money.setText("(申请退款金额¥" + detailData.getRefundMoney() + ")");
                    tv_state.setText(getResources().getString(R.string.tenant_end_refund));
                    // A pay platform of "1" picks describe_alipay and "2" picks describe_weixin.
                    // An empty or other value leaves tv_describe with its previous text.
                    if (!TextUtils.isEmpty(detailData.getPayPlatform()) && detailData.getPayPlatform().equals("1")) {
                        tv_describe.setText(getResources().getString(R.string.describe_alipay));
                    } else if (!TextUtils.isEmpty(detailData.getPayPlatform()) && detailData.getPayPlatform().equals("2")) {
                        tv_describe.setText(getResources().getString(R.string.describe_weixin));
                    }
                    break;
                case 56:
                    tv_state.setText(getResources().getString(R.string.tenant_refuse_refund));
                    tv_describe.setText(getResources().getString(R.string.tenant_refuse_refund2));
                    break;
                // An unknown status changes nothing in the switch, but the rest of initData still
                // fills the shared fields.
                default:
                    break;
            }

            //即时预订图标
            if (detailData.isRealtime()) {
                iv_isRealtime.setVisibility(View.VISIBLE);
            } else {
                iv_isRealtime.setVisibility(View.GONE);
            }

            //房东信息
            if (!TextUtils.isEmpty(detailData.getNickname())) {
                tv_landlordName.setText(detailData.getNickname());
            }
            // The address is shown only for the statuses that reveal re_landlord_info. It joins
            // province, city, county and street with no separators.
            if (orderStatus == 21 || orderStatus == 31 || orderStatus == 32 || orderStatus == 34) {
                String address = detailData.getProvinceName() + detailData.getCityName() + detailData.getCountyName() + detailData.getAddress();
                tv_landlordAddress.setText(address);
            }

            if (!TextUtils.isEmpty(detailData.getLandlordPhone())) {
                tv_landlordPhone.setText(detailData.getLandlordPhone());
            }
            // The remark line is hidden when there is no notice, not left blank.
            if (!TextUtils.isEmpty(detailData.getSecretNotice())) {
                tv_details_remark.setText(getResources().getString(R.string.landlord_remark) + detailData.getSecretNotice());
            } else {
                tv_details_remark.setVisibility(View.GONE);
            }

            //订单信息入住
            tv_orderNum.setText(getResources().getString(R.string.tenant_order_num) + detailData.getOrderNum());
            // DateUtils formats the creation time with getDateLines and the stay dates with
            // getDateLine.
            tv_orderDate.setText(getResources().getString(R.string.tenant_order_date) + DateUtils.getDateLines(detailData.getCreateTime()));
            tv_in_time.setText(getResources().getString(R.string.in_time) + DateUtils.getDateLine(detailData.getInTime()));
            tv_out_time.setText(getResources().getString(R.string.out_time) + DateUtils.getDateLine(detailData.getOutTime()));
            // The nights text is the prefix resource, the day count, then the suffix resource.
            tv_date.setText(getResources().getString(R.string.tenant_together) + detailData.getDayNum() + getResources().getString(R.string.tenant_time));
            //加载房间主图
            picassoUtils.disPlay("http://img.house-images.example/" + detailData.getHouseTitlePic(), iv_icon);

            if (!TextUtils.isEmpty(detailData.getReallyName())) {
                tv_userName.setText(getResources().getString(R.string.tenant_real_name) + detailData.getReallyName());
            }
            if (!TextUtils.isEmpty(detailData.getMobile())) {
                tv_userPhone.setText(getResources().getString(R.string.tenant_tel) + detailData.getMobile());
            }
            //租客入住人
            if (detailData.getOrderGuestVos() != null) {
                // Clearing first stops rows from doubling when a reload runs initData again.
                ll_checkName.removeAllViews();
                if (detailData.getOrderGuestVos() != null) {
                    // setCheckName lays out complete pairs. With an odd count the last guest gets
                    // a row of their own. For 5 guests, pairs (0,1) and (2,3) come from
                    // setCheckName and guest 4 is added here.
                    if (detailData.getOrderGuestVos().size() % 2 == 0) {//双数，两人一行
                        setCheckName();
                    } else {//单数，显示两人+一人
                        setCheckName();
                        view_people = LayoutInflater.from(this).inflate(R.layout.item_tenant_check_in, null, false);
                        tv_people = (TextView) view_people.findViewById(R.id.tv_people);
                        tv_people.setText(detailData.getOrderGuestVos().get(detailData.getOrderGuestVos().size() - 1).getGuestName());
                        ll_checkName.addView(view_people);
                    }
                }
            }
            //加载底部详情列表
            if (detailData.getOrderDatePrices() != null) {
                // Cleared for the same reason as the guest rows. Each price entry gets one row of
                // date plus money.
                ll_date_price.removeAllViews();
                for (int i = 0; i < detailData.getOrderDatePrices().size(); i++) {
                    View view_price = LayoutInflater.from(this).inflate(R.layout.item_tenant_price_detail, null, false);
                    // This local tv_date shadows the field of the same name, so the header's
                    // nights text is not touched inside the loop.
                    TextView tv_date = (TextView) view_price.findViewById(R.id.tv_date);
                    TextView tv_date_money = (TextView) view_price.findViewById(R.id.tv_price);
                    // Entries with an empty hotelDate get no row. A non-empty hotelDate must be a
                    // numeric string, because Long.parseLong reads it as the timestamp that
                    // DateUtils formats.
                    if (!TextUtils.isEmpty(detailData.getOrderDatePrices().get(i).getHotelDate())) {
                        String time = DateUtils.getDateLine(Long.parseLong(detailData.getOrderDatePrices().get(i).getHotelDate()));
                        tv_date.setText(time + getResources().getString(R.string.a_night));
                        tv_date_money.setText("¥" + detailData.getOrderDatePrices().get(i).getMoney());
                        ll_date_price.addView(view_price);
                    }
                }
            }

            // The offline total depends on the deposit check. With no deposit, both the deposit
            // and the offline total show the zero resource, whatever getOffLineAmount holds.
            if (!TextUtils.isEmpty(detailData.getHouseDeposit())) {
                tv_pledge.setText("¥" + detailData.getHouseDeposit());
                tv_details_offline.setText("¥" + detailData.getOffLineAmount());
            } else {
                tv_pledge.setText(getResources().getString(R.string.zero));
                tv_details_offline.setText(getResources().getString(R.string.zero));
            }
            if (!TextUtils.isEmpty(detailData.getCouponAmount())) {
                tv_coupon.setText("¥" + detailData.getCouponAmount());
            } else {
                tv_coupon.setText(getResources().getString(R.string.zero));
            }
            // Unlike the neighbouring amounts, the online total has no empty check and is always
            // shown with the currency sign.
            tv_onlineTotal.setText("¥" + detailData.getOnLineAmount());
            if (!TextUtils.isEmpty(detailData.getCleanFee())) {
                tv_clean.setText("¥" + detailData.getCleanFee());
            } else {
                tv_clean.setText(getResources().getString(R.string.zero));
            }
            //超出人数 1不需要收费  2线下收费  3线上收费
            if (detailData.getIsOverFee() == 1) {
                tv_overfulfil.setVisibility(View.GONE);
                tv_overfulfil_text.setText(context.getResources().getString(R.string.order_overfulfil_no));
            } else if (detailData.getIsOverFee() == 2) {
                tv_overfulfil_text.setText(context.getResources().getString(R.string.order_overfulfil));
                overMan();
            } else if (detailData.getIsOverFee() == 3) {
                overMan();
                tv_overfulfil_text.setText(context.getResources().getString(R.string.order_overfulfil_online));
            }
        }
    }

    /*
  * 超出人数费用
  * */
    private void overMan() {
        // Used for surcharge modes 2 and 3. An empty fee shows the zero resource instead of a bare
        // currency sign.
        if (!TextUtils.isEmpty(detailData.getOverManFee())) {
            tv_overfulfil.setText("¥" + detailData.getOverManFee());
        } else {
            tv_overfulfil.setText(getResources().getString(R.string.zero));
        }
    }

    //两人显示
    private void setCheckName() {
        // The bound size - 1 with a step of 2 keeps i + 1 in range and skips an odd last guest,
        // which initData adds separately. For 4 guests, i runs 0 and 2, giving rows (0,1) and
        // (2,3). A pair is added only when the second guest's name is non-empty; otherwise the
        // whole row, first guest included, is dropped.
        for (int i = 0; i < detailData.getOrderGuestVos().size() - 1; i += 2) {
            detailsGuests = detailData.getOrderGuestVos().get(i);
            view_people = LayoutInflater.from(this).inflate(R.layout.item_tenant_check_in, null, false);
            tv_people = (TextView) view_people.findViewById(R.id.tv_people);
            tv_people2 = (TextView) view_people.findViewById(R.id.tv_people2);
            //非双人，不显示
            if (!TextUtils.isEmpty((detailData.getOrderGuestVos().get(i + 1)).getGuestName())) {
                name = detailsGuests.getGuestName();
                if (!TextUtils.isEmpty((detailData.getOrderGuestVos().get(i + 1)).getGuestName())) {
                    name2 = (detailData.getOrderGuestVos().get(i + 1)).getGuestName();
                    tv_people2.setText(name2);
                }
                tv_people.setText(name);
                ll_checkName.addView(view_people);
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Taps that come before the details have loaded are ignored. Every branch below reads
        // detailData and orderStatus.
        if (detailData == null) {
            return;
        }
        switch (v.getId()) {
            // A confirmation dialog comes before the call. ACTION_CALL dials straight away and
            // needs the platform's CALL_PHONE permission.
            case R.id.iv_phone://打电话给房东
                showDialog(detailData.getLandlordPhone(), getResources().getString(R.string.landlord_tel), getResources().getString(R.string.landlord_tel_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + detailData.getLandlordPhone()));
                                startActivity(phoneIntent);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                break;
            case R.id.ll_icon:  //跳详情
                // Opens the house page for this order's houseId.
                Intent intent = new Intent(context, HouseSearchDetailsActivity.class);
                intent.putExtra("houseId", detailData.getHouseId());
                startActivity(intent);
                break;
            case R.id.bt_tenant_detail_state://大按钮去付款,去评价
                // Tapping the button does something only in status 11 (payPopupWindow anchored to
                // the button) or 32/34 (comment screen). Other statuses do nothing, even if the
                // button is showing.
                if (orderStatus == 11) {
                    tenantDetailsPresenter.payPopupWindow(bt_bigGreen, detailData);
                } else if (orderStatus == 32 || orderStatus == 34) {
                    //跳转评价
                    TenantOrder tenantOrder = new TenantOrder();
                    tenantOrder.setHouseId(detailData.getHouseId());
                    tenantOrder.setOutTime(String.valueOf(detailData.getOutTime()));
                    tenantOrder.setInTime(String.valueOf(detailData.getInTime()));
                    tenantOrder.setTotal(detailData.getTotal());
                    tenantOrder.setRoomnum(detailData.getRoomnum());
                    tenantOrder.setOfficenum(detailData.getOfficenum());
                    tenantOrder.setHouseTitle(detailData.getHouseTitle());
                    tenantOrder.setHouseTitlePic(detailData.getHouseTitlePic());
                    tenantOrder.setDayNum(detailData.getDayNum());
                    intent = new Intent(context, PersonalCommentActivity.class);
                    intent.putExtra("tenantOrder", tenantOrder);
                    context.startActivity(intent);
                }
                break;
            case R.id.iv_details_message:
                // The chat screen receives the landlord phone under the "name" extra.
                Intent intentChat = new Intent(context, MessageChatActivity.class);
                intentChat.putExtra("name", detailData.getLandlordPhone());
                context.startActivity(intentChat);
                break;
            case R.id.tv_right:
                // Cancelling needs confirmation in a dialog before presenter.cancel is sent with
                // the order id.
                if (orderStatus == 1 || orderStatus == 11) {
                    showDialog(R.string.tenant_cancel, R.string.personal_affirm, R.string.personal_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //取消订单
                            tenantDetailsPresenter.cancel(detailData.getOrderId());
                            dialogInterface.cancel();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                } else if (orderStatus == 21 || orderStatus == 31 || orderStatus == 32 || orderStatus == 34) {
                    //申请退款
                    tenantDetailsPresenter.refundRule(detailData.getOrderId());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Also reached after a "pay_success" reload, so initData may run several times on the same
     * views.
     */
    @Override
    public void detailsSuccess(TenantDetail detailData) {
        this.detailData = detailData;
        initData();
    }

    @Override
    public void cancelSuccess(int code) {
        ll_flow_tenant.setVisibility(View.GONE);
        tv_describe.setVisibility(View.VISIBLE);
        tv_describe.setText(getResources().getString(R.string.describe_cancel));
        tv_state_order.setVisibility(View.GONE);
        //订单状态
        String status = getResources().getString(R.string.tenant_order_status);
        tv_state.setVisibility(View.VISIBLE);
        tv_state.setText(status + getResources().getString(R.string.tenant_canceled));
        ll_linear.setVisibility(View.GONE);
        //返回取消结果
        Intent intent = new Intent();
        intent.putExtra("orderNum", detailData.getOrderNum());
        // The cancel and refund results both carry the order number, so the caller can tell which
        // order changed.
        setResult(TenantOrderFragment.RESULT_CANCEL, intent);
    }

    @Override
    public void refund(int code) {
        re_landlord_info.setVisibility(View.GONE);
        tv_state_order.setVisibility(View.GONE);
        tv_state.setText(getResources().getString(R.string.tenant_refund_in));
        tv_describe.setText(getResources().getString(R.string.describe_apply));
        ToastUtil.showToast(getResources().getString(R.string.tenant_refund_success));
        tv_refund_money.setText("(申请退款金额¥" + refundMoney + ")");
        //返回退款申请结果
        Intent intent = new Intent();
        intent.putExtra("orderNum", detailData.getOrderNum());
        setResult(TenantOrderFragment.RESULT_REFUND, intent);
    }

    /**
     * Stores the amount before any dialog appears so refund() can show it. Rule values other than
     * 1–4 show no dialog, so no refund request is sent.
     */
    @Override
   /*
  * 退款规则：1-3 显示申请退款金额，4 不退款；确认后提交退款申请
  */
    public void refundRule(int refundRule, String refundMoney) {
        this.refundMoney = refundMoney;
        String refund = getResources().getString(R.string.tenant_refundrule);
        switch (refundRule) {
            case 1:
            case 2:
            case 3:
                refundRule(refund + "申请退款金额为¥" + refundMoney + "元。是否继续申请退款。");
                break;
            case 4:
                refundRule(refund + "不退款。是否继续申请退款。");
                break;
            default:
                break;
        }
    }

    /**
     * Only the confirm button sends presenter.refund with the order id. Both buttons dismiss the
     * dialog.
     */
    private void refundRule(String rule) {
        showDialog(rule, getResources().getString(R.string.tenant_refund3), getResources().getString(R.string.order_close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //申请退款
                        tenantDetailsPresenter.refund(detailData.getOrderId());
                        dialogInterface.cancel();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
    }

    /**
     * Replaces the whole detail view with the failure layout. Nothing in this activity switches
     * back, not even a later detailsSuccess.
     */
    @Override
    public void errorView() {
        scrollView.setVisibility(View.GONE);
        view_failure.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        ToastUtils.showShort(this, errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (tenantDetailsPresenter != null) {
            tenantDetailsPresenter.onDestroy();
            tenantDetailsPresenter = null;
        }
    }

    /**
     * 收到刷新通知，刷新页面
     */
    public void onEventMainThread(CommonEventBus commonEventBus) {
        // Every CommonEventBus post arrives here, but only the message "pay_success" acts.
        String isPaySuccess = commonEventBus.getMessage();
        LogUtils.e("===isPaySuccess:"+isPaySuccess);
        if (!TextUtils.isEmpty(isPaySuccess) && isPaySuccess.equals("pay_success")) {
            //支付成功后，刷新页面
            ll_linear.setVisibility(View.GONE);//去付款按钮隐藏
            tenantDetailsPresenter.details(orderId, uid);
        }
    }
}
