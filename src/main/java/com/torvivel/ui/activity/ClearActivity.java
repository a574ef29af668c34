/*
 * Cache-clearing screen. On start it shows the total cache size reported by DataCleanManager. The
 * clear button either shows a toast that nothing is cached, or it clears all cache, hides the size
 * text and animates the round progress bar on a background thread. The size is read once in
 * setData and is not refreshed after clearing.
 */
package com.torvivel.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.ui.view.RoundProgressBar;
import com.torvivel.utils.DataCleanManager;

import java.io.File;

public class ClearActivity extends BaseActivity implements View.OnClickListener {

	private Button bt;
	private RoundProgressBar mRoundProgressBar;
	private TextView showCache;
	private Context context;
	private String cacheSize;
	private int progress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear);
		// context must be assigned before setData, which passes it to getTotalCacheSize. setView
		// must run before setLisetener because it assigns bt.
		context = this;
		setView();
		setLisetener();
		setData();
	}

	private void setView() {
		showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClearActivity.this.finish();
			}
		});
		showTitleLine();
		setTitleStr("清理缓存");
		mRoundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
		bt = (Button) findViewById(R.id.bt_clear);
		showCache = (TextView) findViewById(R.id.tv_clear);
	}

	private void setData() {
		try {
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
				// Only the exact string "0KB" counts as empty. cacheSize stays null if reading the
				// size threw, and in that case the clear branch runs.
				if ("0KB".equals(cacheSize)) {
					Toast.makeText(context, "当前无缓存数据", Toast.LENGTH_SHORT).show();
				} else {
					DataCleanManager.clearAllCache(context);
					showCache.setVisibility(View.GONE);
					// animate the progress ring after clearing
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Locking on the activity makes threads started by repeated taps run
							// their loops one after another, instead of both raising progress at
							// once.
							synchronized (ClearActivity.this) {
							// progress is never reset. The first run goes 0, 3, ... 129, 132,
							// which is 44 steps of 100 ms, about 4.4 s. Any later run finds 132
							// and skips the loop.
							while (progress <= 130) {
								progress += 3;
								mRoundProgressBar.setProgress(progress);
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
				break;
		}
	}

	/**
	 * The deletion runs on a new thread of its own. The method returns
	 * before the deletion finishes.
	 */
	public void deleteFileOrDirectory(final File FileOrDirectory) {
		new Thread() {
			public void run() {
				if (FileOrDirectory.exists()) {
					if (FileOrDirectory.isFile()) {
						FileOrDirectory.delete();
					} else if (FileOrDirectory.isDirectory()) {
						File[] files = FileOrDirectory.listFiles();
						if (files != null) {
							for (int i = 0; i < files.length; i++) {
								deleteRecursively(files[i]);
							}
						}
						FileOrDirectory.delete();
					}
				}
			}
		}.start();
	}

	/**
	 * Children are removed first because File.delete fails on a non-empty directory. listFiles
	 * returns null for a plain file, which ends the recursion.
	 */
	private static void deleteRecursively(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		f.delete();
	}
}
