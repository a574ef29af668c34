/*
 * Shows the landlord home screen: account totals, the user's avatar and nickname, and links to the
 * withdrawal, account, income, capital, house and order screens. onCreate finds the views, sets
 * the listeners, then builds both presenters and asks LandlordPersenter for account info. The
 * answer comes back through accountInfo, which caches the values and fills the three amount
 * fields. Each onResume asks PersonalPresenter for the profile, which arrives through setData. The
 * click handler depends on the cached values from accountInfo, so what it opens changes once that
 * callback has run.
 */
package com.torvivel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.PersonalPresenter;
import com.torvivel.presenter.order.LandlordPersenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.house.HouseMainActivity;
import com.torvivel.ui.activity.order.ILandlordView;
import com.torvivel.ui.activity.order.LandlordAddAccountActivity;
import com.torvivel.ui.activity.order.LandlordCapitalActivity;
import com.torvivel.ui.activity.order.LandlordCashActivity;
import com.torvivel.ui.activity.order.LandlordCashWayActivity;
import com.torvivel.ui.activity.order.LandlordIncomeDetailsActivity;
import com.torvivel.ui.activity.order.LandlordOrderActivity;
import com.torvivel.ui.fragment.IPersonalFView;
import com.torvivel.utils.PicassoUtils;

/**
 * 我的房东（房东主页）
 */
