/*
 * Pages the given fragments in list order. FragmentPagerAdapter calls getItem only for a position
 * whose fragment the manager does not already hold, so the list sets both the tab order and the
 * page count.
 */
package com.torvivel.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 城市选择（国内/国外）、达人订单等页面的 Fragment 切换适配器
 */
public class TravelCityActivityAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragmentsList;

    public TravelCityActivityAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
        super(fm);
        this.fragmentsList = fragmentsList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentsList.size();
    }
}
