/*
 * Lets the user tick which activities are forbidden in a house. The choices are loaded through
 * HouseForbiddingActUtils, and those whose ids appear in the house's limit list start ticked; each
 * tap toggles one item. On Finish or Back, getInts collects the ticked ids into mInts and compares
 * them with the original list. A changed selection is sent through HouseSupplementEditPresenter as
 * a HouseInfo holding only the house id and the new list. When the presenter answers through
 * setHouseInfoDetail, the new list is written back and the house is returned to the caller as the
 * result.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.db.utils.HouseForbiddingActUtils;
import com.torvivel.entity.HouseForbiddingAct;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.house.HouseSupplementEditPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseLimitAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HouseSupplementNoDoingActivity extends BaseActivity implements IHouseSupplementEditView {

    private TextView tv_right;
    private ListView lv_no_doing;
    private HouseInfo mHouseInfo;
    private HouseLimitAdapter mAdapter;
    /**
     * Shared with the adapter; the isCheck flags on these items are the selection state that
     * getInts reads.
     */
    private List<HouseForbiddingAct> mList;
    private HouseSupplementEditPresenter mPresenter;
    /**
     * Ticked ids as ints, rebuilt on each getInts call; an empty array, not null, when nothing is
     * ticked.
     */
    private int[] mInts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_no_doing);
        // The Finish and Back paths read this house's rules, so the caller passes the house under
        // "houseInfo".
        mHouseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        initTitle();
        initView();
    }

    private void initView() {
        View no_doing_title = findViewById(R.id.no_doing_title);
        // Looked up inside the included title view rather than the activity root.
        TextView tv_right = (TextView) no_doing_title.findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));

        mPresenter = new HouseSupplementEditPresenter(this);
        lv_no_doing = (ListView) findViewById(R.id.lv_no_doing);
        HouseForbiddingActUtils mUtils = new HouseForbiddingActUtils(HouseSupplementNoDoingActivity.this);
        mList = mUtils.getHouseForbiddingActList();

        // Preselection runs only when the house has a non-empty limit list; otherwise items keep
        // the check state they were loaded with.
        if (mHouseInfo != null && mHouseInfo.getInhomeRule().getHouseLimitList() != null&&mHouseInfo.getInhomeRule().getHouseLimitList().length>0) {
            List<String> list = new ArrayList<>();
            for (int i :
                    mHouseInfo.getInhomeRule().getHouseLimitList()) {
                // Item ids are strings, so each int becomes its decimal text before matching. For
                // example, 5 becomes "5".
                list.add(i + "");
            }
            for (int i = 0; i < mList.size(); i++) {
                if (list.contains(mList.get(i).getId())) {
                    mList.get(i).setIsCheck(true);
                } else {
                    mList.get(i).setIsCheck(false);
                }
            }
        }

        mAdapter = new HouseLimitAdapter(HouseSupplementNoDoingActivity.this, mList);
        lv_no_doing.setAdapter(mAdapter);
        lv_no_doing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped item, then tells the adapter to redraw so the row shows the
                // new state.
                if (mList.get(position).isCheck()) {
                    mList.get(position).setIsCheck(false);
                } else {
                    mList.get(position).setIsCheck(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    private void initTitle() {
        setTitleStr(getString(R.string.house_notice_stop));
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getString(R.string.house_img_finish));
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setVisibility(View.VISIBLE);
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        showRightWithText(getString(R.string.house_img_finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish with no original list saves whatever is ticked. Otherwise the old and new
                // sets are compared and saved only when they differ.
                getInts();
                if (mInts != null) {
                    if (mHouseInfo.getInhomeRule().getHouseLimitList() == null) {//若原始数据是空的
                        HouseInfo newInfo = new HouseInfo();
                        newInfo.setHouseId(mHouseInfo.getHouseId());
                        newInfo.getInhomeRule().setHouseLimitList(mInts);
                        mPresenter.updataHouseSupplement(newInfo, false);
                    }else {
                        // Sorting both arrays in place makes the comparison ignore order. For
                        // example, picks {3,1} against an original {1,3} both become {1,3}, and
                        // the screen simply closes.
                        Arrays.sort(mInts);
                        Arrays.sort(mHouseInfo.getInhomeRule().getHouseLimitList());
                        if (Arrays.equals(mInts, mHouseInfo.getInhomeRule().getHouseLimitList())) {//与原始数据相同
                            finish();//关闭当前页面
                        } else {//与原始数据不相同
                            // The loading shown here is hidden again in setHouseInfoDetail.
                            startLoading();
                            HouseInfo newInfo = new HouseInfo();
                            newInfo.setHouseId(mHouseInfo.getHouseId());
                            newInfo.getInhomeRule().setHouseLimitList(mInts);
                            mPresenter.updataHouseSupplement(newInfo, false);
                        }
                    }
                }else {
                    finish();//关闭当前页面
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        // Back differs from Finish: with no original list it closes without saving, and a changed
        // selection first asks the user whether to save.
        getInts();
        if (mInts != null) {
            if (mHouseInfo.getInhomeRule().getHouseLimitList() == null) {//若原始数据是空的
                finish();//关闭当前页面
            } else {
                Arrays.sort(mInts);
                Arrays.sort(mHouseInfo.getInhomeRule().getHouseLimitList());
                if (Arrays.equals(mInts, mHouseInfo.getInhomeRule().getHouseLimitList())) {//与原始数据相同
                    finish();//关闭当前页面
                } else {//与原始数据不相同
                    showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            HouseInfo newInfo = new HouseInfo();
                            newInfo.setHouseId(mHouseInfo.getHouseId());
                            newInfo.getInhomeRule().setHouseLimitList(mInts);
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
        }else {
            finish();//关闭当前页面
        }
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        stopLoading();
        // The saved ids are written into the original house so the caller receives the updated
        // list.
        mHouseInfo.getInhomeRule().setHouseLimitList(mInts);
        Intent intent = new Intent();
        intent.putExtra("houseInfo", mHouseInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Collects the ids of ticked items in list order and parses them as ints; an id that is not
     * numeric would throw NumberFormatException.
     */
    private void getInts() {

        List<String> temp = new ArrayList();
        for (HouseForbiddingAct forbiddingAct : mList) {
            if (forbiddingAct.isCheck()) {
                temp.add(forbiddingAct.getId());
            }
        }

        if (temp != null&&temp.size()>0) {
            mInts = new int[temp.size()];
            for (int i = 0; i < temp.size(); i++) {
                mInts[i] = Integer.parseInt(temp.get(i));
            }
        } else {
            mInts = new int[0];
        }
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
