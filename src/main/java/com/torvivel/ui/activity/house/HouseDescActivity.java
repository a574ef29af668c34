/*
 * Edits the title and introduction of a HouseModel passed in under the "houseInfo" extra, and
 * returns the edited model as the activity result. Save copies the trimmed fields into the model,
 * then validates them. Only when both are present and the introduction is at least 30 characters
 * does it set RESULT_OK with the model and finish. Leaving through the back arrow or the back key
 * asks for confirmation first, except that the arrow skips the dialog when the model's status is
 * 1.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseModel;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtils;

/**
 * describe：描绘民宿页面
 */
public class HouseDescActivity extends BaseActivity {

    private EditText et_houseTitle;
    private TextView tv_textsum;
    private EditText et_housedescribe;
    /**
     * Starts as an empty model so the screen still works when no extra is passed. getIntentData
     * replaces it when one is present.
     */
    private HouseModel houseInfo = new HouseModel();
    /**
     * Trimmed title and introduction from the last save attempt; both stay null until
     * updaterHouseInfo has run.
     */
    private String title;
    private String describe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_desc);
        getIntentData();
        setTitle();
        initView();
        setValue();
    }

    /**
     * describe：获取intent传递
     */
    private void getIntentData() {
        try {
            // A missing extra gives null and keeps the default model. An extra of another type
            // makes the cast throw, which is caught and printed, and the default model stays as
            // well.
            HouseModel model = (HouseModel) this.getIntent().getSerializableExtra("houseInfo");
            if (model != null) {
                houseInfo = model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * describe：设置头部标题
     */
    private void setTitle() {
        setTitleStr(getResources().getString(R.string.house_supplement_desc));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status string is parsed as an integer. Status 1 closes at once, and any
                // other value asks whether to leave unsaved steps.
                if (Integer.parseInt(houseInfo.getStatus()) != 1) {   //内容完成状态判断
                    CustomDialog.Builder builder = new CustomDialog.Builder(HouseDescActivity.this);
                    builder.setMessage(HouseDescActivity.this.getResources().getString(R.string.house_add_step_prompt));
                    builder.setPositiveButton(HouseDescActivity.this.getResources().getString(R.string.register_ok),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    builder.setNegativeButton(HouseDescActivity.this.getResources().getString(R.string.register_cancel),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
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
            @Override
            public void onClick(View v) {
                // Must run before isEmpty, because isEmpty reads the fields this fills. The model
                // is updated even when validation fails, but it is returned only when validation
                // passes.
                updaterHouseInfo();
                if (isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("houseInfo", houseInfo);
                    HouseDescActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * describe：判断是否为空
     */
    private boolean isEmpty() {
        // Returns true when the input is valid, not when it is empty. The first failing check
        // shows its toast, in the order title, introduction, then length. A 29-character trimmed
        // introduction fails the last check, and 30 passes.
        boolean empty = false;
        if (StringUtils.isEmpty(title)) {
            ToastUtils.showLong(this, getString(R.string.house_desc_input_title_hint));
        } else if (StringUtils.isEmpty(describe)) {
            ToastUtils.showLong(this, getString(R.string.house_desc_input_introduce_hint));
        }else if(describe.length() < 30){  //判断描述长度是否小于30个字
            ToastUtils.showLong(this, getString(R.string.house_desc_input_introduce_num_hint));
        } else {
            empty = true;
        }
        return empty;
    }

    private void initView() {
        et_houseTitle = (EditText) findViewById(R.id.et_houseTitle);      // 标题
        et_housedescribe = (EditText) findViewById(R.id.et_housedescribe); // 描述
        tv_textsum = (TextView) findViewById(R.id.tv_textsum); // 描述输入的字数统计

        et_housedescribe.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text including surrounding spaces, while validation trims. A
                // count of 30 can therefore still fail if the text has leading or trailing blanks.
                tv_textsum.setText(s.length() + "");
            }
        });
        // setText also fires the watcher above, so the counter follows the loaded introduction.
        // The branch below sets the same count explicitly.
        et_houseTitle.setText(houseInfo.getTitle());
        et_housedescribe.setText(houseInfo.getIntroduce());
        if (TextUtils.isEmpty(houseInfo.getIntroduce())) {
            tv_textsum.setText("0");
        } else {
            tv_textsum.setText(houseInfo.getIntroduce().length() + "");
        }
    }

    /**
     * 设置初始值
     */
    private void setValue() {
        if (houseInfo != null) {
            if (!StringUtils.isEmpty(houseInfo.getTitle())) {
                et_houseTitle.setText(houseInfo.getTitle());
            }
            if (!StringUtils.isEmpty(houseInfo.getIntroduce())) {
                et_housedescribe.setText(houseInfo.getIntroduce());
            }
        }
    }

    /**
     * describe：更新数据
     */
    private void updaterHouseInfo() {
        title = et_houseTitle.getText().toString().trim();
        describe = et_housedescribe.getText().toString().trim();
        houseInfo.setTitle(title);
        houseInfo.setIntroduce(describe);
    }

    /**
     * describe：键盘监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means holding back down opens only one dialog. Unlike the back
        // arrow, this path shows the dialog whatever the model's status.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
        }
        // false is returned for every key, and the base onKeyDown is never called from here.
        return false;
    }

    /**
     * describe：返回的提示框显示
     */
    private void back() {
        showDialog(R.string.house_add_step_prompt, R.string.register_ok, R.string.register_cancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
