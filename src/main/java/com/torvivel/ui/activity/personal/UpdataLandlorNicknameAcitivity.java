/*
 * Edits the nickname passed in by the caller and reports the saved value back as an activity
 * result. The text field is prefilled, and both title buttons compare its trimmed text with the
 * original. Unchanged text just closes the screen. Changed text is sent through
 * UpdataLandlorInfoPresenter.updataInfo, either directly from the right button or after a save
 * prompt from the back button. The activity stays open until updataLandlorInfo, its
 * IUpdataLandlorView callback, stores the nickname in the first local user record and returns it
 * with RESULT_OK.
 */
package com.torvivel.ui.activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.personal.UpdataLandlorInfoPresenter;
import com.torvivel.ui.activity.BaseActivity;

import java.util.List;

public class UpdataLandlorNicknameAcitivity extends BaseActivity implements IUpdataLandlorView {
    private TextView tv_right;
    private EditText et_nickname;
    private String nickname;
    private UpdataLandlorInfoPresenter mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlor_nickname);
        nickname=getIntent().getStringExtra("nickname");
        initView();
        setTitle();
    }

    private void setTitle() {
        setTitleStr(getString(R.string.my_nickName_landlor));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison uses trimmed text, so adding only spaces counts as unchanged. If
                // no nickname was passed, null never equals the empty string, so backing out of an
                // empty field still shows the prompt.
                if (TextUtils.equals(nickname,et_nickname.getText().toString().trim())){
                    // editext文字和跳转传过来的一样.直接finish
                    finish();
                }else {
                    //不一样，提示退出是否保存
                    showDialog(R.string.dialog_is_save,R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (TextUtils.equals(nickname,et_nickname.getText().toString().trim())){
                                        // editext文字和跳转传过来的一样.直接finish
                                        finish();
                                    }else {
                                        //不一样，提交修改
                                        mPresenter.updataInfo(et_nickname.getText().toString().trim(),null);
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Discarding closes without setResult, so the caller gets null
                                    // data and keeps its old value.
                                    dialog.dismiss();
                                    finish();
                                }
                            }, R.color.color_default);
                }
            }
        });
        showRightWithText(getString(R.string.house_img_finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(nickname,et_nickname.getText().toString().trim())){
                    // editext文字和跳转传过来的一样.直接finish
                    finish();
                }else {
                    //不一样，提交修改
                    mPresenter.updataInfo(et_nickname.getText().toString().trim(),null);
                }
            }
        });
    }

    private void initView() {
        // tv_right is looked up inside the title_nickname container, not the whole layout.
        tv_right=(TextView)findViewById(R.id.title_nickname).findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        et_nickname=(EditText)findViewById(R.id.et_landlor_nickname);
        if (!TextUtils.isEmpty(nickname)){
            et_nickname.setText(nickname);
        }
        mPresenter= new UpdataLandlorInfoPresenter(this);
    }

    @Override
    public void updataLandlorInfo(String nickname, String avatar, String account) {
        //修改成功
        UserInfoDB userInfoDB =new UserInfoDB(this);
        List<UserInfo> userList = userInfoDB.getUserList();
        // Only the first stored user is updated; with no stored user the database is skipped, but
        // the result is still returned.
        if (userList!=null && userList.size()>0){
            UserInfo userInfo = userList.get(0);
            // An empty nickname is not written locally, yet it is still put into the result intent
            // below.
            if (userInfo!=null && !TextUtils.isEmpty(nickname)){
                userInfo.setNickname(nickname);
                userInfoDB.updateUser(userInfo);
            }
        }
        Intent intent=new Intent(UpdataLandlorNicknameAcitivity.this,UpdataLandlorInfoActivity.class);
        // This key must match the one UpdataLandlorInfoActivity reads for CODE_NICKNAME.
        intent.putExtra("nickname",nickname);
        setResult(RESULT_OK,intent);
        finish();
    }
}
