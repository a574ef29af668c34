/*
 * Lets the user pick check-in notices from a list fetched from the server, then returns the chosen
 * ids and names to the caller. onCreate starts the fetch. On success each entry becomes an
 * inflated checkbox row in lin_limits, and listLimits and listCheckBox grow in step, so index i in
 * one matches index i in the other. Only after the rows exist does getIntentData pre-check the ids
 * passed in "SEND_LIMIT"; isModify is then cleared so those programmatic checks do not count as
 * edits. "完成" joins the checked ids with commas and their names with spaces into the result, and
 * leaving by the title button or the Back key asks for confirmation only when isModify is set.
 */
package com.torvivel.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.CommonUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LandlordLimitsActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    private LinearLayout lin_limits;
    private List<CheckBox> listCheckBox;
    private List<Map<String, String>> listLimits;
    /**
     * Extra keys under which the selection is returned to the caller.
     */
    public static final String RETURN_LIMIT = "RETURN_LIMIT";
    public static final String RETURN_LIMIT_NAME = "RETURN_LIMIT_NAME";
    /**
     * Keys inside each listLimits map, holding limit_id and limit_name.
     */
    private static final String ID = "ID";
    private static final String NAME = "NAME";

    /**
     * Set by any checkbox change or row tap; decides whether leaving needs the confirmation
     * dialog.
     */
    private boolean isModify = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_limit);
        setTitle();
        initView();
        RequestXutilsLimit();
    }

    private void setTitle() {
        showLeftButtonWithBackGround(R.mipmap.img_back, this);
        showTitleLine();
        setTitleStr("入住提示");
        showRightButtonWithText("完成",this);
    }

    private void initView() {
        listLimits = new ArrayList<Map<String, String>>();
        listCheckBox = new ArrayList<CheckBox>();
        lin_limits = (LinearLayout)findViewById(R.id.lin_limit);
    }

    /**
     * Needs the rows to be built already, because it checks listCheckBox by the same index as
     * listLimits; it is called only from the success callback.
     */
    private void getIntentData(){
        String strLimit = getIntent().getStringExtra("SEND_LIMIT");
        if (!StringUtils.isEmpty(strLimit)) {
            List<String> listLimts = new ArrayList<String>();
            listLimts = CommonUtils.CommaSplite(strLimit);
            // Compares every incoming id with every limit id, so an id listed twice just checks
            // the same box again, and ids with no match are ignored.
            if (listLimits != null && listLimits.size() > 0) {
                for (int i=0; i<listLimits.size(); i++){
                    for (int j=0; j<listLimts.size(); j++){
                        if (listLimts.get(j).equals(listLimits.get(i).get(ID))){
                            listCheckBox.get(i).setChecked(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_left:
                // Unchanged selection closes at once with the slide-out animation; otherwise the
                // user must confirm losing the edits.
                if (!isModify) {
                    finish();
                    overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                }else{
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setMessage("退出将无法保存，是否退出");
                    builder.setPositiveButton("退出",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            // Example: boxes 0 and 2 checked with ids "3" and "7" and names A and B give "3,7" and
            // "A B". With nothing checked both extras are empty strings, and RESULT_OK is still
            // set.
            case R.id.bt_right:
                String strLimit = "";
                String strLimitName = "";
                for (int i = 0; i < listCheckBox.size(); i++) {
                    if (listCheckBox.get(i).isChecked()) {
                        // The first checked item is written without a leading separator; later
                        // ones get "," in the id string and " " in the name string.
                        if (strLimit.length() > 0) {
                            strLimit = strLimit + ","
                                    + listLimits.get(i).get(ID);
                            strLimitName = strLimitName + " "
                                    + listLimits.get(i).get(NAME);
                        } else {
                            strLimit = strLimit + listLimits.get(i).get(ID);
                            strLimitName = strLimitName
                                    + listLimits.get(i).get(NAME);
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra(RETURN_LIMIT, strLimit);
                intent.putExtra(RETURN_LIMIT_NAME, strLimitName);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }

    /**
     * Shows a loading dialog that is closed in onSuccess, onError and onFinished, whichever runs.
     */
    private void RequestXutilsLimit(){
        //加载条
        UIUtils.dialogLoad(this, "数据加载中...");
        RequestParams params = new RequestParams("http://api.homestay.example/house/house/GetLimit");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UIUtils.closeDialog();
                try {
                    JSONObject json1 = new JSONObject(result);
                    int resCode = json1.getJSONObject("error").getInt("returnCode");
                    String resMsg = json1.getJSONObject("error").getString("returnUserMessage");
                    if (resCode == 0) {
                        // Each array entry supplies limit_id and limit_name, stored in order so
                        // the row index matches the map index.
                        JSONArray data = json1.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject json2 = data.getJSONObject(i);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put(ID,json2.getString("limit_id"));
                            map.put(NAME,json2.getString("limit_name"));
                            listLimits.add(map);
                        }
                        for (int i = 0; i < listLimits.size(); i++) {
                            View contentview = LayoutInflater.from(LandlordLimitsActivity.this).inflate(R.layout.item_checkbox, null);
                            final TextView tv_check_name = (TextView) contentview.findViewById(R.id.tv_check_name);
                            final CheckBox cb = (CheckBox) contentview.findViewById(R.id.cb_around);
                            // Any change to this box, by the user or by code, marks the screen as
                            // modified through onCheckedChanged.
                            cb.setOnCheckedChangeListener(LandlordLimitsActivity.this);
                            listCheckBox.add(cb);
                            tv_check_name.setText(listLimits.get(i).get(NAME).toString().trim());
                            // Tapping anywhere on the row toggles its box, so the whole row acts
                            // as the touch target.
                            contentview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isModify = true;
                                    if (cb.isChecked()) {
                                        cb.setChecked(false);
                                    } else {
                                        cb.setChecked(true);
                                    }
                                }
                            });
                            lin_limits.addView(contentview);
                        }
                        // Pre-checks the boxes for the caller's ids now that the rows exist.
                        getIntentData();
                        // Cleared afterwards because setChecked during the pre-check fires
                        // onCheckedChanged, which would otherwise count as a user edit.
                        isModify = false;
                    } else {
                        // A non-zero code shows the server message and builds no rows; the screen
                        // stays open.
                        Toast.makeText(LandlordLimitsActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A JSON error is only logged; rows and maps added before the failure stay in
                    // place.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UIUtils.closeDialog();
                Toast.makeText(LandlordLimitsActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                // Network failure closes the screen without setting a result.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                UIUtils.closeDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same rule as the title's back button: close directly, or confirm first
        // when the selection was changed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isModify) {
                finish();
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
            }else{
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("退出将无法保存，是否退出");
                builder.setPositiveButton("退出",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
            // Back is fully handled here so the confirm dialog is not bypassed
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any check change, including one made by code, marks the selection as modified.
        isModify=true;
    }
}
