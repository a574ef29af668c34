/*
 * Shows the logged-in landlord's income records as a paged, pull-to-refresh list. onCreate builds
 * the title bar and list, then setData reads the uid from shared preferences and asks the
 * presenter for page `page` of `num` rows. The presenter answers through this view interface:
 * onSuccess, error, or the loading callbacks. Refresh resets `page` to 1 and load-more increments
 * it. onSuccess then either replaces or appends to the shared `list` that the adapter displays,
 * and the failure note replaces the list when no rows exist or an error arrives.
 */
package com.torvivel.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.LandlordIncomeDetails;
import com.torvivel.presenter.order.LandlordIncomeDetailsPersonal;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.LandlordIncomeDetailsAdapter;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.LogUtils;

import java.util.ArrayList;

public class LandlordIncomeDetailsActivity extends BaseActivity implements ILandlordIncomeDetailsView {
    private XListView listview;
    private LandlordIncomeDetailsAdapter adapter;
    /**
     * Single backing list handed to the adapter; pages are appended here and it is cleared only
     * when a non-empty page 1 arrives.
     */
    private ArrayList<LandlordIncomeDetails> list = new ArrayList<>();
    /**
     * 1-based page number sent with each request; `num` is both the page size and the threshold
     * for deciding whether more pages exist.
     */
    private int page = 1;
    private int num = 10;
    private String uid;
    private LoadingAnim loadingAnim;
    private View view_failure;
    private TextView tv_failure;
    private LandlordIncomeDetailsPersonal landlordIncomeDetailsPersonal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_landlord_record);
        this.setTitle();
        this.setView();
        this.setData();
    }

    private void setTitle() {
        this.showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            public void onClick(View view) {
                LandlordIncomeDetailsActivity.this.finish();
            }
        });
        this.setTitleStr(this.getResources().getString(R.string.landlord_income));
        this.showTitleLine();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (landlordIncomeDetailsPersonal != null) {
            landlordIncomeDetailsPersonal.onDestroy();
            landlordIncomeDetailsPersonal = null;
        }
    }

    private void setView() {
        this.listview = (XListView) this.findViewById(R.id.lv_record);
        // Both gestures change `page` before calling setData, so the request always carries the
        // page it is about to display.
        this.listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                setData();
            }

            @Override
            public void onLoadMore() {
                page++;
                setData();
            }
        });
        view_failure = findViewById(R.id.view_failure);
        tv_failure = (TextView) findViewById(R.id.tv_message_note);
        view_failure.setVisibility(View.GONE);
    }

    private void setData() {
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        // Each call builds a new presenter and stores it in the field, which is the one onDestroy
        // releases.
        landlordIncomeDetailsPersonal = new LandlordIncomeDetailsPersonal(this, this);
        landlordIncomeDetailsPersonal.incomedetails(this.uid, num, page);
    }

    @Override
    public void onSuccess(ArrayList<LandlordIncomeDetails> incomeList) {
        LogUtils.e("====收入明细2" + incomeList.size());
        this.listview.stopRefresh();
        this.listview.stopLoadMore();
        // Only a non-empty result changes the list, so an empty load-more page leaves the rows
        // already shown in place.
        if (incomeList != null && incomeList.size() > 0) {
            if (this.page == 1) {
                this.listview.stopRefresh();
                this.list.clear();
            }

            int size = incomeList.size();
            // With num 10, a page of 7 rows is treated as the last one and load-more is switched
            // off; a full page of 10 keeps it on.
            if (size < this.num) {
                this.listview.stopLoadMore();
                this.listview.setPullLoadEnable(false);
            } else {
                this.listview.setPullLoadEnable(true);
            }
            this.list.addAll(incomeList);
            // The adapter is created on the first non-empty result and reused afterwards with the
            // same growing list.
            if (this.adapter == null) {
                this.adapter = new LandlordIncomeDetailsAdapter(this, this.list);
                this.listview.setAdapter(this.adapter);
            } else {
                this.adapter.setData(this.list);
                this.adapter.notifyDataSetChanged();
            }
        }
        // Checked after merging, so the failure note appears only when no row has been loaded at
        // all.
        if (list.size() == 0) {
            listview.setVisibility(View.GONE);
            view_failure.setVisibility(View.VISIBLE);
            tv_failure.setText(getResources().getString(R.string.landlord_text));
        }


    }

    @Override
    public void showLoadAnim() {
        this.showLoading();
    }

    @Override
    public void disLoadAnim() {
        this.disLoading();
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        // Any error hides the list, even if earlier pages are already showing.
        listview.setVisibility(View.GONE);
        view_failure.setVisibility(View.VISIBLE);
        tv_failure.setText(getResources().getString(R.string.landlord_text));
    }
}
