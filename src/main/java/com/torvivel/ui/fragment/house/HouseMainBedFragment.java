/*
 * Shows one list of houses, requested from HouseMainPresenter with type value 3, in an XListView
 * that pages by pulling up, and opens a screen chosen by each house's status when a row is tapped.
 * initView wires the list and asks for page 1. The presenter answers through refreshHouseList,
 * which stores the list, switches between the list and the empty alert, and sets whether more
 * pages can be pulled. The page field and the isLoad flag are shared by the list callbacks and the
 * lifecycle: onLoadMore advances page, and onResume after a pause resets it to 1 and asks again.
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

public class HouseMainBedFragment extends BaseFragment implements IHouseMainView, View.OnClickListener{

    private List<HouseModel> houseInfoList;
    /**
     * Type value passed to the presenter both when it is built and with every list request.
     */
    private int houseType=3;
    /**
     * Page of the next request; starts at 1, grows by one per load-more and returns to 1 on a
     * resume that follows a pause.
     */
    private int page=1;
    private RelativeLayout ll_alert;
    private TextView tv_add;
    private XListView lv_house;
    private HouseAdapter houseAdapter;
    /**
     * Set in onPause and cleared in onResume; it is separate from the isLoad parameter of
     * refreshHouseList.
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
        // Only pull-up loading is offered, so onRefresh below stays empty and reloads happen in
        // onResume instead.
        lv_house.setPullRefreshEnable(false);
        lv_house.setPullLoadEnable(true);
        lv_house.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Incrementing before the call makes the first load-more ask for page 2.
                page++;
                houseMainPresenter.getHouseList(houseType,page);
            }
        });
        lv_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List position 1 maps to data index 0; the bounds check makes a tap on position
                // 0, or past the last house, do nothing.
                int index=position-1;
                if(houseInfoList!=null && index>=0 && index<houseInfoList.size()){
                    doIntent(houseInfoList.get(index));
                }
            }
        });
        // The presenter is built only once per fragment, so a recreated view reuses it and only
        // repeats the page request below.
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
        // A null or empty result hides the list and shows the ll_alert block instead.
        if(houseInfos!=null && houseInfos.size()>=1){
            ll_alert.setVisibility(View.GONE);
            lv_house.setVisibility(View.VISIBLE);
        }else{
            ll_alert.setVisibility(View.VISIBLE);
            lv_house.setVisibility(View.GONE);
        }
        this.houseInfoList=houseInfos;
        // A value of 0 from the presenter turns pull-to-load off, so no further page is asked for;
        // any other value keeps it on.
        if(isLoad==0){
            lv_house.setPullLoadEnable(false);
        }else{
            lv_house.setPullLoadEnable(true);
        }
        // The adapter is built on the first result and later fed through setData; it is reattached
        // when the list view has none, as with a list freshly inflated by onCreateView.
        if(houseAdapter==null){
            houseAdapter=new HouseAdapter(getActivity(),houseInfos);
            lv_house.setAdapter(houseAdapter);
        }else{
            houseAdapter.setData(houseInfos);
            if(lv_house.getAdapter()==null){
                lv_house.setAdapter(houseAdapter);
            }
        }
        // Ends the load-more indicator started by onLoadMore so the next pull can trigger again.
        lv_house.stopLoadMore();
        lv_house.stopRefresh();

    }

    @Override
    public void doIntent(HouseModel houseInfo) {
        // Status 0 or 1 opens HouseSupplementMainActivity with the house as a serializable extra
        // plus its id; status 2 opens HouseRejectReasonActivity; any other status, null included,
        // opens HouseUpdateActivity.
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
        // Leaving the screen marks the list for a page-1 reload on the next onResume.
        isLoad=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation skips this, since isLoad starts false and initView has
        // already asked for page 1.
        if(isLoad && houseMainPresenter!=null){
            page=1;
            houseMainPresenter.getHouseList(houseType,page);
            isLoad=false;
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
    public void onDestroy() {
        super.onDestroy();
        if(houseMainPresenter!=null){
            houseMainPresenter=null;
        }
    }

}
