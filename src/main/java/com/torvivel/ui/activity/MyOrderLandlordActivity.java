/*
 * Loads the landlord's house orders and shows them in an expandable list of three groups, taken
 * from the zhen, he and chuang lists of the response. The request runs on every onResume, so the
 * data is fetched again each time the screen returns to the foreground. A success code rebuilds
 * mList from the parsed UploadLandlordOrder and passes it to the adapter with flag 0, while any
 * other code parses the error shape and passes that with flag 1. Tapping a child opens
 * LandlordOrderTwoActivity with that house's id and title, read from mList by group and child
 * position.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.UploadLandlordOrder;
import com.torvivel.entity.UploadLandlordOrderError;
import com.torvivel.ui.adapter.LandlordOrderAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 房东订单
 */

public class MyOrderLandlordActivity extends BaseActivity implements View.OnClickListener {
    private String uid;
    private ExpandableListView expandableListView;
    private LandlordOrderAdapter adapter;
    private List<UploadLandlordOrder.Datatt.HouseStyle> zhenList = new ArrayList<>();

    private List<UploadLandlordOrder.Datatt.HouseStyle> heList = new ArrayList<>();

    private List<UploadLandlordOrder.Datatt.HouseStyle> chuangList = new ArrayList<>();

    /**
     * Holds the three groups in order; initView seeds it with the three empty lists, and each
     * successful response replaces them.
     */
    private List<List<UploadLandlordOrder.Datatt.HouseStyle>> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_order);
        setTitle();
        initView();
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(MyOrderLandlordActivity.this, LandlordOrderTwoActivity.class);
                // Reads from mList rather than the adapter, so it depends on mList holding the
                // same lists last handed to setChildItemNames.
                intent.putExtra("house_id", mList.get(groupPosition).get(childPosition).getHouse_id());
                intent.putExtra("house_title", mList.get(groupPosition).get(childPosition).getHouse_title());

                startActivity(intent);

                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        RequestXutilsHouseOrder();
    }

    private void setTitle() {
        // The activity itself is the listener; onClick finishes only for the bt_left id.
        showLeftButtonWithBackGround(R.mipmap.img_back, this);
        //标题下面的线
        showTitleLine();
        setTitleStr("我的订单");
    }

    private void initView() {
        mList.add(zhenList);
        mList.add(heList);
        mList.add(chuangList);

        // Empty when no login uid is stored; it is still sent as house_uid.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        adapter = new LandlordOrderAdapter(this);
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_left:
                finish();
                break;
        }
    }

    private void RequestXutilsHouseOrder() {
        org.xutils.http.RequestParams params2 = new RequestParams("https://api.travel-app.example/order/order/landlordList1");
        params2.addBodyParameter("house_uid", uid);
        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyOrderLandlordActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinished() {
                //加载结束时
            }
            @Override
            public void onSuccess(String result) {
                Log.i("jz", result);
                // An empty body is ignored without a message, leaving the previous groups on
                // screen.
                boolean empty = TextUtils.isEmpty(result);
                if (!empty) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The returnCode inside the "error" object picks the branch, and only 0
                        // counts as success.
                        int code = jsonObject.getJSONObject("error").getInt("returnCode");
                        jsonObject.getJSONObject("error").getString("returnUserMessage");
                        if (code == 0) {
                            Gson gson = new Gson();
                            UploadLandlordOrder u = gson.fromJson(result, UploadLandlordOrder.class);
                            // mList is cleared and refilled in place, keeping the group order
                            // zhen, he, chuang at indices 0 to 2.
                            mList.clear();
                            mList.add(u.getData().getZhen());
                            mList.add(u.getData().getHe());
                            mList.add(u.getData().getChuang());
                            adapter.setChildItemNames(mList, u, 0);
                        } else {
                            Gson gson = new Gson();
                            UploadLandlordOrderError u = gson.fromJson(result, UploadLandlordOrderError.class);
                            adapter.setUploadLandlordOrderError(u, 1);
                        }
                    } catch (Exception e) {
                        // Parse failures, such as a missing "error" object, are logged and show
                        // the same toast as a network error.
                        Log.e("jz", "landlord order parse failed", e);
                        Toast.makeText(MyOrderLandlordActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
