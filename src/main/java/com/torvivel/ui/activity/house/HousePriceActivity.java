/*
 * Edits the price, the deposit on/off choice and the deposit amount for the house model received
 * in the "houseInfo" intent extra. Two text watchers limit what can be typed, and the calendar
 * button passes the typed price on to HouseSupplementCalendarActivity. Save calls
 * updaterHouseInfo, which records each field that differs from the model in map, and then doIntent
 * either writes the values back and returns the model, or sends map through HouseChangeRequest.
 * isDeposit is the state the toggle buttons, initView and save share; it is always the string
 * "true" or "false".
 */
package com.torvivel.ui.activity.house;

import android.app.Activity;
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
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.entity.HouseImg;
import com.torvivel.entity.HouseInfo;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseChangeRequest;
import com.torvivel.presenter.house.HouseSupplementUpdataPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HousePriceActivity extends BaseActivity implements View.OnClickListener, IHouseSupplementMainView {

    /**
     * Set only from the intent extra. Every later method reads it without a null check.
     */
    private HouseModel houseInfo;

    private TextView tv_starttime;
    private TextView tv_endtime;
    private EditText et_normalprice;
    private TextView tv_calendar;
    private TextView tv_offline;
    private TextView tv_no;
    /**
     * Compared as a string with the model's isDeposit value, so a change is detected only against
     * the exact text "true" or "false".
     */
    private String isDeposit = "false";
    private RelativeLayout rl_deposit;
    private EditText et_depositamount;
    private EditText et_cleaningfee;
    private EditText et_excesscharge;

    /**
     * Keys are price, isDeposit and deposit, plus houseId added at send time. Entries are never
     * removed, so a change recorded on one save still counts on later saves.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Created at the end of initView and used by doIntent to send changes.
     */
    private HouseSupplementUpdataPresenter mUpdataPresenter;

    /**
     * Trimmed text of the price field, set by updaterHouseInfo on each save.
     */
    private String price;
    /**
     * Trimmed text of the deposit field. It is read even while the deposit row is hidden.
     */
    private String deposit;
    private String cleanFee; //每天清扫费用(无用)
    private String overFee;//每位超出费用(无用)

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_price);
        getIntentData();
        setTitle();
        initView();
    }

    private void getIntentData() {
        try {
            houseInfo = (HouseModel) getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.house_supplement_price));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same back rule as the supplement screens: status 1 leaves at once, and other
                // statuses ask before discarding edits.
                if (Integer.parseInt(houseInfo.getStatus()) != 1) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(HousePriceActivity.this);
                    builder.setMessage(getResources().getString(R.string.house_add_step_prompt));
                    builder.setPositiveButton(getResources().getString(R.string.register_ok),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.register_cancel),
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
            @Override public void onClick(View v) {
                updaterHouseInfo();
                // An empty price blocks saving with a hint toast. The watcher keeps non-empty
                // values between 1 and 99999.
                if (StringUtils.isEmpty(price)) {
                    ToastUtils.showShort(HousePriceActivity.this, getString(R.string.house_price_normal_hint));
                } else {
                    //如果押金为空
                    if(StringUtils.isEmpty(deposit)){
                        //如果isdeposit为true
                        if(TextUtils.equals(isDeposit,"true")){
                            // With the deposit switched on, an empty amount stops the save here
                            // and nothing is recorded or sent.
                            ToastUtils.showShort(HousePriceActivity.this, getString(R.string.house_price_deposit_hint));
                            return;
                            //如果isdeposit为false
                        }else{
                            // With the deposit off, an empty amount is allowed, and doIntent
                            // stores it as an empty string.
                            doIntent();
                        }
                    }else{
                        doIntent();
                    }
                }
            }
        });
    }

    /**
     * Statuses 0, 1 and 2 always write the three values back and return them. Other statuses
     * finish only when updaterHouseInfo recorded no change. Otherwise the values and houseId are
     * stored and sent, and the screen closes once the save succeeds.
     */
    private void doIntent(){
        LogUtils.e("state:::"+houseInfo.getStatus());
        if(TextUtils.equals(houseInfo.getStatus(), "0")
                || TextUtils.equals(houseInfo.getStatus(), "1")
                || TextUtils.equals(houseInfo.getStatus(), "2")){
            houseInfo.setPrice(price);
            // The empty-string prefix only turns the value into a String. deposit is never null
            // here, because updaterHouseInfo reads it from the field just before.
            houseInfo.setIsDeposit(""+isDeposit);
            houseInfo.setDeposit(""+deposit);
            Intent intent = new Intent();
            intent.putExtra("houseInfo", houseInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            // A non-empty map means at least one field differed from the model at some save on
            // this screen.
            if (map.size() > 0) {
                houseInfo.setPrice(price);
                houseInfo.setIsDeposit(""+isDeposit);
                houseInfo.setDeposit(""+deposit);
                // houseId goes in only now, so it never makes an unchanged form look changed.
                map.put("houseId", houseInfo.getHouseId());
                HouseChangeRequest.send(map, 0, mUpdataPresenter);
            } else {
                houseInfo.setPrice(price);
                houseInfo.setIsDeposit(""+isDeposit);
                houseInfo.setDeposit(""+deposit);
                Intent intent = new Intent();
                intent.putExtra("houseInfo", houseInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    private void initView() {
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_starttime.setOnClickListener(this);
        tv_endtime.setOnClickListener(this);


        et_normalprice = (EditText) findViewById(R.id.et_normalprice);
        // The stored price is shown first. A value that parses to zero, such as "0.00", is then
        // cleared so the empty field shows its hint.
        et_normalprice.setText(houseInfo.getPrice());
        if (!TextUtils.isEmpty(houseInfo.getPrice()) && Double.parseDouble(houseInfo.getPrice()) == 0) {
            et_normalprice.setText("");
            et_normalprice.setSelection(et_normalprice.getText().toString().length());
        }
        tv_calendar = (TextView) findViewById(R.id.tv_calendar);
        tv_calendar.setOnClickListener(this);


        rl_deposit = (RelativeLayout) findViewById(R.id.rl_deposit);
        tv_offline = (TextView) findViewById(R.id.tv_offline);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_offline.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        LogUtils.e("houseInfo.getIsDeposit()==="+houseInfo.getIsDeposit());
        // Only the exact string "true" turns the deposit on. null or any other text counts as off,
        // and isDeposit is reset to match.
        if (TextUtils.equals(houseInfo.getIsDeposit(), "true")) {
            isDeposit = "true";
            rl_deposit.setVisibility(View.VISIBLE);
            // These four style calls match the tv_offline branch of onClick, so the buttons look
            // the same on entry as after a tap.
            tv_offline.setBackgroundResource(R.drawable.bg_btn_unselect);
            tv_offline.setTextColor(getResources().getColor(R.color.green));
            tv_no.setBackgroundResource(R.drawable.bg_btn_select);
            tv_no.setTextColor(getResources().getColor(R.color.color_ff505050));
        } else {
            isDeposit = "false";
            rl_deposit.setVisibility(View.GONE);
            tv_no.setBackgroundResource(R.drawable.bg_btn_unselect);
            tv_no.setTextColor(getResources().getColor(R.color.green));
            tv_offline.setBackgroundResource(R.drawable.bg_btn_select);
            tv_offline.setTextColor(getResources().getColor(R.color.color_ff505050));
        }


        et_depositamount = (EditText) findViewById(R.id.et_depositamount);
        // The cursor goes to the end before a zero amount is cleared, e.g. "0.00" shows as an
        // empty field.
        et_depositamount.setText(houseInfo.getDeposit());
        et_depositamount.setSelection(et_depositamount.getText().toString().length());
        if (!TextUtils.isEmpty(houseInfo.getDeposit()) && Double.parseDouble(houseInfo.getDeposit()) == 0.00) {
            et_depositamount.setText("");
        }
        et_depositamount.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // A lone dot is cleared. setText re-enters this watcher with the new text.
                if (s.length() == 1 && s.toString().equals(".")) {
                    et_depositamount.setText("");
                }
                // Finds a second dot after the first and drops the last character, assuming it is
                // the one just typed, e.g. "12.5." becomes "12.5". The return skips the rest,
                // because the nested setText call has already checked the new text.
                if (s.length() > 1 && et_depositamount.getText().toString().indexOf(".") >= 0) {
                    if (et_depositamount.getText()
                            .toString()
                            .indexOf(".", et_depositamount.getText().toString().indexOf(".") + 1) > 0) {
                        et_depositamount.setText(et_depositamount.getText()
                                .toString()
                                .substring(0, et_depositamount.getText().toString().length() - 1));
                        et_depositamount.setSelection(et_depositamount.getText().toString().length());
                        return;
                    }
                }
                // Text that does not start with a dot is parsed and limited to the range 1 to
                // 9999. For example, "10000" becomes "9999" and "0" becomes "1", so an amount
                // cannot begin with 0.
                if (s.length() > 0 && !s.toString().startsWith(".")) {
                    double i = Double.parseDouble(s.toString());
                    if (i > 9999) {
                        ToastUtils.showShort(HousePriceActivity.this, "押金最多为9999");
                        et_depositamount.setText("9999");
                        et_depositamount.setSelection(et_depositamount.getText().toString().length());
                    } else if (i < 1) {
                        ToastUtils.showShort(HousePriceActivity.this, "押金最少为1");
                        et_depositamount.setText("1");
                        et_depositamount.setSelection(et_depositamount.getText().toString().length());
                    }
                }
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                // Keeps at most two decimals by deleting the third digit after the dot. For
                // example, in "12.345" the dot is at 2, 6-2-1=3 is more than 2, and deleting index
                // 5 gives "12.34". A dot at index 0 is not handled.
                if (posDot > 0 && temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });

        et_normalprice.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // Same rules as the deposit watcher, but the upper limit is 99999. For example,
                // "123456" is replaced by "99999" with a toast.
                if (s.length() == 1 && s.toString().equals(".")) {
                    et_normalprice.setText("");
                }
                if (s.length() > 1 && et_normalprice.getText().toString().indexOf(".") >= 0) {
                    if (et_normalprice.getText()
                            .toString()
                            .indexOf(".", et_normalprice.getText().toString().indexOf(".") + 1) > 0) {
                        et_normalprice.setText(et_normalprice.getText()
                                .toString()
                                .substring(0, et_normalprice.getText().toString().length() - 1));
                        et_normalprice.setSelection(et_normalprice.getText().toString().length());
                        return;
                    }
                }
                // A value below 1 is raised to "1" while typing, which is why a price of 0 cannot
                // be saved from this field.
                if (s.length() > 0 && !s.toString().startsWith(".")) {
                    double i = Double.parseDouble(s.toString());
                    if (i > 99999) {
                        ToastUtils.showShort(HousePriceActivity.this, "售价最多为99999");
                        et_normalprice.setText("99999");
                        et_normalprice.setSelection(et_normalprice.getText().toString().length());
                    } else if (i < 1) {
                        ToastUtils.showShort(HousePriceActivity.this, "售价最少为1");
                        et_normalprice.setText("1");
                        et_normalprice.setSelection(et_normalprice.getText().toString().length());
                    }
                }
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                // For example, "99.999" has its dot at 2, and deleting index 5 leaves "99.99".
                if (posDot > 0 && temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
        // Built last, after all views and watchers, and used only by doIntent.
        mUpdataPresenter = new HouseSupplementUpdataPresenter(this, this);
    }

    @Override public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_calendar:
                // The calendar uses the typed price even if it has not been saved. It opens only
                // when that price is non-empty and not zero.
                String normalPrice = et_normalprice.getText().toString().trim();
                if (!TextUtils.isEmpty(normalPrice) && Double.parseDouble(normalPrice) != 0) {
                    intent = new Intent(this, HouseSupplementCalendarActivity.class);
                    intent.putExtra("housePrice", normalPrice);
                    intent.putExtra("houseInfo", houseInfo);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "日常价格必须大于0", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_offline:
                // Turning the deposit on shows the amount row. The amount is kept, and it is still
                // subject to the 1 to 9999 watcher.
                isDeposit = "true";
                rl_deposit.setVisibility(View.VISIBLE);
                tv_offline.setBackgroundResource(R.drawable.bg_btn_unselect);
                tv_offline.setTextColor(getResources().getColor(R.color.green));
                tv_no.setBackgroundResource(R.drawable.bg_btn_select);
                tv_no.setTextColor(getResources().getColor(R.color.color_ff505050));
                break;
            case R.id.tv_no:
                // Turning the deposit off only hides the row. The amount text stays and is still
                // read and compared on save.
                isDeposit = "false";
                rl_deposit.setVisibility(View.GONE);
                tv_no.setBackgroundResource(R.drawable.bg_btn_unselect);
                tv_no.setTextColor(getResources().getColor(R.color.green));
                tv_offline.setBackgroundResource(R.drawable.bg_btn_select);
                tv_offline.setTextColor(getResources().getColor(R.color.color_ff505050));
                break;
        }
    }

    /**
     * Compares the texts, not their numeric values. For example, a model price "100" and a typed
     * "100.0" differ, so price is recorded in map.
     */
    private void updaterHouseInfo() {
        price = et_normalprice.getText().toString().trim();
        deposit = et_depositamount.getText().toString().trim();
        if (!TextUtils.equals(price, houseInfo.getPrice())) {
            map.put("price", price);
        }
        if (!TextUtils.equals(isDeposit, houseInfo.getIsDeposit())) {
            map.put("isDeposit", isDeposit);
        }
        if (!TextUtils.equals(deposit, houseInfo.getDeposit())) {
            map.put("deposit", deposit);
        }
    }

    /**
     * Only the new state is copied into the model before it is returned, so price and deposit hold
     * whatever doIntent set before sending.
     */
    @Override public void setHouseInfoDetail(HouseInfo houseInfoDetail) {
        houseInfo.setStatus(houseInfoDetail.getState());
        Intent intent = new Intent();
        intent.putExtra("houseInfo", houseInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override public void changeBtText(String status) {

    }

    @Override public void changeBtStatus() {

    }

    @Override public void setHouseImgList(List<HouseImg> houseImgList) {

    }

    /**
     * Called by the presenter as a view callback. It shows the loading indicator from BaseActivity
     * while the request runs.
     */
    @Override public void showLoadAnim() {
        showLoading();
    }

    @Override public void hideLoadAnim() {
        disLoading();
    }

    @Override public void toImgUpActivity() {

    }

    @Override public void finishActivity() {

    }

    @Override public void setNoPass(String reason) {

    }

}
