/*
 * Shows the landlord's listings in an expandable list with three groups (whole-rent, shared and
 * bed) and opens the listing editor for adding or editing one. The three group lists are held in
 * mList in that fixed order, so group positions from the list view index straight into it. Each
 * onResume posts the stored user ID to the house-list endpoint. A response with returnCode 0 is
 * parsed with Gson and replaces mList's contents before the list is handed to the adapter.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.UploadHouseManage;
import com.torvivel.ui.adapter.LandlordHouseManageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述:房东房源管理页
 */

public class LandlordHouseManageActivity extends BaseActivity implements View.OnClickListener {

    // 控件初始化
    private TextView tv_add_house;// 添加房源按钮
    private ExpandableListView list_house;// 整租、合租、床位的集合

    // 追加房源
    private List<UploadHouseManage.Datatt.HouseStyle> zhenList = new ArrayList<>();// 整租的数据集合
    private List<UploadHouseManage.Datatt.HouseStyle> heList = new ArrayList<>();// 合租的数据集合
    private List<UploadHouseManage.Datatt.HouseStyle> chuangList = new ArrayList<>();// 床位的数据集合
    /**
     * Index 0 is whole-rent, 1 shared, 2 beds; this order must stay the same both here in initView
     * and when the lists from the response are added.
     */
    private List<List<UploadHouseManage.Datatt.HouseStyle>> mList = new ArrayList<>();// 整租、合租、床位的集合的集合

    /**
     * Read once in initView from shared preferences, so a change of login only takes effect once
     * the activity is created again.
     */
    private String uid;// 用户ID
    private LandlordHouseManageAdapter adapter;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlord_house_manage);
		setTitle();
		initView();
	}

    @Override
    public void onResume() {
        // Fetching here rather than in onCreate reloads the list each time the page comes back to
        // the front, such as after adding or editing a listing in LandlordHouseInfoActivity.
        super.onResume();
        // 获取房源管理列表数据
        RequestXutilsHouseManage();

    }

    /**
	 * 描述:设置标题栏标题
	 */
	private void setTitle() {
		showLeftButtonWithBackGround(R.mipmap.img_back,this);
		showTitleLine();
		setTitleStr("房源管理");
	}

	/**
	 * 描述：初始化控件和数据
	 */
	private void initView() {

        // mList holds its three empty groups before the first response arrives, so the adapter is
        // built with the same group layout the response will fill.
        mList.add(zhenList);
        mList.add(heList);
        mList.add(chuangList);

        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
		list_house = (ExpandableListView) findViewById(R.id.list_house);
		tv_add_house = (TextView) findViewById(R.id.tv_add_house);
        adapter = new LandlordHouseManageAdapter(this,mList);
        list_house.setGroupIndicator(null);
        tv_add_house.setOnClickListener(this);
        list_house.setAdapter(adapter);
        list_house.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(LandlordHouseManageActivity.this, LandlordHouseInfoActivity.class);
                intent.putExtra("HOUSE_PATTERN", 1);// 编辑status: 1
                // groupPosition and childPosition index mList directly, which relies on the group
                // order set in initView.
                intent.putExtra("HOUSE_ID",mList.get(groupPosition).get(childPosition).getHouse_id());// 发送房源ID
                startActivity(intent);

                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_house:
			// Started with no extras, unlike the child click, which sends HOUSE_PATTERN and
			// HOUSE_ID.
			startActivity(new Intent(LandlordHouseManageActivity.this,LandlordHouseInfoActivity.class));
			break;
		case R.id.bt_left:
			finish();
			break;
		default:
			break;
		}
	}

    /**
     * 描述：获取房源管理列表数据
     */
    private void RequestXutilsHouseManage() {
        RequestParams params = new RequestParams("http://api.houses.example/house/house/gethouselist");
        params.addBodyParameter("uid",uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jz",result);
                // An empty body is ignored, so the current list stays as it is.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing "error" object or returnCode throws; the catch shows a toast
                        // and the previous list stays on screen.
                        int code = jsonObject.getJSONObject("error").getInt("returnCode");
                        jsonObject.getJSONObject("error").getString("returnUserMessage");
                        // code:0正常
                        if (code == 0) {
                            // Reached only for returnCode 0; any other code leaves the list
                            // unchanged and shows no message.
                            Gson gson = new Gson();
                            UploadHouseManage u = gson.fromJson(result, UploadHouseManage.class);

                            // Cleared and refilled in place in zhen, he, chuang order, so the
                            // adapter is passed the same list object it was built with, now
                            // holding three new groups.
                            mList.clear();
                            mList.add(u.getData().getZhen());
                            mList.add(u.getData().getHe());
                            mList.add(u.getData().getChuang());

                            adapter.setChildItemNames(mList);
                        }
                    } catch (Exception e) {
                        Log.e("jz", "gethouselist parse failed", e);
                        Toast.makeText(LandlordHouseManageActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request only shows a toast; the list keeps its previous contents.
                Toast.makeText(LandlordHouseManageActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
