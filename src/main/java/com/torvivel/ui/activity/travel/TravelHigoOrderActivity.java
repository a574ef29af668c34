/*
 * Builds the order-filling screen for a travel line: it binds the date, stock, adult and child
 * price and count, contact, coupon, agreement and payment views, and sends every click to a
 * TravelHigoOrderPresenter. The presenter holds the order logic and calls back into this activity
 * through the ITravelHigoOrderView setters to update the labels, button backgrounds and total.
 * Values from screens this activity opens come back through onActivityResult and are passed to the
 * presenter. The back arrow and the hardware back key both go to the presenter's give-up check
 * instead of closing the screen directly.
 */
package com.torvivel.ui.activity.travel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.presenter.travel.TravelHigoOrderPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.TravelPeopleListViewAdapter;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtil;

import java.util.List;

public class TravelHigoOrderActivity extends BaseActivity implements View.OnClickListener, ITravelHigoOrderView {

    private RelativeLayout rl_travellineorde_date;//截止预定日期

    private TextView tv_travellineorde_date;//选中截止预定日期

    private TextView tv_travelhigoorder_stock;//库存

    private TextView tv_travellineordeadult_price;//成人单价
    private Button bt_travellineorde_reduce_adult;//成人减按钮
    private TextView tv_travellineorde_number_adult;//成人选择数量
    private Button bt_travellineorde_plus_adult;//成人加按钮

    private TextView tv_travellineordechildren_price;//儿童单价
    private Button bt_travellineorde_reduce_children;//儿童减按钮
    private TextView tv_travellineorde_number_children;//儿童选择数量
    private Button bt_travellineorde_plus_children;//儿童加按钮

    private EditText tv_travellineorde_name;
    private EditText tv_travellineorde_phonenumber;

    private LinearLayout ls_travelhigooorder_addacontact;
    private LinearLayout ll_travelhigooorder_addacontact;

    private RelativeLayout rl_travellineorde_coupon;

    private ImageView im_travelhigoorder_read;//是否阅读
    private TextView tv_travelhigoorder_agreement;

    private TextView tv_travellineorde_money;
    private TextView tv_travellineorde_payment;

    private View line;

    private TextView tv_show_coupons_price;

    private TravelPeopleListViewAdapter travelPeopleListViewAdapter;
    /**
     * Traveller list returned by the contact picker; it stays null until a RESULT_OK result
     * carrying "CHECK_LIST" arrives, so getContactsInfo returns null before then.
     */
    private List<PersonalListBean> checkList;

