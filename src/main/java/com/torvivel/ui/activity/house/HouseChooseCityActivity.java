/*
 * Lets the user pick a city for house search, either domestic (tab state 0) or foreign (tab state
 * 1), and hands every selection and search to HouseChooseCityPresenter. The presenter is created
 * in initView with this activity as its view, then calls back into the interface methods at the
 * bottom to supply adapters, letter indexes, recent-city visibility and the nearby location. Each
 * tab has its own city list, letter bar and list header, and tab clicks show one set and hide the
 * other. A fuzzy-search list sits over both tabs and is dismissed by cancel or back.
 */
package com.torvivel.ui.activity.house;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.presenter.house.HouseChooseCityPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseFirstLetterCityAdapter;
import com.torvivel.ui.adapter.HouseHotCityGridAdapter;
import com.torvivel.ui.adapter.HouseVagueSearchCityAdapter;
import com.torvivel.ui.view.NavigationBar;
import com.torvivel.ui.view.TagGridView;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.util.List;

/**
 * describe：选择城市
 */
public class HouseChooseCityActivity extends BaseActivity implements IHouseChooseCityView, View.OnClickListener, TextView.OnEditorActionListener,
        AdapterView.OnItemClickListener, NavigationBar.OnAlphabetTouchClickListener {

    /**
     * Created inside initView and released in onDestroy, so every click listener assumes initView
     * has already run.
     */
    private HouseChooseCityPresenter houseChooseCityPresenter;  //presenter对象
    private TextView tv_search_inland;
    private TextView tv_search_inland_line;
    private RelativeLayout rl_search_inland;
    private TextView tv_search_foreign;
    private TextView tv_search_foreignLine;
    private RelativeLayout rl_search_foreign;

    // 接入中国城市列表和国外城市列表
    private ListView city_list;
    /**
     * Recent-city grid inside the domestic list header; the foreign header has its own copy in
     * grid_lately_foreign.
     */
    private GridView grid_searchhead_lately;

    // param:城市索引用
    private NavigationBar navigation_index_bar;
    /**
     * Large letter hint shown while the domestic letter bar is touched and hidden later through
     * the handler.
     */
    private TextView tv_dialog;

    // param:模糊搜索用
    private EditText et_search;
    /**
     * Overlay list for fuzzy search results; while it is visible, back hides it instead of closing
     * the page.
     */
    private ListView search_list;
    private TextView tv_cancel;

    private ListView lv_search_foreign;
    private GridView grid_lately_foreign;

    /**
     * Both headers are inflated from the same view_search_head layout, so their child views share
     * ids and must be told apart by reference, not by id.
     */
    private View headView;
    private TagGridView city_grid;
    private RelativeLayout rl_search_lately;
    private RelativeLayout re_search_nearby;
    private TextView tv_nearby;
    private RelativeLayout rl_lately_foreign;
    private View headView_foreign;
    private RelativeLayout re_nearby_foreign;
    private TextView tv_nearby_foreign;

    private TagGridView city_grid_foreign;
    private NavigationBar navigation_foreign_bar;
    private TextView tv_foregin_dialog;

    /**
     * Message codes for the handler; each one hides one of the two letter hints.
     */
    private final int DIALOG_DISMISS = 10001;
    private final int DIALOG_DISMISS_FOREGIN = 10002;

    /**
     * Current tab: 0 for domestic, 1 for foreign; it is read from the intent, changed by the tab
     * clicks and passed with each fuzzy search.
     */
    private int isOutInCity = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_choose_city);
        // initView must run first: it looks up the views that setInitData and latelyCity use and
        // creates the presenter they call.
        initView();       // 初始化视图
        setInitData();    // 初始化数据
        setTitle();       // 设置title
        getIntentData();  // 获取上个页面传过来的数据
        latelyCity();     // 初始化最近访问的城市
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (houseChooseCityPresenter != null) {
            houseChooseCityPresenter.onDestroy();
            houseChooseCityPresenter = null;
        }
    }

    /**
     * describe：初始化视图
     */
    private void initView() {
        tv_search_inland = (TextView) findViewById(R.id.tv_search_inland);
        tv_search_inland_line = (TextView) findViewById(R.id.tv_search_inland_line);
        rl_search_inland = (RelativeLayout) findViewById(R.id.rl_search_inland);
        tv_search_foreign = (TextView) findViewById(R.id.tv_search_foreign);
        tv_search_foreignLine = (TextView) findViewById(R.id.tv_search_foreign_line);
        rl_search_foreign = (RelativeLayout) findViewById(R.id.rl_search_foreign);
        city_list = (ListView) findViewById(R.id.city_list);
        lv_search_foreign = (ListView) findViewById(R.id.lv_search_foreign);
        search_list = (ListView) findViewById(R.id.search_list);

        // A null parent inflates the header without attaching it; latelyCity adds it to city_list.
        headView = LayoutInflater.from(this).inflate(R.layout.view_search_head, null);
        re_search_nearby = (RelativeLayout) headView.findViewById(R.id.re_search_nearby);
        tv_nearby = (TextView) headView.findViewById(R.id.tv_nearby);
        rl_search_lately = (RelativeLayout) headView.findViewById(R.id.rl_search_lately);
        grid_searchhead_lately = (GridView) headView.findViewById(R.id.grid_searchhead_lately);
        city_grid = (TagGridView) headView.findViewById(R.id.city_grid);

        // Second inflation of the same layout gives the foreign list its own header instead of
        // sharing one view between two lists.
        headView_foreign = LayoutInflater.from(this).inflate(R.layout.view_search_head, null);
        re_nearby_foreign = (RelativeLayout) headView_foreign.findViewById(R.id.re_search_nearby);
        tv_nearby_foreign = (TextView) headView_foreign.findViewById(R.id.tv_nearby);
        rl_lately_foreign = (RelativeLayout) headView_foreign.findViewById(R.id.rl_search_lately);
        grid_lately_foreign = (GridView) headView_foreign.findViewById(R.id.grid_searchhead_lately);
        city_grid_foreign = (TagGridView) headView_foreign.findViewById(R.id.city_grid);

        navigation_index_bar = (NavigationBar) findViewById(R.id.navigation_index_bar);
        tv_dialog = (TextView) findViewById(R.id.tv_dialog);
        navigation_foreign_bar = (NavigationBar) findViewById(R.id.navigation_foreign_bar);
        tv_foregin_dialog = (TextView) findViewById(R.id.tv_foregin_dialog);

        rl_search_inland.setOnClickListener(this);
        rl_search_foreign.setOnClickListener(this);
        re_search_nearby.setOnClickListener(this);
        re_nearby_foreign.setOnClickListener(this);
        city_list.setOnItemClickListener(this);
        lv_search_foreign.setOnItemClickListener(this);
        search_list.setOnItemClickListener(this);

        // Anonymous listeners are used because both recent-city grids have the same id, so the
        // shared onItemClick could not tell them apart.
        grid_searchhead_lately.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                houseChooseCityPresenter.latelyCityClick(position);
            }
        });
        grid_lately_foreign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                houseChooseCityPresenter.latelyForeignCityClick(position);
            }
        });
        navigation_index_bar.SetOnAlphabetTouchClickListener(this);
        navigation_foreign_bar.SetOnAlphabetTouchClickListener(this);

        // initData runs before setTitle has looked up et_search and tv_cancel, so those two fields
        // are still null during this call.
        houseChooseCityPresenter = new HouseChooseCityPresenter(this, this);
        houseChooseCityPresenter.initData();
    }

    /**
     * 初始化数据
     */
    private void setInitData() {
        // Same reason as the recent grids: both hot-city grids share the city_grid id, so each one
        // gets its own listener that calls its own presenter method.
        city_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                houseChooseCityPresenter.hotCityItemClick(position);
            }
        });
        city_grid_foreign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                houseChooseCityPresenter.hotForeignCityItemClick(position);
            }
        });
    }

    /**
     * describe：设置头部信息
     */
    private void setTitle() {
        showLeftWithBg(R.mipmap.img_back, this);
        showTitleLine();
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(this);     // 编辑框操作事件的监听器
        et_search.setOnClickListener(this);
    }

    /**
     * describe：处理传递过来的数据
     */
    private void getIntentData() {
        // Any value other than 0 or 1 matches neither branch, so neither tab is highlighted and
        // the layout's default visibility stays.
        isOutInCity = getIntent().getIntExtra("isOutInCity", 0);
        if (isOutInCity == 0) {
            tv_search_inland.setTextColor(getResources().getColor(R.color.green));
            tv_search_inland_line.setVisibility(View.VISIBLE);
            tv_search_foreign.setTextColor(getResources().getColor(R.color.dark_grey));
            tv_search_foreignLine.setVisibility(View.GONE);
            city_list.setVisibility(View.VISIBLE);
            lv_search_foreign.setVisibility(View.GONE);
            navigation_index_bar.setVisibility(View.VISIBLE);
            navigation_foreign_bar.setVisibility(View.GONE);
        } else if (isOutInCity == 1) {
            tv_search_inland.setTextColor(getResources().getColor(R.color.dark_grey));
            tv_search_inland_line.setVisibility(View.GONE);
            tv_search_foreign.setTextColor(getResources().getColor(R.color.green));
            tv_search_foreignLine.setVisibility(View.VISIBLE);
            city_list.setVisibility(View.GONE);
            lv_search_foreign.setVisibility(View.VISIBLE);
            navigation_index_bar.setVisibility(View.GONE);
            navigation_foreign_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * describe：处理最近访问过的城市信息
     */
    private void latelyCity() {
        houseChooseCityPresenter.latelyCityView();
        // With a header added, ListView item positions count the header as position 0. The
        // positions that onItemClick passes to the presenter therefore include it.
        city_list.addHeaderView(headView);
        lv_search_foreign.addHeaderView(headView_foreign);
    }


    @Override
    public void onClick(View v) {
        // Both nearby rows share the re_search_nearby id, so one case serves both tabs and the
        // presenter gets no tab argument.
        switch (v.getId()) {
            case R.id.rl_search_inland:
                // Each tab case sets the state, the tab colours and underline, and the visible
                // list and letter bar together. This keeps exactly one bar visible, which
                // OnAlphabetTouch depends on.
                isOutInCity = 0;
                tv_search_inland.setTextColor(getResources().getColor(R.color.green));
                tv_search_inland_line.setVisibility(View.VISIBLE);
                tv_search_foreign.setTextColor(getResources().getColor(R.color.dark_grey));
                tv_search_foreignLine.setVisibility(View.GONE);
                city_list.setVisibility(View.VISIBLE);
                lv_search_foreign.setVisibility(View.GONE);
                navigation_index_bar.setVisibility(View.VISIBLE);
                navigation_foreign_bar.setVisibility(View.GONE);

                break;
            case R.id.rl_search_foreign:
                isOutInCity = 1;
                tv_search_inland.setTextColor(getResources().getColor(R.color.dark_grey));
                tv_search_inland_line.setVisibility(View.GONE);
                tv_search_foreign.setTextColor(getResources().getColor(R.color.green));
                tv_search_foreignLine.setVisibility(View.VISIBLE);
                city_list.setVisibility(View.GONE);
                lv_search_foreign.setVisibility(View.VISIBLE);
                navigation_index_bar.setVisibility(View.GONE);
                navigation_foreign_bar.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_left:
                finish();

                break;
            case R.id.tv_cancel:
                // Cancel clears the query and hides the results, and it hides itself again until
                // the next search result arrives.
                et_search.setText("");
                search_list.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                UIUtils.hideSoftInput(this);

                break;
            case R.id.et_search:
                houseChooseCityPresenter.vagueSearchInfos();  // 获取模糊搜索的数据

                break;
            case R.id.re_search_nearby:
                houseChooseCityPresenter.searchNearby();   // 这是获取附近的数据

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.city_list:
                houseChooseCityPresenter.firstLetterItemClick(position);  // 中国城市列表的点击监听事件

                break;
            case R.id.lv_search_foreign:
                houseChooseCityPresenter.foreignItemClick(position);  // 国外城市列表的点击监听事件

                break;
            case R.id.search_list:
                houseChooseCityPresenter.vagueCityItemClick(position);    // 模糊搜索之后展示列表的点击监听事件

                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key starts a query. The text is trimmed first, so empty or blank input
        // sends nothing to the presenter.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            String areaStr = et_search.getText().toString().trim();    // 获取搜索的内容
            if (!StringUtils.isEmpty(areaStr)) {
                houseChooseCityPresenter.vagueSearchArea(areaStr, isOutInCity);
            }
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            LogUtils.e("niu", "IME_ACTION_DONE");
        }
        // Returning false leaves the IME to do its default handling of the action as well.
        return false;
    }

    /**
     * describe：列表的字母索引
     */
    @Override
    public void OnAlphabetTouch(String s) {
        // Only the visible bar's branch acts, so a letter scrolls the list of the current tab and
        // no other.
        if (navigation_index_bar.getVisibility() == View.VISIBLE) {
            tv_dialog.setVisibility(View.VISIBLE);
            tv_dialog.setText(s);
            int position = houseChooseCityPresenter.returnFirstLetterPosition(s);   //返回首字母的位置
            // -1 means the presenter found no entry for that letter. The hint still shows the
            // letter, but the list does not scroll.
            if (position != -1) {
                city_list.setSelection(position); //将第一个可见的item设置为选中的position
            }
        }
        if (navigation_foreign_bar.getVisibility() == View.VISIBLE) {
            tv_foregin_dialog.setVisibility(View.VISIBLE);
            tv_foregin_dialog.setText(s);
            int position = houseChooseCityPresenter.returnRoreginFirstLetterPosition(s);
            if (position != -1) {
                lv_search_foreign.setSelection(position);
            }
        }
    }

    /**
     * describe：手指离开字母索引条后延时隐藏提示框
     */
    @Override
    public void NoTouch() {
        // Both dismiss messages are sent whichever bar was touched, and hiding a hint that is
        // already hidden changes nothing. Each hint disappears 500 ms after the finger lifts.
        handler.sendEmptyMessageDelayed(DIALOG_DISMISS, 500);
        handler.sendEmptyMessageDelayed(DIALOG_DISMISS_FOREGIN, 500);
    }

    /**
     * describe：隐藏字母索引提示框
     */
    private Handler handler = new Handler() {

        // The Handler is built during field initialisation with no looper given, so it runs on the
        // thread that constructs the activity. It only changes view visibility.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DIALOG_DISMISS:
                    tv_dialog.setVisibility(View.GONE);

                    break;
                case DIALOG_DISMISS_FOREGIN:
                    tv_foregin_dialog.setVisibility(View.GONE);

                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. The first press hides open search results, and a press with
        // none showing finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (search_list.getVisibility() == View.VISIBLE) {
                search_list.setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /*************************************接口回调******************************************************/
    /**
     * 显示加载动画
     */
    @Override
    public void showLoadAnim() {
        showLoading();
    }

    /**
     * 取消加载动画
     */
    @Override
    public void disLoadAnim() {
        disLoading();
    }

    /**
     * describe：适配器---模糊搜索之后展示
     *
     * @param houseVagueSearchCityAdapter
     */
    @Override
    public void vagueSearchAdapter(HouseVagueSearchCityAdapter houseVagueSearchCityAdapter) {
        // The presenter builds each result adapter. Showing the list and the cancel control here
        // makes every finished search open the overlay.
        search_list.setAdapter(houseVagueSearchCityAdapter);
        search_list.setVisibility(View.VISIBLE);
        tv_cancel.setVisibility(View.VISIBLE);     // 显示取消键
    }

    /**
     * describe：设置附近按钮的状态和定位地名
     */
    @Override
    public void nearbyBtnVisibilty(boolean boo, String areaName) {
        // The boolean only enables the two text labels. The rows themselves are enabled only when
        // a location name is present, so without one a tap on nearby never reaches searchNearby
        // and the label shows the no-location string.
        tv_nearby.setEnabled(boo);
        tv_nearby_foreign.setEnabled(boo);
        if (!StringUtils.isEmpty(areaName)) {
            re_search_nearby.setEnabled(true);
            tv_nearby.setText(areaName);
            re_nearby_foreign.setEnabled(true);
            tv_nearby_foreign.setText(areaName);
        } else {
            re_search_nearby.setEnabled(false);
            tv_nearby.setText(getResources().getString(R.string.house_no_location));
            re_nearby_foreign.setEnabled(false);
            tv_nearby_foreign.setText(getResources().getString(R.string.house_no_location));
        }
    }

    /**
     * describe：国内的最近搜索城市
     *
     * @param vis
     */
    @Override
    public void rlLatelySearch(int vis) {
        // vis is passed straight to setVisibility, so the presenter supplies View.VISIBLE, GONE or
        // INVISIBLE, for example GONE when there are no recent cities.
        rl_search_lately.setVisibility(vis);
    }

    /**
     * describe：国外的最近搜索城市
     *
     * @param vis
     */
    @Override
    public void rlLatelyForeign(int vis) {
        rl_lately_foreign.setVisibility(vis);
    }

    /**
     * describe：国内的最近搜索城市---适配器设置
     *
     * @param houseHotCityGridAdapter
     */
    @Override
    public void gridLatelyAdapter(HouseHotCityGridAdapter houseHotCityGridAdapter) {
        grid_searchhead_lately.setAdapter(houseHotCityGridAdapter);
    }

    /**
     * describe：国外的最近搜索城市---适配器设置
     *
     * @param houseHotCityGridAdapter
     */
    @Override
    public void gridForeignLatelyAdapter(HouseHotCityGridAdapter houseHotCityGridAdapter) {
        grid_lately_foreign.setAdapter(houseHotCityGridAdapter);
    }

    /**
     * describe：国内的城市列表适配器设置
     *
     * @param houseFirstLetterCityAdapter
     */
    @Override
    public void firstLetterCityAdapter(HouseFirstLetterCityAdapter houseFirstLetterCityAdapter) {
        city_list.setAdapter(houseFirstLetterCityAdapter);
    }

    /**
     * describe：国外的城市列表适配器设置
     *
     * @param houseFirstLetterCityAdapter
     */
    @Override
    public void foreignCityAdapter(HouseFirstLetterCityAdapter houseFirstLetterCityAdapter) {
        // Both city lists use the same adapter type. The foreign one gets flag 1 before it is
        // attached, and the domestic one is attached unchanged in firstLetterCityAdapter.
        houseFirstLetterCityAdapter.setFlag(1);
        lv_search_foreign.setAdapter(houseFirstLetterCityAdapter);
    }

    /**
     * describe：国内的热门城市列表适配器设置
     *
     * @param houseHotCityGridAdapter
     */
    @Override
    public void hotCityAdapter(HouseHotCityGridAdapter houseHotCityGridAdapter) {
        city_grid.setAdapter(houseHotCityGridAdapter);
    }

    /**
     * describe：国外的热门城市列表适配器设置
     *
     * @param houseHotCityGridAdapter
     */
    @Override
    public void hotForeignCityAdapter(HouseHotCityGridAdapter houseHotCityGridAdapter) {
        city_grid_foreign.setAdapter(houseHotCityGridAdapter);
    }

    /**
     * describe：设置字母索引条
     *
     * @param indexArrayList
     * @param indexForeignArrayList
     */
    @Override
    public void getFirstLetterList(List<String> indexArrayList, List<String> indexForeignArrayList) {
        // Each bar gets its own letter list, so a letter can appear on one bar and not the other.
        navigation_index_bar.setValues(indexArrayList);
        navigation_foreign_bar.setValues(indexForeignArrayList);
    }
}
