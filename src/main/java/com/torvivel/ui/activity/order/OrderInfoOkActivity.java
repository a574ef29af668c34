/*
 * Shows the order confirmation screen for one house: it reads the dates, nights, house and base
 * price from the launching intent, fills the page, and asks OrderInfoOkPresenter for the user's
 * contact details, saved guests and coupons. The presenter answers through the IOrderInfoOkView
 * callbacks, which write into fields that countPrice shares to work out the shown payment from
 * totalPrice, the cleaning fee, the excess-guest fee and the chosen coupon. Date and guest picks
 * come back through onActivityResult and cause a recount. The pay button runs isSubmit before the
 * presenter places the order. On success the screen opens payment or the order detail and
 * finishes.
 */
package com.torvivel.ui.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.entity.HouseModel;
import com.torvivel.entity.OrderPay;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.order.OrderInfoOkPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.personal.PersonalStayPeopleActivity;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单信息确认页
 */
public class OrderInfoOkActivity extends BaseActivity implements IOrderInfoOkView, View.OnClickListener {
    private FrameLayout view_transparent;
    private RelativeLayout re_inout_time, re_stay_people, rel_coupon;
    private LinearLayout line_pay, lin_house_info, lin_add_stay, lin_detail;
    private TextView tv_payment, tv_instant, tv_reminder, tv_indate, tv_outdate, tv_day_total, txt_title, tv_isCoupon;
    private EditText et_phone, et_people_name, et_people_mailbox;
    private ImageView img_room, iv_point, iv_instant;
    private View view_line;

    /**
     * Dates are kept as display strings and turned back into millis only when ordering. totalPrice
     * is the base room total as text from the caller or the calendar. couponId and couponPrice
     * hold the presenter's chosen coupon and are null or empty when there is none.
     */
    private String inDate, outDate, bString, eString, uid, totalPrice, couponId, couponPrice;
    private long startDate, endDate;
    /**
     * Count of usable coupons from the last presenter answer. coupon() reuses it to restore the
     * count label when a coupon is cleared.
     */
    private int size;
    private double totalMoney; //总价

    /**
     * The request codes tell the calendar and guest pickers apart in onActivityResult.
     */
    private final int REQUEST_ORDER_CALENDER = 1000;
    private final int REQUEST_STAY = 1001;
    private PicassoUtils picassoUtils = new PicassoUtils(this);
    private OrderInfoOkPresenter orderInfoOkPresenter;
    private HouseModel houseModel;

    /**
     * Calendar positions from the last date pick, -1 before any pick. They are passed back to
     * OrderCalendarActivity on the next open.
     */
    private int temp_begin, temp_end;

