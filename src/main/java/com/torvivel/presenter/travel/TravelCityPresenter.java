/*
 * Loads the hot-city lists for travel. initData requests them, and the callback hands either a
 * failure code or the raw body to a Handler, which shows a network-error toast or parses the body
 * in analyticalData. Parsing builds an abroad list and a domestic list and passes both to the view
 * in one setData call.
 */
package com.torvivel.presenter.travel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HotCityInfo;
import com.torvivel.ui.activity.travel.ITravelCityView;
import com.torvivel.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelCityPresenter implements ITravelCityPresenter {
    private Context context;
    private ITravelCityView travelCityView;
    /**
     * These are compile-time constants, so they can serve as case labels in handleMessage.
     * failureCode carries no payload, and hostcity carries the body string in obj.
     */
    private final int failureCode=10001;
    private final int hostcity=10002;
    public TravelCityPresenter(Context context,ITravelCityView travelCityView){
        this.context=context;
        this.travelCityView=travelCityView;
    }

    @Override
    public void initData() {
        TangApis.getHostCity(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message=handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res=response.body().string();
                Message message=handler.obtainMessage(hostcity);
                message.obj=res;
                handler.sendMessage(message);
            }
        });
    }
    private List<HotCityInfo> hotcitiesabroad;
    private List<HotCityInfo> domestichotcity;
    /**
     * The no-argument Handler is bound to the looper of the thread that creates the presenter, so
     * the toast and the view update run there and not on the network callback's thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case failureCode:
                    Toast.makeText(context,context.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                    break;
                case hostcity:
                    analyticalData((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Does nothing unless code is 0 and data is non-empty by StringUtils.isEmpty. Data is only
     * checked; the city lists themselves come from pageInfo. A JSONException, such as from a
     * missing key, prints the trace and shows the network-error toast.
     */
    private void analyticalData(String obj) {
        try {
            JSONObject jsonObject=new JSONObject(obj);
            int code=jsonObject.getInt("code");
            if (code==0){
                String stringCity=jsonObject.getString("data");
                if (!StringUtils.isEmpty(stringCity)){
                    hotcitiesabroad=new ArrayList<HotCityInfo>();
                    domestichotcity=new ArrayList<HotCityInfo>();
                    // pageInfo is read with getString and parsed again. This accepts either a
                    // nested object or a string holding JSON, because getString returns an object
                    // value as its JSON text.
                    JSONObject object=new JSONObject(jsonObject.getString("pageInfo"));
                    JSONArray array=object.getJSONArray("abroad");
                    Gson gson=new Gson();
                    // Each element's JSON text is deserialized by Gson, and the HotCityInfo
                    // created first is replaced by Gson's result.
                    for (int i=0;i<array.length();i++){
                        HotCityInfo h=new HotCityInfo();
                        h=gson.fromJson(array.getString(i),HotCityInfo.class);
                        hotcitiesabroad.add(h);
                    }
                    // The domestic list comes from the cityCode array, parsed the same way as
                    // abroad.
                    JSONArray jsonArray=object.getJSONArray("cityCode");
                    for (int i=0;i<jsonArray.length();i++){
                        HotCityInfo h=new HotCityInfo();
                        h=gson.fromJson(jsonArray.getString(i),HotCityInfo.class);
                        domestichotcity.add(h);
                    }
                    travelCityView.setData(hotcitiesabroad,domestichotcity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context,context.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
        }
    }
}
