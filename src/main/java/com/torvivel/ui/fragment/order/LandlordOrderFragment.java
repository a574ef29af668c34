/*
 * Shows the landlord's orders in a pull-to-refresh list, loaded ten per page through
 * LandlordOrderPresenter. Each onResume rereads the stored uid and reloads from page 1. Refresh
 * also resets to page 1, and load-more increments mCurrentPage before initData runs. orderSuccess
 * clears the list on page 1, appends the new page and decides whether more can be pulled, while
 * error steps the page back. Tapping an order opens its details for a result, and the returned
 * code updates that order's status in place without a reload.
 */
package com.torvivel.ui.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.LandlordOrder;
import com.torvivel.presenter.order.LandlordOrderPresenter;
import com.torvivel.ui.activity.order.LandlordDetailsActivity;
import com.torvivel.ui.adapter.LandlordOrderAdapter;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.view.XListView;

import java.util.ArrayList;

public class LandlordOrderFragment extends BaseFragment implements ILandlordOrderView {
    private XListView listview;
    private LandlordOrderAdapter adapter;
    /**
     * Backing list shared with the adapter. orderSuccess adds each page to it, and
     * onActivityResult edits its items.
     */
    private ArrayList<LandlordOrder> list = new ArrayList<LandlordOrder>();
    private int mCurrentPage = 1;// 當前頁
    /**
     * A page shorter than this is treated as the last one.
     */
    private int pageSize = 10;// 每頁多少數據
    private LandlordOrderPresenter landlordOrderPresenter;
    private String uid;
    private View view_failure;
    private TextView tv_failure;
    private Context context;
    /**
     * Result codes expected from the details screen. onActivityResult maps cancel to local status
     * 12 and confirm to 11.
     */
    public static final int CANCEL_ORDER = 1004;//取消订单
    public static final int AFFIRM_ORDER = 1005;//确认订单

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_landlord_order, container, false);
        context = getActivity();
        initTitle(view);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        //每次进来都刷新一次
        super.onResume();
        // The default is an empty string, so the isEmpty check below also covers a missing login.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        mCurrentPage = 1;
        if (!TextUtils.isEmpty(uid)) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (landlordOrderPresenter != null) {
            landlordOrderPresenter.onDestroy();
            landlordOrderPresenter = null;
        }
    }

    private void initTitle(View view) {
        setTitleStr(view, getResources().getString(R.string.landlord_order));
        showTitleLine(view);
    }

    private void initView(View view) {
        view_failure = view.findViewById(R.id.view_failure);
        view_failure.setVisibility(View.GONE);
        tv_failure = (TextView) view.findViewById(R.id.tv_message_note);
        listview = (XListView) view.findViewById(R.id.lv_landlord_order);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the list header, so position i shows list[i-1]. Positions past the
                // list size, such as the footer, are ignored.
                if (i > 0 && list.size() > 0 && i <= list.size()) {
                    Intent intent = new Intent(context, LandlordDetailsActivity.class);
                    intent.putExtra("order_id", list.get(i - 1).getOrderId());
                    // onActivityResult does not check request code 3; only the result code decides
                    // what happens.
                    startActivityForResult(intent, 3);
                }
            }
        });
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                mCurrentPage = mCurrentPage + 1;
                initData();
            }
        });
    }

    private void initData() {
        // A new presenter is created for each request, and the field keeps only the latest one for
        // onDestroy.
        landlordOrderPresenter = new LandlordOrderPresenter(context, this);
        landlordOrderPresenter.landlordlist(uid, mCurrentPage, pageSize);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The status is changed locally instead of reloading; when list is empty, any result is
        // ignored.
        if (list.size() > 0) {
            if (resultCode == CANCEL_ORDER) {
                String order_id = data.getStringExtra("order_id");
                for (int i = 0; i < list.size(); i++) {
                    // Every order whose id matches is updated, and the adapter is notified for
                    // each match.
                    if (list.get(i).getOrderId().equals(order_id)) {
                        list.get(i).setOrderStauts(12);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (resultCode == AFFIRM_ORDER) {
                String order_id = data.getStringExtra("order_id");
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getOrderId().equals(order_id)) {
                        list.get(i).setOrderStauts(11);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void orderSuccess(ArrayList<LandlordOrder> landlordList) {
        // On page 1 the old rows are dropped before appending, so a refresh replaces the list
        // instead of duplicating it.
        if (mCurrentPage == 1) {
            if (list.size() > 0) {
                list.clear();
            }
            listview.stopRefresh();
        }
        listview.stopLoadMore();

        if (landlordList != null && landlordList.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            view_failure.setVisibility(View.GONE);
            // For example, 7 orders on a page of 10 means there are no more pages, so pull-up is
            // turned off. Exactly 10 keeps it on, even if the next page turns out empty.
            if (landlordList.size() < pageSize) {
                listview.stopLoadMore();
                listview.setPullLoadEnable(false);// 关闭上拉加载
            } else {
                listview.setPullLoadEnable(true);// 开启上拉加载
            }
            list.addAll(landlordList);
            // The adapter is created once over list; afterwards setData receives the same list
            // object.
            if (adapter == null) {
                adapter = new LandlordOrderAdapter(context, list);
                listview.setAdapter(adapter);
            } else {
                adapter.setData(list);
            }
        }
        // This check runs after merging, so an empty later page keeps the earlier rows visible;
        // only an empty total shows the notice.
        if (list.size() == 0) {
            listview.setVisibility(View.GONE);
            view_failure.setVisibility(View.VISIBLE);
            tv_failure.setText(getResources().getString(R.string.no_text));
        } else {
            listview.setVisibility(View.VISIBLE);
            view_failure.setVisibility(View.GONE);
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
        // mCurrentPage is stepped back, so the next load-more asks for the failed page again.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        // Both pull indicators are stopped because the failed request could have come from either
        // gesture.
        listview.stopLoadMore();
        listview.stopRefresh();
    }

}
