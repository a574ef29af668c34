/*
 * Shows the landlord's nickname, avatar and default pay account, taken from the starting intent,
 * and lets each be edited in its own screen started for a result. Each returned value replaces its
 * field, and then initData redraws the rows while cheskButton recomputes the bottom button and
 * tag. The button acts only once all three values are non-empty. It then either closes this screen
 * or opens the house address list and closes, depending on hasHousePublished. The title's back and
 * right buttons both just close.
 */
package com.torvivel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.house.HouseSupplementAddressListActivity;
import com.torvivel.utils.PicassoUtils;

public class UpdataLandlorInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_nickname,tv_nickname_status,tv_faceimg,tv_faceimg_status,tv_account_info,tv_account_status;
    private ImageView iv_face;
    private Button bt_to_next;
    private String nickname,avatar,defaultPayAccount,defaultPayAccountType;
    private boolean hasHousePublished;
    /**
     * The bottom-button action chosen by cheskButton. 1 means close this screen, and 2 means open
     * the house address list and then close.
     */
    private int tag;

    /**
     * Request codes for the three editor screens; onActivityResult uses them to pick which field
     * the returned extra replaces.
     */
    private final int CODE_NICKNAME=10001,CODE_FACEIMG=10002,CODE_ACCOUNT=10003;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_landlor_info);
        // The order matters: fields must be read from the intent and the views found before
        // initData writes into those views.
        initIntentData();
        setTitle();
        initView();
        initData();
    }

    /**
     * Only non-empty values overwrite their rows and mark them finished; an empty or null value
     * leaves that row as laid out. The button state is then recomputed from all three fields.
     */
    private void initData() {
        if (!TextUtils.isEmpty(nickname)){
            tv_nickname.setText(nickname);
            tv_nickname_status.setText(getString(R.string.house_supplement_finish));
            tv_nickname_status.setTextColor(getResources().getColor(R.color.color_default));
        }
        if (!TextUtils.isEmpty(avatar)){
            tv_faceimg.setText(getString(R.string.house_upload_finish));
            tv_faceimg_status.setText(getString(R.string.house_supplement_finish));
            tv_faceimg_status.setTextColor(getResources().getColor(R.color.color_default));
            PicassoUtils.getInstance().disPlayCircular(avatar,iv_face);
        }
        if (!TextUtils.isEmpty(defaultPayAccount)){
            tv_account_info.setText(defaultPayAccount);
            tv_account_status.setText(getString(R.string.house_supplement_finish));
            tv_account_status.setTextColor(getResources().getColor(R.color.color_default));
        }
        cheskButton();
    }

    /**
     * Button styling depends on all three values being filled; the label depends only on
     * hasHousePublished. tag is set to 1 or 2 only in the complete branch and back to 0 in the
     * other, so while it is 0 the button does nothing.
     */
    private void cheskButton() {
        if (TextUtils.isEmpty(nickname)|| TextUtils.isEmpty(avatar)
                || TextUtils.isEmpty(defaultPayAccount)){
            bt_to_next.setBackground(getResources().getDrawable(R.drawable.bg_btn_unselect_circular));
            tag=0;
            bt_to_next.setTextColor(getResources().getColor(R.color.color_default));
            if (hasHousePublished){
                //是房东
                bt_to_next.setText(getString(R.string.house_to_landlor));
            }else {
                //不是房东
                bt_to_next.setText(getString(R.string.house_to_house));
            }
        }else {
            bt_to_next.setBackground(getResources().getDrawable(R.drawable.bg_next));
            bt_to_next.setTextColor(getResources().getColor(R.color.bg_white));
            if (hasHousePublished){
                //是房东
                bt_to_next.setText(getString(R.string.house_to_landlor));
                tag=1;
            }else {
                //不是房东
                bt_to_next.setText(getString(R.string.house_to_house));
                tag=2;
            }
        }
    }

    private void initView() {
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_faceimg).setOnClickListener(this);
        findViewById(R.id.rl_account_info).setOnClickListener(this);
        bt_to_next = (Button) findViewById(R.id.bt_to_next);
        bt_to_next.setOnClickListener(this);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_nickname_status = (TextView) findViewById(R.id.tv_nickname_status);
        tv_faceimg = (TextView) findViewById(R.id.tv_faceimg);
        tv_faceimg_status = (TextView) findViewById(R.id.tv_faceimg_status);
        tv_account_info = (TextView) findViewById(R.id.tv_account_info);
        tv_account_status = (TextView) findViewById(R.id.tv_account_status);
        iv_face = (ImageView) findViewById(R.id.iv_face);
    }

    private void setTitle() {
        setTitleStr(getString(R.string.updata_landlor));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightWithText(getString(R.string.stup), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initIntentData() {
        nickname=getIntent().getStringExtra("nickname");
        avatar=getIntent().getStringExtra("avatar");
        defaultPayAccount=getIntent().getStringExtra("defaultPayAccount");
        defaultPayAccountType=getIntent().getStringExtra("defaultPayAccountType");
        // A missing extra counts as false, so a caller that omits it gets the house_to_house label
        // and tag 2 once the profile is complete.
        hasHousePublished =getIntent().getBooleanExtra("hasHousePublished",false);

    }

    @Override
    public void onClick(View v) {
        Intent intent=null;
        switch (v.getId()){
            case R.id.rl_nickname:
                intent=new Intent(this,UpdataLandlorNicknameAcitivity.class);
                intent.putExtra("nickname",nickname);
                startActivityForResult(intent,CODE_NICKNAME);
                break;
            case R.id.rl_faceimg:
                intent=new Intent(this,UpdataLandlorFaceActivity.class);
                intent.putExtra("avatar",avatar);
                startActivityForResult(intent,CODE_FACEIMG);
                break;
            case R.id.rl_account_info:
                intent=new Intent(this,UpdataLandlorAccountListActivity.class);
                intent.putExtra("defaultPayAccount",defaultPayAccount);
                // The type goes out with the account, but onActivityResult reads back only
                // defaultPayAccount, so defaultPayAccountType keeps its intent value.
                intent.putExtra("defaultPayAccountType",defaultPayAccountType);
                startActivityForResult(intent,CODE_ACCOUNT);
                break;
            case R.id.bt_to_next:
                // For tag 2 the screen also finishes after starting the next one, so pressing back
                // from the address list does not return here.
                if (tag==1){
                    finish();
                }else if (tag==2){
                    //下一步
                    intent =new Intent(this,HouseSupplementAddressListActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any returned intent updates the field. An editor that
        // closes without setResult delivers null data and changes nothing, and an intent lacking
        // the extra sets the field to null.
        if (data!=null){
            switch (requestCode){
                case CODE_NICKNAME:
                    nickname=data.getStringExtra("nickname");
                    break;
                case CODE_FACEIMG:
                    avatar=data.getStringExtra("avatar");
                    break;
                case CODE_ACCOUNT:
                    defaultPayAccount=data.getStringExtra("defaultPayAccount");
                    break;
            }
            // Example: the nickname editor returns "abc" while avatar and account are already set;
            // initData shows it and cheskButton moves tag from 0 to 1 or 2.
            initData();
        }
    }
}
