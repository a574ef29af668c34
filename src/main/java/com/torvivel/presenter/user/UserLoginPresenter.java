/*
 * Runs three login flows (password, verification-code quick login and third-party login), each
 * sending an asynchronous request and passing the reply to login with a message code that names
 * the flow. On code 0, login replaces the stored user record and saves uid and token to shared
 * preferences. It then calls huanXinLoginPresenter, sets the JPush alias to the mobile number and
 * posts a flow-specific success message. On any other code it posts a flow-specific failure. The
 * Handler turns these messages into view callbacks or toasts and drops them once onDestroy has
 * nulled the view or context. Umeng sign-in events are recorded inside login for the password and
 * quick flows, and in the third-party callback for that flow.
 */
package com.torvivel.presenter.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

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
import com.torvivel.ui.fragment.user.IUserLoginFView;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginPresenter extends BasePresenter implements IUserLoginPresenter {
    /**
     * Handler message codes; they only need to differ from one another.
     */
    private  final int CODE_PWD_SECCESS = 10001;
    private  final int CODE_THRID_SECCESS = 10002;
    private  final int CODE_SHORTCUT_SUCCESS = 1003;
    private  final int CODE_PWD_FAILED = 10004;
    private  final int CODE_LINK_FAILE = 10005;
    private  final int CODE_SHORT_FAILE = 1006;
    /**
     * coupons is rebuilt on every login call and handed over in msg.obj. couponUrl starts as ""
     * and is overwritten only when a quick login returns coupons, so a later quick login without
     * coupons still passes the earlier URL.
     */
    private ArrayList<UserCoupon> coupons;
    private String couponUrl="";
    private IUserLoginFView loginView;
    private Context context;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loginView == null || context == null) {
                return;
            }
             switch (msg.what) {
                 case CODE_PWD_SECCESS:
                     loginView.onPwdSuccess();
                     break;
                 case CODE_THRID_SECCESS:
                     // obj is Boolean true after a third-party success and false when the server
                     // returned a non-zero code.
                     boolean boo = (boolean) msg.obj;
                     loginView.onSuccessThird(boo);
                     break;
                 case CODE_SHORTCUT_SUCCESS:
                     // obj is the list built in login; it is empty when the reply listed no
                     // coupons.
                     ArrayList<UserCoupon> UserCoupon = (ArrayList<UserCoupon>) msg.obj;
                     loginView.onSuccess(UserCoupon, couponUrl);
                     break;
                 case CODE_PWD_FAILED:
                     // arg1 holds the server code: 11007 shows the login_err text, and any other
                     // non-zero code shows the generic login_failure text.
                     if (msg.arg1 == 11007) {
                         ToastUtil.showToast(context.getString(R.string.login_err));
                     } else {
                         ToastUtil.showToast(context.getString(R.string.login_failure));
                     }
                     break;
                 case CODE_SHORT_FAILE:
                     // For quick login, 11009 shows the code_error text and any other code shows
                     // login_failure.
                     if (msg.arg1 == 11009) {
                         ToastUtil.showToast(context.getString(R.string.code_error));
                     } else {
                         ToastUtil.showToast(context.getString(R.string.login_failure));
                     }
                     break;
                 case CODE_LINK_FAILE:
                         ToastUtils.showShort(context, context.getResources().getString(R.string.onfailure_msg));
             }
        }
    };
    /**
     * Created once in the constructor and reused for every successful login of this presenter.
     */
    private HuanXinLoginPresenter huanXinLoginPresenter;

    public UserLoginPresenter(IUserLoginFView loginView, Context context) {
        this.loginView = loginView;
        this.context = context;
        huanXinLoginPresenter=new HuanXinLoginPresenter();
    }

    /**
     * 密码登录
     */
    @Override
    public void loginPsd(String phone, String password) {
        TangApis.loginPsd(phone,password, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(CODE_LINK_FAILE);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                // The flow code tells login which success and failure messages to post.
                login(res, CODE_PWD_SECCESS);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued messages are removed first; replies posted later are dropped by the null check in
        // handleMessage.
        handler.removeCallbacksAndMessages(null);
        context=null;
        loginView=null;
    }

    /**
     * 登陆三方
     */
    @Override
    public void loginThrid(final String thirdUsid, final String thirdType){
        TangApis.loginthirdparty(thirdUsid,thirdType, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(CODE_LINK_FAILE);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                // login posts its own result first; the body is then checked again by isSuccess
                // only to decide on the analytics event.
                login(res, CODE_THRID_SECCESS);
                // thirdType "1", "2" and "3" map to WX, QQ and WB. Any other value leaves
                // registerType empty and skips the event. Example: thirdType "2" with code 0
                // records onProfileSignIn("QQ", thirdUsid).
                String registerType = "";
                if(thirdType.equals("1")){
                    registerType = "WX";
                }else if(thirdType.equals("2")){
                    registerType = "QQ";
                }else if(thirdType.equals("3")){
                    registerType = "WB";
                }
                if(!TextUtils.isEmpty(registerType) && isSuccess(res)){
                    MobclickAgent.onProfileSignIn(registerType,thirdUsid);
                }
            }
        });
    }

    /**
     * Returns true only when the text parses and its integer "code" is 0; unparseable text or a
     * missing code gives false instead of throwing.
     */
    private boolean isSuccess(String res) {
        try {
            return new JSONObject(res).getInt("code") == 0;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 快速登录
     */
    @Override
    public void  loginQuick(String telephone, String code,String inviteCode){
        TangApis.loginbyshortcut(telephone,code,inviteCode, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(CODE_LINK_FAILE);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                // The quick flow is the only one whose success carries the coupon list to the
                // view.
                login(res, CODE_SHORTCUT_SUCCESS);
            }
        });
    }

    /**
     * 处理登录返回结果，type 为登录方式对应的消息码
     */
    private void login(String res, int type) {
        LogUtils.e("===login");
        try {
            JSONObject jsonObject = new JSONObject(res);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            // A fresh list on each call keeps coupons from an earlier reply out of this one's
            // message.
            coupons = new ArrayList<UserCoupon>();
            if (code == 0) {
                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(jsonObject.getJSONObject("data").toString(), UserInfo.class);
                UserInfoDB userInfoDB = new UserInfoDB(context);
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
                // The read-back serves only logging; get(0) relies on the insert having produced a
                // row.
                LogUtils.e("new ===" + list1.get(0).toString());
                SharedPreferences.Editor edit = TangoApplication.preferences.edit();
                edit.putString("Member_Login_Uid", userInfo.getUid());
                edit.putString("Member_Login_Token", userInfo.getToken());
                edit.commit();
                // Runs for every successful flow with the mobile number and huanxin value taken
                // from the reply's data.
                huanXinLoginPresenter.huanxinLogin(userInfo.getMobile(),userInfo.getHuanxin());
                JPushUtil.setAlias(context, userInfo.getMobile());
                // Only quick login reads couponGetList, so password and third-party replies may
                // omit it. If a quick-login reply lacks it, the user is already stored but the
                // catch posts the network failure toast.
                if (type == CODE_SHORTCUT_SUCCESS) {
                    JSONArray couponArray = jsonObject.getJSONObject("data").getJSONArray("couponGetList");
                    if (couponArray.length() > 0) {
                        couponUrl = userInfo.getCouponUrl();
                        for (int i = 0; i < couponArray.length(); i++) {
                            UserCoupon coupon = new UserCoupon();
                            coupon = gson.fromJson(couponArray.get(i).toString(), UserCoupon.class);
                            coupons.add(coupon);

                        }
                    }
                    // Quick-login success posts the list even when it is empty, then records the
                    // Umeng sign-in under the mobile number.
                    Message message = handler.obtainMessage(CODE_SHORTCUT_SUCCESS);
                    message.obj = coupons;
                    handler.sendMessage(message);
                    MobclickAgent.onProfileSignIn(userInfo.getMobile());
                } else if (type == CODE_THRID_SECCESS) {
                    // Third-party success only posts true; its Umeng event is recorded by
                    // loginThrid's callback after this returns.
                    Message message = handler.obtainMessage(CODE_THRID_SECCESS);
                    message.obj = true;
                    handler.sendMessage(message);
                }else if(type==CODE_PWD_SECCESS){
                    Message message = handler.obtainMessage(CODE_PWD_SECCESS);
                    handler.sendMessage(message);
                    // The password flow records the sign-in after posting, with no provider label.
                    MobclickAgent.onProfileSignIn(userInfo.getMobile());
                }
            } else {
                // Password and quick failures carry the server code in arg1 and msg in obj for the
                // Handler to choose a toast. Third-party failure reuses CODE_THRID_SECCESS with
                // false, so the view learns of it through onSuccessThird.
                switch (type) {
                    case CODE_PWD_SECCESS:
                        Message message1 = handler.obtainMessage(CODE_PWD_FAILED);
                        message1.arg1 = code;
                        message1.obj = msg;
                        handler.sendMessage(message1);
                        break;
                    case CODE_SHORTCUT_SUCCESS:
                        Message message2 = handler.obtainMessage(CODE_SHORT_FAILE);
                        message2.arg1 = code;
                        message2.obj = msg;
                        handler.sendMessage(message2);
                        break;
                    case CODE_THRID_SECCESS:
                        Message message3 = handler.obtainMessage(CODE_THRID_SECCESS);
                        message3.obj = false;
                        handler.sendMessage(message3);
                        break;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key prints a trace and shows the generic failure toast.
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(CODE_LINK_FAILE));
        }
    }
}
