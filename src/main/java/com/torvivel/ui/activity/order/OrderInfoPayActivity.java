/*
 * Shows a booking's payment summary (house title, image, stay dates, nights, guest names, booker
 * contact, total) and starts an Alipay or WeChat payment from it. onCreate calls setTitle,
 * getInfo, initView and setData in that order: getInfo must fill orderPay and initView must look
 * up the views before setData writes into them. The order comes either as one serialized OrderPay
 * extra or is assembled from separate string extras. Tapping pay calls the chosen payment class,
 * then writes a flag through payUtils and the order number, name, id and stay times into the
 * "paySucced" preferences.
 */
package com.torvivel.ui.activity.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.OrderPay;
import com.torvivel.pay.alipay.payAlipay;
import com.torvivel.pay.payUtils;
import com.torvivel.pay.wxpay.payWx;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.PicassoUtils;

import java.util.List;

/**
 * 订单支付详情的界面
 *
 */

public class OrderInfoPayActivity extends BaseActivity implements View.OnClickListener {
	private PicassoUtils picassoUtils;
	private OrderPay orderPay;
	private TextView tv_pay_title,tv_total;
	private ImageView iv_pay_icon,iv_isRealtime;
	private TextView tv_indate,tv_outdate;
	private TextView tv_day_total;
	private TextView tv_people,tv_people2;
	private TextView tv_pay_bookName,tv_pay_bookPhone,tv_pay_mailboy;
	/**
	 * Container for guest rows; setData clears it before adding rows, two names per row.
	 */
	private LinearLayout ll_checkName;
	// 入住人
	private List<String> checkList;
	/**
	 * Reused for every inflated guest row, so after setData it refers only to the last row added.
	 */
	private View view_people;
	// 默认为支付宝支付
	private int payType = 1;
	private RelativeLayout re_alipy,re_weixin;
	private TextView tv_alipy,tv_weixin;
	private TextView tv_pay;
	// H5 页面的订单：1 线路，2 门票；房屋订单为 0
	private int isflag;

	/**
	 * Order of the calls below matters: setData dereferences orderPay and the views, so getInfo
	 * and initView must run first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order);
		// 设置标题
		setTitle();
		// 获得传递过来的订单对象
		getInfo();
		initView();
		setData();
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		picassoUtils = new PicassoUtils(this);
		if (orderPay.isRealtime()) {// 实时房源
			iv_isRealtime.setVisibility(View.VISIBLE);
		} else {// 非实时房源
			iv_isRealtime.setVisibility(View.GONE);
		}
		// 设置标题
		tv_pay_title.setText(orderPay.getHouseTitle());
		// 加载图片
		picassoUtils.disPlay("http://img.photo-host.example/"+orderPay.getImgUrl(),iv_pay_icon);
		// 入住时间，离店时间
		tv_indate.setText(getResources().getString(R.string.order_in_text)+orderPay.getIntime());
		tv_outdate.setText(getResources().getString(R.string.order_out_text)+orderPay.getOuttime());
		// Built as label + dayNum + night label, so a stay whose dayNum is 3 shows the prefix,
		// then 3, then the nights string.
		tv_day_total.setText(getResources().getString(R.string.order_together)+orderPay.getDayNum()+getResources().getString(R.string.order_night));
		tv_total.setText(orderPay.getTotalMoney());
		// If the order has no guest list, ll_checkName is left untouched rather than cleared.
		if (orderPay.getPersonalListBeanList() != null) {
			checkList = orderPay.getPersonalListBeanList();
			ll_checkName.removeAllViews();
			if (checkList != null) {
				// setCheckName pairs names only up to size-1, so an odd count needs the extra
				// single row below; with 5 names it adds rows (0,1) and (2,3), then one row for
				// name 4, while 4 names give (0,1) and (2,3). An empty list adds no rows.
				if (checkList.size() % 2 == 0) {
					setCheckName();
				} else {
					setCheckName();
					// Inflated with a null parent and attachToRoot false; the row takes
					// ll_checkName's layout params when addView attaches it.
					view_people  = LayoutInflater.from(OrderInfoPayActivity.this).inflate(R.layout.item_tenant_check_in, null, false);
					tv_people = (TextView) view_people.findViewById(R.id.tv_people);
					tv_people.setText(checkList.get(checkList.size()-1));
					ll_checkName.addView(view_people);
				}
			}
		}
		// Name and phone are "" when the order was built from separate extras, so only the labels
		// show then.
		tv_pay_bookName.setText(getResources().getString(R.string.tenant_real_name)+orderPay.getName());
		tv_pay_bookPhone.setText(getResources().getString(R.string.tenant_tel)+orderPay.getTel());
		// 根据邮箱是否为空，设置不同的显示
		if (!TextUtils.isEmpty(orderPay.getMailboy())) {
			tv_pay_mailboy.setText(getResources().getString(R.string.tenant_mailbox)+orderPay.getMailboy());
		} else {
			// An empty or null mailbox hides the row instead of showing the bare label.
			tv_pay_mailboy.setVisibility(View.GONE);
		}
		tv_total.setText(orderPay.getTotalMoney());
	}

	/**
	 * Kept as fields, these only hold the last names written by setCheckName and are read nowhere
	 * else.
	 */
	private String name = null;
	private String name2 = null;

