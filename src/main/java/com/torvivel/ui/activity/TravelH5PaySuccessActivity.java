/*
 * Shows the payment-success screen: onCreate reads an integer flag from the launching intent,
 * binds the call link and back button, and adjusts the note text from that flag. The back button
 * and the title's left button both route through backFirst, which starts MainActivity and closes
 * this screen.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvivel.R;

public class TravelH5PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_call;
    private Button btn_back;
    private TextView tv_note;
    /**
     * -1 means no flag was passed; only the value 2 changes what the screen shows.
     */
    private int flag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_pay_success);

        setTitle();
        getIntentData();
        initView();
        setValue();


    }

    private void setTitle() {
        showLeftButtonWithBackGround(R.mipmap.img_back, this);
        showTitleLine();
        setTitleStr("支付成功");


    }

    private void getIntentData() {
        // Falls back to -1 when the intent has no FlagSuccess extra.
        flag = getIntent().getIntExtra("FlagSuccess", -1);
    }


    private void initView() {
        tv_call = (TextView) findViewById(R.id.tv_call);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_note = (TextView) findViewById(R.id.tv_note);

        tv_call.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    private void setValue() {
        // With flag 1 or any other value the note keeps its layout text; only 2 replaces it.
        switch (flag) {
            case 1:
                break;
            case 2:
                tv_note.setText("您可直接刷身份证入园，");

                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call:
                // ACTION_CALL dials the service number directly, which Android allows only when
                // the CALL_PHONE permission is granted.
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + getString(R.string.services_phone)));
                startActivity(phoneIntent);
                break;
            case R.id.btn_back:
                backFirst();
                break;
            // bt_left is the title back button, which setTitle registered with this same listener.
            case R.id.bt_left:
                backFirst();
                break;
            default:
        }
    }

    private void backFirst() {
        Intent intent = new Intent(this, MainActivity.class);
        // The static value is set before startActivity, so it is already in place when
        // MainActivity is started.
        MainActivity.MESSAGE_EXIT_LOGIN = 10004;
        startActivity(intent);
        finish();
    }
}
