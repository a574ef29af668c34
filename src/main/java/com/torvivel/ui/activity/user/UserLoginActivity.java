/*
 * Hosts the login flow as four fragments stacked in one container: login, register, password
 * retrieval and phone binding. Only one is visible at a time. Fragments report through sendMessage
 * codes, which either switch the visible fragment or, for CODE_LOGIN, open MainActivity and
 * finish. fragmentPosition records the visible index, so both the close button and Back return to
 * login from any other page and leave the activity from login. thirdInfo holds third-party account
 * data through its getter and setter. onActivityResult passes results on to UMShareAPI.
 */
package com.torvivel.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.UserThirdInfo;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.fragment.user.UserBindPhoneFragment;
import com.torvivel.ui.fragment.user.UserLoginFragment;
import com.torvivel.ui.fragment.user.UserRegisterFragment;
import com.torvivel.ui.fragment.user.UserRetrieverFragment;
import com.torvivel.ui.mInterface.OnFragmentClickListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名 UserLoginActivity
 * @描述 登录界面
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener, OnFragmentClickListener {

    /**
     * These are message codes sent to sendMessage, not list indices. sendMessage maps register to
     * index 1, retrieval to 2, successful retrieval to 0 and bind phone to 3, while CODE_LOGIN
     * leaves the activity.
     */
    public static final int CODE_REGISTER = 1000;	//注册页面
    public static final int CODE_RETRIEVER = 1001;	//找回密码页面
    public static final int CODE_LOGIN = 1002;		//成功登陆
    public static final int SUCCESS_RETRIEVER = 1003; //找回密码成功
    public static final int CODE_BINDPHONE  = 1004;

    /**
     * The order of insertion in initView sets the indices used by showFragment and
     * fragmentPosition: 0 login, 1 register, 2 retrieval, 3 bind phone.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentTransaction fragmentTransaction;

    private UserLoginFragment login_fragment = new UserLoginFragment();
    private UserRegisterFragment register_fragment = new UserRegisterFragment();
    private UserRetrieverFragment retriever_fragment = new UserRetrieverFragment();
    private UserBindPhoneFragment bindPhone_fragment = new UserBindPhoneFragment();
    private ImageView bt_close;
    /**
     * Must match the last index passed to showFragment. Every path that calls showFragment sets
     * the two together.
     */
    private int fragmentPosition = 0;

    private UMShareAPI mShareAPI;
    //存储三方登录账户需要的信息
    private UserThirdInfo thirdInfo = new UserThirdInfo();

    public UserThirdInfo getThirdInfo() {
        return thirdInfo;
    }

    public void setThirdInfo(UserThirdInfo thirdInfo) {
        this.thirdInfo = thirdInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved bundle keeps the fragment manager from restoring old
        // fragments. That leaves the four added in initView as the only ones.
        super.onCreate(null);
        setContentView(R.layout.activity_login);
        mShareAPI = UMShareAPI.get(TangoApplication.getContext());
        initView();
    }

    private void initView() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragments.add(login_fragment);
        fragments.add(register_fragment);
        fragments.add(retriever_fragment);
        fragments.add(bindPhone_fragment);
        // All four fragments are added in one transaction, with only login visible. Later switches
        // just show and hide them.
        fragmentTransaction.add(R.id.fragmentLayout, login_fragment).show(login_fragment);
        fragmentTransaction.add(R.id.fragmentLayout, register_fragment).hide(register_fragment);
        fragmentTransaction.add(R.id.fragmentLayout, retriever_fragment).hide(retriever_fragment);
        fragmentTransaction.add(R.id.fragmentLayout, bindPhone_fragment).hide(bindPhone_fragment);
        fragmentTransaction.commit();

        bt_close = (ImageView)findViewById(R.id.login_close);
        bt_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_close:// 关闭登录界面或返回登录页
                if (fragmentPosition == 0) {
                    finish();
                } else {
                    fragmentPosition = 0;
                    showFragment(fragmentPosition);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改显示的Fragment
     *
     * @param showPos
     *            要显示的Fragment Position
     */
    private void showFragment(int showPos) {
        // A committed transaction cannot be reused, so each switch starts a new one. It adds any
        // fragment not yet attached, shows the one at showPos and hides the rest. For example,
        // showFragment(2) shows retrieval and hides the other three; an index outside 0–3 hides
        // all four.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (! fragments.get(i).isAdded()) {
                fragmentTransaction.add(R.id.fragmentLayout, fragments.get(i));
            }
            if (i == showPos) {
                fragmentTransaction.show(fragments.get(i));
            } else {
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    public void sendMessage(int pos) {
        switch (pos) {
            case CODE_REGISTER:// 转到注册界面
                showFragment(1);
                fragmentPosition = 1;
                break;
            case CODE_RETRIEVER:// 转到找回密码界面
                showFragment(2);
                fragmentPosition = 2;
                break;
            case CODE_LOGIN:// 登陆
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case SUCCESS_RETRIEVER:// 转到登陆界面
                Log.e("taggg", "收到消息");
                showFragment(0);
                fragmentPosition = 0;
                break;
            case CODE_BINDPHONE:
                showFragment(3);
                fragmentPosition = 3;
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the close button and is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (fragmentPosition == 0) {
                finish();
            } else {
                fragmentPosition = 0;
                showFragment(fragmentPosition);
            }
            return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first. UMShareAPI then receives the same result to
        // finish a third-party login.
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 调用分享登录的必须重写的方法
         */
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the share API reference when the activity is destroyed.
        if(mShareAPI != null) {
            mShareAPI = null;
        }
    }


}
