/*
 * Shows a list of themed travel lines with three filter tabs: departure time on the left, line
 * theme in the center and sort order on the right. TravelSubjectLinePresenter owns loading, paging
 * and filtering. Tab presses and list gestures go to the presenter. The presenter answers through
 * ITravelSubjectLineFView to recolor tabs, set their titles, install the adapter, toggle the pull
 * states and show or hide the no-data layout. The host must be a TravelThemeScreenActivity:
 * onAttach takes its city code before onCreateView builds the presenter, and registers a Handler
 * through which the activity later sends a city code.
 */
package com.torvivel.ui.fragment.travel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.presenter.travel.TravelSubjectLinePresenter;
import com.torvivel.ui.activity.travel.TravelThemeScreenActivity;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.ui.view.XListView;

public class TravelSubjectLineFragment extends BaseFragment implements View.OnClickListener, ITravelSubjectLineFView {
    private View view;
    private ImageView iv_themehigo_line, iv_themehigo_time, iv_themehigo_sort;
    private TextView tv_themehigo_line, tv_themehigo_sort, tv_themehigo_time;
    private LinearLayout ll_themehigo_left, ll_themehigo_center, ll_themehigo_right;
    private RelativeLayout tv_nodata;
    private XListView xlistview;
    private TravelSubjectLinePresenter subjectLinePresenter;
    private View mv;
    private LoadingAnim loadingAnim;
    private static final float targetHeapUtilization = 0.75f;
    private String cityCode;
    /**
     * Bound to the looper of the thread that creates the fragment. msg.obj must hold a String,
     * which is passed to the presenter's setcity_code.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            subjectLinePresenter.setcity_code((String) msg.obj);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_subjectlinefragment, null);
        initView();
        initData();
        return view;
    }

    private void initView() {


        ll_themehigo_left = (LinearLayout) view.findViewById(R.id.ll_themehigo_left);
        tv_themehigo_time = (TextView) view.findViewById(R.id.tv_themehigo_time);
        iv_themehigo_time = (ImageView) view.findViewById(R.id.iv_themehigo_time);

        ll_themehigo_center = (LinearLayout) view.findViewById(R.id.ll_themehigo_center);
        tv_themehigo_line = (TextView) view.findViewById(R.id.tv_themehigo_line);
        iv_themehigo_line = (ImageView) view.findViewById(R.id.iv_themehigo_line);

        ll_themehigo_right = (LinearLayout) view.findViewById(R.id.ll_themehigo_right);
        tv_themehigo_sort = (TextView) view.findViewById(R.id.tv_themehigo_sort);
        iv_themehigo_sort = (ImageView) view.findViewById(R.id.iv_themehigo_sort);
        tv_nodata = (RelativeLayout) view.findViewById(R.id.layout_failure);
        xlistview = (XListView) view.findViewById(R.id.xlistview);
        mv = view.findViewById(R.id.line);
        ll_themehigo_left.setOnClickListener(this);
        ll_themehigo_center.setOnClickListener(this);
        ll_themehigo_right.setOnClickListener(this);

        // Built only after onAttach has set cityCode, and given both the activity and a context.
        // The presenter's initData runs here, before initData below attaches the list listeners.
        subjectLinePresenter = new TravelSubjectLinePresenter(getActivity(), getContext(), this, getResources(), cityCode);
        subjectLinePresenter.initData();
        // AdapterView also shows tv_nodata and hides the list whenever the adapter is empty, in
        // addition to the explicit switching in settv_nodata.
        xlistview.setEmptyView(tv_nodata);
    }

    private void initData() {
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                subjectLinePresenter.onRefresh();
            }

            @Override
            public void onLoadMore() {
                subjectLinePresenter.onLoadMore();
            }
        });
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because list positions run one ahead of the presenter's rows, so
                // position 1 is row 0.
                subjectLinePresenter.clickItem(position - 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_themehigo_left:
                // Only the left tab scrolls the list back to the first row before handing off to
                // the presenter.
                xlistview.smoothScrollToPosition(0);
                subjectLinePresenter.departureTime(mv);
                break;
            case R.id.ll_themehigo_center:
                subjectLinePresenter.lineTheme(mv);
                break;
            case R.id.ll_themehigo_right:
                subjectLinePresenter.sorts(mv);
                break;
        }
    }

    @Override
    public void setleft(String colors, int id) {
        tv_themehigo_time.setTextColor(Color.parseColor(colors));
        iv_themehigo_time.setImageResource(id);
    }

    @Override
    public void setcenter(String colors, int id) {
        tv_themehigo_line.setTextColor(Color.parseColor(colors));
        iv_themehigo_line.setImageResource(id);
    }

    @Override
    public void setright(String colors, int id) {
        tv_themehigo_sort.setTextColor(Color.parseColor(colors));
        iv_themehigo_sort.setImageResource(id);
    }

    @Override
    public void setThemeTitle(String title) {
        tv_themehigo_line.setText(title);
    }

    @Override
    public void setSortTitle(String title) {
        tv_themehigo_sort.setText(title);
    }

    @Override
    public void setDepartureTime(String title) {
        tv_themehigo_time.setText(title);
    }

    @Override
    public void setPullRefreshEnable(boolean b) {
        xlistview.setPullRefreshEnable(b);
    }

    @Override
    public void setPullLoadEnable(boolean b) {
        xlistview.setPullLoadEnable(b);
    }

    @Override
    public void setAdapter(BaseAdapter baseAdapter) {
        xlistview.setAdapter(baseAdapter);
    }

    @Override
    public void stopLoadMore() {
        xlistview.stopLoadMore();
    }

    @Override
    public void stopRefresh() {
        xlistview.stopRefresh();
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
    public void settv_nodata(int i) {
        tv_nodata.setVisibility(i);
        if (i == View.VISIBLE) {
            xlistview.setVisibility(View.GONE);
        } else {
            xlistview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host activity is anything other than
        // TravelThemeScreenActivity.
        TravelThemeScreenActivity travelThemeScreenActivity = (TravelThemeScreenActivity) activity;
        cityCode = travelThemeScreenActivity.getCityCode();
        travelThemeScreenActivity.setHandler(mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release through onDestroy, then clears the fragment's references to
        // it and to the root view.
        if (subjectLinePresenter != null) {
            subjectLinePresenter.onDestroy();
            subjectLinePresenter = null;
        }
        if (view != null) {
            view = null;
        }
    }
}
