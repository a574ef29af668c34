/*
 * Shows the signed-in member's saved frequent guests and, when the caller asks for it, lets the
 * user pick some of them to send back. onCreate reads the mode flag and the earlier picks from the
 * intent, then builds the adapter over mList. Each onResume posts the uid to the server and
 * rebuilds mList from the reply, ticking rows whose id matches an earlier pick. In mode 1 the save
 * button returns the adapter's picks under CHECK_LIST; in mode 0 the button is hidden.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.ShowCustomerInfo;
import com.torvivel.entity.UserStayPeople;
import com.torvivel.ui.adapter.UsedStayPeopleAdapter;
import com.torvivel.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UsedStayPeopleActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_save;
    private ListView list_used_stay;
    private RelativeLayout AddPeople;
    /**
     * Mode read from the CHECK_USED extra, -1 when the extra is absent. Only 0 hides save and only
     * 1 makes save return a result; any other value lets save just close the screen.
     */
    private int check_used_stay = -1;
    private String uid;
    private UsedStayPeopleAdapter adapter;
    public static final String CHECK_USED = "CHECK_USED";
    public static final String CHECK_LIST = "CHECK_LIST";
    private List<UserStayPeople> mList = new ArrayList<>();
    /**
     * Earlier picks, read from the "checklist" extra or replaced through setCheckList. It is null
     * when that extra is missing, which the matching loop guards against.
     */
    private List<UserStayPeople> checkList = new ArrayList<>();

    /**
     * Picks are only applied while a reply is parsed, so a new list shows up after the next
     * request, not at once.
     */
    public void setCheckList(List<UserStayPeople> checkList) {
        this.checkList = checkList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_stay_people);
        setTitle();
        getIntentData();
        // getIntentData must run before initView, because the adapter is built with the mode flag
        // that getIntentData reads.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so guests added on the add screen appear when the
        // user comes back.
        RequestXutilsCustomer();
    }
    private void setTitle(){
        showLeftButtonWithBackGround(R.mipmap.img_back, this);
        showTitleLine();
        setTitleStr("常用入住人");
    }

    private void getIntentData(){
        check_used_stay = getIntent().getIntExtra(CHECK_USED,-1);
        checkList = (List<UserStayPeople>) getIntent().getSerializableExtra("checklist");
    }

    private void initView(){
        // Falls back to an empty string when no uid is stored, and that value is still posted to
        // the server.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        list_used_stay = (ListView) findViewById(R.id.list_used_stay);
        AddPeople = (RelativeLayout) findViewById(R.id.AddPeople);
        btn_save = (Button) findViewById(R.id.btn_save);
        adapter = new UsedStayPeopleAdapter(this,mList,check_used_stay);
        list_used_stay.setAdapter(adapter);
        AddPeople.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        if(check_used_stay == 0){
            btn_save.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.AddPeople:/**添加常用入住人*/
                Intent intent = new Intent(UsedStayPeopleActivity.this,UsedStayPeopleAddActivity.class);
                intent.putExtra("USED_STAY_DEL_OK",0);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                break;
            case R.id.btn_save:/**保存并返回*/
                // In any mode other than 1 no result is set, so the caller receives the default
                // cancelled result with no data.
                if(check_used_stay==1){
                    Intent intent1 = new Intent();
                    intent1.putExtra(CHECK_LIST, (Serializable) adapter.getCheckList());
                    setResult(RESULT_OK, intent1);
                }
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }
    private void RequestXutilsCustomer(){
        // The dialog is closed in both onSuccess and onFinished, so on the error path it is
        // onFinished that closes it.
        UIUtils.dialogLoad(this,"数据加载中...");
        RequestParams params=new RequestParams("https://api.travel.example/user/user/showcustomer");
        params.addBodyParameter("uid",uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UIUtils.closeDialog();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // Only returnCode 0 fills the list; any other code empties it. A reply without
                    // an "error" object throws JSONException, which also empties the list and
                    // shows the toast.
                    int resCode = jsonObject.getJSONObject("error").getInt("returnCode");
                    jsonObject.getJSONObject("error").getString("returnUserMessage");
                    if(resCode == 0) {
                        Gson gson = new Gson();
                        ShowCustomerInfo u = gson.fromJson(result, ShowCustomerInfo.class);
                        List<ShowCustomerInfo.Datatt> check = u.getData();
                        // Cleared before the rebuild so that repeated resumes do not duplicate
                        // rows.
                        mList.clear();
                        UserStayPeople userStayPeople ;
                        // For example, if the server returns guests with ids A, B and C and
                        // checkList holds only B, then just B is marked as checked. Each returned
                        // row is compared against every earlier pick until a match is found.
                        for (int i = 0; i < check.size(); i++) {
                            userStayPeople = new UserStayPeople();
                            userStayPeople.setId(check.get(i).getId());
                            userStayPeople.setNumber(check.get(i).getNumber());
                            userStayPeople.setType(check.get(i).getType());
                            userStayPeople.setUname(check.get(i).getUname());
                            userStayPeople.setSex(check.get(i).getSex());
                            userStayPeople.setBirthday(check.get(i).getBirthday());
                            // Mark people already chosen by the caller
                            if (checkList != null) {
                                for(int j = 0;j < checkList.size();j++) {
                                    if (check.get(i).getId().equals(checkList.get(j).getId())) {
                                        userStayPeople.setIscheck(true);
                                        break;
                                    }
                                }
                            }
                            mList.add(userStayPeople);
                        }

                        // The adapter is handed the same mList instance that this activity keeps
                        // clearing and refilling.
                        adapter.setmList(mList);
                    }else{
                        mList.clear();
                        adapter.setmList(mList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mList.clear();
                    adapter.setmList(mList);
                    Toast.makeText(UsedStayPeopleActivity.this,"服务器请求异常!",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike a bad reply, a network error leaves the rows from the last successful
                // load on screen.
                Toast.makeText(UsedStayPeopleActivity.this,"服务器请求异常!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                UIUtils.closeDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishing here applies the slide-out animation before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
