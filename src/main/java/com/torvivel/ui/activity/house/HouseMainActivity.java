/*
 * Runs the "my listings" screen, where three tab labels (whole rent, room rent, bed) switch
 * between three fragments in one container. setTabSelection creates each fragment on its first
 * selection and afterwards only hides and shows them, so every fragment made so far stays alive.
 * The presenter fills in the count beside each label. It is asked when the view is built and again
 * on every onResume, which covers coming back from the add-listing screen opened by the title's
 * right button.
 */
package com.torvivel.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseMainPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.fragment.house.HouseMainBedFragment;
import com.torvivel.ui.fragment.house.HouseMainRoomFragment;
import com.torvivel.ui.fragment.house.HouseMainWholeFragment;

import java.util.List;

public class HouseMainActivity extends BaseActivity implements IHouseMainView, View.OnClickListener {

    private TextView tv_whole_rent;
    private TextView tv_room_rent;
    private TextView tv_bed_rent;
    private HouseMainWholeFragment mHouseMainWholeFragment;
    private HouseMainRoomFragment mHouseMainRoomFragment;
    private HouseMainBedFragment mHouseMainBedFragment;
    private FragmentTransaction fragmentTransaction;

    private HouseMainPresenter houseMainPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state stops the fragment manager from restoring
        // fragments of an earlier instance. That keeps the three fragment fields, which start
        // null, in step with the container.
        super.onCreate(null);
        setContentView(R.layout.activity_house_main);
        setTitle();
        initView();
        setTabSelection(0);
    }

    /**
     * A null field is skipped, because each fragment exists only after its tab has been chosen
     * once.
     */
    private void hideFragments(FragmentTransaction transaction) {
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
     * pos 0, 1 and 2 select whole, room and bed; any other value only hides the fragments and
     * commits. Example: choosing 1 the first time adds a new room fragment to fl_house_main_tag.
     * Choosing 0 then hides it and shows the whole fragment made in onCreate, and choosing 1 again
     * only shows the room fragment.
     */
    private void setTabSelection(int pos) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 先隐藏所有Fragment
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
        }
        fragmentTransaction.commit();
    }

    private void setTitle() {
        setTitleStr("我的房源");
        showRightWithText("添加", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseMainActivity.this, HouseStepOneActivity.class);
                startActivity(intent);
            }
        });
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initView() {
        tv_whole_rent = (TextView) findViewById(R.id.tv_whole_rent);
        tv_room_rent = (TextView) findViewById(R.id.tv_room_rent);
        tv_bed_rent = (TextView) findViewById(R.id.tv_bed_rent);

        tv_whole_rent.setOnClickListener(this);
        tv_room_rent.setOnClickListener(this);
        tv_bed_rent.setOnClickListener(this);

        // The request right after this fills the three labels through refreshHouseCount.
        if (houseMainPresenter == null)
            houseMainPresenter = new HouseMainPresenter(this, 0, this);

        houseMainPresenter.getHouseCount();
    }

    @Override
    public void refreshHouseList(List<HouseModel> houseInfos, int isLoad) {
    }

    @Override
    public void refreshHouseCount(String wholeCount, String roomCount, String bedCount) {
        // Each label is its string resource followed by the count in brackets, so a count of "3"
        // gives the label plus "(3)". Counts are used as given, so a null count shows as "(null)".
        tv_whole_rent.setText(getResources().getString(R.string.house_main_whole) + "(" + wholeCount + ")");
        tv_room_rent.setText(getResources().getString(R.string.house_main_room) + "(" + roomCount + ")");
        tv_bed_rent.setText(getResources().getString(R.string.house_main_bed) + "(" + bedCount + ")");
    }

    @Override
    public void doIntent(HouseModel houseInfo) {
    }

    @Override
    public void onClick(View v) {
        // The tapped label turns green and the other two dark grey before the matching tab is
        // shown. Ids other than the three labels are ignored.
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

        default:
            break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onCreate on first start, so the counts are requested again
        // then. Later resumes, such as returning from HouseStepOneActivity, ask for fresh counts.
        houseMainPresenter.getHouseCount();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void disLoading() {
        super.disLoading();
    }

    /**
     * The presenter's loading callbacks reuse the BaseActivity indicator through the showLoading
     * and disLoading overrides above.
     */
    @Override
    public void showLoadAnim() {
        showLoading();
    }
    
    @Override
    public void hideLoadAnim() {
        disLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After creation, only onResume reads this field, and onResume does not run after
        // onDestroy.
        if (houseMainPresenter != null)
            houseMainPresenter = null;
    }

}
