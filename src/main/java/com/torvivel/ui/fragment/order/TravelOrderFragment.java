/*
 * Lists the signed-in member's travel orders of one type, paging them from TravelOrderPresenter
 * ten at a time into an XListView. The type is passed to the constructor and kept in the arguments
 * so onCreate can restore it after re-creation. onCreateView wires up the list and sends the first
 * request, and each later resume clears the list and reloads page 1, picking up changes made in
 * the details screen. tenantList merges each response into travelOrderInfos, and disLoadAnim shows
 * the empty view whenever loading ends with nothing listed.
 */
package com.torvivel.ui.fragment.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.TravelOrderInfo;
import com.torvivel.presenter.order.TravelOrderPresenter;
import com.torvivel.ui.activity.order.ITravelOrderView;
import com.torvivel.ui.activity.order.TravelOrderDetailsActivity;
import com.torvivel.ui.adapter.TravelOrderAdapter;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TravelOrderFragment extends BaseFragment implements ITravelOrderView {

    private View view, view_none;
    private XListView lv_oreder;
    private Context context;
    private String uid;
    private int mCurrentPage = 1;
    private int totalNum = 10;
    private List<TravelOrderInfo> travelOrderInfos;
    private TravelOrderAdapter travelOrderAdapter;
    /**
     * Stays false until the first onResume, which follows onCreateView's initial request and so
     * skips a duplicate reload.
     */
    private boolean hasResumed = false;
    /**
     * Order type sent with every list request.
     */
    private String opt;
    private TravelOrderPresenter travelOrderFragmentPresenter;

    /**
     * The framework re-creates fragments through the no-argument constructor; opt then comes back
     * from the arguments in onCreate.
     */
    public TravelOrderFragment() {
    }

    @SuppressLint("ValidFragment")
    public TravelOrderFragment(String type) {
        opt = type;
        Bundle args = new Bundle();
        args.putString("opt", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (opt == null && getArguments() != null) {
            opt = getArguments().getString("opt");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tennant_order, container,
                false);
        context = getActivity();
        initView();
        initData();
        return view;
    }

    private void initView() {
        lv_oreder = (XListView) view.findViewById(R.id.lv_myOrder_underway);
        view_none = view.findViewById(R.id.view_none);
    }

    private void initData() {
        travelOrderInfos = new ArrayList<TravelOrderInfo>();
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        travelOrderFragmentPresenter = new TravelOrderPresenter(context, this);
        travelOrderAdapter = new TravelOrderAdapter(context);
        lv_oreder.setAdapter(travelOrderAdapter);
        // Load-more stays off until a full page arrives in tenantList.
        lv_oreder.setPullLoadEnable(false);
        lv_oreder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the list header, hence index position - 1 for the tapped order.
                Intent intent = new Intent(getActivity(),
                        TravelOrderDetailsActivity.class);
                intent.putExtra("id", travelOrderInfos.get(position - 1)
                        .getOid());
                intent.putExtra("type", travelOrderInfos.get(position - 1)
                        .getType());
                // Started without a result; the reload in onResume picks up any change made there.
                getActivity().startActivity(intent);
            }
        });
        lv_oreder.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                UpLoad();
                // The refresh indicator is stopped as soon as the request is sent, not when the
                // response arrives.
                lv_oreder.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                mCurrentPage += 1;
                UpLoad();
            }
        });
        // Initial load of page 1, sent after the presenter and adapter exist.
        UpLoad();
    }

    private void UpLoad() {
        travelOrderFragmentPresenter.travellist(uid, opt, mCurrentPage,
                totalNum);
    }

    @Override
    public void tenantList(ArrayList<TravelOrderInfo> travellist) {
        LogUtils.e("wxf", "开始设置数据" + travellist.size());
        if (travellist != null && travellist.size() > 0) {
            lv_oreder.setVisibility(View.VISIBLE);
            // Page 1 is cleared only by a non-empty response, so an empty refresh leaves the old
            // rows until onResume clears them.
            if (mCurrentPage == 1) {
                travelOrderInfos.clear();
            }
            // With totalNum 10, a page of fewer than 10 orders marks the end and disables
            // load-more; a full page leaves it on.
            if (travellist.size() < totalNum) {
                // 加载全部
                lv_oreder.stopLoadMore();
                lv_oreder.setPullLoadEnable(false);
            } else {
                lv_oreder.setPullLoadEnable(true);
            }
            travelOrderInfos.addAll(travellist);
            travelOrderAdapter.setData(travelOrderInfos);
        }
        if (travelOrderInfos.size() == 0) {
            lv_oreder.setVisibility(View.GONE);
            view_none.setVisibility(View.VISIBLE);
        } else {
            lv_oreder.setVisibility(View.VISIBLE);
            view_none.setVisibility(View.GONE);
        }
        lv_oreder.stopLoadMore();
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();
        lv_oreder.stopLoadMore();
        // Covers loads that end without tenantList adding anything, so an empty list falls back to
        // the placeholder.
        if (travelOrderInfos.size() == 0) {
            lv_oreder.setVisibility(View.GONE);
            view_none.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasResumed) {
            // Returning to the screen restarts at page 1 with an emptied list, so the response
            // rebuilds it from scratch.
            mCurrentPage = 1;
            travelOrderInfos.clear();
            UpLoad();
            lv_oreder.stopRefresh();
        }
        hasResumed = true;

    }

}
