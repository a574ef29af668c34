/*
 * Shows a login prompt with two stacked fragments, login and phone binding, using the same
 * show/hide scheme as the full login screen. CODE_LOGIN opens MainActivity and finishes.
 * CODE_BINDPHONE reveals the bind-phone fragment and records index 1. fragmentPosition drives
 * Back, which returns from binding to login and finishes from login. thirdInfo holds third-party
 * account data through its getter and setter, and UMShareAPI receives activity results.
 */
package com.torvivel.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.torvivel.R;
import com.torvivel.entity.UserThirdInfo;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.fragment.user.UserBindPhonePromptFragment;
import com.torvivel.ui.fragment.user.UserLoginPromptFragment;
import com.torvivel.ui.mInterface.OnFragmentClickListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 【功能描述】弹出登陆界面
 */
public class UserLoginPromptActivity extends BaseActivity implements OnFragmentClickListener {

    /**
     * The values equal UserLoginActivity's CODE_LOGIN and CODE_BINDPHONE. A fragment sending those
     * numbers gets the same meaning in either host.
     */
    public static final int CODE_LOGIN = 1002;		//成功登陆
    public static final int CODE_BINDPHONE  = 1004;

    /**
     * Index 0 is login and index 1 is bind phone, matching the insertion order in initView.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentTransaction fragmentTransaction;
    private UserLoginPromptFragment login_fragment = new UserLoginPromptFragment();
    private UserBindPhonePromptFragment bindPhone_fragment = new UserBindPhonePromptFragment();
    private int fragmentPosition = 0;
    private UMShareAPI mShareAPI;
    //存储三方登录	账户需要的信息
    private UserThirdInfo thirdInfo = new UserThirdInfo();

    public UserThirdInfo getUserThirdInfo() {
        return thirdInfo;
    }

    public void setUserThirdInfo(UserThirdInfo thirdInfo) {
        this.thirdInfo = thirdInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A null bundle keeps the fragment manager from restoring earlier fragments, so only
        // initView's two are present.
        super.onCreate(null);
        setContentView(R.layout.activity_loginprommpt);
        // Here the share API is obtained with this activity, whereas UserLoginActivity passes the
        // application context.
        mShareAPI = UMShareAPI.get(this);
        initView();
    }

    private void initView() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragments.add(login_fragment);
        fragments.add(bindPhone_fragment);
        fragmentTransaction.add(R.id.fragmentLayout, login_fragment).show(login_fragment);
        fragmentTransaction.add(R.id.fragmentLayout, bindPhone_fragment).hide(bindPhone_fragment);
        fragmentTransaction.commit();
    }

    /**
     * 修改显示的Fragment
     *
     * @param showPos
     *            要显示的Fragment Position
     */
    private void showFragment(int showPos) {
        // Starts a fresh transaction, adds any fragment not yet attached, shows the one at showPos
        // and hides the other. An index other than 0 or 1 hides both.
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
        // Any other code is ignored, including 1000, 1001 and 1003, which UserLoginActivity
        // handles.
        switch (pos) {
            case CODE_LOGIN:// 登陆
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case CODE_BINDPHONE:
                showFragment(1);
                fragmentPosition = 1;
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from bind phone returns to login, and back on login finishes. Back is consumed and
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (fragmentPosition == 0) {
                finish();
            } else {
                fragmentPosition = 0;
                showFragment(fragmentPosition);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the base handling, the result goes to UMShareAPI to complete a third-party login.
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 调用分享登录的必须重写的方法
         */
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
