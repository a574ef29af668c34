/*
 * Shows emoji icons as swipeable pages of eight, with one indicator dot per page under a
 * ViewPager. init builds every page's item list and dot up front; the pager adapter then turns
 * each page's list into an EmoGifFragment. Page changes come back through onPageSelected, which
 * repaints the dots. onResume and onPause bracket the screen as a MobclickAgent page.
 */
package com.torvivel.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvivel.R;
import com.torvivel.ui.view.MyViewPager;
import com.torvivel.utils.EmoUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看表情Fragment
 */
public class GifFragment extends Fragment implements ViewPager.OnPageChangeListener {

	private View view;
	private MyViewPager myViewPager;
	private ViewPager viewPager;
	private LinearLayout dot;
	int numPager = 0;
	/**
	 * Maps a zero-based page index to that page's entries, each formatted as "icon-bigIcon" from
	 * EmoUtils.
	 */
	private Map<Integer, List<String>> img_gif;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_myviewpager, null);
		init(view);
		return view;
	}

	@SuppressWarnings("deprecation")
	private void init(View view) {
		myViewPager = (MyViewPager) view.findViewById(R.id.myviewPager);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		// The inner pager is handed to the MyViewPager that wraps it before any pages exist.
		myViewPager.setChild_viewpager(viewPager);
		dot = (LinearLayout) view.findViewById(R.id.dot);
		img_gif = new HashMap<Integer, List<String>>();

		// The page count is the ceiling of icons.length / 8; for example, 20 icons gives 2 full
		// pages plus a remainder of 4, so numPager is 3.
		if (EmoUtils.icons.length % 8 > 0) {
			numPager = EmoUtils.icons.length / 8 + 1;
		} else {
			numPager = EmoUtils.icons.length / 8;
		}
		for (int i = 0; i < numPager; i++) {
			ImageView img = new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 5, 0);
			img.setLayoutParams(layoutParams);
			// Dot 0 starts selected to match setCurrentItem(0) below.
			if (i == 0) {
				img.setImageResource(R.mipmap.ease_dot_emojicon_selected);
			} else {
				img.setImageResource(R.mipmap.ease_dot_emojicon_unselected);
			}
			dot.addView(img);

			List<String> list = new ArrayList<String>();
			// Page i covers overall indices i*8 to i*8+7, and only indices below 16 are added; for
			// example, page 1 adds indices 8 to 15.
			for (int j = 0; j < 8; j++) {
				if (i * 8 + j < 16) {
					list.add(EmoUtils.icons[i * 8 + j] + "-"
							+ EmoUtils.bigIcons[i * 8 + j]);
				}
			}
			img_gif.put(i, list);
		}

		viewPager.setAdapter(new FragmentPagerAdapter(
				getChildFragmentManager()) {

			@Override
			public int getCount() {
				return numPager;
			}

			@Override
			public Fragment getItem(int position) {
				// Each page fragment gets the list prepared for its position in the loop above.
				return new EmoGifFragment(img_gif.get(position));
			}
		});

		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Dot i matches page i because the dots were added in page order; only the dot at position
		// shows the selected image.
		for (int i = 0; i < numPager; i++) {
			ImageView img = (ImageView) dot.getChildAt(i);
			if (i == position) {
				img.setImageResource(R.mipmap.ease_dot_emojicon_selected);
			} else {
				img.setImageResource(R.mipmap.ease_dot_emojicon_unselected);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume so analytics records the time this screen is visible.
		MobclickAgent.onPageEnd("GifFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GifFragment");
	}
	
}
