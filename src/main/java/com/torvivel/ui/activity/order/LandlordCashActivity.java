/*
 * Screen for requesting a withdrawal. setData takes the uid from preferences and the status and
 * available balance from the intent, then asks LandlordCashPersenter for account details.
 * checkSuccess stores the Alipay account, name, mobile and the server's balance, and marks the
 * account as loaded. A tap on the deposit button checks the amount and asks for account details
 * again if they have not arrived. Otherwise it submits through uploadInfo when status is "master",
 * or through submitInfo for any other status. addSuccess then shows a dialog whose button closes
 * the page.
 */
package com.torvivel.ui.activity.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.presenter.order.LandlordCashPersenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;

public class LandlordCashActivity extends BaseActivity implements View.OnClickListener, ILandlordCashView{
    private TextView tv_cashMoney;// 可提现余额
    private EditText et_money;// 提现金额
    private Button bt_out_range;

    private LandlordCashPersenter landlordCashPersenter;
    private String uid;
    /**
     * Taken from the intent extra "status"; onClick compares it with "master" to choose the submit
     * call.
     */
    private String status;
    /**
     * First set from the intent extra, then overwritten in checkSuccess by the server's value. The
     * label is filled from whichever value is set last.
     */
    private String canWithdrawalsMoney;

    /**
     * alipay, name and mobile stay null until accountInfo answers through checkSuccess. A tap
     * before that asks for the account details again instead of submitting.
     */
    private String alipay;
    private String name;
    private String mobile;
    /**
     * Set to true in checkSuccess; nothing here sets it back to false, so one successful lookup
     * lets every later tap submit.
     */
    private boolean accountLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_cash);
        setTitle();
        initView();
        setData();

    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.apply_deposit));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        tv_cashMoney = (TextView) findViewById(R.id.tv_cash_money);
        bt_out_range = (Button) findViewById(R.id.bt_cash_deposit);
        bt_out_range.setOnClickListener(this);
        et_money = (EditText) findViewById(R.id.et_cash_money);
        UIUtils.inputDecimalTwo(et_money);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(landlordCashPersenter !=null){
            landlordCashPersenter.onDestroy();
            landlordCashPersenter =null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_cash_deposit:
                // The checks run in order: empty text first, then the literal text "0", then
                // whether account details have arrived.
                if(TextUtils.isEmpty(et_money.getText().toString().trim())){
                    ToastUtil.showToast(getResources().getString(R.string.cash_null));
                }else if(et_money.getText().toString().trim().equals("0")){
                    ToastUtil.showToast(getResources().getString(R.string.cash_money));
                }else if(!accountLoaded){
                    // This tap only repeats the lookup; the user has to tap again after
                    // checkSuccess to send the request.
                    landlordCashPersenter.accountInfo(uid);
                }else {
                    if(status.equals("master")){//房东主理人
                        // The master path passes an extra "86" argument and ends with "1", while
                        // the other path ends with "0"; both send "2" right after the amount.
                        landlordCashPersenter.uploadInfo(uid, et_money.getText().toString().trim(),
                                "2", "86", mobile, name, alipay, "1");
                    }else{//房东非主理人
                        landlordCashPersenter.submitInfo(uid, et_money.getText().toString().trim()
                                , "2", mobile, name, alipay, "0");
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 获取上一页面传来的数据
     */
    private void setData() {
        // An exception while reading preferences or extras is swallowed, leaving the remaining
        // fields unset and the balance label empty.
        try {
            uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
            status = getIntent().getStringExtra("status");
            canWithdrawalsMoney = getIntent().getStringExtra("canWithdrawalsMoney");
            if (!TextUtils.isEmpty(canWithdrawalsMoney)){
                tv_cashMoney.setText(getResources().getString(R.string.landlord_can_num) +"¥"+ canWithdrawalsMoney);
            }
        }catch (Exception e){

        }
        // Created outside the try, so the account lookup starts even if reading the extras failed.
        landlordCashPersenter = new LandlordCashPersenter(this, this);
        landlordCashPersenter.accountInfo(uid);
    }

    @Override
    public void addSuccess(boolean isSuccess) {
        // isSuccess is not read; every call shows the dialog, and confirming it finishes this
        // page.
        showDialog(R.string.landlord_sumit, R.string.landlord_cash_text, R.string.affirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
    }

    @Override
    public void checkSuccess(String alipay_account, String alipay_name, String mobile, String withdrawals) {
        this.alipay=alipay_account;
        this.name=alipay_name;
        this.mobile=mobile;
        this.canWithdrawalsMoney =withdrawals;
        this.accountLoaded =true;
        // The field is overwritten whatever the server sent, but the label changes only for a
        // non-empty balance, so otherwise the text built from the intent value stays.
        if (!TextUtils.isEmpty(canWithdrawalsMoney)){
            tv_cashMoney.setText(getResources().getString(R.string.landlord_can_num) +"¥"+ canWithdrawalsMoney);
        }
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();
    }

    @Override
    public void error(String errorMsg, int code) {
        // Errors only show a toast and leave accountLoaded unchanged.
        ToastUtils.showShort(LandlordCashActivity.this, errorMsg);
    }
}
