/*
 * Shows the signed-in user's profile screen. The layout is inflated and its views are looked up.
 * This fragment is registered as the click handler for the menu rows. The nickname and avatar are
 * loaded from the first UserInfo row in the local xUtils database, and that load runs again in
 * onResume so edits made on other screens appear on return. Clicks go through one switch on view
 * id that mostly starts activities. One row toggles a popup of three further entries, which is
 * built anew each time it opens and sized from the screen width measured in initView.
 */
package com.torvivel.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.DBUtils;
import com.torvivel.entity.UserInfo;
import com.torvivel.ui.activity.AboutActivity;
import com.torvivel.ui.activity.HouseKeepingActivity;
import com.torvivel.ui.activity.order.LandlordActivity;
import com.torvivel.ui.activity.MyCollectActivity;
import com.torvivel.ui.activity.PersonalDataActivity;
import com.torvivel.ui.activity.RealServiceActivity;
import com.torvivel.ui.activity.SettingActivity;
import com.torvivel.ui.activity.TenantCouponActivity;
import com.torvivel.ui.activity.order.TenantOrderActivity;
import com.torvivel.ui.activity.travel.TravelMyMasterActivity;
import com.torvivel.ui.activity.UsedStayPeopleActivity;
import com.torvivel.ui.activity.UserProtocolActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.UIUtils;
import com.torvivel.util.XUtilsImageLoader;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 我的主页
 * 
 */
public class MineFragment extends Fragment implements View.OnClickListener {

