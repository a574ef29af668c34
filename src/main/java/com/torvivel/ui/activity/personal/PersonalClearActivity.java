/*
 * Shows the total app cache size and clears it after the user confirms in a dialog. The round
 * progress bar is then animated on a background thread. After a clear, the hardware back key
 * returns result code 1000; the toolbar back button returns 1000 every time.
 */
package com.torvivel.ui.activity.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.RoundProgressBar;
import com.torvivel.utils.DataCleanManager;
import com.torvivel.utils.ToastUtils;

import java.io.File;

/**
 * 清理缓存
 */
public class PersonalClearActivity extends BaseActivity implements
		View.OnClickListener {
	
	private Context context;
	private TextView showCache;// 显示缓存
	private String cacheSize;// 缓存大小
	private int progress = 0;// 进度条
	private Button bt;
	/**
	 * Set once a clear has run; only then does the hardware back key send result 1000.
	 */
	private boolean isBack = false;
	private RoundProgressBar mRoundProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear);
		context = this;
		setView();
		setLisetener();
		setData();
	}

	private void setView() {
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toolbar back sends 1000 whether or not anything was cleared, unlike the
				// hardware back key.
				setResult(1000);
				finish();
			}
		});
		showTitleLine();
		setTitleStr(getResources().getString(R.string.setting_clear));
		mRoundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
		bt = (Button) findViewById(R.id.bt_clear);
		showCache = (TextView) findViewById(R.id.tv_clear);
	}

	private void setData() {
		 try {
			// If measuring the size throws, cacheSize stays null and the text keeps its layout
			// default; the "0KB" check below then fails, so confirming will still clear.
			cacheSize = DataCleanManager.getTotalCacheSize(context);
			showCache.setText(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setLisetener() {
		bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_clear:
			showDialog(R.string.is_clear, R.string.personal_affirm,
					R.string.personal_close,
					new DialogInterface.OnClickListener() {
						// 确定
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Compares against the exact string DataCleanManager produces for an
							// empty cache.
							if ("0KB".equals(cacheSize)) {
								ToastUtils.showShort(
										PersonalClearActivity.this,getResources().getString(R.string.no_cache));
							} else {
								DataCleanManager.clearAllCache(context);
								showCache.setVisibility(View.GONE);
								isBack = true;
								// 开启线程
								new Thread(new Runnable() {
									@Override
									public void run() {
										// Locking on the activity makes progress threads from
										// repeated clears run one after another instead of
										// interleaving.
										synchronized (PersonalClearActivity.this) {
										// Progress rises by 3 every 100 ms while it is at most
										// 130: starting from 0, 44 steps end at 132, which takes
										// about 4.4 seconds.
										while (progress <= 130) {
											progress += 3;
											mRoundProgressBar
													.setProgress(progress);// 把当前进度设置为进度条的进度
											try {
												Thread.sleep(100);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										}
									}
								}).start();
							}
							dialog.dismiss();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			break;
		}
	}

	/**
	 * Walks the tree and deletes every file under the path, starting a new thread for each call at
	 * each level; directories themselves are left in place.
	 */
	public void deleteFileOrDirectory(final File FileOrDirectory) {
		new Thread() {
			public void run() {
				if (FileOrDirectory.exists()) {
					if (FileOrDirectory.isFile()) {
						FileOrDirectory.delete();
					} else if (FileOrDirectory.isDirectory()) {

						File[] listFiles = FileOrDirectory.listFiles();
						if (listFiles != null) {
							for (int i = 0; i < listFiles.length; i++) {
								deleteFileOrDirectory(listFiles[i]);
							}

						}
					}
				}
			}
		}.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After the result is set, the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK&&isBack) {
			setResult(1000);
			finish();
		} 
		return super.onKeyDown(keyCode, event);
	}
}
