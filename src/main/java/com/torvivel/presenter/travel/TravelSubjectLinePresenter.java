/*
 * Drives a paged, filterable list of theme routes and the popups that set its filters. initData
 * loads the sort labels and requests both the theme tags and the first page. OkHttp callbacks pass
 * results to the handler, which parses them on its own thread and retries failures. The calendar,
 * theme grid and sort popups, city changes, pull-to-refresh and load-more each set filter or page
 * fields, reset the retry count and call getData, which sends the current cityCode, actDate,
 * label, orderBy and pageNum. analyticalData replaces the list on page 1 and appends on later
 * pages, and error treats failed pages the same way.
 */
package com.torvivel.presenter.travel;

import android.app.Activity;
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
import com.torvivel.entity.TravelTagsInfo;
import com.torvivel.entity.TravelThemeRout;
import com.torvivel.ui.activity.travel.TravelDetailsActivity;
import com.torvivel.ui.activity.travel.TravelThemeScreenActivity;
import com.torvivel.ui.adapter.TravelThemeRoutXListViewAdapter;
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
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题线路 presenter
 */
public class TravelSubjectLinePresenter implements ITravelSubjectLinePresenter {
    /**
     * Handler message codes. The tags code also serves as the arg1 marker on a failureCode
     * message, so a failed tag request can be told apart from a failed page.
     */
    private final int failureCode = 10001;
    private final int themeRoutInfo = 10002;
    private final int tags = 10003;
    private Context context;
    private Activity activity;
    private List<TravelThemeRout> travelThemeRoutInfoList = new ArrayList<TravelThemeRout>();//主题路线列表
    private ITravelSubjectLineFView iSubjectLineFragment;
    private TravelThemeRoutXListViewAdapter travelThemeRoutXListViewAdapter;
    private PopupWindow_ListView PopupWindow_listView;
    private PopupWindow_GridView PopupWindow_gridView;
    private List<TravelTagsInfo> travwlTagsList = new ArrayList<TravelTagsInfo>();
    private TravelThemeScreenActivity travelThemeScreenActivity;
    private Resources res;
    /**
     * Sort labels from R.array.sort, loaded in initData; sorts hands this array to the popup and
     * checks positions against its length, so it needs initData to have run.
     */
    private String[] sort;
    private String cityCode;//定位城市
    private String actDate = "";//出发时间
    private String label;//主题
    private String orderBy;//排序
    /**
     * The page to request, starting at 1. analyticalData and error choose between replacing and
     * appending by checking whether it is 1.
     */
    private int pageNum = 1;
    /**
     * Retry count shared by tag and page requests. Every user action sets it back to 0, so each
     * action gets up to three automatic retries.
     */
    private int num = 0;
    /**
     * Also the full-page threshold: a page with fewer items is taken as the last one.
     */
    private int pageSize = 10;
    /**
     * Index of the selected theme tag, or -1 for none; it is passed back to the grid popup each
     * time the popup opens.
     */
    private int item = -1;
    private boolean whether = false;//是否请求到主题标签

