/*
 * Shows one travel order's details (an activity or a route, chosen by the "type" intent extra) and
 * lets the user pay, cancel or ask for a refund. Each time the screen resumes, it builds a fresh
 * presenter and requests the order again. The presenter hands the result to setData, which fills
 * the views, picks a status label and the right-hand title action from the state code, then shows
 * either headcount only or a list of travellers. Dialog actions call back into the presenter,
 * whose view callbacks then rewrite the status label. The pay button copies the loaded order into
 * a payment entity and opens the matching payment screen.
 */
package com.torvivel.ui.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.entity.TravelActivityActorderInfo;
import com.torvivel.entity.TravelHigoActorderInfo;
import com.torvivel.entity.TravelOrderDetailsInfo;
import com.torvivel.entity.UsersInfo;
import com.torvivel.presenter.order.TravelOrderDetailsPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.travel.TravelActivityPaymentActivity;
import com.torvivel.ui.activity.travel.TravelLinePaymentActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.PicassoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the presenter's view and the click listener for the phone icon, the pay button
 * and the details row.
 */
public class TravelOrderDetailsActivity extends BaseActivity implements
		ITravelOrderDetailsView, View.OnClickListener {
	/**
	 * 订单编号
	 */
	private TextView tv_travelorderdetails_id;
	/**
	 * 下单时间
	 */
	private TextView tv_travelorderdetails_time;
	/**
	 * 订单状态
	 */
	private TextView tv_travelorderdetails_state;
	/**
	 * 标题
	 */
	private TextView tv_travel_order_title;
	/**
	 * 体验时间
	 */
	private TextView tv_travelorderdetails_date;
	/**
	 * 体验安排
	 */
	private TextView tv_travelorder_anmu;
	/**
	 * 体验图片
	 */
	private ImageView iv_travel_order_pric;
	/**
	 * 联系人姓名
	 */
	private TextView tv_travelorderdetails_name;
	/**
	 * 联系人电话
	 */
	private TextView tv_travelorderdetails_phone;
	/**
	 * 游玩人信息
	 */
	private LinearLayout ll_travelorderdetails;

	/**
	 * Holds one inflated traveller row per entry of the order's user list; setline empties it
	 * before adding rows, so a reload does not stack duplicate rows.
	 */
	private LinearLayout ll_add;
	/**
	 * 拨打联系人电话
	 */
	private ImageView iv_travelorderdetails_phone;
	/**
	 * 订单总金额
	 */
	private TextView tv_travelorderdetails_total;
	/**
	 * 优惠金额
	 */
	private TextView tv_travelorderdetails_discount;
	/**
	 * 应付金额
	 */
	private TextView tv_travelorderdetails_copewith;
	/**
	 * 订单详情的id
	 */
	private String oid;

	/**
	 * Traveller list from the last loaded order, used only by setline to build the rows.
	 */
	private List<UsersInfo> usersInfos;
	/**
	 * 去支付
	 */
	private TextView tv_travelorderdetails_pay;

	private boolean pay = true;

	private boolean ispay = true;
	/**
	 * 订单类型，2为活动，3为线路
	 */
	private String type;
	/**
	 * 申请退款后显示待退款还是退款成功
	 */
	private boolean ok = false;

	/**
	 * Registered with this activity as click listener, but onClick has no case for its id.
	 */
	private RelativeLayout rl_details;
	/**
	 * 图片加载
	 */
	private PicassoUtils picassoUtils;
	/**
	 * P层
	 */
	private TravelOrderDetailsPresenter travelOrderDetailsPresenter;
	/**
	 * Set only by setData; the phone and pay handlers read it, so they rely on the order having
	 * loaded first.
	 */
	private TravelOrderDetailsInfo travelOrderDetailsInfo;
	/**
	 * Reused across taps on the pay button; each route payment overwrites its fields before it is
	 * sent.
	 */
	private TravelHigoActorderInfo travelHigoActorderInfo = new TravelHigoActorderInfo();
	/**
	 * Guest list sent with route payments; it is cleared before each fill so repeated taps do not
	 * repeat guests.
	 */
	private List<PersonalListBean> listBean = new ArrayList<PersonalListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout and view lookups happen once here, while data loading is left to onResume, so the
		// views exist before any presenter callback arrives.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travelorddetails);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the order is fetched again when the user comes back, for
		// example from a payment screen, and shows its updated state.
		initData();
	}

	/**
	 * initView
	 */
	private void initView() {
		tv_travelorderdetails_id = (TextView) findViewById(R.id.tv_travelorderdetails_id);
		tv_travelorderdetails_time = (TextView) findViewById(R.id.tv_travelorderdetails_time);
		tv_travelorderdetails_state = (TextView) findViewById(R.id.tv_travelorderdetails_state);
		tv_travel_order_title = (TextView) findViewById(R.id.tv_travel_order_title);
		tv_travelorderdetails_date = (TextView) findViewById(R.id.tv_travelorderdetails_date);
		tv_travelorder_anmu = (TextView) findViewById(R.id.tv_travelorder_anmu);
		iv_travel_order_pric = (ImageView) findViewById(R.id.iv_travel_order_pric);
		tv_travelorderdetails_name = (TextView) findViewById(R.id.tv_travelorderdetails_name);
		tv_travelorderdetails_phone = (TextView) findViewById(R.id.tv_travelorderdetails_phone);
		ll_travelorderdetails = (LinearLayout) findViewById(R.id.ll_travelorderdetails);
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		iv_travelorderdetails_phone = (ImageView) findViewById(R.id.iv_travelorderdetails_phone);
		tv_travelorderdetails_total = (TextView) findViewById(R.id.tv_travelorderdetails_total);
		tv_travelorderdetails_discount = (TextView) findViewById(R.id.tv_travelorderdetails_discount);
		tv_travelorderdetails_copewith = (TextView) findViewById(R.id.tv_travelorderdetails_copewith);
		tv_travelorderdetails_pay = (TextView) findViewById(R.id.tv_travelorderdetails_pay);
		rl_details = (RelativeLayout) findViewById(R.id.rl_details);
		// The activity is its own listener; clicks are routed by view id in onClick.
		rl_details.setOnClickListener(this);
		setTitleStr(getResources().getString(R.string.landlord_order_details));
		showTitleLine();
		iv_travelorderdetails_phone.setOnClickListener(this);
		// One image loader is kept for the activity's lifetime and reused by setData on each
		// reload.
		picassoUtils = new PicassoUtils(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// Both extras are read again on each resume; type decides the detail layout ("2" activity,
		// "3" route) and the payment screen.
		oid = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		// A new presenter is made on every resume, so the cancel and refund dialogs always call
		// the most recent instance.
		travelOrderDetailsPresenter = new TravelOrderDetailsPresenter(this,
				this);
		// The result comes back through setData; the presenter also calls showLoadAnim and
		// disLoadAnim around the request.
		travelOrderDetailsPresenter.getOrderDetails(oid, type);
		// Reinstalls the back button on each resume; it only closes this screen.
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setData(TravelOrderDetailsInfo travelOrderDetailsInfos) {
		try {
			// A null result changes nothing, so the screen keeps whatever it showed before.
			if (travelOrderDetailsInfos != null) {
				// The details block is made visible only once real data has arrived.
				ll_travelorderdetails.setVisibility(View.VISIBLE);
				travelOrderDetailsInfo = travelOrderDetailsInfos;
				//订单号
				tv_travelorderdetails_id.setText(travelOrderDetailsInfo
						.getOrderNo());
				//下单时间
				tv_travelorderdetails_time
						.setText(DateUtils
								.getDateLines(Long
										.parseLong(travelOrderDetailsInfo
												.getScheduleDate())));
				//标题
				tv_travel_order_title.setText(travelOrderDetailsInfo
						.getTravelName());
				//体验时间
				tv_travelorderdetails_date.setText(getResources().getString(R.string.experiencedate)
						+DateUtils
						.getStringDate1(Long
								.parseLong(travelOrderDetailsInfo
										.getActivityDate())));
				//图片
				picassoUtils.disPlay(travelOrderDetailsInfo.getTitlePic(),
						iv_travel_order_pric);
				//联系人姓名
				tv_travelorderdetails_name.setText(travelOrderDetailsInfo
						.getContacts());
				//联系人电话
				tv_travelorderdetails_phone.setText(travelOrderDetailsInfo
						.getMobilePhone());
				//订单总金额
				tv_travelorderdetails_total.setText("¥"
						+ travelOrderDetailsInfo.getTotal());
				//优惠金额
				tv_travelorderdetails_discount.setText("¥"
						+ travelOrderDetailsInfo.getCouponAmount());
				//应付金额
				tv_travelorderdetails_copewith.setText("¥"
						+ travelOrderDetailsInfo.getPayAmount());
				// 订单状态
				// "11",去支付
				String temp = "";
				// Resets the pay button and the right-hand action before the state switch, so a
				// reload after a state change does not leave a stale action.
				tv_travelorderdetails_pay.setVisibility(View.GONE);
				showRightWithText("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				// The state code is compared as a string; a null state throws, and the
				// NullPointerException catch below stops the update at this point.
				if (travelOrderDetailsInfo.getOrderState().equals("11")) {
					// State "11" (to be paid) is the only state that shows the pay button and
					// wires it to onClick.
					temp = getResources().getString(R.string.tobepaid);
					tv_travelorderdetails_pay.setVisibility(View.VISIBLE);
					tv_travelorderdetails_pay.setOnClickListener(this);
					// Cancel asks for confirmation first; only the positive button calls the
					// presenter's cancel request, which should lead to Cancelsuccess.
					showRightWithText(getResources().getString(R.string.tenant_cancel_order),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CustomDialog.Builder builder = new CustomDialog.Builder(
											TravelOrderDetailsActivity.this);
									builder.setMessage(getResources()
											.getString(R.string.house_supplement_is_sure_delete));
									builder.setPositiveButton(
											getResources().getString(R.string.register_ok),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													// oid comes from the launch intent, not from the
													// loaded order.
													travelOrderDetailsPresenter.cleareorder(oid);
													dialog.dismiss();
												}
											});

									builder.setNegativeButton(
											getResources().getString(R.string.cancel),
											new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													dialog.dismiss();
												}
											});
									builder.create().show();
								}
							});
					// "21" 待入住
				} else if (travelOrderDetailsInfo.getOrderState().equals(
						"21")) {
					// State "21" offers a refund; confirming sets ok to false, so
					// Cancellationoforder will show the landlord_refund text.
					temp = getResources().getString(R.string.tenant_stay_address);
					showRightWithText(getResources().getString(R.string.tenant_apply_refund),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CustomDialog.Builder builder = new CustomDialog.Builder(TravelOrderDetailsActivity.this);
									builder.setMessage(getResources()
											.getString(R.string.whether_apply));
									builder.setPositiveButton(
											getResources().getString(R.string.register_ok),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													travelOrderDetailsPresenter
															.applyforrefund(oid);
													dialog.dismiss();
													// ok is read later by Cancellationoforder to choose
													// which refund label to show.
													ok = false;
												}
											});
									builder.setNegativeButton(
											getResources().getString(R.string.cancel),
											new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
									builder.create().show();
								}
							});
					// "31待确认"
				} else if (travelOrderDetailsInfo.getOrderState().equals(
						"31")) {
					// State "31" shows a label but no right-hand action, so it keeps the empty
					// action set above.
					temp = getResources().getString(R.string.landlord_affirm);
					// "32已确认"
				} else if (travelOrderDetailsInfo.getOrderState().equals(
						"32")) {
					temp = getResources().getString(R.string.alreadyconfirmed);
					// State "32" offers the same refund dialog as "21", but confirming sets ok to
					// true, so Cancellationoforder shows the pending-refund text.
					showRightWithText(getResources().getString(R.string.tenant_apply_refund),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CustomDialog.Builder builder = new CustomDialog.Builder(
											TravelOrderDetailsActivity.this);
									builder.setMessage(getResources()
											.getString(R.string.whether_apply));
									builder.setPositiveButton(
											getResources().getString(R.string.register_ok),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													travelOrderDetailsPresenter
															.applyforrefund(oid);
													dialog.dismiss();
													ok = true;
												}
											});
									builder.setNegativeButton(
											getResources().getString(R.string.cancel),
											new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
									builder.create().show();
								}
							});
				} else if (travelOrderDetailsInfo.getOrderState().equals(
						"51")) {
					// States "51", "52", "3", "50", "53" and "54" only change the label; any other
					// code leaves temp empty and the status blank.
					temp = getResources().getString(R.string.pendingrefund);
				} else if (travelOrderDetailsInfo.getOrderState().equals(
						"52")) {
					temp = getResources().getString(R.string.landlord_refund);

					//3活动取消
				} else if (travelOrderDetailsInfo.getOrderState().equals(
						"3")) {
					temp = getResources().getString(R.string.tenant_canceled);

				} else if (travelOrderDetailsInfo.getOrderState().equals(
						"50")) {
					temp = getResources().getString(R.string.house_supplement_finish);

				} else if (travelOrderDetailsInfo.getOrderState().equals(
						"53")) {
					temp = getResources().getString(R.string.landlord_refunded);

				}else if (travelOrderDetailsInfo.getOrderState().equals(
						"54")) {
					temp = getResources().getString(R.string.refundfailed);

				}
				// Type is checked after the label is set, so the status still shows if type is
				// neither "2" nor "3"; a null type throws here.
				tv_travelorderdetails_state.setText(temp);
				if (type.equals("2")) {
					// Activities show only the adult count; routes also show children and the
					// traveller list.
					setactivity();
				} else if (type.equals("3")) {
					setline();
				}
			}
		} catch (NullPointerException e) {

		} catch (Exception e) {
		}
	}

	/**
	 * 设置路线
	 *
	 */
	private void setline() {
		// Text is the adult label, adult count, three spaces, then the children label and count,
		// e.g. adults 2 and children 1 give "<adult>2   <children>1".
		tv_travelorder_anmu
				.setText(getResources().getString(R.string.adult) + travelOrderDetailsInfo
						.getAnum()
						+ "   "
						+ getResources().getString(R.string.children)
						+ travelOrderDetailsInfo.getChildnum());
		if (usersInfos != null) {
			// Empties the list read on the previous load before the reference is replaced with the
			// new order's list.
			usersInfos.clear();
		}
		usersInfos = travelOrderDetailsInfo.getUserInfos();
		ll_add.removeAllViews();
		// A null traveller list throws here; the exception goes up to setData's catch and the
		// remaining steps are skipped.
		for (int i = 0; i < usersInfos.size(); i++) {
			View view = View.inflate(this, R.layout.item_travel_people, null);
			TextView tv_item_name = (TextView) view
					.findViewById(R.id.tv_item_name);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_item_phone = (TextView) view
					.findViewById(R.id.tv_item_phone);
			TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			// Rows are numbered from one: index 0 gets the travel-information label followed by
			// "1：".
			tv_item_name.setText(getResources().getString(R.string.travelinformations) + (i + 1)
					+ "：");
			tv_name.setText(usersInfos.get(i).getName());
			// The phone field of the row shows the document number, and the label next to it names
			// the document type.
			tv_phone.setText(usersInfos.get(i).getIdcard());
			// Document type "0", "2" and "1" each pick a label; any other code keeps the label
			// from the row layout.
			if (usersInfos.get(i).getType().equals("0")) {
				tv_item_phone.setText(getResources().getString(R.string.add_id_id));
			} else if (usersInfos.get(i).getType().equals("2")) {
				tv_item_phone.setText(getResources().getString(R.string.add_card_id));
			} else if (usersInfos.get(i).getType().equals("1")) {
				tv_item_phone.setText(getResources().getString(R.string.add_passport_id));
			}
			ll_add.addView(view);
		}
	}

	/**
	 * 设置活动
	 */
	private void setactivity() {
		// Activities show only the head count with a fixed suffix, e.g. anum 3 gives "3   个人".
		tv_travelorder_anmu.setText(travelOrderDetailsInfo.getAnum()
				+ "   个人");

	}

	@Override
	public void showLoadAnim() {
		showLoading();
	}

	@Override
	public void disLoadAnim() {
		disLoading();
	}

	/**
	 * Removes the refund action so it cannot be tapped again, then sets the refund label from ok,
	 * which the refund dialog chose.
	 */
	@Override
	public void Cancellationoforder() {
		showRightWithText("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		if (ok) {
			tv_travelorderdetails_state.setText(getResources().getString(R.string.pendingrefund));
		} else {
			tv_travelorderdetails_state.setText(getResources().getString(R.string.landlord_refund));
		}
	}

	@Override
	public void Cancelsuccess() {
		showRightWithText("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		tv_travelorderdetails_state.setText(getResources().getString(R.string.tenant_canceled));
		tv_travelorderdetails_pay.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 点击电话号码
			case R.id.iv_travelorderdetails_phone:
				// Errors while building the dialog, such as the order not being loaded yet, are
				// swallowed and no dialog appears.
				try {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							this);
					builder.setMessage(travelOrderDetailsInfo
							.getMobilePhone());
					builder.setPositiveButton(
							getResources().getString(R.string.landlord_tel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The dialog closes before the call starts; the call intent
									// uses the same number shown as the message.
									dialog.cancel();
									// The CALL action places the call directly, unlike DIAL, so
									// the app needs the CALL_PHONE permission.
									Intent phoneIntent = new Intent(
											"android.intent.action.CALL",
											Uri.parse("tel:"
													+ travelOrderDetailsInfo
															.getMobilePhone()));
									startActivity(phoneIntent);
								}
							});

					builder.setNegativeButton(getResources().getString(R.string.cancel),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					builder.create().show();
				} catch (Exception e) {

				}
				break;
			// 点击去支付
			case R.id.tv_travelorderdetails_pay:
				// The pay button is wired only for state "11"; type chooses the payment entity and
				// target screen.
				if (type.equals("2")) {
					// Builds a new payment entity on each tap from the loaded order's fields, plus
					// oid from the intent, and passes it as the "data" extra.
					TravelActivityActorderInfo travelactivityactorderinfo = new TravelActivityActorderInfo();
					travelactivityactorderinfo
							.setCouponAmount(travelOrderDetailsInfo
									.getCouponAmount());
					travelactivityactorderinfo
							.setContacts(travelOrderDetailsInfo.getContacts());
					travelactivityactorderinfo
							.setTravelName(travelOrderDetailsInfo
									.getTravelName());
					travelactivityactorderinfo
							.setActivityDate(travelOrderDetailsInfo
									.getActivityDate());
					travelactivityactorderinfo
							.setAnum(travelOrderDetailsInfo.getAnum());
					travelactivityactorderinfo
							.setMobilePhone(travelOrderDetailsInfo
									.getMobilePhone());
					travelactivityactorderinfo
							.setOrderNo(travelOrderDetailsInfo.getOrderNo());
					travelactivityactorderinfo
							.setPayAmount(travelOrderDetailsInfo.getPayAmount());
					travelactivityactorderinfo.setPrice(travelOrderDetailsInfo
							.getPrice());
					travelactivityactorderinfo.setTid(travelOrderDetailsInfo
							.getTid());
					travelactivityactorderinfo.setTotal(travelOrderDetailsInfo
							.getTotal());
					travelactivityactorderinfo.setOid(oid);
					Intent intent2 = new Intent(this,
							TravelActivityPaymentActivity.class);
					intent2.putExtra("data", travelactivityactorderinfo);
					startActivity(intent2);
				} else if (type.equals("3")) {
					// Route payments also carry child count and child price, which activity
					// payments leave out.
					travelHigoActorderInfo
							.setActivityDate(travelOrderDetailsInfo
									.getActivityDate());
					travelHigoActorderInfo.setAnum(travelOrderDetailsInfo
							.getAnum());
					travelHigoActorderInfo
							.setChildnum(travelOrderDetailsInfo.getChildnum());
					travelHigoActorderInfo
							.setChildPrice(travelOrderDetailsInfo.getChildPrice());
					travelHigoActorderInfo
							.setContacts(travelOrderDetailsInfo.getContacts());
					travelHigoActorderInfo
							.setCouponAmount(travelOrderDetailsInfo
									.getCouponAmount());
					travelHigoActorderInfo.setPrice(travelOrderDetailsInfo
							.getPrice());
					travelHigoActorderInfo.setTotal(travelOrderDetailsInfo
							.getTotal());
					travelHigoActorderInfo
							.setPayAmount(travelOrderDetailsInfo.getPayAmount());
					travelHigoActorderInfo.setTid(travelOrderDetailsInfo
							.getTid());
					travelHigoActorderInfo
							.setMobilePhone(travelOrderDetailsInfo
									.getMobilePhone());
					travelHigoActorderInfo.setOrderNo(travelOrderDetailsInfo
							.getOrderNo());
					travelHigoActorderInfo
							.setTravelName(travelOrderDetailsInfo
									.getTravelName());
					travelHigoActorderInfo.setOid(oid);

					listBean.clear();
					// Turns each traveller into a guest entry with name and document number; the
					// document type is not copied.
					for (int i = 0; i < travelOrderDetailsInfo.getUserInfos()
							.size(); i++) {
						PersonalListBean personalListBean = new PersonalListBean();
						personalListBean.setGuestName(travelOrderDetailsInfo
								.getUserInfos().get(i).getName());
						personalListBean.setGuestCardNum(travelOrderDetailsInfo
								.getUserInfos().get(i).getIdcard());
						listBean.add(personalListBean);
					}
					Intent intent1 = new Intent(this,
							TravelLinePaymentActivity.class);
					intent1.putExtra("data", travelHigoActorderInfo);
					// The cast lets the list travel as a Serializable extra; it works because
					// listBean is an ArrayList.
					intent1.putExtra("contactlists",
							(Serializable) listBean);
					startActivity(intent1);
				}
				break;
			default:
				break;
		}
	}
}
