/*
 * Edits a house's weekend price and the days that count as weekend. The house comes in as the
 * "houseInfo" extra, and initView fills the price field and day summary from it. Two lists track
 * the days: weekList is the baseline loaded at start, and newWeekList is the current selection,
 * updated by refreshWeekendSet. HouseWeekendPricePresenter opens the day picker, formats day lists
 * with dealWeekend and uploads the price. On success, updateSuccess returns the price and days to
 * the caller. Pressing back compares the input with the loaded values and offers to save before
 * leaving.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.HouseListBean;
import com.torvivel.presenter.house.HousePriceTypePresenter;
import com.torvivel.presenter.house.HouseWeekendPricePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HouseWeekendPriceActivity extends BaseActivity implements IHouseWeekendPriceView {
    private EditText et_price;
    private TextView tv_weekend_set;
    private HouseListBean houseModel;
    private HouseWeekendPricePresenter houseWeekendPricePresenter;
    /**
     * weekList is the baseline of days loaded from the model, and newWeekList is the current
     * selection. Back-press compares the two to detect unsaved day changes.
     */
    private ArrayList<Integer> weekList = new ArrayList<Integer>();
    private List<Integer> newWeekList = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houseweekendprice);
        getIntentData();
        setTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (houseWeekendPricePresenter != null) {
            houseWeekendPricePresenter = null;
        }
    }

    private void getIntentData() {
        try {
            houseModel = (HouseListBean) getIntent().getExtras().get("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setTitle() {
        setTitleStr(getString(R.string.house_price_weekend));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are sorted in place before comparing, so picking the same days in a
                // different order does not count as a change.
                Collections.sort(weekList);
                Collections.sort(newWeekList);
                // The save prompt appears when either group holds. The first group is a positive
                // saved weekend price that differs, as a string, from the trimmed field text; the
                // second is a non-empty selection that differs from the baseline. Because && binds
                // tighter than ||, the groups are independent. For example, saved "200" and field
                // "250" prompts. Saved "200" and field "200.0" also prompts, since the comparison
                // is textual. With no saved price and unchanged days, the screen just finishes.
                if ((houseModel != null && !TextUtils.isEmpty(houseModel.getWeekendPrice())
                        && Double.parseDouble(houseModel.getWeekendPrice()) > 0) &&
                        !TextUtils.equals(houseModel.getWeekendPrice(), et_price.getText().toString().trim()) || ((newWeekList != null && newWeekList.size() > 0) && !weekList.equals(newWeekList))) {
                    // The first listener saves, using the same checks as the finish button. The
                    // second discards the edits and closes the screen.
                    showDialog(R.string.house_supplement_edit_address_message,
                            R.string.house_supplement_edit_store, R.string.house_supplement_edit_no_store,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                        // The dialog is dismissed before validating, so an invalid
                                        // entry leaves the user on this screen with a toast
                                        // instead of closing it.
                                        if (TextUtils.isEmpty(et_price.getText().toString().trim()) || Double.parseDouble(et_price.getText().toString().trim()) == 0) {
                                            ToastUtils.showShort(TangoApplication.getContext(), "输入的价格不可为空或者0");
                                        } else {
                                            if (newWeekList == null || newWeekList.size() < 1) {
                                                ToastUtils.showShort(TangoApplication.getContext(), "请设置周末");
                                            } else {
                                                houseWeekendPricePresenter.upWeekendPrice(houseModel.getHouseId(), et_price.getText().toString().trim());
                                            }
                                        }
                                    } catch (NumberFormatException e) {
                                        ToastUtils.showShort(TangoApplication.getContext(), "输入的价格不可为空或者0");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    HouseWeekendPriceActivity.this.finish();
                                }
                            }, R.color.color_default);
                } else {
                    finish();
                }
            }
        });

        showRightWithText(getResources().getString(R.string.house_img_finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty or zero price is rejected. "0.0" parses to 0 and is rejected, and
                    // non-numeric text throws NumberFormatException, which gets the same toast. A
                    // valid price with no selected days gets the second toast. Only when both pass
                    // is the upload started for the model's house id.
                    if (TextUtils.isEmpty(et_price.getText().toString().trim()) || Double.parseDouble(et_price.getText().toString().trim()) == 0) {
                        ToastUtils.showShort(TangoApplication.getContext(), "输入的价格不可为空或者0");
                    } else {
                        if (newWeekList == null || newWeekList.size() < 1) {
                            ToastUtils.showShort(TangoApplication.getContext(), "请设置周末");
                        } else {
                            houseWeekendPricePresenter.upWeekendPrice(houseModel.getHouseId(), et_price.getText().toString().trim());
                        }
                    }
                } catch (NumberFormatException e) {
                    ToastUtils.showShort(TangoApplication.getContext(), "输入的价格不可为空或者0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initView() {
        // The finish label sits in this screen's included title bar, so it is looked up inside
        // title_week_price.
        TextView tv_right = (TextView) findViewById(R.id.title_week_price).findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        RelativeLayout rl_weekend_set = (RelativeLayout) findViewById(R.id.rl_weekend_set);
        // Both the row and its text open the day picker through the presenter. The picker's choice
        // comes back through refreshWeekendSet.
        rl_weekend_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                houseWeekendPricePresenter.setWeekend(HouseWeekendPriceActivity.this, v);
            }
        });
        tv_weekend_set = (TextView) findViewById(R.id.tv_weekend_set);
        tv_weekend_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                houseWeekendPricePresenter.setWeekend(HouseWeekendPriceActivity.this, v);
            }
        });
        // Initial day text from the model. It is overwritten below when a positive weekend price
        // was saved.
        if (!TextUtils.isEmpty(houseModel.getWeekendDay())) {
            tv_weekend_set.setText(houseModel.getWeekendDay());
        }
        et_price = (EditText) findViewById(R.id.et_price);
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Erases the field only when its whole content is exactly "0". A leading zero
                // can't be typed first, but "10" or a pasted "05" stays.
                if (s.toString().length() == 1 && editable.equals("0")) {
                    s.clear();
                }
            }
        });

        houseWeekendPricePresenter = new HouseWeekendPricePresenter(this);
        LogUtils.e("price==" + houseModel.getWeekendPrice());
        // The lists are filled only when a positive weekend price was saved. Otherwise both stay
        // empty until the picker returns a selection.
        if (houseModel != null && !TextUtils.isEmpty(houseModel.getWeekendPrice()) && Double.parseDouble(houseModel.getWeekendPrice()) > 0) {
            et_price.setText(houseModel.getWeekendPrice());
            if(TextUtils.isEmpty(houseModel.getWeekendStr())) {
                tv_weekend_set.setText(houseWeekendPricePresenter.dealWeekend(houseModel.getWeekend()));
                // On this path newWeekList is the model's own list and weekList holds a copy of it.
                newWeekList = houseModel.getWeekend();
                if (newWeekList != null) {
                    weekList.addAll(newWeekList);
                }

            }else{
                // When the model carries weekendStr, it is parsed as comma-separated integers. For
                // example, "5,6" becomes [5,6], which is copied into weekList, stored back into
                // the model with setWeekend, shown, and made the current selection. A non-numeric
                // entry throws before any of this, so the error is logged and the lists and model
                // stay unchanged.
                try {
                    String[] strings = houseModel.getWeekendStr().split(",");
                    ArrayList<Integer> list = new ArrayList<>();
                    for (String s : strings) {
                        list.add(Integer.parseInt(s));
                    }
                    for (Integer j : list) {
                        weekList.add(j);
                    }
                    houseModel.setWeekend(list);
                    tv_weekend_set.setText(houseWeekendPricePresenter.dealWeekend(list));
                    newWeekList = list;
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }

            }

        }
        // The presenter receives the model after setWeekend may have replaced its day list above.
        houseWeekendPricePresenter.initData(houseModel);
    }


    @Override
    public void showError() {
        // Network failure toast, shown when the presenter reports an error.
        ToastUtils.showShort(TangoApplication.getContext(), getResources().getString(R.string.nonetwork));
    }

    @Override
    public void updateSuccess(ArrayList<Integer> weekend) {
        // Returns the typed price and the saved days under result code WEEKEND_CODE.
        Intent intent = new Intent();
        intent.putExtra("price", et_price.getText().toString().trim());
        intent.putExtra("weekend", weekend);
        setResult(HousePriceTypePresenter.WEEKEND_CODE, intent);
        finish();
    }

    @Override
    public void refreshWeekendSet(ArrayList<Integer> weekend) {
        // Only the current selection is replaced. The baseline weekList keeps the loaded days, so
        // the back-press check still sees the change.
        newWeekList = weekend;
        tv_weekend_set.setText(houseWeekendPricePresenter.dealWeekend(weekend));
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
