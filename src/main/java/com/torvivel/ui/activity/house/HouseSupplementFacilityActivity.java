/*
 * Lets the user tick house facilities in a list loaded through HouseFacilitiesUtils, pre-checking
 * those whose ids appear in the listing's matingFacility int array. getInts turns the checked
 * entries' string ids into the int[] mInts, or sets null when none are checked. The finish button
 * shows a toast when nothing is checked; otherwise it submits unless the sorted selection equals
 * the sorted stored array, in which case it just finishes. Back runs the same comparison but asks
 * in a save dialog, and leaves without saving when nothing is checked or nothing was stored. When
 * the presenter calls setHouseInfoDetail, the screen returns RESULT_OK.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.utils.HouseFacilitiesUtils;
import com.torvivel.entity.HouseFacilities;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.house.HouseSupplementEditPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseFacilityAdapter;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HouseSupplementFacilityActivity extends BaseActivity implements IHouseSupplementEditView {


    private XListView lv_house_facility;

    /**
     * Holds the check state of each facility. The adapter shows this same list, so each toggle
     * must be followed by notifyDataSetChanged.
     */
    private List<HouseFacilities> falicityList;

    private HouseFacilityAdapter mAdapter;

    private HouseInfo mHouseInfo;

    private HouseSupplementEditPresenter mPresenter;
    /**
     * Rebuilt by getInts before each comparison or save; null means nothing is checked.
     */
    private int[] mInts;
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_facility);
        // Read before initData, which uses it to pre-check facilities and later to compare
        // selections.
        mHouseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        initView();
        setTitle();
        initData();
    }

    private void initData() {
        mPresenter = new HouseSupplementEditPresenter(this);
        HouseFacilitiesUtils mFacilityUtils = new HouseFacilitiesUtils(TangoApplication.getContext());
        falicityList = mFacilityUtils.getHouseFacilitiesList();

        // Flags are reset only when the stored array is non-empty; otherwise each entry keeps the
        // check state getHouseFacilitiesList loaded it with.
        if (mHouseInfo != null && mHouseInfo.getMatingFacility() != null) {
            if (mHouseInfo.getMatingFacility().length > 0) {
                // Facility ids are strings, so the stored ints are turned into strings to match,
                // e.g. {3, 7} becomes ["3", "7"] and the facility with id "7" is checked.
                List<String> list = new ArrayList<>();
                for (int i : mHouseInfo.getMatingFacility()) {
                    list.add(i + "");

                }
                for (int i = 0; i < falicityList.size(); i++) {
                    if (list.contains(falicityList.get(i).getId())){
                        falicityList.get(i).setIsCheck(true);
                    } else {
                        falicityList.get(i).setIsCheck(false);
                    }
                }
            }
        }

        mAdapter = new HouseFacilityAdapter(this, falicityList);
        lv_house_facility.setAdapter(mAdapter);
        lv_house_facility.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // the list header takes position 0
                if (falicityList.get(position - 1).isCheck()) {
                    falicityList.get(position - 1).setIsCheck(false);
                } else {
                    falicityList.get(position - 1).setIsCheck(true);
                }
                // Redraws the rows so the toggled checkbox state shows.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        lv_house_facility = (XListView) findViewById(R.id.lv_house_facility);

        View title = findViewById(R.id.HouseFacilicyTitle);
        tv_right = (TextView) title.findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));

        // The facility list is fixed, so pull-to-load and pull-to-refresh are turned off.
        lv_house_facility.setPullLoadEnable(false);
        lv_house_facility.setPullRefreshEnable(false);
    }

    private void setTitle() {
        setTitleStr(getString(R.string.house_facility));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.house_img_finish));
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes a fresh snapshot of the checked ids before deciding what to do.
                getInts();
                if (mInts != null) {
                    // With no stored facilities, any non-empty selection counts as a change and is
                    // submitted.
                    if (mHouseInfo.getMatingFacility() == null) {
                        LogUtils.e("22222222222222222222");
                        HouseInfo newInfo = new HouseInfo();
                        newInfo.setHouseId(mHouseInfo.getHouseId());
                        newInfo.setMatingFacility(mInts);

                        mPresenter.updataHouseSupplement(newInfo, false);
                    } else {
                        // Sorting both arrays makes the comparison ignore order: {7, 3} and {3, 7}
                        // both become {3, 7}, so the screen just finishes. The listing's own array
                        // is sorted in place.
                        Arrays.sort(mInts);
                        Arrays.sort(mHouseInfo.getMatingFacility());
                        if (Arrays.equals(mInts, mHouseInfo.getMatingFacility())) {
                            finish();
                        } else {
                            LogUtils.e("3333333333333333333333333");
                            HouseInfo newInfo = new HouseInfo();
                            newInfo.setHouseId(mHouseInfo.getHouseId());
                            newInfo.setMatingFacility(mInts);

                            mPresenter.updataHouseSupplement(newInfo, false);
                        }
                    }
                } else {
                    ToastUtil.showToast("请选择配套设施");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        getInts();

        // On back, an empty selection or a listing with no stored facilities closes without
        // asking. Only a differing selection opens the save dialog, and choosing save waits for
        // setHouseInfoDetail to close the screen.
        if (mInts != null) {
            if (mHouseInfo.getMatingFacility() == null) {
                finish();
            } else {
                Arrays.sort(mInts);
                Arrays.sort(mHouseInfo.getMatingFacility());
                if (Arrays.equals(mInts, mHouseInfo.getMatingFacility())) {
                    finish();
                } else {
                    showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            LogUtils.e("11111111111111111111111111111111111111111111111111111111111111");
                            HouseInfo newInfo = new HouseInfo();
                            newInfo.setHouseId(mHouseInfo.getHouseId());
                            newInfo.setMatingFacility(mInts);

                            mPresenter.updataHouseSupplement(newInfo, false);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }, R.color.color_default);
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Builds the int array in list order from the checked entries. Integer.parseInt throws
     * NumberFormatException if a facility id is not a decimal number.
     */
    private void getInts() {
        List<String> temp = new ArrayList<>();
        for (HouseFacilities houseFacilities : falicityList) {
            if (houseFacilities.isCheck()) {
                temp.add(houseFacilities.getId());
            }
        }

        if (temp != null && temp.size() > 0) {
            mInts = new int[temp.size()];

            for (int i = 0; i < temp.size(); i++) {
                mInts[i] = Integer.parseInt(temp.get(i));
            }
        } else {
            mInts = null;
        }
    }

    /**
     * The result carries no extras, unlike the description screen, which returns the updated
     * HouseInfo.
     */
    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        Intent intent = new Intent(HouseSupplementFacilityActivity.this, HouseSupplementMainActivity.class);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

}
