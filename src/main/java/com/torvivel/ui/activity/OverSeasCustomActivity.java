/*
 * Collects a destination, name and mobile number for a custom overseas trip request and posts them
 * to the server. The ad image height is sized from the screen width in initView, which also
 * installs the back and submit handlers and styles the hint texts. The submit handler validates
 * the three fields in order and, once all pass, shows a loading dialog and calls submitCustomInfo.
 * The request callback shows a confirmation dialog that closes the screen on success, or a retry
 * toast on failure; onFinished closes the loading dialog.
 */
package com.torvivel.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OverSeasCustomActivity extends BaseActivity {

    private TextView tv_back,tv_submit;
    private EditText et_destination, et_name, et_phone;
    private ImageView iv_ad;
    private TextView tv_01,tv_02,tv_03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overseascustom);
        initView();
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        // Keeps the ad image at a 20:13 ratio of the screen width minus a 15dp margin on each
        // side; e.g. a 1080px-wide screen where dip2px(15) returns 45 gives (1080 - 90) * 13 / 20
        // = 643px after integer division.
        ViewGroup.LayoutParams layoutParams = iv_ad.getLayoutParams();
        int pid = UIUtils.dip2px(15);
        layoutParams.height = (TangoApplication.displayMetrics.widthPixels - pid * 2) * 13 / 20;
        iv_ad.setLayoutParams(layoutParams);
        et_destination = (EditText) findViewById(R.id.et_destination);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed, so a field holding only spaces counts as empty in the checks
                // below.
                String str_destination = et_destination.getText().toString().trim();
                String str_name = et_name.getText().toString().trim();
                String str_phone = et_phone.getText().toString().trim();
                // Checks run in field order and stop at the first failure, so only one toast
                // appears per tap and no request is sent until every check passes.
                if (StringUtils.isEmpty(str_destination)) {
                    Toast.makeText(getApplicationContext(), "请输入目的地", Toast.LENGTH_SHORT).show();
                } else if(!MoblieUtils.isChinese(str_destination)){
                    Toast.makeText(getApplicationContext(), "目的地请输入中文(2-18位)", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(str_name)) {
                    Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (!MoblieUtils.isChinese(str_name)) {
                    Toast.makeText(getApplicationContext(), "姓名请输入中文(2-18位)", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(str_phone)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!MoblieUtils.isMobileNO(str_phone)) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // The loading dialog opened here is closed by the request callbacks, not by
                    // this handler.
                    UIUtils.dialogLoad(OverSeasCustomActivity.this, "提交中…");
                    submitCustomInfo(str_destination, str_name, str_phone);
                }

            }
        });
        tv_01 = (TextView) findViewById(R.id.tv_01);
        tv_02 = (TextView) findViewById(R.id.tv_02);
        tv_03 = (TextView) findViewById(R.id.tv_03);

        //img  下箭头
        Drawable nav_up=getResources().getDrawable(R.mipmap.img_down);
        // setCompoundDrawables draws a drawable with its bounds as set, so without setBounds the
        // arrow would have zero size and not show.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        // One drawable instance is shared by both text views as the bottom compound drawable.
        tv_01.setCompoundDrawables(null,null,null,nav_up);
        tv_02.setCompoundDrawables(null,null,null,nav_up);


        SpannableString spannableString=new SpannableString("您可通过APP或者在线客服（4000-123-456）提交定制旅行需求");
        // Indices 14 to 26 (end exclusive) cover exactly the 12 characters of the phone number
        // inside the full-width parentheses: the opening parenthesis sits at index 13, so the
        // digits start at 14, and the colour is a translucent tint with alpha 100 of 255.
        spannableString.setSpan(new ForegroundColorSpan(Color.argb(100,248,182,45)),14,26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_01.setText(spannableString);

    }


    //提交定制信息
    private void submitCustomInfo(String destination, String name, String phone) {
        // The three values are sent as POST body parameters; the server reports its outcome
        // through error.returnCode in the JSON reply.
        RequestParams params = new RequestParams("https://api.app.example/house/house/abroadInfo");
        params.addBodyParameter("destination", destination);
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone_number", phone);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A reply that is not JSON, or lacks the error object or returnCode, throws
                    // and ends up in the catch below with the same failure toast.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("error");
                    int i = jsonObject1.getInt("returnCode");
                    if (i == 0) {
                        //提交成功
                        CustomDialog.Builder builder = new CustomDialog.Builder(OverSeasCustomActivity.this);
                        builder.setMessage("我们会尽快与您沟通并定制出行方案，请耐心等待");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The screen closes only when the user confirms the success
                                // dialog, not as soon as the reply arrives.
                                finish();
                            }
                        });
                        builder.create().show();
                    } else {
                        Toast.makeText(getApplicationContext(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UIUtils.closeDialog();
                Toast.makeText(getApplicationContext(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                UIUtils.closeDialog();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after onSuccess, onError or onCancelled, so the loading
                // dialog is closed in every outcome, including the success path, which does not
                // close it itself.
                UIUtils.closeDialog();
            }
        });

    }
}
