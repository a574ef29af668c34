/*
 * Lets a user set a new password by phone: it asks one presenter to send an SMS or voice
 * verification code, then checks the phone, code and new password itself before passing all three
 * to a second presenter. Both presenters call back into this activity through the view interfaces
 * it implements. setUser fills the phone field, sendCode shows a message, showLoadAnim and
 * disLoadAnim switch the loading overlay, and onSuccess reports the change and closes the screen.
 * Both presenters are created in initView and released in onDestroy.
 */
package com.torvivel.ui.activity.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.presenter.user.UserRetrieverPresenter;
import com.torvivel.presenter.user.UserSendCodePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.fragment.user.IUserRetrieverFView;
import com.torvivel.ui.fragment.user.IUserSendCodeFView;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;

public class PersonalUpPasswordActivity extends BaseActivity implements View.OnClickListener,
		IUserSendCodeFView, IUserRetrieverFView {
	private EditText et_verify, et_password;
	private TextView tv_count, tv_code, tv_user;
	private UserSendCodePresenter sendCodePresenter;
	private UserRetrieverPresenter retrieverPresenter;
	private boolean pressed = true;

	private Button bt_checkPsd, bt_retriever;
	private LoadingAnim loadingAnim;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retriever);
		context = this;
		setTitle();
		// initView must run after setContentView, because its findViewById calls need the inflated
		// layout.
		initView();

	}

	private void setTitle() {
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		showTitleLine();
		setTitleStr(getResources().getString(R.string.setting_upPsd));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer field is built with the activity, so it is never null here; cancelling it
		// stops pending ticks that would otherwise keep writing to tv_count.
		timer.cancel();
		if (sendCodePresenter != null) {
			sendCodePresenter.onDestroy();
			sendCodePresenter = null;
		}
		if (retrieverPresenter != null) {
			retrieverPresenter.onDestroy();
			retrieverPresenter = null;
		}
	}

	private void initView() {
		tv_user = (TextView) findViewById(R.id.tv_user);
		et_verify = (EditText) findViewById(R.id.et_verify);
		et_password = (EditText) findViewById(R.id.et_password);
		tv_count = (TextView) findViewById(R.id.tv_count);
		bt_checkPsd = (Button) findViewById(R.id.bt_checkpsd);
		bt_retriever = (Button) findViewById(R.id.bt_retriever);

		tv_code = (TextView) findViewById(R.id.tv_voice_code);
		tv_code.setText(Html
				.fromHtml("收不到验证码,可尝试<font color='#008c3c'>语音接听验证码</font>"));
		tv_code.setOnClickListener(this);
		tv_count.setOnClickListener(this);
		bt_checkPsd.setOnClickListener(this);
		bt_retriever.setOnClickListener(this);

		// This presenter is given tv_count as well as the two callback roles.
		sendCodePresenter = new UserSendCodePresenter(this, this, tv_count);
		retrieverPresenter = new UserRetrieverPresenter(this,this);
		retrieverPresenter.setUser();
	}

	@Override
	public void onClick(View view) {
		// All three fields are read and trimmed on every click, even for the two code buttons,
		// which use only the phone number.
		String userString = tv_user.getText().toString().trim();
		String verifyString = et_verify.getText().toString().trim();
		String psdString = et_password.getText().toString().trim();
		switch (view.getId()) {
		case R.id.tv_count:
			// 获取验证码
			sendCodePresenter.sendCode(userString, "sms");
			break;
		case R.id.tv_voice_code:
			// 语音接听验证码
			sendCodePresenter.sendCode(userString, "voice");
			break;
		case R.id.bt_retriever:
			// The checks run in order and stop at the first failure, so only one toast shows. For
			// example, a valid phone with an empty code shows verify_null even if the password is
			// also empty.
			if(StringUtils.isEmpty(userString) || !MoblieUtils.isMobileNO(userString)){
				Toast.makeText(context, R.string.login_err_phone, Toast.LENGTH_LONG).show();
			}else if(StringUtils.isEmpty(verifyString)){
				Toast.makeText(context, R.string.verify_null, Toast.LENGTH_LONG).show();
			}else if(StringUtils.isEmpty(psdString)){
				Toast.makeText(context, R.string.password_null, Toast.LENGTH_LONG).show();
			}else if(!MoblieUtils.pwd(psdString)){
				Toast.makeText(context, R.string.login_alert_password, Toast.LENGTH_LONG).show();
			}else{
				retrieverPresenter.retriever(userString, verifyString, psdString);
			}
			break;
		}

	}

	@Override
	public void onSuccess(boolean status) {
		// The confirmation toast is shown before finish closes the screen.
		ToastUtils.showLong(context, getResources().getString(R.string.update_psd));
		finish();
	}

	/**
	 * A total of 60100 ms with 1000 ms ticks makes the first onTick see about 60100 ms, and
	 * integer division shows 60. The count then falls to 1, and the extra 100 ms keeps a small
	 * delay from turning the first value into 59. The button stays disabled while ticking and is
	 * re-enabled with its label in onFinish.
	 */
	private CountDownTimer timer = new CountDownTimer(60100, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			tv_count.setText(millisUntilFinished / 1000
					+ getResources().getString(R.string.s));
			tv_count.setEnabled(false);
		}

		@Override
		public void onFinish() {
			tv_count.setEnabled(true);
			tv_count.setText(getResources().getString(R.string.get_code));
		}
	};

	@Override
	public void setUser(String user) {
		// An empty or null user leaves tv_user as the layout set it.
		if (!TextUtils.isEmpty(user)) {
			tv_user.setText(user);
		}
	}

	@Override
	public void sendCode(String msg) {
		ToastUtil.showToast(msg);
	}

	@Override
	public void showLoadAnim() {
		showLoading();
	}

	@Override
	public void disLoadAnim() {
		disLoading();
	}

}
