/*
 * Shows the home-service landing screen: the signed-in user's nickname and avatar at the top, and
 * three rows below that either open another screen or show a placeholder dialog. The header is
 * filled from the first UserInfo row in the local xUtils database. This happens in onResume, not
 * onCreate, so the header is refreshed every time the screen comes back to the foreground,
 * including after the avatar tap opens PersonalDataActivity. onCreate must finish view lookup
 * before listeners are set, and both must finish before the first onResume.
 */
package com.torvivel.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.db.DBUtils;
import com.torvivel.entity.UserInfo;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.util.XUtilsImageLoader;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class HouseKeepingActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_nickName;
    private ImageView headPhone;
    private RelativeLayout myOrder,myCollect,realService;
    /**
     * Starts as an empty object but is replaced by the database result in initData, which may be
     * null when no user row is stored.
     */
    private UserInfo userInfo = new UserInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping);
        setTitle();
        initView();
        setListener();
    }

    private void setTitle(){
        setTitleStr("家政服务");
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The field names do not match the layout ids they are bound to; onClick dispatches on the
     * ids, so any change must keep the ids and the switch cases in step.
     */
    private void initView(){
        tv_nickName = (TextView) findViewById(R.id.tv_userName);
        headPhone = (ImageView) findViewById(R.id.iv_touxiang);
        myOrder = (RelativeLayout) findViewById(R.id.re_apply_progress);
        realService = (RelativeLayout) findViewById(R.id.re_check_progress);
        myCollect = (RelativeLayout) findViewById(R.id.re_nearby_house);
    }

    private void setListener(){
        myOrder.setOnClickListener(this);
        myCollect.setOnClickListener(this);
        realService.setOnClickListener(this);
        headPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HouseKeepingActivity.this,PersonalDataActivity.class);
                // Request code 3 lets a result handler tell this return apart; the header is
                // reloaded in onResume either way.
                startActivityForResult(intent,3);
            }
        });
    }

    /**
     * Reads only the first stored UserInfo row and pushes its nickname and avatar into the header
     * views.
     */
    private void initData() {
        DbManager.DaoConfig daoConfig= DBUtils.getDaoConfig();
        DbManager db = x.getDb(daoConfig);
        try {
            userInfo = db.findFirst(UserInfo.class);
            // With no stored user, the views keep whatever they showed before, the layout defaults
            // on first display.
            if(userInfo!=null){
                Log.e("tagggMine", userInfo.toString());
                // An empty nickname leaves the previous text in place instead of clearing it.
                if(!TextUtils.isEmpty(userInfo.getNickname())){
                    tv_nickName.setText(userInfo.getNickname());
                }
                XUtilsImageLoader xUtilsImageLoader = new XUtilsImageLoader();
                // An empty avatar URL falls back to the bundled default image, so a previously
                // loaded avatar does not linger.
                if(!TextUtils.isEmpty(userInfo.getFace())){
                    xUtilsImageLoader.disPlayCircular(headPhone, userInfo.getFace());

                }else{
                    headPhone.setImageResource(R.mipmap.touxiang);
                }

            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so edits made in other screens show up without restarting this
        // activity.
        initData();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only this row opens a real screen, the application form.
            case R.id.re_apply_progress:

                Intent intent=new Intent(this,HouseKeepingRealActivity.class);
                startActivity(intent);
                break;

            // This row and the next share the same placeholder dialog.
            case R.id.re_check_progress:

                Dilog();
                break;

            case R.id.re_nearby_house:

                Dilog();
                break;

        }

    }

    /**
     * Builds a one-button CustomDialog with a fixed message; the button only cancels it.
     */
    private void Dilog() {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("稍后开通，敬请期待");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();

    }

}