public class LandlordActivity extends BaseActivity implements
		View.OnClickListener, ILandlordView,IPersonalFView {

	private Button bt_deposit;
	private LinearLayout ll_landlord_house;
	private LinearLayout ll_order;
	private LinearLayout ll_record;
	private LinearLayout ll_account;
	private LinearLayout ll_incomeDetails;
	private LinearLayout ll_house;
	private TextView tv_nickName;
	private ImageView iv_face;//头像
	private TextView tv_deposit;
	private TextView tv_estimate;
	private TextView tv_amount;
	/**
	 * Cached by accountInfo; of these three, only canWithdrawalsMoney is read again, when it is
	 * handed to the cash screen.
	 */
	private String totalMoney;
	private String estimateIncome;
	private String canWithdrawalsMoney;
	/**
	 * Boxed Boolean that stays null until accountInfo runs; onClick treats null the same as not
	 * bound.
	 */
	private Boolean isBindingAlipay;
	private LandlordPersenter landlordPersenter;
	private PersonalPresenter personalPresenter;
	private UserInfo userInfo=new UserInfo();
	private int t=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlord);
		setTitle();
		initView();
		setListener();
		// Runs last because the accountInfo callback writes into text views that initView must
		// already have found.
		initData();
	}
	
	private void initData(){
		personalPresenter = new PersonalPresenter(this, this);
		landlordPersenter=new LandlordPersenter(this, this);
		// The uid comes from shared preferences; if the key is absent, the empty default is still
		// sent to accountInfo.
		String uid=TangoApplication.preferences.getString("Member_Login_Uid", "");
		landlordPersenter.accountInfo(uid);
	}
	
	//标题
	private void setTitle(){
		setTitleStr(getResources().getString(R.string.my_landlord));
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initView(){
		bt_deposit = (Button)findViewById(R.id.bt_landlord_deposit);
		ll_account=(LinearLayout)findViewById(R.id.ll_account_message);
		ll_order = (LinearLayout)findViewById(R.id.ll_landlord_order);
		ll_record=(LinearLayout)findViewById(R.id.ll_account_record);
		// ll_landlord_house and ll_house hold the same view id, so both registrations lead to the
		// house-management case in onClick.
		ll_landlord_house=(LinearLayout)findViewById(R.id.ll_landlord_house);
		ll_landlord_house.setOnClickListener(this);
		ll_incomeDetails=(LinearLayout)findViewById(R.id.ll_income_detail);
		ll_house=(LinearLayout)findViewById(R.id.ll_landlord_house);
		tv_deposit=(TextView)findViewById(R.id.tv_landlord_money);
		tv_estimate=(TextView)findViewById(R.id.tv_landlord_noenter);
		tv_amount=(TextView)findViewById(R.id.tv_landlord_totalmoney);
		tv_nickName=(TextView)findViewById(R.id.tv_userName);
		iv_face=(ImageView)findViewById(R.id.iv_touxiang);
	}
	
	private void setListener(){
		bt_deposit.setOnClickListener(this);
		ll_order.setOnClickListener(this);
		ll_account.setOnClickListener(this);
		ll_record.setOnClickListener(this);
		ll_incomeDetails.setOnClickListener(this);
		ll_house.setOnClickListener(this);	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refetches the profile every time the screen comes back, so edits made on other screens
		// show up on return; personalPresenter exists here because onCreate ran initData before
		// the first resume.
		personalPresenter.initData();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//提现
		case R.id.bt_landlord_deposit:
			//是否绑定支付宝
			if(isBindingAlipay != null && isBindingAlipay){
				Intent intent=new Intent(this,LandlordCashActivity.class);
				intent.putExtra("status", "landlord");
				intent.putExtra("canWithdrawalsMoney", canWithdrawalsMoney);
				startActivity(intent);
			}else{
				Intent intent=new Intent(this,LandlordAddAccountActivity.class);
				intent.putExtra("status", "landlord");
				intent.putExtra("deposit", "deposit");
				startActivity(intent);
			}
			break;
		//账户信息
		case R.id.ll_account_message:
			Intent intent_a=new Intent(this,LandlordCashWayActivity.class);
			intent_a.putExtra("status", "landlord");
			// May still be null if account info has not arrived yet.
			intent_a.putExtra("isBindingAlipay", isBindingAlipay);
			startActivity(intent_a);
			break;
		case R.id.ll_income_detail:
			Intent intent_detail=new Intent(this,LandlordIncomeDetailsActivity.class);
			startActivity(intent_detail);
			break;
		//资金明细
		case R.id.ll_account_record:
			Intent intent1=new Intent(this,LandlordCapitalActivity.class);
			startActivity(intent1);
			break;
		//房屋管理
		case R.id.ll_landlord_house:
			Intent intent2=new Intent(this,HouseMainActivity.class);
			startActivity(intent2);
			break;
		//房东订单
		case R.id.ll_landlord_order:
			Intent intent3=new Intent(this,LandlordOrderActivity.class);
			startActivity(intent3);
			break;
		}
	}

	/**
	 * Errors are ignored, and the amount fields keep whatever text they had.
	 */
	@Override
	public void error(String errorMsg, int errorCode) {
		
	}

	@Override
	public void accountInfo(String totalMoney,String estimateIncome,
			String canWithdrawalsMoney, boolean isBindingAlipay) {
		this.totalMoney=totalMoney;
		this.estimateIncome=estimateIncome;
		this.canWithdrawalsMoney=canWithdrawalsMoney;
		this.isBindingAlipay=isBindingAlipay;
		// A null or empty amount is shown as "0"; the same rule applies to the two fields below.
		if(TextUtils.isEmpty(totalMoney)){
			tv_amount.setText("0");
		}else{
			tv_amount.setText(totalMoney);
		}
		if(TextUtils.isEmpty(canWithdrawalsMoney)){
			tv_deposit.setText("0");
		}else{
			tv_deposit.setText(canWithdrawalsMoney);
		}
		if(TextUtils.isEmpty(estimateIncome)){
			tv_estimate.setText("0");
		}else{
			tv_estimate.setText(estimateIncome);
		}
	}


	@Override
	public void setData(UserInfo userInfo) {
		// The avatar is loaded as a circular image only when a URL is present; an empty nickname
		// leaves the layout's text in place.
		PicassoUtils picassoUtils=new PicassoUtils(this);
		if(!TextUtils.isEmpty(userInfo.getAvatar())){
			picassoUtils.disPlayCircular(userInfo.getAvatar(), iv_face);
		}
		if(!TextUtils.isEmpty(userInfo.getNickname())){
			tv_nickName.setText(userInfo.getNickname());
		}
	}

}
