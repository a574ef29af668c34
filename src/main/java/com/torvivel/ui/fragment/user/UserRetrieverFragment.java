/*
 * Collects a phone number, verification code and new password to reset a password. One presenter
 * sends SMS or voice codes and a second sends the reset request. Both hold this fragment as their
 * view callback and report back through sendCode, onSuccess and the loading hooks. Before any
 * reset request, onClick checks the input in a fixed order and stops at the first failure. On
 * success, the host activity is told to switch pages. Both presenters are released in onDestroy.
 */
package com.torvivel.ui.fragment.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.presenter.user.UserRetrieverPresenter;
import com.torvivel.presenter.user.UserSendCodePresenter;
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.mInterface.OnFragmentClickListener;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;

/**
 * 找回密码页面
 */
public class UserRetrieverFragment extends BaseFragment implements View.OnClickListener, IUserSendCodeFView, IUserRetrieverFView {
	private View view;// 父View
	private Context context;// 上下文
	private EditText et_user, et_verify, et_password;
	private TextView tv_count,tv_code;
	private Button bt_checkPsd, bt_retriever;
	/**
	 * Set in onAttach from the host activity; it stays null when the activity does not implement
	 * OnFragmentClickListener, because the cast failure is swallowed.
	 */
	private OnFragmentClickListener onButtonClickListener; // 点击接口
	private RelativeLayout re_bg;
	private UserSendCodePresenter sendCodePresenter;    // 验证码的发送
	private UserRetrieverPresenter retrieverPresenter;  // 密码修改的数据处理

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_retriever, null);
		context = getActivity();
		// initView must run after view is inflated, since every lookup goes through it.
		initView();
		return view;
	}

	private void initView() {
		// 用户名
		et_user = (EditText) view.findViewById(R.id.et_name);
        // 验证码
		et_verify = (EditText) view.findViewById(R.id.et_verify);
		// 密码
		et_password = (EditText) view.findViewById(R.id.et_password);
		// 发送验证码
		tv_count = (TextView) view.findViewById(R.id.tv_count);
		// 查看密码
		bt_checkPsd = (Button) view.findViewById(R.id.bt_checkpsd);
		// 修改密码
		bt_retriever = (Button) view.findViewById(R.id.bt_retriever);
		// 语音验证码
		tv_code = (TextView) view.findViewById(R.id.tv_voice_code);
		tv_code.setText(Html.fromHtml("收不到验证码,可尝试<font color='#008c3c'>语音接听验证码</font>"));
		// 顶部修改密码背景图
		re_bg = (RelativeLayout) view.findViewById(R.id.re_bg);
		int width= UIUtils.getScreenWidth(getActivity());
		// The banner height is 11/20 of the screen width, e.g. a 1080 px wide screen gives
		// 1080*11/20 = 594 px.
		re_bg.setLayoutParams(new LinearLayout.LayoutParams(width, width*11/20));
		
		// 设置监听
		tv_code.setOnClickListener(this);
		tv_count.setOnClickListener(this);
		bt_checkPsd.setOnClickListener(this);
		bt_retriever.setOnClickListener(this);
		// The send-code presenter is handed tv_count, the SMS-code trigger view, along with this
		// fragment as callback.
		sendCodePresenter = new UserSendCodePresenter(this, getActivity(), tv_count);
		retrieverPresenter = new UserRetrieverPresenter(this, getActivity());
	}



	@Override
	public void onClick(View v) {
		// All three fields are read on every click, but the send-code cases use only userString.
		String userString = et_user.getText().toString().trim();
		String verifyString = et_verify.getText().toString().trim();
		String psdString = et_password.getText().toString().trim();
		
		switch (v.getId()) {
		case R.id.tv_count:
			/** 短信验证码 */
			sendCodePresenter.sendCode(userString, "sms");
			break;
		case R.id.tv_voice_code:
			/** 语音验证码 */
			sendCodePresenter.sendCode(userString, "voice");
			break;		
		case R.id.bt_retriever:						
			// The checks run in order (phone, code, empty password, password length), and each
			// failure shows its own toast and returns.
			if (!TextUtils.isEmpty(userString) && MoblieUtils.isMobileNO(userString)) {
				if (TextUtils.isEmpty(verifyString)) {
					Toast.makeText(getActivity(), R.string.verify_null,
							Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(psdString)) {
					Toast.makeText(getActivity(), R.string.password_null,
							Toast.LENGTH_LONG).show();
					return;
				}

				// Lengths 6 to 25 inclusive pass, e.g. 5 characters is rejected and 25 is
				// accepted.
				if (psdString.length() < 6 || psdString.length() > 25) {
					Toast.makeText(getActivity(),R.string.login_alert_password,
							Toast.LENGTH_LONG).show();
					return;
				}
				
				LogUtils.e("taggg", "diaoyong找回密码");
				//  找回密码请求
				retrieverPresenter.retriever(userString, verifyString,psdString);

			} else {
				Toast.makeText(getActivity(), R.string.login_err_phone,
								Toast.LENGTH_LONG).show();
				return;
			}
						
			break;

		default:
			break;
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is ignored, leaving onButtonClickListener null.
			onButtonClickListener = (OnFragmentClickListener) activity;
		} catch (Exception e) {
		}
	}

	


	/**------------------------------- 验证码的发送 ---------------------------------------*/
	/**
	 * 验证码发送成功或失败
	 */
	@Override
	public void sendCode(String msg) {
		// The presenter's message is shown as a toast whether the send worked or not.
		ToastUtil.showToast(msg);
	}



	/** ---------------------------------密码找回逻辑	 ----------------------------------*/

	@Override
	public void setUser(String userString) {

	}

	/**
	 * 密码找回成功时调用
	 */
	@Override
	public void onSuccess(boolean isSuccess) {
		// isSuccess is not read; any call shows the success text and asks the host to switch to
		// the SUCCESS_RETRIEVER page.
		ToastUtils.showLong(getActivity(), getActivity().getResources().getString(R.string.update_psd));
		onButtonClickListener.sendMessage(UserLoginActivity.SUCCESS_RETRIEVER); // 设置value为SUCCESS_RETRIEVER，启动新的页面
	}

	/******************************************************************************************************************************************
	 * 事件销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling each presenter after onDestroy keeps a second call from reaching it again.
		if (retrieverPresenter != null) {
			retrieverPresenter.onDestroy();
			retrieverPresenter = null;
		}
        if (sendCodePresenter != null){
			sendCodePresenter.onDestroy();
			sendCodePresenter = null;
		}
	}

	@Override
	public void showLoadAnim() {
		// Loading display is delegated to BaseFragment.
		showLoading();
	}

	@Override
	public void disLoadAnim() {
		disLoading();
	}
  
  
}
