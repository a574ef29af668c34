/*
 * Full-screen image viewer: it takes a list of image URLs and a start index from the Intent, and
 * shows them in a ViewPager. A label shows the one-based position out of the total and updates on
 * each page change. Tapping the background layout closes the screen.
 */
package com.torvivel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.adapter.ShowDetailImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShowDetailImageActivity extends Activity implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;

	private TextView tvCount;

	/**
	 * 当前显示的图片是列表的第几张
	 */
	private int mImageIndex = 0;

	private List<String> mList = new ArrayList<String>();

	/**
	 * Extra keys for the serializable URL list and the zero-based start index.
	 */
	public static final String EXTRA_BODY_PICTURE_URL = "speedjumps.PICTURE_URL";

	public static final String EXTRA_BODY_PICTURE_INDEX = "speedjumps.PICTURE_INDEX";

	private RelativeLayout parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_detail);
		// setupIntent must run first, because setupViews builds the adapter and the label from
		// mList and mImageIndex.
		setupIntent();
		setupViews();
	}

	/**
	 * 初始化数据
	 */
	@SuppressWarnings("unchecked")
	private void setupIntent() {
		Intent intent = getIntent();
		mList = (List<String>) intent.getSerializableExtra(EXTRA_BODY_PICTURE_URL);
		mImageIndex = intent.getIntExtra(EXTRA_BODY_PICTURE_INDEX, 0);
	}

	/**
	 * 初始化页面
	 */
	private void setupViews() {
		mViewPager = (ViewPager) findViewById(R.id.vg_image_detail);
		parent = (RelativeLayout) findViewById(R.id.parent);
		tvCount = (TextView) findViewById(R.id.count);

		mViewPager.setAdapter(new ShowDetailImagePagerAdapter(this, mList));
		// Opens on the image the caller chose instead of the first one.
		mViewPager.setCurrentItem(mImageIndex);
		mViewPager.setOnPageChangeListener(this);
		if (null != mList && mList.size() > 0) {
			// Shows a one-based position: index 2 in a list of 5 reads "3/5". It is skipped when
			// the list is null or empty.
			tvCount.setText((mImageIndex + 1) + "/" + mList.size());
		}

		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
		// Turns the zero-based page into the same one-based "n/total" label.
		int index = arg0 + 1;
		if (null != mList && mList.size() > 0) {
			tvCount.setText(index + "/" + mList.size());
		}
	}
}