	// 每行显示两个入住人
	private void setCheckName() {

		// Stopping at size-1 keeps i+1 a valid index; for an odd count the last name is left for
		// the caller to add.
		for (int i = 0; i < checkList.size()-1; i += 2) {
			view_people  = LayoutInflater.from(OrderInfoPayActivity.this).inflate(R.layout.item_tenant_check_in, null, false);
			tv_people = (TextView) view_people.findViewById(R.id.tv_people);
			tv_people2 = (TextView) view_people.findViewById(R.id.tv_people2);
			// A pair whose first name is empty is skipped entirely, second name included; an empty
			// second name leaves tv_people2 at its layout default.
			if (!TextUtils.isEmpty(checkList.get(i))) {
				name = checkList.get(i);
				if (!TextUtils.isEmpty(checkList.get(i + 1))) {
					name2 = checkList.get(i + 1);
					tv_people2.setText(name2);
				}
				tv_people.setText(name);
				ll_checkName.addView(view_people);
			}
		}


	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 标题
		tv_pay_title = (TextView) findViewById(R.id.tv_pay_title);
		// 实时房源标志
		iv_isRealtime = (ImageView) findViewById(R.id.iv_isRealtime);
		// 图片
		iv_pay_icon = (ImageView) findViewById(R.id.iv_pay_icon);
		// 入住时间，离店时间
		tv_indate = (TextView) findViewById(R.id.tv_indate);
		tv_outdate = (TextView) findViewById(R.id.tv_outdate);
		// 时间
		tv_day_total = (TextView) findViewById(R.id.tv_day_total);
		// 名字
		ll_checkName = (LinearLayout) findViewById(R.id.ll_checkName);
		// 订房人姓名、电话、邮箱
		tv_pay_bookName = (TextView) findViewById(R.id.tv_pay_bookName);
		tv_pay_bookPhone = (TextView) findViewById(R.id.tv_pay_bookPhone);
		tv_pay_mailboy = (TextView) findViewById(R.id.tv_pay_mailboy);
		// 设置支付方式
		re_alipy = (RelativeLayout) findViewById(R.id.re_alipy);
		re_weixin = (RelativeLayout) findViewById(R.id.re_weixin);
		tv_alipy = (TextView) findViewById(R.id.tv_alipy_check);
		tv_weixin = (TextView) findViewById(R.id.tv_weixin_check);
		re_alipy.setOnClickListener(this);
		re_weixin.setOnClickListener(this);
		// 总价
		tv_total = (TextView) findViewById(R.id.tv_pay_total);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		showTitleLine();
		setTitleStr(getResources().getString(R.string.order_pay_instant));
		// The back arrow only finishes this screen; no result is set.
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭当前界面
				finish();
			}
		});
	}

	/**
	 * 获得传递过来的订单对象
	 */
	public void getInfo() {
		// Any failure reading the extra is swallowed, leaving orderPay null so the fallback below
		// builds it from separate extras.
		try {
			orderPay = (OrderPay) getIntent().getSerializableExtra("orderPay");
		} catch (Exception e) {
		}
		// Missing extra gives 0, the house-order case; 1 and 2 also select the payment type string
		// and the flag written on pay.
		isflag = getIntent().getIntExtra("isflag", 0);
		// 旧页面（订单列表、订单确认、H5 页面）以单独的字段传入订单
		if (orderPay == null) {
			// The fallback order carries title, number, total, id and times only; isRealtime,
			// image and guest list keep OrderPay's defaults.
			orderPay = new OrderPay();
			orderPay.setHouseTitle(getIntent().getStringExtra("order_house_name"));
			orderPay.setOrderNum(getIntent().getStringExtra("order_num"));
			orderPay.setTotalMoney(getIntent().getStringExtra("order_price"));
			orderPay.setOrderId(getIntent().getStringExtra("order_id"));
			orderPay.setIntime(getIntent().getStringExtra("in_time"));
			orderPay.setOuttime(getIntent().getStringExtra("out_time"));
			// 订单确认传 yyyy-MM-dd，订单列表和详情传 yyyy.MM.dd；H5 页面不传
			if (orderPay.getIntime() != null) {
				// Dots are turned into dashes so both date styles reach daysBetween as yyyy-MM-dd;
				// only in_time is checked, so out_time must be present whenever in_time is.
				orderPay.setDayNum(DateUtils.daysBetween(orderPay.getIntime().replace('.', '-'), orderPay.getOuttime().replace('.', '-')));
			}
			orderPay.setName("");
			orderPay.setTel("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 支付宝支付
		case R.id.re_alipy:
			// Only the visual check marks and payType change here; nothing is paid until tv_pay is
			// tapped.
			payType = 1;
			tv_alipy.setBackgroundResource(R.mipmap.img_check);
			tv_weixin.setBackgroundResource(R.mipmap.img_check_no);
			break;
			// 微信支付
		case R.id.re_weixin:
			payType = 2;
			tv_alipy.setBackgroundResource(R.mipmap.img_check_no);
			tv_weixin.setBackgroundResource(R.mipmap.img_check);
			break;
			// 去支付
		case R.id.tv_pay:
			// Any other payType value starts no payment, but the preferences below are still
			// written.
			// 支付类型：1 房屋，2 门票（本地活动），3 线路
			String type = isflag == 1 ? "3" : isflag == 2 ? "2" : "1";
			switch (payType) {
			case 1:
				// Alipay gets the total, order number, title and type string, e.g. isflag 1 sends
				// type "3".
				payAlipay payAlipay = new payAlipay(this, getResources());
				payAlipay.payAlipay(orderPay.getTotalMoney(), orderPay.getOrderNum(), orderPay.getHouseTitle(), type);
				break;
			case 2:
				payWx payWx = new payWx(this);
				// The WeChat call takes order number, title and type but no amount.
				payWx.payWx(orderPay.getOrderNum(), orderPay.getHouseTitle(), type);
				break;
			}
			// 记录支付成功后状态
			// 设置进入订单详情的标志
			if (isflag != 0) {
				// H5 orders store isflag as a string ("1" or "2") under payUtils.h5Flag; house
				// orders go through the other setFlagSp overload with 1000.
				payUtils.setFlagSp(OrderInfoPayActivity.this, payUtils.h5Flag, String.valueOf(isflag));
			} else {
				payUtils.setFlagSp(OrderInfoPayActivity.this, 1000);
			}
			// 订单详情的请求参数
			SharedPreferences sp_details = getSharedPreferences("paySucced", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor_details = sp_details.edit();
			editor_details.putString("order_num", orderPay.getOrderNum());
			editor_details.putString("order_name", orderPay.getHouseTitle());
			// Stay times are converted to long by DateUtils.getLongLine and stored as longs, while
			// number, name and id are stored as strings.
			long inTime = DateUtils.getLongLine(orderPay.getIntime());
			long outTime = DateUtils.getLongLine(orderPay.getOuttime());
			editor_details.putString("order_id",orderPay.getOrderId());
			editor_details.putLong("in_time", inTime);
			editor_details.putLong("out_time", outTime);
			// commit writes synchronously; its boolean result is ignored.
			editor_details.commit();
			// 重置为默认的支付方式
			payType = 1;
			// Check marks are reset to match payType 1, so the next visit to this step starts on
			// Alipay.
			tv_alipy.setBackgroundResource(R.mipmap.img_check);
			tv_weixin.setBackgroundResource(R.mipmap.img_check_no);
			break;

		}
	}
}
