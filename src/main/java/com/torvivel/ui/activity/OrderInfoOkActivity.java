/*
 * Confirms a house booking: it shows the house, collects stay dates from a calendar screen, guests
 * from a picker and an optional coupon, validates them, and posts the order. It runs in two modes,
 * chosen by the extras it receives. A new booking starts from a SearchHouseDetail extra. An edit
 * starts from an order_id and fills the same views from the order-detail response. Results from
 * the three child screens arrive in onActivityResult and update shared fields (inDate, outDate,
 * days, totalPrice, checkList, couponId) that isSubmit and RequestXutilsAddOrder later read. The
 * submit button's label also acts as the mode flag for the submit tap, the title-bar back button
 * and the back key.
 */
package com.torvivel.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.DBUtils;
import com.torvivel.entity.SearchHouseDetail;
import com.torvivel.entity.TenantCoupon;
import com.torvivel.entity.TenantDetail;
import com.torvivel.entity.UserInfo;
import com.torvivel.entity.UserStayPeople;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;
import com.torvivel.util.XUtilsImageLoader;
import com.umeng.socialize.utils.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 预定界面(入住)
 */
public class OrderInfoOkActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so each must
	 * stay distinct.
	 */
	public static final int REQUEST_ORDER_CALENDER=1000;
	public static final int REQUEST_STAY=1001;
	public static final int REQUEST_COUPON=1002;
	/**
	 * Extra key the caller uses for the Serializable house; the same key carries the house on to
	 * OrderWaitOKActivity after a successful order.
	 */
	public static final String  GET_ORDERHOUSEINFO="orderhouseInfo";
	/**
	 * Overwritten in getIntentData by the extra, which may be null when the screen is opened to
	 * edit an order; setValue then rebuilds it from server data.
	 */
	private SearchHouseDetail houseInfo = new SearchHouseDetail();

	private ImageView img_room;// 房源图片
	private TextView txt_title;// 房源标题
	private ImageView img_instant;// 是否即时确认
	private TextView txt_room_style;// 房型
	private TextView txt_position;// 位置
	private TextView txt_price;// 价格

	private TextView tv_phone;// 电话
	private EditText order_people_name;
	private LinearLayout lin_inout_time;// 入住时间
	private TextView tv_indate;// 进入时间
	private TextView tv_outdate;// 离开时间
	private RelativeLayout People_info;// 入住人信息布局

	private LinearLayout lin_add_stay;// 入住人容器布局
	private LinearLayout line_pay;// 提交订单布局

	private TextView tv_payment;// 支付金额
	private TextView tv_submit;//提交订单
	private TextView tv_stay_people;//入住人显示
	
	private XUtilsImageLoader xUtilsImageLoader = new XUtilsImageLoader();

	/**
	 * Guests chosen for the stay. A REQUEST_STAY result replaces it, the order-detail response
	 * appends to it, and setListCheck renders it; its ids become customer_id.
	 */
	private List<UserStayPeople> checkList = new ArrayList<UserStayPeople>();

	/**
	 * days is the night count from the calendar or the order detail; temp_begin and temp_end stay
	 * -1 until the calendar returns, then go back to it when it is reopened.
	 */
	private int days = 0, temp_begin = -1, temp_end = -1;// 预定天数,日期判定
	/**
	 * bString and eString are read only to build the summary text passed on after a successful
	 * order.
	 */
	private String inDate, outDate, totalPrice, bString, eString, uid,
			order_id;
	
	// 数据库查询
	private DbManager.DaoConfig daoConfig;
	private DbManager dbManager;
	private UserInfo personal;
	private RelativeLayout rel_coupon;
	private TextView tv_couponNum;// 优惠券个数
	private TextView tv_isCoupon;
	private String couponPrice;// 费用
	/**
	 * "0" means no coupon; it is reset to "0" whenever new dates arrive, so a coupon chosen for an
	 * older total is not sent.
	 */
	private String couponId = "0";// 优惠券id
	/**
	 * Filled asynchronously by getCoupon; while it is null, couponSize counts zero coupons.
	 */
	private ArrayList<TenantCoupon.DataTenantCoupon.CouponDataBean> listCoupon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info_ok);
		// Must run before initView, which reads personal.getAccount(); getIntentData must also
		// precede initView, which checks order_id and houseInfo.
		getUserInfo();
		setTitle();// 设置标题
		getIntentData();// 获取数据
		initView();
		getInitValue();
		// The coupon list arrives later, so coupon counts only appear once dates are chosen and
		// couponSize runs.
		getCoupon();// 获取优惠券
	}

	private void setTitle() {
		showLeftButtonWithBackGround(R.mipmap.img_back, this);
		showTitleLine();
		setTitleStr("\u786e\u8ba4\u8ba2\u5355");
	}

	/**
	 * Reads the first UserInfo row from the local xUtils database; on DbException only the stack
	 * trace is printed and personal keeps its prior value.
	 */
	private void getUserInfo(){
		daoConfig = DBUtils.getDaoConfig();
		dbManager = x.getDb(daoConfig);
		try {
			personal =dbManager.findFirst(UserInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	// 获取传递参数
	private void getIntentData() {
		// getExtras() must not be null, so the caller has to pass at least one extra; the house
		// itself may be absent in edit mode.
		houseInfo = (SearchHouseDetail) getIntent().getExtras().getSerializable(GET_ORDERHOUSEINFO);
		order_id = getIntent().getStringExtra("order_id");
	}

	// 控件添加
	private void initView() {
		// Logged-in member id from shared preferences, "" if none stored; it is sent as order_uid.
		uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
		img_room = (ImageView) findViewById(R.id.img_room);
		txt_title = (TextView) findViewById(R.id.txt_title);
		img_instant = (ImageView) findViewById(R.id.img_instant);
		txt_room_style = (TextView) findViewById(R.id.txt_room_style);
		txt_position = (TextView) findViewById(R.id.txt_position);
		txt_price = (TextView) findViewById(R.id.txt_price);

		tv_phone = (TextView) findViewById(R.id.tv_phone);
		order_people_name = (EditText) findViewById(R.id.order_people_name);
		lin_inout_time = (LinearLayout) findViewById(R.id.lin_inout_time);
		tv_indate = (TextView) findViewById(R.id.tv_indate);
		tv_outdate = (TextView) findViewById(R.id.tv_outdate);
		People_info = (RelativeLayout) findViewById(R.id.People_info);

		lin_add_stay = (LinearLayout) findViewById(R.id.lin_add_stay);
		line_pay = (LinearLayout) findViewById(R.id.line_pay);

		tv_payment = (TextView) findViewById(R.id.tv_payment);
		tv_submit=(TextView)findViewById(R.id.tv_submit);
		tv_stay_people=(TextView)findViewById(R.id.tv_stay_people);
		
		lin_inout_time.setOnClickListener(this);
		People_info.setOnClickListener(this);
		line_pay.setOnClickListener(this);
		tv_stay_people.setText("\u6dfb\u52a0\u5165\u4f4f\u4eba");
		// A non-empty order_id relabels the submit button. onClick and onKeyDown compare this text
		// to tell editing from booking, so the label must match those literals exactly.
		if(!StringUtils.isEmpty(order_id)){
			tv_submit.setText("\u4fee\u6539\u8ba2\u5355");
		}
		if(houseInfo==null){
			setTitleStr("\u4fee\u6539\u8ba2\u5355");
		}
		// Html.fromHtml renders the account number in black after the label.
		tv_phone.setText(Html.fromHtml("\u624b\u673a\u53f7\u7801\uff1a<font color=\"black\">"+personal.getAccount()+"</font>"));
		// 优惠券
		rel_coupon = (RelativeLayout) findViewById(R.id.rel_order_coupon);
		rel_coupon.setOnClickListener(this);
		tv_couponNum = (TextView) findViewById(R.id.tv_order_coupon_num);
		tv_isCoupon = (TextView) findViewById(R.id.tv_order_coupon_type);
	}
	// 数据赋值
	private void getInitValue() {
		// Only the new-booking path fills the header here; the edit path fills the same views from
		// the server response.
		if(houseInfo!=null){
		// title_pic is appended to the image host to form the full URL.
		xUtilsImageLoader.defaultSquare(img_room, "http://img.app-backend.example/" + houseInfo.getTitle_pic());
		txt_title.setText(houseInfo.getTitle());//房源标题
		// getIs_instant() must be non-null; "1" shows the instant-confirmation badge, any other
		// value hides it.
		if (houseInfo.getIs_instant().equals("1")) {
			img_instant.setVisibility(View.VISIBLE);
		} else {
			img_instant.setVisibility(View.GONE);
		}
		txt_room_style.setText(houseInfo.getApartments_shi() + "\u5ba4"
				+ houseInfo.getApartments_ting() + "\u5385"); // 房屋类型
		txt_position.setText(houseInfo.getCity() + houseInfo.getArea());      //房源城市
		txt_price.setText(Html.fromHtml("<font color=\"#ffae00\">\uffe5"
				+ houseInfo.getPrice() + "</font>/天"));                           //价格
		}
		if (!StringUtils.isEmpty(order_id)) {
			RequestXutilsOrderDetails();   //修改订单直接请求接口
		}
	}

	/**
	 * Copies the house id and the fields that isSubmit and the coupon screen read (price,
	 * is_guowai, max_num, min_day) from the order detail, creating houseInfo when edit mode
	 * started without one.
	 */
	private void setValue(TenantDetail detailData) {
		if(houseInfo==null){
			houseInfo=new SearchHouseDetail();
		}
		houseInfo.setHouse_id(detailData.getHouse_id());
		houseInfo.setPrice(detailData.getHouse_price());
		houseInfo.setIs_guowai(String.valueOf(detailData.getIs_haiwai()));
		houseInfo.setMax_num(String.valueOf(detailData.getMax_num()));
		houseInfo.setMin_day(String.valueOf(detailData.getMin_day()));
	}
	// 点击事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_pay:
			// isSubmit shows a toast for the first failing rule. The order is posted only under
			// the non-editing label, so in edit mode the tap just validates.
			if (isSubmit()) {
					if (tv_submit.getText().toString().trim().equals("\u63d0\u4ea4\u8ba2\u5355")) {
						RequestXutilsAddOrder(); // 处理添加预约逻辑
					}
			}
			break;
		case R.id.lin_inout_time:
			Intent intent = new Intent(OrderInfoOkActivity.this,
					SearchCalendarActivity.class);
			// 已选过日期时带上之前的选择
			if (!StringUtils.isEmpty(inDate)
					&& !StringUtils.isEmpty(outDate)) {
				intent.putExtra("temp_begin", temp_begin);
				intent.putExtra("temp_end", temp_end);
				intent.putExtra("inDate", inDate);
				intent.putExtra("outDate", outDate);
				intent.putExtra("days", days);
				intent.putExtra("totalPrice", totalPrice);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("houseInfo",houseInfo);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_ORDER_CALENDER);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.People_info:
			Intent intent2 = new Intent(OrderInfoOkActivity.this,
					UsedStayPeopleActivity.class);
			intent2.putExtra("CHECK_USED", 1);
			// Sends the current selection under "checklist"; the picker's answer comes back under
			// "CHECK_LIST".
			intent2.putExtra("checklist", (Serializable) checkList);
			startActivityForResult(intent2, REQUEST_STAY);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.rel_order_coupon:// 优惠券
			Intent intentl = new Intent(OrderInfoOkActivity.this,
					TenantCouponUseActivity.class);
			// Price basis for the coupon screen is one night until dates exist, then nightly price
			// times days. For example, "300" and 3 days give "900.0". A non-numeric price throws
			// NumberFormatException.
			double price = Double.parseDouble(houseInfo.getPrice());
			if (days > 0) {
				price = Double.parseDouble(houseInfo.getPrice()) * days;
			}
			intentl.putExtra("couponId", couponId);// 优惠券id
			intentl.putExtra("totalPrice", String.valueOf(price));
			startActivityForResult(intentl, REQUEST_COUPON);
			break;
		// Title-bar back button registered in setTitle; it mirrors onKeyDown, asking for
		// confirmation with a mode-specific message. Under any other label the tap does nothing.
		case R.id.bt_left:
			if (tv_submit.getText().toString().trim().equals("\u63d0\u4ea4\u8ba2\u5355")) {
				CustomDialog.Builder builder=new CustomDialog.Builder(OrderInfoOkActivity.this);
				builder.setMessage("\u9884\u8ba2\u672a\u5b8c\u6210\uff0c\n\u662f\u5426\u8981\u79bb\u5f00\u9884\u8ba2\u754c\u9762");
				builder.setPositiveButton("\u662f", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						OrderInfoOkActivity.this.finish();
						overridePendingTransition(R.anim.in_from_left,
								R.anim.out_to_right);
					}
				});
				builder.setNegativeButton("\u5426", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			else if (tv_submit.getText().toString().trim().equals("\u4fee\u6539\u8ba2\u5355")) {
				CustomDialog.Builder builder=new CustomDialog.Builder(OrderInfoOkActivity.this);
				builder.setMessage("\u7f16\u8f91\u8ba2\u5355\u672a\u5b8c\u6210\uff0c\n\u786e\u8ba4\u8981\u79bb\u5f00\u9884\u8ba2\u754c\u9762\u5417\uff1f");
				builder.setPositiveButton("\u662f", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						OrderInfoOkActivity.this.finish();
						overridePendingTransition(R.anim.in_from_left,
								R.anim.out_to_right);
					}
				});
				builder.setNegativeButton("\u5426", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored; for RESULT_OK, data is assumed non-null.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 选择入离日期
			case REQUEST_ORDER_CALENDER:
				inDate = data.getStringExtra("inDate");
				outDate = data.getStringExtra("outDate");
				days = data.getIntExtra("days", 0); // 住宿天数
				bString = data.getStringExtra("bString");
				eString = data.getStringExtra("eString");
				temp_begin = data.getIntExtra("temp_begin", -1);
				temp_end = data.getIntExtra("temp_end", -1);
				totalPrice = data.getStringExtra("totalPrice");
				tv_indate.setText(inDate);
				tv_outdate.setText(outDate);
				// The payment shows the calendar's total with no coupon applied.
				tv_payment.setText("¥" + totalPrice);
				// Recounts coupons usable for the new total, then clears couponId because the
				// total it was chosen for has changed; a null totalPrice would throw here.
				couponSize(Double.parseDouble(totalPrice));
				couponId = "0";
				break;
			case REQUEST_STAY:
				checkList = (List<UserStayPeople>) data.getSerializableExtra("CHECK_LIST");
				setListCheck();
				break;
			case REQUEST_COUPON:// 优惠券
				// A non-empty couponPrice is subtracted from the calendar total. For example,
				// "900" minus "50" shows "¥850.0". An empty value reverts the label and shows the
				// full total. Both paths need totalPrice to be set already.
				couponId = data.getStringExtra("couponId");
				couponPrice = data.getStringExtra("couponPrice");
				tv_isCoupon.setText("-¥" + couponPrice);
				if (!TextUtils.isEmpty(couponPrice)) {
					// The local totalPrice shadows the field, so the field is reached through
					// OrderInfoOkActivity.this.
					double totalPrice = Double.parseDouble(OrderInfoOkActivity.this.totalPrice)- Double.parseDouble(couponPrice);
					tv_payment.setText("¥" + totalPrice);
				} else {
					tv_isCoupon.setText("\u672a\u4f7f\u7528");
					tv_payment.setText("¥" + Double.parseDouble(totalPrice));
				}
				break;
			default:
				break;
			}
		}
	}

	// 列表添加入住人数据
	private void setListCheck() {
		// Rebuilds every row from checkList on each call; the delete handler calls back in, so row
		// positions always match list indices.
		lin_add_stay.removeAllViews();
		 // One holder is reused across rows; it only carries view references while each row is set
		 // up.
		 ViewHolder holder =new ViewHolder();
		for (int i = 0; i < checkList.size(); i++) {
			// Final copy captured by the delete listener; it stays valid because any removal
			// triggers a full rebuild.
			final int  position=i;
			View contentview = LayoutInflater.from(this).inflate(
					R.layout.item_used_stay, null);
			holder.tv_person_name = (TextView) contentview
					.findViewById(R.id.tv_person_name);
			holder.tv_person_id = (TextView) contentview
					.findViewById(R.id.tv_person_id);
			holder.img_edit = (RelativeLayout) contentview
					.findViewById(R.id.img_edit);
			holder.img_del = (ImageView) contentview.findViewById(R.id.img_del);

			holder.tv_person_name
					.setText(checkList.get(i).getUname());
			// Types 1, 2 and 3 pick the ID card, officer card or passport prefix; any other type
			// leaves the id text as inflated.
			if (checkList.get(i).getType() == 1) {
				holder.tv_person_id.setText("身份证号：" + checkList.get(i).getNumber());
			} else if (checkList.get(i).getType() == 2) {
				holder.tv_person_id.setText("军官证号：" + checkList.get(i).getNumber());
			} else if (checkList.get(i).getType() == 3) {
				holder.tv_person_id.setText("护照证号：" + checkList.get(i).getNumber());
			}
			// Rows here offer deletion only; the edit control is hidden.
			holder.img_edit.setVisibility(View.GONE);
			holder.img_del.setVisibility(View.VISIBLE);
			holder.img_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomDialog.Builder builder = new CustomDialog.Builder(OrderInfoOkActivity.this);
					builder.setMessage("\u662f\u5426\u5220\u9664\u8be5\u5165\u4f4f\u4eba\uff1f");
					builder.setPositiveButton("\u5220\u9664", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 删除数据
							checkList.remove(position);
							// 刷新显示
							setListCheck();
						}
					});
					builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}});
			lin_add_stay.addView(contentview);
		}
	}

	// 接口请求
	private void RequestXutilsAddOrder() {
		// Joins guest ids with commas, so "12" and "15" give "12,15". isSubmit has already
		// rejected an empty list.
		String customer_id="";
		for(int i=0;i<checkList.size();i++){
			if(i==0){
				customer_id=checkList.get(i).getId();
			}else{
				customer_id+=","+checkList.get(i).getId();
			}
		}
		// The loading dialog is closed in onFinished, and also at the start of onSuccess.
		UIUtils.dialogLoad(OrderInfoOkActivity.this, "数据加载中...");
		RequestParams params = new RequestParams("http://api.app-backend.example/order/add/add");
		params.addBodyParameter("order_uid",uid);// 用户id
		params.addBodyParameter("house_id", houseInfo.getHouse_id());// 房源id
		params.addBodyParameter("house_uid",houseInfo.getUid());// 房东id
		params.addBodyParameter("in_time", inDate);// 入住时间
		params.addBodyParameter("out_time", outDate);// 离开时间
		params.addBodyParameter("customer_id", customer_id);// 入住人id
		params.addBodyParameter("true_name", order_people_name.getText().toString().trim());// 真实名称
		LogUtil.logE("=====couponId" + couponId);
		// Sends "0" when no coupon is chosen or after new dates reset it.
		params.addBodyParameter("coupon_id", couponId);// 优惠券
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Toast.makeText(OrderInfoOkActivity.this, "\u670d\u52a1\u5668\u8bf7\u6c42\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFinished() {
				UIUtils.closeDialog();
			}
			@Override
			public void onSuccess(String result) {
				Log.i("jz", result);
				UIUtils.closeDialog();
				try {
					int resCode;
					String resMsg;
					JSONObject jsonObject = new JSONObject(result);
					// Envelope: error.returnCode 0 means success, and error.returnUserMessage is
					// toasted either way. A missing key throws JSONException, which is only
					// printed, with no toast.
					resCode = jsonObject.getJSONObject("error").getInt("returnCode");
					resMsg = jsonObject.getJSONObject("error").getString("returnUserMessage");
					if (resCode == 0) {// 请求成功
						JSONObject dataJson = jsonObject.getJSONObject("data");
						String order_num = dataJson.getString("order_num");
						String order_id = dataJson.getString("order_id");
						String is_instant = dataJson.getString("is_instant");
						
						Intent intent = new Intent(
								OrderInfoOkActivity.this,
								OrderWaitOKActivity.class);
						intent.putExtra("ordernum", order_num);
						intent.putExtra("orderid", order_id);
						intent.putExtra("is_instant", is_instant);
						// Summary text: the guest count, then bString-eString from the calendar.
						intent.putExtra("orderother",
								checkList.size()+"\u4f4d\u623f\u5ba2 "+ bString + "-" + eString);
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderhouseInfo",houseInfo);
						intent.putExtras(bundle);
						startActivity(intent);
						// Finishing here means backing out of the wait screen does not return to
						// this form.
						OrderInfoOkActivity.this.finish();
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
						Toast.makeText(OrderInfoOkActivity.this, resMsg, Toast.LENGTH_SHORT).show();// 成功信息
					} else {
						Toast.makeText(OrderInfoOkActivity.this, resMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}
		});
	}
	
	
	// 房客修改订单请求
	private void RequestXutilsOrderDetails() {
		UIUtils.dialogLoad(this, "正在加载...");
		// Edit mode: loads the existing order by order_id to fill the form.
		RequestParams params = new RequestParams("http://api.app-backend.example/order/order/userorderDetail");
		params.addBodyParameter("order_id", order_id);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Toast.makeText(OrderInfoOkActivity.this, "\u670d\u52a1\u5668\u8bf7\u6c42\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFinished() {
				UIUtils.closeDialog();
			}
			@Override
			public void onSuccess(String arg0) {
				Log.i("jz", arg0);
				try {
					JSONObject js = new JSONObject(arg0);
					// A non-zero returnCode leaves the form unfilled, with no message.
					if (js.getJSONObject("error").getInt("returnCode") == 0) {
						JSONObject data = js.getJSONObject("data");
						Gson gson = new Gson();
						TenantDetail detailData = gson.fromJson(data.toString(),TenantDetail.class);
						// The image path is passed unchanged here, unlike the host-prefixed path
						// used for new bookings.
						xUtilsImageLoader.disPlay(img_room,detailData.getHouse_title_pic(),true);
						txt_title.setText(detailData.getHouse_title());
						txt_room_style.setText(detailData.getHouse_apartments());
						// A province of "0" is left out, so the position reads city plus area.
						if(detailData.getProvince().equals("0")){
							txt_position.setText(detailData.getCity()+detailData.getArea());
						}else{
							txt_position.setText(detailData.getProvince()+detailData.getCity()+detailData.getArea());
						}
						txt_price.setText(Html.fromHtml("<font color=\"#ffae00\">\u00a5"+detailData.getHouse_price()+"</font>/天"));
						tv_indate.setText(detailData.getIn_time());
						tv_outdate.setText(detailData.getOut_time());
						List<TenantDetail.CustomerMessage> customlist=detailData.getCustomer();
						// Server guests are appended to checkList, then rendered.
						for(int i=0;i<customlist.size();i++){
							UserStayPeople  	userStayPeople = new UserStayPeople();
							userStayPeople.setId(customlist.get(i).getId());
							userStayPeople.setNumber(customlist.get(i).getNumber());
							userStayPeople.setType(customlist.get(i).getType());
							userStayPeople.setUname(customlist.get(i).getUname());
							checkList.add(userStayPeople);
						}
						setListCheck();
						// getUser() must be non-null; the booker name comes from the order and is
						// locked against editing.
						order_people_name.setText(detailData.getUser().getName());
						order_people_name.setEnabled(false);
						tv_phone.setText(Html.fromHtml("\u624b\u673a\u53f7\u7801\uff1a<font color=\"black\">"+personal.getAccount()+"</font>"));
						tv_payment.setText("¥" + detailData.getTotal());
						inDate = detailData.getIn_time();
						outDate = detailData.getOut_time();
						// getDay() must be numeric text; NumberFormatException is not caught by
						// the JSONException handler.
						days=Integer.parseInt(detailData.getDay());
						// Runs last so houseInfo holds the price, limits and house id that
						// isSubmit and the coupon screen read.
						setValue(detailData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}
		});
	}
	// 返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Under either label, back asks for confirmation and returning true consumes the key;
		// otherwise the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tv_submit.getText().toString().trim().equals("\u63d0\u4ea4\u8ba2\u5355")) {
				CustomDialog.Builder builder=new CustomDialog.Builder(OrderInfoOkActivity.this);
				builder.setMessage("\u9884\u8ba2\u672a\u5b8c\u6210\uff0c\n\u662f\u5426\u8981\u79bb\u5f00\u9884\u8ba2\u754c\u9762");
				builder.setPositiveButton("\u662f", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						OrderInfoOkActivity.this.finish();
						overridePendingTransition(R.anim.in_from_left,
								R.anim.out_to_right);
					}
				});
				builder.setNegativeButton("\u5426", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				return true;
			}
			else if (tv_submit.getText().toString().trim().equals("\u4fee\u6539\u8ba2\u5355")) {
				CustomDialog.Builder builder=new CustomDialog.Builder(OrderInfoOkActivity.this);
				builder.setMessage("\u7f16\u8f91\u8ba2\u5355\u672a\u5b8c\u6210\uff0c\n\u786e\u8ba4\u8981\u79bb\u5f00\u9884\u8ba2\u754c\u9762\u5417\uff1f");
				builder.setPositiveButton("\u662f", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						OrderInfoOkActivity.this.finish();
						overridePendingTransition(R.anim.in_from_left,
								R.anim.out_to_right);
					}
				});
				builder.setNegativeButton("\u5426", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Row view references, written in setListCheck while each row is built.
	 */
	private class ViewHolder {
		private TextView tv_person_name;
		private TextView tv_person_id;
		private RelativeLayout img_edit;
		private ImageView img_del;
	}

	/**
	 * Checks run in order: dates, at least one guest, a Chinese booker name, then house limits.
	 * The first failure shows a toast and returns false.
	 */
	private boolean isSubmit() {
			if (StringUtils.isEmpty(inDate)
					|| StringUtils.isEmpty(outDate)) {
				Toast.makeText(OrderInfoOkActivity.this, "\u9009\u62e9\u5165\u4f4f\u65f6\u6bb5",
						Toast.LENGTH_SHORT).show();
			}
			else if(checkList==null||checkList.size()<=0){
				Toast.makeText(OrderInfoOkActivity.this, "\u8bf7\u9009\u62e9\u5165\u4f4f\u4eba",
						Toast.LENGTH_SHORT).show();
			}else if(!MoblieUtils.isChinese(order_people_name.getText().toString().trim()))  {
				Toast.makeText(OrderInfoOkActivity.this, "\u8bf7\u6b63\u786e\u586b\u5199\u9884\u8ba2\u4eba\u59d3\u540d",
						Toast.LENGTH_SHORT).show();
			} else {
				// With is_guowai "0", the guest count is checked against max_num before min_day;
				// otherwise only min_day applies. For example, max_num "2" with 3 guests fails,
				// and min_day "2" with days 1 fails.
				if (houseInfo.getIs_guowai().equals("0")) {
					if (checkList.size() > Integer.parseInt(houseInfo.getMax_num())) {
						Toast.makeText(OrderInfoOkActivity.this, "\u8d85\u8fc7\u4e86\u6700\u591a\u5165\u4f4f\u623f\u5ba2\uff0c\u8bf7\u7f16\u8f91\u5165\u4f4f\u4eba\u4fe1\u606f",
								Toast.LENGTH_SHORT).show();
					}
					else
					{
						if(days >=Integer.parseInt(houseInfo.getMin_day())){
							return true; //进入正常流程
						}else{
							Toast.makeText(OrderInfoOkActivity.this, "\u5165\u4f4f\u5929\u6570\u5c0f\u4e8e\u623f\u6e90\u6700\u5c0f\u5165\u4f4f\u5929\u6570\uff0c\u8bf7\u7f16\u8f91\u5165\u4f4f\u65f6\u95f4",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					if(days >=Integer.parseInt(houseInfo.getMin_day())){
						return true;
					}else{
						Toast.makeText(OrderInfoOkActivity.this, "\u5165\u4f4f\u5929\u6570\u5c0f\u4e8e\u623f\u6e90\u6700\u5c0f\u5165\u4f4f\u5929\u6570\uff0c\u8bf7\u7f16\u8f91\u5165\u4f4f\u65f6\u95f4",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		return false;
	}

	// 优惠券信息获取
	private void getCoupon() {
		// Local uid shadows the field and is read again from preferences.
		String uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
		RequestParams params = new RequestParams("http://api.app-backend.example/coupon/coupon/myCoupon1");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("status", "0");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtil.logE("===s" + result.toString());
				try {
					JSONObject jsonObject = new JSONObject(result);
					int resCode = jsonObject.getJSONObject("error").getInt("returnCode");
					if (resCode == 0) {
						Gson gson = new Gson();
						TenantCoupon tenantCoupon = gson.fromJson(result.toString(), TenantCoupon.class);
						// Stores the coupons for couponSize. Whatever no_use_count is, the row is
						// disabled here; couponSize enables it once a total meets some coupon's
						// rule.
						listCoupon=(ArrayList<TenantCoupon.DataTenantCoupon.CouponDataBean>) tenantCoupon.getData().getCoupon_data();
						if (tenantCoupon.getData().getNo_use_count().equals("0")) {
							rel_coupon.setEnabled(false);
							tv_isCoupon.setText("\u65e0\u53ef\u7528");
						}else{
							rel_coupon.setEnabled(false);
							tv_isCoupon.setText("\u65e0\u53ef\u7528");
						}
					}else{
						// A non-zero returnCode also hides the count and leaves listCoupon null.
						rel_coupon.setEnabled(false);
						tv_couponNum.setVisibility(View.GONE);
						tv_isCoupon.setText("\u65e0\u53ef\u7528");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		 	// Network errors leave listCoupon null, so couponSize later counts none.
		 	@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}
			@Override
			public void onFinished() {
			}
		});
	}
	
	// 统计满足金额条件的优惠券张数
	private void couponSize(double totalPrice) {
		// Counts coupons of type "0" or "2" whose numeric rule is at most the total. For example,
		// rules "100" and "500" against 300 give 1. A non-numeric rule throws.
		int size = 0;
		if(listCoupon!=null){
			for (int i = 0; i < listCoupon.size(); i++) {
				double price = Double.parseDouble(listCoupon.get(i).getRule());
				if (listCoupon.get(i).getType().equals("0") || listCoupon.get(i).getType().equals("2")) {
					if (totalPrice >= price) {
						size++;
					}
				}
			}
		}

		// Any usable coupon enables the row and shows the count; none disables it and clears the
		// count.
		if (size > 0) {
			rel_coupon.setEnabled(true);
			tv_isCoupon.setText("\u672a\u4f7f\u7528");
			tv_couponNum.setText(size + "\u5f20\u53ef\u7528");
		} else {
			rel_coupon.setEnabled(false);
			tv_isCoupon.setText("\u65e0\u53ef\u7528");
			tv_couponNum.setText("");
		}
	}
}
