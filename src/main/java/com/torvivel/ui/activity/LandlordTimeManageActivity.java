/*
 * Lists the landlord's houses in three expandable groups and opens a calendar for the house that
 * is tapped. The list is requested again in each onResume, building a new adapter each time, so it
 * is also loaded on first show. A child click sends the house id to getHouseNotTime, which fetches
 * two date lists and passes them with the id to LandlordHouseCalenderActivity. If the server
 * returns a non-zero code, the calendar opens with both lists empty; if parsing throws, nothing
 * opens.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.UploadHouseManage;
import com.torvivel.ui.adapter.LandlordHouseManageAdapter;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 房东端-时间管理
 */
public class LandlordTimeManageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ExpandableListView list_house;
    /**
     * Hidden in initView, so it never shows on this screen.
     */
    private TextView tv_add_house;//添加房间

    private LandlordHouseManageAdapter adapter;
    private List<UploadHouseManage.Datatt> mList = new ArrayList<UploadHouseManage.Datatt>();
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_house_manage);
        setTitle();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means returning from the calendar screen shows the current list.
        RequestXutilsHouseManage();
    }

    /**
     * 设置标题栏
     */
    private void setTitle() {
        // The activity itself handles the back button; onClick finishes on bt_left.
        showLeftButtonWithBackGround(R.mipmap.img_back, this);
        showTitleLine();
        setTitleStr("时间管理");
    }

    /**
     * 初始化View
     */

    private void initView() {
        // uid is read once and falls back to an empty string when no login is stored.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        list_house = (ExpandableListView) findViewById(R.id.list_house);
        tv_add_house = (TextView) findViewById(R.id.tv_add_house);
        tv_add_house.setVisibility(View.GONE);
        list_house.setOnItemClickListener(this);
        // 房源按整租、单间、床位分组，点的是组里的房源
        list_house.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Each child is a HouseStyle whose id starts the date request; returning true
                // marks the click as handled.
                getHouseNotTime(((UploadHouseManage.Datatt.HouseStyle) adapter.getChild(groupPosition, childPosition)).getHouse_id());
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_left:// 返回按钮
                finish();
                break;

            default:
                break;
        }

    }

    private void RequestXutilsHouseManage() {
        RequestParams requestParams = new RequestParams("http://api.travel-app.example/house/house/gethouselist");
        requestParams.addBodyParameter("uid", uid);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Toast.makeText(LandlordTimeManageActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Log.i("jz", result);
                // An empty body ends the request silently, with no toast.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject js;
                try {
                    js = new JSONObject(result);
                    int code = js.getJSONObject("error").getInt("returnCode");
                    String msg = js.getJSONObject("error").getString("returnUserMessage");
                    if (code == 0) {
                        Gson gson = new Gson();
                        UploadHouseManage manage = gson.fromJson(result, UploadHouseManage.class);
                        UploadHouseManage.Datatt data = manage.getData();
                        // Group order is fixed: position 0 is getZhen, 1 is getHe, 2 is getChuang.
                        adapter = new LandlordHouseManageAdapter(LandlordTimeManageActivity.this,
                                Arrays.asList(data.getZhen(), data.getHe(), data.getChuang()));
                        list_house.setAdapter(adapter);
                    } else {
                        Toast.makeText(LandlordTimeManageActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A parse failure is logged with its stack trace and shows the same toast as a
                    // network error.
                    Log.e("jz", "house list parse failed", e);
                    Toast.makeText(LandlordTimeManageActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (mList != null && mList.size() > 0) {
        }
    }

    /**
     * 请求房源不能被预订的时间
     *
     * @param house_id 房源id
     */
    private void getHouseNotTime(final String house_id) {
        RequestParams requestParams = new RequestParams("http://api.travel-app.example/house/house/GetHouseNotTime");
        requestParams.addBodyParameter("house_id", house_id);
        Log.e("taggg", "数据 -house_id = " + house_id);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                Log.e("taggg", "数据 - onCancelled");
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.e("taggg", "数据 - onError");
            }

            @Override
            public void onFinished() {
                Log.e("taggg", "数据 - onFinished");
                UIUtils.closeDialog();
            }

            @Override
            public void onSuccess(String arg0) {
                Log.e("taggg", "数据 - onSuccess");
                Log.e("taggg", "数据 - arg0 = " + arg0);
                JSONObject js;
                try {
                    js = new JSONObject(arg0);
                    // Only the code is read here; the server message is not shown for this
                    // request.
                    int code = js.getJSONObject("error").getInt("returnCode");

                    /**
                     * 数据请求成功
                     */
                    if (code == 0) {
                        /**
                         * 创建房东不可预订时间数组和已预订时间数组
                         */
                        ArrayList<String> notBookArrayList = new ArrayList<>();
                        ArrayList<String> bookedArrayList = new ArrayList<>();

                        // If the data key is absent, getString throws and nothing opens; if data
                        // is present but not an object holding fangdong and order, getJSONObject
                        // or getString throws the same way.
                        if(!StringUtils.isEmpty(js.getString("data"))){
                            notBookArrayList= StringUtils.dealString(js.getJSONObject("data").getString("fangdong"));
                            bookedArrayList  = StringUtils.dealString(js.getJSONObject("data").getString("order"));
                        }
                        /**
                         * 跳转页面
                         */
                        Intent intent = new Intent(LandlordTimeManageActivity.this, LandlordHouseCalenderActivity.class);
                        intent.putExtra("houseId", house_id);
                        intent.putStringArrayListExtra("notBookArrayList", notBookArrayList);
                        intent.putStringArrayListExtra("bookedArrayList", bookedArrayList);
                        startActivity(intent);

                    } else {/**
                     * 数据请求失败
                     */
                        Intent intent = new Intent(LandlordTimeManageActivity.this, LandlordHouseCalenderActivity.class);
                        intent.putExtra("houseId", house_id);
                        intent.putStringArrayListExtra("notBookArrayList", new ArrayList<String>());
                        intent.putStringArrayListExtra("bookedArrayList", new ArrayList<String>());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // Any parse error is only logged, and no screen opens for this tap.
                    e.printStackTrace();
                    Log.e("taggg", "数据异常");
                }
            }
        });
    }
}
