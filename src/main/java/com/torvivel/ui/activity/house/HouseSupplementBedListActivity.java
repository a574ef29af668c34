/*
 * Shows the beds of one house, paged through HouseSupplementBedListPresenter. Adding and editing
 * open HouseSupplementAddBedActivity, and deleting goes through the presenter. refreshData appends
 * when pageNum is above 1 and replaces otherwise, showing a standalone add button instead of the
 * list when the first page is empty. The resume, a successful delete and the first load all
 * request page 1 again. Leaving by the title back button or the back key returns the loaded bed
 * count as the string extra "houseBeds" with RESULT_OK.
 */
package com.torvivel.ui.activity.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.house.HouseSupplementBedListPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseSupplementBedListAdapter;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>床型信息列表<p/>
 */
public class HouseSupplementBedListActivity extends BaseActivity implements View.OnClickListener, IHouseSupplementBedTypeView {

    private HouseSupplementBedListPresenter houseSupplementBedTypePresenter;
    private HouseSupplementBedListAdapter houseSupplementBedTypeAdapter;
    private TextView tv_right;
    private Button bton_add_bed;
    private XListView ls_bed;
    private List<HouseInfo.HouseInfoBean.HouseBedsBean> bedList = new ArrayList<>();
    private int pageNum = 1;
    /**
     * This default is overwritten by initIntent with the extra, which can be null.
     */
    private HouseInfo houseInfo = new HouseInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_bed_type);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on each return, for example after adding or editing a bed.
        if (houseSupplementBedTypePresenter != null && houseInfo != null) {
            pageNum = 1;
            houseSupplementBedTypePresenter.getBedList(houseInfo.getHouseId(), "" + pageNum);
        }
    }

    private void initView() {
        startLoading();
        ls_bed = (XListView) findViewById(R.id.ls_bed);
        // Only load-more is used; its on/off state is set by refreshData from the page size.
        ls_bed.setPullRefreshEnable(false);
        ls_bed.setXListViewListener(listViewListener);
        ls_bed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent editBedIntent = new Intent(HouseSupplementBedListActivity.this, HouseSupplementAddBedActivity.class);
                // position counts one row before the first bed, hence the minus one; e.g. position
                // 1 opens bed 0.
                editBedIntent.putExtra("houseBedBean", bedList.get((position - 1) % bedList.size()));
                startActivity(editBedIntent);
            }
        });
        bton_add_bed = (Button) findViewById(R.id.bton_add_bed);
        bton_add_bed.setOnClickListener(this);
        houseSupplementBedTypePresenter = new HouseSupplementBedListPresenter(this);
        // Without a house id nothing is requested, and the loader started above stays up until a
        // result arrives.
        if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId()))
            houseSupplementBedTypePresenter.getBedList(houseInfo.getHouseId(), "" + pageNum);
    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The count covers only loaded pages; e.g. one full page of 10 of a longer list
                // returns "10".
                intent.putExtra("houseBeds", "" + bedList.size());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        setTitleStr("床型信息");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("添加");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setOnClickListener(this);
    }

    XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            pageNum++;
            houseSupplementBedTypePresenter.getBedList(houseInfo.getHouseId(), "" + pageNum);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key returns the current bed count to the caller
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("houseBeds", "" + bedList.size());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The standalone add button and the title's add text open the same screen with the
            // house id.
            case R.id.bton_add_bed:
                Intent addIntent = new Intent(this, HouseSupplementAddBedActivity.class);
                addIntent.putExtra("houseId", houseInfo.getHouseId());
                startActivity(addIntent);
                break;
            case R.id.tv_right:
                Intent addIntent1 = new Intent(this, HouseSupplementAddBedActivity.class);
                addIntent1.putExtra("houseId", houseInfo.getHouseId());
                startActivity(addIntent1);
                break;
            // Delete views are tagged with their bed by the adapter, which was given this activity
            // as its click listener.
            case R.id.tv_delete:
                startLoading();
                HouseInfo.HouseInfoBean.HouseBedsBean houseBedsBean = (HouseInfo.HouseInfoBean.HouseBedsBean) v.getTag();
                houseSupplementBedTypePresenter.delete(houseBedsBean);
                break;
        }
    }

    @Override
    public void refreshData(List<HouseInfo.HouseInfoBean.HouseBedsBean> resultList) {
        // Any page after the first is appended to the rows already shown.
        if (pageNum > 1) {
            if (resultList != null && resultList.size() > 0) {
                bedList.addAll(resultList);
                houseSupplementBedTypeAdapter.notifyDataSetChanged();
                if (resultList.size() < 10) ls_bed.setPullLoadEnable(false);
                else ls_bed.setPullLoadEnable(true);
            } else {
                // An empty later page shows a toast and stops further load-more.
                ToastUtils.showShort(TangoApplication.getContext(), getString(R.string.house_no_more_bed));
                ls_bed.setPullLoadEnable(false);
            }
        } else {
            if (resultList != null && resultList.size() > 0) {
                // The adapter below is built on this same list, so later addAll calls show through
                // notifyDataSetChanged.
                bedList = resultList;
                bton_add_bed.setVisibility(View.GONE);
                ls_bed.setVisibility(View.VISIBLE);
                houseSupplementBedTypeAdapter = new HouseSupplementBedListAdapter(this, resultList, this);
                ls_bed.setAdapter(houseSupplementBedTypeAdapter);
                if (resultList.size() < 10) ls_bed.setPullLoadEnable(false);
                else ls_bed.setPullLoadEnable(true);
            } else {
                // An empty first page swaps the list for the add button; the old adapter is left
                // as it was.
                bedList.clear();
                bton_add_bed.setVisibility(View.VISIBLE);
                ls_bed.setVisibility(View.GONE);
            }
        }
        stopLoading();
    }

    @Override
    public void onSuccess() {
        stopLoading();
        ToastUtil.showToast("删除成功");
        // The loader is restarted for the reload of page 1 that follows.
        startLoading();
        // After a delete, the list reloads from page 1.
        pageNum = 1;
        houseSupplementBedTypePresenter.getBedList(houseInfo.getHouseId(), "" + pageNum);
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
