/*
 * Shows a landlord's houses split across three tabs, each tab label also showing a count. Tapping
 * a label recolours the labels and calls setTabSelection. That method hides every fragment created
 * so far, then either adds the chosen one to the fl_house_main_tag container on first use or shows
 * it again. Each fragment is therefore built at most once and keeps its state while hidden.
 * HouseMainPresenter is created in initView and asked for counts there and in every onResume;
 * refreshHouseCount writes the counts into the labels, and doIntent opens the supplement screen
 * for one house.
 */
package com.torvivel.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.presenter.house.HouseMainPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.fragment.house.HouseMainBedFragment;
import com.torvivel.ui.fragment.house.HouseMainRoomFragment;
import com.torvivel.ui.fragment.house.HouseMainWholeFragment;

import java.util.List;

/**
 * 房屋管理
 */

public class HouseManageActivity extends BaseActivity implements IHouseFView, View.OnClickListener {
    private TextView tv_whole_rent, tv_room_rent, tv_bed_rent;
    /**
     * Holds only the latest transaction; each setTabSelection call replaces it with a fresh one
     * and commits it before returning.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Each of the three fragment fields stays null until its tab is first selected, which is how
     * hideFragments and setTabSelection tell created fragments from missing ones.
     */
    private HouseMainWholeFragment mHouseMainWholeFragment;
    private HouseMainRoomFragment mHouseMainRoomFragment;
    private HouseMainBedFragment mHouseMainBedFragment;
    private HouseMainPresenter houseMainPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house);
        setTitle();
        initView();
        // Opens on the first tab; label colours are left as the layout sets them and only change
        // in onClick.
        setTabSelection(0);
    }

    /**
     * 隐藏所有fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Tabs never opened have no fragment yet, so they are skipped rather than hidden.
        if (mHouseMainWholeFragment != null) {
            transaction.hide(mHouseMainWholeFragment);
        }

        if (mHouseMainRoomFragment != null) {
            transaction.hide(mHouseMainRoomFragment);
        }

        if (mHouseMainBedFragment != null) {
            transaction.hide(mHouseMainBedFragment);
        }
    }

    /**
     * 切换fragment
     *
     * @param pos 标识
     */
    private void setTabSelection(int pos) {
        // All fragments are hidden first so that, after the add or show below, only the chosen one
        // is visible. For example, pos 1 on its first tap hides the whole-rent fragment and adds a
        // new room fragment. Any pos outside 0 to 2 hides everything and shows nothing.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragments(fragmentTransaction);
        switch (pos) {
            case 0:
                if (mHouseMainWholeFragment == null) {
                    mHouseMainWholeFragment = new HouseMainWholeFragment();
                    fragmentTransaction.add(R.id.fl_house_main_tag, mHouseMainWholeFragment);
                } else {
                    fragmentTransaction.show(mHouseMainWholeFragment);
                }

                break;

            case 1:
                if (mHouseMainRoomFragment == null) {
                    mHouseMainRoomFragment = new HouseMainRoomFragment();
                    fragmentTransaction.add(R.id.fl_house_main_tag, mHouseMainRoomFragment);
                } else {
                    fragmentTransaction.show(mHouseMainRoomFragment);
                }

                break;

            case 2:
                if (mHouseMainBedFragment == null) {
                    mHouseMainBedFragment = new HouseMainBedFragment();
                    fragmentTransaction.add(R.id.fl_house_main_tag, mHouseMainBedFragment);
                } else {
                    fragmentTransaction.show(mHouseMainBedFragment);
                }

                break;

            default:
                break;
        }
        // The hides and the add or show are committed together, so the old tab disappears and the
        // new one appears in a single step.
        fragmentTransaction.commit();
    }


    /**
     * 设置头部
     */
    private void setTitle() {
        setTitleStr(getResources().getString(R.string.house_main_title));
        // The right button starts the first step of adding a house; the left button just closes
        // this screen.
        showRightButtonWithText(getResources().getString(R.string.house_main_add), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseManageActivity.this, HouseStepOneActivity.class);
                startActivity(intent);
            }
        });
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void refreshHouseCount(String wholeCount, String roomCount, String bedCount) {
        // Each label is its localized text followed by the count in parentheses; for example,
        // counts "3", "0" and "5" give labels ending in (3), (0) and (5).
        tv_whole_rent.setText(getResources().getString(R.string.house_main_whole) + "(" + wholeCount + ")");
        tv_room_rent.setText(getResources().getString(R.string.house_main_room) + "(" + roomCount + ")");
        tv_bed_rent.setText(getResources().getString(R.string.house_main_bed) + "(" + bedCount + ")");
    }

    @Override
    public void refreshHouseList(List<LandlordHouseInfo> houseInfos, int isLoad) {

    }

    @Override
    public void doIntent(LandlordHouseInfo houseInfo) {
        // The house travels as a Serializable extra under the key houseInfo, the same key
        // HouseStepFourActivity reads and later sends on to this target.
        Intent intent = new Intent(this, HouseSupplementMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("houseInfo", houseInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initView() {
        tv_whole_rent = (TextView) findViewById(R.id.tv_whole_rent);
        tv_room_rent = (TextView) findViewById(R.id.tv_room_rent);
        tv_bed_rent = (TextView) findViewById(R.id.tv_bed_rent);
        tv_whole_rent.setOnClickListener(this);
        tv_room_rent.setOnClickListener(this);
        tv_bed_rent.setOnClickListener(this);
        // The activity is passed to the presenter twice; the count request here fills the tab
        // labels when the screen is first built.
        houseMainPresenter = new HouseMainPresenter(this, 0, this);
        houseMainPresenter.getHouseCount();
    }


    @Override
    public void onClick(View v) {
        // Only the tapped label turns green and the other two turn dark grey before the tab
        // switches, so after any tap the green label marks the shown tab.
        switch (v.getId()) {
            case R.id.tv_whole_rent:
                tv_whole_rent.setTextColor(getResources().getColor(R.color.green));
                tv_room_rent.setTextColor(getResources().getColor(R.color.dark_grey));
                tv_bed_rent.setTextColor(getResources().getColor(R.color.dark_grey));
                setTabSelection(0);
                break;

            case R.id.tv_room_rent:
                tv_whole_rent.setTextColor(getResources().getColor(R.color.dark_grey));
                tv_room_rent.setTextColor(getResources().getColor(R.color.green));
                tv_bed_rent.setTextColor(getResources().getColor(R.color.dark_grey));
                setTabSelection(1);
                break;

            case R.id.tv_bed_rent:
                tv_whole_rent.setTextColor(getResources().getColor(R.color.dark_grey));
                tv_room_rent.setTextColor(getResources().getColor(R.color.dark_grey));
                tv_bed_rent.setTextColor(getResources().getColor(R.color.green));
                setTabSelection(2);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are requested again each time the screen comes back to the front, such as after
        // returning from the add-house steps. On first launch this follows the request made in
        // initView, so the counts are fetched twice.
        houseMainPresenter.getHouseCount();
    }
}
