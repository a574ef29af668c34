/*
 * Drives a paged list of travel notes for a fragment. Four filter popups (month, form, character
 * and day range) and a city code set the query fields, and each change resets pageNum to 1 before
 * calling getData. getData sends the query through TangApis with an OkHttp callback that only
 * posts a Message to the handler, so analyticalData and error update the list, adapter and
 * load-more state on the handler's thread. A sequence number drops responses to superseded
 * requests, and network failures are retried up to five times. initData must run before the popups
 * are opened, since it loads the arrays they show, and onDesttoy detaches the view and context.
 */
package com.torvivel.presenter.travel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.TravelTagsInfo;
import com.torvivel.entity.TravelreView;
import com.torvivel.ui.activity.travel.TravelBrowseActivity;
import com.torvivel.ui.adapter.TravelTravelreNotesXListViewApapter;
import com.torvivel.ui.fragment.travel.ITravelNotesFView;
import com.torvivel.ui.view.CustomPopupWindow;
import com.torvivel.ui.view.SeekBar.RangeBar;
import com.torvivel.ui.view.popupwindows.PopupWindow_GridView;
import com.torvivel.ui.view.popupwindows.PopupWindow_ListView;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TravelNotesPresenter implements ITravelNotesPresenter {

    /**
     * Message.what values for the handler: failureCode marks a network failure, and travelnotes
     * marks a received body.
     */
    private final int failureCode = 10001;
    private Resources res;
    private Context context;
    /**
     * month holds the labels shown in the time popup; month_code is used only for its length,
     * which bounds the chosen row.
     */
    private String[] month;
    private String[] month_code;
    private final int travelnotes = 10002;
    private List<String> form = new ArrayList<>();
    private List<String> character = new ArrayList<>();
    private CustomPopupWindow popupWindow;
    private TextView tv_ok;
    private TextView tv_min;
    private TextView tv_max;
    private LinearLayout ll_popwindow;
    /**
     * These fields are passed unchanged to getTravelNotesList. pageSize 10 is also the threshold
     * for the short-page test in analyticalData.
     */
    private String cityCode;
    private Integer pageSize = 10;
    private Integer pageNum = 1;
    /**
     * Set only by the range bar listener in ByDay, so both stay null until the bar is moved.
     */
    private Integer leftDaycount;
    private Integer rightDaycount;
    private String startmonth;
    private Integer peopletype;
    private Integer type;
    private String orderBy;

    /**
     * Holds every loaded page and is the same list given to the adapter, so clearing it also
     * clears the adapter's data.
     */
    private List<TravelreView> travelNotesList = new ArrayList<>();
    private ITravelNotesFView iTravelNotesFragment;
    private TravelTravelreNotesXListViewApapter travelTravelreNotesXListViewApapter;
    private PopupWindow_GridView popupWindow_gridView;
    /**
     * The last chosen grid positions for the form and character popups, -1 for none; each is
     * passed into the next popup of the same kind.
     */
    private int item = -1;
    private int id = -1;
    /**
     * Built in initData, with one TravelTagsInfo per form or character title, and fed to the grid
     * popups.
     */
    private List<TravelTagsInfo> travwlTagsList = new ArrayList<>();
    private TravelTagsInfo travelTagsInfo;
    private List<TravelTagsInfo> travwlTagsLists = new ArrayList<>();
    private TravelTagsInfo travelTagsInfos;


    public TravelNotesPresenter(Context context, ITravelNotesFView iTravelNotesFragment, Resources res, String cityCode) {
        this.context = context;
        this.iTravelNotesFragment = iTravelNotesFragment;
        this.res = res;
        this.cityCode = cityCode;


    }

    /**
     * Loads the month, form and character arrays from resources, wraps each form and character
     * title in a TravelTagsInfo, then requests the first page.
     */
    @Override
    public void initData() {

        form.clear();
        character.clear();
        month = res.getStringArray(R.array.month);
        month_code = res.getStringArray(R.array.month_code);
        Collections.addAll(form, res.getStringArray(R.array.form));
        Collections.addAll(character, res.getStringArray(R.array.character));
        for (int i = 0; i < form.size(); i++) {
            travelTagsInfo = new TravelTagsInfo();
            travelTagsInfo.setTitle(form.get(i));
            travwlTagsList.add(travelTagsInfo);
        }
        for (int i = 0; i < character.size(); i++) {
            travelTagsInfos = new TravelTagsInfo();
            travelTagsInfos.setTitle(character.get(i));
            travwlTagsLists.add(travelTagsInfos);

        }
        getData();
    }

    /**
     * Tints the time tab while the month list is open and reverts it on dismiss. Row 0 clears the
     * month filter; any other row i sends i - 1, so row 3 sends "2".
     */
    @Override
    public void ByTime(View mView) {

        iTravelNotesFragment.ByTime(res.getString(R.string.green), R.mipmap.img_upg);
        PopupWindow_ListView popupWindow_listView = new PopupWindow_ListView(context, month, mView);
        popupWindow_listView.addOnClickListener(new PopupWindow_ListView.BindOnClickListener() {
            @Override
            public void ondismiss(boolean flag) {
                iTravelNotesFragment.ByTime(res.getString(R.string.balck), R.mipmap.img_downs);
            }

            @Override
            public void show(int i) {
                pageNum = 1;
                num = 0;

                // A row at or past month_code.length changes no filter and sends no request.
                if (i < month_code.length) {
                    if (i == 0) {
                        startmonth = null;
                    } else {
                        startmonth = String.valueOf(i - 1);
                    }
                    refreshAdapter();

                }
            }
        });
        popupWindow_listView.addViewCheckListener(new ITravelThemeLineListener() {
            @Override
            public void setTitle(int id, String title) {
                setTimeTitle(title);
            }
        });
    }

    void setTimeTitle(String title) {
        iTravelNotesFragment.setTimeTitle(title);
    }

    /**
     * Maps a grid position to type: -1 (cleared) and 0 both give null, and position p gives p - 1,
     * so 4 gives 3. item keeps the raw position for the next popup.
     */
    @Override
    public void ByForm(View mView) {
        iTravelNotesFragment.ByForm(res.getString(R.string.green), R.mipmap.img_upg);
        popupWindow_gridView = new PopupWindow_GridView(context, travwlTagsList, mView, item);
        popupWindow_gridView.addOnClickListener(new PopupWindow_GridView.BindOnClickListener() {
            @Override
            public void show(int position) {
                pageNum = 1;
                num = 0;
                if (position == -1) {
                    type = null;
                    item = position;
                } else {
                    LogUtils.e("wxf", "类型" + String.valueOf(type));
                    if (position == 0) {
                        type = null;
                    } else {
                        type = position - 1;
                    }
                    item = position;

                }
                refreshAdapter();
            }

            @Override
            public void onDisMiss() {
                iTravelNotesFragment.ByForm(res.getString(R.string.balck), R.mipmap.img_downs);

            }
        });
        popupWindow_gridView.addViewCheckListener(new ITravelThemeLineListener() {
            @Override
            public void setTitle(int id, String title) {

                // An id of -1 means the selection was cleared, so the tab falls back to its
                // default label.
                if (id == -1) {
                    setFormTitle(context.getResources().getString(R.string.form));
                } else {
                    setFormTitle(title);
                }
            }
        });
    }

    void setFormTitle(String title) {
        iTravelNotesFragment.setFormTitle(title);
    }

    /**
     * Uses the same mapping as ByForm, but writes peopletype and the id field. The local popup
     * variable hides the popupWindow_gridView field, which is left untouched.
     */
    @Override
    public void ByCharacter(View mView) {

        iTravelNotesFragment.ByCharacter(res.getString(R.string.green), R.mipmap.img_upg);
        final PopupWindow_GridView popupWindow_gridView = new PopupWindow_GridView(context, travwlTagsLists, mView, id);
        popupWindow_gridView.addOnClickListener(new PopupWindow_GridView.BindOnClickListener() {
            @Override
            public void show(int position) {

                pageNum = 1;
                num = 0;
                if (position == -1) {
                    peopletype = null;
                    id = position;
                } else {
                    if (position == 0) {
                        peopletype = null;
                    } else {
                        peopletype = position - 1;
                    }

                    id = position;
                }
                refreshAdapter();
            }

            @Override
            public void onDisMiss() {
                iTravelNotesFragment.ByCharacter(res.getString(R.string.balck), R.mipmap.img_downs);
            }
        });

        popupWindow_gridView.addViewCheckListener(new ITravelThemeLineListener() {
            @Override
            public void setTitle(int id, String title) {

                if (id == -1) {
                    setFigureTitle(context.getResources().getString(R.string.character));
                } else {
                    setFigureTitle(title);
                }
            }
        });
    }

    void setFigureTitle(String title) {
        iTravelNotesFragment.setFigureTitle(title);
    }

    /**
     * Builds a full-screen, focusable popup holding a RangeBar. Each bar index is divided by 3.5
     * and truncated to give a day count.
     */
    @Override
    public void ByDay(View mView) {

        iTravelNotesFragment.ByDay(res.getString(R.string.green), R.mipmap.img_upg);
        View v = View.inflate(context, R.layout.item_travelnotes_bydays, null);
        popupWindow = new CustomPopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        final RangeBar sb_days = (RangeBar) v.findViewById(R.id.sb_days);
        tv_min = (TextView) v.findViewById(R.id.tv_min);
        tv_max = (TextView) v.findViewById(R.id.tv_max);
        tv_ok = (TextView) v.findViewById(R.id.tv_ok);
        ll_popwindow = (LinearLayout) v.findViewById(R.id.ll_popwindow);
        // A tap on the container closes the popup, which fires the dismiss listener below.
        ll_popwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss() fires the OnDismissListener, which also calls refreshAdapter, so
                // confirming sends two requests; requestSeq lets only the later response apply.
                popupWindow.dismiss();
                iTravelNotesFragment.ByDay(res.getString(R.string.balck), R.mipmap.img_downs);
                pageNum = 1;
                num = 0;

                refreshAdapter();

                // The label applies the same rules as the listener to the bar's current indices:
                // left index 3 gives 0 and shows "1", and left index 7 gives 2.
                String minCount = (int) (sb_days.getLeftIndex() / 3.5) <= 0 ? "1" : (int) (sb_days.getLeftIndex() / 3.5) + "";
                String maxCount;
                if ((int) (sb_days.getRightIndex() / 3.5) < 31) { // 小于最大值则显示拖动后的值
                    maxCount = (int) (sb_days.getRightIndex() / 3.5) + "";
                } else { // 否则显示最大值文本
                    maxCount = context.getResources().getString(R.string.bx);
                }
                setNumberOfDays(minCount + "-" + maxCount);
            }
        });
        sb_days.setBarColor(0xFF505050);
        //设置连接线颜色
        sb_days.setConnectingLineColor(0xFF018B3D);
        //设置按钮颜色,在未拖动和拖动时生效
        sb_days.setThumbColorNormal(0xFF018B3D);
        sb_days.setThumbColorPressed(0xFF018B3D);

        sb_days.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftIndex, int rightIndex) {
                String min = String.valueOf((int) (leftIndex / 3.5));
                String max = String.valueOf((int) (rightIndex / 3.5));
                if ((int) (rightIndex / 3.5) < 31) {
                    tv_max.setText(max);
                    rightDaycount = (int) (rightIndex / 3.5);
                } else {
                    tv_max.setText(context.getResources().getString(R.string.bx));
                    rightDaycount = null;
                }
                if ((int) (leftIndex / 3.5) <= 0) {
                    leftDaycount = 1;
                    tv_min.setText(String.valueOf(1));
                } else {
                    tv_min.setText(min);
                    leftDaycount = (int) (leftIndex / 3.5);
                }
            }
        });
        // However the popup closes, the tab is restored and page 1 is reloaded with the day counts
        // the bar last set.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                pageNum = 1;
                num = 0;
                iTravelNotesFragment.ByDay(res.getString(R.string.balck), R.mipmap.img_downs);
                refreshAdapter();
            }
        });
        popupWindow.setContentView(v);
        popupWindow.showAsDropDown(mView);
    }

    void setNumberOfDays(String numberOfDays) {
        iTravelNotesFragment.setNumberOfDays(numberOfDays);
    }

    /**
     * A new city restarts paging and the retry count before fetching.
     */
    @Override
    public void setAddress(String cityCode) {
        pageNum = 1;
        num = 0;
        this.cityCode = cityCode;
        refreshAdapter();
    }

    /**
     * stopRefresh is called right after the request is sent, not when its response arrives.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        num = 0;
        getData();
        iTravelNotesFragment.stopRefresh();
    }

    /**
     * pageNum is advanced before fetching, so analyticalData appends rather than replaces, because
     * pageNum is no longer 1.
     */
    @Override
    public void onLoadMore() {
        pageNum = pageNum + 1;
        num = 0;
        getData();
    }

    /**
     * position indexes travelNotesList directly, and the note id is sent under the key "Id".
     */
    @Override
    public void clickItem(int position) {

        Intent intent = new Intent(context, TravelBrowseActivity.class);
        intent.putExtra("Id", travelNotesList.get(position).getNoteId());
        intent.putExtra("from", 3);
        context.startActivity(intent);
    }

    /**
     * Each call bumps requestSeq and tags its response with it. OkHttp callbacks run off the UI
     * thread, so both paths only post a Message and leave the UI work to the handler.
     */
    private void getData() {
        iTravelNotesFragment.showLoadAnim();
        final int seq = ++requestSeq;
        TangApis.getTravelNotesList(cityCode, startmonth, type, peopletype, leftDaycount, pageSize, pageNum, orderBy, rightDaycount, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure messages carry no sequence number, so they are handled whichever request
                // is current.
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread, and the raw string travels in
                // message.obj.
                String res = response.body().string();
                LogUtils.e("wxf", "旅行游记网络请求成功返回数据" + res);
                Message message = handler.obtainMessage(travelnotes);
                message.obj = res;
                message.arg1 = seq;
                handler.sendMessage(message);

            }
        });
    }

    /**
     * Handler() binds to the Looper of the thread that creates the presenter, so handleMessage
     * runs on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // onDesttoy nulls these fields, and a callback still in flight can post after
            // removeCallbacksAndMessages, so late messages stop here.
            if (iTravelNotesFragment == null || context == null) {
                return;
            }
            switch (msg.what) {
                case failureCode:
                    iTravelNotesFragment.disLoadAnim();
                    Toast.makeText(context, R.string.onfailure_msg, Toast.LENGTH_SHORT).show();
                    error();
                    // num counts retries since the last fresh start. The public entry points reset
                    // it to 0, but a retry through getData does not, so there are at most five
                    // extra attempts.
                    if (num < 5) {
                        getData();
                        num++;
                    }
                    break;
                case travelnotes:
                    // Two quick filter taps start requests 4 and 5. If the body for 4 arrives
                    // after 5 has begun, msg.arg1 is 4 and it is skipped, and the load animation
                    // stays until 5 is handled.
                    if (msg.arg1 != requestSeq) {
                        break;
                    }
                    iTravelNotesFragment.disLoadAnim();
                    analyticalData((String) msg.obj);
                    break;
            }

        }


    };

    /**
     * num is the failure retry counter, and requestSeq is the sequence number of the newest
     * request.
     */
    private int num = 0;
    private int requestSeq = 0;

    /**
     * Parses one page. An empty pageInfo is ignored, and a non-zero code or any parse exception
     * falls back to error().
     */
    private void analyticalData(String obj) {
        // The empty-data view is hidden up front and shown again only by the empty-page and error
        // paths.
        iTravelNotesFragment.setTv_data(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(obj);
            if (jsonObject.getInt("code") == 0) {
                // An empty pageInfo leaves the list and the load-more state as they were.
                if (StringUtils.isEmpty(jsonObject.getString("pageInfo"))) {

                } else {
                    // Page 1 replaces the list, and later pages append to it.
                    if (pageNum == 1) {
                        travelNotesList.clear();
                    }
                    List<TravelreView> travelNotesInfo = new ArrayList<>();
                    JSONObject jsonObject_pageInfo = new JSONObject(jsonObject.getString("pageInfo"));
                    JSONArray jsonArray = jsonObject_pageInfo.getJSONArray("list");
                    if (jsonArray.length() > 0) {
                        TravelreView travelNotesInfos;
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            travelNotesInfos = new TravelreView();
                            travelNotesInfos = gson.fromJson(jsonArray.getString(i), TravelreView.class);
                            travelNotesInfo.add(travelNotesInfos);
                        }
                        // A page with fewer than pageSize items is the last one, so 7 of 10
                        // disables pull-up. A full page of 10 leaves it on, and if the next page
                        // is empty the else branch turns it off.
                        if (travelNotesInfo != null && travelNotesInfo.size() < pageSize) {
                            iTravelNotesFragment.setPullLoadEnable(false);
                            iTravelNotesFragment.stopLoadMore();
                        } else {
                            iTravelNotesFragment.setPullLoadEnable(true);
                        }
                        travelNotesList.addAll(travelNotesInfo);
                        // The adapter is created on the first non-empty page and reused after
                        // that, always with the same travelNotesList.
                        if (travelTravelreNotesXListViewApapter == null) {
                            travelTravelreNotesXListViewApapter = new TravelTravelreNotesXListViewApapter(context, travelNotesList);
                            iTravelNotesFragment.setAdapter(travelTravelreNotesXListViewApapter);
                        } else {
                            travelTravelreNotesXListViewApapter.setData(travelNotesList);
                        }
                    } else {
                        // An empty page 1 shows the empty-data view and clears earlier results; an
                        // empty later page keeps the rows already loaded.
                        if (pageNum == 1) {
                            iTravelNotesFragment.setTv_data(View.VISIBLE);

                            if (travelTravelreNotesXListViewApapter != null) {
                                travelNotesList.clear();
                                travelTravelreNotesXListViewApapter.setData(travelNotesList);
                            }
                        } else {
                            travelTravelreNotesXListViewApapter.setData(travelNotesList);
                        }
                        iTravelNotesFragment.setPullLoadEnable(false);
                        iTravelNotesFragment.stopLoadMore();
                    }
                }
            } else {
                error();
            }

        } catch (Exception e) {
            error();
        }
    }

    /**
     * On page 1 this empties the list and shows the empty-data view; on later pages it keeps the
     * loaded rows. In both cases load-more is turned off.
     */
    private void error() {
        if (pageNum == 1) {
            travelNotesList.clear();
            if (travelTravelreNotesXListViewApapter != null) {
                travelTravelreNotesXListViewApapter.setData(travelNotesList);
            }
            iTravelNotesFragment.setTv_data(View.VISIBLE);
        }
        iTravelNotesFragment.setPullLoadEnable(false);
        iTravelNotesFragment.stopLoadMore();
    }

    /**
     * Simply fetches again; callers reset pageNum and num first.
     */
    public void refreshAdapter() {
        getData();
    }

    /**
     * Removes queued handler messages and drops the view, context, popup and adapter references.
     * Each list is nulled only when it holds items, except travwlTagsLists, which is nulled
     * whenever it is present.
     */
    public void onDesttoy() {
        handler.removeCallbacksAndMessages(null);
        if (context != null) {
            context = null;
        }
        if (iTravelNotesFragment != null) {
            iTravelNotesFragment = null;
        }
        if (form != null && form.size() > 0) {
            form.clear();
            form = null;
        }
        if (character != null && character.size() > 0) {
            character.clear();
            character = null;
        }
        if (popupWindow != null) {
            popupWindow = null;
        }
        if (travelNotesList != null && travelNotesList.size() > 0) {
            travelNotesList.clear();
            travelNotesList = null;
        }
        if (travelTravelreNotesXListViewApapter != null) {
            travelTravelreNotesXListViewApapter = null;
        }
        if (travwlTagsList != null && travwlTagsList.size() > 0) {
            travwlTagsList.clear();
            travwlTagsList = null;
        }
        if (travwlTagsLists != null) {
            travwlTagsLists = null;
        }
        travelTagsInfos = null;
        travelTagsInfo = null;
    }
}
