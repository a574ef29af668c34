/*
 * Edits a house's normal price, prefilled from the HouseListBean passed under "houseInfo". Two
 * paths send the house id and trimmed text to the presenter's updateNormalPrice: the finish text
 * in the title bar, and the save choice in the leave dialog. updateSuccess then hands the price
 * back and closes the screen. The back arrow and the system back key both go through onBack, which
 * leaves at once unless the field holds a changed non-zero number.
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
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.entity.HouseListBean;
import com.torvivel.presenter.house.HouseNormalPricePresenter;
import com.torvivel.presenter.house.HousePriceTypePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtil;

/**
 * 房屋普通价格
 */
public class HouseNormalPriceActivity extends BaseActivity implements IHouseNormalPriceView {


    /**
     * Cleared in onDestroy; the dialog and the finish button use it only while the screen is
     * alive.
     */
    private HouseNormalPricePresenter houseNormalPricePresenter;
    private EditText et_price;
    /**
     * Null when the extra is absent or not a HouseListBean.
     */
    private HouseListBean houseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housenormalprice);
        getIntentData();
        setTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (houseNormalPricePresenter != null) {
            houseNormalPricePresenter = null;
        }
    }

    private void getIntentData() {
        try {
            // With no extras bundle at all, getExtras returns null and the resulting exception is
            // caught here.
            houseModel = (HouseListBean) getIntent().getExtras().get("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super is not called, so the default finish on back does not happen and onBack alone decides
     * whether to leave.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Leaves without asking when the field is empty, equals the stored price, parses to zero, or
     * does not parse as a number; otherwise it offers to save first. The empty test comes first so
     * that parseDouble never sees
     * an empty string. On the save path the screen does not finish here; it closes when
     * updateSuccess runs.
     */
    private void onBack() {
        boolean leave;
        try {
            // For example, if the stored price is "120" and the field says "120", the screen
            // leaves at once. If the field says "120.0", the text is not equal to the stored price
            // and parses to 120, so the save dialog is shown.
            leave = TextUtils.isEmpty(et_price.getText().toString().trim()) || TextUtils.equals(et_price.getText().toString().trim(), houseModel.getPrice()) || ((Double.parseDouble(et_price.getText().toString().trim()) == 0));
        } catch (NumberFormatException e) {
            leave = true;
        }
        if (leave) {
            finish();
        } else {
            showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Reaching this dialog means the text was non-empty, parseable and non-zero,
                    // so it is sent without being checked again.
                    houseNormalPricePresenter.updateNormalPrice(houseModel.getHouseId(), et_price.getText().toString().trim());
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }, R.color.color_default);
        }
    }

    private void setTitle() {
        showTitleLine();
        setTitleStr(getString(R.string.house_price_normal));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        // The title bar's right text view is turned into the finish button.
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.house_img_finish));
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Empty and zero are both rejected, and "0.0" also counts as zero, as is text that
                    // does not parse as a number.
                    if (TextUtils.isEmpty(et_price.getText().toString().trim()) || ((Double.parseDouble(et_price.getText().toString().trim()) == 0))) {
                        ToastUtil.showToast("输入的价格不可为空或者0");
                    } else {
                        // Only text that is non-empty, parses and is non-zero gets here.
                        houseNormalPricePresenter.updateNormalPrice(houseModel.getHouseId(), et_price.getText().toString().trim());
                    }
                } catch (NumberFormatException e) {
                    ToastUtil.showToast("输入的价格不可为空或者0");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("err==" + e.getMessage());
                }
            }
        });
    }

    private void initView() {
        et_price = (EditText) findViewById(R.id.et_price);
        LogUtils.i("p=" + houseModel.getPrice());
        // The field is prefilled only when the stored price parses to more than zero; an empty or
        // zero price leaves it blank.
        if (houseModel != null && !TextUtils.isEmpty(houseModel.getPrice()) && Double.parseDouble(houseModel.getPrice()) > 0) {
            et_price.setText(houseModel.getPrice());
        }
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // A lone "0" is cleared as soon as it is entered, so the text can never start as a
                // single zero; "10" is kept because its length is 2.
                if (s.toString().length() == 1 && text.equals("0")) {
                    s.clear();
                }
            }
        });
        // The presenter is created last, and it is first used from a click on finish or save.
        houseNormalPricePresenter = new HouseNormalPricePresenter(this);
    }


    @Override
    public void showError() {
        // Shows the no-network message as a short toast.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.nonetwork),Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the trimmed price under "price" with result code NORMAL_CODE, then closes.
     */
    @Override
    public void updateSuccess() {
        Intent intent = new Intent();
        intent.putExtra("price", et_price.getText().toString().trim());
        setResult(HousePriceTypePresenter.NORMAL_CODE, intent);
        finish();
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }
}
