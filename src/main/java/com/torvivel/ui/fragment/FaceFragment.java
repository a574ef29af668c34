/*
 * Builds an emoji panel by splitting the EmoUtils face arrays into pages of 20. Each page is shown
 * by an EmoFragment inside a ViewPager, and a row of dot images marks the current page. init fills
 * img_face and adds the dots in the same loop, so dot i matches page i. onPageSelected then swaps
 * the dot images as the user pages. numPager, computed once in init, bounds both the adapter and
 * the dot loop.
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
 * 说明：表情fragment
 */
public class FaceFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private View view;
    private android.support.v4.view.ViewPager viewPager;
    private ImageView mPreSelectedImg;//表情页面选中的点
    private LinearLayout dot;
    private MyViewPager myViewPager;

    /**
     * Page index to that page's entries; each entry joins the same index of face, face_name and
     * face_name_ with "-".
     */
    private Map<Integer,List<String>> img_face;
    /**
     * Number of pages, set in init before the adapter reads it.
     */
    int numPager=0;//表情viewpager页数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_myviewpager,null);
        init(view);
        return view;
    }

    private void init(View view) {
        myViewPager = (MyViewPager) view.findViewById(R.id.myviewPager);
        viewPager= (android.support.v4.view.ViewPager) view.findViewById(R.id.viewpager);

        myViewPager.setChild_viewpager(viewPager);
        dot= (LinearLayout) view.findViewById(R.id.dot);

        img_face=new HashMap<>();//存放表情

                // Ceiling division by 20: 45 faces give 45/20 = 2 with remainder 5, so 3 pages;
                // exactly 40 gives 2.
                if (EmoUtils.face.length%20>0){
            numPager=EmoUtils.face.length/20+1;
        }else {
            numPager=EmoUtils.face.length/20;
        }
        for (int i = 0;i < numPager;i++){
            ImageView img = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 5-pixel right margin spaces the dots apart.
            layoutParams.setMargins(0, 0, 5, 0);
            img.setLayoutParams(layoutParams);
            // The first dot starts selected to match setCurrentItem(0) below.
            if (i == 0){

               img.setImageResource(R.mipmap.ease_dot_emojicon_selected);
            }else {

                img.setImageResource(R.mipmap.ease_dot_emojicon_unselected);
            }
            dot.addView(img);

            List<String>list=new ArrayList<>();


            // The last page may hold fewer than 20: with 45 faces, page 2 covers indexes 40 to 44
            // and the bound check drops the rest.
            for (int j=0;j<20;j++){
                if ((i*20+j)<EmoUtils.face.length){
                    list.add(EmoUtils.face[i*20+j]+"-"+EmoUtils.face_name[i*20+j]+"-"+EmoUtils.face_name_[i*20+j]);
                }

            }
            img_face.put(i,list);
        }

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {

                // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
                // position, passing that page's entries.
                return new EmoFragment(img_face.get(position));
            }

            @Override
            public int getCount() {
                return numPager;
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

        //选中的图片换掉
        for (int i=0;i<numPager;i++){
            // Dot children are in the order they were added, so child i is page i's dot.
            ImageView img= (ImageView) dot.getChildAt(i);
            if (i==position){
                img.setImageResource(R.mipmap.ease_dot_emojicon_selected);
            }else {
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
        // Pairs with onPageStart in onResume to mark this page in analytics.
        MobclickAgent.onPageEnd("FaceFragment"); //统计页面
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FaceFragment"); //统计页面

    }
}
