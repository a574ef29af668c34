/*
 * Lists the signed-in member's tenant orders for one status. It pages them from
 * TenantOrderPresenter ten at a time into an XListView and reacts to the presenter's callbacks.
 * The status arrives through the constructor and is also stored in the arguments, so a re-created
 * fragment gets it back in onCreate. Every load path resets or advances mCurrentPage and then
 * calls UpLoad, and tenantList clears the shared list on page 1 and appends otherwise, so the page
 * counter must be set before the request goes out. Long-press deletion, and cancel or refund
 * results from the details screen, remove entries from that same list in place.
 */
package com.torvivel.ui.fragment.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.TenantOrder;
import com.torvivel.presenter.order.TenantOrderPresenter;
import com.torvivel.ui.activity.order.ITenantOrderView;
import com.torvivel.ui.activity.order.TenantDetailsActivity;
import com.torvivel.ui.adapter.TenantOrderAdapter;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.LogUtils;

import java.util.ArrayList;

/**
 * 我的租客订单
 */
public class TenantOrderFragment extends BaseFragment implements ITenantOrderView {

    /**
     * Request code for opening TenantDetailsActivity; onActivityResult switches only on the result
     * codes below, not on this request code.
     */
    public static final int REQUEST_ORDER = 1000;
    public static final int RESULT_CANCEL = 1001;
    public static final int RESULT_REFUND = 1002;

    public XListView lv_oreder;
    /**
     * Adapter position of the last long-pressed row, one more than its index in list because of
     * the header row.
     */
    private int mPosition;
    private TenantOrder mDeleteOrder;
    /**
     * One-based page number sent to the presenter; tenantList treats 1 as a fresh load.
     */
    private int mCurrentPage = 1;
    private int totalNum = 10;//每次默认10条

    /**
     * Backing list handed to the adapter through setData; an item's index in it is its list
     * position minus one.
     */
    private ArrayList<TenantOrder> list;
    private TenantOrderAdapter adapter;
    private Context context;
    private TenantOrderPresenter tenantOrderPresenter;
    private View view, view_none;
    private String uid;
    private TextView tv_failure;
    /**
     * Set once data has been requested while visible, so later visibility changes keep reloading;
     * onDestroy clears it.
     */
    private boolean isLoad = false;
    private String status;
    /**
     * Set by the host after a payment; while it is true, onResume reloads page 1 of the status "1"
     * list.
     */
    private boolean isPaySuccess = false;

    /**
     * The framework re-creates fragments through the no-argument constructor, so it has to exist.
     * On that path status comes back from the arguments in onCreate.
     */
    public TenantOrderFragment() {
        super();
        this.list = new ArrayList<TenantOrder>();
    }

    @SuppressLint("ValidFragment")
    public TenantOrderFragment(String status) {
        super();
        this.status = status;
        Bundle args = new Bundle();
        args.putString("status", status);
        setArguments(args);
        this.list = new ArrayList<TenantOrder>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status-taking constructor already set the field, so the argument is read only after
        // re-creation through the empty constructor.
        if (status == null && getArguments() != null) {
            status = getArguments().getString("status");
        }
    }

    /**
     * 是否支付成功
     */
    public boolean isPaySuccess() {
        return isPaySuccess;
    }

    public void setIsPaySuccess(boolean isPaySuccess) {
        this.isPaySuccess = isPaySuccess;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tennant_order, container, false);
        context = getActivity();
        initView();
        initData();
        // First request; it relies on initData having read uid and built the presenter, so it must
        // run after initData.
        UpLoad();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("===isPaySuccessF" + isPaySuccess);
        // Only the status "1" list refreshes after a successful payment, restarting at page 1 so
        // the response replaces the list.
        if (isPaySuccess && "1".equals(status)) {
            mCurrentPage = 1;
            UpLoad();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Paging resets on each visibility change. uid stays empty until onCreateView has run
        // initData, so a hint delivered before the view exists sends no request.
        mCurrentPage = 1;
        if (!TextUtils.isEmpty(uid)) {
            isCanLoadData();
        }
    }

