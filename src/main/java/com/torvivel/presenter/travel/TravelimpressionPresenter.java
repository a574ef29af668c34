/*
 * Loads a paged list of travel impressions and a list of impression tags through TangApis and
 * feeds them to the fragment view. OkHttp callbacks hand the raw JSON to a Handler, so parsing and
 * view updates happen on the Handler's thread. Three filters feed every getData request together
 * with pageNum: type (from the tag grid popup), orderBy (from the sort list popup) and cityCode.
 * Changing any filter resets pageNum to 1, so the next parse replaces the list instead of
 * appending. requestId tags each list request so only the newest response is shown, and a failure
 * retries getData up to three times. onDesttoy must be the last call, since it clears the queue
 * and nulls the view and lists.
 */
package com.torvivel.presenter.travel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.TravelImpression;
import com.torvivel.entity.TravelTagsInfo;
import com.torvivel.ui.activity.travel.TravelBrowseActivity;
import com.torvivel.ui.adapter.TravelImpressionXListViewAdapter;
import com.torvivel.ui.fragment.travel.ITravelImpressionFView;
import com.torvivel.ui.view.popupwindows.PopupWindow_GridView;
import com.torvivel.ui.view.popupwindows.PopupWindow_ListView;
import com.torvivel.utils.LogUtils;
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

