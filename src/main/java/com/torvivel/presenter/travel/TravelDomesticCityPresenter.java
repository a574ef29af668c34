/*
 * Fills a domestic city picker from one hot-city request. The response is posted to a Handler, and
 * analyticalData builds the hot-city list and a flat city list, with a letter header String before
 * each group of HouseDomesticCity rows. setValue hands these to the view, and the built data is
 * then saved to LocalDataCache under fileName. A click on a city or hot tag puts its code and name
 * on the activity's own Intent, sets it as the result and finishes the activity.
 */
package com.torvivel.presenter.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HotCityInfo;
import com.torvivel.entity.HouseDomesticCity;
import com.torvivel.entity.TravelHostInfo;
import com.torvivel.ui.adapter.HostcityAdapter;
import com.torvivel.ui.adapter.HouseFirstLetterCityAdapter;
import com.torvivel.ui.fragment.travel.ITravelDomesticCityFView;
import com.torvivel.ui.view.LoadingAnim;
import com.torvivel.utils.LocalDataCache;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelDomesticCityPresenter implements ITravelDomesticCityPresenter {

    private Activity activity;
    private Context context;
    private ITravelDomesticCityFView iTravelDomesticCityFView;
    private final int successAllCityList = 20001;
    /**
     * The Handler switch checks only hostcity and failureCode.
     */
    private final int hostcity = 10002;//热门城市网络请求
    private final int failureCode = 10001;// 网络加载失败
    private LoadingAnim loadingAnim;
    /**
     * Key under which the parsed city data is saved to LocalDataCache.
     */
    private String fileName = "TravelDomesticCity";
    /**
     * Raw list mixing letter headers (String) and HouseDomesticCity rows, for example "A", cityA1,
     * cityA2, "B", cityB1. Callers tell the two apart with instanceof.
     */
    private List cityList = new ArrayList<>();
    /**
     * Sorted letter keys from chinaCitys. After setValue, a hot-section label is inserted at index
     * 0 before caching.
     */
    private List<String> indexArrayList = new ArrayList<>();
    /**
     * Runs parallel to cityList, holding the group letter of each entry, headers included. For the
     * example above it is A, A, A, B, B.
     */
    private List<String> cityindex = new ArrayList<>();
    private List<HotCityInfo> domestichotcity = new ArrayList<>();

    public TravelDomesticCityPresenter(Activity activity, Context context, ITravelDomesticCityFView iTravelDomesticCityFView) {
        this.context = context;
        this.activity = activity;
        this.iTravelDomesticCityFView = iTravelDomesticCityFView;
    }

    @Override
    public void initData() {
        loadingAnim = new LoadingAnim(context, context.getResources().getString(R.string.data_loadding), R.anim.loading_animation);
        loadingAnim.show();
            LogUtils.e("wxf", "国内获取数据");
            gethostcity();
    }

    /**
     * Wraps the current lists in new adapters, then dismisses the loading animation.
     */
    private void setValue() {
        iTravelDomesticCityFView.setCityIndex(cityindex);
        iTravelDomesticCityFView.setHostTagAdapter(new HostcityAdapter(context, domestichotcity));
        iTravelDomesticCityFView.setCityAdapter(new HouseFirstLetterCityAdapter(context, cityList));
        iTravelDomesticCityFView.getFirstLetterList(indexArrayList);
        loadingAnim.dismiss();
    }

    /**
     * 列表点击事件
     */
    @Override
    public void click_CityListItem(int position) {
        // The position is taken as one past the cityList index, so position 2 reads cityList[1].
        // Header strings and cities with an empty name are ignored.
        if (cityList.get(position - 1) instanceof HouseDomesticCity) {
            HouseDomesticCity city = (HouseDomesticCity) cityList.get(position - 1);
            Intent intent = activity.getIntent();
            if (!StringUtils.isEmpty(city.getCityName())) {
                intent.putExtra("city_code", city.getCode());
                intent.putExtra("city_name", city.getCityName());
                // Returns city_code and city_name on the activity's own Intent, then closes.
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
            }
        }
    }

    /**
     * 热门点击事件
     */
    @Override
    public void click_HostTagItem(int position) {
        // Unlike the city list, the position indexes domestichotcity directly, with no offset.
        Intent intent = activity.getIntent();
        intent.putExtra("city_code", domestichotcity.get(position).getCityCode());
        intent.putExtra("city_name", domestichotcity.get(position).getCityName());
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }

    /**
     * 判断城市列表首字母位置
     */
    @Override
    public int returnFirstLetterPosition(String value) {
        // Scans for the header String equal to value and returns its cityList index, or -1 when
        // none matches. For example, the hot-section label is never a header in cityList, so it
        // returns -1.
        int p = -1;
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i) instanceof HouseDomesticCity) {
            } else {
                String index = (String) cityList.get(i);
                if (index.equals(value)) {
                    p = i;
                    break;
                }
            }
        }
        return p;
    }

    /**
     * A transport failure posts failureCode. Any response posts its body for analyticalData to
     * check.
     */
    public void gethostcity() {
        LogUtils.e("wxf", "从网络加载数据");
        TangApis.getHostCity(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.e("wxf", "热门*城市" + res);
                Message message = handler.obtainMessage(hostcity);
                message.obj = res;
                handler.sendMessage(message);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Unlike the details screen, a failure here does not retry. It only dismisses the
                // animation and shows a toast.
                case failureCode:
                    loadingAnim.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    break;
                case hostcity:
                    analyticalData((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private void analyticalData(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            // Parsing continues only for code 0 with non-empty "data". Otherwise the loading
            // animation is dismissed and an error message is shown.
            if (jsonObject.getInt("code") == 0 && !StringUtils.isEmpty(jsonObject.getString("data"))) {
                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                Gson gson = new Gson();
                // The "china" array holds the hot cities, each parsed by Gson into HotCityInfo.
                JSONArray jsonArray1 = jsonObject1.getJSONArray("china");
                for (int i = 0; i < jsonArray1.length(); i++) {
                    HotCityInfo hotCityInfo = new HotCityInfo();
                    hotCityInfo = gson.fromJson(jsonArray1.getString(i), HotCityInfo.class);
                    domestichotcity.add(hotCityInfo);
                }
                // Each key of "chinaCitys" is a letter that maps to an array of objects holding
                // cityCode and cityName.
                JSONObject allCityJsonObject = jsonObject.getJSONObject("data").getJSONObject("chinaCitys");
                Iterator iterator = allCityJsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next() + "";
                    indexArrayList.add(key);
                }

                // JSONObject key order is not fixed, so sorting gives the headers in alphabetical
                // order.
                Collections.sort(indexArrayList);
                for (int j = 0; j < indexArrayList.size(); j++) {
                    JSONArray allCityArray = allCityJsonObject.getJSONArray(indexArrayList.get(j));
                    // Each letter adds one header, then its cities. cityindex gets the letter once
                    // for the header and once per city, so it keeps the same length as cityList.
                    cityList.add(indexArrayList.get(j));
                    cityindex.add(indexArrayList.get(j) + "");
                    for (int i = 0; i < allCityArray.length(); i++) {
                        HouseDomesticCity housedomesticcity = new HouseDomesticCity();
                        housedomesticcity.setCode(allCityArray.getJSONObject(i).getString("cityCode"));
                        housedomesticcity.setCityName(allCityArray.getJSONObject(i).getString("cityName"));
                        cityList.add(housedomesticcity);
                        cityindex.add(indexArrayList.get(j) + "");
                    }
                }
                // The view is filled before the hot-section label is inserted and before the data
                // is cached.
                setValue();
                indexArrayList.add(0, "热门");
                TravelHostInfo travelhostinfo = new TravelHostInfo();
                travelhostinfo.setCityList(cityList);
                travelhostinfo.setCityindex(cityindex);
                travelhostinfo.setDomestichotcity(domestichotcity);
                travelhostinfo.setIndexArrayList(indexArrayList);
                LogUtils.e("wxf", "国内缓存数据");
                LocalDataCache.save(travelhostinfo, fileName);
            } else {
                loadingAnim.dismiss();
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadingAnim.dismiss();
            Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
