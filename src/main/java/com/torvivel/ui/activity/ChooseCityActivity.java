/*
 * Lets the user pick a city from a sectioned domestic list with a letter index bar, a hot-city
 * grid, an overseas list, a strip of recent picks, a nearby-location row, or a free-text search
 * whose results cover the list. onCreate first tries a CityList serialized in app storage and
 * otherwise requests the same data over the network; both paths end in setValue and
 * setForeignValue, which bind the adapters. Each selection handled here ends the same way: if the
 * caller tag from is SearchMainActivity the choice is returned through setResult, otherwise a new
 * SearchMainActivity is started with the same extras, and then the activity finishes. Most picks
 * are also added to the recent list that SearchLatelyUtil persists and latelyItem draws newest
 * first.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.Area;
import com.torvivel.entity.City;
import com.torvivel.entity.CityList;
import com.torvivel.ui.adapter.ForeignListViewAdapter;
import com.torvivel.user_defined.NavigationBar;
import com.torvivel.utils.CommonUtils;
import com.torvivel.util.SearchLatelyUtil;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChooseCityActivity extends BaseActivity {

    private ListView cityListView;
    private ListView search_list;
    private GridView cityGridView;
    private NavigationBar navigationBar;
    private TextView tv_dialog;
    /**
     * Message code posted to handler so that the letter bubble tv_dialog is hidden after a delay
     * once the finger leaves the index bar.
     */
    private final int DIALOG_DISMISS = 10001;

    // 点击搜索
    private TextView tv_cancel;
    /**
     * Free-text query field; the keyboard search action and iv_search both send its trimmed text
     * to searchArea, and an empty query sends nothing.
     */
    private EditText et_search;
    private ImageView iv_search;

    // 国内
    private LinearLayout ll_lately;
    /**
     * Row inside headView offering the current location; it is shown only when preferences hold
     * both a latitude and a longitude.
     */
    private RelativeLayout re_search_nearby;
    /**
     * tv_lately is the expand label for the recent strip; the inland and foreign labels and their
     * underline views mark which tab is active, and tv_hotcity is shown only on the overseas tab.
     */
    private TextView tv_lately, tv_inland, tv_inlandLine, tv_foreign, tv_foreignLine, tv_hotcity;
    private RelativeLayout rl_inland, rl_foreign, rl_lately;

    /**
     * Header inflated once and attached to cityListView, so list position 0 is this header and
     * city rows start at position 1.
     */
    private View headView;// 头部view

    private ListView lv_foreign;
    /**
     * Overseas data built by getAllCity: one map per country, with the country name under "key"
     * and an ArrayList of City under "list".
     */
    private ArrayList<HashMap<String, Object>> foreignMap = new ArrayList<HashMap<String, Object>>();
    /**
     * Raw list that mixes two kinds of entries: a String index letter that opens each section,
     * followed by the City objects in that section. CityAdapter, getPosition and the list click
     * handler all branch on instanceof City.
     */
    private ArrayList cityList = new ArrayList();
    /**
     * Cities for the grid in the header, filled either from the stored CityList or from the "hot"
     * array of the network response.
     */
    private ArrayList<City> hotcityList = new ArrayList<City>();
    // 储存 A—Z 字母的List
    private ArrayList<String> indexArrayList = new ArrayList<String>();
    // 条目可以Expand 的 List
    private ArrayList<HashMap<String, Object>> foreignList = new ArrayList<HashMap<String, Object>>();
    // 点击搜索后的 数据List
    private ArrayList<Area> areas;

    /**
     * Stays null when no stored file could be read, which is the case that makes onCreate call
     * getAllCity.
     */
    private CityList allCityList;// 解析的 城市信息bean
    // 最近搜索 已点击城市列表，最多显示三个，多余的可展示
    private ArrayList tempCityList = new ArrayList();
    /**
     * Recent picks loaded by SearchLatelyUtil; the strip reads it from the end, so the last
     * element is shown first.
     */
    private ArrayList<City> latelyCityList = new ArrayList<City>();
    // 上一个页面 - SearchMainActivity
    private String from;

    // top - 定位城市
    private String nowLat, nowLon; // 坐标 - 经纬度
    /**
     * The four location fields are read from TangoApplication.preferences in setControl and are
     * sent unchanged when the nearby row is tapped.
     */
    private String citycodeLocation;// location城市code
    private String citynameLocation;// location城市name
    private String areacodeLocation;// location areacode
    /**
     * Derived in setControl from areacodeLocation; stays null when either the city code or the
     * area code is empty.
     */
    private String cityareacodeLocation;// location city_area_code


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below run in a fixed order: initView must come before getIntentData,
        // setControl and latelyCity because they all use the views it finds, and getLocalData must
        // come before latelyCity so that the recent list is already loaded.
        super.onCreate(savedInstanceState);

        // Adjust-pan mode moves the window when the keyboard opens for et_search instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_search_housing);

        getConfig();
        // Loads the stored city lists and the recent picks; if this leaves allCityList null, the
        // branch below fetches the lists from the network.
        getLocalData();
        setTitle();
        initView();
        getIntentData();
        setControl();
        // Adds headView to cityListView here, before setValue sets any adapter; older platform
        // versions require a header to be added before the adapter.
        latelyCity();

        // A stored list is bound at once; otherwise getAllCity binds the lists itself when its
        // response has been parsed.
        if (allCityList != null) {
            setValue();
        } else {
            getAllCity();
        }
        // Binds the overseas adapter right away, even when foreignList is still empty; getAllCity
        // replaces the list and calls this again after a successful load.
        setForeignValue();

    }

    private void getIntentData() {

        // The extra decides which tab opens: 0 selects domestic, 1 selects overseas, and a missing
        // extra (-1) or any other value leaves the layout's default visibility as it is.
        int isOutInCity = getIntent().getIntExtra("isOutInCity", -1);

        // The same view changes as the rl_inland click handler: domestic list and index bar shown,
        // overseas list and hot-city label hidden.
        if (isOutInCity == 0) {
            tv_inland.setTextColor(getResources().getColor(R.color.green));
            tv_inlandLine.setVisibility(View.VISIBLE);
            tv_foreign.setTextColor(getResources().getColor(R.color.dark_grey));
            tv_foreignLine.setVisibility(View.GONE);
            cityListView.setVisibility(View.VISIBLE);
            lv_foreign.setVisibility(View.GONE);
            navigationBar.setVisibility(View.VISIBLE);
            tv_hotcity.setVisibility(View.GONE);

        } else if (isOutInCity == 1) {

            // The same view changes as the rl_foreign click handler.
            tv_inland.setTextColor(getResources().getColor(R.color.dark_grey));
            tv_inlandLine.setVisibility(View.GONE);
            tv_foreign.setTextColor(getResources().getColor(R.color.green));
            tv_foreignLine.setVisibility(View.VISIBLE);
            cityListView.setVisibility(View.GONE);
            lv_foreign.setVisibility(View.VISIBLE);
            navigationBar.setVisibility(View.GONE);
            tv_hotcity.setVisibility(View.VISIBLE);
        }

    }

    // 入参
    private void getConfig() {
        try {
            // from names the caller; only the exact value "SearchMainActivity" switches the
            // selection handlers to returning a result instead of starting a new activity.
            from = getIntent().getStringExtra("from");
        } catch (Exception e) {

        }
    }

    // 全部城市 - 存档
    private void getLocalData() {

        // The cache is a Java-serialized CityList in the app's private files directory under
        // citylist.txt.
        File path = this.getApplicationContext().getFilesDir();
        File file = new File(path + "/citylist.txt");
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(path + "/citylist.txt");
                ObjectInputStream ois = new ObjectInputStream(fis);

                // Any failure here, such as a class mismatch or a corrupt stream, is caught below;
                // if the cast itself fails, allCityList stays null and the network fetch runs.
                allCityList = (CityList) ois.readObject();

                // The loaded lists replace the empty lists set by the field initializers, so
                // setValue can bind them directly.
                cityList = allCityList.getCityList();
                hotcityList = allCityList.getHotcityList();
                indexArrayList = allCityList.getIndexArrayList();
                foreignList = allCityList.getForeigncityList();

                // Closing the object stream also closes fis; the finally block closes fis again,
                // which has no effect on a stream that is already closed.
                ois.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Runs whether or not a cache file exists; the recent list is stored separately by
        // SearchLatelyUtil.
        latelyCityList = SearchLatelyUtil.loadArray(this);

    }

    // 标题栏
    private void setTitle() {
        setTitleStr("选择城市");
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow in the title bar finishes without a result.
                finish();
            }
        });
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel clears the query and hides the results list, which brings the domestic
                // list back into view.
                et_search.setText("");
                search_list.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
            }
        });

        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action hides the keyboard and runs the query; the done action is
                // only logged.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 搜素 || 请求

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state, so it hides the keyboard here
                    // because it is open while the user is typing.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    String areaStr = et_search.getText().toString().trim();
                    if (!StringUtils.isEmpty(areaStr)) {
                        searchArea(areaStr);
                    }
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.e("niu", "IME_ACTION_DONE");
                }

                // Returning false lets the system also run its default handling for the action.
                return false;
            }
        });

        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon runs the same query as the keyboard action but does not hide the
                // keyboard.
                String areaStr = et_search.getText().toString().trim();
                if (!StringUtils.isEmpty(areaStr)) {
                    searchArea(areaStr);
                }
            }
        });
    }

    // 控件
    private void initView() {
        cityListView = (ListView) findViewById(R.id.city_list);// 左 ListView
        search_list = (ListView) findViewById(R.id.search_list);// 左 点击搜索后
        // ListView
        navigationBar = (NavigationBar) findViewById(R.id.navigation_index_bar);// 右
        // 首字母导航条
        tv_dialog = (TextView) findViewById(R.id.tv_dialog);// 滑动导航栏的时候显示
        // 选中的
        headView = LayoutInflater.from(this).inflate(R.layout.activity_search_head, null);

        // The grid, the nearby row and the recent strip all sit inside headView, so they scroll
        // with the domestic list.
        cityGridView = (GridView) headView.findViewById(R.id.city_grid);// 正下方
        // 热门城市
        // 国内 - 正下方 - 定位 && 最近搜索
        re_search_nearby = (RelativeLayout) headView.findViewById(R.id.re_search_nearby);
        tv_lately = (TextView) headView.findViewById(R.id.tv_search_lately);
        ll_lately = (LinearLayout) headView.findViewById(R.id.ll_searchhead_lately);

        // 正上方 - 国内 国外

        tv_inland = (TextView) findViewById(R.id.tv_search_inland);
        tv_inlandLine = (TextView) findViewById(R.id.tv_search_inland_line);
        rl_inland = (RelativeLayout) findViewById(R.id.rl_search_inland);
        tv_foreign = (TextView) findViewById(R.id.tv_search_foreign);
        tv_foreignLine = (TextView) findViewById(R.id.tv_search_foreign_line);
        rl_foreign = (RelativeLayout) findViewById(R.id.rl_search_foreign);
        lv_foreign = (ListView) findViewById(R.id.lv_search_foreign);
        tv_hotcity = (TextView) findViewById(R.id.tv_search_hotCity);
        rl_lately = (RelativeLayout) headView.findViewById(R.id.rl_search_lately);

        // Switches to the domestic tab: highlights its label and underline, shows the city list
        // and the index bar, and hides the overseas list and the hot-city label.
        rl_inland.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                tv_inland.setTextColor(getResources().getColor(R.color.green));
                tv_inlandLine.setVisibility(View.VISIBLE);
                tv_foreign.setTextColor(getResources().getColor(R.color.dark_grey));
                tv_foreignLine.setVisibility(View.GONE);
                cityListView.setVisibility(View.VISIBLE);
                lv_foreign.setVisibility(View.GONE);
                navigationBar.setVisibility(View.VISIBLE);
                tv_hotcity.setVisibility(View.GONE);

            }
        });

        // Switches to the overseas tab: the exact reverse of every view change made by the
        // domestic handler.
        rl_foreign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                tv_inland.setTextColor(getResources().getColor(R.color.dark_grey));
                tv_inlandLine.setVisibility(View.GONE);
                tv_foreign.setTextColor(getResources().getColor(R.color.green));
                tv_foreignLine.setVisibility(View.VISIBLE);
                cityListView.setVisibility(View.GONE);
                lv_foreign.setVisibility(View.VISIBLE);
                navigationBar.setVisibility(View.GONE);
                tv_hotcity.setVisibility(View.VISIBLE);

            }
        });

        // Sends the stored location. It always sets nearbyOk to "1", so the receiver can tell this
        // came from the nearby row and not from a chosen list entry.
        re_search_nearby.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The check is the same in each selection handler: a null, empty or different from
                // value starts SearchMainActivity, and the exact caller tag returns a result.
                if (StringUtils.isEmpty(from) || !from.equals("SearchMainActivity")) {

                    Intent intent = new Intent(ChooseCityActivity.this, SearchMainActivity.class);
                    intent.putExtra("city_name", citynameLocation);
                    intent.putExtra("city_code", citycodeLocation);
                    intent.putExtra("area_code", areacodeLocation);
                    intent.putExtra("city_area_code", cityareacodeLocation);
                    intent.putExtra("nearbyOk", "1");
                    startActivity(intent);
                    finish();

                } else {

                    Intent intent = new Intent();
                    intent.putExtra("city_name", citynameLocation);
                    intent.putExtra("city_code", citycodeLocation);
                    intent.putExtra("area_code", areacodeLocation);
                    intent.putExtra("city_area_code", cityareacodeLocation);
                    intent.putExtra("nearbyOk", "1");
                    // Result code 30007 is used only for the nearby row; every other selection in
                    // this file returns 30005.
                    setResult(30007, intent);
                    finish();
                }
            }

        });
    }

    private void setControl() {
        // 定位城市
        nowLat = TangoApplication.preferences.getString("latitude", "");
        // Each value defaults to an empty string, which the emptiness checks below treat as
        // missing.
        nowLon = TangoApplication.preferences.getString("longitude", "");
        citycodeLocation = TangoApplication.preferences.getString("citycode", "");
        citynameLocation = TangoApplication.preferences.getString("city", "");
        areacodeLocation = TangoApplication.preferences.getString("areacode", "");

        // A city-level code is built by keeping a prefix of the area code and padding it with
        // zeros. For example, area code 440305 becomes 440300 for an ordinary city (four digits
        // kept) and 440000 for a municipality (three digits kept). The area code needs at least
        // four characters.
        if (!StringUtils.isEmpty(citycodeLocation) && !StringUtils.isEmpty(areacodeLocation)) {

            if (CommonUtils.isMunicipality(citycodeLocation)) {
                cityareacodeLocation = areacodeLocation.substring(0, 3) + "000";
            } else {
                cityareacodeLocation = areacodeLocation.substring(0, 4) + "00";
            }
        }

        // Without both coordinates the nearby row is hidden, so the null cityareacodeLocation from
        // the skipped branch above cannot be sent.
        if (!StringUtils.isEmpty(nowLat) && !StringUtils.isEmpty(nowLon)) {

            re_search_nearby.setVisibility(View.VISIBLE);
        } else {
            re_search_nearby.setVisibility(View.GONE);
        }

        // 国内 - 城市条目点击
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Field of the anonymous listener, overwritten on each click.
            City city;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is headView; its own children handle their taps, so the row click is
                // ignored.
                if (position == 0) {
                    return;
                }


                // A row's list position is one more than its index in the backing list because of
                // the header: position 3 reads index 2.
                if (StringUtils.isEmpty(from) || !from.equals("SearchMainActivity")) {

                    // tempCityList is checked first and, when it has entries, is indexed instead
                    // of cityList.
                    if (tempCityList != null && tempCityList.size() > 0) {

                        // finish() only schedules the activity to close, so searchCity below still
                        // runs and records the pick.
                        city = (City) tempCityList.get(position - 1);
                        Intent intent = new Intent(ChooseCityActivity.this, SearchMainActivity.class);
                        intent.putExtra("city_name", city.getName());
                        intent.putExtra("city_code", city.getCode());
                        intent.putExtra("city_area_code", city.getCity_no());
                        startActivity(intent);
                        finish();
                        searchCity(city);

                    } else if (cityList.get(position - 1) instanceof City) {
                        city = (City) cityList.get(position - 1);
                        Intent intent = new Intent(ChooseCityActivity.this, SearchMainActivity.class);
                        intent.putExtra("city_name", city.getName());
                        intent.putExtra("city_code", city.getCode());
                        intent.putExtra("city_area_code", city.getCity_no());
                        startActivity(intent);
                        finish();
                        searchCity(city);
                    }

                } else {

                    // Same lookups as above, but the choice goes back to the caller with result
                    // code 30005.
                    if (tempCityList != null && tempCityList.size() > 0) {

                        city = (City) tempCityList.get(position - 1);
                        Intent intent = new Intent();
                        intent.putExtra("city_name", city.getName());
                        intent.putExtra("city_code", city.getCode());
                        intent.putExtra("city_area_code", city.getCity_no());
                        setResult(30005, intent);
                        finish();
                        searchCity(city);

                    } else if (cityList.get(position - 1) instanceof City) {
                        city = (City) cityList.get(position - 1);
                        Intent intent = new Intent();
                        intent.putExtra("city_name", city.getName());
                        intent.putExtra("city_code", city.getCode());
                        intent.putExtra("city_area_code", city.getCity_no());
                        setResult(30005, intent);
                        finish();
                        searchCity(city);
                    }
                }
            }
        });

        // 国内 - 热门城市条目点击
        cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Grid positions have no header offset, so position indexes hotcityList directly.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (StringUtils.isEmpty(from) || !from.equals("SearchMainActivity")) {

                    Intent intent = new Intent(ChooseCityActivity.this, SearchMainActivity.class);
                    intent.putExtra("city_name", hotcityList.get(position).getName());
                    intent.putExtra("city_code", hotcityList.get(position).getCode());
                    intent.putExtra("city_area_code", hotcityList.get(position).getCity_no());
                    startActivity(intent);
                    finish();

                    // A new City holding only name, code and city number is what the recent list
                    // stores; the other fields stay unset.
                    City area = new City();
                    area.setName(hotcityList.get(position).getName());
                    area.setCode(hotcityList.get(position).getCode());
                    area.setCity_no(hotcityList.get(position).getCity_no());
                    searchCity(area);

                } else {
                    Intent intent = new Intent();
                    intent.putExtra("city_name", hotcityList.get(position).getName());
                    intent.putExtra("city_code", hotcityList.get(position).getCode());
                    intent.putExtra("city_area_code", hotcityList.get(position).getCity_no());
                    setResult(30005, intent);
                    finish();

                    City area = new City();
                    area.setName(hotcityList.get(position).getName());
                    area.setCode(hotcityList.get(position).getCode());
                    area.setCity_no(hotcityList.get(position).getCity_no());
                    searchCity(area);
                }
            }
        });

        // While a letter is touched, the bubble shows it and the list jumps to that section;
        // letters that have no header in cityList leave the scroll position as it is.
        navigationBar.SetOnAlphabetTouchClickListener(new NavigationBar.OnAlphabetTouchClickListener() {

            @Override
            public void OnAlphabetTouch(String s) {
                tv_dialog.setVisibility(View.VISIBLE);
                tv_dialog.setText(s);
                int position = getPosition(s);
                if (position != -1) {
                    cityListView.setSelection(position);
                }
            }

            @Override
            public void NoTouch() {
                // Each release queues its own hide message; 500 ms after the last release the
                // bubble is hidden.
                handler.sendEmptyMessageDelayed(DIALOG_DISMISS, 500);
            }
        });

        // 国内 - 点击 搜索
        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // areas is the list from the most recent searchArea response, so positions match the
            // rows SearchCityAdapter drew from it.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (StringUtils.isEmpty(from) || !from.equals("SearchMainActivity")) {

                    Intent intent = new Intent(ChooseCityActivity.this, SearchMainActivity.class);
                    intent.putExtra("city_name", areas.get(position).getCity_name());
                    intent.putExtra("city_code", areas.get(position).getCity_id());
                    intent.putExtra("city_area_code", areas.get(position).getCity_num());
                    intent.putExtra("area_name", areas.get(position).getArea_name());
                    intent.putExtra("area_code", areas.get(position).getArea_num());

                    startActivity(intent);
                    finish();

                    // Only the city part of a search result goes into the recent list; the area
                    // name and number are sent as extras only.
                    City city = new City();
                    city.setName(areas.get(position).getCity_name());
                    city.setCode(areas.get(position).getCity_id());
                    city.setCity_no(areas.get(position).getCity_num());
                    searchCity(city);

                } else {
                    Intent intent = new Intent();
                    intent.putExtra("city_name", areas.get(position).getCity_name());
                    intent.putExtra("city_code", areas.get(position).getCity_id());
                    intent.putExtra("city_area_code", areas.get(position).getCity_num());
                    intent.putExtra("area_name", areas.get(position).getArea_name());
                    intent.putExtra("area_code", areas.get(position).getArea_num());
                    setResult(30005, intent);
                    finish();

                    City city = new City();
                    city.setName(areas.get(position).getCity_name());
                    city.setCode(areas.get(position).getCity_id());
                    city.setCity_no(areas.get(position).getCity_num());
                    searchCity(city);
                }
            }
        });
    }

    // 最近搜索 - save
    private void searchCity(City city) {

        // With no recent list loaded, the new list holds just this city. Otherwise the merge is
        // left to SearchLatelyUtil.distinctArray, and whatever it returns is saved.
        ArrayList<City> list = new ArrayList<City>();
        if (latelyCityList == null) {
            list.add(city);
        } else {
            list = SearchLatelyUtil.distinctArray(this, latelyCityList, city);
        }
        // Only storage is updated; latelyCityList in memory is not replaced, and the callers
        // finish the activity right after this.
        SearchLatelyUtil.saveArray(list, this);
    }

    // 赋值 - 国内
    private void setValue() {
        // Reads cityList, hotcityList and indexArrayList, so it must run after getLocalData or
        // after getAllCity has filled them.
        cityListView.setAdapter(new CityAdapter(cityList));
        cityGridView.setAdapter(new HotCityAdapter(hotcityList));
        // The index bar shows exactly the section letters that getAllCity sorted, or the ones from
        // the stored CityList.
        navigationBar.setValues(indexArrayList);
    }

    // 搜索城市 详细信息
    private void detailSearch(ArrayList<Area> areas) {

        // The results list covers the domestic list until cancel or back hides it; tv_cancel is
        // shown so the search can be dismissed.
        search_list.setVisibility(View.VISIBLE);
        search_list.setAdapter(new SearchCityAdapter(areas));
        tv_cancel.setVisibility(View.VISIBLE);
    }

    /**
     * Draws searchArea results; a null list counts as empty.
     */
    class SearchCityAdapter extends BaseAdapter {

        private ArrayList<Area> areas;

        public SearchCityAdapter(ArrayList<Area> areas) {
            this.areas = areas;
        }

        @Override
        public int getCount() {
            return areas != null ? areas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId are stub values in all three adapters; the click handlers
            // index their own lists instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Standard holder pattern: inflate and tag on first use, then reuse the tagged holder
            // for recycled rows.
            if (convertView == null) {

                convertView = LayoutInflater.from(ChooseCityActivity.this).inflate(R.layout.item_city_search_list, null);
                viewHolder = new ViewHolder();
                viewHolder.area_name = ((TextView) convertView.findViewById(R.id.area_name));
                viewHolder.city_name = ((TextView) convertView.findViewById(R.id.city_name));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A result with no area name is a whole city: its city name goes in the main slot and
            // the second line is blanked, so a recycled row does not keep old text.
            if (StringUtils.isEmpty(areas.get(position).getArea_name())) {
                viewHolder.area_name.setText(areas.get(position).getCity_name());
                viewHolder.city_name.setText("");
            } else {

                viewHolder.area_name.setText(areas.get(position).getArea_name());
                viewHolder.city_name.setText(areas.get(position).getCity_name());
            }

            return convertView;
        }

        class ViewHolder {
            TextView area_name, city_name;
        }
    }

    /**
     * Draws hotcityList in the header grid.
     */
    class HotCityAdapter extends BaseAdapter {
        private ArrayList<City> cityList;

        public HotCityAdapter(ArrayList<City> cityList) {
            this.cityList = cityList;
        }

        @Override
        public int getCount() {
            // No null check, so the list given to this adapter must not be null.
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(ChooseCityActivity.this).inflate(R.layout.item_city_grid, null);
                viewHolder = new ViewHolder();
                viewHolder.hot_textView = (TextView) convertView.findViewById(R.id.tv_hotcity);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The color is set on every bind, not only at inflation, so recycled cells look the
            // same.
            viewHolder.hot_textView.setText(cityList.get(position).getName());
            viewHolder.hot_textView.setTextColor(Color.parseColor("#505050"));

            return convertView;
        }

        class ViewHolder {
            TextView hot_textView;
        }
    }

    /**
     * Draws the mixed cityList: City entries as white city rows and String entries as grey section
     * headers.
     */
    class CityAdapter extends BaseAdapter {

        private ArrayList cityList;

        CityAdapter(ArrayList cityList) {
            this.cityList = cityList;
        }

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(ChooseCityActivity.this).inflate(R.layout.item_city_list, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.city_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Both branches set text, color, background and size, because a recycled view may have
            // been the other kind of row before.
            if (cityList.get(position) instanceof City) {
                City city = (City) cityList.get(position);
                viewHolder.textView.setText(city.getName());
                viewHolder.textView.setTextColor(Color.parseColor("#505050"));
                viewHolder.textView.setBackgroundColor(Color.parseColor("#ffffff"));
                viewHolder.textView.setTextSize(16f);
            } else {
                // Any entry that is not a City is cast to String; the list is expected to hold
                // only these two types.
                viewHolder.textView.setText((String) cityList.get(position));
                viewHolder.textView.setTextColor(Color.parseColor("#505050"));
                viewHolder.textView.setBackgroundColor(Color.parseColor("#F0F0F0"));
                viewHolder.textView.setTextSize(16f);
            }

            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }

    }

    /**
     * Created on the main thread, so handleMessage runs there and can change tv_dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DIALOG_DISMISS:
                    tv_dialog.setVisibility(View.GONE);
                    break;
            }
        }
    };

    // 根据首字母位置 - 当前元素所在的 List位置
    private int getPosition(String string) {
        // Linear scan that returns the index of the first String entry equal to the letter,
        // skipping City entries. For example, with ["A", c1, c2, "B", c3], "B" gives 3 and "Z"
        // gives -1. The index is into cityList and does not include the header row.
        int p = -1;
        for (int i = 0; i < cityList.size(); i++) {
            if (!(cityList.get(i) instanceof City)) {
                String index = (String) cityList.get(i);
                if (index.equals(string)) {
                    p = i;
                    return p;
                }
            }
        }
        return p;
    }

    private void getAllCity() {

        // The loading dialog opened here is closed in onFinished, which runs after success, error
        // or cancel.
        UIUtils.dialogLoad(ChooseCityActivity.this, "");

        RequestParams params = new RequestParams("http://api.citysearch.example/house/house/GetCity1");
        // The callbacks arrive on the main thread through xUtils, which is why they can bind
        // adapters directly.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("taggg", "数据 - onCancelled");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("taggg", "数据 - onError");
            }

            @Override
            public void onFinished() {
                Log.e("taggg", "数据 - onFinished");
                UIUtils.closeDialog();
            }

            @Override
            public void onSuccess(String result) {
                Log.e("taggg", "数据 - " + result);

                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // The body must carry error.returnCode; any value other than 0 leaves all
                    // lists and views unchanged.
                    int errorCode = jsonObject.getJSONObject("error").getInt("returnCode");

                    if (errorCode == 0) {

                        // 热门城市 - name pinyin city_id is_hot
                        JSONArray hotCityJsonObject = jsonObject.getJSONObject("data").getJSONArray("hot");
                        // Hot cities are added to the existing hotcityList; on this path it is
                        // still the empty list from the field initializer.
                        for (int i = 0; i < hotCityJsonObject.length(); i++) {
                            City city = new City();
                            city.setCode(hotCityJsonObject.getJSONObject(i).getString("city_id"));
                            city.setIs_hot(hotCityJsonObject.getJSONObject(i).getString("is_hot"));
                            city.setIndex(hotCityJsonObject.getJSONObject(i).getString("pinyin"));
                            city.setName(hotCityJsonObject.getJSONObject(i).getString("city_name"));
                            hotcityList.add(city);
                        }

                        // 国外城市 key - 国家名称 - value - 城市名称 城市ID 城市拼音 是否热门 -
                        // - 具体国家下的 具体城市
                        JSONObject foreignCountry = jsonObject.getJSONObject("data").getJSONObject("haiwai");
                        // Each key under data.haiwai is a country; its array becomes a City list
                        // stored in one map, in the order the keys are returned.
                        Iterator<String> foreignIterator = foreignCountry.keys();
                        while (foreignIterator.hasNext()) {
                            String key = String.valueOf(foreignIterator.next());

                            JSONArray foreignArray = foreignCountry.getJSONArray(key);
                            ArrayList<City> list = new ArrayList<City>();
                            HashMap<String, Object> map = new HashMap<String, Object>();

                            for (int k = 0; k < foreignArray.length(); k++) {
                                City city = new City();
                                city.setCode(foreignArray.getJSONObject(k).getString("city_id"));
                                city.setIs_hot(foreignArray.getJSONObject(k).getString("is_hot"));
                                city.setIndex(foreignArray.getJSONObject(k).getString("pinyin"));
                                city.setName(foreignArray.getJSONObject(k).getString("city_name"));
                                list.add(city);
                            }
                            // ForeignListViewAdapter reads these exact "key" and "list" names.
                            map.put("key", key);
                            map.put("list", list);
                            foreignMap.add(map);
                        }

                        // 获取 全部城市 - jsonObject 各城市首字母 键值对
                        JSONObject allCityJsonObject = jsonObject.getJSONObject("data").getJSONObject("city");
                        // Keys of data.city are the section letters; they are collected and then
                        // sorted so that the sections appear alphabetically.
                        Iterator<String> iterator = allCityJsonObject.keys();

                        while (iterator.hasNext()) {
                            String myK = "" + iterator.next();
                            indexArrayList.add(myK);
                        }
                        // Natural String order; for example, keys "C", "A", "B" become A, B, C,
                        // and both indexArrayList and the index bar use this order.
                        Collections.sort(indexArrayList);

                        for (int j = 0; j < indexArrayList.size(); j++) {

                            // Each section is added as its letter string followed by its cities,
                            // which gives the flat mixed list that CityAdapter and getPosition
                            // expect.
                            JSONArray allCityArray = allCityJsonObject.getJSONArray(indexArrayList.get(j));
                            cityList.add(indexArrayList.get(j));

                            for (int i = 0; i < allCityArray.length(); i++) {
                                City city = new City();
                                city.setCode(allCityArray.getJSONObject(i).getString("city_id"));
                                city.setIs_hot(allCityArray.getJSONObject(i).getString("is_hot"));
                                city.setIndex(allCityArray.getJSONObject(i).getString("pinyin"));
                                city.setName(allCityArray.getJSONObject(i).getString("city_name"));
                                cityList.add(city);
                            }

                        }

                        // The parsed lists are copied into allCityList only when one was loaded
                        // earlier.
                        if (allCityList != null) {
                            allCityList.setCityList(cityList);
                            allCityList.setHotcityList(hotcityList);
                            allCityList.setForeigncityList(foreignMap);
                            allCityList.setIndexArrayList(indexArrayList);
                        }
                        setValue();
                        // The adapter reads foreignList, so it is pointed at the new data before
                        // the overseas adapter is rebuilt.
                        foreignList = foreignMap;
                        setForeignValue();
                    }

                } catch (Exception e1) {
                    Log.e("taggg", "数据异常");
                }
            }
        });
    }

    // 详细 搜索
    private void searchArea(String str) {

        RequestParams params = new RequestParams("http://api.citysearch.example/house/house/search");
        // The trimmed query is sent as the info body field of a POST.
        params.addBodyParameter("info", str);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("taggg", "数据 - onCancelled");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("taggg", "数据 - onError");
            }

            @Override
            public void onFinished() {
                Log.e("taggg", "数据 - onFinished");
                UIUtils.closeDialog();
            }

            @Override
            public void onSuccess(String result) {
                Log.e("niu", "数据 - " + result);

                // Each response starts a fresh list, so results from an earlier search are never
                // mixed in.
                areas = new ArrayList<Area>();
                if (areas != null) {
                    areas.clear();
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errorCode = jsonObject.getJSONObject("error").getInt("returnCode");

                    if (errorCode == 0) {
                        // Each element of data is mapped by Gson onto Area fields; the click
                        // handlers read city and area names and codes from these.
                        JSONArray areaArray = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        for (int i = 0; i < areaArray.length(); i++) {
                            Area area = gson.fromJson(areaArray.get(i).toString(), Area.class);
                            areas.add(area);
                        }

                    } else {

                        // A non-zero return code shows an empty results list instead of an error
                        // message.
                        areas = new ArrayList<Area>();
                    }

                } catch (Exception e1) {
                    Log.e("taggg", "数据异常");
                }

                // Runs after every successful response, including error codes and parse failures,
                // so the results list is always shown and tv_cancel appears.
                detailSearch(areas);
            }
        });
    }

    // 点击返回，取消详细搜索
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open results list; only a second press, with the list hidden,
        // finishes the activity. The key event is consumed either way.
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (search_list.getVisibility() == View.VISIBLE) {
                search_list.setVisibility(View.GONE);
            } else {
                finish();
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    // 海外 - 点击条目
    private ForeignListViewAdapter mListViewAdapter;

    private void setForeignValue() {
        // The adapter receives from, so overseas picks can follow the same return-or-start rule as
        // the handlers in this file.
        mListViewAdapter = new ForeignListViewAdapter(foreignList, this, from);
        lv_foreign.setAdapter(mListViewAdapter);
    }

    // 已搜索 - 最近三个
    private void latelyItem(int size, int maxSize, int flag) {

        // Clears earlier rows, so calling this again rebuilds the strip instead of adding to it.
        ll_lately.removeAllViews();

        // Walks from the end of the list down to size, so the newest pick is drawn first. For
        // example, with 5 entries, size 2 and maxSize 5, indices 4, 3 and 2 are drawn in that
        // order.
        for (int i = maxSize - 1; i >= size; i--) {

            View latelyView = LayoutInflater.from(this).inflate(R.layout.item_search_lately, null);
            // The index and the row view are copied into final locals because each listener needs
            // the values of its own loop pass.
            final int mPosition = i;
            final View view = latelyView;

            TextView tv_name = (TextView) view.findViewById(R.id.tv_lately_name);
            ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_lately_cancel);

            // Index i must be below latelyCityList.size(); callers pass maxSize equal to that
            // size.
            tv_name.setText(latelyCityList.get(i).getName());
            tv_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A tapped recent city is recorded again and then sent on, following the same
                    // caller rule as the other handlers.
                    if (StringUtils.isEmpty(from) || !from.equals("SearchMainActivity")) { // 根据 SearchMainActivity
                        // 判断点击后的响应
                        ArrayList<City> list = new ArrayList<City>();
                        // Copies only name, code and city number, as searchCity does for the other
                        // lists.
                        City area = new City();
                        area.setName(latelyCityList.get(mPosition).getName());
                        area.setCode(latelyCityList.get(mPosition).getCode());
                        area.setCity_no(latelyCityList.get(mPosition).getCity_no());
                        if (latelyCityList == null) {
                            latelyCityList.add(area);
                        } else {
                            list = SearchLatelyUtil.distinctArray(ChooseCityActivity.this, latelyCityList, area);
                        }
                        // Saves the list returned by distinctArray; the activity finishes right
                        // after, so the in-memory list is not updated.
                        SearchLatelyUtil.saveArray(list, ChooseCityActivity.this);

                        Intent intent = new Intent(ChooseCityActivity.this, SearchMainActivity.class);
                        intent.putExtra("city_name", area.getName());
                        intent.putExtra("city_code", area.getCode());
                        intent.putExtra("city_area_code", area.getCity_no());
                        startActivity(intent);
                        finish();

                    } else {

                        // Same recording as the branch above; the result extras below are read
                        // from the original entry, which holds the same three values.
                        ArrayList<City> list = new ArrayList<City>();
                        City area = new City();
                        area.setName(latelyCityList.get(mPosition).getName());
                        area.setCode(latelyCityList.get(mPosition).getCode());
                        area.setCity_no(latelyCityList.get(mPosition).getCity_no());
                        if (latelyCityList == null) {
                            latelyCityList.add(area);
                        } else {
                            list = SearchLatelyUtil.distinctArray(ChooseCityActivity.this, latelyCityList, area);
                        }
                        SearchLatelyUtil.saveArray(list, ChooseCityActivity.this);

                        Intent intent = new Intent();
                        intent.putExtra("city_name", latelyCityList.get(mPosition).getName());
                        intent.putExtra("city_code", latelyCityList.get(mPosition).getCode());
                        intent.putExtra("city_area_code", latelyCityList.get(mPosition).getCity_no());
                        setResult(30005, intent);
                        finish();
                    }
                }
            });

            iv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Because rows are added newest first, child i matches list index size-1-i.
                    // For example, with 5 entries, child 0 is index 4 and child 1 is index 3.
                    for (int i = 0; i < ll_lately.getChildCount(); i++) {
                        if (ll_lately.getChildAt(i) == view) {
                            latelyCityList.remove(latelyCityList.size() - 1 - i);

                            // Removing the last entry hides the whole recent section.
                            if (latelyCityList.size() == 0) {

                                rl_lately.setVisibility(View.GONE);
                            } else {

                                // flag 1 marks the collapsed view of the last three, so after a
                                // removal the strip is rebuilt to show the three newest again; the
                                // expanded view (flag 0) just drops the row.
                                if (flag == 1) {
                                    latelyCityView();
                                }
                            }
                            // Removing a view that is no longer a child, for example after the
                            // rebuild above, leaves the layout as it is.
                            ll_lately.removeView(view);
                            // The shortened list is saved at once, so the deletion remains after
                            // the screen closes.
                            SearchLatelyUtil.saveArray(latelyCityList, ChooseCityActivity.this);
                            break;
                        }
                    }

                }
            });
            ll_lately.addView(latelyView);

        }
    }

    /**
     * Builds the strip from the loaded recent list and then attaches the header that holds it to
     * the domestic list.
     */
    private void latelyCity() {

        latelyCityView();
        cityListView.addHeaderView(headView);
    }

    // 三个以上 展开收起 展示
    private void latelyCityView() {

        // Three display states: hidden when empty, all entries with a blank label for one to
        // three, and only the newest three plus the expand label for more than three.
        if (latelyCityList == null || latelyCityList.size() == 0) {

            rl_lately.setVisibility(View.GONE);

        } else if (latelyCityList != null && latelyCityList.size() > 0 && latelyCityList.size() <= 3) {

            rl_lately.setVisibility(View.VISIBLE);
            // flag 0: the full list is shown, so a deletion does not need a rebuild.
            latelyItem(0, latelyCityList.size(), 0);
            tv_lately.setText("");

        } else if (latelyCityList != null && latelyCityList.size() > 3) {
            rl_lately.setVisibility(View.VISIBLE);
            tv_lately.setText("展开");
            // For example, with 5 entries, indices 4, 3 and 2 are drawn and flag 1 makes deletions
            // refill the strip to the three newest.
            latelyItem(latelyCityList.size() - 3, latelyCityList.size(), 1);
            // Expanding draws every entry with flag 0 and hides the label; there is no collapse
            // action, so the strip stays expanded.
            tv_lately.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_lately.removeAllViews();
                    latelyItem(0, latelyCityList.size(), 0);
                    tv_lately.setVisibility(View.GONE);

                }
            });
        }

    }

}
