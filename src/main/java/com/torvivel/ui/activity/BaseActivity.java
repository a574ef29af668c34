/*
 * Base activity giving screens shared helpers: title bar setup by view id, a lazily built loading
 * dialog, CustomDialog shortcuts and a single-slot permission request. Each title helper looks up
 * its view on every call, so it works only after setContentView with a layout that holds that id.
 * requestPermission stores the callbacks that onRequestPermissionsResult later runs once, and
 * onDestroy dismisses a showing loading dialog and drops it.
 */
package com.torvivel.ui.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.ui.view.LoadingAnim;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有界面的父类: 标题栏(tv_title, tv_left/tv_right, 旧的 bt_left/bt_right, line)、加载框、提示对话框和权限申请。
 */
public class BaseActivity extends FragmentActivity {
	private LoadingAnim loadingAnim;
	private int permissionRequestCode;
	private Runnable permissionGranted;
	private Runnable permissionDenied;

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume is reported to the analytics agent and paired with the report in onPause
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void setTitleStr(String title_str) {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title_str);
	}

	protected void showLeftWithBg(int bgId, View.OnClickListener click) {
		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setBackgroundResource(bgId);
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(click);
	}

	protected void showRightWithBg(int bgId, View.OnClickListener click) {
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setBackgroundResource(bgId);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(click);
	}

	protected void showRightWithText(String text, View.OnClickListener click) {
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText(text);
		tv_right.setVisibility(View.VISIBLE);
		// Text mode fixes the color to #505050 and removes the background so only the text shows.
		tv_right.setTextColor(Color.parseColor("#505050"));
		tv_right.setBackgroundDrawable(null);
		tv_right.setOnClickListener(click);
	}

	protected void showTitleLine() {
		showTitleLine(View.VISIBLE);
	}

	/**
	 * Takes a View visibility constant such as View.GONE.
	 */
	protected void showTitleLine(int visibility) {
		View view_line = findViewById(R.id.line);
		view_line.setVisibility(visibility);
	}

	/**
	 * These variants drive the bt_left and bt_right buttons instead of tv_left and tv_right.
	 */
	protected void showLeftButtonWithBackGround(int bgId, View.OnClickListener click) {
		Button bt_left = (Button) findViewById(R.id.bt_left);
		bt_left.setBackgroundResource(bgId);
		bt_left.setVisibility(View.VISIBLE);
		bt_left.setOnClickListener(click);
	}

	protected void showRightButtonWithBackGround(int bgId, View.OnClickListener click) {
		Button bt_right = (Button) findViewById(R.id.bt_right);
		bt_right.setBackgroundResource(bgId);
		bt_right.setVisibility(View.VISIBLE);
		bt_right.setOnClickListener(click);
	}

	protected void showRightButtonWithText(String text, View.OnClickListener click) {
		Button bt_right = (Button) findViewById(R.id.bt_right);
		bt_right.setText(text);
		bt_right.setVisibility(View.VISIBLE);
		bt_right.setTextColor(Color.parseColor("#505050"));
		bt_right.setBackgroundDrawable(null);
		bt_right.setOnClickListener(click);
	}

	/**
	 * @param textStyle 文字样式, Typeface.NORMAL / BOLD ...
	 */
	protected void showRightButtonWithText(String text, int textStyle, View.OnClickListener click) {
		// Delegates the text, color and listener, then sets the style on the default typeface, for
		// example Typeface.BOLD.
		showRightButtonWithText(text, click);
		Button bt_right = (Button) findViewById(R.id.bt_right);
		bt_right.setTypeface(Typeface.DEFAULT, textStyle);
	}

	public void showLoading() {
		// One LoadingAnim is built on first use and reused by later calls.
		if (loadingAnim == null) {
			loadingAnim = new LoadingAnim(this, getResources().getString(R.string.loadding), R.anim.loading_animation);
		}
		loadingAnim.show();
	}

	public void disLoading() {
		if (loadingAnim != null) {
			// The instance is kept for the next showLoading; only onDestroy drops it.
			loadingAnim.cancel();
		}
	}

	protected void showDialog(String source_note, String pos_text, String nag_text, DialogInterface.OnClickListener pos_click, DialogInterface.OnClickListener nag_click) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(source_note);
		builder.setPositiveButton(pos_text, pos_click);
		builder.setNegativeButton(nag_text, nag_click);
		builder.create().show();
	}

	protected void showDialog(int source_note, int pos_text, int nag_text, DialogInterface.OnClickListener pos_click, DialogInterface.OnClickListener nag_click) {
		// Resolves the string resources and reuses the String overload.
		showDialog(getResources().getString(source_note), getResources().getString(pos_text), getResources().getString(nag_text), pos_click, nag_click);
	}

	protected void showDialog(int source_note, int pos_text, int nag_text, DialogInterface.OnClickListener pos_click, DialogInterface.OnClickListener nag_click, int colorRes) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(getResources().getString(source_note));
		builder.setPositiveButton(getResources().getString(pos_text), pos_click);
		builder.setNegativeButton(getResources().getString(nag_text), nag_click);
		// colorRes is handed to setIsGreen as given.
		builder.setIsGreen(colorRes);
		builder.create().show();
	}

	/**
	 * Title, message and a single positive button; no negative button is added.
	 */
	protected void showDialog(int source_note_title, int source_note, int pos_text, DialogInterface.OnClickListener pos_click) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(getResources().getString(source_note_title));
		builder.setMessage(getResources().getString(source_note));
		builder.setPositiveButton(getResources().getString(pos_text), pos_click);
		builder.create().show();
	}

	protected void showDialog(int source_note, int pos_text, DialogInterface.OnClickListener pos_click) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(getResources().getString(source_note));
		builder.setPositiveButton(getResources().getString(pos_text), pos_click);
		builder.create().show();
	}

	/**
	 * Message given as text, one positive button, and colorRes handed to setIsGreen.
	 */
	protected void showDialog(String source_note, int pos_text, DialogInterface.OnClickListener pos_click, int colorRes) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(source_note);
		builder.setPositiveButton(getResources().getString(pos_text), pos_click);
		builder.setIsGreen(colorRes);
		builder.create().show();
	}

	/**
	 * 申请一个权限: 已有时直接执行 granted, 否则向用户申请, 结果在 onRequestPermissionsResult 中执行 granted 或 denied。
	 */
	protected void requestPermission(int requestCode, String permission, Runnable granted, Runnable denied) {
		// If the permission is already granted, granted runs at once and nothing is stored, so
		// denied is never called.
		if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
			granted.run();
			return;
		}
		// Only one request is held; a second call before the result replaces the stored code and
		// callbacks.
		permissionRequestCode = requestCode;
		permissionGranted = granted;
		permissionDenied = denied;
		ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results with another code, or arriving after the callbacks were cleared, are ignored.
		if (requestCode == permissionRequestCode && permissionGranted != null) {
			// Only the first result counts; an empty array, as when the request is interrupted,
			// counts as denied.
			Runnable runnable = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
					? permissionGranted : permissionDenied;
			// Both fields are cleared before the callback runs, so a repeated result does nothing
			// and the callback may start a new request.
			permissionGranted = null;
			permissionDenied = null;
			// denied may be null, in which case a refusal runs nothing.
			if (runnable != null) {
				runnable.run();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingAnim != null) {
			// Dismissing a showing dialog here keeps it from outliving the activity window.
			if (loadingAnim.isShowing()) {
				loadingAnim.dismiss();
			}
			loadingAnim = null;
		}
	}
}
