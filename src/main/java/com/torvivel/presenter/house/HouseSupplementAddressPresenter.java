/*
 * Keeps two groups of local database tables in step with the server: the region tables (nation,
 * province, city, area) and three house dictionary tables. Each group works in two steps. First a
 * version check (checkVersion or isUpdateStaticData) stores the server's maxversion in a field and
 * calls checkSuccess on the view when a download is due. Then a download (getData or
 * getAllStaticData) replaces the tables and saves that stored version into TangoApplication. A
 * version is saved only if its check ran earlier on the same presenter instance, since the fields
 * start empty.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.db.utils.AreaUtils;
import com.torvivel.db.utils.CityUtils;
import com.torvivel.db.utils.HouseFacilitiesUtils;
import com.torvivel.db.utils.HouseForbiddingActUtils;
import com.torvivel.db.utils.HouseTypeUtils;
import com.torvivel.db.utils.ProvinceUtils;
import com.torvivel.db.utils.StateUtils;
import com.torvivel.entity.AreaHouse;
import com.torvivel.entity.CityHouse;
import com.torvivel.entity.HouseFacilities;
import com.torvivel.entity.HouseForbiddingAct;
import com.torvivel.entity.HouseType;
import com.torvivel.entity.Province;
import com.torvivel.entity.State;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseSupplementAddressPresenter extends BasePresenter implements IHouseSupplementAddressPresenter {
    /**
     * Each request is tagged with one of these codes, and onSuccess branches on the tag.
     */
    private static final int CODE_GET_ALL_CITY = 10;
    private static final int CODE_CHECK_CITY = 11;
    private static final int CODE_ALL_STATIC_DATA = 12;
    private static final int CODE_IS_UPDATE_STATIC_DATA = 13;

    private StateUtils stateUtils;
    private ProvinceUtils provinceUtils;
    private CityUtils cityUtils;
    private AreaUtils areaUtils;
    private List<State> states = new ArrayList<State>();
    private List<Province> provinces = new ArrayList<Province>();
    private List<CityHouse> cities = new ArrayList<CityHouse>();
    private List<AreaHouse> areas = new ArrayList<AreaHouse>();
    /**
     * Server versions captured by the last successful check and kept until the matching download
     * saves them; they stay empty until a check succeeds.
     */
    private String city_ver_code = "";
    private String static_ver_code = "";
    private IHouseSupplementAddressView iHouseSupplementAddressView;
    private Context context;

    public HouseSupplementAddressPresenter(IHouseSupplementAddressView iHouseSupplementAddressView) {
        this.iHouseSupplementAddressView = iHouseSupplementAddressView;
        this.context = TangoApplication.getContext();
    }

    @Override
    public void checkVersion() {
        TangApis.getCityVersion(CODE_CHECK_CITY, this);
    }

    @Override
    public void getData() {
        TangApis.getAllCity(CODE_GET_ALL_CITY, this);
    }

    @Override
    public void getAllStaticData() {
        TangApis.getAllstaticData(CODE_ALL_STATIC_DATA, this);
    }

    @Override
    public void isUpdateStaticData() {
        TangApis.isUpdate(CODE_IS_UPDATE_STATIC_DATA, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        String city_code;
        String version_code;

        switch (action) {
            case CODE_GET_ALL_CITY:
                try {
                    // All four arrays are parsed before anything is deleted, so a missing array
                    // throws here and leaves the existing tables as they were.
                    JSONObject jsonObject = value.optJSONObject("data");
                    JSONArray nationalArr = jsonObject.optJSONArray("nation");
                    Gson gson = new Gson();
                    states = gson.fromJson(nationalArr.toString(), new TypeToken<List<State>>() {
                    }.getType());
                    JSONArray provinceArr = jsonObject.optJSONArray("province");
                    provinces = gson.fromJson(provinceArr.toString(), new TypeToken<List<Province>>() {
                    }.getType());
                    JSONArray cityArr = jsonObject.optJSONArray("city");
                    cities = gson.fromJson(cityArr.toString(), new TypeToken<List<CityHouse>>() {
                    }.getType());
                    JSONArray areaArr = jsonObject.optJSONArray("area");
                    areas = gson.fromJson(areaArr.toString(), new TypeToken<List<AreaHouse>>() {
                    }.getType());
                    stateUtils = new StateUtils(context);
                    provinceUtils = new ProvinceUtils(context);
                    cityUtils = new CityUtils(context);
                    areaUtils = new AreaUtils(context);
                    // Each table is cleared and then refilled from the reply, so rows removed on
                    // the server disappear locally too.
                    stateUtils.delete();
                    provinceUtils.delete();
                    cityUtils.delete();
                    areaUtils.delete();
                    stateUtils.insertAll(states);
                    provinceUtils.insertAll(provinces);
                    cityUtils.insertAll(cities);
                    areaUtils.insertAll(areas);
                    // The new version is stored only after the inserts. A failure above leaves the
                    // old version in place, so the next check asks for the download again.
                    if (!TextUtils.isEmpty(city_ver_code)) {
                        TangoApplication.setCityCode(city_ver_code);
                    }
                } catch (Exception e) {
                    // Any failure in parsing or writing is only logged; the view gets no callback.
                    LogUtils.d("err::" + e.getMessage());
                }
                break;
            case CODE_CHECK_CITY:
                try {
                    JSONObject ver_json = value.optJSONObject("data");
                    version_code = ver_json.optString("maxversion");
                    city_ver_code = version_code;
                    // The stored nation rows are read only to see whether the region tables were
                    // ever filled.
                    List<State> ver_ls = new StateUtils(context).getStateList();
                    city_code = TangoApplication.getCityCode();
                    // An empty nation table always signals a download, whatever the versions.
                    // Otherwise a download is signalled only when the stored code is numerically
                    // lower, e.g. stored "3" against server "5". Non-numeric codes throw and are
                    // swallowed silently.
                    // The version is saved only once the download has filled the tables.
                    if (ver_ls == null || ver_ls.size() <= 0) {
                        iHouseSupplementAddressView.checkSuccess("");
                    } else if (!TextUtils.isEmpty(city_code) && !TextUtils.isEmpty(version_code) && Integer.parseInt(city_code) < Integer.parseInt(version_code)) {
                        iHouseSupplementAddressView.checkSuccess("");
                    }
                } catch (Exception e) {
                }
                break;
            case CODE_ALL_STATIC_DATA:
                try {
                    // A reply with a code other than "0" is ignored, leaving both the tables and
                    // the saved version unchanged.
                    if (TextUtils.equals("0", value.optString("code"))) {
                        JSONObject static_json = value.optJSONObject("data");
                        LogUtils.e("staticData==" + value.toString());
                        // Each of the three keyed arrays replaces its table only when it has
                        // entries; an empty array leaves that table as it was. Each key is parsed
                        // into its own entity type and written through its own db helper.
                        if (static_json.optJSONArray("10900").length() > 0) {
                            Gson house_facilities_gson = new Gson();
                            List<HouseFacilities> ls_hf = house_facilities_gson.fromJson(static_json.optString("10900"), new TypeToken<List<HouseFacilities>>() {
                            }.getType());
                            HouseFacilitiesUtils hfu = new HouseFacilitiesUtils(context);
                            hfu.deleteAll();
                            hfu.insertAll(ls_hf);
                        }
                        if (static_json.optJSONArray("11000").length() > 0) {
                            Gson f_act_gson = new Gson();
                            List<HouseForbiddingAct> ls_ffa = f_act_gson.fromJson(static_json.optString("11000"), new TypeToken<List<HouseForbiddingAct>>() {
                            }.getType());
                            HouseForbiddingActUtils hfau = new HouseForbiddingActUtils(context);
                            hfau.deleteAll();
                            hfau.insertAll(ls_ffa);
                        }
                        // The third dictionary table is replaced by the same steps.
                        if (static_json.optJSONArray("11300").length() > 0) {
                            Gson type_gson = new Gson();
                            List<HouseType> ls_ht = type_gson.fromJson(static_json.optString("11300"), new TypeToken<List<HouseType>>() {
                            }.getType());
                            HouseTypeUtils htu = new HouseTypeUtils(context);
                            htu.deleteAll();
                            htu.insertAll(ls_ht);
                        }
                        // Saved after the table writes, as with the city version, and only when a
                        // check has stored one.
                        if (!TextUtils.isEmpty(static_ver_code)) {
                            TangoApplication.setStaticData(static_ver_code);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case CODE_IS_UPDATE_STATIC_DATA:
                try {
                    // Only replies with code "0" are considered; otherwise no download is
                    // signalled.
                    if (TextUtils.equals("0", value.optString("code"))) {
                        JSONObject ver_json = value.optJSONObject("data");
                        version_code = ver_json.optString("maxversion");
                        LogUtils.e("ver_json==" + value.toString());
                        static_ver_code = version_code;
                        // With no stored version, or an empty server version, a download is always
                        // signalled. Otherwise only a higher server number signals one. The
                        // version is saved only once the download has filled the tables. The
                        // "static_data" argument tells the view this is the dictionary data, not
                        // the city data, which uses "".
                        if (TextUtils.isEmpty(TangoApplication.getStaticData()) || TextUtils.isEmpty(version_code)) {
                            iHouseSupplementAddressView.checkSuccess("static_data");
                        } else {
                            if (Integer.parseInt(TangoApplication.getStaticData()) < Integer.parseInt(version_code)) {
                                iHouseSupplementAddressView.checkSuccess("static_data");
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
    }
}
