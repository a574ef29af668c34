/*
 * Lets the locally stored user change their password with a verification code. initView reads the
 * account from the first UserInfo row in the local database and shows it. Tapping the counter
 * sends a code to that account and starts a 60-second countdown, and the submit button validates
 * the code and the new password before posting them. phone is set only from the database and is
 * the account for both requests, so with no stored user every action ends in the phone-error
 * toast. A successful change closes the screen.
 */
package com.torvivel.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.db.DBUtils;
import com.torvivel.entity.UserInfo;
import com.torvivel.utils.MD5Util;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改密码
 */
public class UpPasswordActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_count;
	private EditText et_verify;
	private EditText et_password;
	private Button bt_checkPsd;
	private Button bt_retriever;
	private  TextView tv_user;
	private Context context;
	private String phone;
	private boolean pressed = true;
	/**
	 * initView overwrites this with the database result, which is null when no row exists.
	 */
	private UserInfo userInfo = new UserInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retriever);
		context = this;
		setTitle();
		initView();
	}



	/*
	设置头部信息
	 */
	private void setTitle(){
		showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showTitleLine();
		setTitleStr("修改密码");
	}
	
	/*
	初始化控件
	 */
	private void initView(){
		 et_verify = (EditText) findViewById(R.id.et_verify);
		 et_password = (EditText) findViewById(R.id.et_password);
		tv_user = (TextView) findViewById(R.id.tv_name);
		 tv_count = (TextView) findViewById(R.id.tv_count);
		 bt_checkPsd = (Button) findViewById(R.id.bt_checkpsd);
		 bt_retriever = (Button) findViewById(R.id.bt_retriever);
		tv_count.setOnClickListener(this);
		 bt_checkPsd.setOnClickListener(this);
		 bt_retriever.setOnClickListener(this);

		/**
		 * 从本地数据库得到用户账号
		 */
		DbManager.DaoConfig daoConfig = DBUtils.getDaoConfig();
		DbManager dbManager = x.getDb(daoConfig);
		try {
			// findFirst returns null on an empty table; phone then stays null and the name
			// TextView keeps its layout text.
			userInfo = dbManager.findFirst(UserInfo.class);
			if(userInfo != null) {
                phone = userInfo.getAccount();
                tv_user.setText(phone);
            }
		} catch (DbException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View v) {
		// Both fields are read and trimmed on every click, so a code or password made only of
		// spaces counts as empty.
		String verifyString = et_verify.getText().toString().trim();
		String psdString = et_password.getText().toString().trim();
		switch (v.getId()) {
		case R.id.tv_count:
			if(!StringUtils.isEmpty(phone) && MoblieUtils.isMobileNO(phone)){
				getverify(phone);
				// The countdown starts as soon as the request is queued, before any response
				// arrives, and the count view is disabled from the first tick.
				timer.start();
			}else{
				Toast.makeText(context, R.string.login_err_phone, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.bt_retriever:
			if(!StringUtils.isEmpty(phone) && MoblieUtils.isMobileNO(phone)){
				// The checks run in order: code present, password present, password accepted by
				// MoblieUtils.isPwd. The first failure shows its toast and stops the submission.
				if (StringUtils.isEmpty(verifyString)) {
					Toast.makeText(context, R.string.verify_null, Toast.LENGTH_LONG).show();
					return;
				}
				if (StringUtils.isEmpty(psdString)) {
					Toast.makeText(context, R.string.password_null, Toast.LENGTH_LONG).show();
					return;
				}
				if (!MoblieUtils.isPwd(psdString)) {
					Toast.makeText(context, R.string.login_alert_password, Toast.LENGTH_LONG).show();
					return;
				}
				Log.e("taggg", "diaoyong修改密码");
				// The dialog opened here is closed in retriever's onFinished.
				UIUtils.dialogLoad(context, "密码修改中…");
				retriever(phone, verifyString, psdString);
			}else{
				Toast.makeText(context, R.string.login_err_phone, Toast.LENGTH_LONG).show();
			}
		default:
			break;
		}
	}

	/**
	 * 60100 ms with 1000 ms ticks: 60100 / 1000 = 60, so the first tick shows 60秒. The extra 100
	 * ms keeps integer division from dropping a second when a tick arrives slightly late; for
	 * example, 59080 still shows 59. onFinish then re-enables the view.
	 */
	private CountDownTimer timer = new CountDownTimer(60100, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			tv_count.setText((millisUntilFinished / 1000) + "秒");
			tv_count.setEnabled(false);
		}
		
		@Override
		public void onFinish() {
			tv_count.setEnabled(true);
			tv_count.setText("发送验证码");
		}
	};
	/*
	获取验证码
	 */
	private void getverify(String phone) {
		RequestParams params = new RequestParams("http://api.host.example/user/sendverify/sendverifycode");
		params.addBodyParameter("account", phone);
		// sign is derived from the phone by MD5Util.encodeMobile and sent alongside the account.
		params.addBodyParameter("sign", MD5Util.encodeMobile(phone));

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.e("获取验证码", result);
				// Passes the response and the running timer to UIUtils.stopCountdownIfRefused, so
				// the countdown started in onClick can be ended based on the server's reply.
				UIUtils.stopCountdownIfRefused(result, timer, context, Toast.LENGTH_LONG);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				// On network failure the timer and the failure text are passed to
				// UIUtils.stopCountdown.
				UIUtils.stopCountdown(timer, context, "验证码发送失败", Toast.LENGTH_LONG);
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
	/*
	忘记密码接口，即修改密码
	 */
	private void retriever(String mobile, String verify, String password) {
		Log.e("taggg", "修改密码");

		RequestParams params = new RequestParams("https://api.host.example/user/user/findpassword");
		params.addBodyParameter("account", mobile);
		params.addBodyParameter("verify", verify);
		params.addBodyParameter("password", password);
		
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.e("taggg", result);
				// message ends up as the server's returnUserMessage, or as the fixed failure text
				// if parsing fails, and it is shown as a toast in every case, success included.
				String message = "";
				try {

				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getJSONObject("error").getInt("returnCode");
				message = jsonObject.getJSONObject("error").getString("returnUserMessage");
				// Only returnCode 0 closes the screen; any other code leaves the form open for
				// another attempt.
				if(code == 0){
					finish();
				}
			
				} catch (Exception e) {
					Log.e("taggg", "修改密码", e);
					message = "密码修改失败";
				}
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				Toast.makeText(context, "密码修改失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {
				// Closes the dialog that onClick opened, after success and error alike.
				UIUtils.closeDialog();
			}
		});
	}
}
