/*
 * Loads the logged-in member's paged capital records from the server, shows their total and
 * appends each page to a scrolling list. setData reads uid and token from preferences and posts
 * them with page and num. onSuccess parses the reply with Gson. When the return code is 0 and the
 * page is non-empty, it shows the total, turns load-more on or off, appends the records, builds or
 * updates the adapter and advances page. Scrolling for more calls setData again, so page and the
 * shared list carry state from one request to the next.
 */
package com.torvivel.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.LandlordCapital;
import com.torvivel.ui.adapter.LandlordCapitalAdapter;
import com.torvivel.ui.view.XListView;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 房东收入资金流水
 */
public class LandlordCapitalActivity extends BaseActivity {

    private TextView tv_record;
    private XListView listview;
    private LandlordCapitalAdapter adapter;

    /**
     * Records from every page pile up here; the adapter is built on this same list, so each new
     * page is added to it rather than replacing it.
     */
    private ArrayList<LandlordCapital.CapitalData.Data2> list = new ArrayList<LandlordCapital.CapitalData.Data2>();

    private String uid, token;

    /**
     * Zero-based page index sent with each request; it only advances after a non-empty successful
     * page, so a failed request asks for the same page again.
     */
    private int page = 0;
    /**
     * Page size; a reply with fewer records than this ends paging.
     */
    private int num = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_record);
        setView();
        setTitle();
        setData();
    }

    private void setTitle() {
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitleStr("提现记录");
    }

    private void setView() {
        tv_record = (TextView) findViewById(R.id.tv_record_total);
        listview = (XListView)findViewById(R.id.lv_record);
        // With pull-to-refresh off, new pages arrive through onLoadMore.
        listview.setPullRefreshEnable(false);
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 0;
                setData();
            }

            @Override
            public void onLoadMore() {
                setData();
            }
        });
    }

    private void setData() {
        UIUtils.dialogLoad(this,"正在加载...");

        // Read on every call, falling back to an empty string when nothing is stored.
        uid = TangoApplication.preferences.getString("Member_Login_Uid","");
        token = TangoApplication.preferences.getString("Member_Login_Token","");

        RequestParams params = new RequestParams("https://api.host.example/profit/profit/list");
        params.addBodyParameter("token", token);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("num", String.valueOf(num));
        params.addBodyParameter("page", String.valueOf(page));

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                LogUtil.logE("====onCancelled==");
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                LogUtil.logE("====onError==");
            }

            @Override
            public void onFinished() {
                LogUtil.logE("====onFinished==");
                // xUtils runs onFinished after success, error or cancel, so the dialog and the
                // load-more footer are cleared on every outcome.
                UIUtils.closeDialog();
                listview.stopLoadMore();
            }

            @Override
            public void onSuccess(String arg0) {
                LogUtil.logE("11===" + arg0);

                try {
                    Gson gson = new Gson();
                    LandlordCapital p = gson.fromJson(arg0.toString(), LandlordCapital.class);
                    int returnCode = p.getError().getReturnCode();
                    if (returnCode == 0) {
                        // An empty page leaves the total, the list and page unchanged.
                        if(p.getData().getData().size()>0){
                            tv_record.setText("总计：¥" + p.getData().getTotal());
                            ArrayList<LandlordCapital.CapitalData.Data2> hs = p.getData().getData();
                            // With num at 20, a page of 13 records means there are no more pages
                            // and load-more is hidden, while a full page of 20 keeps it on.
                            if (hs != null && hs.size() < num) {
                                //列表所有数据全部显示，则不进行加载
                                listview.stopLoadMore();
                                listview.setPullLoadEnable(false);
                            } else {
                                //刷新及加载功能
                                listview.setPullLoadEnable(true);
                            }

                            list.addAll(hs);
                            if (adapter == null) {
                                adapter = new LandlordCapitalAdapter(LandlordCapitalActivity.this, list);
                                listview.setAdapter(adapter);
                            } else {
                                adapter.setData(list);
                            }
                            // Incremented after appending, so the next onLoadMore asks for the
                            // following page.
                            page++;
                        }

                    } else if (returnCode == 1) {
                        // Return code 1 shows a zero total and leaves the list as it is.
                        tv_record.setText("总计：¥" + 0);
                    }
                } catch (Exception e) {
                    // Parse failures and null fields in the reply end up here and are only logged.
                    e.printStackTrace();
                    Log.e("taggg", "数据异常");
                }
            }

        });

    }
}
