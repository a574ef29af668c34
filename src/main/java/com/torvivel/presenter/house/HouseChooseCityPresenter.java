/*
 * Backs the house-search city picker. It loads a cached city catalogue, the saved recent picks and
 * the device location, then hands adapters to the view. Each tap either starts
 * HouseSearchMainActivity or returns the chosen city as an activity result. initData must run
 * first, because it reads the launching "from" extra that every click handler branches on:
 * "HomeFragment" launches the search screen, "SearchMainActivity" sets a result, and any other
 * value does nothing. Domestic, foreign and fuzzy-search recents live in fields and are mirrored
 * to three SharedPreferences files as indexed keys. Fuzzy search goes out through TangApis and
 * comes back through the callbacks tagged with VagueSearchAction, which fill the shared areas list
 * that vagueCityItemClick reads by position.
 */
package com.torvivel.presenter.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HomeHotCitys;
import com.torvivel.entity.HouseAreaLikeCitys;
import com.torvivel.entity.HouseCityList;
import com.torvivel.entity.HouseDomesticCity;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.HouseSearchMainActivity;
import com.torvivel.ui.activity.house.IHouseChooseCityView;
import com.torvivel.ui.adapter.HouseFirstLetterCityAdapter;
import com.torvivel.ui.adapter.HouseHotCityGridAdapter;
import com.torvivel.ui.adapter.HouseVagueSearchCityAdapter;
import com.torvivel.ui.mInterface.OnLocationListence;
import com.torvivel.utils.CommonUtils;
import com.torvivel.utils.LocationUtils;
import com.torvivel.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view and context are held until onDestroy sets them to null. After that only the location
 * callbacks check for teardown, so no other method may be called once the screen is destroyed.
 */
public class HouseChooseCityPresenter extends BasePresenter implements IHouseChooseCityPresenter {

    /**
     * Receives every adapter and visibility change this presenter produces. It is cleared in
     * onDestroy.
     */
    private IHouseChooseCityView iHouseChooseCityView;


    /**
     * Must be an Activity whenever from is set, because the click handlers cast it to Activity to
     * finish or set a result. getConfigFrom also casts it, and swallows any failure.
     */
    private Context context;

    /**
     * Coordinates from the latest location fix, kept as strings. They stay empty until
     * SuccessLocation runs.
     */
    private String nowLat = "";
    private String nowLon = "";

    /**
     * Region fields from the latest fix. citynameLocation goes out as city_name from searchNearby,
     * and areanameLocation labels the nearby button.
     */
    private String citycodeLocation = "";
    private String citynameLocation = "";
    private String areacodeLocation = "";
    private String areanameLocation = "";
    /**
     * Built by CommonUtils.getCityCode from the fix's city code and ad code. searchNearby sends it
     * as city_code, so it is an empty string when no fix has arrived.
     */
    private String citycodeJavaLocation = "";

    public HouseChooseCityPresenter(IHouseChooseCityView iHouseChooseCityView, Context context) {
        this.iHouseChooseCityView = iHouseChooseCityView;
        this.context = context;

        // Sub-presenter that getAllCityList uses when no cached catalogue could be read. onDestroy
        // destroys it.
        allCityListPresenter = new AllCityListPresenter();
    }

    //accept value
    private String from;


    //get data
    private HouseCityList allCityList;
    /**
     * Raw list that mixes String letter headers with HouseDomesticCity rows, in display order.
     * Click handlers skip the header rows with instanceof, and returnFirstLetterPosition searches
     * only the String rows.
     */
    private List cityList = new ArrayList<>();
    /**
     * Foreign counterpart of cityList with the same mixed layout. Its city rows are also read as
     * HouseDomesticCity.
     */
    private List cityForeignList = new ArrayList<>();
    /**
     * Hot-city grids. The hot item click handlers index these directly by position.
     */
    private List<HomeHotCitys> hotCityList = new ArrayList<>();
    private List<HomeHotCitys> hotForeignCityList = new ArrayList<>();
    /**
     * Letter labels from the catalogue. setIndexArrayList appends them after the fixed labels.
     */
    private List<String> indexArrayList = new ArrayList<>();
    private List<String> indexForeignArrayList = new ArrayList<>();
    /**
     * Index-bar contents sent to the view: "当前", then "历史" when recents exist, then "热门", then the
     * catalogue letters.
     */
    private List<String> homeIndexList = new ArrayList<>();
    private List<String> foreignIndexList = new ArrayList<>();
    /**
     * Recent picks, oldest first and newest last. distinctArray mutates these lists in place, and
     * saveArray or saveForeignArray persists them.
     */
    private List<HomeHotCitys> latelyCityList = new ArrayList<>();
    private List<HomeHotCitys> latelyForeignList = new ArrayList<>();
    /**
     * Fuzzy-search history. vagueSearchInfos reloads it, and distinctVagueArray caps it at five
     * entries.
     */
    private List<HouseAreaLikeCitys> vagueCityList = new ArrayList<>();


    // action
    private final int VagueSearchAction = 10001;

    //get action data
    private List<HouseAreaLikeCitys> areas;
    /**
     * Written by vagueSearchArea before each request and read when the response is parsed, so the
     * latest call decides the section order.
     */
    private int isOutInCity = 0;//0:国内优先 1:国外优先

    //presenter
    private AllCityListPresenter allCityListPresenter;

