/*
 * Shows the signed-in member's houses in a paged pull-to-refresh list, split into two tabs by a
 * status value (1 or 0), and serves as the view for two presenters. onCreateView reads the stored
 * uid, builds the title and wires the list. initView then creates the list presenter, asks the
 * address presenter to check and sync the local dictionary tables, and loads the first page if a
 * uid exists. Refresh, tab switch, doIntent and the resume reload set page to 1 before calling
 * getHouseList, while load-more increments it. Results come back through refreshHouseList, which
 * switches between the list and the empty notice.
 */
package com.torvivel.ui.fragment.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.HouseListBean;
import com.torvivel.presenter.house.HouseMainListPresenter;
import com.torvivel.presenter.house.HouseSupplementAddressPresenter;
import com.torvivel.presenter.house.IHouseSupplementAddressView;
import com.torvivel.ui.activity.house.HouseSupplementAddressListActivity;
import com.torvivel.ui.activity.house.HouseSupplementMainActivity;
import com.torvivel.ui.adapter.HosueListAdapter;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.view.XListView;

import java.util.List;

/**
 * Fills three callback roles: the house list view, the click handler for the tab and add buttons,
 * and the address presenter's view for table syncing.
 */
public class HouseMainFragment extends BaseFragment implements IHouseMainView, View.OnClickListener, IHouseSupplementAddressView {
    //列表
    private XListView lv_house_main;
    //无数据提醒
    private RelativeLayout rl_alert;
    //房源列表实体
    private List<HouseListBean> mList;
    //房源列表的adapter
    private HosueListAdapter mAdapter;
    //上下文
    private Context context;
    //pm层实例
    private HouseMainListPresenter houseMainPresenter;
    //标题
    private TextView tv_right;
    //初始化界面布局
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_house_main_list, container, false);
        context =getActivity();
        // uid is null when no member login is stored; initView then skips the first load, and
        // onResume rereads the value.
        uid = TangoApplication.preferences.getString("Member_Login_Uid",null);
        setTitle(view);
        initView(view);
        return view;
    }
    /**
     * 设置title
     * */
    private void setTitle(View view){
        setTitleStr(view,getString(R.string.house_main_title));
        // The title's right-hand text opens the same address list screen as tv_add.
        showRightWithText(view,getString(R.string.house_main_add), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, HouseSupplementAddressListActivity.class);
                startActivity(intent);
            }
        });
    }
    private void initView(View view) {
        tv_add= (TextView) view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        rl_alert= (RelativeLayout) view.findViewById(R.id.rl_alert);
        lv_house_main= (XListView) view.findViewById(R.id.lv_house_main);
        // An adapter left from an earlier view of this fragment is reattached to the new list; on
        // first creation it is null and refreshHouseList creates it.
        if (mAdapter != null) {
            lv_house_main.setAdapter(mAdapter);
        }
        // The lookup is scoped to the HouseMainListTitle container, so tv_right is resolved inside
        // the title bar.
        tv_right= (TextView) view.findViewById(R.id.HouseMainListTitle).findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_house_no_sell= (TextView) view.findViewById(R.id.tv_house_no_sell);
        tv_house_no_sell.setOnClickListener(this);
        tv_house_sell= (TextView) view.findViewById(R.id.tv_house_sell);
        tv_house_sell.setOnClickListener(this);
        view_house_no_sell=view.findViewById(R.id.view_house_no_sell);
        view_house_sell=view.findViewById(R.id.view_house_sell);
        lv_house_main.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the current status, so it reloads the first page of whichever tab
                // is selected.
                page=1;
                houseMainPresenter.getHouseList(uid,status,page);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page under the same uid and status.
                page++;
                houseMainPresenter.getHouseList(uid, status, page);
            }
        });
        lv_house_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //跳过列表头部和底部
                if (mList == null || i < 1 || i > mList.size()) {
                    return;
                }
                // Position 0 is the list header, so position i maps to mList[i-1]. For example,
                // with 3 houses positions 1 to 3 open houses 0 to 2, and position 4 (the footer)
                // is rejected above.
                Intent intent=new Intent(context,HouseSupplementMainActivity.class);
                intent.putExtra("houseId",mList.get(i-1).getHouseId());
                context.startActivity(intent);
            }
        });
        //houseMainPresenter层初始化
        houseMainPresenter = new HouseMainListPresenter(this);
        //地区和房源字典与服务器同步
        tablesPresenter = new HouseSupplementAddressPresenter(this);
        // checkVersion answers through checkSuccess, which picks between fetching all static data
        // and a plain data update.
        tablesPresenter.checkVersion();
        tablesPresenter.isUpdateStaticData();
        // Without a stored uid no list request is made here; onResume makes the request after the
        // fragment has paused once.
        if(!TextUtils.isEmpty(uid)){
            //加载房源
            houseMainPresenter.getHouseList(uid, status,page);
        }
    }
    //初始化房源
    @Override
    public void refreshHouseList(List<HouseListBean> houseInfos) {
        // mList is replaced by whatever the presenter passes, and the item click handler indexes
        // into this same list.
        mList = houseInfos;
        // A null or empty result shows rl_alert and hides the list, but the adapter below still
        // receives that list.
        if (houseInfos == null || houseInfos.size() < 1) {
            rl_alert.setVisibility(View.VISIBLE);
            lv_house_main.setVisibility(View.GONE);
        } else {
            rl_alert.setVisibility(View.GONE);
            lv_house_main.setVisibility(View.VISIBLE);
        }
        // The adapter is built once, with this fragment as its callback target for handleHouse.
        // Later results go through setData.
        if (mAdapter == null) {
            mAdapter = new HosueListAdapter(context, mList,this);
            lv_house_main.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mList);
        }
        // Both pull states are stopped, whichever gesture started the request.
        lv_house_main.stopLoadMore();
        lv_house_main.stopRefresh();
    }
    //本地表的版本旧了, 重新下载
    @Override
    public void checkSuccess(String json) {
        // When the reply text equals STATIC_DATA, all static data is fetched; any other reply,
        // including null, leads to getData.
        if (TextUtils.equals(json, STATIC_DATA)) {
            tablesPresenter.getAllStaticData();
        } else {
            tablesPresenter.getData();
        }
    }
    //接收数据
    @Override
    public void doIntent(String online) {
        // Reloads the first page of the current tab; the online argument is not used.
        page=1;
        houseMainPresenter.getHouseList(uid, status,page);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_house_sell:
                // Tapping the tab that is already active does nothing, so no duplicate request is
                // sent. Status 1 belongs to this tab and is also the initial value.
                if(status!=1){
                    tv_house_sell.setTextColor(getResources().getColor(R.color.color_default));
                    tv_house_no_sell.setTextColor(getResources().getColor(R.color.color_tip));
                    view_house_no_sell.setBackgroundColor(getResources().getColor(R.color.bg_grey));
                    // The active tab gets the default text colour and an underline in a fixed RGB
                    // colour; the other tab gets the tip colour and a grey underline.
                    view_house_sell.setBackgroundColor(Color.rgb(11,170,101));
                    // page is reset together with status so the new tab starts from its first
                    // page.
                    page=1;
                    status=1;
                    houseMainPresenter.getHouseList(uid, status, page);
                }
                break;
            case R.id.tv_house_no_sell:
                // Mirror of the sell tab for status 0.
                if(status!=0){
                    tv_house_no_sell.setTextColor(getResources().getColor(R.color.color_default));
                    tv_house_sell.setTextColor(getResources().getColor(R.color.color_tip));
                    view_house_no_sell.setBackgroundColor(Color.rgb(11,170,101));
                    view_house_sell.setBackgroundColor(getResources().getColor(R.color.bg_grey));
                    page=1;
                    status=0;
                    houseMainPresenter.getHouseList(uid, status, page);
                }
                break;
            case R.id.tv_add:
                Intent intent=new Intent(context,HouseSupplementAddressListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * page and status are the paging arguments sent with uid on each getHouseList call. Because
     * status starts at 1, the sell tab is selected at first.
     */
    private int page = 1;
    private int status =1;
    private View view_house_no_sell;
    private View view_house_sell;
    private TextView tv_house_no_sell;
    private TextView tv_house_sell;
    private String uid;
    /**
     * Set on the first pause, so the first onResume does not repeat the load from
     * onCreateView.
     */
    private boolean hasPaused;
    private TextView tv_add;
    /**
     * Presenter for the region and house dictionary tables. It is created in initView and used
     * again in checkSuccess.
     */
    private HouseSupplementAddressPresenter tablesPresenter;
    @Override
    public void onResume() {
        super.onResume();
        // uid is reread because the stored login may have changed while the fragment was paused.
        uid = TangoApplication.preferences.getString("Member_Login_Uid",null);
        // Reloads from page 1 (the presenter appends any other page), and only when a uid is stored.
        if(hasPaused&&!TextUtils.isEmpty(uid)) {
                page=1;
                houseMainPresenter.getHouseList(uid,status,page);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set on each pause and never cleared, so every later resume reloads.
        hasPaused=true;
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
    public void setLoadMore(boolean isLoad) {
        // The presenter decides whether pull-up loading is offered; this method only passes the
        // flag on.
        lv_house_main.setPullLoadEnable(isLoad);
    }

    @Override
    public void handleHouse(String houseId, String wantStatus, int position) {
        // The adapter holds this fragment and can call this method. position is ignored; the
        // presenter applies wantStatus to the house with that id.
        houseMainPresenter.sellSetting(houseId,wantStatus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped; no shutdown method is called on the presenter.
        if (houseMainPresenter != null) {
            houseMainPresenter = null;
        }
    }

}
