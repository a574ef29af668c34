/*
 * Search tab fragment that keeps the current house-search filters in fields, posts them to a paged
 * house-list endpoint and collects the returned HouseInfo entries in houseInfos. onCreateView
 * builds the views in initView, then setTitle reads a city, area or house type handed over by
 * MainActivity (or falls back to the saved city code) and fires the first search; onHiddenChanged
 * does the same each time the tab is shown again. The calendar, position, sort and filter screens
 * are all started with request code 1 and send their choices back through onActivityResult, which
 * tells them apart by result code, resets paging and searches again. Each search sends page as the
 * current page index and num as the page size; a successful non-empty page increments page and
 * decides whether load-more stays enabled. Values read from MainActivity are cleared there once
 * used, so each hand-over applies only once.
 */
package com.torvivel.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.Area;
import com.torvivel.entity.HouseInfo;
import com.torvivel.ui.activity.ChooseCityActivity;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.SearchCalendarActivity;
import com.torvivel.ui.activity.SearchConditionActivity;
import com.torvivel.ui.activity.SearchHouseDetailsActivity;
import com.torvivel.ui.activity.SearchPositionActivity;
import com.torvivel.ui.activity.SearchSortActivity;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 类描述：搜索tab的fragment
 */
public class SearchFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; initView and setTitle look up every child view from it,
     * so it must be assigned before either runs.
     */
    private View view;
    private TextView tv_calendar, tv_position, tv_sort, tv_title;
    private Button bt_right;
    private XListView lv_search;
    /**
     * Zero-based page index sent as "current". Every fresh search resets it to 0, and only a
     * successful response with non-empty data increments it, so load-more asks for the next page.
     */
    private int page = 0; // 初始页码
    /**
     * Page size sent as "num"; a response with fewer items than this is treated as the last page.
     */
    private int num = 5; // 每页数量

    /**
     * Calendar results; temp_begin and temp_end go back to the calendar screen when it is
     * reopened, and -1 means nothing selected.
     */
    private String bString = "", eString = "";
    private int temp_begin = -1, temp_end = -1;
    private String cityCode, inDate = "", outDate = ""; // 城市编码，开始时间，结束时间
    /**
     * pos_detail of -1 means no location filter: searchHouse then sends empty action and parmas
     * whatever pos_type holds. pos_type becomes 2 when MainActivity hands over an area name.
     */
    private int pos_type = 0, pos_detail = -1, pos_sort = 0; // 地址，排序
    /**
     * Filter values from the condition screen, empty when unset; typeString can also hold a house
     * type handed over by MainActivity.
     */
    private String minPrice = "", maxPrice = "", max_num = "", space_type = "", house_type = "", typeString = "", conveniencesString = "";

    /**
     * All results loaded since the last reset, pages appended in order; item clicks index into
     * this list.
     */
    private ArrayList<HouseInfo> houseInfos = new ArrayList<HouseInfo>();
    private Area area;

    private String city_name;
    /**
     * Read from MainActivity in onHiddenChanged; the value "homeFragment" makes the fragment clear
     * all filters before applying a handed-over city.
     */
    private String fromString = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, null);
        // initView must run before setTitle, because setTitle writes to tv_position and its search
        // callbacks use lv_search.
        initView();
        setTitle();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start is reported here and page end in onPause, so each visible period is tracked
        // as one pair.
        MobclickAgent.onPageStart("SearchFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchFragment");
    }

    /**
     * 点击其他fragment再点此fragment会走此方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only runs when the tab becomes visible again; hiding it changes nothing.
        if (!hidden) {
            area = ((MainActivity) getActivity()).getArea();
            typeString = ((MainActivity) getActivity()).getHouseTpytCode();

            area = ((MainActivity) getActivity()).getArea();
            typeString = ((MainActivity) getActivity()).getHouseTpytCode();
            fromString = ((MainActivity) getActivity()).getFromString();

            // By Java precedence this reads (area non-null and has a city name) or typeString
            // non-empty, so a handed-over house type wins even without an area; in the else branch
            // area is therefore non-null with a city name.
            if (area != null && !StringUtils.isEmpty(area.getCity_name()) || !StringUtils.isEmpty(typeString)) {
                if (!StringUtils.isEmpty(typeString)) {
                    // House-type search: all filters, including cityCode, are cleared and an empty
                    // city code is sent, so the search is nationwide under the nationwide title
                    // label.
                    page = 0;
                    houseInfos = new ArrayList<HouseInfo>();
                    ResetTextValue();
                    // ResetTextValue just emptied typeString, so the type is read again from
                    // MainActivity; without this the search would run with no type.
                    typeString = ((MainActivity) getActivity()).getHouseTpytCode();
                    tv_title.setText("全国");
                    searchHouse("", inDate, outDate, String.valueOf(pos_type), String.valueOf(pos_detail),
                            String.valueOf(pos_sort), minPrice, maxPrice, max_num, space_type, house_type, typeString, conveniencesString);
                } else {
                    // Only a hand-over from the home tab clears the other filters; otherwise
                    // dates, sort and conditions are kept and only city and position change.
                    if (fromString.equals("homeFragment"))
                        ResetTextValue();
                    page = 0;
                    houseInfos = new ArrayList<HouseInfo>();
                    tv_title.setText(area.getCity_name());
                    cityCode = area.getCity_id();
                    // With an area name the position filter becomes type 2 with the area's pos;
                    // for example pos 3 makes searchHouse send action "2" and parmas "3".
                    if (!StringUtils.isEmpty(area.getArea_name())) {
                        tv_position.setText(area.getArea_name());
                        pos_type = 2;
                        pos_detail = area.getPos();
                    } else {
                        tv_position.setText("位置");
                        pos_type = 0;
                        pos_detail = -1;
                    }
                    searchHouse(cityCode, inDate, outDate, String.valueOf(pos_type), String.valueOf(pos_detail),
                            String.valueOf(pos_sort), minPrice, maxPrice, max_num, space_type, house_type, typeString, conveniencesString);
                }
            }
            ((MainActivity) getActivity()).setArea(new Area());
            ((MainActivity) getActivity()).setHouseTpytCode("");
            ((MainActivity) getActivity()).setFromString("");

            // A detail screen may have changed a favourite: the first house with a matching id has
            // its iscollection flag flipped between "0" and "1" locally, without a new request.
            String houseId = ((MainActivity) getActivity()).getCollectHouseId();
            if (!StringUtils.isEmpty(houseId)) {
                for (int i = 0; i < houseInfos.size(); i++) {
                    if (houseId.equals(houseInfos.get(i).getHouse_id())) {
                        if (houseInfos.get(i).getIscollection().equals("0")) {
                            houseInfos.get(i).setIscollection("1");
                        } else {
                            houseInfos.get(i).setIscollection("0");
                        }
                        break;
                    }
                }
            }
            ((MainActivity) getActivity()).setCollectHouseId("");
        }
    }

    /**
     * Logs the filter fields of the fragment, not the arguments searchHouse received, so the two
     * can differ when a caller passes other values such as an empty city code.
     */
    private void printLog(String string) {
        Log.e("taggg", string
                + " city_code=" + cityCode
                + " inDate=" + inDate
                + "  outDate=" + outDate
                + "  pos_type=" + pos_type
                + " \npos_detail=" + pos_detail
                + "  pos_sort=" + pos_sort
                + "  minPrice=" + minPrice
                + "  maxPrice=" + maxPrice
                + " max_num=" + max_num
                + "  space_type=" + space_type
                + "  \nhouse_type=" + house_type
                + "  typeString=" + typeString
                + "  conveniencesString=" + conveniencesString);
    }

    /**
     * Besides setting up the title bar, this picks the starting filters and fires the first
     * search.
     */
    private void setTitle() {
        view.findViewById(R.id.line).setVisibility(View.VISIBLE);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        // Title starts from the saved city name, falling back to the nationwide label; cityCode
        // starts from the saved code, where empty means no city filter.
        tv_title.setText(TangoApplication.preferences.getString("city", "全国"));
        Drawable nav_up = getResources().getDrawable(R.mipmap.xiangxia_title);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_title.setCompoundDrawables(null, null, nav_up, null);
        cityCode = TangoApplication.preferences.getString("citycode", "");

        area = ((MainActivity) getActivity()).getArea();
        typeString = ((MainActivity) getActivity()).getHouseTpytCode();
        // Same precedence as in onHiddenChanged: a handed-over house type is checked first,
        // otherwise a handed-over area with a city name.
        if (area != null && !StringUtils.isEmpty(area.getCity_name()) || !StringUtils.isEmpty(typeString)) {
            if (!StringUtils.isEmpty(typeString)) {
                typeString = ((MainActivity) getActivity()).getHouseTpytCode();
                tv_title.setText("全国");
                houseInfos = new ArrayList<HouseInfo>();
                // No ResetTextValue here, since on first creation the filter fields still hold
                // their initial values.
                searchHouse("", inDate, outDate, String.valueOf(pos_type), String.valueOf(pos_detail),
                        String.valueOf(pos_sort), minPrice, maxPrice, max_num, space_type, house_type, typeString, conveniencesString);
            } else {
                tv_title.setText(area.getCity_name());
                cityCode = area.getCity_id();
                houseInfos = new ArrayList<HouseInfo>();
                if (!StringUtils.isEmpty(area.getArea_name())) {
                    tv_position.setText(area.getArea_name());
                    pos_type = 2;
                    pos_detail = area.getPos();
                } else {
                    tv_position.setText("位置");
                    pos_type = 0;
                    pos_detail = -1;
                }
                searchHouse(cityCode, inDate, outDate, String.valueOf(pos_type), String.valueOf(pos_detail),
                        String.valueOf(pos_sort), minPrice, maxPrice, max_num, space_type, house_type, typeString, conveniencesString);
            }
        } else {
            // No hand-over: search with the saved city code and default filters.
            page = 0;
            houseInfos = new ArrayList<HouseInfo>();
            searchHouse(cityCode, inDate, outDate, String.valueOf(pos_type), String.valueOf(pos_detail),
                    String.valueOf(pos_sort), minPrice, maxPrice, max_num, space_type, house_type, typeString, conveniencesString);
        }
        ((MainActivity) getActivity()).setArea(new Area());
        ((MainActivity) getActivity()).setHouseTpytCode("");
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                // Started from the fragment, so the chosen city comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        bt_right = (Button) view.findViewById(R.id.bt_right);
        bt_right.setVisibility(View.VISIBLE);
        bt_right.setBackgroundResource(R.mipmap.img_sift);
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current filter values are passed to the condition screen; onActivityResult reads
                // the same keys back under result code 30004.
                Intent intent = new Intent(getActivity(), SearchConditionActivity.class);
                intent.putExtra("minPrice", minPrice);
                intent.putExtra("maxPrice", maxPrice);
                intent.putExtra("max_num", max_num);
                intent.putExtra("space_type", space_type);
                intent.putExtra("house_type", house_type);
                intent.putExtra("typeString", typeString);
                intent.putExtra("conveniencesString", conveniencesString);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        tv_calendar = (TextView) view.findViewById(R.id.tv_calendar);
        tv_position = (TextView) view.findViewById(R.id.tv_position);
        tv_sort = (TextView) view.findViewById(R.id.tv_sort);
        tv_calendar.setOnClickListener(new mOnclick());
        tv_position.setOnClickListener(new mOnclick());
        tv_sort.setOnClickListener(new mOnclick());
        lv_search = (XListView) view.findViewById(R.id.lv_search);
        // Pull-to-refresh is off, so onRefresh stays empty; only load-more at the list end
        // triggers requests.
        lv_search.setPullRefreshEnable(false);
        lv_search.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Load-more repeats the search with the current filters without resetting page or
                // houseInfos, so the next page is appended.
                searchHouse(cityCode, inDate, outDate, String.valueOf(pos_type), String.valueOf(pos_detail),
                        String.valueOf(pos_sort), minPrice, maxPrice, max_num, space_type, house_type, typeString, conveniencesString);
            }
        });
        // 点击房子进入相应的房间详情
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SearchHouseDetailsActivity.class);
                Bundle bundle = new Bundle();
                // List positions are one ahead of the data: position 1 maps to houseInfos index 0.
                bundle.putSerializable("houseInfo", (Serializable) houseInfos.get(position - 1));
                intent.putExtras(bundle);
                // Started from the activity with request code 0, so the result goes to the
                // activity's onActivityResult rather than this fragment's switch.
                getActivity().startActivityForResult(intent, 0);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    /**
     * 重置筛选数据
     **/
    private void ResetTextValue() {
        // Restores default labels and clears every filter, including cityCode, so the next search
        // has no city filter. page and houseInfos are left alone; callers reset them.
        tv_calendar.setText("入住-离店");
        tv_position.setText("位置");
        tv_sort.setText("发布时间");
        cityCode = "";
        bString = "";
        eString = "";
        temp_begin = -1;
        temp_end = -1;
        inDate = "";
        outDate = "";
        pos_type = 0;
        pos_detail = -1;
        pos_sort = 0;
        minPrice = "";
        maxPrice = "";
        max_num = "";
        space_type = "";
        house_type = "";
        typeString = "";
        conveniencesString = "";
    }

    /**
     * 从Activity界面返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All pickers use request code 1, so the screen is identified by result code; unknown
        // codes are ignored. Each case reads data directly, so these results must arrive with an
        // Intent.
        switch (resultCode) {
            case 30001: // 入住-离店
                bString = data.getStringExtra("bString");
                eString = data.getStringExtra("eString");
                temp_begin = data.getIntExtra("temp_begin", -1);
                temp_end = data.getIntExtra("temp_end", -1);
                inDate = data.getStringExtra("inDate");
                outDate = data.getStringExtra("outDate");
                // With both labels set the button shows each date minus its first five characters;
                // a "yyyy-MM-dd" value shows as "MM-dd". inDate and outDate must then be at least
                // five characters long.
                if (!StringUtils.isEmpty(bString) && !StringUtils.isEmpty(eString))
                    tv_calendar.setText(inDate.substring(5) + "-" + outDate.substring(5));
                else
                    tv_calendar.setText("入住-离店");
                // Every case discards the old results and searches again from page 0.
                page = 0;
                houseInfos = new ArrayList<HouseInfo>();
                searchHouse(cityCode, inDate, outDate, String.valueOf(pos_type), String.valueOf(pos_detail),
                        String.valueOf(pos_sort), minPrice, maxPrice, max_num, space_type, house_type, typeString, conveniencesString);
                break;
            case 30002: // 位置
                // Both branches read the same position extras; only the label differs, with an
                // empty position text falling back to the default label.
                if (StringUtils.isEmpty(data.getStringExtra("position"))) {
                    tv_position.setText("位置");
                    pos_type = data.getIntExtra("pos_type", 0);
                    pos_detail = data.getIntExtra("pos_detail", -1);
                } else {
                    tv_position.setText(data.getStringExtra("position"));
                    pos_type = data.getIntExtra("pos_type", 0);
                    pos_detail = data.getIntExtra("pos_detail", -1);
                }
                page = 0;
                houseInfos = new ArrayList<HouseInfo>();
                searchHouse(cityCode, inDate, outDate, String.valueOf(pos_type), String.valueOf(pos_detail),
                        String.valueOf(pos_sort), minPrice, maxPrice, max_num, space_type, house_type, typeString, conveniencesString);
                break;
            case 30003: // 排序
                page = 0;
                houseInfos = new ArrayList<HouseInfo>();
                // Sort label and sort index both come from the sort screen; the index is sent as
                // order_by.
                tv_sort.setText(data.getStringExtra("sortStr"));
                pos_sort = data.getIntExtra("pos_sort", 0);
                searchHouse(cityCode, inDate, outDate, String.valueOf(pos_type), String.valueOf(pos_detail),
                        String.valueOf(pos_sort), minPrice, maxPrice, max_num, space_type, house_type, typeString, conveniencesString);
                break;
            case 30004: // 筛选条件
                minPrice = data.getStringExtra("minPrice");
                maxPrice = data.getStringExtra("maxPrice");
                max_num = data.getStringExtra("max_num");
                space_type = data.getStringExtra("space_type");
                house_type = data.getStringExtra("house_type");
                // typeString from the condition screen replaces any house type earlier handed over
                // by MainActivity.
                typeString = data.getStringExtra("typeString");
                conveniencesString = data.getStringExtra("conveniencesString");
                page = 0;
                houseInfos = new ArrayList<HouseInfo>();
                searchHouse(cityCode, inDate, outDate, String.valueOf(pos_type), String.valueOf(pos_detail),
                        String.valueOf(pos_sort), minPrice, maxPrice, max_num, space_type, house_type, typeString, conveniencesString);
                break;
        }
    }

    /**
     * 搜索房子
     */
    private void searchHouse(String city_code, String inDate, String outDate,
                             String pos_type, String pos_detail, String pos_sort, String minPrice,
                             String maxPrice, String max_num, String space_type, String house_type, String typeString, String conveniencesString) {
        // Saved login id, empty when none is stored.
        final String uid = TangoApplication.preferences.getString("Member_Login_Uid",
                "");
        // A loading dialog is shown for every request and closed in onFinished.
        UIUtils.dialogLoad(getActivity(), "数据加载中…");
        RequestParams params = new RequestParams("http://api.travel.example/house/house/index");
        printLog("uid=" + uid + " num=" + String.valueOf(num) + " current= " + String.valueOf(page));
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("num", String.valueOf(num));
        // Current page index: the first search sends "0", and each successful load-more after it
        // sends the next number.
        params.addBodyParameter("current", String.valueOf(page));
        params.addBodyParameter("city_code", city_code);
        params.addBodyParameter("start_time", inDate);
        params.addBodyParameter("end_time", outDate);
        // Position fields are sent only when a detail was chosen; "-1" sends both as empty
        // strings.
        if (!pos_detail.equals("-1")) {
            params.addBodyParameter("action", pos_type);
            params.addBodyParameter("parmas", pos_detail);
        } else {
            params.addBodyParameter("action", "");
            params.addBodyParameter("parmas", "");
        }
        params.addBodyParameter("order_by", pos_sort);
        params.addBodyParameter("price1", minPrice);
        params.addBodyParameter("price2", maxPrice);
        params.addBodyParameter("max_num", max_num);
        params.addBodyParameter("mode", space_type);
        params.addBodyParameter("apartments_shi", house_type);
        params.addBodyParameter("type", typeString);
        params.addBodyParameter("room_facilities", conveniencesString);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                Log.e("taggg", "数据 - onCancelled");
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.e("taggg", "数据 - onError");
                // Ends the load-more spinner; getActivity is checked because the fragment may be
                // detached by the time the response arrives.
                lv_search.stopLoadMore();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinished() {
                Log.e("taggg", "数据 - onFinished");
                // Closes the dialog opened at the start of searchHouse, whatever the outcome.
                UIUtils.closeDialog();
            }

            @Override
            public void onSuccess(String arg0) {
                Log.e("taggg", "数据 - onSuccess");
                Log.e("taggg", "数据 - " + arg0);
                try {
                    // Expected shape: an "error" object with returnCode, where 0 means success,
                    // and a "data" array. Any parse failure lands in the catch, leaving page
                    // unchanged.
                    JSONObject jsonObject = new JSONObject(arg0);
                    int code = jsonObject.getJSONObject("error").getInt(
                            "returnCode");
                    jsonObject.getJSONObject("error")
                            .getString("returnUserMessage");
                    if (code == 0) {
                        // An empty data field appends nothing and leaves page where it is.
                        if (!StringUtils.isEmpty(jsonObject.getString("data"))) {
                            ArrayList<HouseInfo> hs = new ArrayList<HouseInfo>();
                            HouseInfo houseInfo;
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                houseInfo = new HouseInfo();
                                // The new HouseInfo is immediately replaced by the one fromJson
                                // builds.
                                houseInfo = HouseInfo.fromJson(jsonArray
                                        .getJSONObject(i));
                                hs.add(houseInfo);
                            }
                            // With num 5, a page of 3 items is the last one and disables
                            // load-more; a page of 5 keeps it enabled.
                            if (hs != null && hs.size() < num) {//上拉刷新
                                lv_search.stopLoadMore();
                                lv_search.setPullLoadEnable(false);
                            } else {
                                lv_search.setPullLoadEnable(true);
                            }
                            // Appends to earlier pages, so the list keeps page order.
                            houseInfos.addAll(hs);
                            if (houseInfos == null || houseInfos.size() < 1) {
                                lv_search.setPullLoadEnable(false);
                            }
                            // Advances only after a successful, non-empty page, so a failed
                            // load-more requests the same page again.
                            page++;
                        }
                    } else {
                        // A non-zero returnCode disables further load-more.
                        lv_search.setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("taggg", "数据异常");
                }
            }
        });
    }

    /**
     * 类描述：按钮点击监听
     */
    class mOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens the picker for the tapped header item and passes the current selection; every
            // picker uses request code 1, and its result is handled by result code in
            // onActivityResult.
            switch (v.getId()) {
                case R.id.tv_calendar:// 入住-离店
                    Intent intent = new Intent(getActivity(),
                            SearchCalendarActivity.class);
                    intent.putExtra("temp_begin", temp_begin);
                    intent.putExtra("temp_end", temp_end);
                    intent.putExtra("inDate", inDate);
                    intent.putExtra("outDate", outDate);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.tv_position: //位置
                    Intent intentPos = new Intent(getActivity(),
                            SearchPositionActivity.class);
                    intentPos.putExtra("pos_type", pos_type);
                    intentPos.putExtra("pos_detail", pos_detail);
                    // The position picker also receives cityCode, which is empty when no city is
                    // set.
                    intentPos.putExtra("cityCode", cityCode);
                    startActivityForResult(intentPos, 1);
                    break;
                case R.id.tv_sort: // 排序
                    Intent intentSort = new Intent(getActivity(),
                            SearchSortActivity.class);
                    intentSort.putExtra("pos_sort", pos_sort);
                    startActivityForResult(intentSort, 1);
                    break;
            }
        }
    }
}
