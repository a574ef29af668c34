/*
 * Loads a user's collected houses and travel items page by page through TangApis.collectionList
 * and shows them in list adapters through the view. Each OkHttp callback only parses the reply and
 * posts a coded Message. The Handler then updates the shared lists, page counters and adapters,
 * and tells the view to stop refreshing or loading. A Message arg1 of 0 marks a refresh that
 * replaces the list, and 1 marks a load-more that appends to it. houseBoo and travelBoo gate new
 * requests, and the public house methods and the travel refresh and load-more methods clear them
 * before fetching.
 */
package com.torvivel.presenter.personal;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseModel;
import com.torvivel.entity.TravelCollectionInfo;
import com.torvivel.ui.activity.personal.IPersonalMyCollectionView;
import com.torvivel.ui.activity.travel.TravelBrowseActivity;
import com.torvivel.ui.activity.travel.TravelDetailsActivity;
import com.torvivel.ui.adapter.HouseSearchListAdapter;
import com.torvivel.ui.adapter.TravelCollectionAdapter;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMyCollectionPresenter implements IPersonalMyCollectionPresenter {

    /**
     * Used both to build the adapters and to start the detail activities from travelOnItemClick.
     */
    private Context context;


    private Resources resources;

    /**
     * Created on the first reply that leaves rows, then reused through setData, so the view gets a
     * house adapter only once per presenter unless the list stays empty.
     */
    private HouseSearchListAdapter houseSearchListAdapter;


    private TravelCollectionAdapter travelCollectionAdapter;

    private IPersonalMyCollectionView iPersonalMyCollectionView;

    /**
     * Message codes the Handler switches on; all six values must stay distinct or replies would be
     * routed to the wrong branch.
     */
    private final int successHouseCollect = 1001;

    private final int errorHouseCollect = 1002;

    private final int failureHouseCollect = 1003;

    private final int successTravelCollect = 1004;

    private final int errorTravelCollect = 1005;

    private final int failureTravelCollect = 1006;

    /**
     * House rows cached across pages: cleared on a refresh reply, appended on a load-more reply,
     * and handed to the house adapter.
     */
    private List<HouseModel> houseModels = new ArrayList<>();

    private List<TravelCollectionInfo> travelCollectionInfoList = new ArrayList<>();
    /**
     * Page number sent with the next house request; reset to 1 on refresh and raised by one after
     * each successful reply, so after two successes the next load-more asks for page 3.
     */
    private int houseNum = 1;

    /**
     * Rows asked for per house request, and also the threshold below which a reply is treated as
     * the last page.
     */
    private int housePageSize = 10;

    /**
     * Travel page number; unlike houseNum it only advances when the cached travel list is
     * non-empty after a reply.
     */
    private int pageNum = 1;

    private int pageSize = 10;

    /**
     * Set true only by a successful house reply; while true, getHouseCollect sends nothing.
     */
    private boolean houseBoo = false;

    /**
     * Set true as soon as a travel request starts, and again on success; while true,
     * gettravelcollectionlist sends nothing.
     */
    private boolean travelBoo = false;

    public PersonalMyCollectionPresenter(IPersonalMyCollectionView iPersonalMyCollectionView, Context context, Resources resources) {
        this.iPersonalMyCollectionView = iPersonalMyCollectionView;
        this.context = context;
        this.resources = resources;
    }


    /**
     * A no-argument Handler binds to the Looper of the thread that creates the presenter, so all
     * list and adapter changes happen there, not on the OkHttp callback thread. Failure messages
     * carry no obj, and their branches never read jsonObject.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            switch (msg.what) {

                // Setting houseBoo here blocks further house requests until houseGet,
                // housePullLoadMore or housePullRefreshMore clears it.
                case successHouseCollect:
                    houseBoo = true;
                    iPersonalMyCollectionView.disLoadAnim();
                    iPersonalMyCollectionView.housePullRefresh();
                    iPersonalMyCollectionView.houseStopRefresh();
                    try {
                        List<HouseModel> hs = new ArrayList<>();
                        // Each element of pageInfo.list is read back as a JSON string and mapped
                        // to a HouseModel with Gson.
                        JSONArray jsonArray = jsonObject.getJSONObject("pageInfo").
                                getJSONArray("list");
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HouseModel houseItem = gson.fromJson(jsonArray.getString(i),
                                    HouseModel.class);
                            hs.add(houseItem);
                        }
                        // A short page ends paging. With housePageSize = 10, a reply of 7 rows stops
                        // load-more, while 10 rows keeps it enabled.
                        if (hs != null && hs.size() < housePageSize) {
                            iPersonalMyCollectionView.houseStopLoad();
                        } else {
                            iPersonalMyCollectionView.housePullLoad();
                        }
                        // flag 0 (arg1) empties the cached rows before this reply is appended,
                        // here on the handler's thread, which the list view reads them on.
                        if (msg.arg1 == 0) {
                            houseModels.clear();
                        }
                        houseModels.addAll(hs);
                        // On a refresh that returns no rows, the list is empty, so a fresh adapter
                        // is built and load-more is turned off.
                        if (houseModels != null && houseModels.size() > 0) {
                            if (houseSearchListAdapter == null) {
                                houseSearchListAdapter = new HouseSearchListAdapter(context, houseModels, 1);
                                iPersonalMyCollectionView.houseAdapter(houseSearchListAdapter);
                            } else {
                                houseSearchListAdapter.setData(houseModels);
                            }
                        } else {
                            houseSearchListAdapter = new HouseSearchListAdapter(context, houseModels, 1);
                            iPersonalMyCollectionView.houseAdapter(houseSearchListAdapter);
                            iPersonalMyCollectionView.houseStopLoad();
                        }
                        // houseNum advances even when the reply held zero rows.
                        houseNum = houseNum + 1;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.i("jz", e.getMessage());
                    }

                    break;
                // On a refresh (flag 0) that found nothing, the cached rows are dropped and the
                // no_text failure layout is shown. On a load-more (flag 1), the rows already shown
                // are kept and only load-more is stopped.
                case errorHouseCollect:
                    int flag = msg.arg1;
                    iPersonalMyCollectionView.disLoadAnim();
                    iPersonalMyCollectionView.housePullRefresh();
                    iPersonalMyCollectionView.houseStopRefresh();
                    if (flag == 0) {
                        houseModels.clear();
                        if( houseSearchListAdapter != null){
                            houseSearchListAdapter.setData(houseModels);
                        }else{
                            iPersonalMyCollectionView.houseAdapter(new HouseSearchListAdapter(context, houseModels, 1));
                        }
                        iPersonalMyCollectionView.houseStopLoad();
                        iPersonalMyCollectionView.setLayoutFailure(View.VISIBLE, resources.getString(R.string.no_text));
                    } else {
                        iPersonalMyCollectionView.houseStopLoad();
                    }

                    break;
                // Reached on network errors and on parse failures in the callback; lists and
                // counters are untouched, and houseBoo stays false, so the same request can be
                // retried.
                case failureHouseCollect:
                    iPersonalMyCollectionView.disLoadAnim();
                    iPersonalMyCollectionView.housePullRefresh();
                    iPersonalMyCollectionView.houseStopRefresh();
                    iPersonalMyCollectionView.setLayoutFailure(View.VISIBLE, resources.getString(R.string.msg_network_error));
                    break;

                // travelBoo is already true from the request start; set again here for the success
                // path.
                case successTravelCollect:
                    travelBoo = true;
                    iPersonalMyCollectionView.disLoadAnim();
                    iPersonalMyCollectionView.travelPullRefresh();
                    iPersonalMyCollectionView.travelStopRefresh();
                    List<TravelCollectionInfo> travelCollectionInfos = new ArrayList<>();
                    Gson gson = new Gson();
                    try {
                        // The data array is mapped in one step to a List of TravelCollectionInfo
                        // through a Gson TypeToken.
                        travelCollectionInfos = gson.fromJson
                                (jsonObject.getJSONArray("data").toString(),
                                        new TypeToken<List<TravelCollectionInfo>>() {
                                        }.getType());
                        // A full page keeps load-more on: 10 or more rows with pageSize 10 enable
                        // it, 9 rows stop it.
                        if (travelCollectionInfos != null && travelCollectionInfos.size() >= pageSize) {
                            iPersonalMyCollectionView.travelPullLoad();
                        } else {
                            iPersonalMyCollectionView.travelStopLoad();

                        }
                        if (msg.arg1 == 0) {
                            travelCollectionInfoList.clear();
                        }
                        travelCollectionInfoList.addAll(travelCollectionInfos);
                        if (travelCollectionInfoList != null && travelCollectionInfoList.size() > 0) {
                            if (travelCollectionAdapter == null) {
                                travelCollectionAdapter = new TravelCollectionAdapter
                                        (context, travelCollectionInfoList);
                                iPersonalMyCollectionView.setravelAdapter(travelCollectionAdapter);
                            } else {
                                travelCollectionAdapter.setData(travelCollectionInfoList);

                            }
                            // Only a non-empty cached list moves to the next page; an empty first
                            // page leaves pageNum at 1.
                            pageNum = pageNum + 1;
                        } else {
                            // No travel rows at all: show no_text and replace the adapter with one
                            // over the empty list.
                            iPersonalMyCollectionView.setLayoutFailure(View.VISIBLE, resources.getString(R.string.no_text));

                            travelCollectionAdapter = new TravelCollectionAdapter
                                    (context, travelCollectionInfoList);
                            iPersonalMyCollectionView.setravelAdapter(travelCollectionAdapter);
                            iPersonalMyCollectionView.travelStopLoad();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Same split as the house error branch: flag 0 empties the list and shows no_text,
                // flag 1 keeps the current rows.
                case errorTravelCollect:
                    iPersonalMyCollectionView.disLoadAnim();
                    iPersonalMyCollectionView.travelPullRefresh();
                    iPersonalMyCollectionView.travelStopRefresh();
                    int temp = msg.arg1;

                    if (temp == 0) {
                        travelCollectionInfoList.clear();
                        if( travelCollectionAdapter != null){
                            travelCollectionAdapter.setData(travelCollectionInfoList);
                        }else{
                            iPersonalMyCollectionView.setravelAdapter(new TravelCollectionAdapter
                                    (context, travelCollectionInfoList));
                        }
                        iPersonalMyCollectionView.travelStopLoad();
                        iPersonalMyCollectionView.setLayoutFailure(View.VISIBLE, resources.getString(R.string.no_text));
                    } else {
                        iPersonalMyCollectionView.travelStopLoad();
                    }

                    break;
                // travelBoo was set when the request started and stays true here, so only
                // travelPullRefresh or travelPullLoadMore, which clear it, can fetch again.
                case failureTravelCollect:
                    iPersonalMyCollectionView.disLoadAnim();
                    iPersonalMyCollectionView.travelPullRefresh();
                    iPersonalMyCollectionView.travelStopRefresh();
                    iPersonalMyCollectionView.setLayoutFailure(View.VISIBLE, resources.getString(R.string.msg_network_error));

                    break;
            }
        }
    };

    /**
     * getHouseCollect already hides the failure layout; this second call runs after the request is
     * queued, and any reply still goes through the Handler later.
     */
    @Override
    public void initData(String uid) {
        houseGet(uid);
        iPersonalMyCollectionView.setLayoutFailure(View.GONE, resources.getString(R.string.msg_network_error));
    }

    /**
     * Removes only the first house whose id matches and pushes the shortened list to the adapter;
     * an id that is empty by StringUtils.isEmpty, or one not found, changes nothing.
     */
    @Override
    public void setCollectionFlagList(String houseId) {
        if(!StringUtils.isEmpty(houseId)){
            for(int i = 0 ;i < houseModels.size();i ++){
                if(houseId.equals(houseModels.get(i).getHouseId())){
                    houseModels.remove(i);
                    houseSearchListAdapter.setData(houseModels);
                    return;
                }
            }
        }
    }

    /**
     * Starts over from page 1 with flag 0, so the reply replaces the cached house rows.
     */
    @Override
    public void houseGet(String uid) {
        houseBoo = false;
        houseNum = 1;
        getHouseCollect(uid, 0);
    }

    /**
     * Keeps houseNum, so the request asks for the page after the last successful one and the reply
     * is appended.
     */
    @Override
    public void housePullLoadMore(String uid) {
        houseBoo = false;
        getHouseCollect(uid, 1);
    }

    /**
     * Does the same as houseGet: page 1, flag 0, gate cleared.
     */
    @Override
    public void housePullRefreshMore(String uid) {
        houseBoo = false;
        houseNum = 1;
        getHouseCollect(uid, 0);

    }

    /**
     * Resets pageNum but does not clear travelBoo, so a request is sent only if no earlier travel
     * request has set the flag.
     */
    @Override
    public void gettravelcollection(String uid) {
        pageNum = 1;
        gettravelcollectionlist(uid, 0);
    }

    @Override
    public void travelPullRefresh(String uid) {
        travelBoo = false;
        pageNum = 1;
        gettravelcollectionlist(uid, 0);

    }

    @Override
    public void travelPullLoadMore(String uid) {
        travelBoo = false;
        gettravelcollectionlist(uid, 1);

    }

    /**
     * position is offset by one, so position 1 reads element 0 and position must be at least 1.
     * Collect type "3" opens TravelDetailsActivity with higoId and from 1, "2" opens it with actId
     * and from 2, "8" opens TravelBrowseActivity with noteId and from 3, and "7" opens it with
     * impId and from 4. Any other type does nothing.
     */
    @Override
    public void travelOnItemClick(int position) {
        Intent intent;
        if (travelCollectionInfoList.get(position - 1).getCollectType().equals("3")) {
            intent = new Intent(context, TravelDetailsActivity.class);
            intent.putExtra("Id", travelCollectionInfoList.get(position - 1).getHigoId());
            intent.putExtra("from", 1);
            intent.putExtra("date", "");
            Log.e("wxf", "开始跳转");
            context.startActivity(intent);
        } else if (travelCollectionInfoList.get(position - 1).getCollectType().equals("2")) {
            intent = new Intent(context, TravelDetailsActivity.class);
            intent.putExtra("Id", travelCollectionInfoList.get(position - 1).getActId());
            intent.putExtra("from", 2);
            intent.putExtra("date", "");
            Log.e("wxf", "开始跳转");
            context.startActivity(intent);
        } else if (travelCollectionInfoList.get(position - 1).getCollectType().equals("8")) {
            intent = new Intent(context, TravelBrowseActivity.class);
            intent.putExtra("Id", travelCollectionInfoList.get(position - 1).getNoteId());
            intent.putExtra("from", 3);
            Log.e("wxf", "开始跳转");
            context.startActivity(intent);
        } else if (travelCollectionInfoList.get(position - 1).getCollectType().equals("7")) {
            intent = new Intent(context, TravelBrowseActivity.class);
            intent.putExtra("Id", travelCollectionInfoList.get(position - 1).getImpId());
            intent.putExtra("from", 4);
            Log.e("wxf", "开始跳转");
            context.startActivity(intent);
        }
    }

    /**
     * type is parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException
     * before any request. A failure is ignored, the reply body is only logged, and the cached
     * lists are not changed here.
     */
    @Override
    public void Cancelcollection(String uid, String objId, String type) {
        okhttp3.Callback callbackcollection = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtils.e("wxf", "取消收藏" + (response.body()).string());
            }
        };
        TangApis.getUnCollection(uid, objId, Integer.parseInt(type), callbackcollection);
    }


    /**
     * Uses the current pageNum and pageSize; flag is copied into arg1 of every success or error
     * message so the Handler knows whether to replace or append.
     */
    public void gettravelcollectionlist(String uid, final int flag) {
        // travelBoo is set before the request, so further calls are ignored until refresh or
        // load-more resets it.
        if (!travelBoo) {
            iPersonalMyCollectionView.showLoadAnim();
            iPersonalMyCollectionView.setLayoutFailure(View.GONE, resources.getString(R.string.msg_network_error));
            travelBoo = true;
            okhttp3.Callback callback = new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message message = handler.obtainMessage(failureTravelCollect);
                    handler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // An empty body posts no message, so none of the Handler's view updates run
                    // for that reply.
                    String res = response.body().string();
                    LogUtils.e("wxf", "旅行收藏列表网络请求数据" + res);
                    try {
                        if (!StringUtils.isEmpty(res)) {
                            // flag 0 means refresh. The handler clears the list before it
                            // appends the new page.
                            JSONObject jsonObject = new JSONObject(res);
                            int code = jsonObject.getInt("code");
                            // With code 0 and an empty data string, the error message is posted.
                            if (code == 0) {
                                String data = jsonObject.getString("data");
                                if (!StringUtils.isEmpty(data)) {
                                    Message message = handler.obtainMessage(successTravelCollect);
                                    message.obj = jsonObject;
                                    message.arg1 = flag;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = handler.obtainMessage(errorTravelCollect);
                                    message.obj = jsonObject;
                                    message.arg1 = flag;
                                    handler.sendMessage(message);
                                }
                            } else {
                                Message message = handler.obtainMessage(errorTravelCollect);
                                message.obj = jsonObject;
                                message.arg1 = flag;
                                handler.sendMessage(message);
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON, or lacks code or data, ends here and is
                        // handled as a network failure.
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(failureTravelCollect));
                    }
                }
            };
            // The category argument is "2" here and "1" in getHouseCollect, which is how the two
            // lists are kept apart in the same API call.
            TangApis.collectionList(uid, "2", String.valueOf(pageNum), String.valueOf(pageSize), callback);

        }
    }

    /**
     * Unlike the travel path, houseBoo is not set when the request starts, so two calls made
     * before the first reply both send a request.
     */
    public void getHouseCollect(String uid, final int flag) {
        if (!houseBoo) {
            iPersonalMyCollectionView.showLoadAnim();
            iPersonalMyCollectionView.setLayoutFailure(View.GONE, resources.getString(R.string.msg_network_error));
            okhttp3.Callback callback = new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message message = handler.obtainMessage(failureHouseCollect);
                    handler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    LogUtils.i("jz", res);
                    if (!StringUtils.isEmpty(res)) {
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            int code = jsonObject.getInt("code");
                            // msg is read but not used; a reply without it throws and falls into
                            // the catch below.
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                String data = jsonObject.getJSONObject("pageInfo").getString("list");
                                if (!StringUtils.isEmpty(data)) {
                                    Message message = handler.obtainMessage(successHouseCollect);
                                    message.obj = jsonObject;
                                    message.arg1 = flag;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = handler.obtainMessage(errorHouseCollect);
                                    message.obj = jsonObject;
                                    message.arg1 = flag;
                                    handler.sendMessage(message);
                                }
                            } else {
                                Message message = handler.obtainMessage(errorHouseCollect);
                                message.obj = jsonObject;
                                message.arg1 = flag;
                                handler.sendMessage(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendMessage(handler.obtainMessage(failureHouseCollect));
                        }
                    }
                }
            };
            TangApis.collectionList(uid, "1", String.valueOf(houseNum), String.valueOf(housePageSize), callback);

        }
    }

}
