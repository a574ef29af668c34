/*
 * Shows a themed activity page whose content comes from OperationalActivitiesPresenter. onCreate
 * builds the views and asks the presenter for the data of the intent's "type", then wires the
 * listeners. The presenter calls back setData, which fills the header image, rules and
 * introduction, builds the tag adapter and requests the list for tag 0. setListdata then picks a
 * list adapter by column count. A StateLayout switches between loading, content and error views,
 * and reload, pull-down refresh and tag clicks all go back through the presenter.
 */
package com.torvivel.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvivel.R;
import com.torvivel.entity.OperationalActivities1Info;
import com.torvivel.entity.OperationalActivities1ListInfo;
import com.torvivel.presenter.OperationalActivitiesPresenter;
import com.torvivel.ui.adapter.OperationalActivities1ListAdapter;
import com.torvivel.ui.adapter.OperationalActivities2ListAdapter;
import com.torvivel.ui.adapter.OperationalActivitiesTagAdapter;
import com.torvivel.ui.view.HostTagGridView;
import com.torvivel.ui.view.StateLayout;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.PicassoUtils;

public class OperationalActivitiesActivity extends BaseActivity implements IOperationalActivitiesView {
    private StateLayout sl_statelayout;
    private View view;
    private PullToRefreshScrollView scrollview;
    private ImageView iv_title;
    private TextView tv_briefintroduction;
    private Button bt_activityrules;
    private HostTagGridView gv_tag;
    private OperationalActivitiesPresenter operationalactivities1presenter;
    /**
     * Read from the intent (default 1) and passed unchanged to every initData and OnItemClick
     * call.
     */
    private int type;
    private HostTagGridView gv_listdata;
    private TextView tv_activityrules;
    /**
     * Created only in setData; until then gv_tag has no items, so its click listener cannot fire
     * earlier.
     */
    private OperationalActivitiesTagAdapter operationalActivitiesTagAdapter;
    /**
     * Column count from the intent (default 1). setListdata uses it, read back from the grid, to
     * choose the list adapter.
     */
    private int number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseoperationalactivities);
        initView();
        initData();
    }

    private void initView() {
        showTitleLine();
        setTitleStr(getResources().getString(R.string.thematicactivities));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sl_statelayout = (StateLayout) findViewById(R.id.sl_statelayout);
        // The content layout is inflated on its own and bound as the StateLayout's success view.
        // The lookups below search the activity hierarchy, so this binding must come first.
        view = View.inflate(this, R.layout.activity_operationalactivities1, null);
        sl_statelayout.bindSuccessView(view);
        sl_statelayout.showLoadingView();
        scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        iv_title = (ImageView) findViewById(R.id.iv_title);
        tv_briefintroduction = (TextView) findViewById(R.id.tv_briefintroduction);
        bt_activityrules = (Button) findViewById(R.id.bt_activityrules);
        gv_tag = (HostTagGridView) findViewById(R.id.gv_tag);
        gv_listdata = (HostTagGridView) findViewById(R.id.gv_listdata);
        tv_activityrules = (TextView) findViewById(R.id.tv_activityrules);
        type = getIntent().getIntExtra("type", 1);
        number = getIntent().getIntExtra("number", 1);
        // Set before any data arrives because setListdata branches on getNumColumns.
        gv_listdata.setNumColumns(number);
        operationalactivities1presenter = new OperationalActivitiesPresenter(this, this);
        // The first request goes out here, before initData registers the listeners; its result
        // returns through setData or showErrorView.
        operationalactivities1presenter.initData(type);
    }

    private void initData() {
        sl_statelayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // Retry after an error reloads everything for the same type, which again ends in
                // setData and a tag-0 list request.
                operationalactivities1presenter.initData(type);
            }
        });
        gv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped tag as selected in the adapter, then fetches the list for that
                // tag position.
                operationalActivitiesTagAdapter.setid(position);
                operationalactivities1presenter.getOperationalActivities1Listdata(position);
            }
        });
        // Only pull-down refresh is enabled, which is why onPullUpToRefresh does nothing.
        scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                operationalactivities1presenter.initData(type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        bt_activityrules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the inner ScrollView to its bottom, where tv_activityrules sits below
                // the lists.
                scrollview.getRefreshableView().fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        gv_listdata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter receives the page type and position and decides what a tapped item
                // opens.
                operationalactivities1presenter.OnItemClick(type, position);
            }
        });
    }

    @Override
    public void showLoadingView() {
        sl_statelayout.showLoadingView();
    }

    @Override
    public void showSuccessView() {
        sl_statelayout.showSuccessView();
    }

    @Override
    public void showErrorView() {
        sl_statelayout.showErrorView();
    }

    @Override
    public void setData(OperationalActivities1Info operationalActivities1Info) {
        PicassoUtils imageLoader = new PicassoUtils(this);
        // Assumes getData() is non-null; a null payload would throw here, before any view is
        // filled.
        imageLoader.disPlay(operationalActivities1Info.getData().getPic(), iv_title);
        tv_activityrules.setText(operationalActivities1Info.getData().getDes());
        tv_briefintroduction.setText(operationalActivities1Info.getData().getIntroduce());
        // The adapter starts with tag 0 selected, matching the list request for position 0 just
        // below.
        operationalActivitiesTagAdapter = new OperationalActivitiesTagAdapter(this, operationalActivities1Info.getData().getTags(), 0);
        gv_tag.setAdapter(operationalActivitiesTagAdapter);
        operationalactivities1presenter.getOperationalActivities1Listdata(0);
    }

    @Override
    public void setListdata(OperationalActivities1ListInfo operationalActivities1ListInfo) {

        // One column uses OperationalActivities2ListAdapter and two columns use
        // OperationalActivities1ListAdapter. For example, intent "number" 2 gives a two-column
        // grid with the 1-list adapter.
        if (gv_listdata.getNumColumns() == 1) {
            gv_listdata.setAdapter(new OperationalActivities2ListAdapter(this, operationalActivities1ListInfo.getPageInfo().getList()));
        } else if (gv_listdata.getNumColumns() == 2) {
            gv_listdata.setAdapter(new OperationalActivities1ListAdapter(this, operationalActivities1ListInfo.getPageInfo().getList()));
        } else {
            // Any other column count only logs "TYPE MISMATCH" at each log level. The grid keeps
            // whatever adapter it had.
            LogUtils.v("Exception:", "TYPE MISMATCH");
            LogUtils.d("Exception:", "TYPE MISMATCH");
            LogUtils.i("Exception:", "TYPE MISMATCH");
            LogUtils.w("Exception:", "TYPE MISMATCH");
            LogUtils.e("Exception:", "TYPE MISMATCH");
        }

    }

    @Override
    public void onRefreshComplete() {
        // Ends the pull-to-refresh spinner when the presenter reports the reload finished.
        scrollview.onRefreshComplete();
    }

}
