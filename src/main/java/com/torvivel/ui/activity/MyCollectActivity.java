/*
 * Shows the signed-in member's collected houses as a paged list that grows by one page per
 * load-more pull. onCreate builds the title and the list, then requests the first page. Each
 * successful response parses the "data" array into HouseInfo items, adds them to houseInfos and
 * advances currentPage, and a short page turns further loading off. Tapping a row opens the
 * details screen for a result; if the returned house id matches an entry whose iscollection is
 * "1", that entry is removed and the adapter refreshed. The loader, the click handler and the
 * result handler all share houseInfos.
 */
package com.torvivel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangoApi;
import com.torvivel.entity.HouseInfo;
import com.torvivel.ui.adapter.MyCollectAdapter;
import com.torvivel.ui.view.XListView;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class MyCollectActivity extends BaseActivity {
    private MyCollectAdapter adapter;
    private XListView lv_search;
    /**
     * Zero-based page index sent with each request; it only advances after a parsed non-empty
     * response, so a failed load asks for the same page again.
     */
    private int currentPage = 0;
    private int pageSize = 10;
    private ArrayList<HouseInfo> houseInfos = new ArrayList<HouseInfo>();
    /**
     * Set once any page has been parsed; after that, a code 102 response keeps the list visible
     * instead of showing the empty placeholder.
     */
    private boolean isLoadding = false;
    private Context context;
    private RelativeLayout noneCollect;
    private String houseId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
        context = this;
        setTitle();
        initView();
        initData(0);
    }

    private void setTitle() {
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        //标题下面的线
        showTitleLine();
        setTitleStr("我的收藏");
    }

    private void initView() {
        noneCollect = (RelativeLayout) findViewById(R.id.re_collect);
        lv_search = (XListView) findViewById(R.id.lv_search);
        // Pull-to-refresh is off and onRefresh is empty, so the list only grows through load-more.
        lv_search.setPullRefreshEnable(false);
        lv_search.setXListViewListener(new XListView.IXListViewListener() {
            @Override public void onRefresh() {

            }

            @Override public void onLoadMore() {
                initData(1);
            }
        });
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCollectActivity.this, SearchHouseDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The row position is shifted down by one before indexing houseInfos, so the first
                // data row is expected at position 1; e.g. position 1 reads index 0.
                bundle.putSerializable("houseInfo", houseInfos.get(position - 1));
                intent.putExtras(bundle);
                // Request code 1; onActivityResult switches only on resultCode, not on this code.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * num 0 replaces the list with the response page, and any other value appends it; both send
     * the current currentPage and pageSize, and the uid falls back to "0" when none is stored.
     */
    private void initData(int num) {
        String uid = TangoApplication.preferences.getString("Member_Login_Uid", "0");
        UIUtils.dialogLoad(this, "数据加载中…");
        TangoApi.getCollectList(uid, "1", String.valueOf(currentPage), String.valueOf(pageSize), new Callback.CommonCallback<String>() {
            @Override public void onCancelled(Callback.CancelledException arg0) {
                Log.e("taggg", "数据 - onCancelled");
                UIUtils.closeDialog();
            }

            @Override public void onError(Throwable arg0, boolean arg1) {
                Log.e("taggg", "数据 - onError");
                UIUtils.closeDialog();
            }

            @Override public void onFinished() {
                Log.e("taggg", "数据 - onFinished");
                // Closing here as well means the loading dialog is dismissed after success, not
                // only after a cancel or an error.
                UIUtils.closeDialog();
            }

            @Override public void onSuccess(String arg0) {
                LogUtil.logE("taggg - " + arg0);
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    int code = jsonObject.getJSONObject("error").getInt("returnCode");
                    jsonObject.getJSONObject("error").getString("returnUserMessage");
                    if (code == 0) {
                        // A non-empty "data" string is then read as an array; if it is not one,
                        // getJSONArray throws and the catch only logs.
                        if (!StringUtils.isEmpty(jsonObject.getString("data"))) {
                            noneCollect.setVisibility(View.GONE);
                            lv_search.setVisibility(View.VISIBLE);
                            ArrayList<HouseInfo> hs = new ArrayList<HouseInfo>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HouseInfo phoneHouse = new HouseInfo();
                                phoneHouse = HouseInfo.fromJson(jsonArray.getJSONObject(i));
                                hs.add(phoneHouse);
                            }
                            isLoadding = true;
                            // A page shorter than pageSize is taken as the last one: with pageSize
                            // 10, a page of 7 stops and disables load-more, while exactly 10 items
                            // leave it enabled for another request.
                            if (hs != null && hs.size() < pageSize) {
                                lv_search.stopLoadMore();
                                lv_search.setPullLoadEnable(false);
                            } else {
                                lv_search.setPullLoadEnable(true);
                            }
                            if (num == 0) {
                                houseInfos.clear();
                            }
                            houseInfos.addAll(hs);
                            // houseInfos is never null, so this branch runs only while the
                            // combined list is still empty, e.g. a first page with an empty array;
                            // the adapter then receives null data.
                            if (houseInfos == null || houseInfos.size() < 1) {
                                lv_search.setAdapter(new MyCollectAdapter(context, null));
                                lv_search.setPullLoadEnable(true);
                            } else {
                                // The adapter is created on the first non-empty result and reused
                                // afterwards, with setData passed the same houseInfos list.
                                if (adapter == null) {
                                    adapter = new MyCollectAdapter(context, houseInfos);
                                    lv_search.setAdapter(adapter);
                                } else {
                                    adapter.setData(houseInfos);
                                }
                            }
                            // Advanced after each parsed page, so the next load-more asks for the
                            // following page.
                            currentPage++;
                        } else {
                            noneCollect.setVisibility(View.VISIBLE);
                            lv_search.setVisibility(View.GONE);
                        }
                    } else if (code == 102) {
                        if (!isLoadding) {
                            noneCollect.setVisibility(View.VISIBLE);
                            lv_search.setVisibility(View.GONE);
                        } else {
                            noneCollect.setVisibility(View.GONE);
                            lv_search.setVisibility(View.VISIBLE);
                        }
                        lv_search.setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("taggg", "数据异常");
                }
            }
        });
    }

    /**
     * Only resultCode 30006 is handled; it reads "House_id" from the returned intent and searches
     * houseInfos for the first entry with that id.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 30006:
                houseId = data.getStringExtra("House_id");
                if (!StringUtils.isEmpty(houseId)) {
                    for (int i = 0; i < houseInfos.size(); i++) {
                        if (houseId.equals(houseInfos.get(i).getHouse_id())) {
                            // The entry is removed only when its iscollection is "1"; the method
                            // returns at the first id match whether or not anything was removed.
                            if (houseInfos.get(i).getIscollection().equals("1")) {
                                houseInfos.remove(i);
                                // houseInfos only gains entries in the branch that creates or
                                // updates the adapter, so a match here implies the adapter is
                                // already set.
                                adapter.setData(houseInfos);
                            }
                            return;
                        }
                    }
                }
                break;
        }
    }
}
