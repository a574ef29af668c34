/*
 * Displays the houses the presenter returns for type value 1 in an XListView that pages on
 * pull-up, and routes each tapped house to a screen based on its status. initView sets up the
 * views, reattaches any adapter kept from an earlier view and asks for page 1. The presenter calls
 * refreshHouseList, which first stops the list's indicators, then shows the list or the empty
 * alert, stores the houses and decides whether paging continues. Paging state in page and the
 * isLoad flag is shared with the lifecycle, since resuming after a pause starts again from page 1.
 */
package com.torvivel.ui.fragment.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseMainPresenter;
import com.torvivel.ui.activity.house.HouseRejectReasonActivity;
import com.torvivel.ui.activity.house.HouseStepOneActivity;
import com.torvivel.ui.activity.house.HouseSupplementMainActivity;
import com.torvivel.ui.activity.house.HouseUpdateActivity;
import com.torvivel.ui.activity.house.IHouseMainView;
import com.torvivel.ui.adapter.HouseAdapter;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.view.XListView;

import java.util.List;

public class HouseMainWholeFragment extends BaseFragment implements IHouseMainView,View.OnClickListener{

    private List<HouseModel> houseInfoList;
    /**
     * Type value the presenter receives when built and with each request.
     */
    private int houseType=1;
    /**
     * Page for the next request; raised by load-more and reset to 1 on a resume after a pause.
     */
    private int page=1;
    private RelativeLayout ll_alert;
    private TextView tv_add;
    private XListView lv_house;
    private HouseAdapter houseAdapter;
    /**
     * Raised in onPause, lowered in onResume; independent of refreshHouseList's isLoad argument.
     */
    private boolean isLoad=false;
    private HouseMainPresenter houseMainPresenter;
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.fragment_house_main_tag, null);
        initView();
        return view;
    }

    private void initView(){
        ll_alert=(RelativeLayout)view.findViewById(R.id.ll_alert);
        tv_add=(TextView)view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        lv_house=(XListView)view.findViewById(R.id.lv_house);
        // When the fragment outlives its view, the new list view gets the adapter it already has
        // before any new result arrives.
        if(houseAdapter!=null){
            lv_house.setAdapter(houseAdapter);
        }
        //房屋管理因为每次回来都调用，所以废除下拉刷新功能 只保留上拉加载功能
        lv_house.setPullRefreshEnable(false);
        lv_house.setPullLoadEnable(true);
        lv_house.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Raising the page first means the first pull-up fetches page 2.
                page++;
                houseMainPresenter.getHouseList(houseType,page);
            }
        });
        lv_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 in the list maps to index 0 of houseInfoList.
                if(houseInfoList!=null){
                    doIntent(houseInfoList.get(position-1));
                }
            }
        });
        // Only one presenter is created per fragment; later view inflations reuse it.
        if(houseMainPresenter==null){
            houseMainPresenter=new HouseMainPresenter(getActivity(),houseType,this);
        }
        houseMainPresenter.getHouseList(houseType,page);

    }
    @Override
    public void refreshHouseCount(String houseWholeCount, String houseRoomCount, String houseBedCount) {

    }

    @Override
    public void refreshHouseList(List<HouseModel> houseInfos,int isLoad) {
        // Both indicators stop before the result is applied, whatever the result holds, empty or
        // null included.
        lv_house.stopLoadMore();
        lv_house.stopRefresh();
        // An empty or null result hides the list and shows ll_alert in its place.
        if(houseInfos!=null && houseInfos.size()>=1){
            ll_alert.setVisibility(View.GONE);
            lv_house.setVisibility(View.VISIBLE);
        }else{
            ll_alert.setVisibility(View.VISIBLE);
            lv_house.setVisibility(View.GONE);
        }
        this.houseInfoList=houseInfos;
        // A 0 from the presenter turns off pull-up paging; any other value leaves it on.
        if (isLoad == 0) {
            lv_house.setPullLoadEnable(false);
        } else {
            lv_house.setPullLoadEnable(true);
        }

        // The adapter is created once and later receives new results through setData; reattaching
        // it to a new list view happens in initView.
        if(houseAdapter==null){
            houseAdapter=new HouseAdapter(getActivity(),houseInfos);
            lv_house.setAdapter(houseAdapter);
        }else{
            houseAdapter.setData(houseInfos);
        }
    }

    @Override
    public void doIntent(HouseModel houseInfo) {
        // Status 0 or 1 leads to HouseSupplementMainActivity with the house and its id, status 2
        // to HouseRejectReasonActivity, and any other status, null included, to
        // HouseUpdateActivity.
        if (TextUtils.equals(houseInfo.getStatus(), "0") || TextUtils.equals(houseInfo.getStatus(), "1")) {
            Intent intent = new Intent(getActivity(), HouseSupplementMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("houseInfo", houseInfo);
            intent.putExtras(bundle);
            intent.putExtra("houseId", houseInfo.getHouseId());
            startActivity(intent);
        }else if (TextUtils.equals(houseInfo.getStatus(),"2")){
            Intent intent = new Intent(getActivity(), HouseRejectReasonActivity.class);
            intent.putExtra("houseInfo",houseInfo);
            startActivity(intent);
        }else {
            Intent intent = new Intent(getActivity(), HouseUpdateActivity.class);
            intent.putExtra("houseInfo",houseInfo);
            startActivity(intent);
        }
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void hideLoadAnim() {
        disLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add:
                Intent intent=new Intent(getActivity(), HouseStepOneActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing marks the list for a reload from page 1 on the next onResume.
        isLoad=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation does nothing here, since initView already asked for page
        // 1.
        if(isLoad && houseMainPresenter!=null){
            page=1;
            // Page 1 is passed directly, matching the reset just above, so the next pull-up asks
            // for page 2.
            houseMainPresenter.getHouseList(houseType,1);
            isLoad=false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter; onResume checks it for null before use.
        if(houseMainPresenter!=null){
            houseMainPresenter=null;
        }
    }

}
