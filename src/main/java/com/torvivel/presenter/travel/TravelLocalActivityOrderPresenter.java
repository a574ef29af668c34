/*
 * Drives the order form for one local travel activity, keeping the adult count, date, unit price,
 * stock and coupon here and pushing every derived label to the view interface. initData must run
 * first: it reads the detail object from the launching intent, and setData then fills stock, price
 * and id before the first showdata. Each change to the count, the date or the coupon goes through
 * useCouponsInformation, which stores the coupon and re-renders. click_payment validates the form
 * and calls placeOrder, whose okhttp callbacks post messages to the handler. The handler then
 * parses the reply and opens the payment screen.
 */
package com.torvivel.presenter.travel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.entity.TravelActivityActorderInfo;
import com.torvivel.entity.TravelSubjectLineDetailsInfo;
import com.torvivel.ui.activity.order.TenantCouponUseActivity;
import com.torvivel.ui.activity.travel.ITravelHigoOrderView;
import com.torvivel.ui.activity.travel.TravelActivityPaymentActivity;
import com.torvivel.ui.activity.travel.TravelCalenderActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.ui.view.popupwindows.PopuWindow_WebView;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当地活动presenter
 */

public class TravelLocalActivityOrderPresenter implements ITravelHigoOrderPresenter {
    /**
     * Message codes the okhttp callbacks put on the handler, to separate a network failure from a
     * received reply.
     */
    private final int FAILURE_CODE = 1001;
    private final int RESPONSE_CODE = 10002;
    private ITravelHigoOrderView iTravelHigoOrderView;
    /**
     * Number of adults ordered; the plus and minus handlers keep it between 1 and 9.
     */
    private int anum = 1;
    /**
     * Toggled by click_read; click_payment refuses to order until it is true.
     */
    private boolean isread = false;
    private Activity activity;
    private String orderUid; //用户uid
    private String activityDate; //当地活动日期
    private String contacts; //联系人
    private String mobilePhone; //联系人电话
    private String travelId; //游记活动id
    /**
     * Stock and price are kept as strings and parsed each time they are used, so they must hold
     * numeric text.
     */
    private String stock; //库存
    private Intent intent;
    private String price; //成人价格
    private TravelSubjectLineDetailsInfo travelSubjectLineDetailsInfo;
    private LoadingAnim loadingAnim;
    private LoadingAnim loadingAnim1;
    /**
     * Amount subtracted from the total in showdata; a change of count or date resets it to 0
     * through useCouponsInformation("", "0").
     */
    private double couponPrice; //当前的优惠券去掉的钱
    private String couponId; //当前的优惠券id

    public TravelLocalActivityOrderPresenter(Activity activity, ITravelHigoOrderView iTravelHigoOrderView) {
        this.activity = activity;
        this.iTravelHigoOrderView = iTravelHigoOrderView;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The loading animation is dismissed by setData only when the detail object is non-null.
        loadingAnim = new LoadingAnim(activity, activity.getResources().getString(R.string.loadding), R.anim.loading_animation);
        loadingAnim.show();
        intent = activity.getIntent();
        if (intent != null) {
            // The detail object gives the initial date here; setData takes stock, adult price and
            // id from it.
            travelSubjectLineDetailsInfo = (TravelSubjectLineDetailsInfo) intent.getSerializableExtra("DATA");
            activityDate = travelSubjectLineDetailsInfo.getDate();
            setData();
        }
    }

