/*
 * Requests an SMS or voice verification code and runs the resend countdown on the given TextView.
 * sendCode stores the channel type, rejects a missing or malformed number or a dead network with a
 * toast, then signs the number and type and calls TangApis.senCode. onSuccess and onFaile read
 * that stored type and the server code to pick the message. onDestroy cancels the timer and clears
 * the view and context.
 */
package com.torvivel.presenter.user;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.fragment.user.IUserSendCodeFView;
import com.torvivel.utils.MD5Util;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;

import org.json.JSONObject;

public class UserSendCodePresenter extends BasePresenter implements IUserSenCodePresenter {

    private IUserSendCodeFView iSendCodeFView;
    private Context context;
    private TextView tv_count;
    private String type;


    /**
     * 60100 ms rather than 60000: onTick first fires at about 60100, so 60100/1000 shows "60秒"
     * instead of dropping straight to 59. Each tick also keeps the button disabled until onFinish
     * re-enables it.
     */
    private CountDownTimer timer = new CountDownTimer(60100, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_count.setText(millisUntilFinished / 1000 + "秒");
            tv_count.setEnabled(false);
        }

        @Override
        public void onFinish() {
            tv_count.setEnabled(true);
            tv_count.setText("获取验证码");
        }
    };

    public UserSendCodePresenter(IUserSendCodeFView iSendCodeFView, Context context, TextView tv_count) {
        this.iSendCodeFView = iSendCodeFView;
        this.context = context;
        this.tv_count = tv_count;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // type comes from the last sendCode call, so sendCode must run before any success arrives.
        // Only "sms" starts the countdown, and any other type just gets the voice message.
        if (type.equals("sms")) {
            timer.start();
            iSendCodeFView.sendCode(context.getResources().getString(R.string.send_code_sms));
        } else {
            iSendCodeFView.sendCode(context.getResources().getString(R.string.send_code_voice));
        }
    }

    @Override
    public void onFaile(int action, String msg, int code) {
        super.onFaile(action, msg);
        // Server code 90005 gets the "too many requests" string. Every other code falls through to
        // the generic error string.
        if (code == 90005) {
            ToastUtils.showShort(context, context.getResources().getString(R.string.get_code_more));
        } else {
            ToastUtils.showShort(context, context.getResources().getString(R.string.get_code_error));
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);

    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending ticks from writing to tv_count after the screen is gone.
        timer.cancel();
        iSendCodeFView = null;
        context = null;
    }

    @Override
    public void sendCode(String mobile, String type) {
        // Stored before validation, so even a rejected call replaces the type used by later
        // callbacks.
        this.type = type;
        if (TextUtils.isEmpty(mobile) || !MoblieUtils.isMobileNO(mobile)) {
            ToastUtil.showToast(context.getResources().getString(R.string.login_err_phone));
            return;
        }

        if (!UIUtils.isNetWorkConnected(context)) {
            ToastUtil.showToast(context.getResources().getString(R.string.msg_no_network));
            return;
        }
        // The sign is built from the number and channel, and the request goes out with action 0.
        String sign = MD5Util.encodeMobile(mobile, type);
        TangApis.senCode(mobile, type, sign, 0, this);
    }
}
