/*
 * Drives the screen for filling in a local-activity order. It acts as a passive view: every tap
 * and both back actions are forwarded to a TravelLocalActivityOrderPresenter. The presenter
 * receives this activity as its ITravelHigoOrderView and pushes values back through the setters
 * (date, stock, unit price, head count, total, coupon price, agreement icon, limit drawables). It
 * reads the contact name and phone through the getters. Results from screens opened for the date
 * or the coupon return in onActivityResult, are told apart by result code, and are handed to the
 * presenter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.presenter.travel.TravelLocalActivityOrderPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtil;

import java.util.List;

public class TravelLocalActivityOrderActivity extends BaseActivity implements View.OnClickListener,ITravelHigoOrderView{
	/**
	 * 当地活动订单
	 */
	private View view;
	
	// 体验日期
	private RelativeLayout rl_travellineorde_date;
	private TextView tv_travellineorde_date;
	private TextView tv_travelhigoorder_stock;
	private TextView tv_travellineordeadult_price;
	private Button bt_travellineorde_reduce_adult;
	private TextView tv_travellineorde_number_adult;
	private Button bt_travellineorde_plus_adult;
	
	// 联系人
	private EditText tv_travellineorde_name;
	
	// 联系方式
	private EditText tv_travellineorde_phonenumber;

	// 优惠券
	private RelativeLayout rl_travellineorde_coupon;
	private TextView tv_coupon;
	
	
	// 协议
	private ImageView im_travelhigoorder_read;
	private TextView tv_travelhigoorder_agreement;
	
	// 底部
	private TextView tv_travellineorde_money;
	private TextView tv_travellineorde_payment;
	
	/**
	 * Assigned at the end of initView; every click handler and callback below goes through it.
	 */
	private TravelLocalActivityOrderPresenter travelLocalActivityOrderPresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travellocalactivityorder);
		// A failure while finding views or starting the presenter is logged and shown as a generic
		// toast, but the activity stays open with whatever had been set up before the throw.
		try {
			initView();
			initData();
		} catch (Exception e) {
			LogUtils.e("wxf","当地活动订单异常"+e.toString());
			ToastUtil.showToast(this.getResources().getString(R.string.exception));
		}
	}

	private void initData() {
		// The toolbar arrow calls the same isGiveUpOrder as the hardware back key in onKeyDown, so
		// both ways out leave the decision to close to the presenter.
		this.showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				travelLocalActivityOrderPresenter.isGiveUpOrder();
			}
		});	
	}

	private void initView() {
		this.setTitleStr(getResources().getString(R.string.fillorder));
		this.showTitleLine();
		// The divider view is used only as the argument to click_agreement in onClick.
		view=findViewById(R.id.line);
		
		// 体验日期初始化
		rl_travellineorde_date=(RelativeLayout)findViewById(R.id.rl_travellineorde_date);
		tv_travellineorde_date=(TextView)findViewById(R.id.tv_travellineorde_date);
		tv_travelhigoorder_stock=(TextView)findViewById(R.id.tv_travelhigoorder_stock);
		tv_travellineordeadult_price=(TextView)findViewById(R.id.tv_travellineordeadult_price);
		bt_travellineorde_reduce_adult=(Button)findViewById(R.id.bt_travellineorde_reduce_adult);
		tv_travellineorde_number_adult=(TextView)findViewById(R.id.tv_travellineorde_number_adult);
		bt_travellineorde_plus_adult=(Button)findViewById(R.id.bt_travellineorde_plus_adult);
		
		
		// 联系人初始化
		tv_travellineorde_name=(EditText)findViewById(R.id.tv_travellineorde_name);
		
		// 联系方式手机
		tv_travellineorde_phonenumber=(EditText)findViewById(R.id.tv_travellineorde_phonenumber);
		
		// 优惠券
		rl_travellineorde_coupon=(RelativeLayout)findViewById(R.id.rl_travellineorde_coupon);
		
		// 同意协议
		im_travelhigoorder_read=(ImageView)findViewById(R.id.im_travelhigoorder_read);
		tv_travelhigoorder_agreement=(TextView)findViewById(R.id.tv_travelhigoorder_agreement);
		
		// 支付
		tv_travellineorde_money=(TextView)findViewById(R.id.tv_travellineorde_money);
		tv_travellineorde_payment=(TextView)findViewById(R.id.tv_travellineorde_payment);
		tv_travellineordeadult_price=(TextView)findViewById(R.id.tv_travellineordeadult_price);
		tv_coupon=(TextView)findViewById(R.id.tv_coupon);
		// All clickable views share this activity as listener; onClick tells them apart by view
		// id.
		rl_travellineorde_date.setOnClickListener(this);
		bt_travellineorde_reduce_adult.setOnClickListener(this);
		bt_travellineorde_plus_adult.setOnClickListener(this);
		rl_travellineorde_coupon.setOnClickListener(this);
		im_travelhigoorder_read.setOnClickListener(this);
		tv_travelhigoorder_agreement.setOnClickListener(this);
		tv_travellineorde_payment.setOnClickListener(this);
		// This activity is passed for both constructor arguments. The presenter's initData runs
		// only after every field the setters write to has been found, because those setters
		// dereference the fields directly.
		travelLocalActivityOrderPresenter=new TravelLocalActivityOrderPresenter(this, this);
		travelLocalActivityOrderPresenter.initData();
	}
	@Override
	public void onClick(View v) {
		// Each view id maps to exactly one presenter call; the activity keeps no order state of
		// its own.
		switch (v.getId()) {
		case R.id.rl_travellineorde_date:
			travelLocalActivityOrderPresenter.click_ExperienceDate();
			break;
		case R.id.bt_travellineorde_reduce_adult:
			travelLocalActivityOrderPresenter.click_reduce_adult();
			break;
		case R.id.bt_travellineorde_plus_adult:
			travelLocalActivityOrderPresenter.click_plus_adult();
			break;
		case R.id.rl_travellineorde_coupon:
			travelLocalActivityOrderPresenter.click_coupon();
			break;
		case R.id.im_travelhigoorder_read:
			travelLocalActivityOrderPresenter.click_read();
			break;
		case R.id.tv_travelhigoorder_agreement:
			travelLocalActivityOrderPresenter.click_agreement(view);
			break;
		case R.id.tv_travellineorde_payment:
			travelLocalActivityOrderPresenter.click_payment();
			break;
		default:
			break;
		}
	}

	@Override
	public void setExperienceDate(String date) {
		tv_travellineorde_date.setText(date);
	}

	@Override
	public void setStock(String stock) {
		tv_travelhigoorder_stock.setText(stock);
	}

	@Override
	public void setAdultUnitPrice(String adultUnitPriceTemp) {
		tv_travellineordeadult_price.setText(adultUnitPriceTemp);
	}

	@Override
	public void setAdulNumber(String adultNumber) {
		tv_travellineorde_number_adult.setText(adultNumber);
	}

	@Override
	public void setChildPrice(String childPriceTemp) {
		
	}

	@Override
	public void setChildNumber(String childNumber) {
		
	}

	@Override
	public String getContacts() {
		// Whitespace is trimmed, so an input of "  138 " reaches the presenter as "138", and a
		// field of only spaces comes back as an empty string.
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
	public void setreadDrawable(int drawable) {
	
		im_travelhigoorder_read.setImageResource(drawable);
	}

	@Override
	public List<PersonalListBean> getContactsInfo() {
		return null;
	}

	@Override
	public void setCouponsPrice(String couponsPrice) {
		tv_coupon.setText(couponsPrice);
		
	}

	@Override
	public void setPeopleLimitPictureReduceSetting(int minValue,
			Drawable reduceAdultLimitPicture) {
		bt_travellineorde_reduce_adult.setBackground(reduceAdultLimitPicture);
	}

	@Override
	public void setPeopleLimitPictureAddSetting(int maxValue,
			Drawable addAdultLimitPicture) {
		// As with the minus button, maxValue is ignored and only the plus button's background
		// changes.
		bt_travellineorde_plus_adult.setBackground(addAdultLimitPicture);
	}

	@Override
	public void setChildLimitPictureReduceSetting(int minValue,
			Drawable reduceChildLimitPicture) {
		
	}

	@Override
	public void setChildLimitPictureAddSetting(int maxValue,
			Drawable addChildLimitPicture) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent date) {
		// requestCode is not checked; the result code alone selects the branch. Code 1 passes the
		// whole date Intent to the presenter, and code 100 pulls the "couponId" and "couponPrice"
		// extras. A null Intent or any other code changes nothing.
		if(date!=null){
			// 体验日期回调
			if (resultCode == 1) {
				travelLocalActivityOrderPresenter.dateCallback(date);
			} else if (resultCode == 100) {//优惠券 回调
				String couponId = date.getStringExtra("couponId");
				String couponPrice = date.getStringExtra("couponPrice");
				travelLocalActivityOrderPresenter.useCouponsInformation(couponId, couponPrice);
			}
		}
		super.onActivityResult(requestCode, resultCode, date);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Requiring a repeat count of 0 means a held back key triggers the give-up check once, and
		// returning true stops the key from closing the activity. Any other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			travelLocalActivityOrderPresenter.isGiveUpOrder();
			return true;
		}
		return false;
	}
}