    /**
     * 体验日期
     */
    @Override
    public void click_ExperienceDate() {
        Intent intent = new Intent(activity, TravelCalenderActivity.class);
        // Type 1 and request code 1 tag this calendar request; the date picked comes back through
        // dateCallback.
        intent.putExtra("id", travelSubjectLineDetailsInfo.getTid());
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 成人数量减
     */
    @Override
    public void click_reduce_adult() {
        // The count never drops below 1; a changed count resets any chosen coupon, because its
        // total no longer applies. setPeopleLimit refreshes the buttons even when the count did
        // not change.
        if (anum > 1) {
            anum = anum - 1;
            useCouponsInformation("", "0");
        }
        setPeopleLimit();
    }

    /**
     * 成人数量加
     */
    @Override
    public void click_plus_adult() {
        // Caps the count at 9, the same bound setPeopleLimit uses for the disabled plus image.
        if (anum < 9) {
            anum = anum + 1;
            useCouponsInformation("", "0");
        }
        setPeopleLimit();
    }

    /**
     * 儿童数量减
     */
    @Override
    public void click_reduce_children() {
    }

    /**
     * 儿童数量加
     */
    @Override
    public void click_plus_children() {
    }

    /**
     * 添加联系人
     */
    @Override
    public void click_addacontact() {
    }

    /**
     * 选择优惠券
     */
    @Override
    public void click_coupon() {
        Intent intent = new Intent(activity, TenantCouponUseActivity.class);
        // The coupon screen gets the total before any discount, e.g. price "120" with 3 adults
        // sends 360.0, and couponId -1 as no current selection.
        intent.putExtra("totalPrice", Double.parseDouble(price) * anum);
        intent.putExtra("type", "1");
        intent.putExtra("couponId", -1);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * 用户同意预定须知
     */
    @Override
    public void click_read() {
        // The image set is the one for the new state, since the flag flips only after the image is
        // chosen.
        if (isread) {
            iTravelHigoOrderView.setreadDrawable(R.mipmap.img_read_n);
        } else {
            iTravelHigoOrderView.setreadDrawable(R.mipmap.img_read_y);
        }
        isread = !isread;
    }

    /**
     * 预定协议
     */
    @Override
    public void click_agreement(View v) {
        new PopuWindow_WebView(activity, v);
    }

    /**
     * 支付
     */
    @Override
    public void click_payment() {
        // Checks run in order and the first one that fails shows its toast and stops. If no
        // logged-in uid is stored, the method does nothing.
        contacts = iTravelHigoOrderView.getContacts();
        mobilePhone = iTravelHigoOrderView.getContactTelephone();
        orderUid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        if (!StringUtils.isEmpty(orderUid)) {
            if (anum > Integer.parseInt(stock)) {
                Toast.makeText(activity, R.string.the_inventory_count_unenough, Toast.LENGTH_SHORT).show();
            } else if (StringUtils.isEmpty(activityDate)) {
                Toast.makeText(activity, R.string.Experience_the_date_can_not_be_empty, Toast.LENGTH_SHORT).show();
            } else if (DateUtils.getStringDate1(Long.parseLong(activityDate)).equals(DateUtils.getStringDate1(Long.parseLong(String.valueOf(new Date().getTime()))))) {
                Toast.makeText(activity, R.string.please_choose_later_today, Toast.LENGTH_SHORT).show();
            } else if (StringUtils.isEmpty(contacts)) {
                Toast.makeText(activity, R.string.Enter_the_contact_name_is_not_legal, Toast.LENGTH_SHORT).show();
            } else if (!MoblieUtils.isChinese(contacts)) {
                Toast.makeText(activity, R.string.Enter_the_contact_name_is_not_legal, Toast.LENGTH_SHORT).show();
            } else if (StringUtils.isEmpty(mobilePhone)) {
                Toast.makeText(activity, R.string.Please_enter_the_legal_contact_number_of_hands, Toast.LENGTH_SHORT).show();
            } else if (!MoblieUtils.isMobileNO(mobilePhone)) {
                Toast.makeText(activity, R.string.Input_PhoneNumber_is_not_right, Toast.LENGTH_SHORT).show();
            } else if (!isread) {
                Toast.makeText(activity, R.string.click_reading, Toast.LENGTH_SHORT).show();
            } else {
                // Dismissed when the server's reply reaches the handler.
                loadingAnim1 = new LoadingAnim(activity, activity.getResources().getString(R.string.order_is_creating), R.anim.loading_animation);
                loadingAnim1.show();
                placeOrder();
            }
        }

    }

    /**
     * 选择当地活动日期
     *
     * @param intent Callback
     */
    @Override
    public void dateCallback(Intent intent) {
        // The calendar result replaces the price, stock and date taken from the detail object,
        // then the coupon is cleared and the page redrawn.
        price = intent.getStringExtra("PRICE");
        stock = intent.getStringExtra("STOCKS");
        activityDate = intent.getStringExtra("DATE");
        useCouponsInformation("", "0");
    }

    /**
     * 设置数据
     *
     * @param listBeans 数据内容
     */
    @Override
    public void setData(List<PersonalListBean> listBeans) {
    }

    @Override
    public void useCouponsInformation(String couponId, String couponPrice) {
        // A couponPrice of "0" clears the discount label. Any other value is shown after the
        // R.string.jian prefix, e.g. "20" displays that prefix followed by 20.
        this.couponId = couponId;
        this.couponPrice = Double.parseDouble(couponPrice);
        if (!StringUtils.isEmpty(couponPrice)) {
            if (couponPrice.equals("0")) {
                iTravelHigoOrderView.setCouponsPrice("");
            } else {
                iTravelHigoOrderView.setCouponsPrice(activity.getResources().getString(R.string.jian) + couponPrice);
            }
        }
        // Redraws so the total reflects the new coupon.
        showdata();
    }

    @Override
    public void isGiveUpOrder() {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.is_sure_give_up_order));
        builder.setPositiveButton(activity.getResources().getString(R.string.register_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming finishes the activity and drops the order without saving;
                        // cancelling only closes the dialog.
                        activity.finish();
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(activity.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 设置数据源
     */
    private void setData() {
        // When the detail object is null nothing is filled and the initial loading animation stays
        // on screen.
        if (travelSubjectLineDetailsInfo != null) {
            stock = travelSubjectLineDetailsInfo.getStock();
            price = travelSubjectLineDetailsInfo.getAdultPrice();
            travelId = travelSubjectLineDetailsInfo.getTid();
            loadingAnim.dismiss();
            showdata();
        }
    }

    /**
     * 设置人数限制
     */
    private void setPeopleLimit() {
        // At either bound (1 or 9) that button gets its fixed mipmap image; inside the range it
        // gets its normal background.
        if (anum == 1) {
            iTravelHigoOrderView.setPeopleLimitPictureReduceSetting(anum, activity.getResources().getDrawable(R.mipmap.img_reduce_h));
        } else {
            iTravelHigoOrderView.setPeopleLimitPictureReduceSetting(anum, activity.getResources().getDrawable(R.drawable.bg_btn_reduce));
        }

        if (anum == 9) {
            iTravelHigoOrderView.setPeopleLimitPictureAddSetting(anum, activity.getResources().getDrawable(R.mipmap.img_plus_h));
        } else {
            iTravelHigoOrderView.setPeopleLimitPictureAddSetting(anum, activity.getResources().getDrawable(R.drawable.bg_btn_plus));
        }
    }

    /**
     * 页面展示
     */
    private void showdata() {
        // Above 9 a generic enough-stock message is shown; at 9 or below the exact remaining count
        // is appended.
        if (Integer.parseInt(stock.trim()) > 9) {
            iTravelHigoOrderView.setStock(activity.getResources().getString(R.string.remaining_The_inventory_is_enough));
        } else {
            iTravelHigoOrderView.setStock(activity.getResources().getString(R.string.remaining_the_inventory) + stock);
        }
        // The total is price × count − coupon in BigDecimal, e.g. price "99.5", 2 adults and
        // coupon 20 give 179.0, shown as "¥179.0".
        iTravelHigoOrderView.setMoney("\u00A5" + String.valueOf(BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(anum)).subtract(BigDecimal.valueOf(couponPrice)).doubleValue()));
        iTravelHigoOrderView.setAdulNumber(String.valueOf(anum));
        iTravelHigoOrderView.setAdultUnitPrice(price + activity.getResources().getString(R.string.house_price_excesscharge_unitprice));
        // The date label is the same epoch-millisecond string, formatted for display.
        iTravelHigoOrderView.setExperienceDate(DateUtils.getStringDate1(Long.parseLong(activityDate)));
    }

    /**
     * 进行当地活动下订单
     */
    private void placeOrder() {
        // The coupon id is whatever useCouponsInformation stored last, an empty string after any
        // reset, and the count is sent as text.
        TangApis.setTravelActivityOrder(couponId, orderUid, travelId, activityDate, contacts, mobilePhone, "" + anum, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // okhttp runs these callbacks off the UI thread, so they only post a message and
                // leave dismissing and toasts to the handler.
                Message message = handler.obtainMessage(FAILURE_CODE);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as a string here, on the callback thread, and passed to the
                // handler as the message object.
                String res = response.body().string();
                Message message = handler.obtainMessage(RESPONSE_CODE);
                message.obj = res;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 解析返回来的JSON数据
     * @param obj 返回的JSON字符串
     */
    private void analyticalData(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            // Only code 0 with non-empty data leads to the payment screen. Code 0 with empty data
            // does nothing more, and any other code shows the failure toast.
            if(jsonObject.getInt("code")==0){
                String data = jsonObject.getString("data");
                Gson gson = new Gson();
                if (!StringUtils.isEmpty(data)) {
                    loadingAnim1.dismiss();
                    TravelActivityActorderInfo travelactivityactorderinfo = gson.fromJson(data, TravelActivityActorderInfo.class);
                    Intent intent = new Intent(activity, TravelActivityPaymentActivity.class);
                    // The parsed order info goes to the payment screen under the extra "data".
                    intent.putExtra("data", travelactivityactorderinfo);
                    activity.startActivity(intent);
                    // This order form is finished, so it is not left under the payment screen.
                    activity.finish();
                }
            }else{
                ToastUtil.showToast("订单创建失败请重新提交订单");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("订单创建失败请重新提交订单");
        }

    }

    /**
     * Constructed without a looper argument, so it handles messages on the thread that created the
     * presenter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAILURE_CODE:
                    // Both cases dismiss the order-creation animation before showing an error or
                    // parsing the reply.
                    loadingAnim1.dismiss();
                    Toast.makeText(activity, R.string.onfailure_msg, Toast.LENGTH_SHORT).show();
                    break;
                case RESPONSE_CODE:
                    loadingAnim1.dismiss();
                    analyticalData((String) msg.obj);
                    break;
            }
        }
    };
}
