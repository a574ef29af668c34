/*
 * Drives the order confirmation screen: it loads the stored user, fetches coupons and the latest
 * guest details, submits the order, and builds two popups. The popups are a coupon picker and a
 * price breakdown. Each request goes through TangApis with an action code and this presenter as
 * listener, and onSuccess, onFaile and onLinkedFailed switch on those codes. couponPopupWindow
 * binds the picker's views before its request is sent; those views are then used by the coupon
 * callbacks and by onClick. orderInfoPopupWindow stores the house, nights and coupon price that
 * setData later renders.
 */
package com.torvivel.presenter.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.entity.HouseModel;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.entity.TenantUseCoupon;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.order.IOrderInfoOkView;
import com.torvivel.ui.activity.order.OrderCouponExplainActivity;
import com.torvivel.ui.adapter.TenantHouseCouponAdapter;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoOkPresenter extends BasePresenter implements IOrderInfoOkPresenter, View.OnClickListener {
    private IOrderInfoOkView iOrderInfoOkView;
    private Context context;
    private TextView tv_explain, tv_affrim, tv_cancel, tv_failure, tv_coupon,
            tv_deposit, tv_clean, tv_overfulfil,tv_overfulfil_text;
    private TextView tv_close;
    private ImageView iv_point;
    private ListView lv_order;
    private UserInfoDB userInfoDB;
    private UserInfo personal;
    /**
     * The result callbacks switch on these values, so each must stay distinct; couponAction and
     * orderCouponAction send the same request but route the result differently.
     */
    private final int couponAction = 10001;
    private final int orderCouponAction = 10002;
    private final int addOrderAction = 10003;
    private final int addresspeople = 1004;
    /**
     * Holds the last confirmed coupon id, passed to the picker adapter when a coupon list loads,
     * and cleared by the cancel button.
     */
    private String couponId = "";
    private TenantHouseCouponAdapter tenantHouseCouponAdapter;
    private LinearLayout lin_time_num;
    private View view_failure, vi;
    private FrameLayout fLayout_view;
    private PopupWindow popupWindowCoupon, popupWindow;
    private HouseModel houseModel;
    private String couponPrice;

    private List<CalendarInfo> calendarInfosReturn;

    public OrderInfoOkPresenter() {
    }

    public OrderInfoOkPresenter(IOrderInfoOkView iOrderInfoOkView, Context context) {
        this.iOrderInfoOkView = iOrderInfoOkView;
        this.context = context;
    }

    @Override
    public void getUserInfo() {
        userInfoDB = new UserInfoDB(context);
        // Only the first stored user is used; with none, personal stays null, and initData passes
        // that null to the view, so this should run before initData.
        if (userInfoDB.getUserList() != null && userInfoDB.getUserList().size() > 0) {
            personal = userInfoDB.getUserList().get(0);
        }
    }

    @Override
    public void initData() {
        iOrderInfoOkView.setTvPhone(personal);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        switch (action) {
            case addresspeople:
                LogUtils.e("===o" + value.toString());
                try {
                    // Missing "reallyName" or "email" throws inside the try, so the view is not
                    // updated in that case.
                    JSONObject jsonObject = value.getJSONObject("data");

                    String reallyName;
                    String email;
                    reallyName = jsonObject.getString("reallyName");
                    email = jsonObject.getString("email");
                    iOrderInfoOkView.personal(reallyName, email);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case couponAction:
                try {
                    // The string form of "data" is checked first; when it is non-empty, the
                    // array's element at index 1 is counted. That is the same array the picker
                    // lists as unused coupons.
                    if (!StringUtils.isEmpty(value.getString("data"))) {
                        JSONArray jsonArray = value.getJSONArray("data");
                        iOrderInfoOkView.setCouponUsed(jsonArray.getJSONArray(1).length());
                    } else {
                        iOrderInfoOkView.setCouponNoUsed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case orderCouponAction:
                iOrderInfoOkView.disLoadAnim();
                try {
                    JSONArray jsonArray = value.getJSONArray("data");

                    // getJSONArray throws rather than returning null, so an absent "data" lands in
                    // the catch, and the empty state is not shown.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONArray arrayUnUsed = jsonArray.getJSONArray(1);
                        ArrayList<TenantUseCoupon> listUnUsed = new ArrayList<>();
                        for (int i = 0; i < arrayUnUsed.length(); i++) {
                            TenantUseCoupon coupon = TenantUseCoupon.fromJson(arrayUnUsed.getJSONObject(i));
                            listUnUsed.add(coupon);
                        }
                        if (listUnUsed.size() > 0) {
                            /**
                             * 优惠券列表数据
                             */
                            tenantHouseCouponAdapter = new TenantHouseCouponAdapter((Activity) context, listUnUsed, couponId);
                            lv_order.setAdapter(tenantHouseCouponAdapter);
                        } else {
                            failure();
                        }
                    } else {
                        failure();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case addOrderAction:
                iOrderInfoOkView.disLoadAnim();
                iOrderInfoOkView.setOrderSuccess(value);
                break;
        }
    }

    private void failure() {
        // This uses view_failure and tv_failure bound in couponPopupWindow, so it only works after
        // the picker has been built.
        view_failure.setVisibility(View.VISIBLE);
        tv_failure.setText(context.getResources().getString(R.string.no_text));
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        switch (action) {
            case orderCouponAction:
                iOrderInfoOkView.disLoadAnim();
                failure();
                break;
            case addOrderAction:
                iOrderInfoOkView.disLoadAnim();
                // On a rejected order, the server's message is shown as a toast.
                ToastUtils.showShort(context, msg);
                break;
            case couponAction:
                iOrderInfoOkView.setCouponNoUsed();
                break;
        }

    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        switch (action) {
            case orderCouponAction:
                // A connection failure for the picker only stops the loading animation; unlike
                // onFaile, it shows no empty-state message.
                iOrderInfoOkView.disLoadAnim();
                break;
            case addOrderAction:
                iOrderInfoOkView.disLoadAnim();
                break;
            case couponAction:
                iOrderInfoOkView.setCouponNoUsed();
                break;
        }

    }

    @Override
    public void getCoupon(String uid, double total) {
        // This sends the same request the picker uses, but under couponAction, so the result only
        // updates the coupon count on the screen.
        TangApis.couponGetlist(uid, total, "0", couponAction, this);
    }

    @Override
    public void couponPopupWindow(RelativeLayout re, double total) {

        View view = View.inflate(context, R.layout.popupwindow_coupon, null);
        tv_explain = (TextView) view.findViewById(R.id.tv_explain);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_affrim = (TextView) view.findViewById(R.id.tv_affrim);
        lv_order = (ListView) view.findViewById(R.id.lv_order);
        view_failure = view.findViewById(R.id.order_coupon);
        tv_failure = (TextView) view_failure.findViewById(R.id.tv_message_note);
        // The empty-state view starts hidden and is shown only by failure().
        view_failure.setVisibility(View.GONE);
        tv_explain.setOnClickListener(this);
        tv_affrim.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        iOrderInfoOkView.showLoadAnim();
        // The uid comes from shared preferences, defaulting to an empty string when no login is
        // stored.
        String uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        TangApis.couponGetlist(uid, total, "0", orderCouponAction, this);
        // The picker is shown right away while the request is pending; the list is filled when
        // orderCouponAction returns.
        popupWindow(view, re);
    }

    @Override
    public void setAddOrder(List<PersonalListBean> checkList, String orderUid, String houseId, long inTime, long outTime, String mobile,
                            String reallyName, String couponId, String email) {
        List<Integer> customer_id = new ArrayList<>();

        // Ids are parsed as double and truncated, so "12.0" becomes 12. A non-numeric id throws
        // before any request is sent.
        for (int i = 0; i < checkList.size(); i++) {
            double idFloat = Double.parseDouble(checkList.get(i).getId());
            int id = (int) idFloat;
            customer_id.add(id);
        }
        iOrderInfoOkView.showLoadAnim();
        // The couponId argument is sent as given; the couponId field is not consulted here.
        TangApis.create(orderUid, houseId, inTime, outTime, mobile, reallyName, customer_id, couponId,
                email, addOrderAction, this);
    }

    @Override
    public void addressPeople(String uid) {
        TangApis.getlatelyorderguest(uid, addresspeople, this);
    }

    /**
     * 优惠券选择弹框
     */
    private void popupWindow(View view, RelativeLayout re) {
        int height = UIUtils.getScreenHeight((Activity) context);
        // The picker takes half the screen height and is created focusable.
        popupWindowCoupon = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (height / 2), true);

        popupWindowCoupon.setTouchable(true);
        // Setting a background drawable is the usual PopupWindow idiom that lets a touch outside
        // the popup dismiss it.
        popupWindowCoupon.setBackgroundDrawable(new BitmapDrawable());

        popupWindowCoupon.setAnimationStyle(R.style.main_menu_animstyle);
        popupWindowCoupon.showAtLocation(re, Gravity.BOTTOM, 0, 0);
        // The activity window is dimmed to 0.75 alpha while the picker is open, and the dismiss
        // listener restores it to 1.
        backgroundAlpha(0.75f);
        popupWindowCoupon.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 订单金额详细
     */
    public void orderInfoPopupWindow(HouseModel houseModel, List<CalendarInfo> calendarInfosReturn, LinearLayout lin, ImageView iv_point,
                                     FrameLayout fLayout, final String couponPrice, double overFee) {
        this.houseModel = houseModel;
        this.calendarInfosReturn = calendarInfosReturn;
        this.couponPrice = couponPrice;
        fLayout_view = fLayout;
        this.iv_point = iv_point;
        // A second call while the breakdown is showing closes it, resets the arrow and hides the
        // overlay; otherwise it opens the breakdown, flips the arrow and shows the overlay.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            iv_point.setRotation(0);
            fLayout.setVisibility(View.GONE);
        } else {
            fLayout.setVisibility(View.VISIBLE);
            iv_point.setRotation(180);
            orderPopup(lin, overFee);
        }
    }

    private void orderPopup(LinearLayout lin, double overFee) {

        LayoutInflater inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_order, null);
        lin_time_num = (LinearLayout) view.findViewById(R.id.lin_time_num);
        tv_coupon = (TextView) view.findViewById(R.id.tv_coupon);
        tv_deposit = (TextView) view.findViewById(R.id.tv_deposit);
        tv_clean = (TextView) view.findViewById(R.id.tv_clean);
        tv_overfulfil = (TextView) view.findViewById(R.id.tv_overfulfil);
        tv_overfulfil_text = (TextView) view.findViewById(R.id.tv_overfulfil_text);
        tv_close = (TextView) view.findViewById(R.id.tv_close);
        vi = view.findViewById(R.id.view);
        vi.setOnClickListener(this);
        tv_close.setOnClickListener(this);

        // Rows and amounts are filled before the popup is shown, from the fields stored by
        // orderInfoPopupWindow.
        setData(overFee);

        // Unlike the picker, this popup is not focusable; it is closed through the overlay view or
        // the close button, both routed to onClick.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setAnimationStyle(R.style.main_menu_animstyle);
        popupWindow.showAsDropDown(lin, 0, 0);

    }

    private String dealDate(int date) {


        // Pads to two digits, so 3 becomes "03" and 12 stays "12".
        return date < 10 ? ("0" + date) : ("" + date);
    }

    private void setData(double overFee) {
        if (calendarInfosReturn != null) {
            lin_time_num.removeAllViews();
            // One row per night, showing year/month/day plus a per-night label and that night's
            // price; for example, month 3 day 5 shows as "/03/05".
            for (int i = 0; i < calendarInfosReturn.size(); i++) {
                View view_price = LayoutInflater.from(context).inflate(R.layout.item_tenant_price_detail, null, false);
                TextView tv_date = (TextView) view_price.findViewById(R.id.tv_date);
                TextView tv_date_money = (TextView) view_price.findViewById(R.id.tv_price);
                String data = calendarInfosReturn.get(i).getYear() + "/" + dealDate(calendarInfosReturn.get(i).getMonth()) + "/" +
                        dealDate(calendarInfosReturn.get(i).getDay());
                tv_date.setText(data + " " + context.getResources().getString(R.string.a_night));
                tv_date_money.setText("¥" + calendarInfosReturn.get(i).getPrice());
                lin_time_num.addView(view_price);
            }
        }
        // The deposit, coupon and cleaning fee each show "¥" plus the value, or the zero string
        // resource when the value is empty.
        if (!TextUtils.isEmpty(houseModel.getDeposit())) {
            tv_deposit.setText("¥" + houseModel.getDeposit());
        } else {
            tv_deposit.setText(context.getResources().getString(R.string.zero));
        }
        if (!TextUtils.isEmpty(this.couponPrice)) {
            tv_coupon.setText("¥" + this.couponPrice);
        } else {
            tv_coupon.setText(context.getResources().getString(R.string.zero));
        }
        if (!TextUtils.isEmpty(houseModel.getCleanFee())) {
            tv_clean.setText("¥" + houseModel.getCleanFee());
        } else {
            tv_clean.setText(context.getResources().getString(R.string.zero));
        }
        // Code 1 hides the amount and shows the no-overfee label. Codes 2 and 3 show overFee with
        // different labels. Any other code leaves the layout's default text.
        if (houseModel.getIsOverFee() == 1) {
            tv_overfulfil.setVisibility(View.GONE);
            tv_overfulfil_text.setText(context.getResources().getString(R.string.order_overfulfil_no));
        } else if (houseModel.getIsOverFee() == 2) {
            tv_overfulfil.setText("¥" + overFee);
            tv_overfulfil_text.setText(context.getResources().getString(R.string.order_overfulfil));
        } else if (houseModel.getIsOverFee() == 3) {
            tv_overfulfil.setText("¥" + overFee);
            tv_overfulfil_text.setText(context.getResources().getString(R.string.order_overfulfil_online));
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // This casts context to Activity, so it only works while the presenter holds an Activity.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping these references keeps the destroyed screen from being held by this presenter.
        iOrderInfoOkView = null;
        context = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view:
            // The dim overlay and the close button both close the breakdown and turn the arrow
            // back.
            case R.id.tv_close:
                iv_point.setRotation(0);
                dismissView();
                break;
            case R.id.tv_cancel:
                couponId = "";
                // Cancelling tells the view that no coupon is chosen by passing empty id and
                // price.
                iOrderInfoOkView.coupon("", "");
                popupWindowCoupon.dismiss();
                break;
            case R.id.tv_affrim:
                // If no coupon list ever loaded, the adapter is null and the button does nothing.
                // With a list but no selection, a toast asks for one and the picker stays open.
                if (tenantHouseCouponAdapter != null) {
                    couponId = tenantHouseCouponAdapter.getCouponId();
                    String couponPrice = tenantHouseCouponAdapter.getCouponPrice();
                    if (!TextUtils.isEmpty(couponId)) {
                        iOrderInfoOkView.coupon(couponId, couponPrice);
                        popupWindowCoupon.dismiss();
                    } else {
                        ToastUtil.showToast(context.getResources().getString(R.string.order_coupon_select));
                    }
                }
                break;
            case R.id.tv_explain:
                // The picker is closed before the coupon explanation screen is opened.
                popupWindowCoupon.dismiss();
                Intent intent = null;
                intent = new Intent(context, OrderCouponExplainActivity.class);
                context.startActivity(intent);
                break;


        }
    }

    private void dismissView() {
        // Only the popup and overlay are hidden here; callers reset the arrow themselves.
        popupWindow.dismiss();
        fLayout_view.setVisibility(View.GONE);
    }
}
