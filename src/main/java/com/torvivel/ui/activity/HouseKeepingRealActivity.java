/*
 * Shows and submits an application form with five fields: name, age, ID number, phone and city. On
 * creation, setData posts the stored login uid, falling back to "0" when none is saved, to a
 * lookup endpoint. A returnCode of 0 in the JSON reply fills the fields from the response and
 * disables them along with the submit button. Any other code leaves the form editable with hint
 * text. The button runs a local completeness check and then commit, which posts the trimmed field
 * values with the uid field; a returnCode of 0 there closes the activity.
 */
package com.torvivel.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.utils.UIUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HouseKeepingRealActivity extends BaseActivity {

    private EditText et_name,et_age,et_id,et_phone,et_address;
    private Button bt_houseKeeping;
    /**
     * Set from preferences in setData, then overwritten by the server's uid if the lookup
     * succeeds; commit sends whichever value is current.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping_real);
        setView();
        setLisetener();
        setData();
    }

    private void setView(){
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showTitleLine();
        setTitleStr("我是家政");
        bt_houseKeeping=(Button)findViewById(R.id.bt_houseKeeping);
        et_name=(EditText)findViewById(R.id.et_houseKeeping_name);
        et_age=(EditText)findViewById(R.id.et_houseKeeping_age);
        et_id=(EditText)findViewById(R.id.et_houseKeeping_id);
        et_phone=(EditText)findViewById(R.id.et_houseKeeping_phone);
        et_address=(EditText)findViewById(R.id.et_houseKeeping_address);
    }

    private void setLisetener(){

        bt_houseKeeping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed first, so input made only of spaces counts as empty and
                // blocks submission with a toast.
                if(TextUtils.isEmpty(et_name.getText().toString().trim())||
                        TextUtils.isEmpty(et_age.getText().toString().trim())||
                        TextUtils.isEmpty(et_id.getText().toString().trim())||
                        TextUtils.isEmpty(et_phone.getText().toString().trim())||
                        TextUtils.isEmpty(et_address.getText().toString().trim())){
                    Toast.makeText(HouseKeepingRealActivity.this,"请完善申请信息",Toast.LENGTH_SHORT).show();
                }else{
                    commit();
                }

            }
        });
    }

    private void setData() {
        // The key and the "0" default must match what the login flow stores; "0" is sent as-is
        // when no login is saved.
        uid = TangoApplication.preferences.getString("Member_Login_Uid","0");//默认是没有登录
        RequestParams requestParams =new RequestParams("http://api.travel-app.example/index/index/view");
        requestParams.addParameter("uid",uid);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Replies carry an "error" object with returnCode and returnUserMessage; a
                    // missing key throws and lands in the catch below.
                    int code = jsonObject.getJSONObject("error").getInt("returnCode");
                    String msg = jsonObject.getJSONObject("error").getString("returnUserMessage");
                    // Code 0 means a stored application exists for this uid, so its values are
                    // shown read-only and the button is disabled with a new label and grey style
                    // so it cannot be resubmitted.
                    if (code == 0) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        uid = obj.getString("uid");
                        String username = obj.getString("username");
                        String age = obj.getString("age");
                        String tel = obj.getString("tel");
                        String ascription = obj.getString("ascription");
                        String idcard = obj.getString("idcard");

                        et_name.setText(username);
                        et_name.setEnabled(false);
                        et_age.setText(age);
                        et_age.setEnabled(false);
                        et_phone.setText(tel);
                        et_phone.setEnabled(false);
                        et_address.setText(ascription);
                        et_address.setEnabled(false);
                        et_id.setText(idcard);
                        et_id.setEnabled(false);
                        bt_houseKeeping.setTextColor(Color.GRAY);
                        bt_houseKeeping.setBackgroundResource(R.drawable.grey_bg_black_round);
                        bt_houseKeeping.setText("审核中");
                        bt_houseKeeping.setEnabled(false);
                    } else {
                        et_name.setHint("请输入你的真实姓名");
                        et_age.setHint("请输入你的真实年龄");
                        et_id.setHint("请输入你的身份证号");
                        et_phone.setHint("请输入你的联系方式");
                        et_address.setHint("请输入你的所在城市");
                        bt_houseKeeping.setBackgroundResource(R.drawable.shape_setdefault_address_round_bg);
                    }
                }catch (Exception e) {
                    Log.e("taggg", "数据异常");
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {

            }
            @Override
            public void onCancelled(CancelledException e) {

            }
            @Override
            public void onFinished() {
                // Called after success, error or cancel alike, so the dialog is closed on every
                // path.
                UIUtils.closeDialog();
            }
        });
    }

    /**
     * Field values are read again and trimmed here, matching what the click handler checked.
     */
    private void commit() {
        RequestParams requestParams = new RequestParams("http://api.travel-app.example/index/index/housekeeping");
        requestParams.addParameter("uid",uid);
        requestParams.addParameter("name",et_name.getText().toString().trim());
        requestParams.addParameter("age",et_age.getText().toString().trim());
        requestParams.addParameter("tel",et_phone.getText().toString().trim());
        requestParams.addParameter("idcard",et_id.getText().toString().trim());
        requestParams.addParameter("ascription",et_address.getText().toString().trim());

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Starts empty so that, if parsing fails, the toast below still runs with an empty
                // message.
                String msg= "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getJSONObject("error").getInt("returnCode");
                    msg = jsonObject.getJSONObject("error").getString("returnUserMessage");
                    // Only code 0 closes the screen; any other code keeps the form open and shows
                    // the server's message.
                    if (code == 0) {
                        finish();
                    }
                } catch (Exception e){
                    Log.e("taggg","数据异常");
                }
                // Runs after the try block whatever the outcome, so the user sees the server
                // message both on success and on rejection.
                Toast.makeText(HouseKeepingRealActivity.this,msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Unlike the lookup, a failed submit is logged and reported to the user with a
                // toast.
                Log.e("taggg", "提交失败", throwable);
                Toast.makeText(HouseKeepingRealActivity.this,"提交失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs on every outcome, mirroring the lookup callback.
                UIUtils.closeDialog();
            }
        });

    }
}
