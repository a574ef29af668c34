/*
 * Presenter for a house search screen. It keeps one HouseParameterSearchCondition, sends it with
 * TangApis.getSearch, and turns the paged JSON replies into HouseModel rows that it shows through
 * the view interface. The first location callback chooses the starting city and sends the first
 * search. After that, city picks, date range, area, filters and sort each change the shared
 * condition, reset paging and send the search again. A second flow covers suggestions: editSearch
 * shows the stored history, associationSearch asks for matches, and doSearchDetailIntent saves the
 * pick to SharedPreferences and opens the details screen. initData must run first, and after
 * onDestroy no other method should be called.
 */
package com.torvivel.presenter.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseAssociation;
import com.torvivel.entity.HouseModel;
import com.torvivel.entity.HouseParameterSearchCondition;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;
import com.torvivel.ui.activity.house.IHouseSearchMainView;
import com.torvivel.ui.adapter.HouseAssociationSearchCityAdapter;
import com.torvivel.ui.adapter.HouseSearchListAdapter;
import com.torvivel.ui.adapter.HouseSearchMainRecommendAdapter;
import com.torvivel.ui.mInterface.OnLocationListence;
import com.torvivel.ui.view.CustomPopupWindow;
import com.torvivel.ui.view.HouseSearchConditionPopupView;
import com.torvivel.utils.CommonUtils;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.LocationUtils;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseSearchMainPresenter extends BasePresenter implements IHouseSearchMainPresenter {

    /**
     * Action codes sent with each request and handed back to the callbacks. They choose which
     * branch of onSuccess, onFaile and onLinkedFailed handles the reply.
     */
    private final int HouseSearchAction = 10001;
    private final int HouseAssociationSearchAction = 10002;

    private String areaCode;
    /**
     * True until the first location callback runs. Both callbacks check this flag and clear it, so
     * only the first fix or error starts a search.
     */
    private boolean isLocationOne = true;

    private HouseSearchListAdapter searchListAdapter;
    private Resources resources;
    private Context context;
    private IHouseSearchMainView iHouseSearchMainView;
    /**
     * Whether the current city belongs to the overseas set. It is read from the launching intent
     * and from picker results. It chooses the fallback city and whether the map button is shown.
     */
    private boolean isHaiwai;

    private String uid;
    /**
     * nowLonString and nowLatString hold coordinates read from preferences for nearby searches.
     * nowLat and nowLon hold the live location fix, which is used for sort value "2".
     */
    private String nowLonString = "";
    private String nowLatString = "";
    private String nowLat = "";
    private String nowLon = "";
    //定位城市code
    private String citycodeLocation = "";
    //定位城市name
    private String citynameLocation = "";
    //定位区code
    private String areacodeLocation = "";
    //java城市code
    private String citycodeJavaLocation = "";

    /**
     * Radius string put on the condition whenever nearbyOk is "1".
     */
    public static final String RADIUS = "30000";
    /**
     * Set from the picker result; the value "1" turns on a nearby search around the stored
     * coordinates.
     */
    private String nearbyOk = "";
    private String cityName = "";
    private String cityCode = "";

    /**
     * Index of the chosen sort option, passed to the recommend popup. clearCondition resets it to
     * 0.
     */
    private int recommendPosition = 0;

    /**
     * The single condition object that every search sends. Each setter changes only its own
     * fields, so earlier choices stay in effect until clearCondition or setSelCity clears them.
     */
    private HouseParameterSearchCondition condition = new HouseParameterSearchCondition();
    /**
     * page is the next page to ask for and starts at 1; num is the page size. A reply with fewer
     * than num items ends load-more.
     */
    private int page = 1;
    private int num = 10;

    /**
     * All rows loaded for the current search. RequestSearch with flag 0 empties it, and load-more
     * replies append to it.
     */
    private List<HouseModel> houseModels = new ArrayList<>();

    /**
     * The list the suggestion adapter shows, which mixes marker rows with real suggestions. The
     * history below holds the stored picks, and distinctArray keeps it to at most four.
     */
    private List<HouseAssociation> houseAssociationList = new ArrayList<>();
    private List<HouseAssociation> houseAssociationHistory = new ArrayList<>();

    /**
     * These are static, so the range outlives any one presenter. getData sets them to now, now
     * plus 24 hours and 1 day. setCalendarTime replaces them, and setOnActivityResult reads them
     * again.
     */
    public static String startData, endData;
    public static int days = 1;

    /**
     * Parallel arrays: the name at index i is shown and the code at the same index is sent. Both
     * arrays must keep the same length and order.
     */
    private String[] homeNames = new String[]{"沈阳", "大连", "北京", "哈尔滨"};
    private String[] homeCodes = new String[]{"210100", "210200", "110100", "230100"};

    /**
     * Overseas parallel arrays, used the same way as the home ones. The first-fix fallback city
     * also appears in them.
     */
    private String[] overSeaNames = new String[]{"东京", "大阪", "京都", "札幌", "冲绳", "曼谷", "清迈", "芭提雅", "苏梅岛", "普吉岛"};
    private String[] overSeaCodes = new String[]{"1100100", "1200100", "1300100", "1400100", "1500100", "2100100", "2200100", "2300100", "2400100", "2500100"};


    public HouseSearchMainPresenter(IHouseSearchMainView iHouseSearchMainView, Context context, Resources resources) {
        this.iHouseSearchMainView = iHouseSearchMainView;
        this.context = context;
        this.resources = resources;
    }


    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        switch (action) {
            case HouseSearchAction:
                try {
                    LogUtils.i("jz", value.toString());
                    // The list is first read as a string to test whether it is empty; an empty
                    // list goes to OnErrorInfo. If pageInfo or list is missing, a JSONException is
                    // thrown and only printed, and no view method is called.
                    if (!StringUtils.isEmpty(value.getJSONObject("pageInfo").getString("list"))) {
                        iHouseSearchMainView.disLoadAnim();
                        iHouseSearchMainView.pullRefresh();
                        iHouseSearchMainView.stopRefresh();

                        ArrayList<HouseModel> hs = new ArrayList<>();
                        JSONArray jsonArray = value.getJSONObject("pageInfo").getJSONArray("list");
                        Gson gson = new Gson();
                        // Each element is read back as a JSON string and mapped onto HouseModel by
                        // Gson.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HouseModel houseItem = gson.fromJson(jsonArray.getString(i), HouseModel.class);
                            hs.add(houseItem);
                        }

                        // A short page means there is nothing more to load. With num 10, a reply
                        // of 7 items stops load-more. A reply of exactly 10 keeps load-more open,
                        // even if the next page turns out empty.
                        if (hs != null && hs.size() < num) {
                            iHouseSearchMainView.stopLoad();
                        } else {
                            iHouseSearchMainView.pullLoad();
                        }
                        // Rows are appended, so load-more pages add up. For a new search,
                        // RequestSearch has already cleared the list.
                        houseModels.addAll(hs);

                        if (houseModels != null && houseModels.size() > 0) {
                            // The adapter is created only once and handed to the view. Later
                            // replies just push the same list into it.
                            if (searchListAdapter == null) {
                                searchListAdapter = new HouseSearchListAdapter(context, houseModels, 0);
                                iHouseSearchMainView.searchListAdapter(searchListAdapter);
                            } else {
                                searchListAdapter.setData(houseModels);
                            }
                        } else {
                            // If there are still no rows, the empty list is pushed anyway and
                            // svLayout is shown again, since RequestSearch hid it.
                            if (searchListAdapter == null) {
                                searchListAdapter = new HouseSearchListAdapter(context, houseModels, 0);
                                iHouseSearchMainView.searchListAdapter(searchListAdapter);
                            } else {
                                searchListAdapter.setData(houseModels);
                            }
                            iHouseSearchMainView.stopLoad();
                            iHouseSearchMainView.svLayoutVisibilty(View.VISIBLE);
                        }
                        // page only goes up here, so a failed request asks for the same page again
                        // on the next load-more.
                        page++;
                    } else {
                        OnErrorInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case HouseAssociationSearchAction:
                // A suggestion reply replaces the earlier suggestions instead of adding to them.
                if (houseAssociationList != null)
                    houseAssociationList.clear();
                else
                    houseAssociationList = new ArrayList<>();
                try {
                    JSONArray listArray = value.getJSONObject("pageInfo").getJSONArray("list");
                    Gson gson = new Gson();
                    for (int i = 0; i < listArray.length(); i++) {
                        HouseAssociation houseAssociation = gson.fromJson(listArray.get(i).toString(), HouseAssociation.class);
                        // An empty marker is what doSearchDetailIntent needs before it will open
                        // the row.
                        houseAssociation.setIsTitle("");
                        houseAssociationList.add(houseAssociation);
                    }
                    // A new adapter in mode 0 is built for every suggestion reply.
                    iHouseSearchMainView.associationSearchListAdapter(new HouseAssociationSearchCityAdapter(context, houseAssociationList, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }


    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        // A failed search goes to OnErrorInfo. A failed suggestion request shows an empty list, so
        // old suggestions disappear.
        switch (action) {
            case HouseSearchAction:
                OnErrorInfo();
                break;
            case HouseAssociationSearchAction:
                if (houseAssociationList != null)
                    houseAssociationList.clear();
                else
                    houseAssociationList = new ArrayList<>();

                iHouseSearchMainView.associationSearchListAdapter(new HouseAssociationSearchCityAdapter(context, houseAssociationList, 0));
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // Link failures are handled the same way as onFaile for both actions.
        switch (action) {
            case HouseSearchAction:
                OnErrorInfo();
                break;
            case HouseAssociationSearchAction:
                if (houseAssociationList != null)
                    houseAssociationList.clear();
                else
                    houseAssociationList = new ArrayList<>();

                iHouseSearchMainView.associationSearchListAdapter(new HouseAssociationSearchCityAdapter(context, houseAssociationList, 0));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the view, context and resources are null, so no other method of this
        // presenter should be called.
        if (searchListAdapter != null)
            searchListAdapter.onDestroy();

        iHouseSearchMainView = null;
        context = null;
        resources = null;
    }

    @Override
    public void initData() {
        // The uid is sent with every search and is empty when the preference key is absent.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        // Must run before location starts, so that isHaiwai is already known when a callback
        // chooses the city.
        getIntentData();
        iHouseSearchMainView.showLoadAnim();
        // The first search is sent from inside these callbacks through getData, not here. Until a
        // fix or an error arrives, the list stays empty and the loading animation keeps running.
        LocationUtils.startLocation(context, new OnLocationListence() {
            @Override
            public void SuccessLocation(AMapLocation aMapLocation) {
                if (isLocationOne) {
                    // An overseas launch ignores the fix and uses a fixed city. Otherwise the fix
                    // coordinates and codes are kept for sort value "2" and for
                    // setRequestRecommend.
                    if (isHaiwai) {
                        cityCode = "2300100";
                        cityName = "芭提雅";
                    } else {
                        nowLat = String.valueOf(aMapLocation.getLatitude());
                        nowLon = String.valueOf(aMapLocation.getLongitude());
                        citycodeLocation = aMapLocation.getCityCode();
                        citynameLocation = aMapLocation.getCity();
                        areacodeLocation = aMapLocation.getAdCode();
                        // CommonUtils builds, from the fix's city and district codes, the code
                        // this presenter sends as the search city.
                        citycodeJavaLocation = CommonUtils.getCityCodeReplace(aMapLocation.getCityCode(), aMapLocation.getAdCode());
                        cityCode = citycodeJavaLocation;
                        cityName = citynameLocation;
                    }
                    getData();
                    isLocationOne = false;
                }
            }

            @Override
            public void ErrorLocation(AMapLocation aMapLocation) {
                // The same one-time guard applies on error, with fixed fallback cities. nowLat and
                // nowLon stay empty in this case.
                if (isLocationOne) {
                    if (isHaiwai) {
                        cityCode = "2300100";
                        cityName = "芭提雅";
                    } else {
                        cityCode = "110100";
                        cityName = "北京市";
                    }
                    getData();
                    isLocationOne = false;
                }
            }
        });
        // The adapters get only the names. Clicks come back as positions, which index the matching
        // code arrays.
        iHouseSearchMainView.homeCityAdapter(new HouseSearchMainRecommendAdapter(context, homeNames));
        iHouseSearchMainView.overSeaCityAdapter(new HouseSearchMainRecommendAdapter(context, overSeaNames));
    }

    @Override
    public void pullLoadMore() {
        // Sends the current page, which onSuccess has already moved forward, with flag 1 so the
        // loaded rows are kept.
        condition.setPageNum(String.valueOf(page));
        condition.setPageSize(String.valueOf(num));
        RequestSearch(condition, 1);
    }

    @Override
    public void pullRefreshMore() {
        // A refresh restarts at page 1 with flag 0, so the rows are cleared before the request.
        page = 1;
        condition.setPageNum(String.valueOf(page));
        condition.setPageSize(String.valueOf(num));
        RequestSearch(condition, 0);
    }

    @Override
    public void setHomeItemClick(int position) {
        setSelCity(homeCodes[position], homeNames[position], false);
    }

    @Override
    public void setOverSeaItemClick(int position) {
        setSelCity(overSeaCodes[position], overSeaNames[position], true);
    }

    @Override
    public void setRequestSearchPosition(HouseSearchConditionPopupView houseSearchConditionPopupView) {
        // Gives the position popup the city code currently being searched.
        houseSearchConditionPopupView.setRequestSearchPosition(cityCode);
    }

    @Override
    public void setRequestRecommend(HouseSearchConditionPopupView houseSearchConditionPopupView) {
        // The flag is true only when cityCode, passed through getCodeReplaceCity, equals the
        // located code. When there is no located code, as after an overseas launch or a failed
        // fix, the flag is false.
        String cityCodeReplace = CommonUtils.getCodeReplaceCity(cityCode);
        if (!StringUtils.isEmpty(citycodeJavaLocation) && citycodeJavaLocation.equals(cityCodeReplace)) {
            houseSearchConditionPopupView.setRecommendData(true);
        } else {
            houseSearchConditionPopupView.setRecommendData(false);
        }
    }

    @Override
    public CustomPopupWindow getPositionPopup(HouseSearchConditionPopupView houseSearchConditionPopupView, LinearLayout linearLayout) {
        return houseSearchConditionPopupView.getPositionPopup(context, linearLayout);
    }

    @Override
    public CustomPopupWindow getRecommendPopup(HouseSearchConditionPopupView houseSearchConditionPopupView, LinearLayout linearLayout) {
        // recommendPosition lets the popup mark the option chosen last time.
        return houseSearchConditionPopupView.getRecommendPopup(context, linearLayout, recommendPosition);
    }

    @Override
    public void setCalendarTime(long start_time, long end_time, int days) {
        if (!StringUtils.isEmpty(String.valueOf(start_time)) && !StringUtils.isEmpty(String.valueOf(end_time))) {
            // The millisecond values are kept as strings in the static fields and on the
            // condition. A date change restarts at page 1, and the label shows month and day.
            startData = String.valueOf(start_time);
            endData = String.valueOf(end_time);
            HouseSearchMainPresenter.days = days;

            condition.setStartdate(startData);
            condition.setEnddate(endData);
            page = 1;
            condition.setPageNum(String.valueOf(page));
            condition.setPageSize(String.valueOf(num));
            RequestSearch(condition, 0);
            iHouseSearchMainView.setTvCalendarTime(DateUtils.getDateM_D(start_time), DateUtils.getDateM_D(end_time));
        }

    }

    @Override
    public void setPositionArea(String name, HouseParameterSearchCondition condition) {
        if (condition != null) {
            if (StringUtils.isEmpty(condition.getLatitude()) && StringUtils.isEmpty(condition.getLongitude())) {
                this.condition.setLatitude(nowLat);
                this.condition.setLongitude(nowLon);
            }
            // Coordinates and area are copied from the popup's condition. The radius is cleared
            // only when coordinates and area are all empty, so a search with no position filter
            // sends no radius.
            this.condition.setLongitude(condition.getLongitude());
            this.condition.setLatitude(condition.getLatitude());
            this.condition.setArea(condition.getArea());
            if (StringUtils.isEmpty(condition.getLongitude()) && StringUtils.isEmpty(condition.getLatitude()) && StringUtils.isEmpty(condition.getArea())) {
                this.condition.setRadius(null);
            } else {
                this.condition.setRadius(condition.getRadius());
            }
            page = 1;
            this.condition.setPageNum(String.valueOf(page));
            this.condition.setPageSize(String.valueOf(num));

            RequestSearch(this.condition, 0);

            // An empty name shows the default position label.
            if (!StringUtils.isEmpty(name)) {
                iHouseSearchMainView.setTvPositionArea(name);
            } else {
                iHouseSearchMainView.setTvPositionArea(resources.getString(R.string.house_search_positionarea));
            }

        } else {
            // A null condition only resets the label and sends no search.
            iHouseSearchMainView.setTvPositionArea(resources.getString(R.string.house_search_positionarea));
        }
    }

    @Override
    public void setSortMore(HouseParameterSearchCondition condition) {
        if (condition != null) {

            // Copies only the price, guest, room and realtime filters. Position, sort, dates and
            // city are left as they are.
            this.condition.setMaxprice(condition.getMaxprice());
            this.condition.setMinprice(condition.getMinprice());
            this.condition.setMaxguest(condition.getMaxguest());
            this.condition.setRoommodes(condition.getRoommodes());
            this.condition.setRoomnums(condition.getRoomnums());
            this.condition.setRoomtypes(condition.getRoomtypes());
            this.condition.setInsides(condition.getInsides());

            this.condition.setIsRealtime(condition.getIsRealtime());
            page = 1;
            this.condition.setPageNum(String.valueOf(page));
            this.condition.setPageSize(String.valueOf(num));

            RequestSearch(this.condition, 0);
        }
    }

    @Override
    public void setRecommend(String name, int position, HouseParameterSearchCondition condition) {
        if (condition != null) {

            this.condition.setOrderBy(condition.getOrderBy());
            // Sort value "2" copies the live fix coordinates onto the condition. Other values
            // leave the coordinates unchanged, and they are empty after a failed fix.
            if (condition.getOrderBy().equals("2")) {
                this.condition.setLongitude(nowLon);
                this.condition.setLatitude(nowLat);
            }

            iHouseSearchMainView.setTvRecommend(name);
            recommendPosition = position;

            page = 1;
            this.condition.setPageNum(String.valueOf(page));
            this.condition.setPageSize(String.valueOf(num));

            RequestSearch(this.condition, 0);
        } else {
            iHouseSearchMainView.setTvRecommend(resources.getString(R.string.house_search_tangorecommend));
        }
    }

    @Override
    public void setCollectionFlagList(String houseId) {
        // Flips the flag on the first row whose id matches. A match is only possible after
        // onSuccess has loaded rows, and onSuccess also creates searchListAdapter.
        for (int i = 0; i < houseModels.size(); i++) {
            if (houseId.equals(houseModels.get(i).getHouseId())) {
                if (houseModels.get(i).getIsCollection())
                    houseModels.get(i).setIsCollection(false);
                else
                    houseModels.get(i).setIsCollection(true);
                searchListAdapter.setData(houseModels);
                break;
            }
        }

    }

    @Override
    public void setRefresh() {
        // Sends the condition unchanged, with flag 0 so the rows are cleared first.
        RequestSearch(condition, 0);
    }

    @Override
    public void editSearch() {
        if (houseAssociationList != null)
            houseAssociationList.clear();
        else
            houseAssociationList = new ArrayList<>();

        // The list starts with an "ls" marker row. Stored history then follows in adapter mode 1.
        // With no history, a "nols" marker row follows instead, in mode 0. doSearchDetailIntent
        // will not open either marker.
        HouseAssociation houseAssociation1 = new HouseAssociation();
        houseAssociation1.setIsTitle("ls");
        houseAssociationList.add(houseAssociation1);

        // History is reloaded from preferences each time, replacing the copy in memory.
        houseAssociationHistory = loadArray();

        if (houseAssociationHistory != null && houseAssociationHistory.size() > 0) {
            houseAssociationList.addAll(houseAssociationHistory);
            iHouseSearchMainView.associationSearchListAdapter(new HouseAssociationSearchCityAdapter(context, houseAssociationList, 1));

        } else {
            HouseAssociation houseAssociation = new HouseAssociation();
            houseAssociation.setIsTitle("nols");
            houseAssociationList.add(houseAssociation);

            iHouseSearchMainView.associationSearchListAdapter(new HouseAssociationSearchCityAdapter(context, houseAssociationList, 0));
        }
    }

    @Override
    public void associationSearch(String search) {
        // The list is cleared and shown empty right away, so old suggestions do not stay up while
        // the request runs.
        if (houseAssociationList != null) {

            houseAssociationList.clear();
        } else {

            houseAssociationList = new ArrayList<>();
        }
        iHouseSearchMainView.associationSearchListAdapter(new HouseAssociationSearchCityAdapter(context, houseAssociationList, 0));
        // The request goes out with the current city code, and the reply comes back under
        // HouseAssociationSearchAction.
        TangApis.getHouseSearchSociative(search, cityCode, HouseAssociationSearchAction, this);
    }

    @Override
    public void doSearchDetailIntent(int position) {
        // Only rows with neither marker open a house; suggestions and history rows both carry an
        // empty marker.
        if (!houseAssociationList.get(position).getIsTitle().equals("nols") && !houseAssociationList.get(position).getIsTitle().equals("ls")) {
            List<HouseAssociation> houseAssociations = new ArrayList<>();
            // A new entry holding only the title, id and an empty marker is stored, not the row
            // itself.
            HouseAssociation houseAssociation = new HouseAssociation();
            houseAssociation.setTitle(houseAssociationList.get(position).getTitle());
            houseAssociation.setHouseId(houseAssociationList.get(position).getHouseId());
            houseAssociation.setIsTitle("");
            // With empty history, the entry is added to history and saved on its own. Otherwise
            // distinctArray changes the history in place and returns it for saving.
            if (houseAssociationHistory.size() == 0) {
                houseAssociationHistory.add(houseAssociation);
                houseAssociations.add(houseAssociation);
            } else {
                houseAssociations = distinctArray(houseAssociationHistory, houseAssociation);
            }
            saveArray(houseAssociations);
            Intent intent = new Intent(context, HouseSearchDetailsActivity.class);
            intent.putExtra("houseId", houseAssociationList.get(position).getHouseId());
            context.startActivity(intent);
        }

    }

    @Override
    public void clearCondition(String areaStr) {
        // Clears the filters, area, radius and coordinates, sets the sort back to "1" and sets the
        // keyword to areaStr. City, uid and dates stay as they are.
        condition.setArea(null);
        condition.setMinprice(null);
        condition.setMaxprice(null);
        condition.setRoommodes(null);
        condition.setMaxguest(null);
        condition.setRoomnums(null);
        condition.setRoomtypes(null);
        condition.setInsides(null);
        condition.setRadius(null);
        condition.setLatitude(null);
        condition.setLongitude(null);
        condition.setIsRealtime(null);
        page = 1;
        condition.setPageNum(String.valueOf(page));
        condition.setPageSize(String.valueOf(num));
        condition.setOrderBy("1");
        condition.setTextIkl(areaStr);
        RequestSearch(condition, 0);
        iHouseSearchMainView.setPositionAreaClear();
        iHouseSearchMainView.setSortMoreClear();
        iHouseSearchMainView.setRecommendClear();
        recommendPosition = 0;
    }

    @Override
    public void setOnActivityResult(Intent data) {
        try {

            // isHaiwai is read first so that each missing extra falls back to the city for that
            // region. If data is null, the exception is swallowed and the earlier values are kept.
            isHaiwai = data.getBooleanExtra("isHaiwai", false);
            if (isHaiwai) {
                cityCode = data.getStringExtra("city_code") == null ? "2300100" : data.getStringExtra("city_code");
                cityName = data.getStringExtra("city_name") == null ? "芭提雅" : data.getStringExtra("city_name");
            } else {
                cityCode = data.getStringExtra("city_code") == null ? "110100" : data.getStringExtra("city_code");
                cityName = data.getStringExtra("city_name") == null ? "北京市" : data.getStringExtra("city_name");
            }
            areaCode = data.getStringExtra("area_code");
            nearbyOk = data.getStringExtra("nearbyOk");


        } catch (Exception e) {
        }

        if (isHaiwai) {
            iHouseSearchMainView.setYunMapLin(View.GONE);
        } else {
            iHouseSearchMainView.setYunMapLin(View.VISIBLE);
        }
        iHouseSearchMainView.setTitleName(cityName);

        // Coordinates are cleared first and come back from preferences, together with RADIUS, only
        // when nearbyOk is "1".
        condition.setLatitude(null);
        condition.setLongitude(null);
        condition.setUid(uid);
        condition.setCity(cityCode);
        if (!StringUtils.isEmpty(nearbyOk) && nearbyOk.equals("1")) {

            nowLonString = TangoApplication.preferences.getString("longitude", "");
            nowLatString = TangoApplication.preferences.getString("latitude", "");

            condition.setLongitude(nowLonString);
            condition.setLatitude(nowLatString);
            condition.setRadius(RADIUS);

        }
        page = 1;
        condition.setPageNum(String.valueOf(page));
        condition.setPageSize(String.valueOf(num));
        // Reuses the static range set by getData or setCalendarTime.
        condition.setStartdate(startData);
        condition.setEnddate(endData);
        RequestSearch(condition, 0);


    }


    private void getIntentData() {
        try {

            // The cast needs context to be an Activity. Any exception is swallowed, and isHaiwai
            // then stays false.
            isHaiwai = ((Activity) context).getIntent().getBooleanExtra("isHaiwai", false);

        } catch (Exception e) {
        }
    }

    private void getData() {
        if (condition == null) {
            condition = new HouseParameterSearchCondition();
        }
        // A city handed over by the caller (the Home banner) is searched instead of the located one.
        if (((Activity) context).getIntent().getStringExtra("city_code") != null) {
            cityCode = ((Activity) context).getIntent().getStringExtra("city_code");
            cityName = ((Activity) context).getIntent().getStringExtra("city_name");
        }

        iHouseSearchMainView.setTitleName(cityName);
        condition.setUid(uid);
        condition.setCity(cityCode);
        if (!StringUtils.isEmpty(nearbyOk) && nearbyOk.equals("1")) {
            nowLonString = TangoApplication.preferences.getString("longitude", "");
            nowLatString = TangoApplication.preferences.getString("latitude", "");
            condition.setLongitude(nowLonString);
            condition.setLatitude(nowLatString);
            condition.setRadius(RADIUS);
        }
        // page is still 1 here, because the location guard lets getData run only once.
        condition.setPageNum(String.valueOf(page));
        condition.setPageSize(String.valueOf(num));
        // The default stay is one day. 24*60*60*1000 is 86,400,000 ms, which fits in an int, so a
        // start of 1,700,000,000,000 ends at 1,700,086,400,000.
        startData = System.currentTimeMillis() + "";// 获取当前时间
        endData = (System.currentTimeMillis() + (24 * 60 * 60 * 1000)) + "";
        days = 1;
        condition.setStartdate(startData);
        condition.setEnddate(endData);
        RequestSearch(condition, 0);
    }

    /**
     * Changing city drops the area, coordinate and radius filters but keeps price, room, sort and
     * dates. The parameter isHaiwai hides the field of the same name, which is not updated.
     */
    private void setSelCity(String code, String name, boolean isHaiwai) {

        cityCode = code;
        if (condition == null)
            condition = new HouseParameterSearchCondition();
        condition.setCity(code);
        condition.setArea(null);
        condition.setLongitude(null);
        condition.setLatitude(null);
        condition.setRadius(null);
        page = 1;
        condition.setPageNum(String.valueOf(page));
        condition.setPageSize(String.valueOf(num));
        RequestSearch(condition, 0);
        iHouseSearchMainView.setTitleName(name);
        if (!isHaiwai) {
            //判定当前城市不为海外的情况下添加底图按钮
            iHouseSearchMainView.setYunMapLin(View.VISIBLE);
        } else {
            iHouseSearchMainView.setYunMapLin(View.GONE);
        }
    }


    /**
     * Flag 0 means a new search: clear the rows and scroll to the top. Any other flag keeps the
     * rows for appending. Both cases hide the result and failure layouts until the reply comes.
     */
    private void RequestSearch(HouseParameterSearchCondition condition, int flag) {
        iHouseSearchMainView.svLayoutVisibilty(View.GONE);
        iHouseSearchMainView.svLayoutFailureVisibilty(View.GONE);
        if (flag == 0) {
            houseModels.clear();
            iHouseSearchMainView.setListViewTop();

        }
        TangApis.getSearch(condition, HouseSearchAction, this);
    }

    /**
     * Stops every loading indicator. If rows are already on screen, as after a failed load-more,
     * they stay and only load-more is closed. Otherwise the adapter gets the empty list and the
     * failure layout is shown.
     */
    private void OnErrorInfo() {
        iHouseSearchMainView.disLoadAnim();
        iHouseSearchMainView.pullRefresh();
        iHouseSearchMainView.stopRefresh();

        if (houseModels != null && houseModels.size() > 0) {
            iHouseSearchMainView.stopLoad();
        } else {
            if (searchListAdapter != null)
                searchListAdapter.setData(houseModels);
            iHouseSearchMainView.stopLoad();
            iHouseSearchMainView.svLayoutFailureVisibilty(View.VISIBLE);
        }
    }


    private List<HouseAssociation> loadArray() {
        List<HouseAssociation> list = new ArrayList<>();
        SharedPreferences mSharedPreference = context.getSharedPreferences("houseAssociation", Context.MODE_PRIVATE);

        // Reads the stored count, then the houseId_i and title_i pairs. Missing keys give "", and
        // a count of 0 gives an empty list, never null.
        int size = mSharedPreference.getInt("association_size", 0);

        for (int i = 0; i < size; i++) {
            HouseAssociation houseAssociation = new HouseAssociation();
            houseAssociation.setHouseId(mSharedPreference.getString("houseId_" + i, ""));
            houseAssociation.setTitle(mSharedPreference.getString("title_" + i, ""));
            houseAssociation.setIsTitle("");
            list.add(houseAssociation);
        }
        return list;
    }

    private boolean saveArray(List<HouseAssociation> list) {
        SharedPreferences sp = context.getSharedPreferences("houseAssociation", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit1 = sp.edit();
        // The file is wiped and committed first, so entries from a longer earlier history do not
        // survive. The result of the final commit is returned.
        mEdit1.clear().commit();
        mEdit1.putInt("association_size", list.size());

        for (int i = 0; i < list.size(); i++) {
            mEdit1.remove("houseId_" + i);
            mEdit1.remove("title_" + i);

            mEdit1.putString("houseId_" + i, list.get(i).getHouseId());
            mEdit1.putString("title_" + i, list.get(i).getTitle());

        }

        return mEdit1.commit();
    }

    private List<HouseAssociation> distinctArray(List<HouseAssociation> history, HouseAssociation houseAssociation) {
        // If the house is already present, isRepetition has removed it, so adding it moves it to
        // the end without changing the size. Otherwise it is appended, and once the size passes
        // four the oldest entry is dropped. For example, [A,B,C,D] plus B gives [A,C,D,B], and
        // plus E gives [B,C,D,E].
        if (isRepetition(history, houseAssociation)) {
            history.add(houseAssociation);
        } else {
            history.add(houseAssociation);
            if (history != null && history.size() > 4) {
                history.remove(0);
            }
        }
        return history;
    }

    //判断数组中是否包含相同的元素，包含即移除
    private boolean isRepetition(List<HouseAssociation> history, HouseAssociation houseAssociation)
    {

        // Matches by houseId only, removes the first match it finds and returns right away, so at
        // most one entry is removed.
        int size = history.size();
        for (int i = 0; i < size; i++) {
            if (houseAssociation.getHouseId().equals(history.get(i).getHouseId())) {
                history.remove(i);
                return true;
            }
        }
        return false;
    }


}
