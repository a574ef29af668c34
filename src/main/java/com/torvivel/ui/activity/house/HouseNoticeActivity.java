/*
 * Edits a house's notice text with a live character counter. setValue shows the notice from the
 * model passed under "houseInfo". The save button passes that model and the trimmed text to the
 * presenter's updaterHouseInfo, and doIntent returns a model to the caller as RESULT_OK. The back
 * arrow asks for confirmation before it leaves without saving. The grid gets its adapter only
 * through refreshGridView.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseNoticePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseFurnitureAdapter;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.LogUtils;

/**
 * Notice
 */

public class HouseNoticeActivity extends BaseActivity implements IHouseNoticeView {

    /**
     * Has no adapter until refreshGridView supplies one.
     */
    private GridView gv_housesupplementnotice;

    /**
     * Shows the current length of the notice text as a plain number.
     */
    private TextView tv_housesupplementnotice;

    private EditText et_housesupplementnotice;

    private HouseNoticePresenter houseNoticePresenter;

    /**
     * The default instance is replaced by whatever getIntentData reads, which is null when no
     * extra is present.
     */
    private HouseModel houseInfo = new HouseModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_notice);
        getIntentData();
        setTitle();
        initView();
        // Runs after initView, because it needs the views found there.
        setValue();
    }

    private void getIntentData() {
        try {
            houseInfo = (HouseModel) getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.house_supplement_notice));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh confirmation dialog is built on each click. OK closes the screen without
                // a result, and cancel only dismisses the dialog.
                CustomDialog.Builder builder = new CustomDialog.Builder(HouseNoticeActivity.this);
                builder.setMessage(getResources().getString(R.string.house_add_step_prompt));
                builder.setPositiveButton(getResources().getString(R.string.register_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.register_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        showRightWithText(getResources().getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming happens only here, so the saved text can be shorter than the number the
                // counter shows.
                String notice = et_housesupplementnotice.getText().toString().trim();
                houseNoticePresenter.updaterHouseInfo(houseInfo, notice);
            }
        });
    }

    private void initView() {
        gv_housesupplementnotice = (GridView) findViewById(R.id.gv_housesupplementnotice);
        et_housesupplementnotice = (EditText) findViewById(R.id.et_housesupplementnotice);
        tv_housesupplementnotice = (TextView) findViewById(R.id.tv_housesupplementnotice);
        houseNoticePresenter = new HouseNoticePresenter(this, this, getResources());
        et_housesupplementnotice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts every character, including leading and trailing spaces; for example, "ab
                // " shows 3, while saving would send "ab".
                tv_housesupplementnotice.setText("" + s.length());
            }
        });
    }

    private void setValue() {
        LogUtils.e(houseInfo.toString());
        // setText fires the text watcher, which already updates the counter; the branch below then
        // sets it explicitly.
        et_housesupplementnotice.setText(houseInfo.getNotice());
        // Covers both null and empty notices, so length is only called on a non-empty string.
        if (TextUtils.isEmpty(houseInfo.getNotice())) {
            tv_housesupplementnotice.setText("0");
        } else {
            tv_housesupplementnotice.setText("" + houseInfo.getNotice().length());
        }
    }

    @Override
    public void refreshGridView(HouseFurnitureAdapter houseFurnitureAdapter) {
        // The adapter comes in fully built and is attached as is.
        gv_housesupplementnotice.setAdapter(houseFurnitureAdapter);
    }

    @Override
    public void doIntent(HouseModel houseInfo) {
        // Returns the presenter's model to the caller as RESULT_OK under "houseInfo", then closes.
        Intent intent = new Intent();
        intent.putExtra("houseInfo", houseInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sends back this screen's houseInfo field, not the houseInfoDetail argument, as RESULT_OK.
     */
    public void setHouseInfoDetail(final HouseModel houseInfoDetail) {
        Intent intent = new Intent();
        intent.putExtra("houseInfo", houseInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void hideLoadAnim() {
        disLoading();
    }
}
