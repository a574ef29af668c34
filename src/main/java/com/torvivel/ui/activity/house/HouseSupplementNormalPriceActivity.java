/*
 * Screen for entering a house's normal daily price. A text watcher keeps the typed value between 1
 * and 9999, and the back button asks whether to save before leaving. Loading callbacks from the
 * presenter show or hide the shared loading indicator.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.presenter.house.HouseSupplementNormalPricePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;

public class HouseSupplementNormalPriceActivity extends BaseActivity implements IHouseSupplementNormalPriceView {
    private EditText et_normal_price;
    private HouseSupplementNormalPricePresenter houseSupplementNormalPricePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_normal_price);
        initTitle();
        initView();
    }

    private void initView() {
        et_normal_price = (EditText) findViewById(R.id.et_normal_price);
        et_normal_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // A lone "0" is cleared, so the field can never start with zero. clear() re-enters
                // this method with empty text, which the length check below skips.
                if (s.toString().length() == 1 && text.equals("0")) {//判断第一位为零时,设置为空
                    s.clear();
                }
                // Text starting with a decimal point is not checked; "." on its own would not
                // parse.
                if (s.length() > 0 && !s.toString().startsWith(".")) {//判断第一位不为小数点
                    double i = Double.parseDouble(s.toString());
                    // Out-of-range values are replaced by the nearest bound, e.g. 12000 becomes
                    // 9999, and values below 1 become 1. setText calls this watcher again, but the
                    // bound is in range so it stops there, and the cursor is moved to the end.
                    if (i > 9999) {
                        ToastUtils.showShort(TangoApplication.getContext(), "日常价格最多为99999");
                        et_normal_price.setText("9999");
                        et_normal_price.setSelection(et_normal_price.getText().toString().length());
                    } else if (i < 1) {
                        ToastUtils.showShort(TangoApplication.getContext(), "日常价格最少为1");
                        et_normal_price.setText("1");
                        et_normal_price.setSelection(et_normal_price.getText().toString().length());
                    }
                }
            }
        });
        houseSupplementNormalPricePresenter = new HouseSupplementNormalPricePresenter(this);
    }


    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always asks whether to save; choosing not to save dismisses the dialog and
                // closes the screen.
                showDialog(R.string.house_supplement_edit_address_message, R.string.house_supplement_edit_store, R.string.house_supplement_edit_no_store, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtil.showToast("保存");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, R.color.color_default);
            }
        });
        setTitleStr(getString(R.string.house_supplement_price_normal));
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("完成");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));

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
    public void onSuccess() {

    }
}
