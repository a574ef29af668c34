/*
 * Runs the third step of adding a listing. It shows the room-type count, the suitable and maximum
 * guest counts, the minimum stay in days and three picker choices, and passes each edit to the
 * presenter. onCreate reads the LandlordHouseInfo from the intent, sets the title and binds every
 * view, then builds the presenter and calls its initData. The plus and minus buttons call
 * calculate with a field code and a direction, the three rows open pickers, and "next" sends every
 * displayed value with houseInfo to presenter.next. refreshView, doIntent and showDialog implement
 * the view interface, and this activity is handed to the presenter as that view.
 */
package com.torvivel.ui.activity.house;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.presenter.house.HouseStepThreePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.util.LogUtil;

/**
 * 添加房源#3
 */
public class HouseStepThreeActivity extends BaseActivity implements IHouseStepThreeView,View.OnClickListener{

    /**
     * Filled from the "houseInfo" intent extra in getIntentData. It is passed to
     * presenter.initData and presenter.next, and it is not written to anywhere in this class.
     */
    private LandlordHouseInfo houseInfo;//房源实体

    private TextView tv_next;//下一步
    private TextView tv_type_title;//房型类型 三室一厅
    private ImageButton ib_typecount_subtract;//房型数量按钮
    private ImageButton ib_typecount_add;
    private ImageButton ib_fitpeople_subtract;//适宜人数按钮
    private ImageButton ib_fitpeople_add;
    private ImageButton ib_maxpeople_subtract;//最多人数按钮
    private ImageButton ib_maxpeople_add;
    private ImageButton ib_minday_subtract;//最少住天数按钮
    private ImageButton ib_minday_add;
    private TextView tv_typecount;//房型数量内容
    private TextView tv_fitpeople;//适宜人数内容
    private TextView tv_maxpeople;//最多人数内容
    private TextView tv_minday;//最少住天数内容

