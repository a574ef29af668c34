/*
 * Edits a house's basic info. The screen receives a HouseModel as "houseInfo", opens sub-screens
 * for room type, location and description, and collects only the changed fields into a map that
 * the commit button sends through HouseChangeRequest. Type and description edits return through
 * onActivityResult. Location edits arrive as broadcasts on BROADCAST_ACTION and are handled by
 * MyBroadReceiver, which is registered in onCreate and unregistered in onDestroy. Each detected
 * change replaces oldHouseModel with the new model, so later comparisons run against the latest
 * edit, and calls refreshView to enable the commit button. When setHouseInfoDetail is called, the
 * returned state is written into the model, which goes back as the result, and the screen closes.
 */
package com.torvivel.ui.activity.house;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseImg;
import com.torvivel.entity.HouseInfo;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseChangeRequest;
import com.torvivel.presenter.house.HouseSupplementUpdataPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseBasisInfoActivity extends BaseActivity implements View.OnClickListener, IHouseSupplementMainView {
    /**
     * Request code for the room type editor, matched in onActivityResult.
     */
    public static final int TYPE = 10;
    public static final int LOCATION = 11;
    /**
     * Baseline model. Every comparison reads from it, and each detected change replaces it with
     * the newer model.
     */
    private HouseModel oldHouseModel;
    /**
     * The model most recently received from a sub-screen or broadcast. setDialog returns it as the
     * result.
     */
    private HouseModel newHouseModel;
    private HouseSupplementUpdataPresenter houseSupplementUpdataPresenter;
    private Button bton_commit;
    private PopupWindow popupWindow;
    /**
     * Collects changed fields under the names sent in the request. Entries are only added or
     * overwritten, never removed, so a commit carries every change made since the screen opened,
     * along with "houseId".
     */
    private Map<String, Object> map = new HashMap();
    private HouseBasisInfoActivity.MyBroadReceiver myBroadReceiver;
    /**
     * With RECEIVER_NOT_EXPORTED on newer Android versions, only this app's broadcasts with this
     * exact action reach the receiver.
     */
    public static final String BROADCAST_ACTION = "com.torvivel.ui.activity.house.HouseBasisInfoActivity";
    /**
     * Request code for the description editor, matched in onActivityResult.
     */
    public static final int DESC = 12;//房屋描述


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_basis_info);
        initIntent();
        initTitle();
        initView();
        myBroadReceiver = new HouseBasisInfoActivity.MyBroadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        // Android 13 (TIRAMISU) and later take an explicit export flag when a receiver is
        // registered at runtime. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myBroadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myBroadReceiver, intentFilter);
        }
    }

    //获取意图对象
    private void initIntent() {
        // Baseline for every later comparison.
        oldHouseModel = (HouseModel) getIntent().getSerializableExtra("houseInfo");
    }

    //设置标题
    private void initTitle() {
        setTitleStr("基础信息");
        // The back button asks for confirmation. Confirming closes the screen without sending the
        // collected changes.
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(R.string.house_add_step_prompt, R.string.register_ok, R.string.register_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    //初始化控件
    private void initView() {
        RelativeLayout rl_basis_house_type = (RelativeLayout) findViewById(R.id.rl_basis_house_type);
        rl_basis_house_type.setOnClickListener(this);
        RelativeLayout rl_basis_house_location = (RelativeLayout) findViewById(R.id.rl_basis_house_location);
        rl_basis_house_location.setOnClickListener(this);
        RelativeLayout rl_basis_house_desc = (RelativeLayout) findViewById(R.id.rl_basis_house_desc);
        rl_basis_house_desc.setOnClickListener(this);
        bton_commit = (Button) findViewById(R.id.bton_commit);
        bton_commit.setOnClickListener(this);
        // This Activity is passed for both arguments. It implements IHouseSupplementMainView,
        // whose methods appear below.
        houseSupplementUpdataPresenter = new HouseSupplementUpdataPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_basis_house_type:
                intent.setClass(HouseBasisInfoActivity.this, HouseStepOneActivity.class);
                intent.putExtra("houseInfo", oldHouseModel);
                // Room type edits come back through onActivityResult under the TYPE request code.
                startActivityForResult(intent, TYPE);
                break;
            case R.id.rl_basis_house_location:
                intent.setClass(HouseBasisInfoActivity.this, HouseStepTwoActivity.class);
                intent.putExtra("houseInfo", oldHouseModel);
                // No result is requested here. Location changes reach this screen only through
                // MyBroadReceiver.
                startActivity(intent);
                break;
            case R.id.rl_basis_house_desc:
                intent.setClass(HouseBasisInfoActivity.this, HouseDescActivity.class);
                intent.putExtra("houseInfo", oldHouseModel);
                startActivityForResult(intent, DESC);
                break;
            case R.id.bton_commit:
                // Sends the map as it stands, with changes from all three sub-screens.
                HouseChangeRequest.send(map, 0, houseSupplementUpdataPresenter);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TYPE:
                if (data != null) {
                    if (data != null) {
                        // The returned model is compared with the baseline through toString. Any
                        // difference in that text triggers the field-by-field checks below.
                        newHouseModel = (HouseModel) data.getExtras().getSerializable("houseInfo");
                        LogUtils.e("11111info::" + newHouseModel);
                        if (!oldHouseModel.toString().equals(newHouseModel.toString())) {
                            map.put("houseId", oldHouseModel.getHouseId());
                            // Example: old roomtype "2", new roomtype "3" and an equal roommode
                            // put only houseId and roomtype "3" into the map. A changed roommode
                            // is stored as text by joining it to an empty string.
                            if (!TextUtils.equals(oldHouseModel.getRoomtype(), newHouseModel.getRoomtype())) {
                                map.put("roomtype", newHouseModel.getRoomtype());
                            }
                            if (oldHouseModel.getRoommode() != newHouseModel.getRoommode()) {
                                map.put("roommode", "" + newHouseModel.getRoommode());
                            }
                            // Replacing the baseline means that changing a value back to its
                            // original is still seen as a change, and the map keeps the last value
                            // written.
                            oldHouseModel = newHouseModel;
                            refreshView();
                        }
                    }
                }
                break;
            case DESC:
                if (data != null) {
                    // Here the extra is read directly from the Intent, not through getExtras.
                    newHouseModel = (HouseModel) data.getSerializableExtra("houseInfo");
                    LogUtils.e("old:" + oldHouseModel);
                    LogUtils.e("new:" + newHouseModel);
                    // TextUtils.equals treats two nulls as equal, so absent titles or
                    // introductions on both sides count as unchanged.
                    if (!TextUtils.equals(oldHouseModel.toString(), newHouseModel.toString())) {
                        map.put("houseId", oldHouseModel.getHouseId());
                        if (!TextUtils.equals(oldHouseModel.getTitle(), newHouseModel.getTitle())) {
                            map.put("title", newHouseModel.getTitle());
                        }
                        if (!TextUtils.equals(oldHouseModel.getIntroduce(), newHouseModel.getIntroduce())) {
                            map.put("introduce", newHouseModel.getIntroduce());
                        }
                        oldHouseModel = newHouseModel;
                        refreshView();
                    }
                }
                break;
        }
    }

    //刷新页面
    private void refreshView() {
        // Switches the commit button to its active style and enables it. Nothing in this screen
        // switches it back.
        bton_commit.setBackgroundResource(R.drawable.bg_bton);
        bton_commit.setTextColor(getResources().getColor(R.color.white));
        bton_commit.setEnabled(true);
    }

    //展示dialog
    public void setDialog() {
        // Builds a full-screen popup that touches outside it cannot dismiss. Its OK returns
        // newHouseModel as the result and closes the screen.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_popupwindow, null);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(getString(R.string.sell_setting_dialog_title));
        TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        tv_dialog_content.setText(getString(R.string.sell_setting_dialog_content));
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent();
                intent.putExtra("houseInfo", newHouseModel);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        popupWindow = new PopupWindow(view);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfoDetail) {
        // Copies the state from the returned HouseInfo into the local model, hands that model back
        // to the caller as RESULT_OK, and closes.
        oldHouseModel.setStatus(houseInfoDetail.getState());
        Intent intent = new Intent();
        intent.putExtra("houseInfo", oldHouseModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Required by the view interface. This screen leaves it empty, like the other empty callbacks
     * below.
     */
    @Override
    public void changeBtText(String status) {

    }

    @Override
    public void changeBtStatus() {

    }

    @Override
    public void setHouseImgList(List<HouseImg> houseImgList) {

    }

    @Override
    public void showLoadAnim() {
        // Loading callbacks map straight onto the base class's loading indicator.
        showLoading();
    }

    @Override
    public void hideLoadAnim() {
        disLoading();
    }

    @Override
    public void toImgUpActivity() {

    }

    @Override
    public void finishActivity() {

    }

    @Override
    public void setNoPass(String reason) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive this Activity.
        unregisterReceiver(myBroadReceiver);
    }

    /**
     * An inner class, so it can read and replace the Activity's models and map directly.
     */
    class MyBroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            HouseModel received = (HouseModel) intent.getSerializableExtra("houseInfo");
            // A broadcast without a HouseModel extra is ignored and leaves the baseline untouched.
            if (received == null) {
                return;
            }
            newHouseModel = received;
            LogUtils.e("old:" + oldHouseModel);
            LogUtils.e("new:" + newHouseModel);
            // An empty "address" is put on every broadcast that carries a model, even when no
            // field differs, so it becomes part of each later commit.
            map.put("address", "");
            // Each of the seven fields is checked on its own. Any difference stores the new value,
            // adds houseId and enables the commit button. Example: if only the city changes, the
            // map gains address "", city with the new value, and houseId.
            if (!TextUtils.equals(oldHouseModel.getLongitude(), newHouseModel.getLongitude())) {
                map.put("longitude", newHouseModel.getLongitude());
                map.put("houseId", oldHouseModel.getHouseId());
                refreshView();
            }
            if (!TextUtils.equals(oldHouseModel.getLatitude(), newHouseModel.getLatitude())) {
                map.put("latitude", newHouseModel.getLatitude());
                map.put("houseId", oldHouseModel.getHouseId());
                refreshView();
            }
            if (!TextUtils.equals(oldHouseModel.getVagueAddr(), newHouseModel.getVagueAddr())) {
                map.put("vagueAddr", newHouseModel.getVagueAddr());
                map.put("houseId", oldHouseModel.getHouseId());
                refreshView();
            }
            if (!TextUtils.equals(oldHouseModel.getDoornum(), newHouseModel.getDoornum())) {
                map.put("doornum", newHouseModel.getDoornum());
                map.put("houseId", oldHouseModel.getHouseId());
                refreshView();
            }
            if (!TextUtils.equals(oldHouseModel.getBiotope(), newHouseModel.getBiotope())) {
                map.put("biotope", newHouseModel.getBiotope());
                map.put("houseId", oldHouseModel.getHouseId());
                refreshView();
            }
            if (!TextUtils.equals(oldHouseModel.getCity(), newHouseModel.getCity())) {
                map.put("city", newHouseModel.getCity());
                map.put("houseId", oldHouseModel.getHouseId());
                refreshView();
            }
            if (!TextUtils.equals(oldHouseModel.getArea(), newHouseModel.getArea())) {
                map.put("area", newHouseModel.getArea());
                map.put("houseId", oldHouseModel.getHouseId());
                refreshView();
            }
            // The baseline is replaced even when no field changed.
            oldHouseModel = newHouseModel;
        }
    }
}
