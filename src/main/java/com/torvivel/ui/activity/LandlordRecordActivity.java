/*
 * Shows a landlord's income figures and submits a withdrawal request. onCreate binds the views,
 * sets up the title and the submit listener, then calls setData, which posts the stored uid and
 * token and fills the real, estimated and withdrawable amounts from the reply. Tapping submit
 * reads the name, account and amount fields, and if none is blank calls record(), which posts them
 * with the same uid and token. On a returnCode of 0, record() subtracts the requested amount from
 * the withdrawable amount loaded earlier, returns the formatted remainder to the caller and
 * finishes.
 */
package com.torvivel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.UIUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 提现
 */
public class LandlordRecordActivity extends BaseActivity implements View.OnClickListener {

    private Button record; //提交按钮
    /**
     * Assigned only after a successful submission, as canWithdrawalsMoney minus capitalMoney.
     */
    private Double tixian; //提交之后剩余的可提现金额
    private String capitalName; //姓名
    private String capitalIDCard; //账号
    private String capitalMoney; //提现金额
    private String realMoney;//实际收入
    private String estimateIncome;//预估收入
    /**
     * Held as the server's raw string so record() can parse it later; it stays null until
     * setData's request succeeds.
     */
    private String canWithdrawalsMoney;//可提现金额
    private EditText name; //姓名控件
    private EditText idCard;// 账号控件
    private EditText money; //提现金额控件
    private TextView realRecome; //实际收入控件
    private TextView preRecome; //预估收入控件
    private TextView canCash; //可提现金额控件
    private Context context; //上下文
    /**
     * token and uid are read in setData and reused unchanged by record().
     */
    private String token;
    private String uid;
    private NumberFormat numberFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_capital);
        // context must be set before setData, which passes it to the loading dialog.
        context = this;
        setView();
        setTitle();
        setLisetener();
        // setData runs last because its callback writes into the views that setView binds.
        setData();
    }

    /**
     * 设置标题栏
     */
    private void setTitle() {
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        showTitleLine();
        setTitleStr("资金管理");
    }

    /**
     * 设置View
     */
    private void setView() {
        record = (Button) findViewById(R.id.bt_withdrawals);
        realRecome = (TextView) findViewById(R.id.tv_real_recome);
        preRecome = (TextView) findViewById(R.id.tv_pre_recome);
        canCash = (TextView) findViewById(R.id.tv_can_cash);
        name = (EditText) findViewById(R.id.et_withdrawals_name);
        idCard = (EditText) findViewById(R.id.et_withdrawals_number);
        money = (EditText) findViewById(R.id.et_withdrawals_num);
    }

    /**
     * 设置展示的数据
     */
    private void setData() {
        UIUtils.dialogLoad(context, "正在加载...");
        // A missing login entry falls back to an empty string, and the request is still sent.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        token = TangoApplication.preferences.getString("Member_Login_Token", "");
        RequestParams requestParams = new RequestParams("http://api.travel-app.example/profit/profit/getincome");
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("uid", uid);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                LogUtil.logE("====onCancelled==");
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                LogUtil.logE("====onError==");

            }

            @Override
            public void onFinished() {
                LogUtil.logE("====onFinished==");
                // onFinished follows success, error and cancel alike, so the loading dialog is
                // closed in every case.
                UIUtils.closeDialog();
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.logE("====suu==" + result.toString());
                String msg = "";
                JSONObject js;
                try {
                    js = new JSONObject(result);
                    // Replies carry an error object whose returnCode 0 means success; any other
                    // code leaves the three views unchanged and shows nothing.
                    int code = js.getJSONObject("error").getInt("returnCode");
                    // msg is read before the data block, so a failure there can still toast the
                    // server's message; if the envelope itself fails to parse, the toast is empty.
                    msg = js.getJSONObject("error").getString("returnUserMessage");
                    if (code == 0) {
                        JSONObject jsb = js.getJSONObject("data");
                        realMoney = jsb.getString("shiji");
                        estimateIncome = jsb.getString("yuji");
                        canWithdrawalsMoney = jsb.getString("money");

                        // getString throws if a key is absent, which lands in the catch; an empty
                        // value shows as ¥0 instead.
                        if (!TextUtils.isEmpty(realMoney)) {
                            realRecome.setText("实际收入：¥" + realMoney);
                        } else {
                            realRecome.setText("实际收入：¥0");
                        }
                        // Unlike the other two figures, the withdrawable amount is shown as a bare
                        // number with no label or currency sign.
                        if (!TextUtils.isEmpty(canWithdrawalsMoney)) {
                            canCash.setText(canWithdrawalsMoney);
                        } else {
                            canCash.setText("0");
                        }
                        if (!TextUtils.isEmpty(estimateIncome)) {
                            preRecome.setText("预收入：¥" + estimateIncome);
                        } else {
                            preRecome.setText("预收入：¥0");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("taggg", "数据异常");
                    Toast.makeText(LandlordRecordActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 设置监听器
     */
    private void setLisetener() {
        record.setOnClickListener(this);
    }

    /**
     * 监听器实现
     */
    @Override
    public void onClick(View v) {
        // Only bt_withdrawals is registered with this listener.
        switch (v.getId()) {
            case R.id.bt_withdrawals:
                capitalMoney = money.getText().toString().trim();
                capitalIDCard = idCard.getText().toString().trim();
                capitalName = name.getText().toString().trim();
                // All three trimmed inputs must be non-empty; the amount is not checked to be
                // numeric here.
                if (!TextUtils.isEmpty(capitalIDCard) && !TextUtils.isEmpty(capitalMoney) && !TextUtils.isEmpty(capitalName)) {
                    record();
                } else {
                    Toast.makeText(context, "请输入提现的账号和金额", Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    /**
     * 提交提现信息
     */
    private void record() {
        numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        UIUtils.dialogLoad(context, "正在提交...");
        RequestParams requestParams = new RequestParams("https://api.travel-app.example/profit/profit/postal");
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("uid", uid);
        // The withdrawal type is always sent as "1".
        requestParams.addBodyParameter("type", "1");
        // Values are re-read and trimmed from the fields, so they match those captured in onClick
        // unless edited in between.
        requestParams.addBodyParameter("profit_account", idCard.getText().toString().trim());
        requestParams.addBodyParameter("money", money.getText().toString().trim());
        requestParams.addBodyParameter("profit_name", name.getText().toString().trim());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                LogUtil.logE("====onCancelled==");
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                LogUtil.logE("====onError==");
            }

            @Override
            public void onFinished() {
                LogUtil.logE("====onFinished==");
                UIUtils.closeDialog();
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.logE("====suu==" + result.toString());
                String msg = "";
                JSONObject js;
                try {
                    js = new JSONObject(result);
                    int code = js.getJSONObject("error").getInt("returnCode");
                    msg = js.getJSONObject("error").getString("returnUserMessage");
                    if (code == 0) {
                        LogUtil.logE("===tixian====" + String.valueOf(tixian));
                        Intent intent = new Intent();
                        try {
                            // Example: withdrawable "1500" and requested "200.5" give 1299.5,
                            // which the pattern ###,##0.00 formats as "1,299.50", with grouping
                            // commas and exactly two decimals.
                            double shiji = Double.parseDouble(canWithdrawalsMoney);
                            double tixian1 = Double.parseDouble(capitalMoney);
                            tixian = shiji - tixian1;
                            DecimalFormat format = new DecimalFormat("###,##0.00");
                            String pp = format.format(tixian);
                            LogUtil.logE("==pp" + pp + String.valueOf(tixian));
                            canCash.setText(String.valueOf(pp));
                            intent.putExtra("recordMoney", pp);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        // Result code 1000 tells the caller the withdrawal succeeded; recordMoney
                        // holds the new balance text when it could be computed.
                        setResult(1000, intent);
                        LandlordRecordActivity.this.finish();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("taggg", "数据异常");
                }
                // The toast follows every successful response, whether returnCode is zero or not,
                // so the user always sees the server's message.
                Toast.makeText(LandlordRecordActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