	private View view;
	private Context context;
	private RelativeLayout re_abloutUs, re_contactUs, re_userHelp, re_check_person, re_setting;
	private LinearLayout ll_myOrder, ll_myCollect, ll_coupon, ll_realService, ll_handover;
	private String uid;
	private UserInfo userInfo = new UserInfo();
	private TextView tv_nickName;
	private ImageView headPhone;
	private PopupWindow popupwindow;
	private LinearLayout ll_landlord, ll_houseKepping, ll_expert;
	/**
	 * Screen width in pixels, measured once in initView; the popup uses a third of it both as its
	 * width and as its horizontal offset, so a width of 1080 gives a 360-pixel popup shifted 360
	 * pixels right of its anchor.
	 */
	private int width;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mine, container, false);
		uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
		// context must be set here, before any click can arrive, because the three popup rows
		// start their activities through it.
		context = getActivity();
		// initView must run before initListener and initData, which both dereference the views it
		// looks up; it also measures width for the popup.
		initView();
		initListener();
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads profile data on every return to the fragment, for example after
		// PersonalDataActivity closes, so a changed nickname or avatar appears without rebuilding
		// the view.
		initData();
	}

	private void initListener() {
		ll_myOrder.setOnClickListener(this);
		ll_myCollect.setOnClickListener(this);
		ll_realService.setOnClickListener(this);
		re_abloutUs.setOnClickListener(this);
		re_contactUs.setOnClickListener(this);
		re_userHelp.setOnClickListener(this);
		re_check_person.setOnClickListener(this);
		ll_coupon.setOnClickListener(this);
		ll_handover.setOnClickListener(this);
		re_setting.setOnClickListener(this);
		headPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PersonalDataActivity.class);
				// Started through the hosting activity with request code 3, so the result is
				// delivered to that activity's onActivityResult rather than to this fragment's.
				getActivity().startActivityForResult(intent, 3);

			}
		});
	}

	/**
	 * popuwindow小窗口
	 */
	@SuppressWarnings("deprecation")
	public void initmPopupWindowView() {

		LogUtil.logE("======切换");

		// Inflated with a null parent because the PopupWindow hosts this view, not the fragment
		// layout; the three rows are wired to this fragment's onClick, which launches the chosen
		// screen and then dismisses the popup.
		View customView = getActivity().getLayoutInflater().inflate(R.layout.activite_mine_sort, null, false);
		ll_landlord = (LinearLayout) customView.findViewById(R.id.ll_mine_landlord);
		ll_houseKepping = (LinearLayout) customView.findViewById(R.id.ll_mine_housekepping);
		ll_expert = (LinearLayout) customView.findViewById(R.id.ll_mine_expert);
		ll_landlord.setOnClickListener(this);
		ll_houseKepping.setOnClickListener(this);
		ll_expert.setOnClickListener(this);

		// The popup is a third of the screen wide, and its height wraps the three rows.
		popupwindow = new PopupWindow(customView, width / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupwindow.setFocusable(true);
		popupwindow.setOutsideTouchable(true);
		// Focusable and outside-touchable, together with a background drawable, let a tap outside
		// the popup or the back key close it.
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Consume touches only while the popup is showing
				return popupwindow != null && popupwindow.isShowing();
			}

		});

	}

	private void initView() {
		width = UIUtils.getScreenWidth(getActivity());
		ll_handover = (LinearLayout) view.findViewById(R.id.ll_tenant_handover);
		tv_nickName = (TextView) view.findViewById(R.id.tv_userName);
		headPhone = (ImageView) view.findViewById(R.id.iv_touxiang);
		ll_myOrder = (LinearLayout) view.findViewById(R.id.ll_myorder);
		ll_realService = (LinearLayout) view.findViewById(R.id.ll_realService);
		ll_myCollect = (LinearLayout) view.findViewById(R.id.ll_mycollect);
		ll_coupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
		re_abloutUs = (RelativeLayout) view.findViewById(R.id.re_aboutUs);
		re_contactUs = (RelativeLayout) view.findViewById(R.id.re_contactUs);
		re_userHelp = (RelativeLayout) view.findViewById(R.id.re_userHelp);
		re_check_person = (RelativeLayout) view.findViewById(R.id.re_check_person);
		re_setting = (RelativeLayout) view.findViewById(R.id.re_tenant_setting);
	}

	private void initData() {
		// 初始化DB工具类
		DbManager.DaoConfig daoConfig = DBUtils.getDaoConfig();
		// Opens the database with the shared DBUtils configuration; findFirst returns the first
		// stored UserInfo, or null when none is stored.
		DbManager mDb = x.getDb(daoConfig);
		try {
			userInfo = mDb.findFirst(UserInfo.class);
			// With no stored user, the name and avatar keep whatever they showed before, and the
			// userInfo field is left null.
			if (userInfo != null) {
				Log.e("tagggMine", userInfo.toString());
				// An empty nickname leaves the previous text in place instead of blanking it.
				if (!TextUtils.isEmpty(userInfo.getNickname())) {
					tv_nickName.setText(userInfo.getNickname());
				}

				XUtilsImageLoader imageLoader = new XUtilsImageLoader();
				// An empty face URL falls back to the bundled default avatar, so a removed photo
				// does not leave the old picture showing.
				if (!TextUtils.isEmpty(userInfo.getFace())) {
					imageLoader.disPlayCircular(headPhone, userInfo.getFace());
				} else {
					headPhone.setImageResource(R.mipmap.touxiang);
				}
			}
		} catch (DbException e) {
			// Database errors are only printed, and the screen stays as it was.
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to super; activities started here through getActivity() report their
		// results to the activity, not to this method.
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		// The three popup rows start their screen through context and then close the popup if it
		// is still open.
		switch (v.getId()) {
		case R.id.ll_mine_landlord:
			Intent intent = new Intent(context, LandlordActivity.class);
			context.startActivity(intent);
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();

			}
			break;
		case R.id.ll_mine_housekepping:
			Intent intent1 = new Intent(context, HouseKeepingActivity.class);
			context.startActivity(intent1);
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();

			}
			break;
		case R.id.ll_mine_expert:
			context.startActivity(new Intent(context, TravelMyMasterActivity.class));
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();

			}
			break;
		case R.id.iv_touxiang:
			Intent intent11 = new Intent(getActivity(), PersonalDataActivity.class);
			getActivity().startActivity(intent11);
			break;

		case R.id.ll_tenant_handover:
			// Toggles the popup: a tap while it is open closes it; otherwise a fresh popup is
			// built and dropped below ll_handover, shifted right by a third of the screen width.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();

			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(ll_handover, width / 3, 0);

			}

			break;
		case R.id.ll_myorder:
			// 我的订单
			Intent intent3 = new Intent(getActivity(), TenantOrderActivity.class);
			getActivity().startActivity(intent3);
			break;
		case R.id.ll_coupon:
			// 我的优惠券
			Intent intent4 = new Intent(getActivity(), TenantCouponActivity.class);
			getActivity().startActivity(intent4);
			break;
		case R.id.ll_mycollect:
			// 我的收藏
			Intent intent5 = new Intent(getActivity(), MyCollectActivity.class);
			getActivity().startActivity(intent5);
			break;
		case R.id.ll_realService:
			// 实名服务
			Intent intent6 = new Intent(getActivity(), RealServiceActivity.class);
			getActivity().startActivity(intent6);
			break;
		case R.id.re_check_person:
			// 入住人
			Intent intent7 = new Intent(getActivity(), UsedStayPeopleActivity.class);
			intent7.putExtra("CHECK_USED", 0);
			getActivity().startActivity(intent7);
			break;
		case R.id.re_userHelp:
			Intent intent8 = new Intent(getActivity(), UserProtocolActivity.class);
			intent8.putExtra("fromTag", "MyTenantFragment");
			getActivity().startActivity(intent8);
			break;
		case R.id.re_aboutUs:
			Intent intent9 = new Intent(getActivity(), AboutActivity.class);
			getActivity().startActivity(intent9);
			break;
		case R.id.re_contactUs:
			// Shows the hotline number in a dialog; only the positive button dials, and it cancels
			// the dialog first.
			CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
			builder.setMessage("4001234567");
			builder.setPositiveButton("拨打电话", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// 用intent启动拨打电话
					Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "4001234567"));
					getActivity().startActivity(intent);

				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			builder.create().show();
			break;
		case R.id.re_tenant_setting:
			// 设置
			Intent intent10 = new Intent(getActivity(), SettingActivity.class);
			// Started for a result with request code 0 through the hosting activity, so any result
			// reaches the activity rather than this fragment.
			getActivity().startActivityForResult(intent10, 0);
			break;
		}
	}

}
