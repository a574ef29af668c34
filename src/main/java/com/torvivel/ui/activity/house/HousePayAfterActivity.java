/*
 * Lets the user edit one free-text notice for the house model received in the "houseInfo" intent
 * extra, with a live character count, and returns the edited HouseModel to the caller as the
 * activity result. onCreate reads the extra, wires the title-bar buttons, then builds the views.
 * Save copies the text into secretNotice and branches on the status string: "0", "1" and "2"
 * return the model at once, and any other status sends the change through HouseChangeRequest. When
 * setHouseInfoDetail is later called on this view, it copies the new state into the model and
 * closes the screen. Back asks for confirmation unless the status is 1.
 */
package com.torvivel.ui.activity.house;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseImg;
import com.torvivel.entity.HouseInfo;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseChangeRequest;
import com.torvivel.presenter.house.HouseSupplementUpdataPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HousePayAfterActivity extends BaseActivity implements IHouseSupplementMainView {

    private EditText et_housesupplementexplain = null;
    private TextView tv_housesupplementexplain = null;
    /**
     * Replaced in getIntentData by the model from the intent. If the cast throws, this empty
     * default stays.
     */
    private HouseModel houseInfo = new HouseModel();
    /**
     * Filled only by updaterHouseInfo, so it stays null until save is first pressed.
     */
    private String secretNotice = null;
    /**
     * Collects houseId and the changed notice for HouseChangeRequest.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Created in initView and passed to HouseChangeRequest.send as the presenter for the save
     * request.
     */
    private HouseSupplementUpdataPresenter houseSupplementUpdataPresenter = null;
    private HouseSupplementUpdataPresenter mUpdataPresenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_pay_after);
        // Must run before setTitle and initView, because both read houseInfo.
        getIntentData();
        setTitle();
        initView();
        setValue();
    }

    private void getIntentData(){
        try {
            houseInfo = (HouseModel) getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.perfectinformation_paymentVisible));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The status string is parsed as an int. Status 1 leaves directly, and every other
                // status first shows a confirm dialog.
                if (Integer.parseInt(houseInfo.getStatus()) != 1) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(HousePayAfterActivity.this);
                    builder.setMessage(getResources().getString(R.string.house_add_step_prompt));
                    builder.setPositiveButton(getResources().getString(R.string.register_ok),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming closes the screen without calling setResult, so
                                    // edits are not handed back.
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.register_cancel),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel only closes the dialog and keeps the user on this
                                    // screen.
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    finish();
                }
            }
        });
        showRightWithText(getResources().getString(R.string.save), new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Reads the field first so secretNotice reflects the current text for every check
                // below.
                updaterHouseInfo();
                // Whitespace-only text is not empty here, so it passes. Only a truly empty field
                // is rejected with a toast.
                if (TextUtils.isEmpty(secretNotice)) {
                    ToastUtils.showLong(HousePayAfterActivity.this,"内容不可为空");
                } else if("0".equals(houseInfo.getStatus()) || "1".equals(houseInfo.getStatus())|| "2".equals(houseInfo.getStatus())){
                    Intent intent = new Intent();
                    // No request is sent for these statuses; the caller receives the edited model
                    // and handles it.
                    houseInfo.setSecretNotice(secretNotice);
                    intent.putExtra("houseInfo", houseInfo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // For statuses other than 0, 1 and 2, a changed notice is recorded in map and
                    // sent. The screen closes here only while map is still empty, and map is never
                    // cleared between clicks.
                    if (!TextUtils.equals(secretNotice, houseInfo.getSecretNotice())) {
                        map.put("houseId", houseInfo.getHouseId());
                        map.put("secretNotice", secretNotice);
                    }
                    LogUtils.e("secretNotice:" + secretNotice);
                    if (map.size() <= 0) {
                        Intent intent = new Intent();
                        intent.putExtra("houseInfo", houseInfo);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        // The model gets the new notice before sending, so the model returned by
                        // setHouseInfoDetail already carries it.
                        houseInfo.setSecretNotice(secretNotice);
                        HouseChangeRequest.send(map, 0, houseSupplementUpdataPresenter);
                    }
                }
            }
        });
    }

    private void initView() {
        tv_housesupplementexplain = (TextView) findViewById(R.id.tv_housesupplementexplain);
        et_housesupplementexplain = (EditText) findViewById(R.id.et_housesupplementexplain);
        et_housesupplementexplain.setText(houseInfo.getSecretNotice());
        // Null and empty notices both show a count of 0; otherwise the counter shows the notice
        // length, e.g. "abc" gives 3.
        if(TextUtils.isEmpty(houseInfo.getSecretNotice())){
            tv_housesupplementexplain.setText("0");
        }else{
            tv_housesupplementexplain.setText(houseInfo.getSecretNotice().length()+"");
        }
        et_housesupplementexplain.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText calls in initView and setValue, so the
                // counter always matches the field.
                tv_housesupplementexplain.setText(s.length() + "");
            }
        });
        houseSupplementUpdataPresenter = new HouseSupplementUpdataPresenter(this, this);
    }

    private void setValue() {
        et_housesupplementexplain.setText(houseInfo.getSecretNotice());
    }

    private void updaterHouseInfo() {
        secretNotice = et_housesupplementexplain.getText().toString();
    }

    /**
     * Only the state from the response is copied into the model. The rest of the model is returned
     * as this screen left it.
     */
    @Override public void setHouseInfoDetail(HouseInfo houseInfoDetail) {
        houseInfo.setStatus(houseInfoDetail.getState());
        Intent intent = new Intent();
        intent.putExtra("houseInfo", houseInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override public void changeBtText(String status) {

    }

    @Override public void changeBtStatus() {

    }

    @Override public void setHouseImgList(List<HouseImg> houseImgList) {

    }

    @Override public void showLoadAnim() {
        showLoading();
    }

    @Override public void hideLoadAnim() {
        disLoading();
    }

    @Override public void toImgUpActivity() {

    }

    @Override public void finishActivity() {

    }

    @Override public void setNoPass(String reason) {

    }
}
