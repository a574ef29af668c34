/*
 * Shows the settings screen, with rows for cache clearing, user help, about and feedback. setData
 * measures the cache and displays its size as a string. Clearing asks for confirmation first, then
 * clears the cache and calls setData again, so both the label and the cached size string are
 * refreshed. The help, about and feedback rows each start their own screen.
 */
package com.torvivel.ui.activity.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.user.UserProtocolActivity;
import com.torvivel.utils.DataCleanManager;
import com.torvivel.utils.ToastUtils;

/**
 * 设置
 *
 */
public class PersonalSettingActivity extends BaseActivity implements View.OnClickListener {
    /** 清除 */
    public static final int CLEAR_CODE = 1000;
    /**
     * Kept for the confirm dialog's listener and the feedback intent, where this would refer to
     * the listener object.
     */
    private Context context;
    /** 清除  */
    private RelativeLayout re_clear;
    /** 清除值 */
    private TextView tv_clear;
    /** 意见 */
    private RelativeLayout re_feedback;
    /** 服务 */
    private RelativeLayout re_userHelp;
    /** 关于 */
    private RelativeLayout re_aboutUs;
    /** 缓存 */
    private String cacheSize;

    /**
     * setView runs before setData because setData writes into tv_clear, which setView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        this.context = this;
        setTitle();
        setView();
        setData();
    }


    /**
     * 初始化获取缓存
     */
    private void setData() {
        // If measuring throws, the trace is printed, and both cacheSize and the label keep their
        // earlier values.
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(this.context);
            tv_clear.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four rows send clicks to this activity's onClick; tv_clear is only written to.
     */
    private void setView() {
        re_clear= (RelativeLayout) findViewById(R.id.re_setting_clear);
        re_clear.setOnClickListener(this);
        re_feedback= (RelativeLayout) findViewById(R.id.re_feedback);
        re_feedback.setOnClickListener(this);
        re_userHelp= (RelativeLayout) findViewById(R.id.re_userHelp);
        re_userHelp.setOnClickListener(this);
        re_aboutUs= (RelativeLayout) findViewById(R.id.re_aboutUs);
        re_aboutUs.setOnClickListener(this);
        tv_clear= (TextView) findViewById(R.id.tv_clear);
    }

    private void setTitle(){
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalSettingActivity.this.finish();
            }
        });
        showTitleLine();
        setTitleStr(getResources().getString(R.string.setting));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.re_userHelp:
                intent = new Intent(this, UserProtocolActivity.class);
                // Tells the protocol screen which screen opened it.
                intent.putExtra("fromTag", "MyTenantFragment");
                startActivity(intent);
                break;
            case R.id.re_aboutUs:
                intent = new Intent(this,PersonalAboutActivity.class);
                startActivity(intent);
                break;
            case  R.id.re_setting_clear: //清理缓存
                 // This compares the size read in setData, which runs again after a clear.
                 if ("0KB".equals(cacheSize)){
                     ToastUtils.showShort(this,getResources().getString(R.string.no_cache));
                 } else {
                     // The second listener just closes the dialog, leaving the cache untouched.
                     showDialog(R.string.is_clear,R.string.personal_affirm,R.string.personal_close,
                             new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                     dialog.dismiss();
                                     // The size is measured again after clearing.
                                     DataCleanManager.clearAllCache(context);
                                     setData();
                                 }
                             } , new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                     dialog.dismiss();
                                 }
                             });
                 }
                break;
            case R.id.re_feedback:
                Intent feedback = new Intent(context, PersonalFeedBackActivity.class);
                startActivity(feedback);
                break;
        }

    }



}
