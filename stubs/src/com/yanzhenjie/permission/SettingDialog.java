package com.yanzhenjie.permission;

// Stand-in for AndPermission 1.0.x's "go to settings" dialog (see AndPermission.java for why a stand-in):
// an AlertDialog whose positive button opens this app's screen in the system settings, for a result with
// the given request code.

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingDialog {

	private Activity activity;
	private int requestCode;
	private AlertDialog.Builder builder;

	SettingDialog(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
		builder = new AlertDialog.Builder(activity)
				.setCancelable(false)
				.setTitle("权限申请失败")
				.setMessage("您拒绝了我们必要的一些权限，已经没法愉快的玩耍了，请在设置中授权！")
				.setNegativeButton("取消", null);
		setPositiveButton("好，去设置");
	}

	public SettingDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public SettingDialog setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public SettingDialog setPositiveButton(String text) {
		builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", activity.getPackageName(), null));
				activity.startActivityForResult(intent, requestCode);
			}
		});
		return this;
	}

	public SettingDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
		return this;
	}

	public void show() {
		builder.show();
	}
}