    private TravelHigoOrderPresenter travelHigoOrderPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travelhigoorder);
        // initView must run before initData, because initData uses the presenter and the contact
        // container that initView creates. Any exception from either is logged and shown as a
        // generic toast, and the activity stays open with whatever was bound up to that point.
        try {
            initView();
            initData();
        } catch (Exception e) {
            LogUtils.e("wxf", "主题线路订单异常" + e.toString());
            ToastUtil.showToast(getResources().getString(R.string.exception));
        }
    }

    private void initView() {
        showTitleLine();
        setTitleStr(getResources().getString(R.string.fillorder));//设置主标题
        line = findViewById(R.id.line);
        rl_travellineorde_date = (RelativeLayout) findViewById(R.id.rl_travellineorde_date);
        tv_travellineorde_date = (TextView) findViewById(R.id.tv_travellineorde_date);

        tv_travelhigoorder_stock = (TextView) findViewById(R.id.tv_travelhigoorder_stock);

        tv_travellineordeadult_price = (TextView) findViewById(R.id.tv_travellineordeadult_price);
        bt_travellineorde_reduce_adult = (Button) findViewById(R.id.bt_travellineorde_reduce_adult);
        tv_travellineorde_number_adult = (TextView) findViewById(R.id.tv_travellineorde_number_adult);
        bt_travellineorde_plus_adult = (Button) findViewById(R.id.bt_travellineorde_plus_adult);

        tv_travellineordechildren_price = (TextView) findViewById(R.id.tv_travellineordechildren_price);
        bt_travellineorde_reduce_children = (Button) findViewById(R.id.bt_travellineorde_reduce_children);
        tv_travellineorde_number_children = (TextView) findViewById(R.id.tv_travellineorde_number_children);
        bt_travellineorde_plus_children = (Button) findViewById(R.id.bt_travellineorde_plus_children);
        tv_travellineorde_name = (EditText) findViewById(R.id.tv_travellineorde_name);
        tv_travellineorde_phonenumber = (EditText) findViewById(R.id.tv_travellineorde_phonenumber);

        ls_travelhigooorder_addacontact = (LinearLayout) findViewById(R.id.ls_travelhigooorder_addacontact);
        ll_travelhigooorder_addacontact = (LinearLayout) findViewById(R.id.ll_travelhigooorder_addacontact);
        rl_travellineorde_coupon = (RelativeLayout) findViewById(R.id.rl_travellineorde_coupon);
        im_travelhigoorder_read = (ImageView) findViewById(R.id.im_travelhigoorder_read);
        tv_travelhigoorder_agreement = (TextView) findViewById(R.id.tv_travelhigoorder_agreement);
        tv_travellineorde_money = (TextView) findViewById(R.id.tv_travellineorde_money);
        tv_travellineorde_payment = (TextView) findViewById(R.id.tv_travellineorde_payment);
        tv_show_coupons_price = (TextView) findViewById(R.id.tv_travellineorde_coupons_price);

        rl_travellineorde_date.setOnClickListener(this);
        bt_travellineorde_reduce_adult.setOnClickListener(this);
        bt_travellineorde_plus_adult.setOnClickListener(this);
        bt_travellineorde_reduce_children.setOnClickListener(this);
        bt_travellineorde_plus_children.setOnClickListener(this);

        ll_travelhigooorder_addacontact.setOnClickListener(this);
        rl_travellineorde_coupon.setOnClickListener(this);
        im_travelhigoorder_read.setOnClickListener(this);
        tv_travelhigoorder_agreement.setOnClickListener(this);
        tv_travellineorde_payment.setOnClickListener(this);

        // The activity is passed twice, once as the context and once as the view the presenter
        // calls back. The contact container is passed too, so the presenter can fill it directly.
        travelHigoOrderPresenter = new TravelHigoOrderPresenter(this, this, ls_travelhigooorder_addacontact);

        // This runs only after every view is bound and every listener is set, so the presenter's
        // first callbacks find non-null views.
        travelHigoOrderPresenter.initData();

    }

    private void initData() {

        // This runs after the presenter's initData, so any child views placed in the contact
        // container by that point are cleared.
        ls_travelhigooorder_addacontact.removeAllViews();

        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {//左侧返回图标

            @Override
            public void onClick(View v) {
                // The back arrow does not finish the activity. The presenter's give-up check
                // decides what happens.
                travelHigoOrderPresenter.isGiveUpOrder();
            }

        });


    }

    @Override
    public void onClick(View v) {
        // Each case forwards to one presenter method. The agreement case also passes the line
        // view, which the presenter receives as its argument.
        switch (v.getId()) {
            case R.id.rl_travellineorde_date://截止预定日期
                travelHigoOrderPresenter.click_ExperienceDate();
                break;
            case R.id.bt_travellineorde_reduce_adult://成人减按钮
                travelHigoOrderPresenter.click_reduce_adult();
                break;
            case R.id.bt_travellineorde_plus_adult://成人加按钮
                travelHigoOrderPresenter.click_plus_adult();
                break;
            case R.id.bt_travellineorde_reduce_children://儿童减按钮
                travelHigoOrderPresenter.click_reduce_children();
                break;
            case R.id.bt_travellineorde_plus_children://儿童加按钮
                travelHigoOrderPresenter.click_plus_children();
                break;
            case R.id.ll_travelhigooorder_addacontact://添加新联系人
                travelHigoOrderPresenter.click_addacontact();
                break;
            case R.id.rl_travellineorde_coupon://优惠卷
                travelHigoOrderPresenter.click_coupon();
                break;
            case R.id.im_travelhigoorder_read://是否阅读
                travelHigoOrderPresenter.click_read();
                break;
            case R.id.tv_travelhigoorder_agreement:
                travelHigoOrderPresenter.click_agreement(line);
                break;
            case R.id.tv_travellineorde_payment://支付
                travelHigoOrderPresenter.click_payment();
                break;

            default:
                break;
        }
    }

    /**
     * 设置开始时间
     *
     * @param time
     */
    @Override
    public void setExperienceDate(String time) {
        tv_travellineorde_date.setText(time);
    }

    /**
     * 设置库存
     *
     * @param number
     */
    @Override
    public void setStock(String number) {
        tv_travelhigoorder_stock.setText(number);
    }

    /**
     * 设置成人单价
     *
     * @param price
     */
    @Override
    public void setAdultUnitPrice(String price) {
        tv_travellineordeadult_price.setText(price);
    }

    /**
     * 设置成人数量
     *
     * @param number
     */
    @Override
    public void setAdulNumber(String number) {
        tv_travellineorde_number_adult.setText(number);
    }

    /**
     * 设置儿童单价
     *
     * @param price
     */
    @Override
    public void setChildPrice(String price) {
        tv_travellineordechildren_price.setText(price);
    }

    /**
     * 设置儿童数量
     *
     * @param number
     */
    @Override
    public void setChildNumber(String number) {
        tv_travellineorde_number_children.setText(number);
    }

    /**
     * 设置优惠卷价格
     *
     * @param couponsPrice
     */
    @Override
    public void setCouponsPrice(String couponsPrice) {
        // couponsPrice must be non-null, because equals is called on it. An empty string clears
        // the label, and any other value gets a minus sign, so "20" is shown as "-20".
        if (couponsPrice.equals("")) {
            tv_show_coupons_price.setText(couponsPrice);
        } else {
            tv_show_coupons_price.setText("-" + couponsPrice);
        }
    }

    /**
     * 设置加减按钮人数限制
     *
     * @param number
     */
    @Override
    public void setPeopleLimitPictureReduceSetting(int number, Drawable pictureReduce) {
        // Only the drawable is applied to the adult minus button. The count argument is not used
        // here.
        bt_travellineorde_reduce_adult.setBackground(pictureReduce);
    }

    /**
     * 设置加减按钮人数限制
     *
     * @param number
     */
    @Override
    public void setPeopleLimitPictureAddSetting(int number, Drawable pictureAdd) {
        bt_travellineorde_plus_adult.setBackground(pictureAdd);
    }

    /**
     * 设置加减按钮儿童人数限制
     *
     * @param number
     */
    @Override
    public void setChildLimitPictureReduceSetting(int number, Drawable pictureReduce) {
        bt_travellineorde_reduce_children.setBackground(pictureReduce);
    }

    /**
     * 设置加减按钮儿童人数限制
     *
     * @param number
     */
    @Override
    public void setChildLimitPictureAddSetting(int number, Drawable pictureAdd) {
        bt_travellineorde_plus_children.setBackground(pictureAdd);
    }

    @Override
    public String getContacts() {
        // Surrounding whitespace is trimmed, so an input of only spaces comes back as an empty
        // string.
        return tv_travellineorde_name.getText().toString().trim();
    }

    @Override
    public String getContactTelephone() {
        return tv_travellineorde_phonenumber.getText().toString().trim();
    }

    @Override
    public void setMoney(String money) {
        tv_travellineorde_money.setText(money);
    }

    @Override
    public void setreadDrawable(int i) {
        im_travelhigoorder_read.setImageResource(i);
    }

    @Override
    public List<PersonalListBean> getContactsInfo() {
        return checkList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("wxf", "能否尽快收到回复快十点零八分" + resultCode);
        if (data != null) {
            // Dispatch is on resultCode, not requestCode. 0 is also the value of
            // Activity.RESULT_CANCELED, so any launched screen that finishes with RESULT_CANCELED
            // or RESULT_OK and data lands in these branches.
            switch (resultCode) {

                case 0:
                    travelHigoOrderPresenter.dateCallback(data);
                    break;
                case 100:
                    String couponId = data.getStringExtra("couponId");
                    String couponPrice = data.getStringExtra("couponPrice");
                    travelHigoOrderPresenter.useCouponsInformation(couponId, couponPrice);
                    break;
                case RESULT_OK:
                    // The unchecked cast assumes the picker put a serializable List of
                    // PersonalListBean under "CHECK_LIST". The same list is kept for
                    // getContactsInfo and given to the presenter.
                    checkList = (List<PersonalListBean>) data.getSerializableExtra("CHECK_LIST");
                    travelHigoOrderPresenter.setData(checkList);
                    break;
            }
        }
    }

    /**
     * 监听返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 means a held back key triggers the give-up check only once. The key
        // is then consumed so that the activity does not close on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            travelHigoOrderPresenter.isGiveUpOrder();
            return true;
        }
        // Keys other than back return false without calling super.onKeyDown.
        return false;
    }
}
