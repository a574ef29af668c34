/*
 * First step of adding a house: the user picks a house type and a rent type from picker views and
 * then moves on. The model from the "houseInfo" extra goes to the presenter's initData, which
 * fills the two text views through refreshView. Pressing next hands the shown texts to the
 * presenter. The presenter replies either with errorPrompt, naming the missing field, or with
 * doIntent, which opens step two. Leaving is delegated to the presenter, and showDialog is the
 * view callback that asks before closing. The IHouseSupplementMainView callbacks do nothing in
 * this activity.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.entity.HouseImg;
import com.torvivel.entity.HouseInfo;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseStepOnePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间补充信息 步骤一
 */
public class HouseStepOneActivity extends BaseActivity implements IHouseStepOneView,View.OnClickListener,IHouseSupplementMainView {
    private HouseStepOnePresenter houseStepOnePresenter;
    private Map<String, Object> map = new HashMap<String, Object>();
    private HouseModel houseModel = null;
    private RelativeLayout re_houseType;
    private TextView tv_houseType;
    private RelativeLayout re_rentType;
    private TextView tv_rentType;
    private TextView tv_next;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_step_one);
        initIntent();
        setTitle();
        initView();
    }
    private void initIntent(){
        // Passed unchanged to the presenter's initData in initView.
        houseModel = (HouseModel)getIntent().getSerializableExtra("houseInfo");
    }

    /**
     * 初始化标题栏
     */
    private void setTitle() {
        setTitleStr("添加房源");
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter, not the activity, decides what happens when the user leaves this
                // screen.
                houseStepOnePresenter.back();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        re_houseType = (RelativeLayout) findViewById(R.id.re_houseType);
        re_rentType = (RelativeLayout) findViewById(R.id.re_rentType);
        re_houseType.setOnClickListener(this);
        re_rentType.setOnClickListener(this);

        tv_houseType = (TextView) findViewById(R.id.tv_houseType);
        tv_rentType = (TextView) findViewById(R.id.tv_rentType);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        // refreshView writes to tv_houseType and tv_rentType, so those views are looked up before
        // the presenter is created and initData runs.
        houseStepOnePresenter = new HouseStepOnePresenter(this,getResources(),this);
        houseStepOnePresenter.initData(houseModel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_next://下一步
                // Validation works on the text currently shown, so whatever the pickers last wrote
                // into the views is what gets checked.
                houseStepOnePresenter.next(tv_houseType.getText().toString(),tv_rentType.getText().toString());
                break;
            case R.id.re_houseType:
                // The same HOUSETYPE and RENTTYPE constants pick the picker's list here and, in
                // errorPrompt, tell which field is missing. They are read through the presenter
                // instance.
                houseStepOnePresenter.showPickerView(this,v,houseStepOnePresenter.HOUSETYPE);
                break;
            case R.id.re_rentType:
                houseStepOnePresenter.showPickerView(this,v,houseStepOnePresenter.RENTTYPE);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event is handled. The back key goes to the same presenter call as the
        // title button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            houseStepOnePresenter.back();
        }
        return false;
    }

    @Override
    public void refreshView(String houseType,String rentType) {
        tv_houseType.setText(houseType);
        tv_rentType.setText(rentType);
    }

    @Override
    public void doIntent(HouseModel houseInfo) {
        LogUtils.e("info:=="+houseInfo);
        // The model goes to step two under the same "houseInfo" key this activity reads. Calling
        // finish takes this step off the back stack, so leaving step two does not return here.
        Intent intent = new Intent(this,HouseStepTwoActivity.class);
        intent.putExtra("houseInfo",houseInfo);
        startActivity(intent);
        finish();
    }

    @Override
    public void showDialog() {
        showDialog(R.string.house_add_step_prompt, R.string.register_ok, R.string.register_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming closes this step and drops the picks. Cancel only dismisses
                        // the dialog.
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }

        );
    }

    @Override
    public void errorPrompt(int type) {
        // A type other than these two constants shows no message.
        if ( type == houseStepOnePresenter.HOUSETYPE){
            Toast.makeText(this,getResources().getString(R.string.house_add_step1_housetype),Toast.LENGTH_SHORT).show();
        } else if ( type == houseStepOnePresenter.RENTTYPE){
            Toast.makeText(this,getResources().getString(R.string.house_add_step1_renttype),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This and the other IHouseSupplementMainView methods below have empty bodies, so calls to
     * them change nothing on this screen.
     */
    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {

    }

    @Override
    public void changeBtText(String str) {

    }

    @Override
    public void changeBtStatus() {

    }

    @Override
    public void setHouseImgList(List<HouseImg> houseImgs) {

    }

    /**
     * 显示加载的动画
     */
    @Override
    public void showLoadAnim() {
        showLoading();
    }

    /**
     * 隐藏加载的动画
     */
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
    public void setNoPass(String noPassReason) {
    }
}
