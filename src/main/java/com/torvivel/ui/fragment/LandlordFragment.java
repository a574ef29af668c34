/*
 * Builds the host's "mine" page: avatar and nickname, total and estimated income, unread comment
 * count, and entries for accounts, comments, income detail, about, settings and a call-us dialog.
 * onCreateView binds the title views, then the body views, then their listeners, and only then
 * initData, which creates both presenters and asks for landlord info for the stored login uid
 * behind a loading indicator. Results come back through the view callbacks setData, accountInfo
 * and refreshInfo, and onResume asks for user data and account figures again on every return. A
 * title-bar entry opens a popup that flips a stored "identity" int between 1 and 2 and reports the
 * new value to the host activity.
 */
package com.torvivel.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.PersonalPresenter;
import com.torvivel.presenter.order.LandlordPersenter;
import com.torvivel.ui.activity.house.HouseSupplementCommentActivity;
import com.torvivel.ui.activity.order.LandlordIncomeDetailsActivity;
import com.torvivel.ui.activity.personal.HouseKeepingActivity;
import com.torvivel.ui.activity.personal.PersonalAboutActivity;
import com.torvivel.ui.activity.personal.PersonalDataActivity;
import com.torvivel.ui.activity.personal.PersonalSettingActivity;
import com.torvivel.ui.activity.personal.UpdataLandlorAccountListActivity;
import com.torvivel.ui.activity.personal.UpdataLandlorInfoActivity;
import com.torvivel.ui.activity.travel.TravelMyMasterActivity;
import com.torvivel.ui.mInterface.OnPersonalClickLister;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.SharedPreferencesUtil;
import com.torvivel.utils.UIUtils;

public class LandlordFragment extends BaseFragment implements View.OnClickListener, ILandlordView, IPersonalFView {

