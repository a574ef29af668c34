/*
 * Lets the user type feedback and submit it. Clicking the button validates the text, opens a
 * loading dialog and posts the uid and content. The server's returnUserMessage is shown as a toast
 * after the response. The screen closes only when returnCode is 0.
 */
package com.torvivel.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.UIUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 意见反馈页
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
    private Button bt_feedback;
    private EditText et_feedback;
    /**
     * Read once in setData during onCreate and sent unchanged with every submission.
     */
    private String  uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle();
        setView();
        setData();
    }
    private void setTitle(){
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showTitleLine();
        setTitleStr("意见反馈");
    }
    private void setView(){
        bt_feedback=(Button)findViewById(R.id.bt_feedback);
        et_feedback=(EditText)findViewById(R.id.et_feedback);
        bt_feedback.setOnClickListener(this);
    }
    private void setData(){
        uid=TangoApplication.preferences.getString("Member_Login_Uid","");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_feedback:

                // Only text that is empty after trimming is rejected; for example "  " triggers
                // the "反馈内容不能为空" toast and sends nothing.
                if(!TextUtils.isEmpty(et_feedback.getText().toString().trim())){
                    UIUtils.dialogLoad(this,"正在提交");
                    // The dialog is opened before the request, and onFinished closes it.
                    commit();
                }else{

                    Toast.makeText(this,"反馈内容不能为空",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    private void commit(){
        RequestParams params = new RequestParams("http://api.app-backend.example/feedback/add/index");
        params.addParameter("uid",uid);
        // The untrimmed text is sent, so leading and trailing spaces reach the server.
        params.addParameter("content",et_feedback.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
               String returnUserMessage = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int returnCode = jsonObject.getJSONObject("error").getInt("returnCode");
                    // The server message is read before the returnCode check, so the same text is
                    // shown whether or not the submission was accepted.
                    returnUserMessage = jsonObject.getJSONObject("error").getString("returnUserMessage");
                    if(returnCode==0){
                        LogUtil.logE(returnUserMessage);
                        // finish runs before the toast below, but the toast still appears because
                        // it is shown with the activity as its context.
                        FeedBackActivity.this.finish();
                    }

                } catch (Exception e) {
                    Log.e("taggg", "数据异常");
                    // A parsing failure replaces any message with "数据异常", and the screen stays
                    // open.
                    returnUserMessage = "数据异常";
                }
                Toast.makeText(FeedBackActivity.this,returnUserMessage,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(FeedBackActivity.this,"提交失败，请检查网络后重试",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancellation, so the dialog is closed on every
                // outcome.
                UIUtils.closeDialog();
            }
        });

    }
}
