/*
 * Loads overseas city data for a city picker and turns taps into a result for the calling
 * activity. initData shows a loading animation and starts the hot-city request. The OkHttp
 * callback only reads the body and posts it to handler, and parsing then runs on handler's thread
 * in analyticalData. That step fills the shared lists and hands adapters to
 * ITravelDomesticCityFView. The click methods and returnFirstLetterPosition read those same lists,
 * so they give useful results only after a successful load.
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

public class TravelAbroadCityPresenter implements ITravelDomesticCityPresenter {
    private Context context;
    private Activity activity;
    private ITravelDomesticCityFView iTravelDomesticCityFView;
    private LoadingAnim loadingAnim;
    private final int successAllCityList=20001;
    private String fileName=" TravelAbroadCity";
    /**
     * Message codes for handler: hostcity carries the raw response body in obj, and failureCode
     * carries nothing.
     */
    private final int hostcity=10002;
    private final int failureCode=10001;
    /**
     * Flat list that mixes section-letter Strings and HouseDomesticCity entries in display order;
     * cityindex runs parallel to it and holds each entry's letter. For keys A (two cities) and B
     * (one city), cityList is A, city, city, B, city and cityindex is A, A, A, B, B.
     */
    private List cityList=new ArrayList();
    private List<String> indexArrayList=new ArrayList<String>();
    private List<String> cityindex=new ArrayList<>();
    private List<HotCityInfo> abroadHotCity=new ArrayList<>();
    /**
     * Handler() with no arguments binds to the looper of the thread that builds the presenter, so
     * analyticalData and the toast run there rather than on OkHttp's callback thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case failureCode:
                    loadingAnim.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    break;
                case hostcity:
                    analyticalData((String) msg.obj);
                    break;
            }
        }
    };
    public TravelAbroadCityPresenter(Activity activity,Context context,ITravelDomesticCityFView iTravelDomesticCityFView){
        this.context=context;
        this.activity=activity;
        this.iTravelDomesticCityFView=iTravelDomesticCityFView;
    }
    @Override
    public void initData() {
        // loadingAnim exists only after this line, and both the failure branch and setValue
        // dismiss it, so initData must run before any message from gethostcity is handled.
        loadingAnim=new LoadingAnim(context,context.getResources().getString(R.string.data_loadding),R.anim.loading_animation);
        loadingAnim.show();
        gethostcity();
    }
    private void setValue(){
        iTravelDomesticCityFView.setCityIndex(cityindex);
        iTravelDomesticCityFView.setHostTagAdapter(new HostcityAdapter(context,abroadHotCity));
        iTravelDomesticCityFView.setCityAdapter(new HouseFirstLetterCityAdapter(context, cityList));
        iTravelDomesticCityFView.getFirstLetterList(indexArrayList);
        loadingAnim.dismiss();
    }
    @Override
    public void click_CityListItem(int position) {
        // position is one more than the cityList index: position 4 reads cityList[3], and position
        // 0 is out of range. Letter headers fail the instanceof check and are ignored.
        if(cityList.get(position-1) instanceof HouseDomesticCity){
            HouseDomesticCity city=(HouseDomesticCity)cityList.get(position-1);
            Intent intent = activity.getIntent();
            // A city with an empty name leaves the activity open and sets no result.
            if (!StringUtils.isEmpty(city.getCityName())) {
                intent.putExtra("city_code", city.getCode());
                intent.putExtra("city_name",city.getCityName());
                // The chosen city goes back as city_code and city_name extras on the activity's
                // own intent, with RESULT_CANCELED as the code, so the caller reads the extras
                // whatever the result code is.
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
            }
        }

    }
    @Override
    public void click_HostTagItem(int position) {
        // position indexes abroadHotCity directly, without the one-row offset used for the city
        // list.
        Intent intent = activity.getIntent();
        intent.putExtra("city_code",abroadHotCity.get(position).getCityCode());
        intent.putExtra("city_name",abroadHotCity.get(position).getCityName());
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
    @Override
    public int returnFirstLetterPosition(String letter) {
        // Linear scan for the first non-city entry equal to letter, returning its cityList index
        // or -1. With cityList A, city, city, B, the letter B gives 3. "热门" is never placed in
        // cityList, so it gives -1.
        int p=-1;
        for(int i=0;i<cityList.size();i++){
            if(!(cityList.get(i) instanceof HouseDomesticCity)){
                String index=(String)cityList.get(i);
                if(index.equals(letter)){
                    p=i;
                    return p;
                }
            }
        }
        return p;
    }
    //获取热门城市
    public void gethostcity(){
        TangApis.getHostCity(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only posts failureCode; the dismissal and the toast happen on
                // handler's thread.
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here, off handler's thread, and the HTTP status is not
                    // checked, so the code check in analyticalData decides what happens.
                    String res =response.body().string();
                    Message message = handler.obtainMessage(hostcity);
                    message.obj = res;
                    handler.sendMessage(message);

            }
        });
    }
    private void analyticalData(String obj){
        try {
            JSONObject jsonObject = new JSONObject(obj);
            // Only code 0 with a non-empty data string is processed; anything else, or any
            // JSONException below, posts failureCode.
            if(jsonObject.getInt("code")==0&&!StringUtils.isEmpty(jsonObject.getString("data"))){
                JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                Gson gson=new Gson();
                // Hot cities come from data.abroad, and Gson deserializes each element. The lists
                // are only appended to, so a second successful load adds to the first.
                JSONArray jsonArray1=jsonObject1.getJSONArray("abroad");
                for(int i=0;i<jsonArray1.length();i++){
                    HotCityInfo hotCityInfo=new HotCityInfo();
                    hotCityInfo=gson.fromJson(jsonArray1.getString(i),HotCityInfo.class);
                    abroadHotCity.add(hotCityInfo);
                }
                JSONObject allCityJsonObject = jsonObject.getJSONObject("data").getJSONObject("abroadCitys");
                Iterator iterator = allCityJsonObject.keys();
                while(iterator.hasNext()){
                    String key = iterator.next()+"";
                    indexArrayList.add(key);
                }
                // Keys come from a JSONObject with no set order, so sorting fixes the section
                // order used for cityList and cityindex.
                Collections.sort(indexArrayList);
                for(int j=0;j<indexArrayList.size();j++){
                    JSONArray allCityArray=allCityJsonObject.getJSONArray(indexArrayList.get(j));
                    // Each letter is added before its cities, so it takes a row in cityList and a
                    // matching entry in cityindex.
                    cityList.add(indexArrayList.get(j));
                    cityindex.add(indexArrayList.get(j));
                    for(int i=0;i<allCityArray.length();i++){
                        HouseDomesticCity housedomesticcity=new HouseDomesticCity();
                        housedomesticcity.setCode(allCityArray.getJSONObject(i).getString("cityCode"));
                        housedomesticcity.setCityName(allCityArray.getJSONObject(i).getString("cityName"));
                        cityList.add(housedomesticcity);
                        cityindex.add(indexArrayList.get(j));
                    }
                }
                // The view receives the lists before the hot label is added and before the cache
                // is written.
                setValue();
                // The hot label goes to the front of indexArrayList, the same list object the view
                // was just given.
                indexArrayList.add(0,"热门");//添加热门汉字
                TravelHostInfo travelHostInfo=new TravelHostInfo();
                travelHostInfo.setIndexArrayList(indexArrayList);
                travelHostInfo.setDomestichotcity(abroadHotCity);
                travelHostInfo.setCityList(cityList);
                travelHostInfo.setCityindex(cityindex);
                // Saves the index letters, hot cities, city list and cityindex together under
                // fileName through LocalDataCache.
                LocalDataCache.save(travelHostInfo,fileName);
            }else{
                handler.sendEmptyMessage(failureCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(failureCode);
        }

    }
}