	private View view;
	private Button bt_deposit;
	/**
	 * Set to the host activity in onCreateView and shared by the presenters, the identity
	 * preference calls and most intents.
	 */
	private Context context ;
	//房东公用页面跳转接口
	private OnPersonalClickLister onPersonalClickLister;
	private PersonalPresenter	personalPresenter;
	private LandlordPersenter landlordPersenter;
	private SharedPreferencesUtil preferencesUtil ;
	private PopupWindow popupwindow;
	private RelativeLayout re_account,re_comment,re_landlord_tel,re_landlord_about,re_landlord_setting,re_incomeDetails,re_title;
	private TextView tv_estimate,tv_amount,tv_new_comment,tv_nickName;
	private ImageView iv_face;
	private UserInfo userInfo=new UserInfo();
	/**
	 * Start at "0" and are replaced by accountInfo each time the landlord presenter reports
	 * figures.
	 */
	private String estimateIncome="0" ,totalMoney="0";
	private Boolean isBindingAlipay=false;
	private LinearLayout ll_landlord,ll_houseKepping,ll_expert,ll_handover;
	private ImageView iv_right;
	private TextView tv_identity;
	private TextView tv_title,tv_right;
	/**
	 * identity holds the last value read from the "identity" preference (1 or 2 as written here);
	 * width is the screen width in pixels, used to size and offset the popup.
	 */
	private int identity,width;
	/**
	 * Login uid read once in initData for the first landlord info request; onResume reads it again
	 * on its own.
	 */
	private String Uid;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The layout is not attached to container here because the fragment manager adds the
		// returned view itself.
		view = inflater.inflate(R.layout.activity_landlord,container,false);
		context = getActivity();
		// Order matters: setListener uses views found by initView, and initData must run last
		// because onResume, which follows, uses the presenters it creates.
		setTitle();
		initView();
		setListener();
		initData();
		return view;
	}
	private void setTitle() {
		re_title = (RelativeLayout) view.findViewById(R.id.re_title);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_right = (TextView) view.findViewById(R.id.tv_right);
		iv_right = (ImageView) view.findViewById(R.id.iv_right);
		ll_handover = (LinearLayout) view.findViewById(R.id.ll_tenant_handover);
		ll_handover.setOnClickListener(this);
		// Makes the title bar transparent over the page background and sets its texts and switch
		// icon.
		re_title.setBackgroundColor(getResources().getColor(R.color.transparent));
		tv_title.setText(getResources().getString(R.string.mine));
		tv_title.setTextColor(getResources().getColor(R.color.bg_white_tran2));
		tv_right.setText(getResources().getString(R.string.my_landlord));
		tv_right.setTextColor(getResources().getColor(R.color.bg_white_tran2));
		iv_right.setImageResource(R.mipmap.my_handover);
	}

	private void initData() {
        // Cached so each popup can be built at one third of the screen, e.g. 360 px on a 1080 px
        // screen.
        width = UIUtils.getScreenWidth(getActivity());
		personalPresenter = new PersonalPresenter(context, this);
		landlordPersenter = new LandlordPersenter(context, this);
		preferencesUtil = new SharedPreferencesUtil();
		// Falls back to an empty string when no uid is stored; the request below is sent either
		// way.
		Uid =TangoApplication.preferences.getString("Member_Login_Uid", "");
		// The indicator shown here is hidden in refreshInfo when the landlord info arrives.
		showLoading();
		landlordPersenter.getLandlorInfo(Uid);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host activity does not implement the interface, the ClassCastException is
			// caught and the field stays null.
			onPersonalClickLister = (OnPersonalClickLister) activity;
		} catch (Exception e) {
          
		}
	}

	private void initView() {
		bt_deposit = (Button) view.findViewById(R.id.bt_landlord_deposit);
		re_account = (RelativeLayout) view.findViewById(R.id.re_account_message);
		re_comment = (RelativeLayout) view.findViewById(R.id.re_comment);
		re_landlord_about = (RelativeLayout) view.findViewById(R.id.re_landlord_about);
		re_landlord_tel = (RelativeLayout) view.findViewById(R.id.re_landlord_tel);
		re_landlord_setting = (RelativeLayout) view.findViewById(R.id.re_landlord_setting);
		re_incomeDetails = (RelativeLayout) view.findViewById(R.id.re_income_detail);
		
		tv_estimate = (TextView) view.findViewById(R.id.tv_landlord_noenter);
		tv_amount = (TextView) view.findViewById(R.id.tv_landlord_totalmoney);
		tv_new_comment = (TextView) view.findViewById(R.id.tv_new_comment);
		tv_nickName = (TextView) view.findViewById(R.id.tv_nickName);
		iv_face = (ImageView) view.findViewById(R.id.iv_face);
		
	}

	private void setListener() {
		iv_face.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( getActivity(),PersonalDataActivity.class);
				// Opens the profile screen for a result under request code 3.
				startActivityForResult(intent, 3);
			}
		});
		bt_deposit.setOnClickListener(this);
		re_account.setOnClickListener(this);
		re_comment.setOnClickListener(this);
		re_incomeDetails.setOnClickListener(this);
		re_landlord_tel.setOnClickListener(this);
		re_landlord_about.setOnClickListener(this);
		re_landlord_setting.setOnClickListener(this);
	}
	
	/**
	 * Builds a new popup every time it is opened, so the identity label is read fresh from
	 * preferences. Focusable plus outside-touchable with a non-null background drawable lets a tap
	 * outside the popup close it.
	 */
	public void initmPopupWindowView() {

		// # 获取自定义布局文件activite_mine_sort.xml的视图
		View customView = getActivity().getLayoutInflater().inflate(R.layout.activite_mine_sort,null, false);
		ll_landlord=(LinearLayout) customView.findViewById(R.id.ll_mine_landlord);
		ll_houseKepping=(LinearLayout) customView.findViewById(R.id.ll_mine_housekepping);
		ll_expert=(LinearLayout) customView.findViewById(R.id.ll_mine_expert);
		tv_identity = (TextView) customView.findViewById(R.id.tv_identity);
		ll_landlord.setOnClickListener(this);
		ll_houseKepping.setOnClickListener(this);
		ll_expert.setOnClickListener(this);
		// Must run after tv_identity is looked up just above, since it writes into that view.
		identity();
		popupwindow = new PopupWindow(customView,width/3,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupwindow.setFocusable(true);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns true, consuming touches that reach the popup's root layout while the
				// popup is showing.
				return (null != popupwindow && popupwindow.isShowing());
			}
		});
	}
	
	private void identity() {
		// Defaults to 1 when nothing is stored; a value of 1 shows the landlord label and any
		// other value shows the tenant label.
		identity = SharedPreferencesUtil.getInt(context, "identity", 1);
		if (identity == 1) {
			tv_identity.setText(getResources().getString(R.string.my_landlord));
		}else {
			tv_identity.setText(getResources().getString(R.string.my_tenant));
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Read again on each resume so a changed login is picked up before the account figures are
		// requested.
		String uid= TangoApplication.preferences.getString("Member_Login_Uid", "");
		// Results arrive through setData and accountInfo, so the header and income figures refresh
		// every time the page comes back.
		personalPresenter.initData();
		landlordPersenter.accountInfo(uid);
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_mine_landlord:
			// The popup is closed before switching so it does not stay over the next screen.
			if (null != popupwindow && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			// Flips the stored identity: 1 saves 2 and calls home(2); any other value saves 1 and
			// calls home(1). The identity field itself changes only when the popup is next built.
			if (identity == 1) {
				SharedPreferencesUtil.saveInt(context, "identity", 2);
				onPersonalClickLister.home(2);
			}else {
				SharedPreferencesUtil.saveInt(context, "identity", 1);
				onPersonalClickLister.home(1);
			}
			break;
		case R.id.ll_mine_housekepping:
			Intent intent = new Intent(context,  HouseKeepingActivity.class);
			context.startActivity(intent);
			if (null != popupwindow && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			break;

		case R.id.ll_mine_expert:
			Intent intent2  = new Intent(context, TravelMyMasterActivity.class);
			context.startActivity(intent2);
			if (null != popupwindow && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			break;
		case R.id.re_account_message:
			Intent intent3 = new Intent(context, UpdataLandlorAccountListActivity.class);
			startActivity(intent3);
			break;
		case R.id.re_comment:
			Intent intent4 = new Intent(context, HouseSupplementCommentActivity.class);
			startActivity(intent4);
			break;
		case R.id.bt_landlord_deposit://提现、资金记录等在资金主页
			// Starts the fund home screen by its class name string, with no direct class
			// reference.
			startActivity(new Intent().setClassName(context, "com.torvivel.ui.activity.order.LandlordActivity"));
			break;
		case R.id.re_income_detail:
			Intent intent5 = new Intent(context, LandlordIncomeDetailsActivity.class);
			startActivity(intent5);
			break;
		case R.id.re_landlord_about:
			Intent intent6 = new Intent(getActivity(),PersonalAboutActivity.class);
			getActivity().startActivity(intent6);
			break;
		case R.id.re_landlord_tel:
			CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
			builder.setMessage(getResources().getString(R.string.my_contactUs));
			builder.setPositiveButton(
					getResources().getString(R.string.landlord_tel),new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// ACTION_CALL dials at once without the dialer confirming, which the
							// platform allows only with the CALL_PHONE permission granted.
							Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+"5550100123"));
							getActivity().startActivity(phoneIntent);
						}
					});
			builder.setNegativeButton(
					getResources().getString(R.string.landlord_tel_cancel),new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			builder.create().show();
			break;
		case R.id.re_landlord_setting:
			Intent intent7 = new Intent(getActivity(),PersonalSettingActivity.class);
			getActivity().startActivity(intent7);
			break;
		// Works as a toggle: a showing popup is dismissed, otherwise a fresh one is built and
		// dropped below the switch view, shifted right by a third of the screen width.
		case R.id.ll_tenant_handover:
			if (null != popupwindow && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(ll_handover, width/3, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void error(String errorMsg, int errorCode) {

	}

	@Override
	public void setData(UserInfo userInfo) {
		PicassoUtils picassoUtils = new PicassoUtils(context);
		picassoUtils.disPlayCircular(userInfo.getAvatar(), iv_face);
		tv_nickName.setText(userInfo.getNickname());
		
		if(!TextUtils.isEmpty(userInfo.getUnreadCommentCount())&&!TextUtils.equals("0", userInfo.getUnreadCommentCount()))
			tv_new_comment.setText(String.format(getString(R.string.unreadcomment), userInfo.getUnreadCommentCount()));
		else
			tv_new_comment.setText("");
		
	}

	@Override
	public void accountInfo(String totalMoney, String estimateIncome,boolean isBindingAlipay) {
		this.totalMoney =totalMoney;
		this.estimateIncome=estimateIncome;
		this.isBindingAlipay=isBindingAlipay;
		if(!TextUtils.isEmpty(totalMoney)&& (!totalMoney.equals("0.0"))){
			tv_amount.setText(totalMoney);
		}else{
			tv_amount.setText("0");
		}
		if(!TextUtils.isEmpty(estimateIncome)&& (!estimateIncome.equals("0.0"))){
			tv_estimate.setText(estimateIncome);
		}else{
			tv_estimate.setText("0");
		}
	}

	@Override
	public void refreshInfo(String nickname, String avatar, String defaultPayAccount,String defaultPayAccountType,boolean hasHousePublished) {
		     disLoading();
         if(TextUtils.isEmpty(nickname)||TextUtils.isEmpty(avatar)||TextUtils.isEmpty(defaultPayAccount)){
    	     Intent intent = new Intent(context, UpdataLandlorInfoActivity.class);
    	     intent.putExtra("nickname", nickname);
    	     intent.putExtra("avatar", avatar);
    	     intent.putExtra("defaultPayAccount", defaultPayAccount);
    	     intent.putExtra("defaultPayAccountType", defaultPayAccountType);
    	     intent.putExtra("hasHousePublished", hasHousePublished);
	         startActivity(intent);
         }
		
	}
}
