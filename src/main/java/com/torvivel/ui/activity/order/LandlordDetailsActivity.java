/*
 * Shows one order to the landlord and lets them accept or reject it. setView reads order_id from
 * the intent and asks LandlordDetailsPresenter for the details. The presenter answers with
 * setData, which stores detailData and fills the views in initData, or with errorView and error.
 * The accept and reject buttons record orderOpt as 11 or 12 before calling affireOrder, and
 * affireSuccess and error read it back to pick a result code or a toast. The call icon and the
 * chat button in the title bar both rely on the loaded detailData.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.LandlordDetail;
import com.torvivel.entity.LandlordOrderGuests;
import com.torvivel.presenter.order.LandlordDetailsPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.message.MessageChatActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;

public class LandlordDetailsActivity extends BaseActivity implements View.OnClickListener, ILandlordDetailsView{
    private ScrollView scrollView;
    private View view_failure;

    private TextView tv_income, // 收入
            tv_selling, // 售价
            tv_bookPhone, // 预订人电话
            tv_bookName, // 联系人
            tv_checkDate, // 入住时间
            tv_house, // 房源名称
            tv_type, // 房源类型
            tv_status, // 订单状态
            tv_orderNum, // 订单编号
            tv_bookDate, // 预订时间
            tv_coupon, // 优惠券
            tv_checkName; // 入住人姓名
    private ImageView iv_isRealtime, // 实时预订标识
            iv_phone;
    private Button bt_bookable, // 同意预订
            bt_cancel; // 不同意预订

    private LinearLayout ll_check;// 多个入住人姓名布局
    /**
     * Made visible only when the order status is 1; no code here hides it again.
     */
    private LinearLayout ll_state;// 底部预订状态

    // 订单id
    private String orderId;

    private LandlordDetailsPresenter landlordDetailsPresenter;
    /**
     * Last order passed to setData; the call icon and the accept and reject handlers read it
     * directly and assume it has been loaded.
     */
    private LandlordDetail detailData;

    //11——同意预定；12——不同意预定
    private int orderOpt;

    /**
     * Points at this activity; used for intents and colour lookups.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_order_details);
        context = this;
        setTitle();
        setView();
    }

    /**
     * Adds nothing to the superclass; the details are requested once from onCreate, so coming back
     * to this page does not reload them.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter and drops the reference when the page is destroyed.
        if(landlordDetailsPresenter !=null){
            landlordDetailsPresenter.onDestroy();
            landlordDetailsPresenter =null;
        }
    }

    private void setTitle() {

        setTitleStr(getResources().getString(R.string.landlord_order_details));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The chat page gets the tenant's phone as its "name" extra. detailData is null until
        // setData has run, so a tap does nothing before the order details are loaded.
        showRightWithBg(R.mipmap.tenant_contact, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailData == null) {
                    return;
                }
                Intent intentChat=new Intent(context, MessageChatActivity.class);
                intentChat.putExtra("name",detailData.getTenantPhone());
                context.startActivity(intentChat);
            }
        });
    }

    private void setView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        view_failure = (View)findViewById(R.id.view_failure);
        view_failure.setVisibility(View.GONE);

        tv_income = (TextView) findViewById(R.id.tv_landlord_details_income);
        tv_selling = (TextView) findViewById(R.id.tv_landlord_details_selling);
        tv_bookPhone = (TextView) findViewById(R.id.tv_landlord_details_bookPhone);
        tv_bookName = (TextView) findViewById(R.id.tv_landlord_details_bookName);

        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_phone.setOnClickListener(this);

        tv_checkDate = (TextView) findViewById(R.id.tv_landlord_details_checkDate);

        tv_house = (TextView) findViewById(R.id.tv_landlord_details_house);
        tv_type = (TextView) findViewById(R.id.tv_landlord_details_type);
        tv_status = (TextView) findViewById(R.id.tv_landlord_details_status);
        tv_orderNum = (TextView) findViewById(R.id.tv_landlord_details_orderNum);
        tv_bookDate = (TextView) findViewById(R.id.tv_landlord_details_bookDate);
        tv_coupon = (TextView) findViewById(R.id.tv_landlord_details_coupon);
        bt_bookable = (Button) findViewById(R.id.bt_details_bookable);
        bt_cancel = (Button) findViewById(R.id.bt_details_cancel);
        iv_isRealtime = (ImageView) findViewById(R.id.iv_isRealtime);

        ll_check = (LinearLayout)findViewById(R.id.ll_landlord_detail_check);
        ll_state = (LinearLayout)findViewById(R.id.ll_landlord_detail_state);

        bt_bookable.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        // Any exception while reading order_id or starting the request is swallowed, leaving the
        // page empty with the failure view still hidden.
        try {
            orderId = getIntent().getStringExtra("order_id");
            landlordDetailsPresenter = new LandlordDetailsPresenter(this,this);
            landlordDetailsPresenter.landlordDetails(orderId);
        }catch(Exception e){

        }

    }

    private void initData() {
        if(detailData!=null){
            // The status decides both the phone masking and the status label below.
            int orderStatus = detailData.getOrderStauts();

            // A missing income shows the zero string instead of a ¥ amount.
            if (!TextUtils.isEmpty(detailData.getLandladyIncome())){
                tv_income.setText("¥"+detailData.getLandladyIncome());
            }else {
                tv_income.setText(getResources().getString(R.string.zero));
            }
            // The total is always prefixed with ¥, with no fallback like the one income has.
            tv_selling.setText("¥"+detailData.getTotal());

            tv_bookName.setText(detailData.getReallyName());

            if(detailData.getOrderGuests()!=null&&detailData.getOrderGuests().size()>0){

                // Cleared first so a second setData call does not append the same guests twice.
                ll_check.removeAllViews();
                for (int i=0;i<detailData.getOrderGuests().size();i++){

                    // One row per guest; tv_checkName ends up pointing at the text view of the
                    // last row.
                    View view = LayoutInflater.from(this).inflate(R.layout.item_landlord_check_people, null,
                            false);

                    LandlordOrderGuests guestsBean = detailData.getOrderGuests().get(i);

                    tv_checkName = (TextView) view.findViewById(R.id.tv_landlord_details_checkName);
                    tv_checkName.setText(guestsBean.getGuestName());

                    ll_check.addView(view);
                }
            }

            // Shown only when both times are present; each is parsed as a long and handed to
            // DateUtils.getDateText with check-in first.
            if(!TextUtils.isEmpty(detailData.getOutTime())&&!TextUtils.isEmpty(detailData.getInTime())){
                tv_checkDate.setText(DateUtils.getDateText(Long.parseLong(detailData.getInTime()),
                        Long.parseLong(detailData.getOutTime())));
            }

            tv_house.setText(detailData.getHouseTitle());

            if(detailData.isRealtime()){
                iv_isRealtime.setVisibility(View.VISIBLE);
            }else{
                iv_isRealtime.setVisibility(View.GONE);
            }


            // Codes "1", "2" and "3" pick one of three labels; any other value leaves tv_type
            // unchanged.
            if(detailData.getHouseApartments().equals("1")){
                tv_type.setText(getResources().getString(R.string.landlord_hire));
            }else if(detailData.getHouseApartments().equals("2")){
                tv_type.setText(getResources().getString(R.string.landlord_single));
            }else if(detailData.getHouseApartments().equals("3")){
                tv_type.setText(getResources().getString(R.string.landlord_bed));
            }

            tv_orderNum.setText(detailData.getOrderNum());
            // The creation time is parsed as a long and formatted by DateUtils.getString.
            if(!TextUtils.isEmpty(detailData.getCreateTime())){
                tv_bookDate.setText(DateUtils.getString(Long.parseLong(detailData.getCreateTime())));
            }

            // Without a coupon name the landlord_unused string is shown.
            if(!TextUtils.isEmpty(detailData.getCouponName())){
                tv_coupon.setText(detailData.getCouponName());
            }else{
                tv_coupon.setText(getResources().getString(R.string.landlord_unused));
            }

            // 仅在这些状态下显示完整电话并允许拨打，其余状态隐藏中间四位
            if(orderStatus==21||orderStatus==31||orderStatus==32||orderStatus==34){
                // An empty mobile leaves both the text and the icon as they were, in either
                // branch.
                if(!TextUtils.isEmpty(detailData.getMobile())){
                    tv_bookPhone.setText(detailData.getMobile());
                    iv_phone.setVisibility(View.VISIBLE);
                }
            }else{
                if(!TextUtils.isEmpty(detailData.getMobile())){
                    // Keeps the first three characters and everything from index 7, so 12345678901
                    // becomes 123****8901.
                    tv_bookPhone.setText(detailData.getMobile().substring(0,3)+"****"+detailData.getMobile().substring(7));
                    iv_phone.setVisibility(View.GONE);
                }
            }



            // 根据订单状态设置状态文字与颜色
            switch (orderStatus) {
                // Only status 1 reveals ll_state; codes with no case here, such as 2, leave the
                // label and its colour unchanged.
                case 1:
                    tv_status.setText(getResources().getString(R.string.landlord_affirm));
                    ll_state.setVisibility(View.VISIBLE);
                    tv_status.setTextColor(context.getResources().getColor(R.color.color_default));
                    break;
                case 11:
                    tv_status.setText(getResources().getString(R.string.landlord_obligion));
                    tv_status.setTextColor(context.getResources().getColor(R.color.color_default));
                    break;
                // All six codes share the cancelled label and the color_999999 colour.
                case 3:
                case 12:
                case 41:
                case 42:
                case 43:
                case 56:
                    tv_status.setText(getResources().getString(R.string.landlord_canceled));
                    tv_status.setTextColor(context.getResources().getColor(R.color.color_999999));
                    break;
                case 21:
                    tv_status.setText(getResources().getString(R.string.landlord_checkin));
                    tv_status.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
                    break;
                case 31:
                    tv_status.setText(getResources().getString(R.string.landlord_check));
                    tv_status.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
                    break;
                case 32:
                case 34:
                    tv_status.setText(getResources().getString(R.string.landlord_been_in));
                    tv_status.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
                    break;
                case 51:
                case 52:
                case 53:
                case 54:
                    tv_status.setText(getResources().getString(R.string.landlord_refund));
                    tv_status.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
                    break;
                case 55:
                    tv_status.setText(getResources().getString(R.string.landlord_refunded));
                    tv_status.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
                    break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_phone:
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                // The dialog always shows the full number; the icon is made visible only for the
                // statuses that show it unmasked.
                builder.setMessage(detailData.getMobile());
                builder.setPositiveButton(getResources().getString(R.string.landlord_tel), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.cancel();
                        // ACTION_CALL dials straight away instead of opening the dialer, which
                        // Android allows only with the CALL_PHONE permission.
                        Intent phoneIntent = new Intent("android.intent.action.CALL",
                                Uri.parse("tel:" + detailData.getMobile()));
                        startActivity(phoneIntent);
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.landlord_tel_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
                break;
            // 同意预订
            case R.id.bt_details_bookable:
                // Set before the request so affireSuccess and error can tell accept from reject.
                orderOpt = 11;
                landlordDetailsPresenter.affireOrder(detailData.getOrderId(), orderOpt);
                break;
            // 不同意预订
            case R.id.bt_details_cancel:
                orderOpt = 12;
                landlordDetailsPresenter.affireOrder(detailData.getOrderId(), orderOpt);
                break;

            default:
                break;
        }
    }

    @Override
    public void error(String errorMsg, int code) {
        // CODE_DETAILS marks a failed details request; any other code is read as a failed accept
        // or reject, and orderOpt picks which toast to show.
        if(code== landlordDetailsPresenter.CODE_DETAILS) {
            // 获取订单详情出错
            ToastUtils.showShort(LandlordDetailsActivity.this, errorMsg);
        }else{
            if(orderOpt==11){//同意订单
                ToastUtil.showToast(getResources().getString(R.string.affrim_fault));
            }else if(orderOpt==12){//不同意订单
                ToastUtil.showToast(getResources().getString(R.string.refuse_fault));
            }
        }
    }

    @Override
    public void setData(LandlordDetail detailData) {
        // Stored before initData runs, because initData and the click handlers read the field
        // rather than the argument.
        this.detailData=detailData;
        initData();
    }

    @Override
    public void errorView() {
        // Nothing in this page shows the scroll view again after this.
        scrollView.setVisibility(View.GONE);
        view_failure.setVisibility(View.VISIBLE);
    }

    @Override
    public void disLoadAinm() {
        disLoading();
    }

    @Override
    public void showLoadAinm() {
        showLoading();
    }

    /**
     * 同意或不同意订单操作成功
     */
    @Override
    public void affireSuccess(boolean isSuccess) {
        // isSuccess is not read; the branch depends only on orderOpt, so a reply while orderOpt is
        // still 0 does nothing.
        if (orderOpt==11){
            // Both results return the original intent with order_id added. Accepting also opens
            // the confirmation page before this one finishes.
            setResult(LandlordOrderActivity.AFFIRM_ORDER, getIntent().putExtra("order_id",
                    detailData.getOrderId()));
            Intent intent = new Intent(context,LandlordConfirmOrderActivity.class);
            startActivity(intent);
            finish();
        }else if (orderOpt==12){
            // 订单状态设为不同意预定成功
            setResult(LandlordOrderActivity.CANCEL_ORDER, getIntent().putExtra("order_id",
                    detailData.getOrderId()));
            // Unlike accepting, rejecting opens no further page before closing.
            finish();
        }
    }
}
