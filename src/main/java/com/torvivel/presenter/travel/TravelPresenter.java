/*
 * Loads the travel home page over the network and gives the fragment four lists of views built
 * from the response. initData shows the loading state and starts the request. The OkHttp callback
 * forwards either a failure code or the raw body through the handler, so parsing and all fragment
 * calls happen on the handler's thread, not the network thread. analyticalData parses the body
 * into four entity lists kept in fields, and setView wraps each list in an adapter and passes the
 * adapters' views to the fragment.
 */
package com.torvivel.presenter.travel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.entity.TravelImpression;
import com.torvivel.entity.TravelInfo;
import com.torvivel.entity.TravelLocalActivity;
import com.torvivel.entity.TravelThemeRout;
import com.torvivel.entity.TravelreView;
import com.torvivel.ui.adapter.TravelImpressionApapter;
import com.torvivel.ui.adapter.TravelLocalActivityApapter;
import com.torvivel.ui.adapter.TravelThemeRouteApapter;
import com.torvivel.ui.adapter.TravelreViewApapter;
import com.torvivel.ui.fragment.travel.ITravelFView;
import com.torvivel.utils.GsonUtil;
import com.torvivel.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class TravelPresenter implements ITravelPresenter {
    /**
     * Message codes the handler switches on: 10001 for a failed request, 10002 for a body to
     * parse.
     */
    private final int failureCode = 10001;
    private final int TravelInfo = 10002;
    private Context context;
    private View view;
    private ITravelFView iTravelFragment;
    private TravelThemeRouteApapter travelThemeRouteApapter;
    private TravelLocalActivityApapter travelDestinationActivityApapter;
    private TravelreViewApapter travelTravelreViewApapter;
    private TravelImpressionApapter travelTravelImpressionApapter;
    private ArrayList<TravelThemeRout> themeRouts = new ArrayList<TravelThemeRout>();
    private ArrayList<TravelreView> travelreViews = new ArrayList<TravelreView>();
    private ArrayList<TravelImpression> travelImpressions = new ArrayList<TravelImpression>();
    private ArrayList<TravelLocalActivity> travelLocalActivities = new ArrayList<TravelLocalActivity>();
    private TravelInfo travelInfo;
    /**
     * Counts automatic retries after failures. Nothing here resets it, so at most three retries
     * happen over the presenter's life; after that, failures only show the toast.
     */
    private int num = 0;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case failureCode:
                    iTravelFragment.disLoading();
                    // initData shows the loading state again and sends a new request, while the
                    // toast and refresh-complete calls below still run for this failure.
                    if (num < 3) {
                        initData();
                        num = num + 1;
                    }
                    Toast.makeText(context, R.string.onfailure_msg, Toast.LENGTH_SHORT).show();
                    iTravelFragment.onRefreshComplete();
                    break;
                case TravelInfo:
                    iTravelFragment.disLoading();
                    analyticalData((String) msg.obj);
                    iTravelFragment.onRefreshComplete();
                    break;
            }
        }
    };

    public TravelPresenter(Context context, ITravelFView iTravelFragment) {
        this.context = context;
        this.iTravelFragment = iTravelFragment;
    }

    /**
     * 网络获取数据
     */
    @Override
    public void initData() {
        iTravelFragment.showLoading();
        TangApis.getHomepageList(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a String on the callback thread, so the handler receives
                // plain text and does no network I/O on its own thread.
                String res = response.body().string();
                Message message = handler.obtainMessage(TravelInfo);
                message.obj = res;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 解析数据
     */
    private void analyticalData(String s) {
        // Any parse error shows the failure toast. setView is then skipped and the fragment keeps what it
        // showed before.
        try {
            JSONObject Jsondata = new JSONObject(s);
            // Only code 0 with a non-empty data field reaches setView. Any other code, or an empty
            // data value, leaves the fields and the fragment unchanged and shows no toast.
            if (Jsondata.getInt("code") == 0) {
                if (!StringUtils.isEmpty(Jsondata.getString("data"))) {
                    new JSONObject(Jsondata.getString("data"));
                    Gson gson = new Gson();
                    // Each list comes from a named array inside data: impressList, higoList,
                    // activityList and noteList. If one is absent, getJSONArray throws, and
                    // neither the later lists nor setView are reached, though lists assigned
                    // before it keep their new values.
                    travelImpressions = gson.fromJson(Jsondata.getJSONObject("data").getJSONArray("impressList").toString(), new TypeToken<List<TravelImpression>>() {
                    }.getType());
                    themeRouts = gson.fromJson(Jsondata.getJSONObject("data").getJSONArray("higoList").toString(), new TypeToken<List<TravelThemeRout>>() {
                    }.getType());
                    travelLocalActivities = (ArrayList<TravelLocalActivity>) GsonUtil.parseJsonToList(Jsondata.getJSONObject("data").getJSONArray("activityList").toString(), new TypeToken<List<TravelLocalActivity>>() {
                    }.getType());
                    travelreViews = (ArrayList<TravelreView>) GsonUtil.parseJsonToList(Jsondata.getJSONObject("data").getJSONArray("noteList").toString(), new TypeToken<List<TravelreView>>() {
                    }.getType());
                    setView();
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, R.string.onfailure_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 给adapter赋值
     */
    private void setView() {
        // New adapters are built on every successful load rather than updated, so each refresh
        // gives the fragment freshly built views.
        travelThemeRouteApapter = new TravelThemeRouteApapter(themeRouts, context);
        travelDestinationActivityApapter = new TravelLocalActivityApapter(travelLocalActivities, context);
        travelTravelreViewApapter = new TravelreViewApapter(travelreViews, context);
        travelTravelImpressionApapter = new TravelImpressionApapter(travelImpressions, context);
        // The argument order differs from the parse order: theme routes, local activities,
        // reviews, then impressions.
        iTravelFragment.refreshData(travelThemeRouteApapter.getViews(), travelDestinationActivityApapter.getViews(), travelTravelreViewApapter.getViews(), travelTravelImpressionApapter.getViews());
    }

}
