/*
 * Drives a travel-notes list with four filter tabs (time, form, character and days), while
 * TravelNotesPresenter holds the data, paging and filter logic. Tab clicks and list gestures are
 * forwarded to the presenter. The presenter calls back through ITravelNotesFView to set tab
 * titles, colors and icons, the adapter, the pull states and the no-data layout. The host must be
 * a TravelThemeScreenActivity: onAttach reads its city code and hands it this fragment's Handler,
 * through which the activity later pushes an address string to the presenter. onAttach runs before
 * onCreateView, so the city code is already set when initView builds the presenter.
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
import com.torvivel.presenter.travel.TravelNotesPresenter;
import com.torvivel.ui.activity.travel.TravelThemeScreenActivity;
import com.torvivel.ui.fragment.BaseFragment;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.ui.view.XListView;

public class TravelNotesFragment extends BaseFragment implements View.OnClickListener, ITravelNotesFView {

    private View view;
    private LinearLayout ll_travelnotes_time, ll_travelnotes_form, ll_travelnotes_character, ll_travelnotes_days;
    private TextView tv_travelnotes_time, tv_travelnotes_form, tv_travelnotes_character, tv_travelnotes_days;
    private ImageView iv_travelnotes_time, iv_travelnotes_form, iv_travelnotes_character, iv_travelnotes_days;
    private View mv;
    private XListView xListView;
    private TravelNotesPresenter travelNotesPresenter;
    private String  address, citycode;
    private RelativeLayout tv_nodata;
    private LoadingAnim loadingAnim;
    /**
     * Created without a Looper argument, so it handles messages on the thread that constructed the
     * fragment. Each message's obj must be a String, or the cast throws ClassCastException.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            travelNotesPresenter.setAddress((String) msg.obj);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_travenotes, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        ll_travelnotes_time = (LinearLayout) view.findViewById(R.id.ll_travelnotes_time);
        tv_travelnotes_time = (TextView) view.findViewById(R.id.tv_travelnotes_time);
        iv_travelnotes_time = (ImageView) view.findViewById(R.id.iv_travelnotes_time);
        ll_travelnotes_form = (LinearLayout) view.findViewById(R.id.ll_travelnotes_form);
        tv_travelnotes_form = (TextView) view.findViewById(R.id.tv_travelnotes_form);
        iv_travelnotes_form = (ImageView) view.findViewById(R.id.iv_travelnotes_form);
        ll_travelnotes_character = (LinearLayout) view.findViewById(R.id.ll_travelnotes_character);
        tv_travelnotes_character = (TextView) view.findViewById(R.id.tv_travelnotes_character);
        iv_travelnotes_character = (ImageView) view.findViewById(R.id.iv_travelnotes_character);
        ll_travelnotes_days = (LinearLayout) view.findViewById(R.id.ll_travelnotes_days);
        tv_travelnotes_days = (TextView) view.findViewById(R.id.tv_travelnotes_days);
        iv_travelnotes_days = (ImageView) view.findViewById(R.id.iv_travelnotes_days);
        xListView = (XListView) view.findViewById(R.id.xlistview);
        tv_nodata = (RelativeLayout) view.findViewById(R.id.layout_failure);

        ll_travelnotes_time.setOnClickListener(this);
        ll_travelnotes_form.setOnClickListener(this);
        ll_travelnotes_character.setOnClickListener(this);
        ll_travelnotes_days.setOnClickListener(this);

        mv = view.findViewById(R.id.line);
        // citycode is the value onAttach read. The presenter's own initData then runs before
        // initData below installs the list listeners.
        travelNotesPresenter = new TravelNotesPresenter(getContext(), this,getResources(),citycode);
        travelNotesPresenter.initData();
    }

    private void initData() {
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                travelNotesPresenter.onRefresh();
            }

            @Override
            public void onLoadMore() {
                travelNotesPresenter.onLoadMore();
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of the presenter's rows, so position 1 becomes row
                // 0.
                travelNotesPresenter.clickItem(position-1);
            }
        });
    }

    @Override
    public void setFormTitle(String title) {
        tv_travelnotes_form.setText(title);
    }

    @Override
    public void setFigureTitle(String title) {
        tv_travelnotes_character.setText(title);
    }

    @Override
    public void setTimeTitle(String title) {
        tv_travelnotes_time.setText(title);
    }

    @Override
    public void setNumberOfDays(String title) {
        tv_travelnotes_days.setText(title);
    }

    @Override
    public void ByTime(String color, int id) {
        tv_travelnotes_time.setTextColor(Color.parseColor(color));
        iv_travelnotes_time.setImageResource(id);
    }

    @Override
    public void ByForm(String color, int id) {
        tv_travelnotes_form.setTextColor(Color.parseColor(color));
        iv_travelnotes_form.setImageResource(id);
    }

    @Override
    public void ByCharacter(String color, int id) {
        tv_travelnotes_character.setTextColor(Color.parseColor(color));
        iv_travelnotes_character.setImageResource(id);
    }

    @Override
    public void ByDay(String color, int id) {
        tv_travelnotes_days.setTextColor(Color.parseColor(color));
        iv_travelnotes_days.setImageResource(id);
    }

    @Override
    public void setPullRefreshEnable(boolean b) {
        xListView.setPullRefreshEnable(b);
    }

    @Override
    public void setPullLoadEnable(boolean b) {
        xListView.setPullLoadEnable(b);
    }

    @Override
    public void setAdapter(BaseAdapter baseAdapter) {
        xListView.setAdapter(baseAdapter);
    }

    @Override
    public void stopLoadMore() {
        xListView.stopLoadMore();
    }

    @Override
    public void stopRefresh() {
        xListView.stopRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_travelnotes_time:
                // Every tab passes the same view found as R.id.line, so the presenter gets one
                // shared view whichever tab is pressed.
                travelNotesPresenter.ByTime(mv);
                break;
            case R.id.ll_travelnotes_form:
                travelNotesPresenter.ByForm(mv);
                break;
            case R.id.ll_travelnotes_character:
                travelNotesPresenter.ByCharacter(mv);
                break;
            case R.id.ll_travelnotes_days:
                travelNotesPresenter.ByDay(mv);
                break;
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
    public void setTv_data(int isshow) {
        tv_nodata.setVisibility(isshow);
        if (isshow==View.VISIBLE){
            xListView.setVisibility(View.GONE);
        }else {
            xListView.setVisibility(View.VISIBLE);
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is attached to any other activity.
        TravelThemeScreenActivity travelThemeScreenActivity= (TravelThemeScreenActivity) activity;
        citycode=travelThemeScreenActivity.getCityCode();
        travelThemeScreenActivity.setHandler(mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told to release through onDesttoy, and both references are cleared so
        // the destroyed fragment no longer holds the presenter or its root view.
        if (travelNotesPresenter!=null){
            travelNotesPresenter.onDesttoy();
            travelNotesPresenter=null;
        }
        if (view!=null){
            view=null;
        }
    }
}
