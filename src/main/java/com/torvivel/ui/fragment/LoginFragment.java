/*
 * Drives the login screen, which offers three ways in: phone number plus SMS code, account plus
 * password, and WeChat, QQ or Weibo authorization through Umeng. Clicks are routed through
 * onClick, which switches between the two form layouts and calls login, or asks Umeng to authorize
 * and later calls thirdLogin from the auth listeners. Both request paths post to the server with
 * xUtils. On returnCode 0 they store the user row in the local database and save uid and token in
 * TangoApplication.preferences, then log in to Hyphenate chat and set the JPush alias before
 * closing the activity. The loading dialog opened before each request is closed in that request's
 * onFinished callback.
 */
package com.torvivel.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.torvivel.jPush.JPushUtil;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.DBUtils;
import com.torvivel.entity.Coupon;
import com.torvivel.entity.ThirdInfo;
import com.torvivel.entity.UserInfo;
import com.torvivel.ui.activity.CouponAcceptActivity;
import com.torvivel.ui.activity.LoginActivity;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.mInterface.OnFragmentClickListener;
import com.torvivel.utils.MD5Util;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登陆页面
 */
public class LoginFragment extends Fragment implements View.OnClickListener{
	/**
	 * Root inflated in onCreateView; initView looks up every widget from it, so it must be set
	 * before initView runs.
	 */
	private View view;
	private Button bt_fast;
	private Button bt_normal;
	private LinearLayout layout_fast;
	private LinearLayout layout_normal;
	private Button bt_login;
	private EditText et_user;
	private EditText et_psd;
	private Button bt_checkpsd;
	private TextView tv_register;
	private TextView tv_retriever;
	private ImageView login_weibo;
	private ImageView login_weixin;
	private ImageView login_QQ;
	/**
	 * Umeng entry point obtained in onCreateView and used both to start OAuth and to fetch the
	 * platform profile afterwards.
	 */
	private UMShareAPI mShareAPI;
	private Context mContext;
	/**
	 * Profile of the current third-party login; each auth callback replaces it and hands it to the
	 * host LoginActivity.
	 */
	private ThirdInfo thirdInfo = new ThirdInfo();
	/**
	 * 2 means SMS-code login and 1 means password login; login reads it to choose the request type
	 * and fields, and the 2 default matches the code form.
	 */
	private int loginType = 2;