    private RelativeLayout rl_immediate;//是否即时预定
    private RelativeLayout rl_sex;//性别要求
    private RelativeLayout rl_foreigner;//是否允许外国人
    private TextView tv_immediate;//是否即时预定内容
    private TextView tv_sex;//性别要求内容
    private TextView tv_foreigner;//是否允许外国人内容
    /**
     * Created at the end of initView. The title's back listener, onClick and onKeyDown all use it,
     * so they depend on initView having already run.
     */
    private HouseStepThreePresenter houseStepThreePresenter;//业务逻辑



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housestepthree);

        // getIntentData must run before initView, because initView logs houseInfo and hands it to
        // presenter.initData.
        getIntentData();//数据初始化
        setTitle();//设置title
        initView();//数据绑定初始化


    }


    //数据初始化
    private void getIntentData() {
        try {
            // If the cast or the lookup throws, the exception is logged and houseInfo stays null.
            houseInfo = (LandlordHouseInfo) getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logE("===Error:" + e.getMessage());
        }
    }

    //设置title
    private void setTitle(){
        setTitleStr(getResources().getString(R.string.house_add_step3_title));
        showLeftButtonWithBackGround(R.mipmap.img_back,new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow does not finish the activity itself. Like the back key, it leaves
                // that choice to presenter.back.
                houseStepThreePresenter.back();
            }
        });
    }
    //数据绑定初始化
    private void initView(){
        tv_type_title = (TextView) findViewById(R.id.tv_type_title);
        tv_typecount = (TextView) findViewById(R.id.tv_typecount);
        tv_fitpeople = (TextView) findViewById(R.id.tv_fitpeople);
        tv_maxpeople = (TextView) findViewById(R.id.tv_maxpeople);
        tv_minday = (TextView) findViewById(R.id.tv_minday);

        ib_typecount_subtract = (ImageButton) findViewById(R.id.ib_typecount_subtract);
        // All the buttons and rows share this activity as their listener, and onClick tells them
        // apart by view id.
        ib_typecount_subtract.setOnClickListener(this);
        ib_typecount_add = (ImageButton) findViewById(R.id.ib_typecount_add);
        ib_typecount_add.setOnClickListener(this);

        ib_fitpeople_subtract = (ImageButton) findViewById(R.id.ib_fitpeople_subtract);
        ib_fitpeople_subtract.setOnClickListener(this);
        ib_fitpeople_add = (ImageButton) findViewById(R.id.ib_fitpeople_add);
        ib_fitpeople_add.setOnClickListener(this);

        ib_maxpeople_subtract = (ImageButton) findViewById(R.id.ib_maxpeople_subtract);
        ib_maxpeople_subtract.setOnClickListener(this);
        ib_maxpeople_add = (ImageButton) findViewById(R.id.ib_maxpeople_add);
        ib_maxpeople_add.setOnClickListener(this);

        ib_minday_subtract = (ImageButton) findViewById(R.id.ib_minday_subtract);
        ib_minday_subtract.setOnClickListener(this);
        ib_minday_add = (ImageButton) findViewById(R.id.ib_minday_add);
        ib_minday_add.setOnClickListener(this);

        rl_immediate = (RelativeLayout) findViewById(R.id.rl_immediate);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_foreigner = (RelativeLayout) findViewById(R.id.rl_foreigner);
        rl_immediate.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_foreigner.setOnClickListener(this);

        tv_immediate = (TextView) findViewById(R.id.tv_immediate);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_foreigner = (TextView) findViewById(R.id.tv_foreigner);

        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

        LogUtil.logE("====houserInfo:" + houseInfo.toString());

        // The presenter receives this activity as its view and the resources it needs for strings.
        houseStepThreePresenter = new HouseStepThreePresenter(this,getResources());
        // Runs only after every view field above is assigned, so any view callback made during
        // initData finds its views ready.
        houseStepThreePresenter.initData(houseInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Every value is sent as the text now on screen, so the presenter gets whatever
                // refreshView last wrote, or the layout's default text.
                houseStepThreePresenter.next(houseInfo,tv_typecount.getText().toString(),tv_fitpeople.getText().toString(),
                        tv_maxpeople.getText().toString(),tv_minday.getText().toString(),
                        tv_immediate.getText().toString(),tv_sex.getText().toString(),tv_foreigner.getText().toString());

                break;
            case R.id.ib_typecount_subtract:
                // Each counter is identified by a field code and a direction code. Both constants
                // are read through the presenter instance.
                houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_TYPE,houseStepThreePresenter.CODE_SUBTRACT);
                break;
            case R.id.ib_typecount_add:
                houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_TYPE,houseStepThreePresenter.CODE_ADD);
                break;
            case R.id.ib_fitpeople_subtract:
                houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_FITPEOPLE,houseStepThreePresenter.CODE_SUBTRACT);
                break;
            case R.id.ib_fitpeople_add:
                houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_FITPEOPLE,houseStepThreePresenter.CODE_ADD);
                break;
            case R.id.ib_maxpeople_subtract:
                houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_MAXPEOPLE,houseStepThreePresenter.CODE_SUBTRACT);
                break;
            case R.id.ib_maxpeople_add:
                houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_MAXPEOPLE,houseStepThreePresenter.CODE_ADD);
                break;
            case R.id.ib_minday_subtract:
                houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_MINDAY,houseStepThreePresenter.CODE_SUBTRACT);
                break;
            case R.id.ib_minday_add:
                houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_MINDAY,houseStepThreePresenter.CODE_ADD);
                break;
            case R.id.rl_immediate:
                // v is the tapped row, and LS_IMMEDIATE selects which list of choices the picker
                // shows.
                houseStepThreePresenter.showPickerView(this,v,houseStepThreePresenter.LS_IMMEDIATE);

                break;
            case R.id.rl_sex:
                houseStepThreePresenter.showPickerView(this,v,houseStepThreePresenter.LS_SEX);

                break;
            case R.id.rl_foreigner:
                houseStepThreePresenter.showPickerView(this,v,houseStepThreePresenter.LS_FOREIGNER);

                break;
            default:
                break;
        }
    }
    /**
     * 跳转到添加房源第四步
     * @param houseInfo
     */
    @Override
    public void doIntent(LandlordHouseInfo houseInfo) {
        // Moves to step four with the houseInfo given here, which may differ from this activity's
        // own field.
        Intent intent = new Intent(HouseStepThreeActivity.this,HouseStepFourActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("houseInfo", houseInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes step three from the back stack, so pressing back on step four does not
        // return here.
        finish();
    }

    @Override
    public void showDialog() {
        // The confirm button dismisses the dialog and finishes this step. The cancel button only
        // dismisses it and stays on the page.
        showDialog(R.string.house_add_step_prompt,R.string.register_ok,
                R.string.register_cancel, new DialogInterface.OnClickListener() {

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


    /**
     * The TargetApi annotation only affects lint checks and has no effect at runtime.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void refreshView(String typeName, String count, String fitPeople,String maxPeople,
                            String minDay, String isImm, String sex, String isForeigner) {
        // Each count string is parsed with Integer.parseInt. A non-numeric value throws, and the
        // exception is caught and logged. Texts set before the failure stay, but later button
        // states and picker texts are not updated.
        try {
            tv_type_title.setText(typeName);
            tv_typecount.setText(count);//房间数量
            tv_fitpeople.setText(fitPeople);//适宜人数
            tv_maxpeople.setText(maxPeople);//最多人数
            tv_minday.setText(minDay);//最少可住天数



            // Each counter follows the same three-way rule. With count "1", minus is disabled and
            // plus is enabled. With "5", both are enabled. With "99" or more, or "0" or less, the
            // else branch disables plus and enables minus.
            if(Integer.parseInt(count)==1){
                ib_typecount_subtract.setBackgroundResource(R.mipmap.ic_subtract_unpress);
                ib_typecount_subtract.setEnabled(false);
                ib_typecount_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_typecount_add.setEnabled(true);
            }else if(Integer.parseInt(count)>1 && Integer.parseInt(count)<99){
                ib_typecount_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_typecount_add.setEnabled(true);
                ib_typecount_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_typecount_subtract.setEnabled(true);
            }else{
                ib_typecount_add.setBackgroundResource(R.mipmap.ic_add_house_three_unpress);
                ib_typecount_add.setEnabled(false);
                ib_typecount_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_typecount_subtract.setEnabled(true);
            }

            // Same rule as above for the suitable guest count: 1 disables minus, 2 to 98 enables
            // both, anything else disables plus.
            if(Integer.parseInt(fitPeople)==1){
                ib_fitpeople_subtract.setBackgroundResource(R.mipmap.ic_subtract_unpress);
                ib_fitpeople_subtract.setEnabled(false);
                ib_fitpeople_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_fitpeople_add.setEnabled(true);
            }else if(Integer.parseInt(fitPeople)>1 && Integer.parseInt(fitPeople)<99){
                ib_fitpeople_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_fitpeople_add.setEnabled(true);
                ib_fitpeople_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_fitpeople_subtract.setEnabled(true);
            }else{
                ib_fitpeople_add.setBackgroundResource(R.mipmap.ic_add_house_three_unpress);
                ib_fitpeople_add.setEnabled(false);
                ib_fitpeople_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_fitpeople_subtract.setEnabled(true);
            }

            // Same rule for the maximum guest count.
            if(Integer.parseInt(maxPeople)==1){
                ib_maxpeople_subtract.setBackgroundResource(R.mipmap.ic_subtract_unpress);
                ib_maxpeople_subtract.setEnabled(false);
                ib_maxpeople_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_maxpeople_add.setEnabled(true);
            }else if(Integer.parseInt(maxPeople)>1 && Integer.parseInt(maxPeople)<99){
                ib_maxpeople_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_maxpeople_add.setEnabled(true);
                ib_maxpeople_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_maxpeople_subtract.setEnabled(true);
            }else{
                ib_maxpeople_add.setBackgroundResource(R.mipmap.ic_add_house_three_unpress);
                ib_maxpeople_add.setEnabled(false);
                ib_maxpeople_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_maxpeople_subtract.setEnabled(true);
            }

            // Same rule for the minimum stay in days.
            if(Integer.parseInt(minDay)==1){
                ib_minday_subtract.setBackgroundResource(R.mipmap.ic_subtract_unpress);
                ib_minday_subtract.setEnabled(false);
                ib_minday_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_minday_add.setEnabled(true);
            }else if(Integer.parseInt(minDay)>1 && Integer.parseInt(minDay)<99){
                ib_minday_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_minday_add.setEnabled(true);
                ib_minday_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_minday_subtract.setEnabled(true);
            }else{
                ib_minday_add.setBackgroundResource(R.mipmap.ic_add_house_three_unpress);
                ib_minday_add.setEnabled(false);
                ib_minday_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_minday_subtract.setEnabled(true);
            }

            // The picker texts are set last, so they are skipped when any of the four parses above
            // fails.
            tv_immediate.setText(isImm);
            tv_sex.setText(sex);
            tv_foreigner.setText(isForeigner);


        }catch (Exception e){
            LogUtil.logE("error==:"+e.getMessage());
        }

    }


    /**
     * 点击返回键弹框
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 means holding the back key calls presenter.back only
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            houseStepThreePresenter.back();
        }
        // Returns false for every key, including back, so this method reports no key event as
        // handled.
        return false;
    }
}
