/*
 * Collects the street or community name and door number for a house listing, prefilled from the
 * HouseModel passed in the intent under "houseInfo". onCreate reads the extras, sets up the title,
 * binds views and builds two presenters with this activity as their view. When the confirm button
 * is pressed with both fields filled, the model's status picks the path. With no status, the model
 * is uploaded through the step-two presenter and onSuccess opens the supplement screen. With
 * status "0" to "4", the model is broadcast and the screen closes; "0" to "2" must also have
 * location fields.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseImg;
import com.torvivel.entity.HouseInfo;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseStepTwoDetailAddressPresenter;
import com.torvivel.presenter.house.HouseSupplementUpdataPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第二步输入详细地址
 * Description: 房源发布第二步
 */
public class HouseStepTwoDetailAddressActivity extends BaseActivity implements IHouseStepTwoDetailAddressView, View.OnClickListener, IHouseSupplementMainView {

    private TextView et_vague_address;
    private EditText et_street;
    private EditText et_door_number;
    private Button bton_ok;
    /**
     * Read in initIntent; initView dereferences it directly, so a missing "houseInfo" extra fails
     * there.
     */
    private HouseModel houseModel = null;
    private HouseModel oldHouseModel = null;
    private HouseStepTwoDetailAddressPresenter houseStepTwoDetailAddressPresenter;
    private Map<String, Object> map = new HashMap<>();
    private HouseSupplementUpdataPresenter houseSupplementUpdataPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_step_two_detail_address);
        // initIntent must run before initView, because initView reads houseModel to fill the
        // fields.
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        houseModel = (HouseModel) getIntent().getSerializableExtra("houseInfo");
        oldHouseModel = (HouseModel) getIntent().getSerializableExtra("oldHouseInfo");
        LogUtils.e("info::" + houseModel);
    }


    private void initView() {
        et_vague_address = (TextView) findViewById(R.id.et_vague_address);
        et_street = (EditText) findViewById(R.id.et_street);
        et_door_number = (EditText) findViewById(R.id.et_door_number);
        bton_ok = (Button) findViewById(R.id.bton_ok);
        bton_ok.setOnClickListener(this);
        // Province, city and area are joined with no separator, and empty parts are skipped. For
        // example "A", "" and "C" give "AC".
        String pca = "";
        if (!TextUtils.isEmpty(houseModel.getProvinceName())) {
            pca = pca + houseModel.getProvinceName();
        }
        if (!TextUtils.isEmpty(houseModel.getCityName())) {
            pca = pca + houseModel.getCityName();
        }
        if (!TextUtils.isEmpty(houseModel.getAreaName())) {
            pca = pca + houseModel.getAreaName();
        }
        LogUtils.i("p:" + houseModel.getProvinceName() + " c:" + houseModel.getCityName() + " a:" + houseModel.getAreaName());
        et_vague_address.setText(pca);
        // Each field is set only when the model holds a non-empty value, so an empty value leaves
        // the field untouched.
        if (!TextUtils.isEmpty(houseModel.getBiotope())) {
            et_street.setText(houseModel.getBiotope());
        }
        if (!TextUtils.isEmpty(houseModel.getDoornum())) {
            et_door_number.setText(houseModel.getDoornum());
        }
        // Both presenters take this activity as context and as view. Their results come back
        // through the callbacks this class implements.
        houseStepTwoDetailAddressPresenter = new HouseStepTwoDetailAddressPresenter(this, this);
        houseSupplementUpdataPresenter = new HouseSupplementUpdataPresenter(this, this);
    }

    private void initTitle() {
        setTitleStr(getResources().getString(R.string.house_add_step2_title));
        showLeftWithBg(R.mipmap.img_back, this);
    }

    /**
     * On success the returned house id is set on the model before it is passed to the
     * supplement screen; the loading view is hidden on both outcomes.
     */
    @Override
    public void onSuccess(boolean isSuccess, String msg, int houseId) {
        if (isSuccess) {
            // The int id is stored as a string, and the same string is also sent separately as the
            // "houseId" extra.
            houseModel.setHouseId(houseId + "");
            Intent intent = new Intent(this, HouseSupplementMainActivity.class);
            intent.putExtra("houseInfo", houseModel);
            intent.putExtra("houseId", houseModel.getHouseId());
            startActivity(intent);
            // Finishing here means Back from the supplement screen does not return to this step.
            finish();
        } else {
            ToastUtils.showLong(this, getString(R.string.house_add_step2_operation_fail));
        }
        // Runs on both outcomes, balancing the showLoadAnim call made before upload.
        hideLoadAnim();

    }

    /**
     * This and the following empty overrides satisfy the implemented view interfaces; this screen
     * does nothing with them.
     */
    @Override
    public void setHouseInfoDetail(HouseInfo houseInfoDetail) {

    }

    @Override
    public void setNoPass(String str) {

    }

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bton_ok:
                // Street is checked before door number, so only the first missing field is
                // reported.
                if (TextUtils.isEmpty(et_street.getText().toString())) {
                    ToastUtils.showLong(this, "请输入街道或小区名");
                } else if (TextUtils.isEmpty(et_door_number.getText().toString())) {
                    ToastUtils.showLong(this, "请输入门牌号");
                } else {
                    // Both inputs are written into the model before branching, so every path below
                    // carries them.
                    houseModel.setDoornum(et_door_number.getText().toString());
                    houseModel.setBiotope(et_street.getText().toString());
                    // An empty status takes the upload path, which shows the loading view until
                    // onSuccess hides it.
                    if (TextUtils.isEmpty(houseModel.getStatus())) {
                        showLoadAnim();
                        houseStepTwoDetailAddressPresenter.upload(houseModel);
                    } else if (("0").equals(houseModel.getStatus()) || ("1").equals(houseModel.getStatus()) || ("2").equals(houseModel.getStatus())) {
                        // All five location fields must be non-empty. Otherwise the user is told
                        // location failed and the screen stays open.
                        if (!TextUtils.isEmpty(houseModel.getLatitude()) && !TextUtils.isEmpty(houseModel.getLongitude())
                                && !TextUtils.isEmpty(houseModel.getVagueAddr()) && !TextUtils.isEmpty(houseModel.getCity())
                                && !TextUtils.isEmpty(houseModel.getArea())) {
                            // The address is cleared before the model is broadcast.
                            houseModel.setAddress("");
                            Intent intent = new Intent();
                            // The model goes out as a broadcast on this action string under
                            // "houseInfo", not as an activity result.
                            intent.setAction("com.torvivel.ui.activity.house.HouseBasisInfoActivity");
                            intent.putExtra("houseInfo", houseModel);
                            sendBroadcast(intent);
                            finish();
                        } else {
                            ToastUtils.showLong(this, "定位失败,请重新定位");
                        }
                    } else if (("3").equals(houseModel.getStatus()) || ("4").equals(houseModel.getStatus())) {
                        Intent intent = new Intent();
                        intent.setAction("com.torvivel.ui.activity.house.HouseBasisInfoActivity");
                        intent.putExtra("houseInfo", houseModel);
                        sendBroadcast(intent);
                        finish();
                    }
                }
                break;
            case R.id.tv_left:
                // Passes showLeftWithBg a listener whose click shows a leave prompt: confirm
                // closes the screen, cancel only dismisses the dialog.
                showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(R.string.house_add_step_prompt, R.string.register_ok, R.string.register_cancel,
                                new DialogInterface.OnClickListener() {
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
                break;
        }
    }


}
