/*
 * Shows the About screen: a title bar with a back button and a service button, and a label with
 * the installed app's version name. The service button opens a CustomDialog. Its confirm button
 * places a phone call and its cancel button only dismisses it. initView fills the version label
 * from getVersion.
 */
package com.torvivel.ui.activity.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.CustomDialog;

/**
 * @des:我的关于
 */
public class PersonalAboutActivity extends BaseActivity {
    private TextView tv_codeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_tangguo);
        setTitle();
        initView();
    }
    private void setTitle(){
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showTitleLine();
        setTitleStr(getResources().getString(R.string.about_me));
        // Each tap builds a new CustomDialog from a fresh builder.
        showRightWithText(getResources().getString(R.string.about_service), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        PersonalAboutActivity.this);
                builder.setMessage("400-555-0100");
                builder.setPositiveButton(
                        getResources().getString(R.string.landlord_tel),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.cancel();
                                // ACTION_CALL starts the call directly instead of opening the
                                // dialer, and Android allows it only when the app holds the
                                // CALL_PHONE permission. The dialog is cancelled first.
                                Intent phoneIntent = new Intent(
                                        "android.intent.action.CALL",
                                        Uri.parse("tel:"
                                                + "4005550100"));
                                startActivity(phoneIntent);
                            }
                        });
                builder.setNegativeButton(
                        getResources().getString(R.string.landlord_tel_cancel),
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        });
    }
    private void initView(){
        tv_codeName = (TextView) findViewById(R.id.tv_codeName);
        String versionCodeString = getVersion(this);
        // The about_code prefix is shown only with a non-empty version name. Otherwise the label
        // is set to empty text rather than keeping the layout's own text.
        if(!TextUtils.isEmpty(versionCodeString)){
            tv_codeName.setText(getResources().getString(R.string.about_code) + versionCodeString);
        }else{
            tv_codeName.setText("");
        }
    }
    /**
     * Looks up the package com.torvivel through this activity's PackageManager and returns its
     * versionName. If the package is not found, the stack trace is printed and the initial empty
     * string is returned.
     */
    public String getVersion(Context context) {
        String versionName = "";
        try
        {
            PackageInfo pinfo = getPackageManager().getPackageInfo(
                    "com.torvivel",
                    PackageManager.GET_CONFIGURATIONS);
            versionName = pinfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }
}
