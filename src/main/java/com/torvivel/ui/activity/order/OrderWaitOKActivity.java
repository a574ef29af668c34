/*
 * Confirms a submitted booking: it shows the host's avatar and nickname, the order number, house
 * title and extra order text, with wording that depends on whether the listing is realtime.
 * onCreate sets the title, reads the extras, looks up views and fills them, in that order, since
 * initValue needs both houseModel and the views. Every exit finishes this screen: the back arrow
 * opens the tenant order list, the chat icon opens a chat with the host, the edit row opens the
 * order details, and the hardware back key opens MainActivity on its trip tab.
 */
package com.torvivel.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseModel;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.message.MessageChatActivity;
import com.torvivel.utils.PicassoUtils;

/**
 * 订单确认
 *
 */
public class OrderWaitOKActivity extends BaseActivity implements IOrderWaitOKView, View.OnClickListener {

	private ImageView img_chat;
	private ImageView iv_userhead;
	private TextView tv_uname;

	private TextView tv_order;
	private TextView tv_house_name;
	private TextView tv_order_detail;
	private TextView tv_text,tv_order_text;
	private String order_num;
	private boolean isRealtime;
	private String order_other;
	private String order_id;
	private HouseModel houseModel;
	private RelativeLayout rl_edit;
	private LinearLayout lin_content;
	/**
	 * Created when the activity object is constructed, before onCreate.
	 */
	private PicassoUtils picassoUtils = new PicassoUtils(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_wait_ok);
		setTitle();
		getIntentData();
		initView();
		initValue();
	}

	private void setTitle() {
		// Passing this sends the left control's clicks to onClick below.
		showLeftWithBg(R.mipmap.img_back, this);
		showTitleLine();
		setTitleStr("等待确认");
	}

	private void getIntentData() {
		// The caller must supply "orderhousemodel" with a non-null user, since initValue reads its
		// avatar, nickname and title without checks.
		houseModel = (HouseModel) getIntent().getExtras().getSerializable("orderhousemodel");
		order_num = getIntent().getStringExtra("ordernum");
		order_other = getIntent().getStringExtra("orderother");
		order_id = getIntent().getStringExtra("orderid");
		// A missing flag counts as not realtime, which shows the wait-for-host-confirmation text.
		isRealtime = getIntent().getBooleanExtra("isRealtime", false);
	}

	private void initView() {
		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		iv_userhead = (ImageView) findViewById(R.id.iv_userhead);
		tv_uname = (TextView) findViewById(R.id.tv_uname);
		img_chat = (ImageView) findViewById(R.id.img_chat);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_house_name = (TextView) findViewById(R.id.tv_house_name);
		tv_order_detail = (TextView) findViewById(R.id.tv_order_detail);
		rl_edit = (RelativeLayout) findViewById(R.id.rl_edit);
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_order_text = (TextView) findViewById(R.id.tv_order_text);
		img_chat.setOnClickListener(this);
		rl_edit.setOnClickListener(this);
	}

	private void initValue() {
		picassoUtils.disPlayCircular(houseModel.getUserCommon().getAvatar(),iv_userhead);
		tv_uname.setText(houseModel.getUserCommon().getNickname() );
		tv_order.setText("订单号："+order_num);
		tv_house_name.setText(houseModel.getTitle());
		tv_order_detail.setText(order_other);
		// 是否是实时房源，显示不同的文字
		if (!isRealtime) {
			tv_text.setText("恭喜您，订单已成功提交，请等待房东确认");
			tv_order_text.setText(" 我们已通知房东尽快处理您的预订，确认后将通过短信和邮箱通知您支付定金");
		} else {
			tv_text.setText("恭喜您，您的订单已提交，我们将为您保留120分钟支付时间");
			tv_order_text.setText("我们已通知房东尽快处理您的预订，支付成功后将为您办理登记手续");
			// For realtime listings lin_content is hidden; the non-realtime branch leaves its
			// visibility unchanged.
			lin_content.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow opens the tenant order list with a slide-from-left transition instead of
		// returning to the previous screen.
		case R.id.tv_left:
			Intent back = new Intent();
			back.setClass(this, TenantOrderTotalActivity.class);
			startActivity(back);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.img_chat:
			Intent intent = new Intent(this, MessageChatActivity.class);
			// The host's mobile number is what the chat screen receives under the key "name".
			intent.putExtra("name", houseModel.getUserCommon().getUserMobile());
			startActivity(intent);
			finish();
			break;
		case R.id.rl_edit:
			Intent intent2 = new Intent();
			intent2.setClass(this, TenantDetailsActivity.class);
			// Details are opened by order id under the key "tenant_orderId".
			intent2.putExtra("tenant_orderId", order_id);
			startActivity(intent2);
			finish();
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens MainActivity with tab_main TAB_TRIP to land on the order tab. super is still
		// called afterwards with the same event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 跳转到订单指定的的fragment
			Intent back = new Intent();
			back.setClass(this, MainActivity.class);
			back.putExtra("tab_main", MainActivity.TAB_TRIP);
			startActivity(back);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		// Other keys pass straight to the default handling; for back, super still runs after this
		// activity has already finished.
		return super.onKeyDown(keyCode, event);

	}
}
