/*
 * Shows a paged list of travel orders for the logged-in member and lets the user confirm an order
 * or a refund from a row. Requests go out through TravelMasterOrderPresenter, and replies come
 * back through the ITravelMasterOrderFView callbacks tenantList, showLoadAnim and disLoadAnim. The
 * adapter calls back into ok_order and ok_refund. The row list, pageNum and opt are state shared
 * by the pull listeners and these callbacks. setOpt must be called before the view is created,
 * because initData reads opt.
 */
package com.torvivel.ui.fragment.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.TravelMasterOrderInfo;
import com.torvivel.presenter.travel.TravelMasterOrderPresenter;
import com.torvivel.ui.activity.travel.TravelMasterOrderDetailsActivity;
import com.torvivel.ui.adapter.TravelMasterOrderAdapter;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class TravelMasterOrderFragment extends BaseFragment implements ITravelMasterOrderFView {
    private View view;
    private XListView lv_oreder;
    /**
     * Rows of every page loaded so far; row clicks and the confirm callbacks index into it.
     */
    private List<TravelMasterOrderInfo> travelmasterorderinfo;
    private TravelMasterOrderAdapter travelmasterorderadapter;
    private TravelMasterOrderPresenter travelmasterorderpresonal;
    //当前页
    private int pageNum = 1;
    //个数
    private int pageSize = 10;
    /**
     * opt is the list filter sent to the presenter; the value "1" also switches the adapter's
     * extra display on.
     */
    private String uid, opt;
    private RelativeLayout layout_failure;

    public void setOpt(String opt) {
        this.opt = opt;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_travelmasterorder, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        lv_oreder = (XListView) view.findViewById(R.id.lv_myOrder_underway);
        layout_failure = (RelativeLayout) view.findViewById(R.id.layout_failure);
    }

    /**
     * Resets to page 1, rebuilds the rows, adapter and presenter, wires the listeners and requests
     * the first page. onStart calls it again, so every restart reloads page 1 with fresh objects.
     */
    public void initData() {
        travelmasterorderinfo = new ArrayList<TravelMasterOrderInfo>();
        pageNum = 1;
        travelmasterorderinfo.clear();
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        travelmasterorderadapter = new TravelMasterOrderAdapter(getContext(), this);
        // opt must be non-null here, or equals throws a NullPointerException.
        if (opt.equals("1")) {
            travelmasterorderadapter.setisshow(true);
        } else {
            travelmasterorderadapter.setisshow(false);
        }
        lv_oreder.setAdapter(travelmasterorderadapter);
        travelmasterorderpresonal = new TravelMasterOrderPresenter(getContext(), this);
        lv_oreder.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                UpLoad();
                // The spinner stops as soon as the request is sent; the rows change later, when
                // tenantList runs.
                lv_oreder.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                UpLoad();
                lv_oreder.stopLoadMore();
            }
        });
        UpLoad();
        lv_oreder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TravelMasterOrderDetailsActivity.class);
                // List positions run one ahead of the data list, so position 1 is element 0.
                intent.putExtra("oid", travelmasterorderinfo.get(position - 1).getOid());
                intent.putExtra("type", travelmasterorderinfo.get(position - 1).getType());
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void tenantList(List<TravelMasterOrderInfo> travelmasterinfo) {
        if (travelmasterinfo != null && travelmasterinfo.size() > 0) {
            lv_oreder.setVisibility(View.VISIBLE);

            if (travelmasterinfo.size() < pageSize) {
                lv_oreder.stopLoadMore();
                lv_oreder.setPullLoadEnable(false);
            } else {
                lv_oreder.setPullLoadEnable(true);
            }
            if (pageNum == 1) {
                travelmasterorderinfo.clear();
            }
            travelmasterorderinfo.addAll(travelmasterinfo);
            travelmasterorderadapter.setData(travelmasterorderinfo);
        }
        if (travelmasterorderinfo.size() == 0) {
            lv_oreder.setVisibility(View.GONE);
            layout_failure.setVisibility(View.VISIBLE);
        } else {
            lv_oreder.setVisibility(View.VISIBLE);
            layout_failure.setVisibility(View.GONE);
        }
    }

    @Override
    public void ok_order(int position) {
        // The oid is read before the row is removed; swapping these steps would send the next
        // row's oid. The row leaves the screen without waiting for the reply.
        travelmasterorderpresonal.orderdetailsb(travelmasterorderinfo.get(position).getOid(),"1");
        travelmasterorderinfo.remove(position);
        travelmasterorderadapter.setData(travelmasterorderinfo);
    }

    @Override
    public void ok_refund(int position) {
        travelmasterorderpresonal.refundconfirm(travelmasterorderinfo.get(position).getOid(),"1");
        travelmasterorderinfo.remove(position);
        travelmasterorderadapter.setData(travelmasterorderinfo);
    }

    private void UpLoad() {
        // Uses the current pageNum, which the refresh and load-more listeners set before calling
        // here.
        travelmasterorderpresonal.getorderlist(uid, opt, pageNum, pageSize);
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();
        // Whenever loading ends with no rows held, the list is swapped for the failure layout.
        if (travelmasterorderinfo.size() == 0) {
            travelmasterorderinfo.clear();
            lv_oreder.setVisibility(View.GONE);
            layout_failure.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }
}
