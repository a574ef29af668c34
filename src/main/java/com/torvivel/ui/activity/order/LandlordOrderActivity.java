/*
 * Lists the landlord's received orders page by page in an XListView with pull-to-refresh and
 * load-more. mCurrentPage drives every request: refresh resets it to 1, load-more increments it,
 * and error steps it back so the failed page is requested again. orderSuccess replaces the list on
 * page 1 and appends on later pages, enabling load-more only when a full page came back. Tapping
 * an order opens its detail screen, whose result code patches that order's status in place instead
 * of reloading the list.
 */
package com.torvivel.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.LandlordOrder;
import com.torvivel.presenter.order.LandlordOrderPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.LandlordOrderAdapter;
import com.torvivel.ui.fragment.order.ILandlordOrderView;
import com.torvivel.ui.view.XListView;

import java.util.ArrayList;

/**
 * 接单管理
 */
public class LandlordOrderActivity extends BaseActivity implements ILandlordOrderView {
    private XListView listview;
    private LandlordOrderAdapter adapter;
    /**
     * Accumulated orders from every loaded page; the adapter is given this same list, so it always
     * reflects the visible rows.
     */
    private ArrayList<LandlordOrder> list = new ArrayList<>();
    /**
     * One-based page index sent with each request.
     */
    private int mCurrentPage = 1;
    private LandlordOrderPresenter landlordOrderPresenter;
    private TextView tv_failure;
    private View view_failure;
    /**
     * A page with fewer than this many items is treated as the last one.
     */
    private int pageSize = 10;
    /**
     * The detail screen returns these result codes to report what it did to the order.
     */
    public static final int CANCEL_ORDER = 1004;// 取消订单
    public static final int AFFIRM_ORDER = 1005;// 确认订单
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_order);
        // Kept so the anonymous item listener can build its Intent.
        context = this;
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitleStr(getResources().getString(R.string.landlord_order));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showTitleLine();
    }


    private void initView() {
        view_failure = findViewById(R.id.view_failure);
        // The empty-state view stays hidden until a load leaves the list empty.
        view_failure.setVisibility(View.GONE);
        tv_failure = (TextView) findViewById(R.id.tv_message_note);
        listview = (XListView) findViewById(R.id.lv_landlord_order);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is excluded, and each other position maps to list index position - 1.
                // For example, tapping position 3 opens list.get(2), and positions beyond the list
                // size are ignored.
                if (position > 0 && list.size() > 0 && position <= list.size()) {
                    Intent intent = new Intent(context, LandlordDetailsActivity.class);
                    intent.putExtra("order_id", list.get(position - 1).getOrderId());
                    // The result is matched in onActivityResult by result code only, not by this
                    // request code.
                    startActivityForResult(intent, 3);
                }
            }
        });
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1, which makes orderSuccess clear the old rows.
                mCurrentPage = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; error undoes this step if the load
                // fails.
                mCurrentPage++;
                initData();
            }
        });
        initData();
    }

    private void initData() {
        String uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        // A new presenter is built for every request, and it reports back through orderSuccess or
        // error.
        landlordOrderPresenter = new LandlordOrderPresenter(this, this);
        landlordOrderPresenter.landlordlist(uid, mCurrentPage, pageSize);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two known result codes carry an order_id in data. The loop can only reach the
        // adapter when the list has items, which means orderSuccess has already created it. Every
        // order whose id matches gets status 12 here, or status 11 in the confirm branch.
        if (resultCode == CANCEL_ORDER) {
            String orderId = data.getStringExtra("order_id");
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getOrderId().equals(orderId)) {
                    list.get(i).setOrderStauts(12);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == AFFIRM_ORDER) {
            String orderId = data.getStringExtra("order_id");
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getOrderId().equals(orderId)) {
                    list.get(i).setOrderStauts(11);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void orderSuccess(ArrayList<LandlordOrder> landlordList) {
        // Page 1 replaces the old rows and ends the refresh animation; later pages append.
        if (mCurrentPage == 1) {
            list.clear();
            listview.stopRefresh();
        }
        // The load-more indicator is stopped for every page.
        listview.stopLoadMore();
        if (landlordList != null && landlordList.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            view_failure.setVisibility(View.GONE);
            // A short page, for example 7 items when pageSize is 10, disables further load-more; a
            // full page of 10 keeps it enabled.
            if (landlordList.size() < pageSize) {
                listview.stopLoadMore();
                listview.setPullLoadEnable(false);
            } else {
                listview.setPullLoadEnable(true);
            }
            list.addAll(landlordList);
            // The adapter is created once with the shared list; later pages only hand it the list
            // again.
            if (adapter == null) {
                adapter = new LandlordOrderAdapter(LandlordOrderActivity.this, list);
                listview.setAdapter(adapter);
            } else {
                adapter.setData(list);
            }
        }
        // The empty state depends on the accumulated list, not this page. An empty later page
        // therefore leaves earlier rows visible, while an empty first page shows the no-data text.
        if (list.size() == 0) {
            listview.setVisibility(View.GONE);
            view_failure.setVisibility(View.VISIBLE);
            tv_failure.setText(getResources().getString(R.string.no_text));
        }
    }

    @Override
    public void showLoadAinm() {
        showLoading();
    }

    @Override
    public void disLoadAinm() {
        disLoading();
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        // Stepping the page back makes the next load-more request the same page again. For
        // example, a failure on page 3 resets to 2, and the retry asks for 3 again. Page 1 is
        // never lowered.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        listview.stopLoadMore();
        listview.stopRefresh();
    }
}
