/*
 * Shows a paged list of saved house addresses and lets the user pick one. With the pick it either
 * saves that address onto an existing house, when houseInfo carries a house id, or moves on to
 * HouseSupplementTypeActivity with the chosen address id. Pages come from
 * HouseSupplementAddressListPresenter, which calls back refreshData: moreTag 1 replaces the list
 * and 2 appends to it. addressList and the adapter are shared by refreshData, the row click
 * handler and onClick, and the adapter's getTemp() is used as the selected row index, with -1 for
 * none. Each page request carries the current address id from houseInfo, or "" when it has none.
 */
package com.torvivel.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseAddress;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.house.HouseSupplementAddressListPresenter;
import com.torvivel.presenter.house.HouseSupplementEditPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseSupplementAddressListAdapter;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>房屋地址列表<p/>
 */
public class HouseSupplementAddressListActivity extends BaseActivity implements IHouseSupplementEditView, IHouseSupplementAddressListView, View.OnClickListener, HouseSupplementAddressListAdapter.OnSelectItem {

    private HouseSupplementAddressListPresenter houseAddressListPresenter;
    private HouseSupplementEditPresenter houseSupplementEditPresenter;
    private XListView listview_address;
    private HouseSupplementAddressListAdapter houseSupplementAddressListAdapter;
    private TextView tv_right;
    private LinearLayout ll_add_address;
    private Animation scaleAnimation;
    /**
     * Replaced by a first-page result and then extended in place by later pages. The adapter is
     * built on this same list object, so notifyDataSetChanged picks up appended rows.
     */
    private List<HouseAddress> addressList = new ArrayList<>();
    /**
     * One-based page counter: reset to 1 on resume and bumped by onLoadMore before each request.
     */
    private int pageNum = 1;
    /**
     * Null when no extra arrived or it failed to cast. A non-empty house id in it switches every
     * flow on this screen to editing an existing house.
     */
    private HouseInfo houseInfo = null;
    /**
     * Keeps the scale animation from replaying on every selection while the button is already
     * shown. It is cleared when the selection goes away.
     */
    private boolean isStartAnim = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_address_list);
        // Must run before initView, because the first page request there reads houseInfo.
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        try {
            houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e) {
            // A failed cast is only logged, and houseInfo stays null, which later code treats as a
            // new house.
            LogUtils.e("houseErr==" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter already exists on the first resume, so page 1 is requested here as well as
        // in initView. Later resumes reload page 1 after returning from another screen.
        if (houseAddressListPresenter != null) {
            pageNum = 1;
            if (houseInfo != null && houseInfo.getHouseResourceAddr() != null && !TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getId()))
                houseAddressListPresenter.getAddressList(pageNum, houseInfo.getHouseResourceAddr().getId());
            else houseAddressListPresenter.getAddressList(pageNum, "");
        }
    }

    private void initView() {
        startLoading();
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        ll_add_address = (LinearLayout) findViewById(R.id.ll_add_address);
        ll_add_address.setOnClickListener(this);
        listview_address = (XListView) findViewById(R.id.listview_address);
        listview_address.setPullLoadEnable(true);
        // Pull-to-refresh stays off (onRefresh is empty); only load-more paging is used.
        listview_address.setPullRefreshEnable(false);
        listview_address.setXListViewListener(listViewListener);
        listview_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HouseSupplementAddressListAdapter.ViewHolder viewHolder = (HouseSupplementAddressListAdapter.ViewHolder) view.getTag();
                // Toggling the row's checkbox is what changes the adapter selection that is
                // checked just below.
                viewHolder.cb_house_address.toggle();
                // Unchecking the chosen row leaves no address to go on with.
                if (houseSupplementAddressListAdapter.getTemp() == -1) {
                    return;
                }
                tv_right.setVisibility(View.VISIBLE);
                // An existing house only needs the finish label. Otherwise the chosen address is
                // copied into houseInfo so onClick can pass it on.
                if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId())) {
                    tv_right.setText(getString(R.string.house_img_finish));
                } else {
                    tv_right.setText(getString(R.string.house_supplement_map_next));
                    if (houseInfo == null) {
                        // A new HouseInfo is made so the chosen address has something to travel in
                        // when the user goes on.
                        houseInfo = new HouseInfo();
                        // position counts one row before the first address, hence the minus one,
                        // and the modulo keeps the index inside the list; e.g. position 1 maps to
                        // index 0.
                        HouseAddress houseAddress = addressList.get((position - 1) % addressList.size());
                        houseInfo.getHouseResourceAddr().setNational("10001");
                        houseInfo.getHouseResourceAddr().setProvince(houseAddress.getProvince());
                        houseInfo.getHouseResourceAddr().setCity(houseAddress.getCity());
                        houseInfo.getHouseResourceAddr().setArea(houseAddress.getArea());
                        houseInfo.getHouseResourceAddr().setLatitude(houseAddress.getLatitude());
                        houseInfo.getHouseResourceAddr().setLongitude(houseAddress.getLongitude());
                        houseInfo.getHouseResourceAddr().setBiotope(houseAddress.getBiotope());
                        houseInfo.getHouseResourceAddr().setDoornum(houseAddress.getDoornum());
                        houseInfo.getHouseResourceAddr().setVagueAddr(houseAddress.getVagueAddr());
                        houseInfo.getHouseResourceAddr().setId(houseAddress.getId());
                    } else {
                        // Same copy as above, but into the houseInfo that came in without a house
                        // id.
                        HouseAddress houseAddress = addressList.get((position - 1) % addressList.size());
                        houseInfo.getHouseResourceAddr().setNational("10001");
                        houseInfo.getHouseResourceAddr().setProvince(houseAddress.getProvince());
                        houseInfo.getHouseResourceAddr().setCity(houseAddress.getCity());
                        houseInfo.getHouseResourceAddr().setArea(houseAddress.getArea());
                        houseInfo.getHouseResourceAddr().setLatitude(houseAddress.getLatitude());
                        houseInfo.getHouseResourceAddr().setLongitude(houseAddress.getLongitude());
                        houseInfo.getHouseResourceAddr().setBiotope(houseAddress.getBiotope());
                        houseInfo.getHouseResourceAddr().setDoornum(houseAddress.getDoornum());
                        houseInfo.getHouseResourceAddr().setVagueAddr(houseAddress.getVagueAddr());
                        houseInfo.getHouseResourceAddr().setId(houseAddress.getId());
                    }
                }
            }
        });
        // The first page is requested here. Its result arrives in refreshData, which hides the
        // loader started at the top of initView.
        houseAddressListPresenter = new HouseSupplementAddressListPresenter(this);
        if (houseInfo != null && houseInfo.getHouseResourceAddr() != null && !TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getId()))
            houseAddressListPresenter.getAddressList(pageNum, houseInfo.getHouseResourceAddr().getId());
        else houseAddressListPresenter.getAddressList(pageNum, "");
        // Used only by the edit branch of onClick. Its success callback, setHouseInfoDetail,
        // closes the screen.
        houseSupplementEditPresenter = new HouseSupplementEditPresenter(this);
    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(getString(R.string.house_address_title));
    }

    XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // The counter moves ahead before the request. If the request returns nothing,
            // refreshData turns load-more off instead of rolling it back.
            pageNum++;
            if (houseInfo != null && houseInfo.getHouseResourceAddr() != null && !TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getId()))
                houseAddressListPresenter.getAddressList(pageNum, houseInfo.getHouseResourceAddr().getId());
            else houseAddressListPresenter.getAddressList(pageNum, "");
        }
    };

    @Override
    public void refreshData(List<HouseAddress> resultList, int moreTag) {
        if (moreTag == 1) {
            if (resultList != null && resultList.size() > 0) {
                // A first page replaces the list outright and builds a new adapter. The adapter
                // gets addId, the current address id or an empty string.
                addressList = resultList;
                String addId = "";
                if (houseInfo != null && houseInfo.getHouseResourceAddr() != null)
                    addId = houseInfo.getHouseResourceAddr().getId();
                houseSupplementAddressListAdapter = new HouseSupplementAddressListAdapter(addressList, this, this, addId);
                listview_address.setAdapter(houseSupplementAddressListAdapter);
                // A page shorter than 10 rows is treated as the last one: 7 rows turns load-more
                // off, 10 leaves it on.
                if (resultList.size() < 10) listview_address.setPullLoadEnable(false);
                else listview_address.setPullLoadEnable(true);
            } else listview_address.setPullLoadEnable(false);
        }

        // Appending needs the adapter built by an earlier moreTag 1 call.
        if (moreTag == 2) {
            if (resultList != null && resultList.size() > 0) {
                addressList.addAll(resultList);
                houseSupplementAddressListAdapter.notifyDataSetChanged();
                if (resultList.size() < 10) listview_address.setPullLoadEnable(false);
                else listview_address.setPullLoadEnable(true);
            } else listview_address.setPullLoadEnable(false);
        }
        // Runs for every callback, empty results included, so neither the loader nor the load-more
        // footer is left spinning.
        stopLoading();
        listview_address.stopLoadMore();
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfoDetail) {
        // The edit request succeeded, so the screen closes.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_address:
                Intent houseMapIntent = new Intent(this, HouseSupplementMapActivity.class);
                // The current houseInfo, possibly null, goes to the map screen, and this screen
                // closes instead of staying under it.
                houseMapIntent.putExtra("houseInfo", houseInfo);
                startActivity(houseMapIntent);
                finish();
                break;
            case R.id.tv_right:
                if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId())) {//房源编辑
                    startLoading();
                    // For an existing house only the chosen address id and the house id are sent,
                    // not the full address.
                    HouseInfo resourceAddress = new HouseInfo();
                    HouseInfo.HouseResourceAddrBean houseResourceAddrBean = new HouseInfo.HouseResourceAddrBean();
                    // getTemp() indexes addressList directly, so this needs a row to be selected.
                    // The button is shown only while one is.
                    houseResourceAddrBean.setId(addressList.get(houseSupplementAddressListAdapter.getTemp()).getId());
                    resourceAddress.setHouseResourceAddr(houseResourceAddrBean);
                    resourceAddress.setHouseId(houseInfo.getHouseId());
                    houseSupplementEditPresenter.updataHouseSupplement(resourceAddress, false);
                } else {
                    Intent intent = new Intent(this, HouseSupplementTypeActivity.class);
                    // A new house goes forward with both the address id and the houseInfo built in
                    // the row click handler.
                    intent.putExtra("houseAddressId", addressList.get(houseSupplementAddressListAdapter.getTemp()).getId());
                    intent.putExtra("houseInfo", houseInfo);
                    startActivity(intent);
                }
                // Runs in both branches, right after the request is sent or the next screen is
                // started.
                finish();
                break;
        }
    }

    @Override
    public void onSelecetItem(boolean isSelect) {
        if (isSelect) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setTextColor(getResources().getColor(R.color.color_default));
            if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId()))
                tv_right.setText(getString(R.string.house_img_finish));
            else tv_right.setText(getString(R.string.house_supplement_map_next));
            // The animation plays only on the change from unselected to selected, not on every
            // reselect.
            if (!isStartAnim) {
                scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
                tv_right.startAnimation(scaleAnimation);
            }
            isStartAnim = true;
        } else {
            tv_right.setVisibility(View.GONE);
            isStartAnim = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (houseAddressListPresenter != null) {
            houseAddressListPresenter.onDestroy();
            houseAddressListPresenter = null;
            // The animation is cancelled only when the presenter was still set.
            if (scaleAnimation != null) {
                scaleAnimation.cancel();
                scaleAnimation = null;
            }
        }
    }
}
