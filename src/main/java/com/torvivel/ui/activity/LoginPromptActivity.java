/*
 * Runs a smaller version of the login flow with two stacked fragments, login prompt and bind
 * phone, and the same timed crossfading background. Fragments call sendMessage with CODE_BINDPHONE
 * to show the bind page, or with CODE_LOGIN to open MainActivity and finish. fragmentPosition
 * tracks the visible page, so Back returns to the login prompt and finishes only from there. A
 * thread posts to the handler every few seconds, and the handler loads and crossfades image pairs.
 * onDestroy stops the thread, clears queued messages and recycles the bitmaps.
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
import com.torvivel.ui.fragment.BindPhonePromptFragment;
import com.torvivel.ui.fragment.LoginPromptFragment;
import com.torvivel.ui.mInterface.OnFragmentClickListener;
import com.torvivel.utils.ImageUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录主页面
 */
public class LoginPromptActivity extends FragmentActivity implements
		OnFragmentClickListener {
	/**
	 * Codes accepted by sendMessage. Their values match those in LoginActivity, but only these two
	 * are handled here.
	 */
	public static final int CODE_LOGIN = 1002;
	public static final int CODE_BINDPHONE = 1004;

	/**
	 * Index 0 is the login prompt and index 1 is bind phone; showFragment and fragmentPosition use
	 * these indexes.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private LoginPromptFragment login_fragment = new LoginPromptFragment();
	private BindPhonePromptFragment bindPhone_fragment = new BindPhonePromptFragment();
	private FragmentTransaction fragmentTransaction;
	private ImageView bg_img;
	private int fragmentPosition = 0;
	private UMShareAPI mShareAPI;
	private int[] res_img = new int[] { R.mipmap.login_bg_01,
			R.mipmap.login_bg_02, R.mipmap.login_bg_03, R.mipmap.login_bg_04,
			R.mipmap.login_bg_05 };
	/**
	 * Index of the first image in the next background pair, cycling from 0 to 3 before it wraps.
	 */
	private int pos = 0;
	private Bitmap bitmap1 = null;
	private Bitmap bitmap2 = null;
	private ChangeBgImage changeBgImage;

	private ThirdInfo thirdInfo = new ThirdInfo();

	public ThirdInfo getThirdInfo() {
		return thirdInfo;
	}

	public void setThirdInfo(ThirdInfo thirdInfo) {
		this.thirdInfo = thirdInfo;
		// Logs the nickname, so passing null throws here after the field has already been set.
		Log.e("taggg", thirdInfo.getNickname());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of saved state keeps earlier fragments from being restored beside
		// the new ones that initView adds.
		super.onCreate(null);
		setContentView(R.layout.activity_loginprommpt);
		mShareAPI = UMShareAPI.get(LoginPromptActivity.this);
		initView();

		changeBgImage = new ChangeBgImage();
		changeBgImage.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (changeBgImage != null) {
			changeBgImage.interrupt();
		}
		// Dropping queued messages keeps handleMessage from reloading bitmaps after they are
		// recycled below.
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
		fragmentTransaction = this.getSupportFragmentManager()
				.beginTransaction();

		fragments.add(login_fragment);
		fragments.add(bindPhone_fragment);

		// 只显示登录页面，其余隐藏
		fragmentTransaction.add(R.id.fragmentLayout, login_fragment).show(
				login_fragment);
		// The bind phone page is added hidden up front, so showFragment only toggles visibility.
		fragmentTransaction.add(R.id.fragmentLayout, bindPhone_fragment).hide(
				bindPhone_fragment);
		fragmentTransaction.commit();

		if (TangoApplication.preferences.getBoolean("Key_Coupon", false)) {
			findViewById(R.id.iv_coupon).setVisibility(View.VISIBLE);
		}
	}

	private void changeBgImg(Bitmap bitmap1, Bitmap bitmap2) {
		Drawable[] array = new Drawable[2];
		array[0] = new BitmapDrawable(bg_img.getResources(), bitmap1);
		array[1] = new BitmapDrawable(bg_img.getResources(), bitmap2);
		TransitionDrawable transitionDrawable = new TransitionDrawable(array);
		bg_img.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(2000);
	}

	/**
	 * Shows only the fragment at showPos, adding any that is not attached yet. An index outside 0
	 * to 1 hides both pages.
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
		// Other codes, such as register or retriever, are ignored here.
		switch (pos) {
		case CODE_LOGIN:
			// 跳转到主页面
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			this.finish();
			break;

		case CODE_BINDPHONE:
			showFragment(1);
			fragmentPosition = 1;
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on bind phone returns to login; only from login does it finish. Back is
		// reported as handled; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragmentPosition == 0) {
				this.finish();
			} else {
				fragmentPosition = 0;
				showFragment(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class ChangeBgImage extends Thread {
		@Override
		public void run() {
			super.run();
			// The first image change comes after 3000 ms and each later one after 5000 ms.
			int waitTime = 3000;
			try {
				while (true) {
					sleep(waitTime);
					waitTime = 5000;
					// Posts an empty message to the handler, which runs on the main thread where
					// it was created.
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
			// With five images the pairs go (0,1), (1,2), (2,3), (3,4), then (4,0) with pos reset
			// to 0.
			if (pos > 3) {
				pos = 0;
				try {
					bitmap1 = ImageUtils.readBitMap(LoginPromptActivity.this,
							res_img[4]);
					bitmap2 = ImageUtils.readBitMap(LoginPromptActivity.this,
							res_img[0]);
				} catch (Exception e) {
				}
				changeBgImg(bitmap1, bitmap2);
			} else {
				try {
					bitmap1 = ImageUtils.readBitMap(LoginPromptActivity.this,
							res_img[pos]);
					bitmap2 = ImageUtils.readBitMap(LoginPromptActivity.this,
							res_img[pos + 1]);
				} catch (Exception e) {
				}
				// A failed load leaves the field with its previous bitmap, and that bitmap is
				// faded in again.
				changeBgImg(bitmap1, bitmap2);
				pos++;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to UMeng so its authorization callbacks can finish.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
}
