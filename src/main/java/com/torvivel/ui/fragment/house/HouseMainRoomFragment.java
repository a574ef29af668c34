/*
 * Lists the houses the presenter returns for type value 2 in an XListView with pull-up paging, and
 * sends each tapped house to a screen picked from its status. initView hooks up the add button,
 * the list callbacks and the presenter, then requests page 1. Results come back into
 * refreshHouseList, which keeps the list for row taps, shows the empty alert when nothing came
 * back, and turns further paging on or off. The page counter and the isLoad flag link paging with
 * the lifecycle: load-more raises the page, and resuming after a pause reloads from page 1.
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

public class HouseMainRoomFragment extends BaseFragment implements IHouseMainView,View.OnClickListener{

    private List<HouseModel> houseInfoList;
    /**
     * Type value given to the presenter at construction and on each request.
     */
    private int houseType=2;
    /**
     * Next page to request; load-more raises it by one and onResume after a pause sets it back to
     * 1.
     */
    private int page=1;
    private RelativeLayout ll_alert;
    private TextView tv_add;
    private XListView lv_house;
    private HouseAdapter houseAdapter;
    /**
     * Flag raised by onPause and consumed by onResume; not the same value as the isLoad argument
     * of refreshHouseList.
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



    private void initView() {
        ll_alert = (RelativeLayout) view.findViewById(R.id.ll_alert);
        tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        lv_house = (XListView) view.findViewById(R.id.lv_house);
        // Pull-down refresh is off, so the empty onRefresh below never has work to do.
        lv_house.setPullRefreshEnable(false);
        lv_house.setPullLoadEnable(true);
        lv_house.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, so the first pull-up fetches page 2.
                page++;
                houseMainPresenter.getHouseList(houseType, page);
            }
        });
        lv_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions start one past the data, so position 1 opens the first house in
                // houseInfoList.
                if (houseInfoList != null) {
                    doIntent(houseInfoList.get(position - 1));
                }
            }
        });
        // Building the presenter only when absent keeps one presenter for the fragment even if its
        // view is inflated again.
        if (houseMainPresenter == null) {
            houseMainPresenter = new HouseMainPresenter(getActivity(), houseType, this);
        }
        houseMainPresenter.getHouseList(houseType, page);
    }

    @Override
    public void refreshHouseCount(String houseWholeCount, String houseRoomCount, String houseBedCount) {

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
    public void refreshHouseList(List<HouseModel> houseInfos,int isLoad) {
        // Nothing returned, whether null or empty, swaps the list for the ll_alert block.
        if(houseInfos!=null && houseInfos.size()>=1){
            ll_alert.setVisibility(View.GONE);
            lv_house.setVisibility(View.VISIBLE);
        }else{
            ll_alert.setVisibility(View.VISIBLE);
            lv_house.setVisibility(View.GONE);
        }
        this.houseInfoList=houseInfos;
        // A 0 from the presenter stops further pull-up paging; any other value allows it.
        if(isLoad==0){
            lv_house.setPullLoadEnable(false);
        }else{
            lv_house.setPullLoadEnable(true);
        }

        // The adapter is built once per list view. Later results are handed to it through setData.
        if(houseAdapter==null || lv_house.getAdapter()==null){
            houseAdapter=new HouseAdapter(getActivity(),houseInfos);
            lv_house.setAdapter(houseAdapter);
        }else{
            houseAdapter.setData(houseInfos);
        }
        // Closes the load-more footer opened by onLoadMore so another pull can start the next
        // page.
        lv_house.stopLoadMore();
        lv_house.stopRefresh();
    }

    @Override
    public void doIntent(HouseModel houseInfo) {

        // Status 0 or 1 goes to HouseSupplementMainActivity with the house and its id as extras,
        // status 2 to HouseRejectReasonActivity, and every other status, null too, to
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
        // After a pause the next onResume requests page 1 again.
        isLoad=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume isLoad is still false, so no second request follows the one made in
        // initView.
        if(isLoad && houseMainPresenter!=null){
            page=1;
            houseMainPresenter.getHouseList(houseType,page);
            isLoad=false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter; onResume checks for null before calling it.
        if(houseMainPresenter!=null){
            houseMainPresenter=null;
        }
    }

}
