/*
 * Builds an emoji picker. It splits the EmoUtils.face entries into pages of 20, gives each page to
 * an EmoFragment inside a ViewPager, and keeps a row of dot indicators in step with the visible
 * page. init works out the page count, creates one dot and one string list per page, then installs
 * the adapter and registers this fragment as the page listener. onPageSelected relies on dot
 * having exactly numPager children, added in page order.
 */
package com.torvivel.ui.fragment.message;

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
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.view.MyViewPager;
import com.torvivel.utils.EmoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
	private View view;
	
	private MyViewPager myViewPager;
	private ViewPager viewPager;
	private LinearLayout dot;
	private ImageView mPreSelectedImg;
	/**
	 * Number of emoji pages. init sets it, and it serves as both the adapter count and the dot
	 * count.
	 */
	int numPager=0;
	
	
	/**
	 * Maps each page index to that page's entries, each joined from three arrays with hyphens.
	 */
	private Map<Integer,List<String>> img_face;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_myviewpager, null);
		init(view);
		return view;
	}

	private void init(View view) {
		myViewPager=(MyViewPager)view.findViewById(R.id.myviewPager);
		viewPager=(ViewPager)view.findViewById(R.id.viewpager);
		myViewPager.setChild_viewpager(viewPager);
		dot=(LinearLayout)view.findViewById(R.id.dot);
		img_face=new HashMap<Integer, List<String>>();
		
		// This is ceiling division. With 45 faces, 45/20 = 2 and the remainder of 5 adds a third
		// page; with 40 faces there are exactly 2 pages.
		if((EmoUtils.face.length%20)>0){
			numPager=EmoUtils.face.length/20+1;
		}else{
			numPager=EmoUtils.face.length/20;
		}
		
		for(int i=0;i<numPager;i++){
			ImageView img=new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 5, 0);
			img.setLayoutParams(layoutParams);
			// Only the first dot starts selected, matching setCurrentItem(0) below.
			if(i==0){
				img.setImageResource(R.mipmap.ease_dot_emojicon_selected);
			}else{
				img.setImageResource(R.mipmap.ease_dot_emojicon_unselected);
			}
			dot.addView(img);
			List<String> list=new ArrayList<String>();
			for(int j=0;j<20;j++){
				// The bound check leaves the last page short; with 45 faces, page 2 holds only
				// indices 40 to 44.
				if((i*20+j)<EmoUtils.face.length){
					// The same index is read from face, face_name and face_name_, so the two name
					// arrays must be at least as long as face.
					list.add(EmoUtils.face[i*20+j]+"-"+EmoUtils.face_name[i*20+j]+"-"+EmoUtils.face_name_[i*20+j]);
				}
			}
			img_face.put(i, list);
		}
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			
			@Override
			public int getCount() {
				return numPager;
			}
			
			@Override
			public Fragment getItem(int position) {
				// A new EmoFragment is built whenever the pager asks for a page, and it receives
				// that page's list from img_face.
				return new EmoFragment(img_face.get(position));
			}
		});
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < numPager; i++) {
			// The child index equals the page index because the dots were added in page order.
			ImageView img=(ImageView)dot.getChildAt(i);
			if(i==position){
				img.setImageResource(R.mipmap.ease_dot_emojicon_selected);
			}else{
				img.setImageResource(R.mipmap.ease_dot_emojicon_unselected);
			}
		}
	}

}
