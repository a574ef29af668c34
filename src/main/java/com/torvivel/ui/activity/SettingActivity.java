/*
 * Settings screen whose four rows open clearing history, changing the password, feedback, or
 * sign-out. setView must run before setLisetener, because the listeners attach to the rows it
 * finds. Signing out asks for confirmation first, then clears the stored login, the local user and
 * message data, and the chat and push sessions. It ends the activity with SETTING_CODE.
 */
package com.torvivel.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.torvivel.jPush.JPushUtil;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.DBUtils;
import com.torvivel.db.InviteMessgeDao;
import com.torvivel.db.UserDao;
import com.torvivel.entity.UserInfo;
import com.umeng.analytics.MobclickAgent;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

	//清空浏览记录的re
	private RelativeLayout clear;
	//修改密码的re
	private RelativeLayout upPassword;
	//退出登录的re
	private RelativeLayout exit;
	//反馈
	private RelativeLayout feedback;
	
	private Context context;
	
	/**
	 * Both DAOs are built at field initialisation with this activity as their context, before
	 * onCreate runs.
	 */
	private UserDao userDao = new UserDao(this);
	private InviteMessgeDao messgeDao = new InviteMessgeDao(this);
	
	/**
	 * 注销成功编码
	 */
	public static final int SETTING_CODE = 1345;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = this;
		setTitle();
		setView();
		setLisetener();
		
	}
	
	private void setView() {
		clear = (RelativeLayout) findViewById(R.id.re_setting_clear);
		upPassword = (RelativeLayout) findViewById(R.id.re_setting_upPassword);
		exit = (RelativeLayout) findViewById(R.id.re_setting_exit);
		feedback = (RelativeLayout) findViewById(R.id.re_setting_feedback);
	}

	private void setTitle() {
		showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 设置title左侧返回键的监听
				SettingActivity.this.finish();
			}
		});
		showTitleLine();
		setTitleStr("设置");
	}
	//监听
	private void setLisetener() {
		clear.setOnClickListener(this);
		upPassword.setOnClickListener(this);
		exit.setOnClickListener(this);
		feedback.setOnClickListener(this);
	}
	
	/**
	 * One handler serves all four rows and branches on the clicked view's id.
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		//清空历史记录
		case R.id.re_setting_clear:
			intent = new Intent(context,ClearActivity.class);
			startActivity(intent);
			break;
		//修改密码
		case R.id.re_setting_upPassword:
			intent = new Intent(context,UpPasswordActivity.class);
			startActivity(intent);
			break;
		//意见反馈
		case R.id.re_setting_feedback:
			intent = new Intent(context,FeedBackActivity.class);
			startActivity(intent);
			break;
		//退出登录
		case R.id.re_setting_exit:
			showDialog("确定退出登录","是","否", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					// The sign-out steps run only on the positive button.
					MobclickAgent.onProfileSignOff();
					DbManager.DaoConfig daoConfig = DBUtils.getDaoConfig();
					DbManager dbManager = x.getDb(daoConfig);
					try {
						// Blanking the stored uid and token marks the user as signed out; commit
						// writes them before the next step.
						SharedPreferences.Editor editor = TangoApplication.preferences.edit();
						editor.putString("Member_Login_Uid", "");
						editor.putString("Member_Login_Token", "");
						editor.commit();
						// If dropTable throws, the DAO deletes and the chat logout are skipped,
						// but the push alias reset and finish below still run.
						dbManager.dropTable(UserInfo.class);

						userDao.deleteAll();
						messgeDao.deleteAll();
						// The callbacks are empty, so the result of the chat logout is not used
						// and the screen closes without waiting for it.
						EMClient.getInstance().logout(true, new EMCallBack() {

							@Override
							public void onSuccess() {

							}

							@Override
							public void onProgress(int arg0, String arg1) {

							}

							@Override
							public void onError(int arg0, String arg1) {

							}
						});
					} catch (DbException e) {
						e.printStackTrace();
					}
					// Clearing the alias stops pushes addressed to this user from reaching the
					// device.
					JPushUtil.setAlias(SettingActivity.this, "");
					setResult(SETTING_CODE);
					SettingActivity.this.finish();
				}
			}, new DialogInterface.OnClickListener() {

				// The negative button takes no action.
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			break;

		default:
			break;
		}
	}
	
}
