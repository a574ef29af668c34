/*
 * Landlord dashboard screen. On create it posts the stored uid and token to an income endpoint and
 * shows three amounts from the response, while a loading dialog covers the request. On every
 * resume it reads the first UserInfo row from the local database to show the nickname and avatar.
 * Clicks open the order, house, account-record and withdrawal screens. The withdrawal screen is
 * opened for a result, and its returned amount replaces the withdrawable figure.
 */
package com.torvivel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.DBUtils;
import com.torvivel.entity.UserInfo;
import com.torvivel.ui.activity.house.HouseManageActivity;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.UIUtils;
import com.torvivel.util.XUtilsImageLoader;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我是房东
 */
public class LandlordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the withdrawal screen. onActivityResult compares it against the result
     * code, so the child must return this value as its result code.
     */
    public static final int LANDLORD_CODE = 1000;
    private Button bt_deposit;
    private LinearLayout ll_record;
    private LinearLayout ll_order;
    private LinearLayout ll_house;

    private TextView tv_estimate;
    private TextView tv_amount;
    private TextView tv_deposit;
    private TextView tv_nickName;
    private ImageView headPhone;
    private Context context;
    /**
     * Raw strings from the income response, kept as received.
     */
    private String totalMoney;
    private String estimateIncome;
    private String canWithdrawalsMoney;
    /**
     * Replaced in initData by the first database row, which may be null; initData guards against
     * that before use.
     */
    private UserInfo userInfo = new UserInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord);
        this.context = this;
        setTitle();
        initView();
        setListener();
        /**
         * 请求数据
         */
        setData();
    }

    private int t = 0;

    /**
     * 请求总收入之类的
     */
    private void setData() {
        // The dialog opened here is closed in onFinished, which the request runs after success or
        // error.
        UIUtils.dialogLoad(context, "正在加载...");
        // Missing login values become empty strings and are still sent.
        String uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        String token = TangoApplication.preferences.getString("Member_Login_Token", "");
        org.xutils.http.RequestParams params = new RequestParams("https://api.travel-app.example/profit/profit/getincome");
        params.addBodyParameter("token", token);
        params.addBodyParameter("uid", uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.logE("====suu==" + result.toString());
                String message = "";
                try {
                    JSONObject js = new JSONObject(result);
                    // Expected shape: an "error" object with returnCode and returnUserMessage,
                    // plus a "data" object with shiji, yuji and money. A non-zero code shows
                    // nothing and no toast.
                    int code = js.getJSONObject("error").getInt("returnCode");
                    message = js.getJSONObject("error").getString("returnUserMessage");
                    if (code == 0) {
                        JSONObject jsonObject = js.getJSONObject("data");
                        totalMoney = jsonObject.getString("shiji");
                        estimateIncome = jsonObject.getString("yuji");
                        canWithdrawalsMoney = jsonObject.getString("money");

                        // An empty field is shown as "0". For example, data
                        // {"shiji":"","yuji":"120","money":"80"} gives total "0", estimate "120",
                        // withdrawable "80".
                        if(TextUtils.isEmpty(totalMoney)){
                            tv_amount.setText("0");
                        }else{
                            tv_amount.setText(totalMoney);
                        }
                        if(TextUtils.isEmpty(canWithdrawalsMoney)){
                            tv_deposit.setText("0");
                        }else{
                            tv_deposit.setText(canWithdrawalsMoney);
                        }
                        if(TextUtils.isEmpty(estimateIncome)){
                            tv_estimate.setText("0");
                        }else{
                            tv_estimate.setText(estimateIncome);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("taggg", "数据异常");
                    // The message is still empty if parsing failed before returnUserMessage was
                    // read, so the toast can be blank.
                    Toast.makeText(LandlordActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.logE("====onError==");
                Toast.makeText(LandlordActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                LogUtil.logE("====onCancelled==");
            }

            @Override
            public void onFinished() {
                LogUtil.logE("====onFinished==");
                UIUtils.closeDialog();
            }
        });
    }

    /**
     * title
     */
    private void setTitle() {
        setTitleStr("我是房东");
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化我的数据
     */
    private void initData() {
        // Runs from onResume rather than onCreate, so returning from the personal-data screen
        // refreshes the nickname and avatar.
        DbManager.DaoConfig config = DBUtils.getDaoConfig();
        DbManager db = x.getDb(config);
        try {
            userInfo = db.findFirst(UserInfo.class);
            if (userInfo != null) {
                Log.e("tagggMine", userInfo.toString());

                // An empty nickname leaves the view's existing text; an empty face URL falls back
                // to the bundled default image.
                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    tv_nickName.setText(userInfo.getNickname());
                }
                XUtilsImageLoader loader = new XUtilsImageLoader();
                if (!TextUtils.isEmpty(userInfo.getFace())) {
                    loader.disPlayCircular(headPhone, userInfo.getFace());
                } else {
                    headPhone.setImageResource(R.mipmap.touxiang);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化view
     */
    private void initView() {
        bt_deposit = (Button) findViewById(R.id.bt_landlord_deposit);
        ll_order = (LinearLayout) findViewById(R.id.ll_landlord_order);
        ll_record = (LinearLayout) findViewById(R.id.ll_account_record);
        ll_house = (LinearLayout) findViewById(R.id.ll_landlord_house);

        tv_deposit = (TextView) findViewById(R.id.tv_landlord_money);
        tv_estimate = (TextView) findViewById(R.id.tv_landlord_noenter);
        tv_amount = (TextView) findViewById(R.id.tv_landlord_totalmoney);

        tv_nickName = (TextView) findViewById(R.id.tv_userName);
        headPhone = (ImageView) findViewById(R.id.iv_touxiang);

    }

    /**
     * 设置监听
     */
    private void setListener() {
        headPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandlordActivity.this, PersonalDataActivity.class);
                // Request code 3 is not checked in onActivityResult; the refresh comes from
                // initData in onResume.
                LandlordActivity.this.startActivityForResult(intent, 3);
            }

        });
        bt_deposit.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        ll_house.setOnClickListener(this);
        ll_record.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The intent is read without a null check. A missing "recordMoney" extra makes
        // String.valueOf return the text "null", which is then shown.
        if (resultCode == LANDLORD_CODE) {
            //取得房东中心 账户记录 我申请提现额度
            String recordMoney = data.getStringExtra("recordMoney");
            LogUtil.logE("====" + recordMoney);
            tv_deposit.setText(String.valueOf(recordMoney));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_landlord_deposit:
                // Opened for a result so that the withdrawable amount can be updated without
                // reloading the income data.
                Intent intent = new Intent(this, LandlordRecordActivity.class);
                startActivityForResult(intent, LANDLORD_CODE);
                break;
            case R.id.ll_account_record:
                Intent recordIntent = new Intent(this, LandlordCapitalActivity.class);
                startActivity(recordIntent);
                break;
            case R.id.ll_landlord_house:
                Intent HouseIntent = new Intent(this, HouseManageActivity.class);
                startActivity(HouseIntent);
                break;
            case R.id.ll_landlord_order:
                Intent orderIntent = new Intent(this, MyOrderLandlordActivity.class);
                startActivity(orderIntent);
                break;
        }
    }
}