    //data request back
    @Override
    public void onSuccess(int action, JSONObject value) {
        // Base handling runs first. Only VagueSearchAction is handled below, and other action
        // codes fall through without effect.
        super.onSuccess(action, value);
        switch (action) {
            case VagueSearchAction:
                try {
                    List<HouseAreaLikeCitys> gnAreas;
                    List<HouseAreaLikeCitys> gwAreas;
                    // areas is cleared in place when it already exists. vagueCityItemClick later
                    // indexes this same list by the position the adapter reports, so rows and
                    // positions must stay aligned.
                    if (areas != null) {
                        areas.clear();
                    } else {
                        areas = new ArrayList<>();
                    }
                    // Expects a body shaped like {"data":{"gn":[...],"gw":[...]}}. A missing key
                    // throws JSONException, which the catch only logs, so the view gets no new
                    // adapter in that case.
                    JSONObject areaObject = value.getJSONObject("data");
                    JSONArray gnJsonArray = areaObject.getJSONArray("gn");
                    JSONArray gwJsonArray = areaObject.getJSONArray("gw");
                    gnAreas = new ArrayList<>();
                    gwAreas = new ArrayList<>();
                    Gson gson = new Gson();
                    // Domestic results get isHaiwai false. Each row also gets an empty isTitle,
                    // which keeps it out of the marker values vagueCityItemClick ignores, so it
                    // stays selectable.
                    for (int i = 0; i < gnJsonArray.length(); i++) {
                        HouseAreaLikeCitys area = gson.fromJson(gnJsonArray.get(i).toString(), HouseAreaLikeCitys.class);
                        area.setIsHaiwai(false);
                        area.setIsTitle("");
                        gnAreas.add(area);
                    }
                    // Foreign results get isHaiwai true, which vagueCityItemClick forwards as the
                    // isHaiwai extra.
                    for (int i = 0; i < gwJsonArray.length(); i++) {
                        HouseAreaLikeCitys area = gson.fromJson(gwJsonArray.get(i).toString(), HouseAreaLikeCitys.class);
                        area.setIsHaiwai(true);
                        area.setIsTitle("");
                        gwAreas.add(area);
                    }

                    // Sections are appended to areas in priority order. For example, isOutInCity 1
                    // gives [gw header, foreign rows..., gn header, domestic rows...], and any
                    // other value puts the domestic section first.
                    if (isOutInCity == 1) {
                        gwTitle(gwAreas);
                        gnTitle(gnAreas);
                    } else {
                        gnTitle(gnAreas);
                        gwTitle(gwAreas);
                    }

                    // Search results always use adapter mode 0, the same mode vagueSearchInfos
                    // uses when there is no history.
                    iHouseChooseCityView.vagueSearchAdapter(new HouseVagueSearchCityAdapter(context, areas, 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        switch (action) {
            case VagueSearchAction:
                // A server failure still replaces the list with an empty one and a fresh adapter,
                // so earlier rows are no longer on screen to be tapped.
                if (areas != null) {
                    areas.clear();
                } else {
                    areas = new ArrayList<>();
                }
                iHouseChooseCityView.vagueSearchAdapter(new HouseVagueSearchCityAdapter(context, areas, 0));
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        switch (action) {
            case VagueSearchAction:
                // A connection failure is handled the same way as a server failure: empty list,
                // fresh adapter.
                if (areas != null) {
                    areas.clear();
                } else {
                    areas = new ArrayList<>();
                }
                iHouseChooseCityView.vagueSearchAdapter(new HouseVagueSearchCityAdapter(context, areas, 0));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the view set to null, location callbacks that arrive later return early instead of
        // touching a destroyed screen.
        this.iHouseChooseCityView = null;
        this.context = null;
        // The sub-presenter is destroyed and dropped so getAllCityList can't reach it afterward.
        if (allCityListPresenter != null) {
            allCityListPresenter.onDestroy();
            allCityListPresenter = null;
        }
    }

    //data processing

    @Override
    public void initData() {
        // Order matters. from is read first, then the cache and recents are loaded, so setValue
        // and setIndexArrayList see the loaded recents. The location request only drives the
        // loading animation and the nearby button.
        getConfigFrom();//get from
        getLocalData();//get local data storaged before || request
        setLocationControl();//get location
        // A readable cache fills every adapter right away. Otherwise the catalogue is requested
        // through AllCityListPresenter.
        if (allCityList != null) {//load data
            setValue();
        } else {
            getAllCityList();
        }
    }

    @Override
    public void searchNearby() {
        // Sends the located city. Before any fix, city_name and city_code are empty strings. A
        // from value other than the two known ones makes this call do nothing.
        if (!StringUtils.isEmpty(from) && from.equals("HomeFragment")) {
            Intent intent = new Intent(context, HouseSearchMainActivity.class);
            intent.putExtra("city_name", citynameLocation);
            intent.putExtra("city_code", citycodeJavaLocation);
            // nearbyOk is set to "1" only here; the city-pick handlers never send it.
            intent.putExtra("nearbyOk", "1");
            context.startActivity(intent);
            ((Activity) context).finish();
        } else if (!StringUtils.isEmpty(from) && from.equals("SearchMainActivity")) {

            // When the screen was opened for a result, the city comes back under result code 30005
            // and the screen closes without starting a new activity.
            Intent intent = new Intent();
            intent.putExtra("city_name", citynameLocation);
            intent.putExtra("city_code", citycodeJavaLocation);
            intent.putExtra("nearbyOk", "1");
            ((Activity) context).setResult(30005, intent);
            ((Activity) context).finish();
        }
    }

    @Override
    public void vagueSearchArea(String search, int isOutInCity) {
        // The priority is stored before the request so onSuccess can order the sections. The
        // response comes back through onSuccess, onFaile or onLinkedFailed tagged with
        // VagueSearchAction.
        this.isOutInCity = isOutInCity;
        TangApis.vagueSearchArea(search, VagueSearchAction, this);
    }

    @Override
    public void firstLetterItemClick(int position) {
        // Position 0 is ignored and other positions shift by one, so list row p maps to cityList
        // entry p-1 (row 3 reads cityList[2]). Letter header rows fail the instanceof check and do
        // nothing.
        if (position < 1) {
            return;
        }
        // Launch path: opens the search screen with the picked city's name and code, then closes
        // this one.
        if (!StringUtils.isEmpty(from) && from.equals("HomeFragment")) {
            if (cityList.get(position - 1) instanceof HouseDomesticCity) {
                HouseDomesticCity city = (HouseDomesticCity) cityList.get(position - 1);
                // The extras carry the city's name and code. Domestic picks add no isHaiwai extra.
                Intent intent = new Intent(context, HouseSearchMainActivity.class);
                intent.putExtra("city_name", city.getCityName());
                intent.putExtra("city_code", city.getCode());
                context.startActivity(intent);
                ((Activity) context).finish();

                // finish() only asks the activity to close, so this history update still runs. The
                // pick joins latelyCityList and the list is persisted.
                List<HomeHotCitys> list = new ArrayList<>();
                HomeHotCitys area = new HomeHotCitys();
                area.setCityName(city.getCityName());
                area.setCityCode(city.getCode());
                // With an empty history, the city goes into both the field and a fresh list.
                // Otherwise distinctArray updates the field in place and returns that same list.
                if (latelyCityList.size() == 0) {
                    latelyCityList.add(area);
                    list.add(area);
                } else {
                    list = distinctArray(latelyCityList, area);
                }
                saveArray(list);
            }
        } else if (!StringUtils.isEmpty(from) && from.equals("SearchMainActivity")) {
            // Result path: the same pick goes back to the caller as result 30005.
            if (cityList.get(position - 1) instanceof HouseDomesticCity) {
                HouseDomesticCity city = (HouseDomesticCity) cityList.get(position - 1);
                Intent intent = new Intent();
                intent.putExtra("city_name", city.getCityName());
                intent.putExtra("city_code", city.getCode());
                ((Activity) context).setResult(30005, intent);
                ((Activity) context).finish();

                // History is updated after finish() here too, following the same rules as the
                // launch path.
                List<HomeHotCitys> list = new ArrayList<>();
                HomeHotCitys area = new HomeHotCitys();
                area.setCityName(city.getCityName());
                area.setCityCode(city.getCode());
                if (latelyCityList.size() == 0) {
                    latelyCityList.add(area);
                    list.add(area);
                } else {
                    list = distinctArray(latelyCityList, area);
                }
                saveArray(list);
            }
        }
    }

    @Override
    public void foreignItemClick(int position) {
        if (position < 1) {
            return;
        }
        if (!StringUtils.isEmpty(from) && from.equals("HomeFragment")) {
            // Foreign rows are also HouseDomesticCity instances. Picks here go to the foreign
            // history.
            if (cityForeignList.get(position - 1) instanceof HouseDomesticCity) {
                HouseDomesticCity city = (HouseDomesticCity) cityForeignList.get(position - 1);
                Intent intent = new Intent(context, HouseSearchMainActivity.class);
                intent.putExtra("city_name", city.getCityName());
                intent.putExtra("city_code", city.getCode());
                // isHaiwai true marks the pick as foreign for the receiving screen.
                intent.putExtra("isHaiwai", true);
                context.startActivity(intent);
                ((Activity) context).finish();

                // Foreign picks update latelyForeignList and its own preference file through
                // saveForeignArray.
                List<HomeHotCitys> list = new ArrayList<>();
                HomeHotCitys area = new HomeHotCitys();
                area.setCityName(city.getCityName());
                area.setCityCode(city.getCode());
                if (latelyForeignList.size() == 0) {
                    latelyForeignList.add(area);
                    list.add(area);
                } else {
                    list = distinctArray(latelyForeignList, area);
                }
                saveForeignArray(list);
            }
        } else if (!StringUtils.isEmpty(from) && from.equals("SearchMainActivity")) {
            // Result path for foreign picks. It also carries isHaiwai true with result 30005.
            if (cityForeignList.get(position - 1) instanceof HouseDomesticCity) {
                HouseDomesticCity city = (HouseDomesticCity) cityForeignList.get(position - 1);
                Intent intent = new Intent();
                intent.putExtra("city_name", city.getCityName());
                intent.putExtra("city_code", city.getCode());
                intent.putExtra("isHaiwai", true);
                ((Activity) context).setResult(30005, intent);
                ((Activity) context).finish();

                List<HomeHotCitys> list = new ArrayList<>();
                HomeHotCitys area = new HomeHotCitys();
                area.setCityName(city.getCityName());
                area.setCityCode(city.getCode());
                if (latelyForeignList.size() == 0) {
                    latelyForeignList.add(area);
                    list.add(area);
                } else {
                    list = distinctArray(latelyForeignList, area);
                }
                saveForeignArray(list);
            }
        }
    }

    @Override
    public void hotCityItemClick(int position) {
        // Unlike the letter lists, position indexes hotCityList directly with no header offset.
        // History is saved before navigating.
        if (!StringUtils.isEmpty(from) && from.equals("HomeFragment")) {
            List<HomeHotCitys> list = new ArrayList<>();
            HomeHotCitys area = new HomeHotCitys();
            area.setCityName(hotCityList.get(position).getCityName());
            area.setCityCode(hotCityList.get(position).getCityCode());
            if (latelyCityList.size() == 0) {
                latelyCityList.add(area);
                list.add(area);
            } else {
                list = distinctArray(latelyCityList, area);
            }
            saveArray(list);

            // The extras are read straight from the tapped hot entry.
            Intent intent = new Intent(context, HouseSearchMainActivity.class);
            intent.putExtra("city_name", hotCityList.get(position).getCityName());
            intent.putExtra("city_code", hotCityList.get(position).getCityCode());
            context.startActivity(intent);
            ((Activity) context).finish();
        } else if (!StringUtils.isEmpty(from) && from.equals("SearchMainActivity")) {
            // Result path: history is saved the same way, then the city is returned as result
            // 30005.
            List<HomeHotCitys> list = new ArrayList<>();
            HomeHotCitys area = new HomeHotCitys();
            area.setCityName(hotCityList.get(position).getCityName());
            area.setCityCode(hotCityList.get(position).getCityCode());
            if (latelyCityList.size() == 0) {
                latelyCityList.add(area);
                list.add(area);
            } else {
                list = distinctArray(latelyCityList, area);
            }
            saveArray(list);

            Intent intent = new Intent();
            intent.putExtra("city_name", hotCityList.get(position).getCityName());
            intent.putExtra("city_code", hotCityList.get(position).getCityCode());
            ((Activity) context).setResult(30005, intent);
            ((Activity) context).finish();
        }
    }

    @Override
    public void hotForeignCityItemClick(int position) {
        // Same flow as hotCityItemClick, but over hotForeignCityList and the foreign history.
        if (!StringUtils.isEmpty(from) && from.equals("HomeFragment")) {
            List<HomeHotCitys> list = new ArrayList<>();
            HomeHotCitys area = new HomeHotCitys();
            area.setCityName(hotForeignCityList.get(position).getCityName());
            area.setCityCode(hotForeignCityList.get(position).getCityCode());
            if (latelyForeignList.size() == 0) {
                latelyForeignList.add(area);
                list.add(area);
            } else {
                list = distinctArray(latelyForeignList, area);
            }
            saveForeignArray(list);

            // Foreign hot picks carry isHaiwai true.
            Intent intent = new Intent(context, HouseSearchMainActivity.class);
            intent.putExtra("city_name", hotForeignCityList.get(position).getCityName());
            intent.putExtra("city_code", hotForeignCityList.get(position).getCityCode());
            intent.putExtra("isHaiwai", true);
            context.startActivity(intent);
            ((Activity) context).finish();
        } else if (!StringUtils.isEmpty(from) && from.equals("SearchMainActivity")) {
            // Result path for a foreign hot pick, returned as result 30005 with isHaiwai true.
            List<HomeHotCitys> list = new ArrayList<>();
            HomeHotCitys area = new HomeHotCitys();
            area.setCityName(hotForeignCityList.get(position).getCityName());
            area.setCityCode(hotForeignCityList.get(position).getCityCode());
            if (latelyForeignList.size() == 0) {
                latelyForeignList.add(area);
                list.add(area);
            } else {
                list = distinctArray(latelyForeignList, area);
            }
            saveForeignArray(list);

            Intent intent = new Intent();
            intent.putExtra("city_name", hotForeignCityList.get(position).getCityName());
            intent.putExtra("city_code", hotForeignCityList.get(position).getCityCode());
            intent.putExtra("isHaiwai", true);
            ((Activity) context).setResult(30005, intent);
            ((Activity) context).finish();
        }
    }

    @Override
    public int returnFirstLetterPosition(String value) {
        // Maps an index-bar label to a cityList position. The three fixed labels return 0 (top), a
        // letter returns the index of its String header, and an unknown label returns -1. For
        // example, with cityList ["A", city, city, "B", ...], "B" returns 3.
        int p = -1;
        if (value.equals("当前") || value.equals("历史") || value.equals("热门")) {
            return 0;
        } else {
            // Only String rows are compared. City rows fail the instanceof test before the cast,
            // so the cast never sees them.
            for (int i = 0; i < cityList.size(); i++) {
                if (!(cityList.get(i) instanceof HouseDomesticCity)) {
                    String index = (String) cityList.get(i);
                    if (index.equals(value)) {
                        p = i;
                        break;
                    }
                }
            }
            return p;
        }
    }

    @Override
    public int returnRoreginFirstLetterPosition(String value) {
        // Same lookup over cityForeignList. Only "当前" and "热门" return 0 here, so any other label,
        // "历史" included, goes through the letter search.
        int p = -1;
        if (value.equals("当前") || value.equals("热门")) {
            return 0;
        } else {
            for (int i = 0; i < cityForeignList.size(); i++) {
                if (!(cityForeignList.get(i) instanceof HouseDomesticCity)) {
                    String index = (String) cityForeignList.get(i);
                    if (index.equals(value)) {
                        p = i;
                        break;
                    }
                }
            }
            return p;
        }
    }

    @Override
    public void vagueCityItemClick(int position) {
        // Rows whose isTitle is a marker value do nothing: section headers, empty-result
        // placeholders and the history header or placeholder. Rows with any other isTitle, such as
        // the empty string given to results and history entries, are selectable. isTitle must be
        // non-null for every row in areas.
        if (areas.get(position).getIsTitle().equals("gn") || areas.get(position).getIsTitle().equals("gw")
                || areas.get(position).getIsTitle().equals("ls") || areas.get(position).getIsTitle().equals("nols")
                || areas.get(position).getIsTitle().equals("gnResult") || areas.get(position).getIsTitle().equals("gwResult")) {

        } else {
            if (!StringUtils.isEmpty(from) && from.equals("HomeFragment")) {
                // The tapped row is copied into a fresh HouseAreaLikeCitys with name, id, isHaiwai
                // and country. The copy is moved to the newest slot of the fuzzy history and
                // saved.
                List<HouseAreaLikeCitys> list = new ArrayList<>();
                HouseAreaLikeCitys area = new HouseAreaLikeCitys();
                area.setName(areas.get(position).getName());
                area.setId(areas.get(position).getId());
                area.setIsHaiwai(areas.get(position).isHaiwai());
                area.setCountry(areas.get(position).getCountry());
                if (vagueCityList.size() == 0) {
                    vagueCityList.add(area);
                    list.add(area);
                } else {
                    list = distinctVagueArray(vagueCityList, area);
                }
                saveVagueArray(list);


                // A country of "10001" sends the pick to the history saved by saveArray, and any
                // other value sends it to the foreign history. getCountry must be non-null here;
                // loaded history rows default it to an empty string.
                if (areas.get(position).getCountry().equals("10001")) {
                    List<HomeHotCitys> listHome = new ArrayList<>();
                    HomeHotCitys areaHome = new HomeHotCitys();
                    areaHome.setCityName(areas.get(position).getName());
                    areaHome.setCityCode(areas.get(position).getId());
                    if (latelyCityList.size() == 0) {
                        latelyCityList.add(areaHome);
                        listHome.add(areaHome);
                    } else {
                        listHome = distinctArray(latelyCityList, areaHome);
                    }
                    saveArray(listHome);
                } else {
                    List<HomeHotCitys> listForeign = new ArrayList<>();
                    HomeHotCitys areaForeign = new HomeHotCitys();
                    areaForeign.setCityName(areas.get(position).getName());
                    areaForeign.setCityCode(areas.get(position).getId());
                    if (latelyForeignList.size() == 0) {
                        latelyForeignList.add(areaForeign);
                        listForeign.add(areaForeign);
                    } else {
                        listForeign = distinctArray(latelyForeignList, areaForeign);
                    }
                    saveForeignArray(listForeign);
                }

                // isHaiwai is forwarded from the row itself: false for gn results, true for gw
                // results, or the stored flag for history rows.
                Intent intent = new Intent(context, HouseSearchMainActivity.class);
                intent.putExtra("city_name", areas.get(position).getName());
                intent.putExtra("city_code", areas.get(position).getId());
                intent.putExtra("isHaiwai", areas.get(position).isHaiwai());
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (!StringUtils.isEmpty(from) && from.equals("SearchMainActivity")) {
                // Result path: the same history updates run, then the pick returns as result
                // 30005.
                List<HouseAreaLikeCitys> list = new ArrayList<>();
                HouseAreaLikeCitys area = new HouseAreaLikeCitys();
                area.setName(areas.get(position).getName());
                area.setId(areas.get(position).getId());
                area.setIsHaiwai(areas.get(position).isHaiwai());
                area.setCountry(areas.get(position).getCountry());
                if (vagueCityList.size() == 0) {
                    vagueCityList.add(area);
                    list.add(area);
                } else {
                    list = distinctVagueArray(vagueCityList, area);
                }
                saveVagueArray(list);
                // The same country split chooses which recent list the pick joins.
                if (areas.get(position).getCountry().equals("10001")) {
                    List<HomeHotCitys> listHome = new ArrayList<>();
                    HomeHotCitys areaHome = new HomeHotCitys();
                    areaHome.setCityName(areas.get(position).getName());
                    areaHome.setCityCode(areas.get(position).getId());
                    if (latelyCityList.size() == 0) {
                        latelyCityList.add(areaHome);
                        listHome.add(areaHome);
                    } else {
                        listHome = distinctArray(latelyCityList, areaHome);
                    }
                    saveArray(listHome);
                } else {
                    List<HomeHotCitys> listForeign = new ArrayList<>();
                    HomeHotCitys areaForeign = new HomeHotCitys();
                    areaForeign.setCityName(areas.get(position).getName());
                    areaForeign.setCityCode(areas.get(position).getId());
                    if (latelyForeignList.size() == 0) {
                        latelyForeignList.add(areaForeign);
                        listForeign.add(areaForeign);
                    } else {
                        listForeign = distinctArray(latelyForeignList, areaForeign);
                    }
                    saveForeignArray(listForeign);
                }

                // The returned extras match the launch path, including the row's isHaiwai.
                Intent intent = new Intent();
                intent.putExtra("city_name", areas.get(position).getName());
                intent.putExtra("city_code", areas.get(position).getId());
                intent.putExtra("isHaiwai", areas.get(position).isHaiwai());
                ((Activity) context).setResult(30005, intent);
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Each recent-history block is shown only when its list has entries.
     */
    @Override
    public void latelyCityView() {
        if (latelyCityList == null || (latelyCityList != null && latelyCityList.size() == 0)) {
            iHouseChooseCityView.rlLatelySearch(View.GONE);
        } else {
            iHouseChooseCityView.rlLatelySearch(View.VISIBLE);
        }
        if (latelyForeignList == null || (latelyForeignList != null && latelyForeignList.size() == 0)) {
            iHouseChooseCityView.rlLatelyForeign(View.GONE);
        } else {
            iHouseChooseCityView.rlLatelyForeign(View.VISIBLE);
        }
    }

    @Override
    public void latelyCityClick(int position) {
        // Re-picking a recent city moves it to the newest end. With [A, B, C], tapping position 0
        // gives [B, C, A] through distinctArray, and that order is saved.
        if (!StringUtils.isEmpty(from) && from.equals("HomeFragment")) {

            List<HomeHotCitys> list = new ArrayList<>();
            HomeHotCitys area = new HomeHotCitys();
            area.setCityName(latelyCityList.get(position).getCityName());
            area.setCityCode(latelyCityList.get(position).getCityCode());
            if (latelyCityList.size() == 0) {
                latelyCityList.add(area);
                list.add(area);
            } else {
                list = distinctArray(latelyCityList, area);
            }
            saveArray(list);

            Intent intent = new Intent(context, HouseSearchMainActivity.class);
            intent.putExtra("city_name", area.getCityName());
            intent.putExtra("city_code", area.getCityCode());
            context.startActivity(intent);
            ((Activity) context).finish();
        } else if (!StringUtils.isEmpty(from) && from.equals("SearchMainActivity")) {
            // Result path: the reordered history is saved, then the city returns as result 30005.
            List<HomeHotCitys> list = new ArrayList<>();
            HomeHotCitys area = new HomeHotCitys();
            area.setCityName(latelyCityList.get(position).getCityName());
            area.setCityCode(latelyCityList.get(position).getCityCode());
            if (latelyCityList.size() == 0) {
                latelyCityList.add(area);
                list.add(area);
            } else {
                list = distinctArray(latelyCityList, area);
            }
            saveArray(list);

            // The extras come from the copied area, which holds the same name and code as the
            // tapped entry.
            Intent intent = new Intent();
            intent.putExtra("city_name", area.getCityName());
            intent.putExtra("city_code", area.getCityCode());
            ((Activity) context).setResult(30005, intent);
            ((Activity) context).finish();
        }
    }

    @Override
    public void latelyForeignCityClick(int position) {
        // Same reordering as latelyCityClick, applied to latelyForeignList; the picks carry
        // isHaiwai true.
        if (!StringUtils.isEmpty(from) && from.equals("HomeFragment")) {
            List<HomeHotCitys> list = new ArrayList<>();
            HomeHotCitys area = new HomeHotCitys();
            area.setCityName(latelyForeignList.get(position).getCityName());
            area.setCityCode(latelyForeignList.get(position).getCityCode());
            if (latelyForeignList.size() == 0) {
                latelyForeignList.add(area);
                list.add(area);
            } else {
                list = distinctArray(latelyForeignList, area);
            }
            saveForeignArray(list);

            Intent intent = new Intent(context, HouseSearchMainActivity.class);
            intent.putExtra("city_name", area.getCityName());
            intent.putExtra("city_code", area.getCityCode());
            intent.putExtra("isHaiwai", true);
            context.startActivity(intent);
            ((Activity) context).finish();
        } else if (!StringUtils.isEmpty(from) && from.equals("SearchMainActivity")) {
            // Result path for a foreign recent pick, returned as result 30005 with isHaiwai true.
            List<HomeHotCitys> list = new ArrayList<>();
            HomeHotCitys area = new HomeHotCitys();
            area.setCityName(latelyForeignList.get(position).getCityName());
            area.setCityCode(latelyForeignList.get(position).getCityCode());
            if (latelyForeignList.size() == 0) {
                latelyForeignList.add(area);
                list.add(area);
            } else {
                list = distinctArray(latelyForeignList, area);
            }
            saveForeignArray(list);

            Intent intent = new Intent();
            intent.putExtra("city_name", area.getCityName());
            intent.putExtra("city_code", area.getCityCode());
            intent.putExtra("isHaiwai", true);
            ((Activity) context).setResult(30005, intent);
            ((Activity) context).finish();
        }
    }

    @Override
    public void vagueSearchInfos() {
        // Builds the list shown before any search: an "ls" header, then either the saved fuzzy
        // picks (adapter mode 1) or an "nols" placeholder (mode 0).
        if (areas == null) {
            areas = new ArrayList<>();
        } else {
            areas.clear();
        }
        HouseAreaLikeCitys historyTitle = new HouseAreaLikeCitys();
        historyTitle.setIsTitle("ls");
        areas.add(historyTitle);
        // vagueCityList is replaced with the persisted copy, so the history is read fresh from
        // storage each time this runs.
        vagueCityList = loadVagueArray();
        if (vagueCityList != null && vagueCityList.size() > 0) {
            areas.addAll(vagueCityList);

            iHouseChooseCityView.vagueSearchAdapter(new HouseVagueSearchCityAdapter(context, areas, 1));
        } else {
            // With no history, the placeholder keeps the list non-empty below its header.
            HouseAreaLikeCitys noTitle = new HouseAreaLikeCitys();
            noTitle.setIsTitle("nols");
            areas.add(noTitle);

            iHouseChooseCityView.vagueSearchAdapter(new HouseVagueSearchCityAdapter(context, areas, 0));
        }
    }

    private void getConfigFrom() {
        try {
            // Any exception is swallowed and leaves from at its current value, which starts as
            // null. This includes a context that isn't an Activity.
            from = ((Activity) context).getIntent().getStringExtra("from");
        } catch (Exception e) {

        }
    }

    private void getLocalData() {
        //local data
        File path = context.getApplicationContext().getFilesDir();
        // The catalogue is cached as a Java-serialized HouseCityList in the app's files directory.
        // If the file is missing or readObject fails, allCityList stays null and initData requests
        // the list instead.
        File file = new File(path + "/citylist.txt");
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(path + "/citylist.txt");
                ObjectInputStream ois = new ObjectInputStream(fis);
                allCityList = (HouseCityList) ois.readObject();
                // Each display list and letter index is taken from the catalogue. A failure
                // partway through leaves the earlier assignments in place.
                hotCityList = allCityList.getHotCityList();
                hotForeignCityList = allCityList.getHotForeignCityList();
                indexArrayList = allCityList.getIndexArrayList();
                indexForeignArrayList = allCityList.getIndexForeignArrayList();
                cityList = allCityList.getCityList();
                cityForeignList = allCityList.getCityForeignList();
                ois.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Recents load whether or not the cache exists, so setValue and setIndexArrayList see
        // them.
        latelyCityList = loadArray();
        latelyForeignList = loadForeignArray();
    }

    private void setLocationControl() {
        // The loading animation stays up until one of the two callbacks fires.
        iHouseChooseCityView.showLoadAnim();
        LocationUtils.startLocation(context, new OnLocationListence() {
            @Override
            public void SuccessLocation(AMapLocation aMapLocation) {
                // The screen may have closed (onDestroy) before the fix came.
                if (iHouseChooseCityView == null) return;
                iHouseChooseCityView.disLoadAnim();
                // The fix's coordinates and region fields are stored for searchNearby. The
                // district name labels the nearby button shown at the end.
                nowLat = String.valueOf(aMapLocation.getLatitude());
                nowLon = String.valueOf(aMapLocation.getLongitude());
                citycodeLocation = aMapLocation.getCityCode();
                citynameLocation = aMapLocation.getCity();
                areacodeLocation = aMapLocation.getAdCode();
                areanameLocation = aMapLocation.getDistrict();
                // Combines the fix's city code and ad code into the code searchNearby sends.
                citycodeJavaLocation = CommonUtils.getCityCode(aMapLocation.getCityCode(), aMapLocation.getAdCode());
                iHouseChooseCityView.nearbyBtnVisibilty(true, areanameLocation);
            }

            @Override
            public void ErrorLocation(AMapLocation aMapLocation) {
                // The same teardown check as SuccessLocation: after onDestroy the view is null and
                // nothing is updated.
                if (iHouseChooseCityView == null) return;
                iHouseChooseCityView.disLoadAnim();
                // On error the nearby button is hidden. areanameLocation still holds the value
                // from any earlier fix, or an empty string.
                iHouseChooseCityView.nearbyBtnVisibilty(false, areanameLocation);
            }
        });
    }

    /**
     * load lately search
     */
    private List<HomeHotCitys> loadArray() {
        List<HomeHotCitys> list = new ArrayList<>();
        // Reads entries 0 to lately_size-1 from the "searchlately" file. A missing size reads as 0
        // and yields an empty list, and a missing entry reads as empty strings.
        SharedPreferences mSharedPreference = context.getSharedPreferences("searchlately", context.MODE_PRIVATE);
        int size = mSharedPreference.getInt("lately_size", 0);

        for (int i = 0; i < size; i++) {
            HomeHotCitys area = new HomeHotCitys();
            area.setCityName(mSharedPreference.getString("lately_" + i, ""));
            area.setCityCode(mSharedPreference.getString("latelyCode_" + i, ""));
            list.add(area);
        }
        return list;
    }

    private List<HomeHotCitys> loadForeignArray() {
        List<HomeHotCitys> list = new ArrayList<>();
        // Same layout in the "searchforeignlately" file, under lately_foreign_size,
        // lately_foreign_i and latelyCode_foreign_i.
        SharedPreferences mSharedPreference = context.getSharedPreferences("searchforeignlately", context.MODE_PRIVATE);
        int size = mSharedPreference.getInt("lately_foreign_size", 0);

        for (int i = 0; i < size; i++) {
            HomeHotCitys area = new HomeHotCitys();
            area.setCityName(mSharedPreference.getString("lately_foreign_" + i, ""));
            area.setCityCode(mSharedPreference.getString("latelyCode_foreign_" + i, ""));
            list.add(area);
        }
        return list;
    }

    private List<HouseAreaLikeCitys> loadVagueArray() {
        List<HouseAreaLikeCitys> list = new ArrayList<>();
        // Fuzzy history lives in "vaguelately" with four keys per entry. Missing values default to
        // an empty string, or false for isHaiwai.
        SharedPreferences mSharedPreference = context.getSharedPreferences("vaguelately", context.MODE_PRIVATE);
        int size = mSharedPreference.getInt("vague_size", 0);

        for (int i = 0; i < size; i++) {
            HouseAreaLikeCitys area = new HouseAreaLikeCitys();
            area.setName(mSharedPreference.getString("vague_" + i, ""));
            area.setId(mSharedPreference.getString("vagueCode_" + i, ""));
            // An empty isTitle makes loaded history rows selectable in vagueCityItemClick.
            area.setIsTitle("");
            area.setIsHaiwai(mSharedPreference.getBoolean("vagueHaiwai_" + i, false));
            area.setCountry(mSharedPreference.getString("vagueCountry_" + i, ""));
            list.add(area);
        }
        return list;
    }

    /**
     * store lately search
     */
    private boolean saveArray(List<HomeHotCitys> list) {
        // Refreshes the index bar first, so "历史" appears once latelyCityList, already updated by
        // the caller, is non-empty.
        setIndexArrayList();
        SharedPreferences sp = context.getSharedPreferences("searchlately", context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit1 = sp.edit();
        // The whole file is cleared and committed before writing. If the new list is shorter,
        // entries past its end from an earlier, longer list don't linger. Keys are lately_size,
        // then lately_i and latelyCode_i for i from 0.
        mEdit1.clear().commit();
        mEdit1.putInt("lately_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            mEdit1.remove("lately_" + i);
            mEdit1.remove("latelyCode_" + i);
            mEdit1.putString("lately_" + i, list.get(i).getCityName());
            mEdit1.putString("latelyCode_" + i, list.get(i).getCityCode());
        }
        // Returns the result of commit(), which is true when the write reached storage.
        return mEdit1.commit();
    }

    private boolean saveForeignArray(List<HomeHotCitys> list) {
        // Same clear-then-write sequence for the foreign file and keys, after the same index-bar
        // refresh.
        setIndexArrayList();
        SharedPreferences sp = context.getSharedPreferences("searchforeignlately", context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit1 = sp.edit();
        mEdit1.clear().commit();
        mEdit1.putInt("lately_foreign_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            mEdit1.remove("lately_foreign_" + i);
            mEdit1.remove("latelyCode_foreign_" + i);
            mEdit1.putString("lately_foreign_" + i, list.get(i).getCityName());
            mEdit1.putString("latelyCode_foreign_" + i, list.get(i).getCityCode());
        }
        return mEdit1.commit();
    }

    private boolean saveVagueArray(List<HouseAreaLikeCitys> list) {
        // Fuzzy history is saved without an index-bar refresh. Each entry writes name, id,
        // isHaiwai and country under its index.
        SharedPreferences sp = context.getSharedPreferences("vaguelately", context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit1 = sp.edit();
        mEdit1.clear().commit();
        mEdit1.putInt("vague_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            mEdit1.remove("vague_" + i);
            mEdit1.remove("vagueCode_" + i);
            mEdit1.remove("vagueHaiwai_" + i);
            mEdit1.remove("vagueCountry_" + i);
            mEdit1.putString("vague_" + i, list.get(i).getName());
            mEdit1.putString("vagueCode_" + i, list.get(i).getId());
            mEdit1.putBoolean("vagueHaiwai_" + i, list.get(i).isHaiwai());
            mEdit1.putString("vagueCountry_" + i, list.get(i).getCountry());
        }
        return mEdit1.commit();
    }

    /**
     * Moves area to the newest end of list and returns the same list. A repeat is removed by
     * isRepetition and re-added at the end; a new code is appended and, past four entries, the
     * oldest is dropped. Examples: [A,B,C,D] plus E becomes [B,C,D,E]; [B,C,D,E] plus C becomes
     * [B,D,E,C].
     */
    private List<HomeHotCitys> distinctArray(List<HomeHotCitys> list, HomeHotCitys area) {
        if (!isRepetition(list, area)) {
            list.add(area);
            if (list != null && list.size() > 4) {
                list.remove(0);
            }
        } else {
            list.add(area);
        }

        return list;
    }

    /**
     * Same move-to-end rule for fuzzy history, keyed on id and capped at five. For example, adding
     * F to [A,B,C,D,E] gives [B,C,D,E,F].
     */
    private List<HouseAreaLikeCitys> distinctVagueArray(List<HouseAreaLikeCitys> list, HouseAreaLikeCitys area) {
        if (!isVagueRepetition(list, area)) {
            list.add(area);
            if (list != null && list.size() > 5) {
                list.remove(0);
            }
        } else {
            list.add(area);
        }

        return list;
    }

    /**
     * Matches on city code through area.getCityCode().equals, so area's code must be non-null. It
     * removes only the first match and reports whether one was found; that removal lets
     * distinctArray re-append the city at the end.
     */
    private boolean isRepetition(List<HomeHotCitys> list, HomeHotCitys area) {
        boolean flag = false;

        for (int i = 0; i < list.size(); i++) {
            if (area.getCityCode().equals(list.get(i).getCityCode())) {
                list.remove(i);
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * Same rule keyed on id: the first row with an equal id is removed, and true reports the
     * removal.
     */
    private boolean isVagueRepetition(List<HouseAreaLikeCitys> list, HouseAreaLikeCitys area) {
        boolean flag = false;

        for (int i = 0; i < list.size(); i++) {
            if (area.getId().equals(list.get(i).getId())) {
                list.remove(i);
                flag = true;
                break;
            }
        }

        return flag;
    }

    private void setValue() {
        // Pushes every adapter at once from the loaded fields: hot grids, then the index bar, then
        // the letter lists, then the recent grids.
        iHouseChooseCityView.hotCityAdapter(new HouseHotCityGridAdapter(context, hotCityList));
        iHouseChooseCityView.hotForeignCityAdapter(new HouseHotCityGridAdapter(context, hotForeignCityList));

        // Sends both index bars before the letter lists are bound.
        setIndexArrayList();

        iHouseChooseCityView.firstLetterCityAdapter(new HouseFirstLetterCityAdapter(context, cityList));
        iHouseChooseCityView.foreignCityAdapter(new HouseFirstLetterCityAdapter(context, cityForeignList));
        iHouseChooseCityView.gridLatelyAdapter(new HouseHotCityGridAdapter(context, latelyCityList));
        iHouseChooseCityView.gridForeignLatelyAdapter(new HouseHotCityGridAdapter(context, latelyForeignList));
    }

    private void setIndexArrayList() {
        // Labels are appended in the order the view shows them, and returnFirstLetterPosition maps
        // the fixed ones to 0. For example, with recents present and letters [A, B], the home list
        // gains 当前, 历史, 热门, A, B.
        homeIndexList.add("当前");
        if (latelyCityList != null && latelyCityList.size() > 0) {
            homeIndexList.add("历史");
        }
        homeIndexList.add("热门");
        homeIndexList.addAll(indexArrayList);

        // The foreign bar follows the same pattern, driven by latelyForeignList and the foreign
        // letters.
        foreignIndexList.add("当前");
        if (latelyForeignList != null && latelyForeignList.size() > 0) {
            foreignIndexList.add("历史");
        }
        foreignIndexList.add("热门");
        foreignIndexList.addAll(indexForeignArrayList);

        // Both lists go to the view together each time this runs.
        iHouseChooseCityView.getFirstLetterList(homeIndexList, foreignIndexList);
    }

    private void getAllCityList() {
        // Delegates the catalogue request to the sub-presenter created in the constructor.
        allCityListPresenter.getAllCityList();
    }

    /**
     * Appends a "gn" header to areas, followed by the domestic rows, or by a "gnResult"
     * placeholder when there are none. vagueCityItemClick ignores both marker rows.
     */
    private void gnTitle(List<HouseAreaLikeCitys> gnAreas) {
        HouseAreaLikeCitys gnTitle = new HouseAreaLikeCitys();
        gnTitle.setIsTitle("gn");
        areas.add(gnTitle);
        if (gnAreas != null && gnAreas.size() > 0) {
            areas.addAll(gnAreas);
        } else {
            HouseAreaLikeCitys gnTitleResult = new HouseAreaLikeCitys();
            gnTitleResult.setIsTitle("gnResult");
            areas.add(gnTitleResult);
        }
    }

    /**
     * Foreign counterpart: appends a "gw" header, then the foreign rows or a "gwResult"
     * placeholder.
     */
    private void gwTitle(List<HouseAreaLikeCitys> gwAreas) {
        HouseAreaLikeCitys gwTitle = new HouseAreaLikeCitys();
        gwTitle.setIsTitle("gw");
        areas.add(gwTitle);
        if (gwAreas != null && gwAreas.size() > 0) {
            areas.addAll(gwAreas);
        } else {
            HouseAreaLikeCitys gwTitleResult = new HouseAreaLikeCitys();
            gwTitleResult.setIsTitle("gwResult");
            areas.add(gwTitleResult);
        }
    }
}
