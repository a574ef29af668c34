/*
 * Shows the signed-in user's housekeeping page: an avatar and nickname drawn through the
 * IPersonalFView setData callback, plus two rows that both open the same notice dialog. onCreate
 * binds the views and wires the listeners, and creates the PersonalPresenter there. onResume then
 * asks that presenter to reload the user data on every resume.
 */
package com.torvivel.ui.activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.PersonalPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.fragment.IPersonalFView;
import com.torvivel.utils.PicassoUtils;

/**
 * @des:我的管家
 */
public class HouseKeepingActivity extends BaseActivity implements View.OnClickListener ,IPersonalFView {
    private TextView tv_nickName;
    private ImageView iv_face;
    private RelativeLayout re_check_progress;
    private RelativeLayout re_nearby_house;
    /**
     * Created in setListener during onCreate, and onResume dereferences it, so it must exist
     * before the first resume.
     */
    private PersonalPresenter personalPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping);
        setTitle();
        initView();
        // Must follow initView: it attaches listeners to the views initView looks up, and it
        // creates the presenter that onResume uses.
        setListener();
    }
    private void setTitle(){
        setTitleStr(getResources().getString(R.string.my_housekeeping));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initView(){
        tv_nickName = (TextView) findViewById(R.id.tv_nickName);
        iv_face = (ImageView) findViewById(R.id.iv_face);
        re_check_progress = (RelativeLayout) findViewById(R.id.re_check_progress);
        re_nearby_house = (RelativeLayout) findViewById(R.id.re_nearby_house);
    }
    private void setListener(){
        re_nearby_house.setOnClickListener(this);
        re_check_progress.setOnClickListener(this);
        // This activity is passed both as the context and as the IPersonalFView that receives
        // setData.
        personalPresenter = new PersonalPresenter(this,this);
        iv_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseKeepingActivity.this,PersonalDataActivity.class);
                // Tapping the avatar opens the profile screen with request code 3.
                startActivityForResult(intent, 3);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the header is reloaded every time the screen comes back,
        // including after returning from PersonalDataActivity.
        personalPresenter.initData();
    }

    @Override
    public void onClick(View v) {
        // Both rows show the same dialog, and an id with no case does nothing.
        switch (v.getId()){
            case R.id.re_check_progress:
                Dilog();
                break;
            case R.id.re_nearby_house:
                Dilog();
                break;
        }
    }
    private void Dilog(){
        // The dialog shows the my_check_progress message with a single affirm button, which only
        // dismisses it.
        showDialog(R.string.my_check_progress, R.string.affirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }
    @Override
    public void setData(UserInfo userInfo) {
        // An empty avatar or nickname is skipped, so whatever is already on screen stays. For
        // example, a UserInfo with a nickname but no avatar only updates tv_nickName.
        PicassoUtils picassoUtils = new PicassoUtils(this);
        if(!TextUtils.isEmpty(userInfo.getAvatar())){
            picassoUtils.disPlayCircular(userInfo.getAvatar(),iv_face);
        }
        if(!TextUtils.isEmpty(userInfo.getNickname())){
            tv_nickName.setText(userInfo.getNickname());
        }
    }
}
