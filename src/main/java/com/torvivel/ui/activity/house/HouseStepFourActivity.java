/*
 * Handles the fourth step of completing a house listing: house layout, floor area, a list of beds
 * and a furniture grid. It works on a LandlordHouseInfo received from the previous screen under
 * the key houseInfo. HouseStepFourPresenter is created in initView and receives this activity as
 * its view. refreshGridView, refreshBedInfo, refreshHouseInfo, saveResult and error put what it
 * prepares on screen. Taps on the layout row, the add-bed icon and each bed row go to the
 * presenter. Save checks the area text before passing it and houseInfo on, and a result with a
 * non-empty houseId moves to the supplement screen and closes this one.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.entity.BedInfo;
import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.presenter.house.HouseStepFourPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.house.HouseFurnitureAdapter;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.StringUtils;

import java.util.List;

/**
 * 房源完善第4步
 */
public class HouseStepFourActivity extends BaseActivity implements IHouseStepFourView, View.OnClickListener {

    private RelativeLayout rl_houseType;
    private RelativeLayout rl_houseSize;
    private TextView tv_houseType;
    private TextView tv_houseSize;
    private EditText et_houseSize;
    private LinearLayout ll_bedInfo;
    private ImageView iv_bedAdd;
    private LinearLayout ll_houseBedInfo;
    private GridView gv_houseFurniture;
    private TextView tv_save;
    private HouseStepFourPresenter houseStepFourPresenter;
    /**
     * Stays null if the extra is missing or the cast throws, since getIntentData only prints the
     * exception; saveHouseInfo receives it as it is.
     */
    private LandlordHouseInfo houseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housestepfour);
        // The intent is read before initView, so houseInfo is already set by the time Save can be
        // tapped.
        getIntentData();
        setTitle();
        initView();
    }

    private void getIntentData() {
        try {
            houseInfo = (LandlordHouseInfo) getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置头部
     */
    private void setTitle() {
        setTitleStr(getResources().getString(R.string.house_add_step4_title));
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back does not leave at once: a dialog asks first, confirm dismisses it and
                // closes the screen, and cancel only dismisses the dialog and stays.
                CustomDialog.Builder builder = new CustomDialog.Builder(HouseStepFourActivity.this);
                builder.setMessage(getResources().getString(R.string.house_add_step_prompt));
                builder.setPositiveButton(getResources().getString(R.string.register_ok),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.register_cancel),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();

            }
        });
    }

    /**
     * 初始化
     */
    private void initView() {
        rl_houseType = (RelativeLayout) findViewById(R.id.rl_houseType);
        rl_houseSize = (RelativeLayout) findViewById(R.id.rl_houseSize);
        rl_houseType.setOnClickListener(this);
        rl_houseSize.setOnClickListener(this);
        tv_houseType = (TextView) findViewById(R.id.tv_houseType);
        tv_houseSize = (TextView) findViewById(R.id.tv_houseSize);
        et_houseSize = (EditText) findViewById(R.id.et_houseSize);
        ll_bedInfo = (LinearLayout) findViewById(R.id.ll_bedInfo);
        iv_bedAdd = (ImageView) findViewById(R.id.iv_bedAdd);
        iv_bedAdd.setOnClickListener(this);
        ll_houseBedInfo = (LinearLayout) findViewById(R.id.ll_houseBedInfo);
        gv_houseFurniture = (GridView) findViewById(R.id.gv_houseFurniture);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        // initData runs only after every view above is bound, so the grid and bed list exist
        // before any refresh arrives.
        houseStepFourPresenter = new HouseStepFourPresenter(this, this, getResources());
        houseStepFourPresenter.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // The area text is trimmed, then rejected if empty or exactly "0". For example, "
                // 0 " becomes "0" and shows the prompt, while "00" or "0.5" is passed to the
                // presenter unchanged.
                String houseSize = et_houseSize.getText().toString().trim();
                if (TextUtils.isEmpty(houseSize) || TextUtils.equals(houseSize, "0")) {
                    Toast.makeText(this, getResources().getString(R.string.house_add_step4_housesize_prompt), Toast.LENGTH_SHORT).show();
                } else {
                    houseStepFourPresenter.saveHouseInfo(houseInfo, houseSize);
                }
                break;

            case R.id.rl_houseType:
                houseStepFourPresenter.showHouseTypePV(this, v);
                break;

            case R.id.iv_bedAdd:
                houseStepFourPresenter.addBedInfo();
                break;
        }
    }

    @Override
    public void refreshGridView(HouseFurnitureAdapter houseFurnitureAdapter) {
        gv_houseFurniture.setAdapter(houseFurnitureAdapter);
    }

    @Override
    public void refreshBedInfo(final List<BedInfo> bedInfos) {
        // The bed list is rebuilt from scratch on every call: old rows are removed, then one row
        // is inflated per BedInfo, so an empty list leaves no rows at all.
        if (ll_houseBedInfo != null) {
            ll_houseBedInfo.removeAllViews();
        }

        for (int i = 0; i < bedInfos.size(); i++) {
            // p copies the loop index so each row's three listeners refer to that row's position;
            // for example, the third row's delete icon calls delBedInfo(2). These positions stay
            // as they are until the next rebuild.
            final int p = i;
            View view = LayoutInflater.from(this).inflate(R.layout.item_bedinfo, null);
            TextView tv_bed_name = (TextView) view.findViewById(R.id.tv_bedType);
            TextView tv_bed_info = (TextView) view.findViewById(R.id.tv_bedInfo);
            ImageView iv_bed_del = (ImageView) view.findViewById(R.id.iv_bedDel);
            tv_bed_name.setText(bedInfos.get(i).getBedName());
            // The template is filled with width, length and count in that order, with the count
            // joined into a String before formatting.
            tv_bed_info.setText(String.format(getResources().getString(R.string.house_add_step4_housebed_info), bedInfos.get(i).getBedWide(), bedInfos.get(i).getBedLong(), bedInfos.get(i).getBedCount() + ""));
            tv_bed_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    houseStepFourPresenter.showBedTypePV(HouseStepFourActivity.this, v, p);
                }
            });

            tv_bed_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    houseStepFourPresenter.showBedSizePv(HouseStepFourActivity.this, v, p);
                }
            });

            iv_bed_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    houseStepFourPresenter.delBedInfo(p);
                }
            });
            ll_houseBedInfo.addView(view);
        }
    }

    @Override
    public void refreshHouseInfo(String s, String t, String w, String c, String y) {
        // The five strings fill the house-type template in the order they arrive.
        tv_houseType.setText(String.format(getResources().getString(R.string.house_add_step4_housetype_info), s, t, w, c, y));
    }

    @Override
    public void saveResult(LandlordHouseInfo houseInfo) {
        // A non-empty houseId counts as a successful save. The returned houseInfo goes forward
        // both serialized under houseInfo and as a separate houseId extra. finish then closes this
        // step so Back does not return to it; otherwise a fixed failure toast is shown and the
        // screen stays.
        if (!StringUtils.isEmpty(houseInfo.getHouseId())) {
            Intent intent = new Intent(this, HouseSupplementMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("houseInfo", houseInfo);
            intent.putExtras(bundle);
            intent.putExtra("houseId", houseInfo.getHouseId());
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "发布失败,请检查房源详情", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void error(String errorMsg) {
        // Error text is shown unchanged as a short toast.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }


}