public class TravelimpressionPresenter implements ITravelimpressionPresenter {
    private ITravelImpressionFView iTravelimpressionFragment;
    private Resources res;
    private String[] classification, sort;
    private PopupWindow_ListView PopupWindow_listView;
    private Context context;
    private final int failureCode = 10001;//网络连接失败
    private final int travelimpressionInfo = 10002;//印象列表
    private final int Tag = 10003;//印象标签列表
    private TravelImpressionXListViewAdapter travelImpressionXListViewAdapter;
    private List<TravelTagsInfo> travwlTagsList = new ArrayList<>();//标签list
    private PopupWindow_GridView popupWindow_gridView;
    /**
     * Selected tag position in travwlTagsList, or -1 for no tag filter; it is passed back to the
     * grid popup each time it opens.
     */
    private int item = -1;
    private String type, orderBy, cityCode = "";
    private int pageNum = 1, pageSize = 10;
    /**
     * Set true only after a tag response parses with code 0; until then classification does
     * nothing.
     */
    private boolean whether = false;
    /**
     * Retry counter for failed requests; every new query (refresh, filter, city or next page)
     * resets it to 0.
     */
    private int num = 0;
    /**
     * Incremented by each getData call, so the id carried by a response identifies the request it
     * answers.
     */
    private int requestId = 0;
    private List<TravelImpression> travelImpressionInfoList = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after onDesttoy are ignored.
            if (iTravelimpressionFragment == null) return;
            switch (msg.what) {
                // Failures from the list request and from the tag request both land here, and both
                // retry getData, not getTag.
                case failureCode:
                    iTravelimpressionFragment.disLoadAnim();
                    error();
                    Toast.makeText(context, R.string.onfailure_msg, Toast.LENGTH_SHORT).show();
                    // With num at 0, 1 and 2 a retry is sent, so at most three retries follow one
                    // failure chain. Each retry takes a new requestId, so a late answer to the
                    // failed request is dropped.
                    if (num < 3) {
                        getData();
                        num++;
                    }
                    break;
                case travelimpressionInfo:
                    // A response to an older list request is dropped.
                    if (msg.arg1 != requestId) break;
                    LogUtils.e("impr", "开始解析印象列表数据");
                    analyticalData((String) msg.obj);

                    iTravelimpressionFragment.disLoadAnim();
                    break;
                // Tag responses carry no request id; the last one to arrive replaces the tag list.
                case Tag:
                    analyticalTag((String) msg.obj);
                    break;


            }
        }

    };

    public TravelimpressionPresenter(Context context, ITravelImpressionFView iTravelimpressionFragment, Resources res, String cityCode) {
        this.context = context;
        this.iTravelimpressionFragment = iTravelimpressionFragment;
        this.res = res;
        // Overrides the "" default, so the first request already filters by the caller's city.
        this.cityCode = cityCode;
    }

    @Override
    public void initData() {
        classification = res.getStringArray(R.array.classification);
        sort = res.getStringArray(R.array.sorts);
        // The tag and list requests are sent back to back, and their responses may arrive in
        // either order.
        getTag();
        getData();
    }

    @Override
    public void classification(View view) {
        if (whether) {
            iTravelimpressionFragment.setLeft(res.getString(R.string.green), R.mipmap.img_upg);
            popupWindow_gridView = new PopupWindow_GridView(context, travwlTagsList, view, item);
            popupWindow_gridView.addOnClickListener(new PopupWindow_GridView.BindOnClickListener() {
                @Override
                public void show(int temp) {
                    pageNum = 1;
                    num = 0;
                    // -1 means no tag was chosen: type becomes null and the next request has no
                    // tag filter.
                    if (temp == -1) {
                        type = null;
                        item = temp;
                    } else {
                        type = travwlTagsList.get(temp).getTid();
                        item = temp;
                    }
                    refreshData();
                }

                @Override
                public void onDisMiss() {
                    iTravelimpressionFragment.setLeft(res.getString(R.string.balck), R.mipmap.img_downs);

                }

            });
            popupWindow_gridView.addViewCheckListener(new ITravelThemeLineListener() {
                @Override
                public void setTitle(int temp, String title) {
                    // With no tag chosen, the label falls back to the generic classification
                    // string.
                    if (temp == -1)
                        setSortTitle(context.getResources().getString(R.string.classification));
                    else
                        setSortTitle(title);
                }
            });
        }
    }

    void setSortTitle(String title) {
        iTravelimpressionFragment.setSortTitle(title);
    }

    @Override
    public void sort(View view) {
        iTravelimpressionFragment.setRight(res.getString(R.string.green), R.mipmap.img_upg);
        PopupWindow_listView = new PopupWindow_ListView(context, sort, view);
        PopupWindow_listView.addOnClickListener(new PopupWindow_ListView.BindOnClickListener() {
            @Override
            public void show(int position) {
                pageNum = 1;
                num = 0;
                // The check keeps positions outside the sort array from producing an order value.
                // Inside it, position 0 sends orderBy "1", position 1 sends "2", and so on.
                if (position < sort.length) {
                    orderBy = String.valueOf(position + 1);
                    refreshData();
                }
            }

            @Override
            public void ondismiss(boolean no) {
                iTravelimpressionFragment.setRight(res.getString(R.string.balck), R.mipmap.img_downs);

            }


        });
        PopupWindow_listView.addViewCheckListener(new ITravelThemeLineListener() {

            @Override
            public void setTitle(int temp, String title) {
                setClassification(title);
            }
        });

    }

    void setClassification(String title) {
        iTravelimpressionFragment.setClassification(title);
    }

    @Override
    public void setAddress(String address) {
        // A new city code starts the list over from page 1.
        cityCode = address;
        pageNum = 1;
        num = 0;
        refreshData();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        num = 0;
        getData();
        // The pull indicator is stopped right after the request is sent; showLoadAnim in getData
        // covers the wait.
        iTravelimpressionFragment.stopRefresh();

    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so a second page after the first sends pageNum 2.
        // analyticalData then appends rather than clears, because pageNum is no longer 1.
        pageNum = pageNum + 1;
        num = 0;
        getData();
    }

    @Override
    public void clickItem(int position) {
        Intent intent = new Intent(context,
                TravelBrowseActivity.class);
        // position indexes the same list the adapter was given, so it matches the row that was
        // tapped.
        intent.putExtra("Id", travelImpressionInfoList.get(
                position).getImpId());
        intent.putExtra("from", 4);
        context.startActivity(intent);

    }

    /**
     * 印象列表数据
     */
    private void getData() {
        iTravelimpressionFragment.settv_nodata(View.GONE);
        iTravelimpressionFragment.showLoadAnim();
        // Captured as final so the callback can tag its message; the first request gets id 1.
        final int id = ++requestId;
        TangApis.getTravelImpressionList(cityCode, type, pageNum, pageSize, orderBy, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread, and only the resulting string
                // crosses to the handler.
                String res = response.body().string();
                LogUtils.e("impr", "旅行印象列表数据" + res);
                Message message = handler.obtainMessage(travelimpressionInfo);
                message.obj = res;
                message.arg1 = id;
                handler.sendMessage(message);
            }
        });


    }

    /**
     * 解析印象列表信息
     *
     * @param json
     */
    private void analyticalData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Any code other than 0 is handled like a failed load through error().
            if (jsonObject.getInt("code") == 0) {
                // An empty pageInfo changes nothing: the list, adapter and paging state stay as
                // they were.
                if (StringUtils.isEmpty(jsonObject.getString("pageInfo"))) {
                } else {
                    // Page 1 replaces the list contents; later pages append to them.
                    if (pageNum == 1) {
                        travelImpressionInfoList.clear();
                    }
                    List<TravelImpression> tracelImpressionInfos = new ArrayList<TravelImpression>();
                    // pageInfo is read as a string and parsed again, so a nested object and a
                    // JSON-encoded string both work.
                    JSONObject object = new JSONObject(jsonObject.getString("pageInfo"));
                    JSONArray jsonArray = object.getJSONArray("list");
                    if (jsonArray.length() > 0) {
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TravelImpression travelImpressions = new TravelImpression();
                            travelImpressions = gson.fromJson(jsonArray.getString(i), TravelImpression.class);
                            tracelImpressionInfos.add(travelImpressions);
                            LogUtils.e("impr", "印象列表数据" + travelImpressions.toString());
                        }
                        // A short page marks the end: with pageSize 10, a page of 7 items turns
                        // load-more off, while a full page of 10 keeps it on.
                        if (tracelImpressionInfos != null
                                && tracelImpressionInfos.size() < pageSize) {
                            iTravelimpressionFragment.setPullLoadEnable(false);
                            iTravelimpressionFragment.stopLoadMore();
                        } else {
                            iTravelimpressionFragment.setPullLoadEnable(true);
                        }
                        travelImpressionInfoList.addAll(tracelImpressionInfos);
                        // The adapter is built once on the first non-empty page and later receives
                        // the same list through setData.
                        if (travelImpressionXListViewAdapter == null) {
                            travelImpressionXListViewAdapter = new TravelImpressionXListViewAdapter(context, travelImpressionInfoList);
                            iTravelimpressionFragment.setAdapter(travelImpressionXListViewAdapter);
                        } else {
                            travelImpressionXListViewAdapter.setData(travelImpressionInfoList);
                        }

                    } else {
                        // An empty first page shows the no-data view; an empty later page keeps
                        // the items already shown.
                        if (pageNum == 1) {
                            iTravelimpressionFragment.settv_nodata(View.VISIBLE);
                        } else {
                            travelImpressionXListViewAdapter.setData(travelImpressionInfoList);
                        }

                        iTravelimpressionFragment.setPullLoadEnable(false);
                        iTravelimpressionFragment.stopLoadMore();
                    }
                }
            } else {
                error();
            }
        } catch (Exception e) {
            // Malformed JSON and Gson failures both end here, so a bad page gets the same
            // treatment as an error code.
            error();
        }
    }

    private void error() {
        // On page 1 the shown items are cleared and the no-data view appears; on later pages
        // earlier items stay visible. Paging is turned off in both cases.
        if (pageNum == 1) {
            travelImpressionInfoList.clear();
            if (travelImpressionXListViewAdapter != null)
                travelImpressionXListViewAdapter.setData(travelImpressionInfoList);
            iTravelimpressionFragment.settv_nodata(View.VISIBLE);
        }
        iTravelimpressionFragment.setPullLoadEnable(false);
        iTravelimpressionFragment.stopLoadMore();
    }

    public void refreshData() {
        getData();
    }

    /**
     * 印象标签
     */
    public void getTag() {
        TangApis.getimpressionTag(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.e("impr", "印象标签" + res);
                Message message = handler.obtainMessage(Tag);
                message.obj = res;
                handler.sendMessage(message);
            }
        });

    }

    /*
      解析信息
     */
    private void analyticalTag(String json) {
        // Only JSONException is caught, and whether stays false on any failure, so the
        // classification popup stays disabled until a tag load succeeds.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                // The tag list is cleared only once the response code is 0, so a failed reload
                // keeps the previous tags.
                travwlTagsList.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    TravelTagsInfo travelTags = new TravelTagsInfo();
                    travelTags = gson.fromJson(jsonArray.getString(i), TravelTagsInfo.class);
                    travwlTagsList.add(travelTags);
                }
                whether = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void onDesttoy() {
        // Queued messages are removed first, and the handler ignores any message that arrives
        // after the fields below are cleared.
        handler.removeCallbacksAndMessages(null);
        // Every method that reaches the view or the lists expects them to be non-null, so no other
        // presenter call may follow this one.
        iTravelimpressionFragment=null;
        PopupWindow_listView=null;
        travwlTagsList.clear();
        travwlTagsList=null;
        travelImpressionInfoList.clear();
        travelImpressionInfoList=null;
        travelImpressionXListViewAdapter=null;
        popupWindow_gridView = null;
    }
}
