/*
 * Drives a travel-line order form. It reads the chosen line from the launching intent and keeps
 * adult and child counts, prices, stock, date, coupon and traveller list in fields, then pushes
 * formatted values to the ITravelHigoOrderView. Calendar, traveller and coupon screens are started
 * for a result, and their data comes back through dateCallback, setData and useCouponsInformation.
 * Any change of count or date clears the chosen coupon before the form is repainted. click_payment
 * validates the form, placeOrder posts it over OkHttp, and the Handler hands the reply to
 * analyticalData, which opens payment or shows an error. initData must run first, because later
 * methods parse the price and stock strings it fills.
 */
package com.torvivel.presenter.travel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.entity.TravelHigoActorderInfo;
import com.torvivel.entity.TravelSubjectLineDetailsInfo;
import com.torvivel.ui.activity.order.TenantCouponUseActivity;
import com.torvivel.ui.activity.personal.PersonalStayPeopleActivity;
import com.torvivel.ui.activity.travel.ITravelHigoOrderView;
import com.torvivel.ui.activity.travel.TravelCalenderActivity;
import com.torvivel.ui.activity.travel.TravelLinePaymentActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.ui.view.popupwindows.PopuWindow_WebView;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtil;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelHigoOrderPresenter implements ITravelHigoOrderPresenter {
    /**
     * Message.what values the handler switches on to tell a network failure apart from a received
     * response body.
     */
    private final int FAILURE_CODE = 1001;
    private final int RESPONSE_CODE = 10002;

    private ITravelHigoOrderView iTravelHigoOrderView;
    private TravelSubjectLineDetailsInfo travelSubjectLineDetailsInfo;
    private Activity activity;
    private Intent intent;
    private LinearLayout view;
    /**
     * Only couponId starts as an empty string; the others stay null until initData, setDatas or
     * dateCallback fill them. Prices and stock are kept as strings and parsed on each use, so a
     * non-numeric value throws at that point.
     */
    private String orderUid, travelId, activityDate, adultPrice, childPrice, stock, contacts, mobilePhone, couponId = "";
    /**
     * The click handlers keep anum within 1..9 and childnum within 0..9; an order starts with one
     * adult and no children.
     */
    private int anum = 1, childnum = 0;
    private LoadingAnim loadingAnim, loadingAnim1;
    /**
     * Toggled by click_read; click_payment refuses to continue while it is false.
     */
    private boolean isread = false;
    /**
     * The traveller list, replaced wholesale by setData; to pay, its size must equal anum +
     * childnum. contactlists is rebuilt from these travellers' ids on each payment attempt.
     */
    private List<PersonalListBean> listBean = new ArrayList<>();
    private List<Integer> contactlists = new ArrayList<>();
    private Message message;
    private int total;

    public TravelHigoOrderPresenter(Activity activity, ITravelHigoOrderView iTravelHigoOrderView, LinearLayout view) {
        this.activity = activity;
        this.iTravelHigoOrderView = iTravelHigoOrderView;
        this.view = view;
    }

    @Override
    public void initData() {
        // Shown while the intent is read; dismissed either in setDatas or in the else branch
        // below.
        loadingAnim = new LoadingAnim(activity, activity.getResources().getString(R.string.loadding), R.anim.loading_animation);
        loadingAnim.show();
        intent = activity.getIntent();
        if (intent != null) {
            travelSubjectLineDetailsInfo = (TravelSubjectLineDetailsInfo) intent.getSerializableExtra("DATA");
            orderUid = TangoApplication.getUID();
            // activityDate starts as the line's own date, which showData and click_payment parse
            // as epoch milliseconds until dateCallback replaces it.
            activityDate = travelSubjectLineDetailsInfo.getDate();
            setDatas();
        } else {
            loadingAnim.dismiss();
        }
    }

    @Override
    public void click_ExperienceDate() {
        Intent intent = new Intent(activity, TravelCalenderActivity.class);
        intent.putExtra("id", travelSubjectLineDetailsInfo.getTid());
        intent.putExtra("type", 0);
        // Uses request code 0, the same one click_addacontact uses, so the two results cannot be
        // told apart by request code alone.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void click_reduce_adult() {
        // The coupon is cleared before the bound check, so pressing at the limit still drops it;
        // the form is repainted only when the count changes, while the button images are refreshed
        // either way.
        setCouponsPriceIsShow();
        if (anum > 1) {
            anum--;
            showData();
        }
        setPeoplePicture();
    }

    @Override
    public void click_plus_adult() {
        setCouponsPriceIsShow();
        // Nine adults is the upper bound, matching the image switch in setPeoplePicture.
        if (anum < 9) {
            anum++;
            showData();
        }
        setPeoplePicture();
    }

    @Override
    public void click_reduce_children() {
        setCouponsPriceIsShow();
        // Children may go down to zero, unlike adults, whose floor is one.
        if (childnum > 0) {
            childnum--;
            showData();
        }

        setChildPicture();
    }

    @Override
    public void click_plus_children() {
        setCouponsPriceIsShow();
        if (childnum < 9) {
            childnum++;
            showData();
        }
        setChildPicture();
    }

    /**
     * 添加一个联系人
     */
    @Override
    public void click_addacontact() {
        Intent intent = new Intent(activity, PersonalStayPeopleActivity.class);
        // The picker is started with CHECK_USED set to 1; its result arrives later through
        // setData.
        intent.putExtra("CHECK_USED", 1);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 使用电子消费券
     */
    @Override
    public void click_coupon() {
        Intent intent = new Intent(activity, TenantCouponUseActivity.class);
        // Plain double arithmetic: adultPrice "120.5" with anum 2 plus childPrice "60" with
        // childnum 1 gives 301.0. Request code 100 keeps this result apart from the calendar and
        // traveller results.
        intent.putExtra("totalPrice", Double.parseDouble(adultPrice) * anum + Double.parseDouble(childPrice) * childnum);
        intent.putExtra("type", "1");
        intent.putExtra("couponId", couponId);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * 我阅读
     */
    @Override
    public void click_read() {
        // The image set here reflects the new state after the flip on the last line.
        if (isread) {
            iTravelHigoOrderView.setreadDrawable(R.mipmap.img_read_n);
        } else {
            iTravelHigoOrderView.setreadDrawable(R.mipmap.img_read_y);
        }
        isread = !isread;
    }

    /**
     * 条款页面
     */
    @Override
    public void click_agreement(View v) {
        // Building the popup is all that is needed to show the terms; no reference is kept.
        new PopuWindow_WebView(activity, v);
    }

    /**
     * 支付按钮
     */
    @Override
    public void click_payment() {
        // Cleared first so ids from an earlier attempt that stopped at a failed check never carry
        // over.
        contactlists.clear();
        contacts = iTravelHigoOrderView.getContacts();
        mobilePhone = iTravelHigoOrderView.getContactTelephone();
        // Checks run in order and the first failure shows its toast and stops; the traveller count
        // must match the ticket count exactly.
        if (listBean.size() != anum + childnum) {
            Toast.makeText(activity, R.string.numberof, Toast.LENGTH_SHORT).show();
        } else if (anum + childnum > Integer.parseInt(stock)) {
            Toast.makeText(activity, R.string.the_inventory_count_unenough, Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(activityDate)) {
            Toast.makeText(activity, R.string.Experience_the_date_can_not_be_empty, Toast.LENGTH_SHORT).show();
        } else if (DateUtils.getStringDate1(Long.parseLong(activityDate)).equals(DateUtils.getStringDate1(Long.parseLong(String.valueOf(new Date().getTime()))))) {
            Toast.makeText(activity, R.string.please_choose_later_today, Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(contacts)) {
            Toast.makeText(activity, R.string.Contact_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
        } else if (!MoblieUtils.isChinese(contacts)) {
            Toast.makeText(activity, R.string.Enter_the_contact_name_is_not_legal, Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(mobilePhone)) {
            Toast.makeText(activity, R.string.Contact_phone_number_cannot_be_empty, Toast.LENGTH_SHORT).show();
        } else if (!MoblieUtils.isMobileNO(mobilePhone)) {
            Toast.makeText(activity, R.string.Please_enter_the_legal_contact_number_of_hands, Toast.LENGTH_SHORT).show();
        } else if (!isread) {
            Toast.makeText(activity, R.string.click_reading, Toast.LENGTH_SHORT).show();
        } else if (listBean.size() == 0) {
            Toast.makeText(activity, R.string.Please_add_contact_name_information, Toast.LENGTH_SHORT).show();
        } else {
            for (int i = 0; i < listBean.size(); i++) {
                // Traveller ids arrive as strings and are parsed to int here; a non-numeric id
                // throws out of click_payment before the order dialog appears.
                contactlists.add(Integer.parseInt(listBean.get(i).getId()));
            }
            // Second dialog, closed by analyticalData or by the failure branch of the handler.
            loadingAnim1 = new LoadingAnim(activity, activity.getResources().getString(R.string.order_is_creating), R.anim.loading_animation);
            loadingAnim1.show();
            placeOrder();
        }
    }

    /**
     * 选择了体验日期后赋值
     */
    @Override
    public void dateCallback(Intent intents) {
        // The calendar result carries STOCKS, DATE, PRICE and CHILDPRICE; the counts are kept, so
        // showData recomputes the total at the new prices.
        stock = intents.getStringExtra("STOCKS");
        activityDate = intents.getStringExtra("DATE");
        adultPrice = intents.getStringExtra("PRICE");
        childPrice = intents.getStringExtra("CHILDPRICE");
        //每次选中新的日期之后，抵用价就清空了。
        setCouponsPriceIsShow();
        showData();
    }

    /**
     * 设置联系人 信息
     */
    @Override
    public void setData(final List<PersonalListBean> listBeans) {
        // The field now refers to the caller's list itself, so the delete dialog below removes
        // from that same list.
        listBean = listBeans;
        try {
            view.removeAllViews();
            // One holder is reused as scratch for every row; the listeners capture only the row
            // index, never the holder.
            ViewHolder holder = new ViewHolder();
            for (int i = 0; i < listBeans.size(); i++) {
                // After a delete, setData rebuilds every row, so captured positions are renumbered
                // and stay in step with the list.
                final int position = i;
                View contentview = LayoutInflater.from(activity).inflate(R.layout.item_travelpeople, null);
                holder.tv_person_name = (TextView) contentview.findViewById(R.id.tv_person_name);
                holder.tv_person_id = (TextView) contentview.findViewById(R.id.tv_item_id);
                holder.img_del = (ImageView) contentview.findViewById(R.id.im_item);
                holder.tv_person_name.setText(listBeans.get(i).getGuestName());
                // Card types 0, 2 and 1 each get their own label before the number; any other type
                // leaves the id text as inflated.
                if (listBeans.get(i).getGuestCardType() == 0) {
                    holder.tv_person_id.setText(activity.getResources().getString(R.string.add_id_id) + listBeans.get(i).getGuestCardNum());
                } else if (listBeans.get(i).getGuestCardType() == 2) {
                    holder.tv_person_id.setText(activity.getResources().getString(R.string.add_card_id) + listBeans.get(i).getGuestCardNum());
                } else if (listBeans.get(i).getGuestCardType() == 1) {
                    holder.tv_person_id.setText(activity.getResources().getString(R.string.add_passport_id) + listBeans.get(i).getGuestCardNum());
                }
                holder.img_del.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                        builder.setMessage(activity.getResources().getString(R.string.order_del_peolpe));
                        builder.setPositiveButton(activity.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //移除一个联系人
                                listBean.remove(position);
                                setData(listBean);
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();
                    }
                });
                view.addView(contentview);

            }
        } catch (Exception e) {
            LogUtils.e("wxf", "主题线路订单异常" + e.toString());
            ToastUtil.showToast(activity.getResources().getString(R.string.exception));
        }

    }

    class ViewHolder {
        TextView tv_person_name, tv_person_id;
        ImageView img_del;
    }

    /**
     * 使用优惠券
     * 选择优惠券以后返回的信息
     */
    @Override
    public void useCouponsInformation(String couponId, String couponPrice) {
        // An empty couponPrice means no coupon. Example: adult 100 times 2 plus child 50 times 1
        // is 250, and a coupon of "30" yields "220.0"; unlike showData, no yen sign is prefixed.
        iTravelHigoOrderView.setCouponsPrice(couponPrice);
        this.couponId = couponId;
        //计算减去优惠券后的价格
        BigDecimal totalManoy = BigDecimal.valueOf(Double.parseDouble(adultPrice)).multiply(BigDecimal.valueOf(anum)).add(BigDecimal.valueOf(Double.parseDouble(childPrice)).multiply(BigDecimal.valueOf(childnum)));
        if (couponPrice.equals("")) {
            iTravelHigoOrderView.setMoney(totalManoy.doubleValue() + "");
        } else {
            iTravelHigoOrderView.setMoney(totalManoy.subtract(BigDecimal.valueOf(Double.parseDouble(couponPrice))).doubleValue() + "");
        }
    }

    //清空抵用价的显示
    private void setCouponsPriceIsShow() {
        // Runs on every count change and date change, since a coupon was picked against the old
        // total and must be chosen again.
        iTravelHigoOrderView.setCouponsPrice("");
        couponId = "";
    }

    private void setPeoplePicture() {
        // At a bound (1 or 9) the button gets the fixed image, otherwise the normal button
        // drawable.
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

    private void setChildPicture() {
        // Children use bounds 0 and 9 for the same image switch.
        if (childnum == 0) {
            iTravelHigoOrderView.setChildLimitPictureReduceSetting(anum, activity.getResources().getDrawable(R.mipmap.img_reduce_h));
        } else {
            iTravelHigoOrderView.setChildLimitPictureReduceSetting(anum, activity.getResources().getDrawable(R.drawable.bg_btn_reduce));
        }
        if (childnum == 9) {
            iTravelHigoOrderView.setChildLimitPictureAddSetting(anum, activity.getResources().getDrawable(R.mipmap.img_plus_h));
        } else {
            iTravelHigoOrderView.setChildLimitPictureAddSetting(anum, activity.getResources().getDrawable(R.drawable.bg_btn_plus));
        }
    }

    private void setDatas() {
        // Closes the dialog opened in initData, then takes id, prices and stock from the line info
        // and paints the form.
        loadingAnim.dismiss();
        travelId = travelSubjectLineDetailsInfo.getTid();
        adultPrice = travelSubjectLineDetailsInfo.getAdultPrice();
        childPrice = travelSubjectLineDetailsInfo.getChildPrice();
        stock = travelSubjectLineDetailsInfo.getStock();
        adultPrice = travelSubjectLineDetailsInfo.getAdultPrice();
        childPrice = travelSubjectLineDetailsInfo.getChildPrice();
        showData();
    }

    private void showData() {
        // 库存是否充足
        if (Integer.parseInt(stock) > 9) {
            iTravelHigoOrderView.setStock(activity.getResources().getString(R.string.remaining_The_inventory_is_enough));// 库存充足
        } else {
            iTravelHigoOrderView.setStock(activity.getResources().getString(R.string.remaining_the_inventory) + stock);
        }
        iTravelHigoOrderView.setAdultUnitPrice(adultPrice + activity.getResources().getString(R.string.house_price_excesscharge_unitprice));
        iTravelHigoOrderView.setChildPrice(childPrice + activity.getResources().getString(R.string.house_price_excesscharge_unitprice));
        iTravelHigoOrderView.setAdulNumber(String.valueOf(anum));
        iTravelHigoOrderView.setChildNumber(String.valueOf(childnum));
        // BigDecimal built from the parsed doubles: 88.8 times 3 plus 44.4 times 0 gives 266.4,
        // shown after the yen sign.
        iTravelHigoOrderView.setMoney("\u00A5" + BigDecimal.valueOf(Double.parseDouble(adultPrice)).multiply(BigDecimal.valueOf(anum)).add(BigDecimal.valueOf(Double.parseDouble(childPrice)).multiply(BigDecimal.valueOf(childnum))).doubleValue());
        // activityDate must be a millisecond timestamp string or parseLong throws.
        iTravelHigoOrderView.setExperienceDate(DateUtils.getStringDate1(Long.parseLong(activityDate)));
    }

    @Override
    public void isGiveUpOrder() {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.is_sure_give_up_order));
        builder.setPositiveButton(activity.getResources().getString(R.string.register_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Confirming finishes the screen; cancelling only closes the dialog and keeps the
                // form.
                activity.finish();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * 联网创建订单
     */
    private void placeOrder() {
        // orderUid and travelId are parsed as ints here; contactlists was filled by click_payment
        // just before this call.
        TangApis.setTravelHigoOrder(couponId, Integer.parseInt(orderUid), Integer.parseInt(travelId), activityDate, contacts,
                mobilePhone, anum, childnum, contactlists, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The handler closes both loading dialogs and shows the failure toast.
                        Message message = handler.obtainMessage(FAILURE_CODE);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Runs on an OkHttp background thread, so only the body string is handed
                        // across to the handler.
                        String res = response.body().string();
                        Message message = handler.obtainMessage(RESPONSE_CODE);
                        message.obj = res;
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the presenter, so
     * toasts, dialogs and activity starts happen there rather than on OkHttp's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAILURE_CODE:
                    loadingAnim.dismiss();
                    loadingAnim1.dismiss();
                    Toast.makeText(activity, R.string.onfailure_msg, Toast.LENGTH_SHORT).show();
                    break;
                case RESPONSE_CODE:
                    analyticalData((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * 解析创建订单后 服务器返回的数据
     */
    private void analyticalData(String obj) {
        LogUtils.e("wxf", "创建订单返回信息" + obj);
        try {
            // Dismissed before parsing so every branch, including a JSON error, leaves no dialog
            // on screen.
            loadingAnim1.dismiss();
            JSONObject jsonObject = new JSONObject(obj);
            int code = jsonObject.getInt("code");
            // Code 0 with non-empty data: Gson turns it into TravelHigoActorderInfo, which goes to
            // the payment screen with the traveller list, and this screen finishes so back does
            // not return to a submitted form.
            if (code == 0) {
                String data = jsonObject.getString("data");
                Gson gson = new Gson();
                if (!StringUtils.isEmpty(data)) {
                    TravelHigoActorderInfo travelHigoActorderInfo = gson.fromJson(data, TravelHigoActorderInfo.class);
                    Intent intent = new Intent(activity, TravelLinePaymentActivity.class);
                    intent.putExtra("data", travelHigoActorderInfo);
                    intent.putExtra("contactlists", (Serializable) listBean);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Toast.makeText(activity, R.string.Please_resubmit_the_order_creation_failed, Toast.LENGTH_SHORT).show();
                }
            } else if (code == 80040) {
                // A server code of 80040 gets a fixed message telling the user the date is sold
                // out and to pick another.
                ToastUtil.showToast("该日期已售光，请选择其他日期。");
            } else {
                Toast.makeText(activity, R.string.Please_resubmit_the_order_creation_failed, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.Please_resubmit_the_order_creation_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