	private OnFragmentClickListener onButtonClickListener;
	private Button bt_login_fast;
	private EditText et_user_fast;
	private EditText et_verify;
	private TextView tv_count;
	private EditText et_invite;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params from the fragment container are not
		// applied to the root.
		view = inflater.inflate(R.layout.fragment_login,null);
		mContext = getActivity();
		// Needs the Activity context, so it runs after getActivity is stored in mContext.
		mShareAPI = UMShareAPI.get(mContext);
		initView();
		return view;
	}

	// 初始化控件
	private void initView() {
		bt_fast = (Button) view.findViewById(R.id.bt_fast);
		bt_normal = (Button) view.findViewById(R.id.bt_normal);
		//快速登陆
		layout_fast = (LinearLayout) view.findViewById(R.id.login_fast);
		//登陆
		layout_normal = (LinearLayout) view.findViewById(R.id.login_normal);

		//快速登录|----------------------------------------------
		et_user_fast = (EditText) view.findViewById(R.id.et_name_fast);
		et_verify = (EditText) view.findViewById(R.id.et_verify);
		tv_count = (TextView) view.findViewById(R.id.tv_count);
		et_invite = (EditText) view.findViewById(R.id.et_invite);
		bt_login_fast = (Button) view.findViewById(R.id.bt_login_fast);

		//登录|------------------------------------------------
		et_user = (EditText) view.findViewById(R.id.et_name);
		et_psd = (EditText) view.findViewById(R.id.et_password);
		bt_checkpsd = (Button) view.findViewById(R.id.bt_checkpsd);
		tv_register = (TextView) view.findViewById(R.id.tv_register);
		tv_retriever = (TextView) view.findViewById(R.id.tv_retriever);
		bt_login = (Button) view.findViewById(R.id.bt_login);
		
		login_weibo = (ImageView) view.findViewById(R.id.login_weibo);
		login_weixin = (ImageView) view.findViewById(R.id.login_weixin);
		login_QQ = (ImageView) view.findViewById(R.id.login_qq);

		// All clickable widgets share this fragment as listener, and onClick dispatches on the
		// view id.
		bt_fast.setOnClickListener(this);
		bt_normal.setOnClickListener(this);
		tv_count.setOnClickListener(this);
		bt_login_fast.setOnClickListener(this);

		bt_checkpsd.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_retriever.setOnClickListener(this);
		
		bt_login.setOnClickListener(this);
		login_weibo.setOnClickListener(this);
		login_weixin.setOnClickListener(this);
		login_QQ.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginFragment");
	}

	/**
	 * True while the password is masked; each press of the eye button flips it along with the
	 * button image and the transformation method.
	 */
	private boolean pressed = true;

	@Override
	public void onClick(View v) {
		// All four fields are read on every click, whatever was pressed, and trimmed, so input
		// made only of spaces counts as empty.
		String userString = et_user.getText().toString().trim();//登陆
		String userString_fast = et_user_fast.getText().toString().trim();//验证码登陆
		String psdString = et_psd.getText().toString().trim();
		String verifyString = et_verify.getText().toString().trim();

		switch (v.getId()) {

		// Only a non-empty value that MoblieUtils accepts as a mobile number triggers the request;
		// the countdown starts at once, without waiting for the server reply.
		case R.id.tv_count:
			//手机号非空且为手机号格式
			if (!StringUtils.isEmpty(userString_fast) && MoblieUtils.isMobileNO(userString_fast)) {
				//网络获取验证码
				getverify(userString_fast);
				//开始计时
				timer.start();
			}else{
				Toast.makeText(getActivity(), R.string.login_err_phone, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.bt_checkpsd:
			// Switches between the plain and the masked password display and swaps the button
			// image to match.
			if(pressed){
				bt_checkpsd.setBackgroundResource(R.mipmap.img_checkpsd_press);
				et_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				pressed = false;
			}else{
				bt_checkpsd.setBackgroundResource(R.mipmap.img_checkpsd);
				et_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				pressed = true;
			}
			break;
			//快速登录
		case R.id.bt_fast: 
			// Shows the SMS-code form and hides the password form; loginType must change too,
			// because login builds its fields from it and not from which button was pressed.
			loginType = 2;
			layout_fast.setVisibility(View.VISIBLE);
			layout_normal.setVisibility(View.GONE);
			bt_fast.setBackgroundResource(R.drawable.label_login_dark_grey);
			bt_normal.setBackgroundResource(R.drawable.label_login_light_grey);
			break;
			//普通登录
		case R.id.bt_normal: 
			// Shows the password form; with loginType 1, login sends the password and no verify
			// code.
			loginType = 1;
			layout_fast.setVisibility(View.GONE);
			layout_normal.setVisibility(View.VISIBLE);
			bt_fast.setBackgroundResource(R.drawable.label_login_light_grey);
			bt_normal.setBackgroundResource(R.drawable.label_login_dark_grey);
			break;
		case R.id.bt_login_fast://快速登录
			if (StringUtils.isEmpty(userString_fast)) {
				Toast.makeText(getActivity(), R.string.user_null, Toast.LENGTH_SHORT).show();
			}else if (StringUtils.isEmpty(verifyString)) {
				Toast.makeText(getActivity(), R.string.verify_null, Toast.LENGTH_SHORT).show();
			}else {
				// The dialog opened here is closed by login's onFinished callback, whether the
				// request succeeds or fails.
				UIUtils.dialogLoad(getActivity(), "账号登录中…");
				login(userString_fast, null, verifyString);
			}
			break;
		case R.id.tv_register://注册
			// The host activity, cast in onAttach, handles the switch to the registration screen.
			onButtonClickListener.sendMessage(LoginActivity.CODE_REGISTER);
			break;
		case R.id.tv_retriever://找回密码
			onButtonClickListener.sendMessage(LoginActivity.CODE_RETRIEVER);
			break;

		case R.id.bt_login: //normal 普通登录
			if (!StringUtils.isEmpty(userString) && !StringUtils.isEmpty(psdString)) {
				UIUtils.dialogLoad(getActivity(), "账号登录中…");
				login(userString, psdString, null);
			}else {
				Toast.makeText(getActivity(), R.string.login_null, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.login_weixin: //微信登录
			// Starts WeChat OAuth; the result arrives in umAuthListener, and the QQ and Weibo
			// cases below work the same way.
			SHARE_MEDIA mWW = SHARE_MEDIA.WEIXIN;
			mShareAPI.doOauthVerify(getActivity(), mWW, umAuthListener);
			break;
		case R.id.login_weibo://微博登录
			SHARE_MEDIA mWB = SHARE_MEDIA.SINA;
			mShareAPI.doOauthVerify(getActivity(), mWB, umAuthListener);
			break;
		case R.id.login_qq://QQ登录
			SHARE_MEDIA mQQ = SHARE_MEDIA.QQ;
			mShareAPI.doOauthVerify(getActivity(), mQQ, umAuthListener);
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast succeeds only if the host implements OnFragmentClickListener; if it fails, the
		// exception is swallowed and the listener stays null.
		try {
			onButtonClickListener = (OnFragmentClickListener) activity;
		} catch (Exception e) {}
	}


	// 若输入为手机号 则发送验证码
	private void getverify(String phoneNum) {
		// Requests an SMS code for the phone number; the sign field is derived from the number by
		// MD5Util.
		RequestParams params = new RequestParams("https://api.travel-app.example/user/sendverify/sendverifycode");
		params.addBodyParameter("account", phoneNum);
		params.addBodyParameter("sign", MD5Util.encodeMobile(phoneNum));
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.e("获取验证码", result);
				// Passes the reply text, the running timer and a context to UIUtils, which decides
				// whether to stop the countdown.
				UIUtils.stopCountdownIfRefused(result, timer, tv_count.getContext(), Toast.LENGTH_SHORT);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On a network failure the countdown is stopped through UIUtils with a failure
				// message.
				UIUtils.stopCountdown(timer, getActivity(), "验证码发送失败", Toast.LENGTH_SHORT);
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {}
			@Override
			public void onFinished() {}
		});
	}


	//Request Login 请求登录
	private void login(final String mobile,String password,String verify) {
		// Builds one login request for both modes; mobile holds either the fast-form or the
		// normal-form account, depending on the caller.
		RequestParams params = new RequestParams("https://api.travel-app.example/user/user/login");
		params.addBodyParameter("account", mobile);//手机号
		// The invite code is read from the fast form and sent in both modes, even when it is
		// empty.
		params.addBodyParameter("invite_code", et_invite.getText().toString().trim());//邀请码
		// Type 2 sends the verify code and type 1 the password; the other argument passed in by
		// onClick is null and is not added.
		if (loginType == 2) {
			params.addBodyParameter("type", "2");//登录类型
			params.addBodyParameter("verify", verify);//验证码
		}else {
			params.addBodyParameter("type", "1");//登录类型
			params.addBodyParameter("password", password);//密码
		}

		//经纬度
		String longitude = TangoApplication.preferences.getString("longitude", "");
		String latitude = TangoApplication.preferences.getString("latitude", "");
		// Coordinates are sent as the strings stored in preferences, using the empty default when
		// none are stored.
		params.addBodyParameter("longitude", longitude);//经度
		params.addBodyParameter("latitude", latitude);//纬度

		// The callbacks run after the request completes, by which time the fragment may already be
		// detached.
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Log.e("taggg", "数据 - onCancelled");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("taggg", "数据 - onError");
				Toast.makeText(getActivity(), "网络异常，请重新登录", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
				Log.e("taggg", "数据 - onFinished");
				// onFinished follows success, error and cancel alike, so it is the one place where
				// the dialog opened in onClick gets closed.
				UIUtils.closeDialog();

			}

			@Override
			public void onSuccess(String result) {
				Log.e("taggg", "数据 - onSuccess");
				// The code starts at -1, so a reply that fails to parse before returnCode is read
				// never counts as success.
				int code = -1;
				// Set once uid and token are committed, so that a later exception, for example
				// while reading coupons, does not turn a completed login back into a failure.
				boolean saved = false;
				String message = "";
				JSONObject jsonObject;

				//优惠券
				ArrayList<Coupon> coupons = new ArrayList<Coupon>();
				try {
					jsonObject = new JSONObject(result);
					// The result is decided by error.returnCode, and error.returnUserMessage is
					// the text shown to the user.
					code = jsonObject.getJSONObject("error").getInt("returnCode");
					message = jsonObject.getJSONObject("error").getString("returnUserMessage");
					//登陆成功
					if (code == 0) {
						// The data object must hold uid, token and huanxin; getString throws if
						// any is missing, which lands in the catch block with code reset to -1.
						JSONObject userJsonObject = jsonObject.getJSONObject("data");
						//保存用户登陆的信息到本地
						String uid = userJsonObject.getString("uid");
						String token = userJsonObject.getString("token");
						String huanxin = userJsonObject.getString("huanxin");
						UserInfo mUser = new UserInfo();
						Gson gson = new Gson();
						// 将服务器返回的用户信息保存到本地数据库
						DbManager.DaoConfig daoConfig = DBUtils.getDaoConfig();
						// The whole data object is mapped to UserInfo by Gson and saved to the
						// database configured by DBUtils.
						DbManager db = x.getDb(daoConfig);
						mUser = gson.fromJson(userJsonObject.toString(), UserInfo.class);
						db.save(mUser);
						// 保存用户登录成功的用户信息
						SharedPreferences.Editor editor = TangoApplication.preferences.edit();
						// commit writes synchronously, so uid and token are stored before the
						// activity can be finished below.
						editor.putString("Member_Login_Uid", uid);
						editor.putString("Member_Login_Token", token);
						editor.commit();
						saved = true;
						// The Umeng profile sign-in is recorded only for password logins.
						if (loginType == 1) {
							MobclickAgent.onProfileSignIn(mobile);
						}

						//环信登陆
						Huanxin(mobile, huanxin);
						//JPush设置别名(收推送消息)
						JPushUtil.setAlias(getActivity(), mobile);
						//Coupon优惠券
						if (!StringUtils.isEmpty(jsonObject.getJSONObject("data").getString("coupon"))) {
							// Each array element is converted to a Coupon by Gson, in order; the
							// list is later passed in the intent as a Serializable ArrayList.
							JSONArray couponArray = jsonObject.getJSONObject("data").getJSONArray("coupon");

							for (int i = 0; i < couponArray.length(); i++) {
								Coupon coupon = new Coupon();
								coupon = gson.fromJson(couponArray.get(i).toString(), Coupon.class);
								coupons.add(coupon);
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("taggg", "数据异常");
					// Example: returnCode 0, the save completes, then coupon parsing throws; saved
					// is true, so code stays 0 and the server message is kept, and the activity
					// still finishes.
					if (!saved) {
						code = -1;
						message = "数据异常";
					}
				}

				// Guards against a reply that arrives after the fragment has detached, since the
				// toast and finish both need the activity.
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				// On success the activity is always finished; it first opens CouponAcceptActivity
				// if at least one coupon was parsed.
				if (code == 0) {
					//跳转优惠券界面
					if (coupons != null && coupons.size() > 0) {
						Intent intent = new Intent(getActivity(), CouponAcceptActivity.class);
						intent.putExtra("coupons", coupons);
						startActivity(intent);
						// The return prevents a second finish call on the line below.
						getActivity().finish();
						return;
					}
					//强制关闭
					getActivity().finish();
				}
			}
		});
	}

	// 三方登陆
	private void thirdLogin(final String third_usid,final String third) {
		// Server login with a third-party id; the third code is 1 for WeChat, 2 for QQ and 3 for
		// Weibo, matching the codes set in the auth listeners.
		RequestParams params = new RequestParams("https://api.travel-app.example/user/user/thirdlogin");
		params.addBodyParameter("third_usid", third_usid);	// 第三方账号id
		params.addBodyParameter("third", third);	// 1: 微信 2: QQ 3 微博

		// Here onError only logs, and onFinished closes the dialog opened by the auth listener
		// before this call.
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Log.e("taggg", "数据 - onCancelled");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("taggg", "数据 - 三onError");
			}

			@Override
			public void onFinished() {
				Log.e("taggg", "数据 - 三onFinished");
				UIUtils.closeDialog();
			}

			@Override
			public void onSuccess(String result) {
				JSONObject jsonObject;
				int code = -1;
				String message = "";
				try {
					jsonObject = new JSONObject(result);
					code = jsonObject.getJSONObject("error").getInt("returnCode");
					message = jsonObject.getJSONObject("error").getString("returnUserMessage");
					//登陆成功
					if (code == 0) {
						JSONObject userJsonObject = jsonObject.getJSONObject("data");
						//保存用户登陆的信息到本地
						String uid = userJsonObject.getString("uid");
						String token = userJsonObject.getString("token");
						String huanxin = userJsonObject.getString("huanxin");
						UserInfo mUser = new UserInfo();
						Gson gson = new Gson();
						// 将服务器返回的用户信息保存到本地数据库
						DbManager.DaoConfig daoConfig = DBUtils.getDaoConfig();
						DbManager db = x.getDb(daoConfig);
						mUser = gson.fromJson(userJsonObject.toString(), UserInfo.class);
						db.save(mUser);

						String registerType = "";
						// Maps the third code to a label for Umeng analytics; any other value
						// leaves the label empty, and no sign-in is recorded.
						if (third.equals("1")) {
							registerType = "WX";
						}else if (third.equals("2")) {
							registerType = "QQ";
						}else if (third.equals("3")) {
							registerType = "WB";
						}
						if (!TextUtils.isEmpty(registerType)) {
							MobclickAgent.onProfileSignIn(registerType, mUser.getAccount());
						}
						SharedPreferences.Editor editor = TangoApplication.preferences.edit();
						editor.putString("Member_Login_Uid", uid);	// 用户id
						editor.putString("Member_Login_Token", token);	//用户Token
						editor.commit();
						//环信登陆
						Huanxin(mUser.getAccount(), huanxin);
						//JPush设置别名(收推送消息)
						JPushUtil.setAlias(getActivity(), mUser.getAccount());
					}else {//账号错误
						// A non-zero code asks the host to start phone binding; the ThirdInfo
						// handed to the activity earlier is already in place by then.
						onButtonClickListener.sendMessage(LoginActivity.CODE_BINDPHONE);
						UIUtils.closeDialog();
					}
				} catch (Exception e) {
					Log.e("taggg", "数据异常");
					code = -1;
					message = "数据异常";
				}

				// On failure the server message is still shown, but only code 0 goes on to
				// MainActivity.
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				//跳转到主界面
				if (code == 0) {
					// Unlike the password login, this path opens MainActivity directly and never
					// shows the coupon screen.
					Intent intent = new Intent(getActivity(), MainActivity.class);
					startActivity(intent);
					getActivity().finish();
				}

			}
		});

	}

	/**
	 * 60100 ms with a 1000 ms interval: the first tick gives 60100 / 1000 = 60 by integer
	 * division, so the label starts at 60 seconds rather than 59.
	 */
	private CountDownTimer timer = new CountDownTimer(60100, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// The label stays disabled on every tick, so no second code request can be made during
			// the countdown.
			tv_count.setText(millisUntilFinished / 1000 + "秒");
			tv_count.setEnabled(false);
		}

		@Override
		public void onFinish() {
			// Re-enables the label and restores its prompt text once the countdown ends.
			tv_count.setEnabled(true);
			tv_count.setText("发送验证码");
		}
	};

	///------------------------------------ 环信 ---------------------------------------
	private void Huanxin(String name, String huanxin) {
		// Logs in to Hyphenate chat with the account and the huanxin value returned by the server;
		// failures are only logged.
		EMClient.getInstance().login(name, huanxin, new EMCallBack() {
			@Override
			public void onSuccess() {
				Log.i("jz", "login success");
				// 登录环信成功后, 加载群组和会话到内存
				EMClient.getInstance().groupManager().loadAllGroups();
				// Groups and conversations are loaded into memory only after chat login succeeds,
				// then the nickname from TangoApplication is pushed to the server.
				EMClient.getInstance().chatManager().loadAllConversations();
				// 更新当前用户的nickname
				boolean updatenick = EMClient.getInstance().updateCurrentUserNick(TangoApplication.currentUserNick.trim());
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
			}
			@Override
			public void onProgress(int progress, String status) {
				Log.d("jz", "login: onProgress");
			}

			@Override
			public void onError(final int code, final String message) {
				Log.d("jz", "login: onError: " + code + "message = " + message);
			}
		});

	}

	/*===================友盟第三方登录开始======================*/

	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// QQ and WeChat need a second getPlatformInfo call whose profile arrives in
			// umInfoAuthListener, while Weibo takes uid and userName straight from the auth
			// result.
			if (platform == SHARE_MEDIA.QQ) {
				mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, umInfoAuthListener);
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umInfoAuthListener);
			} else if (platform == SHARE_MEDIA.SINA) {
				// For Weibo the dialog opens here, since it goes on to thirdLogin without a second
				// callback.
				UIUtils.dialogLoad(getActivity(), "微博登录中…");
				thirdInfo = new ThirdInfo();
				thirdInfo.setThirdtype("3");
				// An empty userName falls back to a fixed nickname string, and the face URL is set
				// to empty.
				if (!TextUtils.isEmpty(data.get("userName"))) {
					thirdInfo.setNickname(data.get("userName"));
				}else {
					thirdInfo.setNickname("棠果");
				}
				thirdInfo.setThirduid(data.get("uid"));
				thirdInfo.setFaceurl("");
				((LoginActivity)getActivity()).setThirdInfo(thirdInfo);
				// The ThirdInfo is set on the host LoginActivity before the request, so it is
				// available to any handler the reply triggers.
				thirdLogin(data.get("uid"), "3");
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(mContext, "Authorize fail", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(mContext, "Authorize cancel", Toast.LENGTH_SHORT).show();
		}
	};

	private UMAuthListener umInfoAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// QQ and WeChat both use openid as the third-party id, but read nickname and avatar
			// under different keys.
			if (platform == SHARE_MEDIA.QQ) {
				thirdInfo = new ThirdInfo();
				thirdInfo.setNickname(data.get("screen_name"));
				thirdInfo.setFaceurl(data.get("profile_image_url"));
				thirdInfo.setThirdtype("2");
				thirdInfo.setThirduid(data.get("openid"));
				((LoginActivity)getActivity()).setThirdInfo(thirdInfo);
				// The dialog opens after the ThirdInfo is set and is closed in thirdLogin's
				// onFinished.
				UIUtils.dialogLoad(getActivity(), "QQ登录中…");
				thirdLogin(data.get("openid"), "2");
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				thirdInfo = new ThirdInfo();
				thirdInfo.setNickname(data.get("nickname"));
				thirdInfo.setFaceurl(data.get("headimgurl"));
				thirdInfo.setThirdtype("1");
				thirdInfo.setThirduid(data.get("openid"));
				((LoginActivity)getActivity()).setThirdInfo(thirdInfo);
				UIUtils.dialogLoad(getActivity(), "微信登录中…");
				thirdLogin(data.get("openid"), "1");
			}
		}

		// Profile fetch errors and cancellations are ignored, so no dialog is open to close and no
		// login request is sent.
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};
	/*===================友盟第三方登录结束======================*/

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from writing to tv_count after the fragment is destroyed.
		timer.cancel();
	}
}
