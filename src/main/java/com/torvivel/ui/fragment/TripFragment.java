/*
 * Drives the trip tab: a title bar whose right link opens all orders, and a scroll view holding
 * two lists, the user's trips and recommendations. Views are bound in onCreateView. TripPresenter,
 * given this fragment as its ITripFView, supplies both adapters through setTripAdapter and
 * setRecomMendAdapter, and opens and closes a loading dialog through showLoading and disLoading.
 * Each onStart chooses between the login placeholder and the trip list by login state, then asks
 * the presenter to load again. Item taps are passed to the presenter by position only.
 */
package com.torvivel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.presenter.TripPresenter;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.message.MessageActivity;
import com.torvivel.ui.activity.order.TenantOrderTotalActivity;
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.view.HostTagListView;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.utils.LogUtils;

public class TripFragment extends BaseFragment implements View.OnClickListener, ITripFView {


    private View view, view_title, view_line;
    private ImageView iv_message, iv_right;
    private TextView tv_title, tv_right, tv_red_point;
    private HostTagListView lv_listview_trip, lv_listview_recommend;
    private LinearLayout iv_page_tripblank, iv_page_login;
    private RelativeLayout re_message;
    private TripPresenter tripPresenter;
    private PullToRefreshScrollView scrollview;
    /**
     * Holds only the most recent dialog from showLoading; disLoading dismisses that one.
     */
    private LoadingAnim loadingAnim;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trip, null);

        // initView creates the presenter. initData's listeners only reach it when tapped, and
        // onStart, which always follows onCreateView, is the first to call it.
        setTitle();
        initView();
        initData();
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires on hide/show transactions only, refreshing the unread badge from
        // MainActivity.count whenever the tab is shown again.
        if (!hidden) {
            //界面显示出来了
            if (MainActivity.count > 0) {
                tv_red_point.setVisibility(View.VISIBLE);
            } else {
                //关闭红点
                tv_red_point.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the included title bar (id in): a black message icon, a visible divider line, no right
     * icon, and right-hand text that opens all orders.
     */
    private void setTitle() {
        view_title = view.findViewById(R.id.in);
        re_message = (RelativeLayout) view_title.findViewById(R.id.re_message);
        re_message.setOnClickListener(this);
        iv_message = (ImageView) view_title.findViewById(R.id.iv_message);
        tv_red_point = (TextView) view_title.findViewById(R.id.tv_red_point);
        tv_title = (TextView) view_title.findViewById(R.id.tv_title);
        tv_right = (TextView) view_title.findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_text));
        tv_right.setOnClickListener(this);
        iv_right = (ImageView) view_title.findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        view_line = view_title.findViewById(R.id.line);

        tv_title.setText(getResources().getString(R.string.trip_text));
        tv_right.setText(getResources().getString(R.string.trip_all));
        view_line.setVisibility(View.VISIBLE);
        iv_message.setImageResource(R.mipmap.my_message_black);
    }

    private void initView() {
        scrollview = (PullToRefreshScrollView) view.findViewById(R.id.scrollview);
        lv_listview_trip = (HostTagListView) view.findViewById(R.id.lv_listview_trip);
        lv_listview_recommend = (HostTagListView) view.findViewById(R.id.lv_listview_recommend);
        iv_page_tripblank = (LinearLayout) view.findViewById(R.id.iv_page_tripblank);
        iv_page_login = (LinearLayout) view.findViewById(R.id.iv_page_login);
        // When the trip adapter is empty, the list is hidden and the blank page is shown instead;
        // tapping that page asks the presenter to refresh.
        lv_listview_trip.setEmptyView(iv_page_tripblank);

        // Data is loaded in onStart, which also follows creation (loading here too left a second
        // loading dialog open).
        tripPresenter = new TripPresenter(getActivity(), this);
    }

    private void initData() {
        // Pull gestures are switched off, so the view only scrolls and never triggers a refresh.
        scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
        iv_page_tripblank.setOnClickListener(this);
        //监听推荐
        lv_listview_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                tripPresenter.onItemClick_recommend(position);
            }
        });
        //监听行程
        lv_listview_trip.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                tripPresenter.onItemClick_trip(position);
            }
        });
    }


    /**
     * Runs on first display and again on every return from another screen, such as the login
     * screen, so the placeholder or the trip list is chosen afresh each time. The placeholder gets
     * its click listener only while logged out; the listener then stays, but the view is hidden
     * once logged in. Data is requested in both states.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("wxf","开始初始化");
        if (TangoApplication.hasLoginAuth()) {
            iv_page_login.setVisibility(View.GONE);
            lv_listview_trip.setVisibility(View.VISIBLE);
        } else {
            iv_page_login.setVisibility(View.VISIBLE);
            lv_listview_trip.setVisibility(View.GONE);
            iv_page_login.setOnClickListener(this);
        }
        //初始化数据
        tripPresenter.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // No login check here: the placeholder can only be tapped while visible, which onStart
        // limits to logged-out users.
        switch (v.getId()) {
            case R.id.re_message:
                //切换到信息
                Intent message = new Intent(getActivity(), MessageActivity.class);
                getActivity().startActivity(message);
                break;
            case R.id.tv_right:
                Intent inten = new Intent(getActivity(), TenantOrderTotalActivity.class);
                getActivity().startActivity(inten);
                break;
            case R.id.iv_page_tripblank:
                //刷新行程列表
                tripPresenter.refreshTripList();
                break;
            case R.id.iv_page_login:
                //进入登录页面
                Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Setting the trip adapter also re-evaluates the empty view registered in initView.
     */
    @Override
    public void setTripAdapter(BaseAdapter adapter) {
        lv_listview_trip.setAdapter(adapter);
    }

    @Override
    public void setRecomMendAdapter(BaseAdapter baseAdapter) {
        lv_listview_recommend.setAdapter(baseAdapter);
    }

    /**
     * 显示加载框
     */
    @Override
    public void showLoading() {
        // Each call builds and shows a new dialog and overwrites loadingAnim, so each showLoading
        // must be matched by one disLoading before the next.
        loadingAnim = new LoadingAnim(getActivity(), getActivity().getResources().getString(R.string.data_loadding), R.anim.loading_animation);
        loadingAnim.show();
    }

    /**
     * 关闭加载框
     */
    @Override
    public void disLoading() {
        loadingAnim.dismiss();
    }
}
