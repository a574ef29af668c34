/*
 * Collects the stay-related details of a house: four counters with subtract and add buttons, three
 * picker rows and a next button. The model read from the intent under "houseInfo" goes to the
 * presenter's initData. The presenter also receives this activity as its view, and it is reached
 * back through refreshView, doIntent and showDialog. Counter and picker clicks become presenter
 * calls keyed by the presenter's codes. Next submits the displayed text of all seven fields, and
 * doIntent returns the updated model to the caller. getIntentData must run before initView, which
 * creates the presenter and hands it the model.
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
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseLivePresenter;
import com.torvivel.ui.activity.BaseActivity;

/**
 * 房屋添加 补充信息 入住相关
 */
public class HouseLiveActivity extends BaseActivity implements IHouseLiveView, View.OnClickListener {

    /**
     * The four counter values are kept only as displayed text, and next reads them back from these
     * views, so what refreshView writes here is what gets submitted.
     */
    private TextView tv_type_title, tv_typecount, tv_fitpeople, tv_maxpeople, tv_minday;
    /**
     * Each counter has a subtract and add pair, and refreshView enables or disables them from the
     * counter's current value.
     */
    private ImageButton ib_typecount_subtract, ib_typecount_add, ib_fitpeople_subtract, ib_fitpeople_add,
            ib_maxpeople_subtract, ib_maxpeople_add, ib_minday_subtract, ib_minday_add;
    private RelativeLayout rl_immediate, rl_sex, rl_foreigner;
    private TextView tv_immediate, tv_sex, tv_foreigner, tv_next;
    /**
     * Stays null when the extra is missing or is not a HouseModel, and is passed on as is to
     * initData and next.
     */
    private HouseModel houseInfo;
    /**
     * Created at the end of initView; the back arrow and onKeyDown dereference it only when a
     * click or key arrives, after onCreate has finished.
     */
    private HouseLivePresenter houseLivePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_live);
        // Has to precede initView, because initView passes houseInfo straight to the presenter's
        // initData.
        getIntentData();
        setTitle();
        initView();
    }


    private void getIntentData() {
        try {
            // Any exception here, such as a failed cast, is caught and printed, leaving houseInfo
            // null.
            houseInfo = (HouseModel) getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.house_supplement_live));
        // The back arrow goes to the presenter's back, the same path the hardware back key takes
        // in onKeyDown, instead of finishing directly.
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                houseLivePresenter.back();
            }
        });
    }

    private void initView() {
        tv_type_title = (TextView) findViewById(R.id.tv_type_title);
        tv_typecount = (TextView) findViewById(R.id.tv_typecount);
        tv_fitpeople = (TextView) findViewById(R.id.tv_fitpeople);
        tv_maxpeople = (TextView) findViewById(R.id.tv_maxpeople);
        tv_minday = (TextView) findViewById(R.id.tv_minday);

        ib_typecount_subtract = (ImageButton) findViewById(R.id.ib_typecount_subtract);
        ib_typecount_add = (ImageButton) findViewById(R.id.ib_typecount_add);

        ib_fitpeople_subtract = (ImageButton) findViewById(R.id.ib_fitpeople_subtract);
        ib_fitpeople_add = (ImageButton) findViewById(R.id.ib_fitpeople_add);

        ib_maxpeople_subtract = (ImageButton) findViewById(R.id.ib_maxpeople_subtract);
        ib_maxpeople_add = (ImageButton) findViewById(R.id.ib_maxpeople_add);

        ib_minday_subtract = (ImageButton) findViewById(R.id.ib_minday_subtract);
        ib_minday_add = (ImageButton) findViewById(R.id.ib_minday_add);

        ib_typecount_subtract.setOnClickListener(this);
        ib_typecount_add.setOnClickListener(this);

        ib_fitpeople_subtract.setOnClickListener(this);
        ib_fitpeople_add.setOnClickListener(this);

        ib_maxpeople_subtract.setOnClickListener(this);
        ib_maxpeople_add.setOnClickListener(this);

        ib_minday_subtract.setOnClickListener(this);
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
        // The presenter is built only after every view lookup and listener above, so any view
        // callback it makes during initData finds these fields already set.
        houseLivePresenter = new HouseLivePresenter(this, getResources());

        houseLivePresenter.initData(houseInfo);

    }


    @Override
    public void onClick(View v) {
        // Each counter button maps to a pair of presenter codes, one for the field and one for
        // subtract or add, and the presenter does the arithmetic. Each picker row passes the
        // clicked view and a list code to showPickerView.
        switch (v.getId()) {//减法
            case R.id.ib_typecount_subtract:
                houseLivePresenter.calculate(houseLivePresenter.CODE_TYPE, houseLivePresenter.CODE_SUBTRACT);
                break;//加法
            case R.id.ib_typecount_add:
                houseLivePresenter.calculate(houseLivePresenter.CODE_TYPE, houseLivePresenter.CODE_ADD);
                break;//减法
            case R.id.ib_fitpeople_subtract:
                houseLivePresenter.calculate(houseLivePresenter.CODE_FITPEOPLE, houseLivePresenter.CODE_SUBTRACT);
                break;//加法
            case R.id.ib_fitpeople_add:
                houseLivePresenter.calculate(houseLivePresenter.CODE_FITPEOPLE, houseLivePresenter.CODE_ADD);
                break;//减法
            case R.id.ib_maxpeople_subtract:
                houseLivePresenter.calculate(houseLivePresenter.CODE_MAXPEOPLE, houseLivePresenter.CODE_SUBTRACT);
                break;//加法
            case R.id.ib_maxpeople_add:
                houseLivePresenter.calculate(houseLivePresenter.CODE_MAXPEOPLE, houseLivePresenter.CODE_ADD);
                break;//减法
            case R.id.ib_minday_subtract:
                houseLivePresenter.calculate(houseLivePresenter.CODE_MINDAY, houseLivePresenter.CODE_SUBTRACT);
                break;//加法
            case R.id.ib_minday_add:
                houseLivePresenter.calculate(houseLivePresenter.CODE_MINDAY, houseLivePresenter.CODE_ADD);
                break;
            case R.id.rl_immediate:
                houseLivePresenter.showPickerView(HouseLiveActivity.this, v, houseLivePresenter.LS_IMMEDIATE);
                break;
            case R.id.rl_sex:
                houseLivePresenter.showPickerView(HouseLiveActivity.this, v, houseLivePresenter.LS_SEX);
                break;
            case R.id.rl_foreigner:
                houseLivePresenter.showPickerView(HouseLiveActivity.this, v, houseLivePresenter.LS_FOREIGNER);
                break;
            case R.id.tv_next:
                // All seven values are read as on-screen strings, not numbers, along with the
                // model received at start.
                houseLivePresenter.next(houseInfo, tv_typecount.getText().toString(), tv_fitpeople.getText().toString(),
                        tv_maxpeople.getText().toString(), tv_minday.getText().toString(),
                        tv_immediate.getText().toString(), tv_sex.getText().toString(), tv_foreigner.getText().toString());
                break;
        }
    }

    @Override
    public void doIntent(HouseModel houseInfo) {
        Intent intent;
        // The intent is only used as result data for setResult and is never started.
        intent = new Intent(HouseLiveActivity.this, HouseSupplementMainActivity.class);
        intent.putExtra("houseInfo", houseInfo);
        // The caller receives the updated model under "houseInfo".
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showDialog() {
        // The confirm button closes the screen without returning a result; cancel only dismisses
        // the dialog and keeps the user here.
        showDialog(R.string.house_add_step_prompt_updata, R.string.register_ok, R.string.register_cancel, new DialogInterface.OnClickListener() {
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
     * Writes all values, then sets each counter's buttons by its range. Below 2, subtract is
     * greyed and disabled. From 2 to 98, both buttons are enabled. From 99 up, add is greyed and
     * disabled. For example, a count of "1" disables subtract, and "99" disables add. If any
     * counter text does not parse as an integer, the silent catch skips every step after it.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void refreshView(String typeName, String count, String fitPeople, String maxPeople, String minDay, String isImm, String sex, String isForeigner) {
        try {
            tv_type_title.setText(typeName);
            tv_typecount.setText(count);
            tv_fitpeople.setText(fitPeople);
            tv_maxpeople.setText(maxPeople);
            tv_minday.setText(minDay);

            // Values of 0 or below also land in this branch, so subtract stays disabled for them
            // as well.
            if (Integer.parseInt(count) < 2) {
                ib_typecount_subtract.setBackgroundResource(R.mipmap.ic_subtract_unpress);
                ib_typecount_subtract.setEnabled(false);
                ib_typecount_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_typecount_add.setEnabled(true);
            } else if (Integer.parseInt(count) > 1 && Integer.parseInt(count) < 99) {
                ib_typecount_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_typecount_add.setEnabled(true);
                ib_typecount_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_typecount_subtract.setEnabled(true);
            } else {
                ib_typecount_add.setBackgroundResource(R.mipmap.ic_add_house_three_unpress);
                ib_typecount_add.setEnabled(false);
                ib_typecount_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_typecount_subtract.setEnabled(true);
            }
            if (Integer.parseInt(fitPeople) < 2) {
                ib_fitpeople_subtract.setBackgroundResource(R.mipmap.ic_subtract_unpress);
                ib_fitpeople_subtract.setEnabled(false);
                ib_fitpeople_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_fitpeople_add.setEnabled(true);
            } else if (Integer.parseInt(fitPeople) > 1 && Integer.parseInt(fitPeople) < 99) {
                ib_fitpeople_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_fitpeople_add.setEnabled(true);
                ib_fitpeople_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_fitpeople_subtract.setEnabled(true);
            } else {
                ib_fitpeople_add.setBackgroundResource(R.mipmap.ic_add_house_three_unpress);
                ib_fitpeople_add.setEnabled(false);
                ib_fitpeople_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_fitpeople_subtract.setEnabled(true);
            }
            if (Integer.parseInt(maxPeople) < 2) {
                ib_maxpeople_subtract.setBackgroundResource(R.mipmap.ic_subtract_unpress);
                ib_maxpeople_subtract.setEnabled(false);
                ib_maxpeople_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_maxpeople_add.setEnabled(true);
            } else if (Integer.parseInt(maxPeople) > 1 && Integer.parseInt(maxPeople) < 99) {
                ib_maxpeople_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_maxpeople_add.setEnabled(true);
                ib_maxpeople_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_maxpeople_subtract.setEnabled(true);
            } else {
                ib_maxpeople_add.setBackgroundResource(R.mipmap.ic_add_house_three_unpress);
                ib_maxpeople_add.setEnabled(false);
                ib_maxpeople_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_maxpeople_subtract.setEnabled(true);
            }
            if (Integer.parseInt(minDay) < 2) {
                ib_minday_subtract.setBackgroundResource(R.mipmap.ic_subtract_unpress);
                ib_minday_subtract.setEnabled(false);
                ib_minday_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_minday_add.setEnabled(true);
            } else if (Integer.parseInt(minDay) > 1 && Integer.parseInt(minDay) < 99) {
                ib_minday_add.setBackgroundResource(R.mipmap.ic_add_house_three);
                ib_minday_add.setEnabled(true);
                ib_minday_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_minday_subtract.setEnabled(true);
            } else {
                ib_minday_add.setBackgroundResource(R.mipmap.ic_add_house_three_unpress);
                ib_minday_add.setEnabled(false);
                ib_minday_subtract.setBackgroundResource(R.mipmap.ic_subtract);
                ib_minday_subtract.setEnabled(true);
            }

            // The picker texts are set last, so a parse failure in any counter above leaves them
            // showing their previous values.
            tv_immediate.setText(isImm);
            tv_sex.setText(sex);
            tv_foreigner.setText(isForeigner);
        } catch (Exception e) {

        }

    }


    @Override
    public void loading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, reaches the presenter, so holding the
        // key does not call back repeatedly. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            houseLivePresenter.back();
        }
        return false;
    }
}