    private void initData() {
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        tenantOrderPresenter = new TenantOrderPresenter(context, this);
        adapter = new TenantOrderAdapter(context);
        lv_oreder.setAdapter(adapter);
        lv_oreder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is the list header, so row n maps to list index n - 1; for example,
                // tapping position 3 opens list.get(2).
                if (position > 0 && list.size() > 0) {
                    Intent intent = new Intent(context, TenantDetailsActivity.class);
                    intent.putExtra("tenant_orderNum", list.get(position - 1).getOrderNum());
                    intent.putExtra("tenant_orderId", list.get(position - 1).getOrderId());
                    startActivityForResult(intent, REQUEST_ORDER);
                }
            }
        });
        lv_oreder.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes tenantList clear the list before adding the fresh results.
                mCurrentPage = 1;
                UpLoad();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so the presenter fetches the next page
                // and tenantList appends it.
                mCurrentPage++;
                UpLoad();
            }
        });
        lv_oreder.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Header and footer rows carry no order.
                if (position < 1 || position > list.size()) {
                    return false;
                }
                // It is an adapter position, hence the later -1.
                mPosition = position;
                int status = list.get(position - 1).getOrderStauts();
                // 只有这些状态的订单可以删除
                switch (status) {
                    case 3:
                    case 12:
                    case 32:
                    case 34:
                    case 41:
                    case 42:
                    case 43:
                        // Kept so that the asynchronous delete() callback removes the same order.
                        mDeleteOrder = list.get(position - 1);
                        tenantOrderPresenter.deleteOrder(view, list.get(position - 1).getOrderId());
                        break;
                }
                // The long press is consumed even when the status does not allow deletion, so no
                // click follows it.
                return true;
            }
        });

    }

    /**
     * 是否需要加载数据
     */
    private void isCanLoadData() {
        LogUtils.e("===v" + status + getUserVisibleHint());
        // Hidden tabs still reload once they have loaded while visible, keeping them current after
        // the page reset.
        if (getUserVisibleHint()) {
            UpLoad();
            isLoad = true;
        } else if (isLoad) {
            UpLoad();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isLoad = false;
    }

    private void UpLoad() {
        tenantOrderPresenter.tenantlist(uid, status, mCurrentPage, totalNum);
    }

    private void initView() {
        lv_oreder = (XListView) view.findViewById(R.id.lv_myOrder_underway);
        // Pull-to-refresh stays off until the first non-empty page arrives.
        lv_oreder.setPullRefreshEnable(false);
        lv_oreder.setPullLoadEnable(true);
        view_none = view.findViewById(R.id.view_none);
        view_none.setVisibility(View.GONE);
        tv_failure = (TextView) view_none.findViewById(R.id.tv_message_note);

    }

    @Override
    public void tenantList(ArrayList<TenantOrder> tenantList) {
        // A page-1 response replaces the current contents; later pages append.
        if (mCurrentPage == 1) {
            // 加载刷新
            lv_oreder.stopRefresh();
            if (list.size() > 0) {
                list.clear();
            }
        }

        if (tenantList != null && tenantList.size() > 0) {
            lv_oreder.setPullRefreshEnable(true);
            lv_oreder.setPullLoadEnable(false);
            lv_oreder.setVisibility(View.VISIBLE);
            // A short page means the end. With totalNum 10, a response of 7 disables load-more,
            // while exactly 10 keeps it on for another page.
            if (tenantList.size() < totalNum) {
                // 加载全部
                lv_oreder.stopLoadMore();
                lv_oreder.setPullLoadEnable(false);
            } else {
                lv_oreder.setPullLoadEnable(true);
            }
            list.addAll(tenantList);
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }

        // This check runs after the merge, so an empty later page keeps existing rows visible and
        // only an empty total shows the placeholder.
        if (list.size() == 0) {
            lv_oreder.setVisibility(View.GONE);
            view_none.setVisibility(View.VISIBLE);
            tv_failure.setText(context.getResources().getString(R.string.no_text));
        } else {
            lv_oreder.setVisibility(View.VISIBLE);
            view_none.setVisibility(View.GONE);
        }
        lv_oreder.stopLoadMore();

        if (mCurrentPage == 1) {
            // After a fresh load, jumps to the first order row just below the header.
            lv_oreder.setSelection(1);
        }
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();

    }

    @Override
    public void delete() {
        // Matches by order number rather than by the saved position, because the list may have
        // changed while the request was pending.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getOrderNum().equals(mDeleteOrder.getOrderNum())) {
                list.remove(i);
                break;
            }
        }
        if (list.size() == 0) {
            lv_oreder.setVisibility(View.GONE);
            view_none.setVisibility(View.VISIBLE);
            tv_failure.setText(context.getResources().getString(R.string.no_text));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void error(String msg, int code) {
        // Stops both indicators so a failed request does not leave the list spinning, and disables
        // load-more until a successful page turns it back on.
        lv_oreder.setPullRefreshEnable(true);
        lv_oreder.setPullLoadEnable(false);
        lv_oreder.stopRefresh();
        lv_oreder.stopLoadMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_CANCEL://订单详情页取消订单后

                // Only an order whose refund status is 0 and whose order status is 1 or 11 is
                // taken off this list.
                String orderNum = data.getStringExtra("orderNum");
                for (int i = 0; i < list.size(); i++) {
                    TenantOrder tenantOrder = list.get(i);
                    if (tenantOrder.getOrderNum().equals(orderNum)
                            && tenantOrder.getRefundStauts() == 0) {
                        if (tenantOrder.getOrderStauts() == 1
                                || tenantOrder.getOrderStauts() == 11) {
                            list.remove(tenantOrder);
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                if (list.size() == 0) {
                    lv_oreder.setVisibility(View.GONE);
                    view_none.setVisibility(View.VISIBLE);
                    tv_failure.setText(context.getResources().getString(R.string.no_text));
                }
                break;
            case RESULT_REFUND://订单详情页退款后删除列表中的订单

                // Any order with this number and refund status 0 is removed, whatever its order
                // status.
                String orderNum1 = data.getStringExtra("orderNum");
                for (int i = 0; i < list.size(); i++) {

                    if (list.get(i).getOrderNum().equals(orderNum1) && list.get(i).getRefundStauts() == 0) {

                        list.remove(list.get(i));
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();

                    }
                }

                if (list.size() == 0) {
                    lv_oreder.setVisibility(View.GONE);
                    view_none.setVisibility(View.VISIBLE);
                    tv_failure.setText(context.getResources().getString(R.string.no_text));
                }
                break;
        }
    }
}
