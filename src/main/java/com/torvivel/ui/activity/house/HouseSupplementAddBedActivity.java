/*
 * Edits one bed entry (type, length, width, count) for a house. The entry is either an existing
 * HouseBedsBean passed as "houseBedBean" or a new one for the "houseId" extra. Three TextWatchers
 * keep the numeric fields to one dot, at most two decimals, and caps of 10 for length and width
 * and 50 for count. Clicks on the bed-type row and the "完成" title button are tagged with the
 * current bean and handed to the presenter, which reports back through refreshData, startLoading
 * and stopLoading. Both title and system back go through onBack.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.house.HouseSupplementAddBedPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.ToastUtils;

/**
 * 添加床型
 */
public class HouseSupplementAddBedActivity extends BaseActivity implements View.OnClickListener, IHouseSupplementAddBedView {

    private HouseSupplementAddBedPresenter houseSupplementAddBedPresenter;

    private TextView tv_bed_type_select;
    private EditText et_bed_long;
    private EditText et_bed_width;
    private EditText et_bed_num;
    /**
     * Null means a new bed until refreshData stores a bean from the presenter.
     */
    private HouseInfo.HouseInfoBean.HouseBedsBean houseBed;
    private TextView tv_right;
    /**
     * Used as the house id only when no bean was passed in; otherwise the bean's own house id is
     * used.
     */
    private String houseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_add_bed_type);
        // initIntent must precede initView, because the presenter is built from houseBed or
        // houseId there.
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        houseBed = (HouseInfo.HouseInfoBean.HouseBedsBean) getIntent().getSerializableExtra("houseBedBean");
        houseId = getIntent().getStringExtra("houseId");
    }

    private void initView() {
        RelativeLayout rl_bed_type = (RelativeLayout) findViewById(R.id.rl_bed_type);
        rl_bed_type.setOnClickListener(this);

        tv_bed_type_select = (TextView) findViewById(R.id.tv_bed_type_select);

        et_bed_long = (EditText) findViewById(R.id.et_bed_long);
        et_bed_long.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is cleared. setText re-enters this watcher with the empty text.
                if (s.length() == 1 && s.toString().equals(".")) {
                    et_bed_long.setText("");
                }

                // If a second dot exists after the first, the last character is dropped, on the
                // assumption it was just typed. For example "1.5." becomes "1.5". The return skips
                // the checks below, since s may no longer match the field after setText.
                if (s.length() > 1 && et_bed_long.getText().toString().indexOf(".") >= 0 && et_bed_long.getText().toString().indexOf(".", et_bed_long.getText().toString().indexOf(".") + 1) > 0) {
                    et_bed_long.setText(et_bed_long.getText().toString().substring(0, et_bed_long.getText().toString().length() - 1));
                    et_bed_long.setSelection(et_bed_long.getText().toString().length());
                    return;
                }
                // Text starting with "." is not parsed. For example "12" or "10.5" exceeds 10, so
                // the field is reset to "10" with a toast and the cursor moved to the end.
                if (s.length() > 0 && !s.toString().startsWith(".") && Double.parseDouble(s.toString()) > 10) {
                    ToastUtils.showShort(HouseSupplementAddBedActivity.this, "长度最多设置为10米");
                    et_bed_long.setText("10");
                    et_bed_long.setSelection(et_bed_long.getText().toString().length());
                }
                // Limits the decimals to two. For "1.234", posDot is 1 and 5-1-1=3>2, so the
                // character at index 4 is deleted, leaving "1.23". No dot, or a leading dot,
                // returns early.
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
        et_bed_width = (EditText) findViewById(R.id.et_bed_width);
        // Same rules as the length watcher, with the same cap of 10.
        et_bed_width.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1 && s.toString().equals(".")) {
                    et_bed_width.setText("");
                }
                if (s.length() > 1 && et_bed_width.getText().toString().indexOf(".") >= 0 && et_bed_width.getText().toString().indexOf(".", et_bed_width.getText().toString().indexOf(".") + 1) > 0) {
                    et_bed_width.setText(et_bed_width.getText().toString().substring(0, et_bed_width.getText().toString().length() - 1));
                    et_bed_width.setSelection(et_bed_width.getText().toString().length());
                    return;
                }
                if (s.length() > 0 && !s.toString().startsWith(".") && Double.parseDouble(s.toString()) > 10) {
                    ToastUtils.showShort(HouseSupplementAddBedActivity.this, "宽度最多设置为10米");
                    et_bed_width.setText("10");
                    et_bed_width.setSelection(et_bed_width.getText().toString().length());
                }
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
        et_bed_num = (EditText) findViewById(R.id.et_bed_num);
        // Same dot and two-decimal rules as length and width, so decimals are still accepted here;
        // the cap is 50.
        et_bed_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1 && s.toString().equals(".")) {
                    et_bed_num.setText("");
                }
                if (s.length() > 1 && et_bed_num.getText().toString().indexOf(".") >= 0 && et_bed_num.getText().toString().indexOf(".", et_bed_num.getText().toString().indexOf(".") + 1) > 0) {
                    et_bed_num.setText(et_bed_num.getText().toString().substring(0, et_bed_num.getText().toString().length() - 1));
                    et_bed_num.setSelection(et_bed_num.getText().toString().length());
                    return;
                }
                if (s.length() > 0 && !s.toString().startsWith(".") && Double.parseDouble(s.toString()) > 50) {
                    ToastUtils.showShort(HouseSupplementAddBedActivity.this, "床数量最多为50张");
                    et_bed_num.setText("50");
                    et_bed_num.setSelection(et_bed_num.getText().toString().length());
                }
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });

        // Both branches call initData the same way; only the house id given to the presenter
        // differs. A null bean is passed through as null.
        if (houseBed != null) {
            houseSupplementAddBedPresenter = new HouseSupplementAddBedPresenter(this, this, houseBed.getHouseId());
            houseSupplementAddBedPresenter.initData(houseBed, tv_bed_type_select, et_bed_long, et_bed_width, et_bed_num);
        } else {
            houseSupplementAddBedPresenter = new HouseSupplementAddBedPresenter(this, this, houseId);
            houseSupplementAddBedPresenter.initData(houseBed, tv_bed_type_select, et_bed_long, et_bed_width, et_bed_num);
        }
    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        setTitleStr("床型信息");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        // tv_right belongs to the shared title layout; it is made visible here and acts as the
        // finish button.
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setText("完成");
        tv_right.setOnClickListener(this);
    }

    /**
     * System back is routed through the same prompt logic as the title back button.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * No bean yet, or an empty bean id, means the bed is new. If all three fields are empty the screen closes at
     * once; otherwise the user is asked whether to save.
     */
    private void onBack() {

        if (houseBed == null || TextUtils.isEmpty(houseBed.getId())) {

            if (TextUtils.isEmpty(et_bed_long.getText().toString()) && TextUtils.isEmpty(et_bed_width.getText().toString()) && TextUtils.isEmpty(et_bed_num.getText().toString())) {

                finish();
            } else {

                showDialog(R.string.house_add_step_prompt, R.string.house_supplement_edit_store, R.string.house_supplement_edit_no_store,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Saving is attempted only when the presenter's isEmpty returns
                                // true. The dialog is dismissed either way, and the screen is not
                                // finished here.
                                if (houseSupplementAddBedPresenter.isEmpty()) {
                                    houseSupplementAddBedPresenter.addBed(houseBed, houseId);
                                }
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }, R.color.color_default);
            }

        } else {

            // Runs before isUpdate, whose answer picks between the save prompt and closing at
            // once.
            houseSupplementAddBedPresenter.refersHouseInfo();

            if (houseSupplementAddBedPresenter.isUpdate()) {

                showDialog(R.string.house_supplement_edit_address_message, R.string.house_supplement_edit_store, R.string.house_supplement_edit_no_store,

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An existing bed is updated under the bean's own house id, not
                                // the intent extra.
                                houseSupplementAddBedPresenter.updateBed(houseBed, houseBed.getHouseId());
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }, R.color.color_default);

            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The current bean rides on the view tag, so the presenter sees null for a new bed until
        // refreshData stores one.
        v.setTag(houseBed);
        houseSupplementAddBedPresenter.onClick(v);
    }

    @Override
    public void onSuccess(int tag) {

    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    public void refreshData(HouseInfo.HouseInfoBean.HouseBedsBean houseBedsBean, int tag) {
        // Tag 1 stores the bean and shows its bed name, tag 2 only stores the bean, and any other
        // tag is ignored.
        switch (tag) {
            case 1:
                houseBed = houseBedsBean;
                tv_bed_type_select.setText(houseBedsBean.getBedName());
                break;

            case 2:
                houseBed = houseBedsBean;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's own teardown runs after the base class's.
        if (houseSupplementAddBedPresenter != null) {
            houseSupplementAddBedPresenter.onDestroy();
        }
    }
}
