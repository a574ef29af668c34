/*
 * Fetches the full city catalogue through TangApis, turns the JSON reply into a HouseCityList and
 * writes that object to a file in the app's private files directory. getAllCityList starts the
 * request with action 10001 and passes this presenter as the callback. onSuccess then fills six
 * lists held in fields, sets them on allCityList and calls save. Domestic and foreign data follow
 * the same path: hot cities are mapped with Gson, and the letter keys of the full city map are
 * sorted. Each sorted letter is then followed in a flat list by that letter's cities, while the
 * failure callbacks only defer to BasePresenter.
 */
package com.torvivel.presenter.house;

import com.google.gson.Gson;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HomeHotCitys;
import com.torvivel.entity.HouseCityList;
import com.torvivel.entity.HouseDomesticCity;
import com.torvivel.presenter.BasePresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCityListPresenter extends BasePresenter implements IAllCityListPresenter {
    /**
     * Request code passed to TangApis in getAllCityList and matched in onSuccess, so a reply is
     * parsed only when it carries this action.
     */
    private final int AllCityListAction = 10001;
    private List<HomeHotCitys> homeHotCitysList ;
    private List<HomeHotCitys> foreignHotCitysList ;
    private List<String> indexArrayList ;
    private List<String> indexForeignArrayList ;
    /**
     * Raw lists that mix header letters (String) with HouseDomesticCity entries, in the order
     * onSuccess builds them.
     */
    private List cityList ;
    private List cityForeignList ;
    private HouseCityList allCityList;

    /**
     * All lists and the result object are created once here; onSuccess appends to them and does
     * not clear them.
     */
    public AllCityListPresenter() {
        this.homeHotCitysList = new ArrayList<>();
        this.foreignHotCitysList = new ArrayList<>();
        this.indexArrayList = new ArrayList<>();
        this.indexForeignArrayList = new ArrayList<>();
        this.cityList = new ArrayList();
        this.cityForeignList = new ArrayList();
        this.allCityList = new HouseCityList();

    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
       switch (action){
           case AllCityListAction:
               // A missing key or wrong type throws JSONException, which stops parsing at that
               // point, so save is not reached and the lists keep whatever was already added.
               try {
                   Gson gson = new Gson();
                   /**
                    * 国内热门城市列表
                    */
                   JSONArray chinaHotCityJsonArray = value.getJSONObject("data").getJSONArray("chinaHotCities");
                   for (int i=0;i<chinaHotCityJsonArray.length();i++){
                       HomeHotCitys chinacity = new HomeHotCitys();
                       // Each array element is read back as a JSON string and mapped by Gson onto
                       // HomeHotCitys fields.
                       chinacity = gson.fromJson(chinaHotCityJsonArray.getString(i), HomeHotCitys.class);
                       homeHotCitysList.add(chinacity);
                   }
                   /**
                    * 国外热门城市列表
                    */
                   JSONArray abroadHotCityJsonArray = value.getJSONObject("data").getJSONArray("abroadHotCities");
                   for (int k=0;k<abroadHotCityJsonArray.length();k++){
                       HomeHotCitys foreigncitys = new HomeHotCitys();
                       foreigncitys = gson.fromJson(abroadHotCityJsonArray.getString(k), HomeHotCitys.class);
                       foreignHotCitysList.add(foreigncitys);
                   }
                   /**
                    * 国内所有城市列表
                    */
                   JSONObject allCityJsonObject = value.getJSONObject("data").getJSONObject("chinaCities");
                   //获取字母索引
                   for (Iterator iterator = allCityJsonObject.keys(); iterator.hasNext(); ) {
                       // Only the keys are collected here; their arrays are read after sorting,
                       // because JSONObject does not promise any key order.
                       String indexArray = "" + iterator.next();
                       indexArrayList.add(indexArray);

                   }
                   /**
                    *  国外所有城市列表
                    */
                   JSONObject allForginCityJsonObject = value.getJSONObject("data").getJSONObject("abroadCities");
                   //获取字母索引
                   for (Iterator iterator = allForginCityJsonObject.keys(); iterator.hasNext(); ) {
                       String indexForeignArray = "" + iterator.next();
                       indexForeignArrayList.add(indexForeignArray);
                   }
                   /**
                    *   国内城市排序
                    */
                   Collections.sort(indexArrayList);

                   // Collections.sort uses String natural order, so keys seen as B, A become A, B;
                   // each letter is added before its cities, e.g. A with two cities and B with one
                   // gives [A, cityA1, cityA2, B, cityB1].
                   for (int n=0;n<indexArrayList.size();n++){
                        // The key is present because it came from this same object's keys.
                        JSONArray  allCityArray = allCityJsonObject.getJSONArray(indexArrayList.get(n));
                       cityList.add(indexArrayList.get(n));
                       for (int j= 0;j<allCityArray.length();j++){


                           HouseDomesticCity city = new HouseDomesticCity();

                           city.setCode(allCityArray.getJSONObject(j).getString("cityCode"));
                           city.setCityName(allCityArray.getJSONObject(j).getString("cityName"));
                           cityList.add(city);
                       }

                   }

                   /**
                    *   国外城市排序
                    */

                   Collections.sort(indexForeignArrayList);
                   for (int n= 0;n<indexForeignArrayList.size();n++){
                       JSONArray allForeignCityArray = allForginCityJsonObject.getJSONArray(indexForeignArrayList.get(n));
                       cityForeignList.add(indexForeignArrayList.get(n));
                       for (int m=0;m<allForeignCityArray.length();m++){
                           HouseDomesticCity cityForegin = new HouseDomesticCity();
                           cityForegin.setCode(allForeignCityArray.getJSONObject(m).getString("cityCode"));
                           cityForegin.setCityName(allForeignCityArray.getJSONObject(m).getString("cityName"));
                           // Foreign entries also carry countryName, which domestic entries do not
                           // set.
                           cityForegin.setCountryName(allForeignCityArray.getJSONObject(m).getString("countryName"));
                           cityForeignList.add(cityForegin);
                       }
                   }


                   // The field lists themselves are handed to allCityList, so the lists filled
                   // above are what save serializes.
                   allCityList.setHotCityList(homeHotCitysList);
                   allCityList.setHotForeignCityList(foreignHotCitysList);
                   allCityList.setIndexArrayList(indexArrayList);
                   allCityList.setIndexForeignArrayList(indexForeignArrayList);
                   allCityList.setCityList(cityList);
                   allCityList.setCityForeignList(cityForeignList);
                   /**
                    * 保存所有的城市列表
                    */
                   save();
               } catch (JSONException e) {
                   e.printStackTrace();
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

    @Override
    public void getAllCityList() {
        // The reply comes back to onSuccess, onFaile or onLinkedFailed with AllCityListAction.
        TangApis.splashAllCityList(AllCityListAction,this);
    }

    private void save(){
        File path = TangoApplication.getContext().getFilesDir();//獲取路徑
        // Any earlier file is removed first, and the stream below is also opened with append
        // false, so the file holds only the latest list.
        File file = new File(path + "/" + "citylist.txt");
        if (file.exists()) {//先檢測要保存的文本是否存在
            file.delete();//存在，則先刪除
        }
        try {
            FileOutputStream fos = new FileOutputStream(new File(path, "citylist.txt"), false);//覆蓋式保存
            // writeObject needs HouseCityList and every object it reaches to be Serializable;
            // otherwise NotSerializableException is thrown and caught below, which prints the
            // stack trace.
            ObjectOutputStream oos = new ObjectOutputStream(fos);//將城市列表對象序列化後寫入文件
            oos.writeObject(allCityList);
            oos.flush();
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
