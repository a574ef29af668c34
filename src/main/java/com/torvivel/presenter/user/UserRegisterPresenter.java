/*
 * Registers an account from phone, verification code, password and invite code, then treats a
 * successful reply as a login. It replaces the stored user record, saves uid and token to shared
 * preferences, calls huanXinLoginPresenter, sets the JPush alias and gathers the coupons listed in
 * the reply. Results cross to a Handler as messages. The Handler shows the coupon result on
 * success, maps known server codes to toasts on failure and drops anything arriving after
 * onDestroy has nulled the view or context.
 */
package com.torvivel.presenter.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.UserCoupon;
import com.torvivel.entity.UserInfo;
import com.torvivel.jPush.JPushUtil;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.presenter.message.HuanXinLoginPresenter;
import com.torvivel.ui.fragment.user.IUserRegisterFView;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterPresenter extends BasePresenter implements IUserRegisterPresenter {
    private final int CODE_SAVE_SECCESS = 10001;
    private final int CODE_SAVE_FAILED = 10002;
    private final int CODE_LINK_FAILE = 10003;
    private final int SUCCESS = 1000;
    private IUserRegisterFView iUserRegisterView;
    private Context context;
    /**
     * Taken from the constructor's context and never cleared, so the database and JPush work in
     * login still has a context after onDestroy nulls context.
     */
    private final Context appContext;
    private ArrayList<UserCoupon> coupons;
    /**
     * Set only when a reply lists coupons, so otherwise it keeps its earlier value, which is null
     * before the first such reply.
     */
    private String couponUrl;
    private HuanXinLoginPresenter huanXinLoginPresenter;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages posted after onDestroy are dropped here because the view or context is
            // null.
            if (iUserRegisterView == null || context == null) {
                return;
            }
            switch (msg.what) {
                case CODE_SAVE_SECCESS:
                    // obj is the list built in login and may be empty.
                    ArrayList<UserCoupon> UserCoupon = (ArrayList<UserCoupon>) msg.obj;
                    iUserRegisterView.onSuccess(UserCoupon, couponUrl);
                    break;

                case CODE_SAVE_FAILED:
                    String message = (String) msg.obj;
                    int code = msg.arg1;
                    // arg1 is the server code: 11009 shows code_error and 11001 shows the logined
                    // text, both regardless of msg. Any other code shows the server's own msg.
                    switch (code) {
                        case 11009:
                            ToastUtil.showToast(context.getString(R.string.code_error));
                            break;
                        case 11001:
                            ToastUtil.showToast(context.getString(R.string.logined));
                            break;
                        default:
                            ToastUtil.showToast(message);
                            break;
                    }
                    break;

                case CODE_LINK_FAILE:
                    ToastUtils.showShort(context, context.getResources().getString(R.string.onfailure_msg));
            }
        }
    };

    public UserRegisterPresenter(Context context, IUserRegisterFView iUserRegisterView) {
        this.context = context;
        // getApplicationContext is read once here, so the constructor needs a non-null context.
        this.appContext = context.getApplicationContext();
        this.iUserRegisterView = iUserRegisterView;
        huanXinLoginPresenter=new HuanXinLoginPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing queued messages keeps a reply posted before destruction from reaching the view.
        handler.removeCallbacksAndMessages(null);
        context=null;
        iUserRegisterView=null;
    }

    /**
     * 注册
     */
    @Override
    public void register(String telephone, String verfyCode, String pwd, String inviteCode) {
        TangApis.registerpwd(telephone, verfyCode, pwd, inviteCode, new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                    Message message = handler.obtainMessage(CODE_LINK_FAILE);
                    handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                // login parses the body and reports only by posting to the handler.
                login(res);
            }
        });
    }

    /**
     * 登陆处理请求
     */
    private void login(String res) {

        LogUtils.e("===login");
        try {
            JSONObject jsonObject = new JSONObject(res);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            // A fresh list on each call means a second registration attempt never repeats coupons
            // from an earlier reply.
            coupons = new ArrayList<UserCoupon>();
            if (code == 0) {
                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(jsonObject.getJSONObject("data").toString(), UserInfo.class);
                // appContext is used here, not context, so storing the user still works if
                // onDestroy ran before the reply arrived.
                UserInfoDB userInfoDB = new UserInfoDB(appContext);
                List<UserInfo> list = userInfoDB.getUserList();
                // The new user is inserted on both branches; delete() is called first only when a
                // stored row exists.
                if (list.size() > 0) {
                    userInfoDB.delete();
                    userInfoDB.insert(userInfo);
                } else {
                    userInfoDB.insert(userInfo);
                }
                List<UserInfo> list1 = userInfoDB.getUserList();
                // The read-back serves only this log line; get(0) relies on the insert having
                // produced a row.
                LogUtils.d("new ===" + list1.get(0).toString());
                SharedPreferences.Editor edit = TangoApplication.preferences.edit();
                edit.putString("Member_Login_Uid", userInfo.getUid());
                edit.putString("Member_Login_Token", userInfo.getToken());
                edit.commit();
                //调用环信登陆
                huanXinLoginPresenter.huanxinLogin(userInfo.getMobile(),userInfo.getHuanxin());
                JPushUtil.setAlias(appContext, userInfo.getMobile());

                // couponGetList must exist, though it may be empty. If it is missing, the user is
                // already stored and logged in, but the catch posts the failure toast.
                JSONArray couponArray = jsonObject.getJSONObject("data").getJSONArray("couponGetList");
                if (couponArray.length() > 0) {
                    couponUrl = userInfo.getCouponUrl();
                    for (int i = 0; i < couponArray.length(); i++) {
                        UserCoupon coupon = new UserCoupon();
                        coupon = gson.fromJson(couponArray.get(i).toString(), UserCoupon.class);
                        coupons.add(coupon);
                    }
                }
                // Success is posted even with an empty list; the view takes couponUrl from the
                // field.
                Message message = handler.obtainMessage(CODE_SAVE_SECCESS);
                message.obj = coupons;
                handler.sendMessage(message);
            } else {
                // For a non-zero code, arg1 and obj carry the server code and msg so the Handler
                // can pick the toast.
                Message message = handler.obtainMessage(CODE_SAVE_FAILED);
                message.arg1 = code;
                message.obj = msg;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key prints a trace and shows the failure message.
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(CODE_LINK_FAILE));
        }
    }
}