    private PopupWindow_TravelCalender popupWindow_travelCalender;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (iSubjectLineFragment == null) return;
            switch (msg.what) {
                // A failed tag request also arrives here, marked by arg1, and its retry re-runs
                // getTags; the route list stays as it is.
                case failureCode:
                    iSubjectLineFragment.disLoadAnim();
                    Toast.makeText(context, R.string.onfailure_msg, Toast.LENGTH_SHORT).show();
                    // A failed page runs error before the retry, so a failed first page shows the
                    // no-data view while the retry request is still in flight.
                    if (msg.arg1 != tags) error();
                    if (num < 3) {
                        if (msg.arg1 == tags) getTags();
                        else getData();
                        num += 1;
                    }
                    break;
                case themeRoutInfo:
                    iSubjectLineFragment.disLoadAnim();
                    analyticalData((String) msg.obj);
                    break;
                case tags:
                    iSubjectLineFragment.disLoadAnim();
                    travelTags((String) msg.obj);
                    break;
            }
        }
    };

    public TravelSubjectLinePresenter(Activity activity, Context context, ITravelSubjectLineFView iSubjectLineFragment, Resources res, String cityCode) {
        this.activity = activity;
        this.context = context;
        this.iSubjectLineFragment = iSubjectLineFragment;
        this.res = res;
        this.cityCode = cityCode;
    }

    @Override
    public void initData() {
        // The labels are read before the requests start, so they exist by the time the sort popup
        // can open. getTags and getData run in parallel, and whichever answers first hides the
        // loading animation.
        sort = res.getStringArray(R.array.sort);
        getTags();
        getData();
    }

    /**
     * 出发日历
     */
    @Override
    public void departureTime(View view) {
        // The left header turns green with an up arrow while the calendar is open and returns to
        // black with a down arrow on dismiss; lineTheme and sorts do the same for the centre and
        // right headers.
        iSubjectLineFragment.setleft(res.getString(R.string.green), R.mipmap.img_upg);
        popupWindow_travelCalender = new PopupWindow_TravelCalender(context, view);
        popupWindow_travelCalender.addOnClickListener(new PopupWindow_TravelCalender.BindOnClickListener() {
            @Override
            public void ondismiss(boolean whether) {
                iSubjectLineFragment.setleft(res.getString(R.string.balck), R.mipmap.img_downs);
            }

            @Override
            public void show(long time) {
                pageNum = 1;
                num = 0;
                // A time of 0 means no date was picked: actDate keeps its value and no request is
                // sent, though the page and retry count are still reset. Otherwise the value is
                // stored as decimal text; for example, 1234 becomes "1234".
                if (time != 0) {
                    actDate = time + "";

                    refreshAdapter();
                }
            }
        });
        popupWindow_travelCalender.addViewCheckListener(new ITravelThemeLineListener() {
            @Override
            public void setTitle(int num, String back) {
                iSubjectLineFragment.setDepartureTime(back);
            }
        });
    }

    /**
     * 选择主题线路
     */
    @Override
    public void lineTheme(View view) {
        // Nothing opens until travelTags has filled the tag list.
        if (whether) {
            iSubjectLineFragment.setcenter(res.getString(R.string.green), R.mipmap.img_upg);
            PopupWindow_gridView = new PopupWindow_GridView(context, travwlTagsList, view, item);
            PopupWindow_gridView.addOnClickListener(new PopupWindow_GridView.BindOnClickListener() {
                @Override
                public void show(int i) {
                    pageNum = 1;
                    num = 0;
                    // -1 from the grid means no theme, so label goes back to null and getData
                    // passes null; otherwise label is the chosen tag's tid.
                    if (i == -1) {
                        label = null;
                        item = i;
                    } else {
                        label = travwlTagsList.get(i).getTid();
                        item = i;
                    }
                    refreshAdapter();
                }

                @Override
                public void onDisMiss() {
                    iSubjectLineFragment.setcenter(res.getString(R.string.balck), R.mipmap.img_downs);
                }
            });
            PopupWindow_gridView.addViewCheckListener(new ITravelThemeLineListener() {
                @Override
                public void setTitle(int num, String back) {
                    // -1 restores the default theme title from resources instead of using the text
                    // passed back.
                    if (num == -1)
                        setThemeLine(activity.getResources().getString(R.string.theme));
                    else setThemeLine(back);
                }
            });
        }
    }

    /**
     * 赋值显示主题线路
     */
    @Override
    public void setThemeLine(String title) {
        iSubjectLineFragment.setThemeTitle(title);
    }

    /**
     * 排序
     */
    @Override
    public void sorts(View view) {
        iSubjectLineFragment.setright(res.getString(R.string.green), R.mipmap.img_upg);
        PopupWindow_listView = new PopupWindow_ListView(context, sort, view);
        PopupWindow_listView.addOnClickListener(new PopupWindow_ListView.BindOnClickListener() {
            @Override
            public void ondismiss(boolean whether) {
                iSubjectLineFragment.setright(res.getString(R.string.balck), R.mipmap.img_downs);
            }

            @Override
            public void show(int i) {
                pageNum = 1;
                num = 0;
                // Positions map to 1-based orderBy values, so the first label sends "1" and the
                // third sends "3". A position past the end of the label array changes nothing and
                // sends no request.
                if (i < sort.length) {
                    orderBy = String.valueOf(i + 1);
                    refreshAdapter();
                }
            }
        });
        PopupWindow_listView.addViewCheckListener(new ITravelThemeLineListener() {
            @Override
            public void setTitle(int num, String back) {
                setSortTitle(back);
            }
        });
    }

    /**
     * 赋值排序标题
     */
    @Override
    public void setSortTitle(String title) {
        iSubjectLineFragment.setSortTitle(title);
    }

    /**
     * 设置出发时间
     */
    @Override
    public void setDepartureTime(String title) {
        iSubjectLineFragment.setDepartureTime("");
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        num = 0;
        // stopRefresh runs as soon as the request is sent, not when the answer arrives; the list
        // itself updates later in analyticalData.
        getData();
        iSubjectLineFragment.stopRefresh();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Only the page number moves forward; analyticalData appends the result because pageNum is
        // no longer 1.
        pageNum += 1;
        num = 0;
        getData();
    }

    /**
     * item点击事件
     */
    @Override
    public void clickItem(int position) {
        Intent intent = new Intent(context, TravelDetailsActivity.class);//详情ID
        // position indexes the presenter's own list, which is the same list the adapter holds.
        // actDate is passed along too and stays empty until a date is picked.
        intent.putExtra("Id", travelThemeRoutInfoList.get(position).getHigoId());
        intent.putExtra("from", 1);
        intent.putExtra("date", actDate);
        context.startActivity(intent);
    }

    /**
     * 改变城市
     */
    @Override
    public void setcity_code(String city_code) {
        // A new city starts again from page 1 and keeps the other filters.
        this.cityCode = city_code;
        pageNum = 1;
        num = 0;
        LogUtils.e("wxf", "主题线路筛选城市的爱吗" + city_code);
        refreshAdapter();
    }

    /**
     * 立刻获取信息
     */
    public void getData() {
        // label and orderBy stay null until a theme or sort is picked, and actDate stays empty
        // until a date is picked; each is passed as it is.
        iSubjectLineFragment.settv_nodata(View.GONE);
        iSubjectLineFragment.showLoadAnim();
        TangApis.getThemeToutList(cityCode, actDate, label, orderBy, pageNum, pageSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.e("wxf", "主题线路列表数据" + res);
                Message message = handler.obtainMessage(themeRoutInfo);
                message.obj = res;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 获取主题标签
     */
    private void getTags() {
        iSubjectLineFragment.showLoadAnim();
        TangApis.getTagsList(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // arg1 carries the tags code so the handler retries getTags rather than getData.
                Message message = handler.obtainMessage(failureCode, tags, 0);
                handler.sendMessage(message);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Message message = handler.obtainMessage(tags);
                message.obj = res;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 主题线路 分析赋值
     */
    public void analyticalData(String s) {
        // Parse errors are handled like a non-zero code.
        try {
            JSONObject data = new JSONObject(s);
            if (data.getInt("code") == 0) {//判断请求码
                // A code-0 answer with an empty pageInfo does nothing beyond the loading animation
                // the handler has already hidden.
                if (!StringUtils.isEmpty(data.getString("pageInfo"))){
                    // Page 1 replaces the list, so it is cleared before any items are added; later
                    // pages keep what is there and append.
                    if (pageNum == 1) {//判断条数数据
                        travelThemeRoutInfoList.clear();
                    }
                    //创建一个集合接受数据
                    ArrayList<TravelThemeRout> travelThemeRoutInfos = new ArrayList<TravelThemeRout>();
                    JSONArray jsonInfo = new JSONObject(data.getString("pageInfo")).getJSONArray("list");
                    LogUtils.e("wxf", "数据长度" + jsonInfo.length());
                    if (jsonInfo.length() > 0) {
                        Gson gson = new Gson();
                        //获取数据 添加进list
                        for (int i = 0; i < jsonInfo.length(); i++) {
                            TravelThemeRout travelThemeRoutInfo = new TravelThemeRout();
                            travelThemeRoutInfo = gson.fromJson(jsonInfo.getString(i), TravelThemeRout.class);
                            travelThemeRoutInfos.add(travelThemeRoutInfo);
                        }
                        if (travelThemeRoutInfos != null) {
                            //当刷新或者加入一个少于单页数量的数据 加载关闭
                            if (travelThemeRoutInfos.size() < pageSize) {
                                iSubjectLineFragment.setPullLoadEnable(false);
                                iSubjectLineFragment.stopLoadMore();
                            } else iSubjectLineFragment.setPullLoadEnable(true);
                        }
                        //给集合添加数据
                        travelThemeRoutInfoList.addAll(travelThemeRoutInfos);
                        //判断adatepr是否为空
                        if (travelThemeRoutXListViewAdapter == null) {
                            travelThemeRoutXListViewAdapter = new TravelThemeRoutXListViewAdapter(context, travelThemeRoutInfoList);
                            iSubjectLineFragment.setAdapter(travelThemeRoutXListViewAdapter);
                        } else travelThemeRoutXListViewAdapter.setData(travelThemeRoutInfoList);
                    } else {
                        //缺省页 适配器适配数据 禁用加载
                        if (pageNum == 1) iSubjectLineFragment.settv_nodata(View.VISIBLE);
                        else if (travelThemeRoutXListViewAdapter != null)
                            travelThemeRoutXListViewAdapter.setData(travelThemeRoutInfoList);
                        iSubjectLineFragment.setPullLoadEnable(false);
                        iSubjectLineFragment.stopLoadMore();
                    }

                }
            }else {
                error();
            }

        } catch (Exception e) {
            error();
        }
    }

    /**
     * 错误适配器情况
     */
    private void error() {
        // Only a failed first page wipes the list and shows the no-data view. On later pages the
        // loaded items stay and pageNum is not moved back, so a retry asks for the same page.
        if (pageNum == 1) {

            travelThemeRoutInfoList.clear();
            if (travelThemeRoutXListViewAdapter != null)
                travelThemeRoutXListViewAdapter.setData(travelThemeRoutInfoList);
            iSubjectLineFragment.settv_nodata(View.VISIBLE);
        }
        iSubjectLineFragment.setPullLoadEnable(false);
        iSubjectLineFragment.stopLoadMore();
    }

    /**
     * 主题标签解析
     */
    private void travelTags(String s) {
        try {
            JSONObject data = new JSONObject(s);
            // Only code 0 replaces the tag list and enables the theme popup; any other code, or a
            // JSON error, leaves both as they were.
            if (data.getInt("code") == 0) {
                travwlTagsList.clear();
                JSONArray jsonInfo = data.getJSONArray("data");
                Gson gson = new Gson();
                for (int i = 0; i < jsonInfo.length(); i++) {
                    TravelTagsInfo travelTags = new TravelTagsInfo();
                    travelTags = gson.fromJson(jsonInfo.getString(i), TravelTagsInfo.class);
                    travwlTagsList.add(travelTags);
                }
                whether = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新adapter
     */
    public void refreshAdapter() {
        // Runs getData with the current filters; callers set pageNum and num first.
        getData();
    }

    public void onDestroy() {
        // Drops messages already queued. Messages sent later are ignored once the fields below
        // are nulled.
        handler.removeCallbacksAndMessages(null);
        if (this.context != null) {
            this.context = null;
        }
        if (this.activity != null) {
            this.activity = null;
        }
        if (this.iSubjectLineFragment != null) {
            this.iSubjectLineFragment = null;
        }
        if (this.PopupWindow_gridView != null) {
            this.PopupWindow_gridView = null;
        }
        if (this.PopupWindow_listView != null) {
            this.PopupWindow_listView = null;
        }
        // Each list is cleared and dropped only when it holds items; an empty list is kept.
        if (this.travelThemeRoutInfoList != null&&travelThemeRoutInfoList.size()>0) {
            this.travelThemeRoutInfoList.clear();
            this.travelThemeRoutInfoList = null;
        }
        if (this.travwlTagsList != null&&travwlTagsList.size()>0) {
            this.travwlTagsList.clear();
            this.travwlTagsList = null;
        }
    }
}