    /**
     * The last excess-guest fee that countPrice worked out, passed to the price detail popup. It
     * stays at its previous value when countPrice skips the excess-guest step.
     */
    private double overFee = 0; //超员费用
    /**
     * Replaced as a whole by the guest picker's result. Its size drives the excess fee and the
     * guest checks in isSubmit.
     */
    private List<PersonalListBean> checkList = new ArrayList<>();
    private int days = 0;
    /**
     * Per-day calendar data for the detail popup. It is never set to null, so size() calls are
     * always valid.
     */
    private List<CalendarInfo> calendarInfosReturn = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info_ok);
        temp_begin = -1;
        temp_end = -1;
        // The order matters: the intent data must be read before initView and initData, and
        // initView creates the presenter that initData calls.
        setTitle();
        getIntentData();
        initView();
        initData();
    }

    private void setTitle() {
        // Passes this activity as the click listener, so the tv_left case in onClick shows the
        // leave confirmation.
        showLeftWithBg(R.mipmap.img_back, this);
        showTitleLine();
        setTitleStr(getResources().getString(R.string.order_info_ok_title));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderInfoOkPresenter != null) {
            orderInfoOkPresenter.onDestroy();
            orderInfoOkPresenter = null;
        }
    }


    /**
     * Every extra is read inside one try. An exception is printed and swallowed, and any field
     * read after the failing call keeps its default value.
     */
    private void getIntentData() {
        try {
            startDate = getIntent().getLongExtra("startData", 0);
            endDate = getIntent().getLongExtra("endData", 0);
            inDate = DateUtils.getDateLine(startDate);
            outDate = DateUtils.getDateLine(endDate);
            days = getIntent().getIntExtra("days", 0);
            houseModel = (HouseModel) getIntent().getExtras().getSerializable("houseModel");
            totalPrice = getIntent().getStringExtra("totalPrice");
            // Unchecked cast. A null list keeps the empty default list.
            List<CalendarInfo> infos = (List<CalendarInfo>) getIntent().getSerializableExtra("calendarInfosReturn");
            if (infos != null)
                calendarInfosReturn = infos;
            LogUtils.e("jj" +houseModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initView() {
        // Gives an empty string when no login uid is stored. That value is still passed to the
        // presenter calls below.
        uid = TangoApplication.preferences.getString("Member_Login_Uid","");
        // The presenter must exist before initData and the callbacks use it. Its onDestroy is
        // called from this activity's onDestroy.
        orderInfoOkPresenter = new OrderInfoOkPresenter(this, this);
        orderInfoOkPresenter.getUserInfo();
        img_room = (ImageView) findViewById(R.id.img_room);
        txt_title = (TextView) findViewById(R.id.txt_title);
        iv_instant = (ImageView) findViewById(R.id.iv_instant);
        lin_house_info = (LinearLayout) findViewById(R.id.lin_house_info);
        tv_reminder = (TextView) findViewById(R.id.tv_reminder);
        tv_instant = (TextView) findViewById(R.id.tv_instant);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_people_name = (EditText) findViewById(R.id.et_people_name);
        et_people_mailbox = (EditText) findViewById(R.id.et_people_mailbox);
        tv_indate = (TextView) findViewById(R.id.tv_indate);
        re_inout_time = (RelativeLayout) findViewById(R.id.re_inout_time);
        tv_outdate = (TextView) findViewById(R.id.tv_outdate);
        tv_day_total = (TextView) findViewById(R.id.tv_day_total);
        re_stay_people = (RelativeLayout) findViewById(R.id.re_stay_people);
        lin_add_stay = (LinearLayout) findViewById(R.id.lin_add_stay);
        line_pay = (LinearLayout) findViewById(R.id.line_pay);
        view_line = findViewById(R.id.view_line);
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        iv_point = (ImageView) findViewById(R.id.iv_point);
        lin_detail = (LinearLayout) findViewById(R.id.lin_detail);
        view_transparent = (FrameLayout) findViewById(R.id.view_transparent);
        rel_coupon = (RelativeLayout) findViewById(R.id.rel_order_coupon);
        tv_isCoupon = (TextView) findViewById(R.id.tv_order_coupon_type);

        // All of these clicks go to onClick, which picks the action by view id.
        re_inout_time.setOnClickListener(this);
        re_stay_people.setOnClickListener(this);
        line_pay.setOnClickListener(this);
        lin_house_info.setOnClickListener(this);
        rel_coupon.setOnClickListener(this);
        lin_detail.setOnClickListener(this);
    }

    private void initData() {
        // These requests answer later through personal, setCouponUsed, setCouponNoUsed and coupon,
        // which fill the contact fields and the coupon label.
        orderInfoOkPresenter.initData();
        orderInfoOkPresenter.addressPeople(uid);
        if (houseModel != null) {
            picassoUtils.disPlay("http://img.travel.example/" + houseModel.getCoverImg(), img_room);
            txt_title.setText(houseModel.getTitle());
            String str = houseModel.getRoomtypeName() + "  宜住" + houseModel.getMinguest() + "人，最多" + houseModel.getMaxguest() + "人";

            // With getIsOverFee equal to 1, the excess-fee note is left out. In that case isSubmit
            // refuses more guests than maxguest.
            if (houseModel.getIsOverFee()==1){
                tv_reminder.setText(str);
            }else{
                tv_reminder.setText(str + "超出人员会收取超额人员费用");
            }

            if (houseModel.isRealtime()) {
                tv_instant.setText(getResources().getString(R.string.is_instant));
            } else {
                tv_instant.setText(getResources().getString(R.string.no_instant));
            }
            if (houseModel.isRealtime()) {
                iv_instant.setVisibility(View.VISIBLE);
            } else {
                iv_instant.setVisibility(View.GONE);
            }
        }
        tv_indate.setText(getResources().getString(R.string.order_in_text) + inDate);
        tv_outdate.setText(getResources().getString(R.string.order_out_text) + outDate);
        tv_day_total.setText(getResources().getString(R.string.order_together) + days + getResources().getString(R.string.order_night));
        // The raw total is shown first. Coupons are then fetched for that amount, and the total is
        // recounted only when cleaning fee text is present. Text that is not a number makes
        // parseDouble throw.
        if (!TextUtils.isEmpty(totalPrice)) {
            tv_payment.setText(totalPrice);
            orderInfoOkPresenter.getCoupon(uid, Double.parseDouble(totalPrice));
            if (!TextUtils.isEmpty(houseModel.getCleanFee())){
                countPrice();//计算价格
            }else{
                tv_payment.setText(totalPrice);
            }

        }
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();
    }

    /**
     * 设置联系人电话
     *
     * @param personal
     */
    @Override
    public void setTvPhone(UserInfo personal) {
        // Only a non-empty mobile overwrites the phone field, so anything already typed stays when
        // the profile has none.
        if (!TextUtils.isEmpty(personal.getMobile()))
            et_phone.setText(personal.getMobile());
    }

    /**
     * 无可用优惠券
     */
    @Override
    public void setCouponNoUsed() {
        // size is reset to 0 so that a later coupon() clear shows a count of zero.
        size = 0;
        tv_isCoupon.setText(getResources().getString(R.string.coupon_no2));
    }

    /**
     * 优惠券使用数量
     */
    @Override
    public void setCouponUsed(int size) {
        this.size = size;
        tv_isCoupon.setText(size + getResources().getString(R.string.coupon_no));
    }

    /**
     * 生成订单成功
     */
    @Override
    public void setOrderSuccess(JSONObject value) {
        try {
            // A missing key or a wrong type throws a JSONException. It is caught below, and the
            // screen stays open with nothing started.
            JSONObject dataJson = value.getJSONObject("data");
            String order_num = dataJson.getString("orderNum");
            String order_id = dataJson.getString("orderId");
            boolean isRealtime = dataJson.getBoolean("isRealtime");
            String payAmount = dataJson.getString("payAmount");
            String orderId = dataJson.getString("orderId");
            // For an instant booking, an OrderPay is built from the current inputs and the
            // server's payAmount and sent to the payment screen. Otherwise only the order id is
            // sent to the tenant detail screen.
            if (isRealtime){
                OrderPay orderPay = new OrderPay();
                orderPay.setHouseTitle(houseModel.getTitle());
                orderPay.setOrderNum(order_num);
                orderPay.setIsRealtime(isRealtime);
                orderPay.setImgUrl(houseModel.getCoverImg());
                orderPay.setIntime(inDate);
                orderPay.setOuttime(outDate);
                orderPay.setDayNum(days);
                orderPay.setOrderId(orderId);
                List<String> list = new ArrayList<>();
                // Guest names are copied in checkList order.
                for (int i = 0;i<checkList.size();i++){
                    list.add(checkList.get(i).getGuestName());
                }
                orderPay.setPersonalListBeanList(list);
                orderPay.setName(et_people_name.getText().toString().trim());
                orderPay.setTel(et_phone.getText().toString().trim());
                orderPay.setMailboy(et_people_mailbox.getText().toString().trim());
                orderPay.setTotalMoney(payAmount);

                Intent intent = new Intent(this, OrderInfoPayActivity.class);
                intent.putExtra("orderPay",orderPay);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from the next
                // screen does not return here.
                finish();

            }else{
                Intent intent = new Intent();
                intent.setClass(this, TenantDetailsActivity.class);  //房客订单详情
                intent.putExtra("tenant_orderId", order_id);
                startActivity(intent);
                finish();
            }

            // Runs after either branch, so both transitions use the same animation.
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK are ignored, and all current state is kept.
        if (resultCode == (RESULT_OK)) {
            switch (requestCode) {
                case REQUEST_ORDER_CALENDER:
                    // The calendar result replaces the dates, nights, calendar positions and base
                    // price together.
                    inDate = data.getStringExtra("inDate");
                    outDate = data.getStringExtra("outDate");
                    days = data.getIntExtra("days", 0);
                    bString = data.getStringExtra("bString");
                    eString = data.getStringExtra("eString");
                    temp_begin = data.getIntExtra("temp_begin", -1);
                    temp_end = data.getIntExtra("temp_end", -1);
                    totalPrice = data.getStringExtra("totalPrice");
                    List<CalendarInfo> calendar = (List<CalendarInfo>) data.getSerializableExtra("calendarInfosReturn");
                    //处理calendarInfosReturn
                    if (calendar != null && calendar.size() > 0) {
                        // A null or empty calendar list keeps the earlier per-day data.
                        if (calendarInfosReturn.size() > 0)
                            calendarInfosReturn.clear();
                        calendarInfosReturn.addAll(calendar);
                    }
                    tv_indate.setText(getResources().getString(R.string.order_in_text) + inDate);
                    tv_outdate.setText(getResources().getString(R.string.order_out_text) + outDate);
                    tv_day_total.setText(getResources().getString(R.string.order_together) + days + getResources().getString(R.string.order_night));
                    // Coupons are fetched again for the new price. The current coupon is dropped
                    // before the recount, so the new payment has no discount until a coupon is
                    // chosen again.
                    orderInfoOkPresenter.getCoupon(uid, Double.parseDouble(totalPrice));
                    couponId = "";
                    couponPrice = "";
                    countPrice();
                    break;
                case REQUEST_STAY:
                    // The picker's list replaces the old one. setListCheck rebuilds the rows and
                    // recounts from it.
                    checkList = (List<PersonalListBean>) data.getSerializableExtra("CHECK_LIST");
                    setListCheck();
                    break;
            }
        }
    }

    /**
     * 显示优惠券信息
     */
    @Override
    public void coupon(String couponId, String couponPrice) {
        this.couponId = couponId;
        this.couponPrice = couponPrice;
        // An empty couponPrice means the coupon was cleared. The count label returns, and the
        // payment is counted again without a coupon.
        if (!TextUtils.isEmpty(couponPrice)) {
            tv_isCoupon.setText("-¥" + couponPrice);
            countPrice();//计算价格
        } else {
            tv_isCoupon.setText(size + getResources().getString(R.string.coupon_no));
            countPrice();//计算价格
        }
    }

    /**
     * 设置联系人信息
     */
    @Override
    public void personal(String reallyName, String email) {
        // Only non-empty values overwrite what is already in the fields.
        if (!TextUtils.isEmpty(reallyName))
            et_people_name.setText(reallyName);
        if (!TextUtils.isEmpty(email))
            et_people_mailbox.setText(email);
    }

    /**
     * 计算价格
     */
    @Override
    public void countPrice() {
        // An empty totalPrice skips the count. Non-numeric text throws. The result is shown
        // only in tv_payment, and totalPrice itself is never changed.
        if (TextUtils.isEmpty(totalPrice))
            return;
        double total = Double.parseDouble(totalPrice);

        // For houses whose national value is not "10001", the cleaning fee and the excess-guest
        // fee are added. Example: totalPrice "500", cleanFee "50", maxguest "2", overFee "30", 4
        // guests, 3 nights gives num = 2, overFee = 2*30*3 = 180, total = 730. A couponPrice of
        // "20" then shows 710.0.
        if (!(houseModel.getNational().equals("10001"))) {
           if (!TextUtils.isEmpty(houseModel.getCleanFee())){
               total = total  + Double.parseDouble(houseModel.getCleanFee()); //总房费+基本保洁费
           }
            // When maxguest or the house's overFee text is empty, this whole step is skipped and
            // the overFee field keeps its last value.
            if (!TextUtils.isEmpty(houseModel.getMaxguest()) && !TextUtils.isEmpty(houseModel.getOverFee())){
                // Only the guests beyond maxguest are charged, once per guest per night.
                if (checkList.size() > Integer.parseInt(houseModel.getMaxguest())){ //如果入住人数大于最大人数
                    int num = checkList.size() - Integer.parseInt(houseModel.getMaxguest()); //超出的人数
                    overFee = num*Double.parseDouble(houseModel.getOverFee()) * days;//住宿晚数
                    total = total + overFee;
                }
                else
                    overFee = 0;
            }
        }
        // The coupon is taken off after all fees have been added.
        if (!TextUtils.isEmpty(couponPrice))
            total = total - Double.parseDouble(couponPrice);
        // Rounds half up to two places. For example, 99.999 becomes 100.0. String.valueOf then
        // shows the double as it is, so 710 appears as "710.0".
        double mTotalPrice = new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        tv_payment.setText(String.valueOf(mTotalPrice));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_detail:
                // The popup gets the inputs for the breakdown, including the overFee from the last
                // countPrice.
                orderInfoOkPresenter.orderInfoPopupWindow(houseModel, calendarInfosReturn, lin_detail,iv_point,view_transparent,couponPrice,overFee);
                break;
            case R.id.line_pay:
                //立即预定
                if (isSubmit()) {
                    // The calendar returns only display strings, so both dates are parsed back to
                    // millis before the order request.
                    startDate = DateUtils.getLongLine(inDate);
                    endDate = DateUtils.getLongLine(outDate);
                    String email = et_people_mailbox.getText().toString().trim();
                    orderInfoOkPresenter.setAddOrder(checkList, uid, houseModel.getHouseId(), startDate, endDate, et_phone.getText().toString().trim(),
                            et_people_name.getText().toString().trim(), couponId, email);
                }
                break;
            case R.id.re_inout_time:
                //入住时间
                if (!StringUtils.isEmpty(inDate) && !StringUtils.isEmpty(outDate)) {
                    //加点数据进去
                    Intent intent = new Intent(this, OrderCalendarActivity.class);
                    intent.putExtra("temp_begin", temp_begin);
                    intent.putExtra("temp_end", temp_end);
                    intent.putExtra("inDate", inDate);
                    intent.putExtra("outDate", outDate);
                    intent.putExtra("days", days);
                    intent.putExtra("totalPrice", totalPrice);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("houseInfo", houseModel);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_ORDER_CALENDER);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    Intent intent = new Intent(this, OrderCalendarActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("houseInfo", houseModel);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_ORDER_CALENDER);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case R.id.re_stay_people:
                //入住人
                Intent intent = new Intent(this, PersonalStayPeopleActivity.class);
                // The current guest list is sent so that the picker opens with it. The result
                // comes back under REQUEST_STAY.
                intent.putExtra("CHECK_USED", 1);
                intent.putExtra("checklist", (Serializable) checkList);
                startActivityForResult(intent, REQUEST_STAY);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.rel_order_coupon:
                //优惠券
                if (days>0){
                    orderInfoOkPresenter.couponPopupWindow(rel_coupon,Double.parseDouble(totalPrice));
                }
                break;
            // The title bar's back view asks for confirmation before leaving.
            case R.id.tv_left:
                showDialog(R.string.order_nook_leave, R.string.bt_yes, R.string.bt_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key shows the same confirmation. Returning true consumes the key, so
        // the activity is not closed straight away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog(R.string.order_nook_leave, R.string.bt_yes, R.string.bt_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交订单的信息验证
     */
    private boolean isSubmit() {
        // Checks run in a fixed order: dates, guests, a Chinese name, mobile number, then the
        // guest cap and the minimum nights. The first check that fails shows its message and gives
        // false. Example: with getIsOverFee 1, maxguest "2" and 3 guests, the cap message shows
        // and minday is never checked.
        if (StringUtils.isEmpty(inDate) || StringUtils.isEmpty(outDate))
            ToastUtils.showShort(OrderInfoOkActivity.this, getResources().getString(R.string.order_choose_inhouse_time));
        else
            if (checkList == null || checkList.size() <= 0)
                ToastUtils.showShort(OrderInfoOkActivity.this, getResources().getString(R.string.order_choose_inhouse_people));
            else {
                if (!MoblieUtils.isChinese(et_people_name.getText().toString().trim()))
                    ToastUtils.showShort(OrderInfoOkActivity.this, getResources().getString(R.string.order_fillin_name));
                else
                    if (!MoblieUtils.isMobileNO(et_phone.getText().toString().trim())) {
                         ToastUtil.showToast(getResources().getString(R.string.order_fillin_phone));
                    } else
                    {
                        // With getIsOverFee equal to 1, guests above maxguest are refused here
                        // instead of being charged.
                        if (houseModel.getIsOverFee() == 1){  //为1时入住人数不能超过最多人数
                            if (checkList.size() > Integer.parseInt(houseModel.getMaxguest()))
                                ToastUtils.showShort(OrderInfoOkActivity.this, getResources().getString(R.string.order_greaterthan_maxguest));
                            else
                            if (days<Integer.parseInt(houseModel.getMinday())){
                                ToastUtils.showShort(OrderInfoOkActivity.this, getResources().getString(R.string.order_smallerthan_minday));
                            }
                            else
                                return true;
                        }else{
                            // Otherwise, extra guests are allowed, and only the minimum stay is
                            // checked. For example, minday "2" with days 1 shows the minimum-stay
                            // message.
                            if (days<Integer.parseInt(houseModel.getMinday())){
                                ToastUtils.showShort(OrderInfoOkActivity.this, getResources().getString(R.string.order_smallerthan_minday));
                            }
                            else
                                return true;
                        }
                    }
            }
        return false;
    }


    /**
     * 动态添加入住人
     */
    private void setListCheck() {
        // The divider shows only when at least one guest is listed.
        if (checkList.size() > 0)
            view_line.setVisibility(View.VISIBLE);
        else
            view_line.setVisibility(View.GONE);
        // Old rows are removed so that the list is rebuilt from checkList each time.
        lin_add_stay.removeAllViews();
        // One holder is reused for every row. It only keeps views during each row's setup.
        ViewHolder holder = new ViewHolder();
        for (int i = 0; i < checkList.size(); i++) {
            // Each row captures its own index. A delete removes that index and rebuilds, so the
            // remaining rows are numbered again.
            final int position = i;
            View contentview = LayoutInflater.from(this).inflate(R.layout.item_order_stay, null);
            holder.tv_person_name = (TextView) contentview.findViewById(R.id.tv_person_name);
            holder.img_del = (ImageView) contentview.findViewById(R.id.img_del);
            holder.tv_person_name.setText(checkList.get(i).getGuestName());
            holder.img_del.setVisibility(View.VISIBLE);
            holder.img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(R.string.order_del_peolpe, R.string.bt_del, R.string.bt_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkList.remove(position);
                                    setListCheck();
                                    dialog.dismiss();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            });
            lin_add_stay.addView(contentview);
            // The total is recounted from the whole list on each pass, so every pass gives the
            // same result.
            countPrice();//计算价格
        }
    }


    /**
     * Holds one inflated guest row's name and delete views during setListCheck.
     */
    private class ViewHolder {
        private TextView tv_person_name;
        private ImageView img_del;
    }


}
