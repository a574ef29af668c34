/*
 * Lets a logged-in user type feedback and submit it from the right-hand text in the title bar.
 * setData reads the member uid from shared preferences and creates the presenter. The presenter
 * reports back through feedback, error and the loading callbacks, and on success the screen
 * closes. A TextWatcher keeps a remaining-characters counter in tv_text, starting from 200.
 */
package com.torvivel.ui.activity.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.presenter.personal.PersonalFeedBackPersenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.ToastUtils;

/**
 * 个人中意见反馈模块
 *
 */
public class PersonalFeedBackActivity extends BaseActivity implements IPersonalFeedBackView, TextWatcher {
    //    剩余可输入的字数
    private int textSize = 200;
    private TextView tv_text;
    private EditText et_feedback;
    /**
     * Member id read in setData; an empty string when none is stored.
     */
    private String uid;
    private PersonalFeedBackPersenter feedBackPersenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle();
        setView();
        setData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the screen is destroyed, the presenter is told to shut down and the reference is
        // dropped.
        if (feedBackPersenter != null) {
            feedBackPersenter.onDestroy();
            feedBackPersenter = null;
        }
    }

    private void setTitle(){
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showTitleLine();
        setTitleStr(getResources().getString(R.string.setting_feedback));
        showRightWithText(getResources().getString(R.string.submit_feeback), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed both before the check and before sending, so input of only
                // spaces counts as empty and shows the hint toast instead of submitting.
                if (!TextUtils.isEmpty(et_feedback.getText().toString().trim())) {
                    feedBackPersenter.submitFeedBack(uid, et_feedback.getText().toString().trim());
                } else {
                    ToastUtils.showShort(PersonalFeedBackActivity.this, getResources().getString(R.string.feedback_hint));
                }
            }
        });
    }

    private void setView() {
        tv_text = (TextView) findViewById(R.id.tv_feedback);
        tv_text.setText("200");
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        et_feedback.addTextChangedListener(this);
    }

    private void setData() {
        //获取uid
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        feedBackPersenter = new PersonalFeedBackPersenter(this, this);
    }

    @Override
    public void feedback(String msg) {
        // The msg argument is not used; any success shows the fixed success message and closes the
        // screen.
        ToastUtils.showShort(this, getResources().getString(R.string.feedback_success));
        finish();
    }

    @Override
    public void showLoadingAnim() {
        showLoading();
    }

    @Override
    public void disLoadingAnim() {
        disLoading();
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        ToastUtils.showShort(this, errorMsg);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Remaining count is 200 minus the current length, so 150 characters shows 50. Past 200
        // characters the result is negative and the counter keeps its last shown value.
        textSize = 200 - et_feedback.length();
        if (textSize >= 0)
            tv_text.setText(String.valueOf(textSize));
    }
}
