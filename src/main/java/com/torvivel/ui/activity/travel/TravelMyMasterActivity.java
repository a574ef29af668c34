/*
 * Home screen of the user's host account. It asks TravelMyMasterPresenter whether the current user
 * is a host and then shows either an introductory web page or an income panel. initData reads the
 * first locally stored user for the mobile number, takes the uid from TangoApplication and calls
 * usermaster. The presenter answers through the IMyMasterView callbacks setismaster,
 * setmasteruser, setData and nonetwork. For hosts, the nickname, avatar and income requests
 * follow, and income is requested again on every resume.
 */
package com.torvivel.ui.activity.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.MasterUserInfo;
import com.torvivel.entity.TravelMasterInfo;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.travel.TravelMyMasterPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.order.LandlordCashWayActivity;
import com.torvivel.utils.PicassoUtils;

public class TravelMyMasterActivity extends BaseActivity implements View.OnClickListener, IMyMasterView {


    private LinearLayout ll_isdaren;
    private RelativeLayout rl_account_message, rl_administration;
    private TextView tv_noaccount, tv_available, tv_grossincome, tv_nickName;
    private WebView webView;
    /**
     * nationalNumber is fixed to "86" in initData. mobile is null when no user is stored locally,
     * and both are passed to getnicknameandavatar.
     */
    private String uid, nationalNumber, mobile;
    /**
     * Set only by setData. The account row's click listener is attached there as well, so onClick
     * can read this field without it being null.
     */
    private TravelMasterInfo travelMasterInfo;
    private TravelMyMasterPresenter mymasterpresonal;
    private ImageView iv_face;
    private PicassoUtils picassoUtils;

    private RelativeLayout nonetwork;
    private UserInfo personal;
    private UserInfoDB userInfoDB;
    private TextView tv_apply;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymaster);
        initView();
        initData();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webView);
        ll_isdaren = (LinearLayout) findViewById(R.id.ll_isdaren);
        iv_face = (ImageView) findViewById(R.id.iv_face);
        tv_nickName = (TextView) findViewById(R.id.tv_nickName);
        tv_noaccount = (TextView) findViewById(R.id.tv_noaccount);
        tv_available = (TextView) findViewById(R.id.tv_available);
        tv_grossincome = (TextView) findViewById(R.id.tv_grossincome);
        rl_account_message = (RelativeLayout) findViewById(R.id.rl_account_message);
        nonetwork = (RelativeLayout) findViewById(R.id.nonetwork);
        rl_administration = (RelativeLayout) findViewById(R.id.rl_administration);
        // Only the administration row is clickable from the start; the account row waits for
        // setData.
        rl_administration.setOnClickListener(this);
        picassoUtils = new PicassoUtils(this);
    }

    private void initData() {

        showTitleLine();
        getUserInfo();
        uid = TangoApplication.getUID();
        nationalNumber = "86";
        // With no stored user, mobile stays null.
        mobile = personal != null ? personal.getMobile() : null;
        mymasterpresonal = new TravelMyMasterPresenter(this, this);
        mymasterpresonal.usermaster(uid);
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_account_message:
                intent = new Intent(this, LandlordCashWayActivity.class);
                intent.putExtra("status", "landlord");
                // Passes the host's Alipay-binding flag from the latest income data to the
                // cash-out screen.
                intent.putExtra("isBindingAlipay", travelMasterInfo.isBindingAlipay());
                startActivity(intent);
                break;
            case R.id.rl_administration:
                intent = new Intent(this, TravelMasterOrderActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void setData(TravelMasterInfo travelMasterInfo) {
        this.travelMasterInfo = travelMasterInfo;
        rl_account_message.setOnClickListener(this);
        tv_noaccount.setText(travelMasterInfo.getEstimateIncome());
        tv_available.setText(travelMasterInfo.getCanWithdrawalsMoney());
        tv_grossincome.setText(travelMasterInfo.getTotalMoney());
    }


    @Override
    public void setismaster(int ismaster) {
        // A value of 0 shows the introductory web page. Any other value shows the host panel and
        // requests the profile and income data.
        if (ismaster == 0) {
            setTitleStr(getResources().getString(R.string.bootpage));
            webView.setVisibility(View.VISIBLE);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.loadUrl("http://javaapi.example:9090/api/templates/html/daren.html");
        } else {
            setTitleStr(getResources().getString(R.string.mymaster));
            ll_isdaren.setVisibility(View.VISIBLE);
            nonetwork.setVisibility(View.GONE);
            mymasterpresonal.getnicknameandavatar(nationalNumber, mobile);
            mymasterpresonal.getincome(uid);
        }
    }

    @Override
    public void setmasteruser(MasterUserInfo masterUserInfo) {
        picassoUtils.disPlayCircular(masterUserInfo.getAvatar(), iv_face);// 圆形
        tv_nickName.setText(masterUserInfo.getNickname());
    }


    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();
    }


    /**
     * Hides the host panel and shows the no-network layout in its place.
     */
    @Override
    public void nonetwork() {
        ll_isdaren.setVisibility(View.GONE);
        nonetwork.setVisibility(View.VISIBLE);
    }

    private void getUserInfo() {
        userInfoDB = new UserInfoDB(this);
        // Only the first stored user is used; if the list is null or empty, personal stays null.
        if (userInfoDB.getUserList() != null && userInfoDB.getUserList().size() > 0) {
            personal = userInfoDB.getUserList().get(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is created in onCreate, so this also runs on the first resume, before
        // setismaster has reported, and again each time the screen returns to the foreground.
        if (mymasterpresonal != null) {
            mymasterpresonal.getincome(uid);
        }
    }
}
