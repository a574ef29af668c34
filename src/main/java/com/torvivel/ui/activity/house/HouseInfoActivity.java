/*
 * Lets the user edit a house's size, room layout, beds and furniture for the HouseModel passed in
 * under "houseInfo". Clicks and edits go to HouseInfoPresenter, which calls back through the view
 * methods to redraw the room layout text, the bed rows and the furniture grid. Saving ends in
 * saveResult, which returns the updated model with RESULT_OK. getIntentData must run before
 * initView, because initView reads houseInfo for the size field and the bed list.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseBed;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseInfoPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseFurnitureAdapter;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;

import java.util.List;

/**
 * 房屋补充信息第四步Activity
 */

public class HouseInfoActivity extends BaseActivity implements IHouseInfoView, View.OnClickListener {
    private RelativeLayout rl_houseType;
    private TextView tv_houseType;
    private GridView gv_houseFurniture;
    private RelativeLayout rl_houseSize;
    private EditText et_houseSize;
    //自定义添加床
    private LinearLayout ll_bedInfo;
    private LinearLayout ll_houseBedInfo;
    private ImageView iv_bedAdd;
    private TextView tv_save;
    /**
     * The model shared by this screen and its presenter: initView reads its size and beds, the
     * presenter receives it in initData and saveHouseInfo, and saveResult hands it back.
     */
    private HouseModel houseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_info);
        getIntentData();
        setTitle();
        initView();
    }

    /**
     * 获得传送过来的数据
     */
    private void getIntentData() {
        try {
            houseInfo = (HouseModel) getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e) {
            // The exception is only printed, leaving houseInfo unset for initView.
            e.printStackTrace();
        }

    }

    /**
     * 设置标题
     */
    private void setTitle() {
        setTitleStr(getResources().getString(R.string.house_supplement_info));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always asks for confirmation. Confirming closes the screen without setting
                // a result, so edits are not returned; cancelling just closes the dialog.
                CustomDialog.Builder builder = new CustomDialog.Builder(HouseInfoActivity.this);
                builder.setMessage(getResources().getString(R.string.house_add_step_prompt_updata));
                builder.setPositiveButton(getResources().getString(R.string.register_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                HouseInfoActivity.this.finish();
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.register_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        rl_houseType = (RelativeLayout) findViewById(R.id.rl_houseType);
        rl_houseSize = (RelativeLayout) findViewById(R.id.rl_houseSize);
        rl_houseType.setOnClickListener(this);
        rl_houseSize.setOnClickListener(this);
        tv_houseType = (TextView) findViewById(R.id.tv_houseType);
        et_houseSize = (EditText) findViewById(R.id.et_houseSize);
        et_houseSize.setText(houseInfo.getRoomsize());
        // Puts the cursor after the prefilled size so typing appends to it.
        et_houseSize.setSelection(et_houseSize.getText().toString().length());
        et_houseSize.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.e(s.toString());
                // Clamps the size to 1..9999. Typing "12345" shows a toast and replaces the text
                // with "9999", and "0" becomes "1". setText fires this watcher again, but the new
                // value is in range, so it stops there. Empty text skips parsing.
                if(s.length() > 0){
                    int i = Integer.parseInt(s.toString());
                    if(i > 9999){
                        ToastUtils.showShort(HouseInfoActivity.this,"房屋面积最大为9999");
                        et_houseSize.setText("9999");
                        et_houseSize.setSelection(et_houseSize.getText().toString().length());
                    }else if(i<1){
                        et_houseSize.setText("1");
                        et_houseSize.setSelection(et_houseSize.getText().toString().length());
                    }
                }
            }
        });
        ll_bedInfo = (LinearLayout) findViewById(R.id.ll_bedInfo);
        iv_bedAdd = (ImageView) findViewById(R.id.iv_bedAdd);
        iv_bedAdd.setOnClickListener(this);
        ll_houseBedInfo = (LinearLayout) findViewById(R.id.ll_houseBedInfo);
        List<HouseBed> bedList = houseInfo.getHouseBeds();
        // The row listeners read houseInfoPresenter only when clicked, so it can still be
        // unset here.
        refreshBedInfo(bedList);
        gv_houseFurniture = (GridView) findViewById(R.id.gv_houseFurniture);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        // The presenter is made after every view is bound, so any refresh callback it makes,
        // including from initData, finds gv_houseFurniture, tv_houseType and ll_houseBedInfo set.
        houseInfoPresenter = new HouseInfoPresenter(HouseInfoActivity.this, this, getResources());
        houseInfoPresenter.initData(houseInfo);
    }

    /**
     * Holds the room layout, bed and furniture logic; the bed row listeners and this class's
     * onClick reach it only through this field.
     */
    private HouseInfoPresenter houseInfoPresenter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save://保存
                // The trimmed text must be neither empty nor exactly "0". For example, "  " fails
                // and shows a prompt, while "85" is passed as a string with houseInfo to the
                // presenter.
                String houseSize = et_houseSize.getText().toString().trim();
                if (TextUtils.isEmpty(houseSize) || TextUtils.equals(houseSize, "0")) {
                    ToastUtils.showShort(this, getResources().getString(R.string.house_info_housesize_prompt));
                } else {
                    houseInfoPresenter.saveHouseInfo(houseInfo, houseSize);
                }
                break;
            case R.id.rl_houseType://房间数目选择
                houseInfoPresenter.showHouseTypePV(HouseInfoActivity.this, v);
                break;
            case R.id.iv_bedAdd://添加床类型布局

                houseInfoPresenter.addBedInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshGridView(HouseFurnitureAdapter houseFurnitureAdapter) {
        gv_houseFurniture.setAdapter(houseFurnitureAdapter);
    }

    @Override
    public void refreshBedInfo(final List<HouseBed> bedInfos) {
        if (ll_houseBedInfo != null) {
            ll_houseBedInfo.removeAllViews();
        }
        for (int i = 0; i < bedInfos.size(); i++) {
            final int bedIndex = i;
            View view = LayoutInflater.from(HouseInfoActivity.this).
                    inflate(R.layout.item_bedinfo, null);
            TextView tv_bed_name = (TextView) view.findViewById(R.id.tv_bedType);
            TextView tv_bed_info = (TextView) view.findViewById(R.id.tv_bedInfo);
            ImageView iv_bed_del = (ImageView) view.findViewById(R.id.iv_bedDel);
            // A count of "0" is raised to "1" in the list entry itself, not just on screen, so the
            // model keeps the change.
            if (TextUtils.equals(bedInfos.get(i).getBedCount(), "0")) {
                bedInfos.get(i).setBedCount("1");
            }
            // Types 1 to 4 each get their own label; any other value shows the same label as type
            // 1.
            if (bedInfos.get(i).getBedType() == 1) {
                tv_bed_name.setText("双人床");
            } else if (bedInfos.get(i).getBedType() == 2) {
                tv_bed_name.setText("单人床");
            } else if (bedInfos.get(i).getBedType() == 3) {
                tv_bed_name.setText("大床");
            } else if (bedInfos.get(i).getBedType() == 4) {
                tv_bed_name.setText("圆床");
            } else {
                tv_bed_name.setText("双人床");
            }
            // Fills the row text from the format resource with width, length and count; for
            // example, a count of "2" fills the third slot.
            tv_bed_info.setText(String.format(getResources().getString(R.string.house_info_housebed_info),
                    bedInfos.get(i).getBedWide(), bedInfos.get(i).getBedLong(), bedInfos.get(i).getBedCount()+""));

            tv_bed_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    houseInfoPresenter.showBedTypePV(HouseInfoActivity.this, v, bedIndex);
                }
            });

            tv_bed_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    houseInfoPresenter.showBedSizePv(HouseInfoActivity.this, v, bedIndex);
                }
            });

            iv_bed_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    houseInfoPresenter.delBedInfo(bedIndex);
                }
            });
            // Rows are added in list order, so the row position matches bedIndex.
            ll_houseBedInfo.addView(view);

        }
    }

    @Override
    public void refreshHouseInfo(String room, String hall, String toilet, String kitchen, String balcony) {
        // Fills the format resource with the five counts in the order room, hall, toilet, kitchen,
        // balcony.
        tv_houseType.setText(String.format(getResources().getString(R.string.house_info_housetype_info),
                room, hall, toilet, kitchen, balcony));
    }

    @Override
    public void saveResult(HouseModel houseInfo) {
        Intent intent = new Intent(this, HouseSupplementMainActivity.class);
        intent.putExtra("houseInfo", houseInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void loading() {
        // loading and stopLoading only forward to the base class's loading indicator.
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }
}
