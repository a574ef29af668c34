/*
 * Drives a paged list of local activities filtered by city, date, theme tag and sort order, plus
 * the tag list that feeds the theme picker. Requests go through TangApis on okhttp callbacks,
 * which only wrap the raw body in a Message; the Handler then runs parsing and view updates on the
 * thread that built this presenter. Every filter change, refresh and load-more sets the shared
 * query fields and page number before calling getData, so each request carries the current
 * filters. initData runs first: it loads the sort labels and issues the first tag and list
 * requests. onDesttoy ends the cycle.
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
import com.torvivel.entity.TravelLocalActivity;
import com.torvivel.entity.TravelTagsInfo;
import com.torvivel.ui.activity.travel.TravelDetailsActivity;
import com.torvivel.ui.adapter.TravelLocalActivityXListViewAdapter;
import com.torvivel.ui.fragment.travel.ITravelSubjectLineFView;
import com.torvivel.ui.view.popupwindows.PopupWindow_GridView;
import com.torvivel.ui.view.popupwindows.PopupWindow_ListView;
import com.torvivel.ui.view.popupwindows.PopupWindow_TravelCalender;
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

public class TravelLocalActivityPresenter implements ITravelSubjectLinePresenter {
    private Context context;
    private ITravelSubjectLineFView iSubjectLineFragment;
    private TravelLocalActivityXListViewAdapter travelLocalActivityXListViewAdapter;
    private Handler handler;
    /**
     * Message.what codes that tell the handler which response arrived; they only need to differ
     * from each other.
     */
    private final int failureCode = 10001;
    private final int localActivityInfo = 10002;
    private final int tags = 10003;
    /**
     * Theme titles and tag ids, filled in parallel by travelTags so index j of one matches index j
     * of the other; only initData clears them.
     */
    private List<String> activitytheme = new ArrayList<>();
    private List<String> activitytheme_code = new ArrayList<>();
    private String[] sort;
    private List<TravelTagsInfo> travwlTagsList = new ArrayList<>();
    /**
     * Query filters sent by getData; actDate starts empty, and label and orderBy stay null until
     * the user picks a theme or a sort.
     */
    private String actDate = "";
    private String orderBy;
    private String label;
    /**
     * pageNum is the 1-based page to request, num counts automatic retries since the last user
     * action, pageSize is both the request size and the end-of-data threshold, and item is the
     * selected tag index, with -1 meaning no theme filter.
     */
    private int pageNum = 1, num = 0,pageSize = 10,item = -1;
    private Resources res;
    private PopupWindow_ListView popupWindow_listView;
    private PopupWindow_GridView popupWindow_gridView;
    private PopupWindow_TravelCalender popupWindow_travelCalender;
    /**
     * Rows accumulated across loaded pages; the adapter is built from and updated with this same
     * list, and clickItem indexes into it.
     */
    private List<TravelLocalActivity> travelLocalAvtivityInfoList = new ArrayList<>();
    private String cityCode;

    public TravelLocalActivityPresenter(Context context, ITravelSubjectLineFView iSubjectLineFragment, Resources res,String cityCode) {
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // network results reach the view only by passing through it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Responses that arrive after onDesttoy find the view gone and are ignored.
                if (TravelLocalActivityPresenter.this.iSubjectLineFragment == null) {
                    return;
                }
                switch (msg.what) {
                    case failureCode:
                        Toast.makeText(TravelLocalActivityPresenter.this.context, R.string.onfailure_msg, Toast.LENGTH_SHORT).show();
                        iSubjectLineFragment.disLoadAnim();
                        error();
                        //失败后最多重试3次
                        if (num < 3) {
                            getData();
                            num++;
                        }
                        break;
                    case localActivityInfo:
                        analyticalData((String) msg.obj);
                        iSubjectLineFragment.disLoadAnim();
                        break;
                    case tags:
                        iSubjectLineFragment.disLoadAnim();
                        travelTags((String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
        this.context = context;
        this.iSubjectLineFragment = iSubjectLineFragment;
        this.res = res;
        this.cityCode = cityCode;

    }

    @Override
    public void initData() {
        activitytheme.clear();
        activitytheme_code.clear();
        // sort must be loaded before sorts() can build its popup and check positions against
        // sort.length.
        sort = res.getStringArray(R.array.sort);
        getTags();
        getData();
    }

    @Override
    public void departureTime(View v) {
        // Highlights the date header while the calendar is open; ondismiss restores the default
        // colour and arrow.
        iSubjectLineFragment.setleft(res.getString(R.string.green), R.mipmap.img_upg);
        popupWindow_travelCalender = new PopupWindow_TravelCalender(context,v);
        popupWindow_travelCalender.addOnClickListener(new PopupWindow_TravelCalender.BindOnClickListener() {
            @Override
            public void ondismiss(boolean b) {
                iSubjectLineFragment.setleft(res.getString(R.string.balck), R.mipmap.img_downs);
            }


            @Override
            public void show(long time) {
                // Paging and the retry count are reset even when no date was chosen; with time 0,
                // actDate keeps its previous value and no request is made.
                pageNum = 1;
                num = 0;
                if(time != 0){
                    actDate = String.valueOf(time);
                    refreshAdapter();
                }
            }
        });
        popupWindow_travelCalender.addViewCheckListener(new ITravelThemeLineListener() {
            @Override
            public void setTitle(int temp, String params) {
                setDepartureTime(params);
            }
        });


    }

    @Override
    public void lineTheme(View v) {
        iSubjectLineFragment.setcenter(res.getString(R.string.green), R.mipmap.img_upg);
        // item is passed so the grid can mark the previously chosen tag.
        popupWindow_gridView = new PopupWindow_GridView(context, travwlTagsList,v,item);
        popupWindow_gridView.addOnClickListener(new PopupWindow_GridView.BindOnClickListener() {
            @Override
            public void show(int temp) {
                pageNum = 1;
                num = 0;
                // -1 is the all-themes choice: it sets label to null for getData. Any other index
                // selects that tag's tid from travwlTagsList.
                if(temp == -1){
                    label = null;
                    item = temp;
                }else{
                    label = travwlTagsList.get(temp).getTid();
                    item = temp;
                }
                refreshAdapter();
            }

            @Override
            public void onDisMiss() {
                iSubjectLineFragment.setcenter(res.getString(R.string.balck), R.mipmap.img_downs);
            }
        });
        popupWindow_gridView.addViewCheckListener(new ITravelThemeLineListener() {
            @Override
            public void setTitle(int temp, String params) {
                // -1 shows the generic themes caption instead of a tag name.
                if(temp==-1){
                    setThemeLine(context.getResources().getString(R.string.themes));
                }else{
                    setThemeLine(params);
                }

            }
        });


    }

    @Override
    public void sorts(View v) {
        iSubjectLineFragment.setright(res.getString(R.string.green), R.mipmap.img_upg);
        popupWindow_listView = new PopupWindow_ListView(context, sort,v);
        popupWindow_listView.addOnClickListener(new PopupWindow_ListView.BindOnClickListener() {
            @Override
            public void ondismiss(boolean b) {
                iSubjectLineFragment.setright(res.getString(R.string.balck), R.mipmap.img_downs);
            }

            @Override
            public void show(int position) {
                // Ignores positions outside the loaded sort labels. orderBy is 1-based, so picking
                // the first entry, position 0, sends "1".
                if (position < sort.length) {
                    pageNum = 1;
                    num = 0;
                    orderBy = String.valueOf(position+1);
                    refreshAdapter();
                }
            }
        });
        popupWindow_listView.addViewCheckListener(new ITravelThemeLineListener() {
            @Override
            public void setTitle(int temp, String params) {
                setSortTitle(params);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 with the current filters, and analyticalData replaces the old rows when
        // that page returns; stopRefresh runs as soon as the request is issued, not when the
        // response arrives.
        pageNum = 1;
        num = 0;
        getData();
        iSubjectLineFragment.stopRefresh();

    }

    @Override
    public void onLoadMore() {
        // Requests the next page, whose rows analyticalData appends because pageNum is no longer
        // 1; num is reset so this page gets its own three retries.
        pageNum++;
        num = 0;
        getData();

    }

    @Override
    public void clickItem(int position) {
        // position must index travelLocalAvtivityInfoList, the list the adapter was given. The
        // current actDate is forwarded along with the activity id.
        Intent intent = new Intent(context,TravelDetailsActivity.class);
        intent.putExtra("Id",travelLocalAvtivityInfoList.get(position).getActId());
        intent.putExtra("from",2);
        intent.putExtra("date",actDate);
        context.startActivity(intent);
    }

    @Override
    public void setcity_code(String city_code) {
        pageNum = 1;
        num = 0;
        // Changing city restarts from page 1 and keeps the other filters.
        this.cityCode = city_code;
        refreshAdapter();
    }

    @Override
    public void setThemeLine(String params) {
        iSubjectLineFragment.setThemeTitle(params);
    }

    @Override
    public void setSortTitle(String params) {
        iSubjectLineFragment.setSortTitle(params);
    }

    @Override
    public void setDepartureTime(String params) {
        iSubjectLineFragment.setDepartureTime(params);
    }

    private void getTags() {
        // The handler hides this animation for both the success and the failure message.
        iSubjectLineFragment.showLoadAnim();
        TangApis.getTagsList(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on okhttp's callback thread; parsing waits until the handler
                // runs travelTags.
                String res = response.body().string();
                Message message = handler.obtainMessage(tags);
                message.obj = res;
                handler.sendMessage(message);
            }
        });
    }
    public void getData(){
        iSubjectLineFragment.settv_nodata(View.GONE);//先把暂无数据给隐藏
        iSubjectLineFragment.showLoadAnim();//显示加载动画
        // pageNum decides whether analyticalData replaces the rows (page 1) or appends to them.
        TangApis.getLocalActivityList(cityCode, actDate, label, orderBy, pageNum, pageSize, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.e("wxf","活动数据"+res);
                Message message = handler.obtainMessage(localActivityInfo);
                message.obj = res;
                handler.sendMessage(message);
            }
        });
    }
    private void analyticalData(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            int code = jsonObject.getInt("code");
            if(code == 0){
                // pageInfo is read as a nested JSON string. An empty one leaves the list and the
                // view untouched, and a missing key throws into the catch, which calls error().
                if(!StringUtils.isEmpty(jsonObject.getString("pageInfo"))){
                    // Clearing only on page 1 means a refresh or filter change replaces the rows,
                    // while later pages append.
                    if (pageNum == 1) {
                        travelLocalAvtivityInfoList.clear();
                    }
                    List<TravelLocalActivity> travelLocalAvtivityInfos = new ArrayList<>();
                    JSONArray jsonArray = new JSONObject(jsonObject.getString("pageInfo")).getJSONArray("list");
                    if(jsonArray.length() > 0){
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TravelLocalActivity travelLocalAvtivityInfo = new TravelLocalActivity();
                            travelLocalAvtivityInfo = gson.fromJson(jsonArray.getString(i), TravelLocalActivity.class);
                            travelLocalAvtivityInfos.add(travelLocalAvtivityInfo);
                        }
                        // A short page marks the end. With pageSize 10, a page of 7 rows disables
                        // pull-to-load; exactly 10 keeps it on, so a further request may return an
                        // empty page, handled below.
                        if (travelLocalAvtivityInfos != null && travelLocalAvtivityInfos.size() < pageSize) {
                            iSubjectLineFragment.setPullLoadEnable(false);
                            iSubjectLineFragment.stopLoadMore();
                        } else {
                            iSubjectLineFragment.setPullLoadEnable(true);
                        }
                        travelLocalAvtivityInfoList.addAll(travelLocalAvtivityInfos);
                        // The first non-empty page creates and attaches the adapter; later ones
                        // push the whole accumulated list into it.
                        if(travelLocalActivityXListViewAdapter==null)
                        {
                            travelLocalActivityXListViewAdapter = new TravelLocalActivityXListViewAdapter(context, travelLocalAvtivityInfoList);
                            iSubjectLineFragment.setAdapter(travelLocalActivityXListViewAdapter);
                        }else
                        {
                            travelLocalActivityXListViewAdapter.setData(travelLocalAvtivityInfoList);
                        }

                    }else{
                        // An empty first page shows the no-data text, and the adapter redraws the
                        // list that was cleared above; an empty later page just redraws the rows
                        // already loaded.
                        if(pageNum == 1){
                            if(travelLocalActivityXListViewAdapter != null){
                                travelLocalActivityXListViewAdapter.setData(travelLocalAvtivityInfoList);
                            }
                            iSubjectLineFragment.settv_nodata(View.VISIBLE);
                        }else{
                            travelLocalActivityXListViewAdapter.setData(travelLocalAvtivityInfoList);
                        }
                        iSubjectLineFragment.setPullLoadEnable(false);
                        iSubjectLineFragment.stopLoadMore();
                    }

                }
            }else{
                // A non-zero code or any parse exception takes the same path as a network failure,
                // without the toast and retry.
                error();
            }
        } catch (Exception e) {
            error();
        }
    }
    private void error(){
        // Only a failure on page 1 wipes the rows and shows the no-data text; rows from earlier
        // pages stay visible. Load-more is disabled in every case until a later full page turns it
        // back on in analyticalData.
        if (pageNum == 1) {
            travelLocalAvtivityInfoList.clear();
            if(travelLocalActivityXListViewAdapter != null){
                travelLocalActivityXListViewAdapter.setData(travelLocalAvtivityInfoList);
            }
            iSubjectLineFragment.settv_nodata(View.VISIBLE);
        }
        iSubjectLineFragment.stopLoadMore();
        iSubjectLineFragment.setPullLoadEnable(false);
    }
    private void travelTags(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                // The tag list is replaced wholesale. add(j, ...) below inserts at index j, so if
                // the theme lists were not empty the new entries would land in front of the old
                // ones; initData clears them before the first load.
                travwlTagsList.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    TravelTagsInfo travelTags = new TravelTagsInfo();
                    travelTags = gson.fromJson(jsonArray.getString(i), TravelTagsInfo.class);
                    travwlTagsList.add(travelTags);

                }
                for (int j = 0; j < travwlTagsList.size(); j++) {
                    activitytheme.add(j, travwlTagsList.get(j).getTitle());
                    activitytheme_code.add(j, travwlTagsList.get(j).getTid());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新适配器
     */
    public void refreshAdapter(){
        // Every filter setter calls this after resetting pageNum and num, so the query fields
        // already hold the new choice.
        getData();
    }
    public void onDesttoy() {
        // Queued messages are dropped first, and later ones are ignored by the handler, so a
        // pending response cannot reach the fields nulled below.
        handler.removeCallbacksAndMessages(null);
        // Clearing the view reference is what the handler's null guard checks. Lists are cleared
        // and dropped only when non-empty; an empty list stays allocated.
        if(context != null){
            context = null;
        }
        if(iSubjectLineFragment != null){
            iSubjectLineFragment = null;
        }
        if(activitytheme != null && activitytheme.size() > 0){
            activitytheme.clear();
            activitytheme = null;
        }
        if(activitytheme_code != null && activitytheme_code.size() > 0){
            activitytheme_code.clear();
            activitytheme_code = null;
        }
        if(popupWindow_listView != null){
            popupWindow_listView = null;
        }
        if(popupWindow_gridView != null){
            popupWindow_gridView = null;
        }
        if(travwlTagsList != null && travwlTagsList.size() > 0){
            travwlTagsList.clear();
            travwlTagsList = null;
        }
        if(travelLocalAvtivityInfoList != null && travelLocalAvtivityInfoList.size() > 0){
            travelLocalAvtivityInfoList.clear();
            travelLocalAvtivityInfoList = null;
        }
    }
}
