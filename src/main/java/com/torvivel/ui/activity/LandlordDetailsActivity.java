/*
 * Shows one booking order from the landlord's side and lets the landlord contact the guest,
 * confirm the order or refuse it. onCreate reads the order id from the launching intent, binds the
 * views and click handlers, then posts that id to the order-detail endpoint. A reply with
 * returnCode 0 is parsed with Gson into detailData, and initData uses it to fill the text fields
 * and to choose, by order status, which buttons, state label and phone row appear. The click
 * handlers and the confirm and refuse requests all read detailData, so they rely on the detail
 * load having filled it. Confirm and refuse report back through setResult codes 4 and 5, each
 * carrying the order id.
 */
package com.torvivel.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.ChatHouseInfo;
import com.torvivel.entity.LandlordDetail;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.UIUtils;
import com.torvivel.util.XUtilsImageLoader;
import com.torvivel.ui.activity.message.MessageChatActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LandlordDetailsActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	/**
	 * Taken from the intent extra "order_id" in setTitle; if the extra is absent it stays null,
	 * and String.valueOf in setData then sends the text "null".
	 */
	private String orderId;
	private TextView tv_houseTiltle;
	private ImageView iv_icon;
	private TextView tv_address;
	private ImageView iv_phone,iv_sendNews;
	private Button bt_white,bt_green,bt_bigGreen;
	private TextView tv_homeSize,tv_state;
	private TextView tv_orderNum;
	private TextView tv_inTime,tv_outTime,tv_day;
	private TextView tv_onlineTotal,tv_deposit;
	private LinearLayout ll_checkName;
	private TextView tv_userName,tv_userPhone;
	private TextView tv_userId,tv_personNum;
	private TextView tv_orderPrice,tv_servicePrice;
	private TextView tv_landlordIncome,tv_createTime;
	private TextView tv_unitPrice,tv_totalPrice,tv_totalDay;
	private TextView tv_cleanFee,tv_overfulfilFee;
	private RelativeLayout rl_phone;
	/**
	 * Stays null until the detail request succeeds with returnCode 0; initData, onClick, chat,
	 * countersignOrder and UpLoad all read it.
	 */
	private LandlordDetail detailData;
	/**
	 * Login uid from shared preferences, or an empty string when none is stored; it is sent as
	 * house_uid by both the confirm and the refuse requests.
	 */
	private String uid;
	private XUtilsImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlord_order_details);
		context=this;
		setTitle();
		setView();
		setListener();
		setData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Reads the order id here, so this must run before setData posts it.
	 */
	private void setTitle(){
		try{
			orderId=getIntent().getStringExtra("order_id");
			LogUtil.logE("====order_id======="+orderId);
			setTitleStr("确认订单");
		}catch(Exception e){

		}

		// Back closes the screen without calling setResult, so the caller gets no result code from
		// this path.
		showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showTitleLine();
	}

	private void setView(){
		tv_houseTiltle=(TextView) findViewById(R.id.tv_landlord_details_title);
		iv_icon=(ImageView) findViewById(R.id.iv_landlord_details_icon);
		tv_address=(TextView) findViewById(R.id.tv_landlord_details_address);
		iv_phone=(ImageView) findViewById(R.id.iv_landlord_details_userPhone);
		iv_sendNews=(ImageView) findViewById(R.id.iv_landlord_details_message);
		bt_white=(Button) findViewById(R.id.bt_details_grey);
		bt_green=(Button) findViewById(R.id.bt_details_green);
		bt_bigGreen=(Button) findViewById(R.id.bt_landlord_detail_bigGreen);
		tv_homeSize=(TextView) findViewById(R.id.tv_landlord_details_size);
		tv_state=(TextView) findViewById(R.id.tv_landlord_details_state);
		tv_orderNum=(TextView) findViewById(R.id.tv_landlord_details_orderNum);
		tv_inTime=(TextView) findViewById(R.id.tv_landlord_details_intime);
		tv_outTime=(TextView) findViewById(R.id.tv_landlord_details_outtime);
		tv_day=(TextView) findViewById(R.id.tv_landlord_details_day);
		tv_onlineTotal=(TextView) findViewById(R.id.tv_details_online);
		tv_deposit=(TextView) findViewById(R.id.tv_details_line);
		ll_checkName=(LinearLayout) findViewById(R.id.ll_tanant_details_checkName);
		tv_userName=(TextView) findViewById(R.id.tv_landlord_details_name);
		tv_userPhone=(TextView) findViewById(R.id.tv_landlord_details_userPhone);
		tv_userId=(TextView) findViewById(R.id.tv_landlord_details_id);
		tv_personNum=(TextView) findViewById(R.id.tv_landlord_details_personNum);
		rl_phone=(RelativeLayout) findViewById(R.id.rl_landlord_details_userPhone);
		tv_orderPrice=(TextView) findViewById(R.id.tv_details_total_amount);
		tv_servicePrice=(TextView) findViewById(R.id.tv_details_platform_service_charge);
		tv_landlordIncome=(TextView) findViewById(R.id.tv_details_landlord_income);
		tv_createTime=(TextView) findViewById(R.id.tv_landlord_details_data);
		tv_unitPrice=(TextView) findViewById(R.id.tv_landlord_details_money);
		tv_totalDay=(TextView) findViewById(R.id.tv_landlord_details_mode);
		tv_totalPrice=(TextView) findViewById(R.id.tv_landlord_details_total);
		tv_cleanFee=(TextView) findViewById(R.id.tv_landlord_details_cleanFee);
		tv_overfulfilFee=(TextView) findViewById(R.id.tv_landlord_details_overfulfilFee);
	}

	private void setListener(){
		bt_white.setOnClickListener(this);
		bt_green.setOnClickListener(this);
		bt_bigGreen.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		iv_sendNews.setOnClickListener(this);
	}

	/**
	 * The loading dialog opens before the request and closes in onFinished, which xUtils calls
	 * once the request ends by success, error or cancellation.
	 */
	private void setData(){
		uid=TangoApplication.preferences.getString("Member_Login_Uid", "");
		imageLoader=new XUtilsImageLoader();
		UIUtils.dialogLoad(context, "正在加载...");
		//请求网络
		RequestParams params=new RequestParams("http://api.host.example/order/order/landlordDetail");
		params.addBodyParameter("order_id", String.valueOf(orderId));
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				LogUtil.logE("====suu=="+result.toString());
				try {
					JSONObject js=new JSONObject(result);
					// Every reply is wrapped as error.returnCode plus data; a nonzero code leaves
					// the screen unfilled and shows no message.
					int code=js.getJSONObject("error").getInt("returnCode");
					LogUtil.logE("====code=="+code);
					if(code==0){
						JSONObject dat=js.getJSONObject("data");
						Gson gson=new Gson();
						// Gson maps the data object onto LandlordDetail by field name.
						detailData=gson.fromJson(dat.toString(), LandlordDetail.class);
						LogUtil.logE("======detailData"+detailData.toString());
						initData();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// Only JSON parse failures reach this toast; a network failure is handled in
					// onError.
					Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtil.logE("====onError==");	
				Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(CancelledException cex) {
				LogUtil.logE("====onCancelled==");			
			}

			@Override
			public void onFinished() {
				LogUtil.logE("====onFinished==");	
				UIUtils.closeDialog();
			}
		});

	}

	/**
	 * Builds the whole screen from detailData once the detail request succeeds, and is called only
	 * from that success path. Status codes run from -1 to 8 as the branch comments label them.
	 */
	private void initData() {
		//当订单状态是-1或0的时候，右上角显示拒绝订单按钮
		if(detailData!=null){
			// The refuse action in the title bar appears only while the order is awaiting
			// confirmation (-1) or payment (0).
			if(detailData.getStatus()==-1||detailData.getStatus()==0){
				showRightButtonWithText("拒绝订单", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog("是否拒绝本订单", "是", "否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The dialog is cancelled right after the refuse request is
								// posted, without waiting for its reply.
								UpLoad(detailData.getOrder_num());
								dialog.cancel();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
					}
				});
			}

			//当前状态是待确认时显示按钮
			if(detailData.getStatus()==-1){
				// Only status -1 shows the two-button pair (contact and confirm). Statuses 0
				// through 8 each show only the wide contact button. A status outside -1..8 leaves
				// all three buttons and the state label as the layout set them.
				bt_white.setVisibility(View.VISIBLE);
				bt_green.setVisibility(View.VISIBLE);
				tv_state.setText("待确认");
				bt_white.setText("与他联系");
				bt_green.setText("确定订单");
			} else if(detailData.getStatus()==0){//待付款
				bt_bigGreen.setVisibility(View.VISIBLE);
				tv_state.setText("待付款");
				bt_bigGreen.setText("与他联系");
			} else if(detailData.getStatus()==1){//待入住
				bt_bigGreen.setVisibility(View.VISIBLE);
				tv_state.setText("待入住");
				bt_bigGreen.setText("与他联系");
			} else if(detailData.getStatus()==2){//已入住
				bt_bigGreen.setVisibility(View.VISIBLE);
				bt_bigGreen.setText("与他联系");
				tv_state.setText("已入住");
			} else if(detailData.getStatus()==3){//已完成
				bt_bigGreen.setVisibility(View.VISIBLE);
				bt_bigGreen.setText("与他联系");
				tv_state.setText("已完成");
			} else if(detailData.getStatus()==4){//退款中
				bt_bigGreen.setVisibility(View.VISIBLE);
				bt_bigGreen.setText("与他联系");
				tv_state.setText("退款中");
			} else if(detailData.getStatus()==5){//已取消
				bt_bigGreen.setVisibility(View.VISIBLE);
				bt_bigGreen.setText("与他联系");
				tv_state.setText("已取消");
			} else if(detailData.getStatus()==6){//已拒绝
				bt_bigGreen.setVisibility(View.VISIBLE);
				bt_bigGreen.setText("与他联系");
				tv_state.setText("已拒绝");
			} else if(detailData.getStatus()==7){//已退款
				bt_bigGreen.setVisibility(View.VISIBLE);
				bt_bigGreen.setText("与他联系");
				tv_state.setText("已退款");
			} else if(detailData.getStatus()==8){//已结算
				bt_bigGreen.setVisibility(View.VISIBLE);
				bt_bigGreen.setText("与他联系");
				tv_state.setText("已结算");
			}

			tv_orderNum.setText(detailData.getOrder_num());
			imageLoader.defaultSquare(iv_icon, detailData.getHouse_title_pic());
			if(!TextUtils.isEmpty(detailData.getHouse_apartments()))
					tv_homeSize.setText(detailData.getHouse_apartments());
			tv_address.setText(detailData.getAddress());
			tv_houseTiltle.setText(detailData.getHouse_title());
			if(!TextUtils.isEmpty(detailData.getIn_time()))
				tv_inTime.setText("入住时间："+detailData.getIn_time());
			if(!TextUtils.isEmpty(detailData.getOut_time()))
				tv_outTime.setText("离店时间："+detailData.getOut_time());
			// Nights are shown as a count; for example day 3 gives "共3间夜".
			tv_day.setText("共"+detailData.getDay()+"间夜");

			// If there is no user object, the name and the phone row stay as the layout set them.
			if(detailData.getUser()!=null){
				if(!TextUtils.isEmpty(detailData.getUser().getName()))
					tv_userName.setText(detailData.getUser().getName());
				// The guest's account is shown as the phone only for statuses 1 to 4, and only
				// when it is non-empty; with an empty account in those states the row's visibility
				// is left unchanged. Every other status hides the row.
				if(detailData.getStatus()==1||detailData.getStatus()==2||detailData.getStatus()==3||detailData.getStatus()==4){
					if(!TextUtils.isEmpty(detailData.getUser().getAccount())){
					rl_phone.setVisibility(View.VISIBLE);
					tv_userPhone.setText(detailData.getUser().getAccount());
					}
				} else {
					rl_phone.setVisibility(View.GONE);
				}
			}

			if(!TextUtils.isEmpty(detailData.getUser_num()))
						tv_personNum.setText(detailData.getUser_num());
			// The same total fills the room fee, the total price and the order amount.
			tv_onlineTotal.setText("房款：¥"+detailData.getTotal());
			if(!TextUtils.isEmpty(detailData.getHouse_deposit()))
				tv_deposit.setText("押金：¥"+detailData.getHouse_deposit());
			else
				tv_deposit.setText("押金：¥0");
			tv_createTime.setText(detailData.getCreate_time());
			tv_unitPrice.setText("¥"+detailData.getHouse_price());
			tv_totalPrice.setText("¥"+detailData.getTotal());
			// Shown as one over the night count, for example "1/3" for day 3.
			tv_totalDay.setText("1/"+detailData.getDay());
			tv_orderPrice.setText("¥"+detailData.getTotal());
			// For statuses 4 to 7 the fee and income are forced to zero. Otherwise the service fee
			// is printed with a minus sign, for example service_money 12 gives "¥-12".
			if(detailData.getStatus()==4||detailData.getStatus()==5||detailData.getStatus()==6||detailData.getStatus()==7){//退款、已取消、已拒绝、已退款
				tv_servicePrice.setText("¥0");
				tv_landlordIncome.setText("¥0");
			} else {
			tv_servicePrice.setText("¥-"+detailData.getService_money());
			tv_landlordIncome.setText("¥"+detailData.getLandlord_money());
				}
			// Both an empty price and the exact text "0" print ¥0. Any other value is inserted
			// inside a grey font tag rendered by Html.fromHtml, for example "50" shows "清洁费：¥50"
			// with the amount in #999999.
			if(!TextUtils.isEmpty(detailData.getClean_price())&&!detailData.getClean_price().equals("0"))
						tv_cleanFee.setText(Html.fromHtml("清洁费：" +"<font color= '#999999'>¥"+detailData.getClean_price()+"</font>"));
			else
				tv_cleanFee.setText(Html.fromHtml("清洁费：" +"<font color= '#999999'>¥0</font>"));
			// Uses the same empty-or-"0" rule and grey amount as the cleaning fee.
			if(!TextUtils.isEmpty(detailData.getExcess_price())&&!detailData.getExcess_price().equals("0"))
				tv_overfulfilFee.setText(Html.fromHtml("超额人员费用：" +"<font color= '#999999'>¥"+detailData.getExcess_price()+"</font>"));
			else
				tv_overfulfilFee.setText(Html.fromHtml("超额人员费用：" +"<font color= '#999999'>¥0</font>"));
		}
	}

	/**
	 * Three different views open the chat. The phone icon first asks for CALL_PHONE with request
	 * code 1. The green button confirms the order.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_landlord_details_userPhone://拨打电话
			requestPermission(1, "android.permission.CALL_PHONE", new Runnable() {
				@Override
				public void run() {// 用户给授权了
					// Once permission is granted, a dialog shows the guest's account before
					// dialing. ACTION_CALL then dials the account directly as a tel: number, with
					// no further dialer step. A denied permission does nothing.
					showDialog(detailData.getUser().getAccount(), "拨打电话", "取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent phoneIntent = new Intent(
											"android.intent.action.CALL", Uri
											.parse("tel:"
													+detailData.getUser().getAccount()));
									startActivity(phoneIntent);
								}

							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							});
				}
			}, new Runnable() {
				@Override
				public void run() {// 用户拒绝了授权
				}
			});
			break;
		case R.id.iv_landlord_details_message://发消息
			chat();
			break;
		case R.id.bt_landlord_detail_bigGreen://与他联系
			chat();
			break;
		case R.id.bt_details_grey://与他联系
			chat();
			break;
		case R.id.bt_details_green://确认订单
			countersignOrder();
			break;
		}
	}

	/**
	 * Opens the chat only when the guest's account is non-empty. The account goes in the "name"
	 * extra, and a ChatHouseInfo with flag 1 and the house id goes under "houseInfo".
	 */
	private void chat() {
		if(detailData!=null&&detailData.getUser()!=null&&!TextUtils.isEmpty(detailData.getUser().getAccount())){
			ChatHouseInfo chat=new ChatHouseInfo();
			chat.setFlag(1);
			chat.setHouse_id(detailData.getHouse_id());;
			Bundle bd=new Bundle();
			bd.putSerializable("houseInfo", chat);
			Intent intentChat = new Intent(context, MessageChatActivity.class);
			intentChat.putExtra("name", detailData.getUser().getAccount());
			intentChat.putExtras(bd);
			startActivity(intentChat);
		}
	}

	/**
	 * Posts the landlord uid and the order id to the confirm endpoint.
	 */
	private void countersignOrder(){
		RequestParams params =new RequestParams("http://api.host.example/order/order/confirm");
		params.addBodyParameter("house_uid", uid);
		params.addBodyParameter("order_id", detailData.getOrder_id());
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// Every '>' character is removed from the reply before it is parsed, and the
				// parsed text is the stripped copy.
				String s1 = result.replaceAll(">", "");
				LogUtil.logE("=====11==" + result.toString());
				LogUtil.logE("=====22==" + s1.toString());
				try{
					JSONObject object=new JSONObject(s1);
					int code=object.getJSONObject("error").getInt("returnCode");
					if(code==0){
						// putExtra modifies the launching intent and returns it, so result code 4
						// carries the order id. The screen then opens the confirmed-order screen
						// and closes itself.
						setResult(4, getIntent().putExtra("order_id", detailData.getOrder_id()));
						Intent intent=new Intent(context,LandlordConfirmOrderActivity.class);
						startActivity(intent);
						finish();
					}else{
						// A nonzero code, a parse failure and a network error all show this same
						// failure toast.
						Toast.makeText(getApplicationContext(),"订单确认失败！", Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e){
					Toast.makeText(getApplicationContext(),"订单确认失败！", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(getApplicationContext(),"订单确认失败！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Posts the order id, the order's user id and the landlord uid to the refuse endpoint. It
	 * reads these from detailData rather than from the order number passed in.
	 */
	private void UpLoad(String order_num) {
		RequestParams params = new RequestParams("http://api.host.example/order/order/refuse");
		params.addBodyParameter("order_id", detailData.getOrder_id());
		params.addBodyParameter("order_uid", detailData.getOrder_uid());
		params.addBodyParameter("house_uid", uid);
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
				LogUtil.logE("====onCancelled==");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A network failure is only logged; no toast is shown.
				LogUtil.logE("====onError==");
			}

			@Override
			public void onFinished() {
				LogUtil.logE("====onFinished==");
			}
			@Override
			public void onSuccess(String result) {
				LogUtil.logE("====suu==" + result.toString());
				// Starts empty, so if parsing fails before the message is read, the toast after
				// the try block shows empty text.
				String returnUserMessage = "";
				try {
					JSONObject jsonObject = new JSONObject(result);
					int returnCode = jsonObject.getJSONObject("error").getInt("returnCode");
					returnUserMessage = jsonObject.getJSONObject("error").getString("returnUserMessage");
					if (returnCode == 0) {
						// Result code 5 carries the order id back to the caller. The server's
						// message is still shown by the toast below as the screen closes.
						setResult(5,getIntent().putExtra("order_id", detailData.getOrder_id()));
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("taggg","数据异常");
				}
				Toast.makeText(context, returnUserMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
