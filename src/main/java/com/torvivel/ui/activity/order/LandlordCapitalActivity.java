/*
 * Lists the landlord's capital records page by page. setData reads the member uid from
 * preferences, creates a LandlordCapitalPresenter and requests page `page` with `num` rows. The
 * presenter answers through onSuccess, error and the loading callbacks of ILandlordCapitalView.
 * onSuccess appends rows to the shared list, moves page forward, and turns load-more on or off
 * depending on whether a full page came back. The list view is swapped for the failure view only
 * while no rows have been loaded at all.
 */
package com.torvivel.ui.activity.order;

import android.os.Bundle;
import android.view.View;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.LandlordCapital;
import com.torvivel.presenter.order.LandlordCapitalPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.LandlordCapitalAdapter;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.ToastUtils;

import java.util.ArrayList;

public class LandlordCapitalActivity extends BaseActivity implements ILandlordCapitalView {
    private XListView listview;
    private View view_failure;

    private ArrayList<LandlordCapital> list = new ArrayList<LandlordCapital>();
    private LandlordCapitalAdapter adapter;

    /**
     * Number of the next page to request; it starts at 1 and moves forward only in onSuccess when
     * rows arrive.
     */
    private int page = 1;
    /**
     * Page size; a reply with fewer rows than this is taken as the last page.
     */
    private int num = 10;

    private String uid;
    private LandlordCapitalPresenter landlordCapitalPersonal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_record);
        setView();
        setTitle();
        setData();
    }

    private void setTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        showTitleLine();
        setTitleStr(getResources().getString(R.string.landlord_record));
    }

    private void setView() {
        listview = (XListView) findViewById(R.id.lv_record);
        // Pull-to-refresh is switched off, so further pages come through onLoadMore.
        listview.setPullRefreshEnable(false);
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 0;
                setData();
            }

            @Override
            public void onLoadMore() {
                // Requests the current page value, which onSuccess has already moved past the last
                // page loaded.
                setData();
            }
        });
        view_failure = (View)findViewById(R.id.view_failure);
        view_failure.setVisibility(View.GONE);
    }

    /**
     * 获取数据
     */
    private void setData() {
        uid = TangoApplication.preferences.getString(
                "Member_Login_Uid", "");
        landlordCapitalPersonal = new LandlordCapitalPresenter(this, this);
        landlordCapitalPersonal.capitalList(uid, page, num);
    }

    @Override
    public void onSuccess(ArrayList<LandlordCapital> landlordCapitals) {
        if (landlordCapitals!=null&&landlordCapitals.size()>0){
            listview.setVisibility(View.VISIBLE);
            view_failure.setVisibility(View.GONE);
            // With num 10, a reply of 7 rows ends loading and turns load-more off, while a reply
            // of 10 rows keeps load-more enabled.
            if (landlordCapitals.size()<num){
                // 如果加载的数量小于请求数量
                listview.stopLoadMore();
                listview.setPullLoadEnable(false);
            }else {
                listview.setPullLoadEnable(true);
            }
            // Rows accumulate across pages; the adapter is built once over this same list and
            // later handed it again.
            list.addAll(landlordCapitals);
            if (adapter==null){
                adapter = new LandlordCapitalAdapter(LandlordCapitalActivity.this, list);
                listview.setAdapter(adapter);
            }else {
                adapter.setData(list);
            }
            // Not reached for a null or empty reply, so the next load asks for the same page
            // again.
            page ++;
        }

        // Also runs after a null or empty reply; the failure view shows only if no page has ever
        // produced rows.
        if (list.size()==0){
            listview.setVisibility(View.GONE);
            view_failure.setVisibility(View.VISIBLE);
            listview.setPullLoadEnable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(landlordCapitalPersonal!=null){
            landlordCapitalPersonal.onDestroy();
            landlordCapitalPersonal = null;
        }
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();
        // Ends the footer's loading state whatever the reply was.
        listview.stopLoadMore();
    }

    @Override
    public void error(String errorMsg, int code) {
        // Failures only show a toast; page and list stay as they were.
        ToastUtils.showShort(LandlordCapitalActivity.this, errorMsg);
    }
}
