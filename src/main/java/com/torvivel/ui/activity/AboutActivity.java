/*
 * Shows the about screen: a back button that closes the activity, a titled header and a label with
 * the installed version name read from the package manager.
 */
package com.torvivel.ui.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.utils.StringUtils;

public class AboutActivity extends BaseActivity {

    private TextView tv_codeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setTitle and initView, since both look up views in it.
        setContentView(R.layout.activity_about_tangguo);
        setTitle();
        initView();
    }

    private void setTitle() {
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });
        showTitleLine();
        setTitleStr("关于我们");
    }

    private void initView() {
        tv_codeName = (TextView) findViewById(R.id.tv_codeName);
        // getVersion yields "" when the package is not found, which takes the else branch and
        // blanks the label. Otherwise the version name is appended right after the 当前版本 prefix,
        // with no separator.
        String versionName = getVersion(this);
        if (!StringUtils.isEmpty(versionName))
            tv_codeName.setText("当前版本" + versionName);
        else
            tv_codeName.setText("");

    }

    /**
     * Returns the versionName of package "com.torvivel", or "" when that package is not
     * found. The context parameter is not read.
     */
    public String getVersion(Context context) {
        String versionName;
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = getPackageManager();
            // The package name is a fixed literal. The GET_CONFIGURATIONS flag only adds
            // configuration data to the result and does not affect versionName.
            PackageInfo pinfo = packageManager.getPackageInfo("com.torvivel",
                    PackageManager.GET_CONFIGURATIONS);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            e.printStackTrace();
        }
        return versionName;
    }
}
