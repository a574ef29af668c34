/*
 * Shows a page counter for an image pager: onCreate reads the image count and start index from the
 * Intent, and each page change writes a one-based "n/total" label.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;

import java.util.List;

/**
 * 图片大图浏览
 * 
 */

public class SearchSeeImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;

	private TextView tvCount;

	/**
	 * 当前显示的图片是列表的第几张
	 */
	private int mImageIndex = 0;

	private List<Integer> mList;

	/**
	 * Intent extra keys that a caller uses to pass the images, the start index and the count.
	 */
	public static final String EXTRA_BODY_PICTURE_URL = "tangguo.PICTURE_URL";

	public static final String EXTRA_BODY_PICTURE_INDEX = "tangguo.PICTURE_INDEX";

	public static final String EXTRA_BODY_PICTURE_COUNT = "tangguo.PICTURE_COUNT";

	/**
	 * 总共有几张图片
	 */
	private int mImageCount = 0;
	/**
	 * 返回该界面键
	 */
	private ImageView imgBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_see_image);
		setupIntent();
	}

	private void setupIntent() {
		Intent intent = getIntent();
		mImageCount = intent.getIntExtra(EXTRA_BODY_PICTURE_COUNT, 0);
		// The start index defaults to 0, the first image, when the caller does not pass one.
		mImageIndex = intent.getIntExtra(EXTRA_BODY_PICTURE_INDEX, 0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 显示文字进度
	 */
	@Override
	public void onPageSelected(int arg0) {
		// The pager reports a zero-based page, so 1 is added; the label changes only when mList
		// holds images.
		int index = arg0 + 1;
		if (null != mList && mList.size() > 0) {
			tvCount.setText(index + "/" + mList.size());
		}
	}

}
