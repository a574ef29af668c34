/*
 * Runs the login flow as four fragments stacked in one container and shows one at a time, while a
 * crossfading background image cycles behind them. Fragments call sendMessage with a code to
 * switch the visible page, or with CODE_LOGIN to open MainActivity and finish. fragmentPosition
 * records the visible page, so the close button and Back return to login from a sub-page and
 * finish only from login. A background thread posts to the handler on a timer, and the handler
 * loads two bitmaps and crossfades between them. onDestroy stops the thread, drops queued messages
 * and recycles the bitmaps, and onActivityResult passes results on to the UMeng share API.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.ThirdInfo;
import com.torvivel.ui.fragment.BindPhoneFragment;
import com.torvivel.ui.fragment.LoginFragment;
import com.torvivel.ui.fragment.RegisterFragment;
import com.torvivel.ui.fragment.RetrieverFragment;
import com.torvivel.ui.mInterface.OnFragmentClickListener;
import com.torvivel.utils.ImageUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录主页面
 */
public class LoginActivity extends FragmentActivity implements
		View.OnClickListener, OnFragmentClickListener {
	/**
	 * Codes that fragments pass to sendMessage. CODE_REGISTER, CODE_RETRIEVER and CODE_BINDPHONE
	 * each pick a page, CODE_LOGIN leaves for the main page, and SUCCESS_RETRIEVER goes back to
	 * login.
	 */
	public static final int CODE_REGISTER = 1000;
	public static final int CODE_RETRIEVER = 1001;
	public static final int CODE_LOGIN = 1002;
	public static final int SUCCESS_RETRIEVER = 1003;
	public static final int CODE_BINDPHONE = 1004;

	/**
	 * A fragment's index in this list is the position that showFragment takes and that
	 * fragmentPosition stores: 0 login, 1 register, 2 retriever, 3 bind phone. The add order in
	 * initView fixes these indexes.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private LoginFragment login_fragment = new LoginFragment();
	private RegisterFragment register_fragment = new RegisterFragment();
	private RetrieverFragment retriever_fragment = new RetrieverFragment();
	private BindPhoneFragment bindPhone_fragment = new BindPhoneFragment();
	private FragmentTransaction fragmentTransaction;
	private ImageView bt_close;
	private ImageView bg_img;
	/**
	 * Index into fragments of the page now shown. 0 means login, and it decides whether close and
	 * Back finish the activity or only return to login.
	 */
	private int fragmentPosition = 0;
	private UMShareAPI mShareAPI;
	private int[] res_img = new int[] { R.mipmap.login_bg_01,
			R.mipmap.login_bg_02, R.mipmap.login_bg_03, R.mipmap.login_bg_04,
			R.mipmap.login_bg_05 };
	/**
	 * Index of the first image in the next background pair. The handler steps it from 0 to 3, then
	 * wraps.
	 */
	private int pos = 0;
	private Bitmap bitmap1 = null;
	private Bitmap bitmap2 = null;
	private ChangeBgImage changeBgImage;

	/**
	 * Starts as an empty ThirdInfo, so getThirdInfo returns null only after setThirdInfo(null).
	 */
	private ThirdInfo thirdInfo = new ThirdInfo();

	public ThirdInfo getThirdInfo() {
		return thirdInfo;
	}

	public void setThirdInfo(ThirdInfo thirdInfo) {
		this.thirdInfo = thirdInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState keeps the fragment manager from restoring
		// earlier fragments, so initView does not stack new instances on top of restored ones.
		super.onCreate(null);
		setContentView(R.layout.activity_login);
		mShareAPI = UMShareAPI.get(LoginActivity.this);
		initView();

		changeBgImage = new ChangeBgImage();
		changeBgImage.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting ends the timer loop, and clearing the handler drops any message already
		// queued, so handleMessage cannot load new bitmaps after the old ones are recycled below.
		changeBgImage.interrupt();
		handler.removeCallbacksAndMessages(null);
		if (bitmap1 != null && !bitmap1.isRecycled()) {
			bitmap1.recycle();
			bitmap1 = null;
			System.gc();
		}
		if (bitmap2 != null && !bitmap2.isRecycled()) {
			bitmap2.recycle();
			bitmap2 = null;
			System.gc();
		}
	}

	private void initView() {
		this.bg_img = (ImageView) findViewById(R.id.bg_img);
		// One transaction adds all four fragments and hides all but login, so each later
		// showFragment only has to toggle visibility.
		fragmentTransaction = this.getSupportFragmentManager()
				.beginTransaction();

		fragments.add(login_fragment);
		fragments.add(register_fragment);
		fragments.add(retriever_fragment);
		fragments.add(bindPhone_fragment);

		// 只显示登录页面，其余隐藏
		fragmentTransaction.add(R.id.fragmentLayout, login_fragment).show(
				login_fragment);
		fragmentTransaction.add(R.id.fragmentLayout, register_fragment).hide(
				register_fragment);
		fragmentTransaction.add(R.id.fragmentLayout, retriever_fragment).hide(
				retriever_fragment);
		fragmentTransaction.add(R.id.fragmentLayout, bindPhone_fragment).hide(
				bindPhone_fragment);
		fragmentTransaction.commit();

		bt_close = (ImageView) findViewById(R.id.login_close);
		bt_close.setOnClickListener(this);
		// The coupon image appears only when the stored Key_Coupon flag is true; without the key
		// it stays hidden.
		if (TangoApplication.preferences.getBoolean("Key_Coupon", false)) {
			findViewById(R.id.iv_coupon).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Crossfades the background from bitmap1 to bitmap2 over 2000 ms, replacing whatever drawable
	 * bg_img held before.
	 */
	private void changeBgImg(Bitmap bitmap1, Bitmap bitmap2) {
		Drawable[] array = new Drawable[2];
		array[0] = new BitmapDrawable(bg_img.getResources(), bitmap1);
		array[1] = new BitmapDrawable(bg_img.getResources(), bitmap2);
		TransitionDrawable transitionDrawable = new TransitionDrawable(array);
		bg_img.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_close:
			// The close button acts like Back: from a sub-page it returns to login, and only from
			// login does it finish.
			if (fragmentPosition == 0) {
				this.finish();
			} else {
				fragmentPosition = 0;
				showFragment(0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adds any fragment that is not attached yet, shows only showPos and hides the rest, all in
	 * one commit. A showPos outside 0 to 3 hides every page.
	 */
	private void showFragment(int showPos) {
		fragmentTransaction = this.getSupportFragmentManager()
				.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			if (!fragments.get(i).isAdded()) {
				fragmentTransaction.add(R.id.fragmentLayout, fragments.get(i));
			}
			if (i == showPos) {
				fragmentTransaction.show(fragments.get(i));
			} else {
				fragmentTransaction.hide(fragments.get(i));
			}
		}
		fragmentTransaction.commit();
	}

	@Override
	public void sendMessage(int pos) {
		// Codes not listed here are ignored, and the visible page stays as it is.
		switch (pos) {
		case CODE_REGISTER:
			showFragment(1);
			fragmentPosition = 1;
			break;
		case CODE_RETRIEVER:
			showFragment(2);
			fragmentPosition = 2;
			break;
		case CODE_LOGIN:
			// 跳转到主页面
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case SUCCESS_RETRIEVER:
			Log.e("taggg", "收到消息");
			// 显示登录页面
			showFragment(0);
			fragmentPosition = 0;
			break;
		case CODE_BINDPHONE:
			showFragment(3);
			fragmentPosition = 3;
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragmentPosition == 0) {
				this.finish();
			} else {
				fragmentPosition = 0;
				showFragment(0);
			}
			return true;
		}
		// Back on a sub-page returns to login. Other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	class ChangeBgImage extends Thread {
		@Override
		public void run() {
			super.run();
			// The first switch comes 3000 ms after start, and each later one 5000 ms after the
			// previous.
			int waitTime = 3000;
			try {
				while (true) {
					sleep(waitTime);
					waitTime = 5000;
					// The handler was built on the main thread, so handleMessage runs there and
					// may touch bg_img. The message carries no data; each message means only
					// "advance one step".
					handler.sendMessage(new Message());
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Pairs run (0,1), (1,2), (2,3), (3,4) while pos goes 0 to 3. At pos 4 the pair (4,0)
			// closes the loop and pos resets to 0, so the next step shows (0,1) again.
			if (pos > 3) {
				pos = 0;
				try {
					bitmap1 = ImageUtils.readBitMap(LoginActivity.this,
							res_img[4]);
					bitmap2 = ImageUtils.readBitMap(LoginActivity.this,
							res_img[0]);
				} catch (Exception e) {
				}
				// When readBitMap throws, the empty catch leaves that field holding its previous
				// bitmap, and that bitmap is used in the crossfade.
				changeBgImg(bitmap1, bitmap2);
			} else {
				try {
					bitmap1 = ImageUtils.readBitMap(LoginActivity.this,
							res_img[pos]);
					bitmap2 = ImageUtils.readBitMap(LoginActivity.this,
							res_img[pos + 1]);
				} catch (Exception e) {
				}
				changeBgImg(bitmap1, bitmap2);
				pos++;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the UMeng share API receive results of activities it started, so its callbacks can
		// complete.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
}
